package com.callavel.mylibrary.gps;

import android.location.Location;

public class Getlocation {

    /** Told of each new device location. */
    public interface Callbacks {
        void updateClient(Location location);
    }
}
