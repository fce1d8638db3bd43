/*
 * Wraps a Volley StringRequest and sends it on one RequestQueue that all instances share through
 * static fields. Each instance remembers only its latest request, and cancelRequest can stop that
 * one.
 */
package com.callavel.mylibrary.volley;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.callavel.utils.SessionManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * One HTTP call through the app's Volley queue. POST params go as form fields, every call
 * carries the session's API headers, and the listener is called on the main thread.
 */
public class ServiceRequest {

    /**
     * Shared by every ServiceRequest and rebuilt only when the application context changes, so it
     * is normally created once per process.
     */
    private static RequestQueue requestQueue;
    private static Context queueContext;

    private final Context context;
    private StringRequest stringRequest;

    public interface ServiceListener {
        void onCompleteListener(String response);

        void onErrorListener();
    }

    public ServiceRequest(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so that two first calls from different threads do not each build and start a
     * queue.
     */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        // Built from its parts: Volley.newRequestQueue also refers to the Apache HTTP client,
        // which current Android no longer has.
        if (requestQueue == null || queueContext != context.getApplicationContext()) {
            queueContext = context.getApplicationContext();
            requestQueue = new RequestQueue(new DiskBasedCache(new File(queueContext.getCacheDir(), "volley")),
                    new BasicNetwork(new HurlStack()));
            requestQueue.start();
        }
        return requestQueue;
    }

    public void cancelRequest() {
        // Only the last request made through this instance is cancelled; earlier ones keep
        // running.
        if (stringRequest != null) {
            stringRequest.cancel();
        }
    }

    public void makeServiceRequest(String url, int method, final HashMap<String, String> params,
                                   final ServiceListener listener) {
        stringRequest = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                listener.onCompleteListener(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The VolleyError is dropped, so listeners only learn that the call failed.
                listener.onErrorListener();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley sends these as the form body for POST and PUT; the params of a GET are
                // not sent.
                return params != null ? params : super.getParams();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // A new SessionManager is built each time, so the headers reflect the session at
                // the moment the request is sent, not when it was built.
                return new SessionManager(context).getApiHeader();
            }
        };
        getRequestQueue(context).add(stringRequest);
    }
}
