/*
 * Records one location entry for a ride as strings: the place in Loc, the Pickup_Drop_Status
 * value, a time and a status, all null until their setters run.
 */
package com.callavel.pojo;

public class RideLocation_Passanger_Pojo {

  private  String Loc,Pickup_Drop_Status,Time,status;


    public String getStatus()
    {
        return status;
    }


    public void setStatus(String status)
    {
        this.status = status;
    }


    public String getLoc() {
        return Loc;
    }

    public void setLoc(String loc) {
        Loc = loc;
    }

    public String getPickup_Drop_Status() {
        return Pickup_Drop_Status;
    }

    public void setPickup_Drop_Status(String pickupDropStatus) {
        Pickup_Drop_Status = pickupDropStatus;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }
}
