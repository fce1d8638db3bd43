/*
 * Carries one split-fare request: the ride, the sender's id, name and image, and two message
 * texts. It implements Serializable, so a whole instance can travel in an Intent or a Bundle. No
 * serialVersionUID is declared, so the JVM derives one from the class's shape, and adding or
 * renaming fields changes it for any data serialized earlier.
 */
package com.callavel.pojo;

import java.io.Serializable;

public class splitfare_request implements Serializable {

    private String ride_id;

    private String sender_id;

    private String sender_name;

    private String split_message;

    private String sender_img;

    private String split_fee_msg;

    public String getRide_id() {
        return ride_id;
    }

    public void setRide_id(String ride_id) {
        this.ride_id = ride_id;
    }

    /**
     * sender_id and sender_name can be set, but this class offers no getter for either.
     */
    public void setSender_id(String sender_id) {
        this.sender_id = sender_id;
    }

    public void setSender_name(String sender_name) {
        this.sender_name = sender_name;
    }

    public String getSplit_message() {
        return split_message;
    }

    public void setSplit_message(String split_message) {
        this.split_message = split_message;
    }

    public String getSender_img() {
        return sender_img;
    }

    public void setSender_img(String sender_img) {
        this.sender_img = sender_img;
    }

    public String getSplit_fee_msg() {
        return split_fee_msg;
    }

    public void setSplit_fee_msg(String split_fee_msg) {
        this.split_fee_msg = split_fee_msg;
    }
}
