/*
 * Read-only holder of a passenger's name, image and passanger_count, all strings, with no setters.
 */
package com.callavel.pojo;

public class Passenger {

    private String name;

    private String passanger_count;

    private String image;

    public String getName() {
        return name;
    }

    public String getPassanger_count() {
        return passanger_count;
    }

    public String getImage() {
        return image;
    }
}
