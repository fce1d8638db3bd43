/*
 * Holds one emergency contact as a title and a phone number, both plain strings;
 * SessionManager.putEmergencyContactDetails stores lists of these as JSON.
 */
package com.callavel.pojo;

public class EmergencyPojo {

    private String title;

    private String number;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
