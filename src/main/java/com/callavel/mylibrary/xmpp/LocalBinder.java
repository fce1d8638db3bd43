package com.callavel.mylibrary.xmpp;

import android.os.Binder;

import java.lang.ref.WeakReference;

/*
Holds the service only weakly, so the binder itself does not keep it alive.
*/
public class LocalBinder<S> extends Binder {
    private final WeakReference<S> mService;

    public LocalBinder(S service) {
        mService = new WeakReference<S>(service);
    }

    public S getService() {
        return mService.get();
    }
}
