/*
 * Describes one ride-history entry: ride id, date, time, pickup, status, fare, payment method,
 * category, invoice source, image, grouping key, travel distance and duration, currency and ride
 * type, plus an integer id. Fare, distance and duration are kept as text, so formatting and
 * arithmetic are left to callers.
 */
package com.callavel.pojo;

public class MyRidesPojo {

    /**
     * The initializer belongs only to the last declarator, so ride_type starts as an empty string
     * while every other field in this list starts null. For example, on a fresh object getPickup()
     * returns null and getRide_type() returns "".
     */
    private String payment_method,Image,category_name,grand_fare,invoice_src,ride_id,ride_time,ride_date,pickup,ride_status,group,datetime,currency_code,travel_duration,travel_distance,ride_type="";

    public String getRide_type()
    {
        return ride_type;
    }

    public void setRide_type(String ride_type)
    {
        this.ride_type = ride_type;
    }

    public String getCurrency_code()
    {
        return currency_code;
    }

    public void setCurrency_code(String currency_code)
    {
        this.currency_code = currency_code;
    }

    public String getTravel_duration()
    {
        return travel_duration;
    }

    public void setTravel_duration(String travel_duration)
    {
        this.travel_duration = travel_duration;
    }

    public String getTravel_distance()
    {
        return travel_distance;
    }

    public void setTravel_distance(String travel_distance)
    {
        this.travel_distance = travel_distance;
    }

    /**
     * A separate int field that defaults to 0 and is independent of the string ride_id.
     */
    private int id;

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getImage() {
        return Image;
    }

    /**
     * Writes the capitalised field Image; the parameter image differs by case, so no this is
     * required.
     */
    public void setImage(String image) {
        Image = image;
    }

    public String getPayment_method() {
        return payment_method;
    }

    public void setPayment_method(String payment_method) {
        this.payment_method = payment_method;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getGrand_fare() {
        return grand_fare;
    }

    public void setGrand_fare(String grand_fare) {
        this.grand_fare = grand_fare;
    }

    public String getInvoice_src() {
        return invoice_src;
    }

    public void setInvoice_src(String invoice_src) {
        this.invoice_src = invoice_src;
    }

    public String getRide_id() {
        return ride_id;
    }

    public void setRide_id(String ride_id) {
        this.ride_id = ride_id;
    }

    public String getRide_time() {
        return ride_time;
    }

    public void setRide_time(String ride_time) {
        this.ride_time = ride_time;
    }


    public String getRide_date() {
        return ride_date;
    }

    public void setRide_date(String ride_date) {
        this.ride_date = ride_date;
    }

    public String getPickup() {
        return pickup;
    }

    public void setPickup(String pickup) {
        this.pickup = pickup;
    }

    public String getRide_status() {
        return ride_status;
    }

    public void setRide_status(String ride_status) {
        this.ride_status = ride_status;
    }

    /**
     * Stored as given; nothing here derives it from datetime or ride_date.
     */
    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }
}
