package com.privilio.charbhujauser;

import android.os.Bundle;

/**
 * Shows one message from the list's extras, as the festival detail shows a festival.
 */
public class MessageDetailActivity extends FestivalDetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Message Details");
    }
}
