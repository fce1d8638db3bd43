package com.callavel.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.callavel.mylibrary.InterFace.CallBack;

import java.util.List;
import java.util.Locale;

/**
 * Reverse geocoding with Android's Geocoder. The lookup blocks, so it may run on a worker
 * thread; the callback always runs on the main thread.
 */
public class GeocoderHelper {

    /**
     * Returns the address lines of the point joined with ", " ("" when none is known, null on
     * failure) and hands the same to callBack.onComplete, or the failure to callBack.onError.
     */
    public String fetchCityName(Context context, double latitude, double longitude, final CallBack callBack) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            StringBuilder text = new StringBuilder();
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    if (text.length() > 0) {
                        text.append(", ");
                    }
                    text.append(address.getAddressLine(i));
                }
            }
            final String result = text.toString();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onComplete(result);
                }
            });
            return result;
        } catch (final Exception e) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onError(e.getMessage());
                }
            });
            return null;
        }
    }
}
