/*
 * Runs at launch: subscribes the device to the "news" messaging topic, then keeps a launch counter
 * in preferences that decides whether an advertise is fetched. On the fourth counted launch it
 * resets the counter and, when online, shows a progress dialog, downloads a JSON advertise list
 * and stores one entry. On other launches, or when offline, it clears any stored advertise. Every
 * path, including a failed download, ends in callFirstLogic, which waits two seconds and then
 * replaces this screen with LoadingActivity.
 */
package com.privilio.charbhujauser;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.GsonBuilder;
import com.privilio.charbhujauser.custom.GetServiceCall;
import com.privilio.charbhujauser.custom.PrefUtils;
import com.privilio.charbhujauser.model.Advertise;
import com.privilio.charbhujauser.model.AdvertiseList;

import java.io.InputStream;
import java.util.Random;

public class SplashActivity extends AppCompatActivity {

    /**
     * Kept as a field so onDestroy can close it; it stays null on launches that make no request.
     */
    private ProgressDialog progressDialog;


    private InputStream is = null;
    private String json = "";
    private String regId = "";
    private String PROJECT_NUMBER = "YOUR_PROJECT_NUMBER";
    private String regid;

    /**
     * Treats the device as online whenever an active network exists, even one not yet connected;
     * isInternetAvailable also requires it to be connected or connecting.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        FirebaseMessaging.getInstance().subscribeToTopic("news");

        int counter = 0;
        // If the stored counter cannot be read, the count starts from 0, so that launch counts as
        // the first.
        try {
            counter = PrefUtils.getAdCounter(SplashActivity.this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // every fourth launch fetches a random advertise
        counter++;
        // Trace: a stored 3 becomes 4, is saved back as 0 and may fetch; a stored 0 becomes 1 and
        // is saved as 1, so the cycle runs 1, 2, 3 and then fetches.
        if(counter == 4)
        {
            PrefUtils.setAdCounter(0, SplashActivity.this);
            if(isInternetAvailable()) {
                progressDialog = new ProgressDialog(SplashActivity.this);
                progressDialog.setMessage("Loading...");
                progressDialog.show();
                String url = "http://www.app-backend.example/advertise/god3.json";
                new GetServiceCall(url, GetServiceCall.TYPE_JSONOBJECT) {
                    @Override
                    public void response(String response) {
                        progressDialog.dismiss();
                        AdvertiseList advertiseList = new GsonBuilder().create().fromJson(response, AdvertiseList.class);
                        // Picks one entry at random, with the index in [0, size); an empty or
                        // missing list stores none.
                        if (advertiseList.advertiseArrayList != null && advertiseList.advertiseArrayList.size() > 0) {
                            final Advertise advertise = advertiseList.advertiseArrayList.get(new Random().nextInt(advertiseList.advertiseArrayList.size()));
                            PrefUtils.setAdvertise(advertise, SplashActivity.this);
                        }
                        callFirstLogic();
                    }

                    @Override
                    public void error(VolleyError error) {
                        progressDialog.dismiss();
                        callFirstLogic();
                    }
                }.call();
            } else {
                // When offline on the counted launch, no advertise is fetched and the counter is
                // already back at 0, so the next attempt comes four launches later.
                PrefUtils.clearAdvertise(SplashActivity.this);
                callFirstLogic();
            }
        }
        else
        {
            // Clearing here means an advertise stored on a fetching launch lasts only until the
            // next launch.
            PrefUtils.setAdCounter(counter, SplashActivity.this);
            PrefUtils.clearAdvertise(SplashActivity.this);
            callFirstLogic();
        }

    }

    @Override
    protected void onDestroy() {
        // A load still running when the screen goes must not leave its dialog's window behind.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    private void callFirstLogic()
    {
        // Waits 2000 ms before moving on; the 1000 ms ticks do nothing.
        new CountDownTimer(2000, 1000) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                // Each branch below opens LoadingActivity and finishes this activity, so neither
                // the network check nor the notification id changes where the user goes, and Back
                // does not return to the splash.
                if (isNetworkConnected()) {
                    String notificationId = PrefUtils.getNotificationId(SplashActivity.this);
                    if (notificationId.length() == 0) {
                        Intent i = new Intent(SplashActivity.this, LoadingActivity.class);
                        startActivity(i);
                        finish();
                    } else {
                        Intent i = new Intent(SplashActivity.this, LoadingActivity.class);
                        startActivity(i);
                        finish();
                    }
                } else {
                    Intent i = new Intent(SplashActivity.this, LoadingActivity.class);
                    startActivity(i);
                    finish();
                }
            }
        }.start();
    }

    /**
     * Unlike isNetworkConnected, returns true only when the active network is connected or
     * connecting, and false when there is no active network.
     */
    public boolean isInternetAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = cm.getActiveNetworkInfo();

        if (info == null)
        {

            return false;
        }

        if (info.isConnectedOrConnecting())
        {

            return true;
        }
        else
        {
            return false;
        }
    }

}
