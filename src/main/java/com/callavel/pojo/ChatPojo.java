/*
 * Holds one chat message as plain strings plus an integer id. The sender, driver sender and ride
 * ids start as empty strings, so their getters never return null before a setter runs. The other
 * string fields start null. It only stores and returns what callers put in.
 */
package com.callavel.pojo;

public class ChatPojo {
    private String action;
    private String sender_Id = "";
    private String driver_sender_id = "";
    private String ride_id = "";
    /**
     * Package-private and 0 by default; get_id/getID and set_id/setID are two accessor pairs over
     * this same field, so a write through either pair is seen by both.
     */
    int _id;
    private String message;
    private String time;
    private String type;
    private String status;
    private String timecheck;

    public ChatPojo() {}

    public ChatPojo(int id, String message, String time, String type, String status) {
        this._id = id;
        this.message = message;
        this.time = time;
        this.type = type;
        this.status = status;
    }

    /**
     * The parameter order differs from the id constructor: type comes before time here, so
     * swapping those two string arguments still compiles. This constructor leaves _id at 0 and
     * action null.
     */
    public ChatPojo(String message, String type, String time, String status, String timecheck) {
        this.message = message;
        this.type = type;
        this.time = time;
        this.status = status;
        this.timecheck = timecheck;
    }

    public String getRide_id() {
        return ride_id;
    }

    public void setRide_id(String ride_id) {
        this.ride_id = ride_id;
    }

    public String getSender_Id() {
        return sender_Id;
    }

    public void setSender_Id(String sender_Id) {
        this.sender_Id = sender_Id;
    }

    public String getDriver_sender_id() {
        return driver_sender_id;
    }

    public void setDriver_sender_id(String driver_sender_id) {
        this.driver_sender_id = driver_sender_id;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getTimecheck() {
        return timecheck;
    }

    public void setTimecheck(String timecheck) {
        this.timecheck = timecheck;
    }

    public int getID() {
        return this._id;
    }

    public void setID(int _id) {
        this._id = _id;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
