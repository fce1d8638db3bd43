/*
 * Carries the fields of one incoming message as plain mutable strings, each read and written
 * through a getter and setter pair with no checks or conversion. Eleven of the fourteen fields
 * start as empty strings. time, type and status start as null, so a caller reading those before
 * any setter runs must handle null.
 */
package com.callavel.NewKotlin.Di.view.activity.Pojo;

public  class XmppDataPojo {

    private String message = "";
    /**
     * This field name starts with a capital letter, unlike the others. Its accessors are
     * getRide_id and setRide_id.
     */
    private String Ride_id = "";
    private String action = "";
    /**
     * Coordinates are stored as text. A caller needing numbers must parse them and cope with the
     * empty default or a malformed value.
     */
    private String drivet_latitude = "";
    private String driver_longitude = "";
    private String chat_xmpp_id = "";
    private String chat_message_data = "";
    private String title = "";
    private String sender_Id = "";
    private String driver_sender_id = "";
    /**
     * No initializer here or on type, so getTime and getType return null until set.
     */
    private String time;
    private String type;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * The field is declared after its accessors, which Java allows. Like most fields, it defaults
     * to an empty string rather than null.
     */
    private String amount="";

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * The field is left null until setStatus is called, unlike the empty-string fields above it.
     */
    private String status;

    public String getDriver_sender_id() {
        return driver_sender_id;
    }

    public void setDriver_sender_id(String driver_sender_id) {
        this.driver_sender_id = driver_sender_id;
    }

    public String getSender_Id() {
        return sender_Id;
    }

    public void setSender_Id(String sender_Id) {
        this.sender_Id = sender_Id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getChat_xmpp_id() {
        return chat_xmpp_id;
    }

    public void setChat_xmpp_id(String chat_xmpp_id) {
        this.chat_xmpp_id = chat_xmpp_id;
    }

    public String getChat_message_data() {
        return chat_message_data;
    }

    public void setChat_message_data(String chat_message_data) {
        this.chat_message_data = chat_message_data;
    }

    public String getDrivet_latitude() {
        return drivet_latitude;
    }

    public void setDrivet_latitude(String drivet_latitude) {
        this.drivet_latitude = drivet_latitude;
    }

    public String getDriver_longitude() {
        return driver_longitude;
    }

    public void setDriver_longitude(String driver_longitude) {
        this.driver_longitude = driver_longitude;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getRide_id() {
        return Ride_id;
    }

    /**
     * The parameter name differs in case from the field, so the bare field name needs no this
     * qualifier. Passing null here replaces the empty default with null.
     */
    public void setRide_id(String ride_id) {
        Ride_id = ride_id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }


}
