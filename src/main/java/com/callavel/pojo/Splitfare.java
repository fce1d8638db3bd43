/*
 * Read-only holder of one split-fare entry: its id, ride_id, name, image and split_cost_status,
 * all strings. There are only getters, so nothing in the class assigns them.
 */
package com.callavel.pojo;

public class Splitfare {

    private String id;

    private String ride_id;

    private String name;

    private String image;

    private String split_cost_status;

    public String getId() {
        return id;
    }

    public String getRide_id() {
        return ride_id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getSplit_cost_status() {
        return split_cost_status;
    }
}
