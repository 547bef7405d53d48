// Stand-in for the Umeng update SDK (com.umeng.update): the update check callback.
package com.umeng.update;

/** status 0 = has update, 1 = no update, 2 = not on Wi-Fi, 3 = time-out. */
public interface UmengUpdateListener {
    void onUpdateReturned(int status, UpdateResponse response);
}
