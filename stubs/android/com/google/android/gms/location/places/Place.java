// Stand-in for the old Play services Places API (play-services-places, not served): the place
// a PlaceAutocomplete result carries, with only the members the app reads.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public interface Place {
    CharSequence getAddress();

    CharSequence getName();

    LatLng getLatLng();
}
