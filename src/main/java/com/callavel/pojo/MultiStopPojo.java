/*
 * Mutable holder of one stop, kept only as its place name string.
 */
package com.callavel.pojo;

public class MultiStopPojo {

    private String placeName;

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }
}
