package com.callavel.NewKotlin.Di.view.activity.Pojo;

import java.util.Date;

/**
 * Date and time chosen for a scheduled ride; both are null until set.
 */
public class DateTimePojo {

    private Date selectedDate;
    private Date selectedTime;

    public Date getSelectedDate() {
        return selectedDate;
    }

    public void setSelectedDate(Date selectedDate) {
        this.selectedDate = selectedDate;
    }

    public Date getSelectedTime() {
        return selectedTime;
    }

    public void setSelectedTime(Date selectedTime) {
        this.selectedTime = selectedTime;
    }
}
