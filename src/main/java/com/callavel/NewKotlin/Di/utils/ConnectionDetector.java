package com.callavel.NewKotlin.Di.utils;

import android.content.Context;

/**
 * The connection check as the Dagger graph provides it; the same as com.callavel.utils.ConnectionDetector.
 */
public class ConnectionDetector extends com.callavel.utils.ConnectionDetector {

    public ConnectionDetector(Context context) {
        super(context);
    }
}
