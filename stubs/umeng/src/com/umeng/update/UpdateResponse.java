// Stand-in for the Umeng update SDK (com.umeng.update): the result of an update check.
package com.umeng.update;

/** What an update check found. */
public class UpdateResponse {
    public boolean hasUpdate;
    public String version;
    public String updateLog;
}
