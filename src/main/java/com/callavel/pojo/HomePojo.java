/*
 * Read-only holder of one ride category row: its id, name, time, seat count, two fare strings, a
 * selection flag and an icon, all kept as strings. Only getters exist, so nothing in this class
 * assigns the fields. A value such as seating_capacity must be parsed by the caller before any
 * arithmetic.
 */
package com.callavel.pojo;

public class HomePojo {

    private String cat_id;

    private String cat_name;

    private String cat_time;

    private String seating_capacity;

    private String eta_amount;

    /**
     * eta_amount and eta_amount_seat are separate strings; this class derives neither from the
     * other.
     */
    private String eta_amount_seat;

    private String selected_Cat;

    private String icon_active;

    public String getCat_id() {
        return cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public String getCat_time() {
        return cat_time;
    }

    public String getSeating_capacity() {
        return seating_capacity;
    }

    public String getEta_amount() {
        return eta_amount;
    }

    public String getEta_amount_seat() {
        return eta_amount_seat;
    }

    public String getSelected_Cat() {
        return selected_Cat;
    }

    public String getIcon_active() {
        return icon_active;
    }
}
