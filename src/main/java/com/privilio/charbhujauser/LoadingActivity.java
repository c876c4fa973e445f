/*
 * Reads the stored advertise once in onCreate and either leaves at once or shows it with two ways
 * out. Tapping the image opens the advertise's url in another app while this screen stays;
 * Continue goes on to MainActivity.
 */
package com.privilio.charbhujauser;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privilio.charbhujauser.custom.PrefUtils;
import com.privilio.charbhujauser.model.Advertise;

/**
 * Opened by the splash on every launch: shows the advertise it stored, if any, on the way to
 * MainActivity; with none stored it goes straight on.
 */
public class LoadingActivity extends AppCompatActivity {

    private ImageView imgAdvertise;
    private TextView txtAdvertiseName;
    private Button btnContinue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Advertise advertise = PrefUtils.getAdvertise(this);
        // Leaving before setContentView means the screen never draws when there is nothing to
        // show. The return stops the rest of onCreate from looking up views that were never
        // inflated.
        if (advertise == null) {
            openMain();
            return;
        }
        setContentView(R.layout.activity_loading);
        imgAdvertise = (ImageView) findViewById(R.id.imgAdvertise);
        txtAdvertiseName = (TextView) findViewById(R.id.txtAdvertiseName);
        btnContinue = (Button) findViewById(R.id.btnContinue);

        txtAdvertiseName.setText(advertise.name);
        Glide.with(this).load(advertise.image).into(imgAdvertise);
        imgAdvertise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An implicit view intent, so whichever installed app handles the url opens it.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(advertise.url));
                startActivity(i);
            }
        });
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMain();
            }
        });
    }

    private void openMain() {
        Intent i = new Intent(LoadingActivity.this, MainActivity.class);
        startActivity(i);
        // Finishing here keeps the back button in MainActivity from returning to the advertise.
        finish();
    }
}
