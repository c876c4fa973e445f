/*
 * Sets up a toolbar whose back arrow finishes the screen, then puts the suvichar extra into the
 * single text view; a missing extra leaves the view blank.
 */
package com.privilio.charbhujauser;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

/**
 * Shows one quote, the "suvichar" extra, on its own screen.
 */
public class FullScreenSuvicharActivity extends AppCompatActivity {

    private TextView txtSuvichar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_suvichar);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Suvichar");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        txtSuvichar = (TextView) findViewById(R.id.txtSuvichar);
        // getStringExtra returns null when the caller passed nothing, and setText shows null as
        // empty text.
        txtSuvichar.setText(getIntent().getStringExtra("suvichar"));
    }
}
