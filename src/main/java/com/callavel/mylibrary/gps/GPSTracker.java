package com.callavel.mylibrary.gps;

import android.content.Context;

/**
 * The device position for the older screens; the same as com.callavel.Location.GPSTracker.
 */
public class GPSTracker extends com.callavel.Location.GPSTracker {

    public GPSTracker(Context context) {
        super(context);
    }
}
