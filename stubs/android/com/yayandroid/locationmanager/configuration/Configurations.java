// Stand-in for yayandroid LocationManager 2.x: the preset the app asks for.
package com.yayandroid.locationmanager.configuration;

public final class Configurations {
    private Configurations() {
    }

    public static LocationConfiguration silentConfiguration(boolean keepTracking) {
        return new LocationConfiguration();
    }
}
