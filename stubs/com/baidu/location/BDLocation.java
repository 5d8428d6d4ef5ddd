// Stand-in for Baidu's location result.
package com.baidu.location;

public class BDLocation {
    /**
     * Baidu's SDK defines 61 and 161 for these two types.
     */
    public static final int TypeGpsLocation = 1;
    public static final int TypeNetWorkLocation = 2;

    /** 0: no fix. */
    int locType;
    String city;
    double latitude;
    double longitude;

    public int getLocType() {
        return locType;
    }

    public String getCity() {
        return city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
