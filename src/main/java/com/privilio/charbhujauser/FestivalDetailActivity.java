package com.privilio.charbhujauser;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Shows one festival from the list's extras: title, date, description and image; the image opens
 * full screen without share.
 */
public class FestivalDetailActivity extends AppCompatActivity {

    private TextView txtTitle, txtDate, txtDescription;
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aarti_detail);
        setToolbar();
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtDate = (TextView) findViewById(R.id.txtDate);
        txtDescription = (TextView) findViewById(R.id.txtDescription);
        imageView = (ImageView) findViewById(R.id.imgView);
        txtTitle.setText(getIntent().getStringExtra("title"));
        txtDate.setText(getIntent().getStringExtra("date"));
        txtDescription.setText(getIntent().getStringExtra("description"));

        final ProgressBar progress = (ProgressBar) findViewById(R.id.progress);
        if (getIntent().getStringExtra("image").length() > 0) {
            Glide.with(this).load(getIntent().getStringExtra("image")).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    progress.setVisibility(View.GONE);
                    imageView.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    progress.setVisibility(View.GONE);
                    return false;
                }
            }).into(imageView);
        } else {
            imageView.setVisibility(View.GONE);
            progress.setVisibility(View.GONE);
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(FestivalDetailActivity.this, FullScreenActivity.class);
                i.putExtra("url", getIntent().getStringExtra("image"));
                i.putExtra("isShare", false);
                startActivity(i);
            }
        });
    }

    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Festival Details");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
