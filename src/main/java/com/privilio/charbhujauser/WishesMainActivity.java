/*
 * Shows a menu screen with two entries under a "Wishes" toolbar: llSuvichar opens SuvicharActivity
 * and llWishes opens WishesActivity. Each tap only starts the target activity, with no extras, and
 * the toolbar's back icon finishes this screen.
 */
package com.privilio.charbhujauser;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

public class WishesMainActivity extends AppCompatActivity {
    private LinearLayout llSuvichar,llWishes;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wishes_main);
        llSuvichar = (LinearLayout) findViewById(R.id.llSuvichar);
        llWishes = (LinearLayout) findViewById(R.id.llWishes);
        llSuvichar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(WishesMainActivity.this,SuvicharActivity.class);
                startActivity(i);
            }
        });

        llWishes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(WishesMainActivity.this,WishesActivity.class);
                startActivity(i);
            }
        });
        setToolbar();

    }

    /**
     * Sets the toolbar title, makes it the action bar and finishes the activity when the back icon
     * is tapped. All of this is skipped if the layout has no toolbar view.
     */
    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Wishes");
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();

                }
            });
        }
    }
}
