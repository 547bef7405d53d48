/*
 * Mutable holder of a located position; valid starts false and the coordinates start at 0.0 until
 * their setters are called, so check isValid before using latitude and longitude.
 */
package com.bravirel.commons.bill;

/**
 * A located position (city and province).
 */
public class GeoLocation {
    private boolean valid;
    private double latitude;
    private double longitude;
    /** City. */
    private String address;
    /** Province. */
    private String name;

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    /**
     * Coordinates are plain doubles with no range check, so values outside ±90 and ±180 are kept
     * as given.
     */
    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
