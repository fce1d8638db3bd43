// Stand-in for Facebook's app-events logger (an ad/analytics service, not rebuilt here):
// the app only reports its activation, which goes nowhere.
package com.facebook.appevents;

import android.app.Application;

public class AppEventsLogger {
    public static void activateApp(Application application) {
    }
}
