/*
 * Carries one place as strings: a Lat/lon pair, a separate PlaceLat/PlaceLong pair, a
 * multi_lat/multi_lon pair, a location label, a status and a stop code. Values are stored exactly
 * as given, so callers that need numbers must parse them and handle null, which every field holds
 * until it is set.
 */
package com.callavel.pojo;

public class MultipleLatLongPojo {

    private String Lat,PlaceLat,PlaceLong,location,lon;

    private String multi_lat,multi_lon,status,stopcode;

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLat() {
        return Lat;
    }

    /**
     * The capitalised field Lat and the parameter lat are different names in Java, so this
     * assignment reaches the field without needing this.
     */
    public void setLat(String lat) {
        Lat = lat;
    }

    public String getPlaceLat() {
        return PlaceLat;
    }

    public void setPlaceLat(String placeLat) {
        PlaceLat = placeLat;
    }

    public String getPlaceLong() {
        return PlaceLong;
    }

    public void setPlaceLong(String placeLong) {
        PlaceLong = placeLong;
    }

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
