// Stand-in for the Baidu map SDK: search results (only the place search is stood in).
package com.baidu.mapapi.search;

public interface MKSearchListener {
    /** error is 0 when places were found, 100 when none was. */
    void onGetPoiResult(MKPoiResult result, int type, int error);
}
