// Stand-in for the Baidu location SDK (com.baidu.location): one location result.
package com.baidu.location;

/** A location fix; locType 61 is a fix, 62 means no fix could be made. */
public class BDLocation {
    private final int locType;
    private final double latitude;
    private final double longitude;
    private final String city;
    private final String province;

    BDLocation(int locType, double latitude, double longitude, String city, String province) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.province = province;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }
}
