package com.google.firebase.messaging;

import java.util.Map;

/**
 * Stand-in for the push service's message: only the data payload that the app reads.
 */
public class RemoteMessage {

    private final Map<String, String> data;

    /**
     * Library's constructor takes a Bundle instead.
     */
    public RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }
}
