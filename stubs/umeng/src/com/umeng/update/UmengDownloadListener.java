// Stand-in for the Umeng update SDK (com.umeng.update): the download callbacks.
package com.umeng.update;

/** result of OnDownloadEnd: 0 = failed, 1 = done, with the downloaded file. */
public interface UmengDownloadListener {
    void OnDownloadStart();

    void OnDownloadUpdate(int progress);

    void OnDownloadEnd(int result, String file);
}
