/*
 * Keeps a static reference to itself, set when the process starts, so code without a Context can
 * reach the queue. The queue is created on first use with the application context, so it lives as
 * long as the process.
 */
package com.privilio.charbhujauser.application;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The application: holds the one Volley queue that every service call goes through.
 */
public class GodApplication extends Application {

    private static GodApplication instance;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static synchronized GodApplication getInstance() {
        // Null until onCreate has run.
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        requestQueue.add(request);
    }
}
