// Stand-in for yayandroid LocationManager 2.x (only 1.0.4, with another API, is served):
// asks Android's own LocationManager for the last known fix and tells the listener.
package com.yayandroid.locationmanager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;

import com.yayandroid.locationmanager.configuration.LocationConfiguration;
import com.yayandroid.locationmanager.listener.LocationListener;

/**
 * Ignores the configuration and reports the first cached fix from an enabled provider, else
 * onLocationFailed(0); the real library requests fresh locations and permissions as configured.
 */
public class LocationManager {
    private final Context context;
    private final LocationListener listener;

    private LocationManager(Builder builder) {
        context = builder.context;
        listener = builder.listener;
    }

    @SuppressLint("MissingPermission")
    public void get() {
        android.location.LocationManager manager =
                (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null) {
                listener.onLocationChanged(location);
                return;
            }
        }
        listener.onLocationFailed(0);
    }

    public static class Builder {
        private final Context context;
        private LocationListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder configuration(LocationConfiguration configuration) {
            return this;
        }

        public Builder notify(LocationListener listener) {
            this.listener = listener;
            return this;
        }

        public LocationManager build() {
            return new LocationManager(this);
        }
    }
}
