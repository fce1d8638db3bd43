/*
 * Asks the system LocationManager once, at construction, for updates from each enabled provider
 * among network and GPS, and seeds the position with that provider's last known fix. Later fixes
 * arrive through onLocationChanged on the main looper and replace the stored one. Latitude and
 * longitude read the latest fix, or 0.0 when none has come.
 */
package com.callavel.Location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * The device position from Android's LocationManager: the last known fix of the GPS or network
 * provider, kept current by location updates delivered on the main thread.
 */
public class GPSTracker implements LocationListener {

    /**
     * Updates are requested at most every 10000 ms (10 s), and only after a move of at least 10
     * metres.
     */
    private static final long MIN_TIME_BW_UPDATES = 10000;
    private static final float MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;

    /** True when a location provider is on and location permission is granted. */
    public boolean canGetLocation = false;

    private final LocationManager locationManager;
    private Location location;

    public GPSTracker(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        getLocation();
    }

    private void getLocation() {
        if (locationManager == null) {
            return;
        }
        try {
            // Network is tried before GPS, so when both have a last known fix the GPS one
            // overwrites it; a null last fix keeps whatever was stored before.
            for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
                if (locationManager.isProviderEnabled(provider)) {
                    // The main looper makes every callback run on the main thread, whichever
                    // thread built the tracker.
                    locationManager.requestLocationUpdates(provider, MIN_TIME_BW_UPDATES,
                            MIN_DISTANCE_CHANGE_FOR_UPDATES, this, Looper.getMainLooper());
                    canGetLocation = true;
                    Location last = locationManager.getLastKnownLocation(provider);
                    if (last != null) {
                        location = last;
                    }
                }
            }
        } catch (SecurityException e) {
            // A SecurityException at any step resets the flag to false, even when the network
            // provider was already registered before GPS threw.
            canGetLocation = false;
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    /**
     * Checks the GPS provider at the moment of the call, while canGetLocation reflects only the
     * state at construction.
     */
    public boolean isgpsenabled() {
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * With no fix yet this reads 0.0, the same value as a real position on the equator.
     */
    public double getLatitude() {
        return location != null ? location.getLatitude() : 0.0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0.0;
    }

    @Override
    public void onLocationChanged(Location location) {
        // The new fix replaces the old one as a whole, whichever provider sent it.
        this.location = location;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
