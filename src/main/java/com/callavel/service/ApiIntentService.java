package com.callavel.service;

import android.app.IntentService;
import android.content.Intent;

/**
 * The background service the dashboard starts on open and on "Book my ride". Nothing in the app
 * says what work it did (it gets no extras and nobody reads a result), so this is only the
 * plainest service that accepts the start and stops itself again.
 */
public class ApiIntentService extends IntentService {

    public ApiIntentService() {
        super("ApiIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }
}
