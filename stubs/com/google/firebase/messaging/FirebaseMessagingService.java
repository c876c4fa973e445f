package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the push service's client service: the app's subclass is registered for the
 * messaging event and receives each message in onMessageReceived.
 */
public class FirebaseMessagingService extends Service {

    /**
     * Nothing here calls this, unlike the library's message dispatch.
     */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
