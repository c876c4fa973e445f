package com.google.firebase.messaging;

/**
 * Stand-in for the push service's client: there is no push server here, so subscribing to a topic
 * does nothing.
 */
public class FirebaseMessaging {

    private static final FirebaseMessaging instance = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    /**
     * Returns no Task, unlike the library's.
     */
    public void subscribeToTopic(String topic) {
    }
}
