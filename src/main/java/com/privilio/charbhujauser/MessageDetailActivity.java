/*
 * Reuses the aarti detail screen as it is, changing only the action bar's title once the parent's
 * onCreate has finished.
 */
package com.privilio.charbhujauser;

import android.os.Bundle;

/**
 * Shows one message from its list's extras (title, date, description and image) as AartiDetailActivity
 * shows an aarti; its callers send no from_notification.
 */
public class MessageDetailActivity extends AartiDetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Message Details");
    }
}
