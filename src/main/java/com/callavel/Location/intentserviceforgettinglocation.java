/*
 * Background service that requests a location fix and stores its latitude and longitude as strings
 * in SessionManager. onHandleIntent creates the SessionManager before calling getLocation, because
 * onLocationChanged writes through it. stopSelf runs only after a fix passes the coordinate check,
 * and failure callbacks do nothing.
 */
package com.callavel.Location;

import android.content.Intent;
import android.location.Location;

import com.callavel.utils.SessionManager;
import com.yayandroid.locationmanager.configuration.Configurations;
import com.yayandroid.locationmanager.configuration.LocationConfiguration;

public class intentserviceforgettinglocation extends LocationBaseIntentService {

    private SessionManager sessionManager;

    @Override
    public LocationConfiguration getLocationConfiguration() {
        // Uses the library's preset silent configuration rather than building one field by field.
        return Configurations.silentConfiguration(false);
    }

    public intentserviceforgettinglocation() {
        super("intentserviceforgettinglocation");
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        // Any exception from setup or the request is printed and swallowed, so the service ends
        // without a stored location instead of crashing.
        try {
            sessionManager = new SessionManager(this);
            getLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }



    @Override
    public void onLocationChanged(Location location) {

        if (location != null) {
            // Both values come from String.valueOf on doubles, so a coordinate of exactly 0.0 is
            // what the check below rejects; e.g. (0.0, 12.5) is dropped and the service waits for
            // another fix.
            String callavel_latitude = String.valueOf(location.getLatitude());
            String callavel_longitude = String.valueOf(location.getLongitude());

            // store only a real fix, then stop the service
            if (!callavel_latitude.equals("0.0") && !callavel_longitude.equals("0.0") && !callavel_latitude.equals("") && !callavel_longitude.equals("") && !callavel_latitude.equals(" ") && !callavel_longitude.equals(" ")) {

                // Both coordinates are saved before stopSelf, so a stored latitude always comes
                // with its longitude.
                sessionManager.setLatitude(callavel_latitude);
                sessionManager.setLongitude(callavel_longitude);
                stopSelf();
            }
        }
    }

    @Override
    public void onProcessTypeChanged(int processType) {
    }

    /**
     * A failed request stores nothing and leaves any earlier session coordinates in place.
     */
    @Override
    public void onLocationFailed(int failType) {
    }
}
