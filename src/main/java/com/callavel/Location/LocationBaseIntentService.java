/*
 * Base for IntentServices that fetch a location through the yayandroid LocationManager library and
 * receive results as its LocationListener. Subclasses supply the LocationConfiguration and must
 * implement the location result and failure callbacks. onHandleIntent builds a manager tied to the
 * application context and to this service as listener. getLocation builds one lazily if none
 * exists, then starts the request with get. The remaining listener callbacks are empty.
 */
package com.callavel.Location;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.yayandroid.locationmanager.LocationManager;
import com.yayandroid.locationmanager.configuration.LocationConfiguration;
import com.yayandroid.locationmanager.listener.LocationListener;

public abstract class LocationBaseIntentService extends IntentService implements LocationListener {
    public abstract LocationConfiguration getLocationConfiguration();

    private LocationManager locationManager;

    
    public LocationBaseIntentService(String name) {
        super(name);
    }

    
    @Override
    protected void onHandleIntent(Intent intent) {
        // Each handled intent replaces any manager built earlier with a fresh one.
        this.locationManager = new LocationManager.Builder(getApplicationContext()).configuration(getLocationConfiguration()).notify(this).build();
    }

    
    protected LocationManager getLocationManager() {
        return this.locationManager;
    }

    
    /**
     * The lazy build lets a subclass that overrides onHandleIntent without calling super still
     * request a location.
     */
    protected void getLocation() {
        if (this.locationManager == null) {
            this.locationManager = new LocationManager.Builder(getApplicationContext()).configuration(getLocationConfiguration()).notify(this).build();
        }
        LocationManager locationManager2 = this.locationManager;
        if (locationManager2 != null) {
            locationManager2.get();
            return;
        }
        throw new IllegalStateException("locationManager is null. Make sure you call super.onStartCommand before attempting to getLocation");
    }

    
    @Override
    public void onProcessTypeChanged(int processType) {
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

    @Override
    public void onPermissionGranted(boolean alreadyHadPermission) {
    }
}
