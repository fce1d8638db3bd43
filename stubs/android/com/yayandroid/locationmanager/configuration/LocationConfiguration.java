// Stand-in for yayandroid LocationManager 2.x: the configuration type (its settings are not used).
package com.yayandroid.locationmanager.configuration;

public class LocationConfiguration {
}
