package com.callavel.pojo;

public class MultiStopPojo {

    private String placeName;

    public String getPlaceName() {
        return placeName;
    }
}
