// Stand-in for the Baidu location SDK (com.baidu.location): the request options. The stand-in
// client keeps them but its answer does not depend on them.
package com.baidu.location;

/** Options for LocationClient. */
public class LocationClientOption {
    private String coorType;
    private boolean openGps;
    private int priority;
    private int scanSpan;
    private boolean disableCache;
    private String addrType;
    private int timeOut;

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void disableCache(boolean disableCache) {
        this.disableCache = disableCache;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }
}
