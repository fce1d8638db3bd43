package com.callavel

import android.location.Address
import android.location.Geocoder
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.util.Locale

/** Stands in for the device's geocoder (Google's service behind it cannot be reached): a point's address is its rounded coordinates. */
@Implements(Geocoder::class)
class DeviceGeocoder {
    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
        listOf(Address(Locale.US).apply { setAddressLine(0, String.format(Locale.US, "Near %.4f, %.4f", latitude, longitude)) })
}
