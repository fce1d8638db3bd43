/*
 * Mutable holder of one location search result: the address text, its placeId and a type string.
 * Each can be set and read on its own, and nothing here checks that the three belong together.
 */
package com.callavel.pojo;

public class LocationSearchPojo {

    private String address;

    private String placeId;

    private String type;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPlaceId() {
        return placeId;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
