/*
 * Stores one drop stop as text: a location, a coordinate pair in multi_lat and multi_lon, a status
 * and a stop code, with no parsing or checking of the coordinate strings.
 */
package com.callavel.pojo;

public class MultipleDropPojo {

    /**
     * Every field here is a String left null until its setter is called.
     */
    private String Lat,PlaceLat,PlaceLong,location,lon;

    private String multi_lat,multi_lon,status,stopcode;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStopcode() {
        return stopcode;
    }

    public void setStopcode(String stopcode) {
        this.stopcode = stopcode;
    }

    public String getMulti_lat() {
        return multi_lat;
    }

    public void setMulti_lat(String multi_lat) {
        this.multi_lat = multi_lat;
    }

    public String getMulti_lon() {
        return multi_lon;
    }

    public void setMulti_lon(String multi_lon) {
        this.multi_lon = multi_lon;
    }}
