/*
 * Shows one aarti entry from the title, date, description and image passed in the launching
 * intent. When opened from a notification it also posts the entry's id to the API and replaces the
 * description with the first item of the response. The image loads with a progress bar that hides
 * on success or failure, and tapping it opens a full-screen view without sharing. A notification
 * launch also changes navigation so that back and the toolbar arrow start MainActivity before
 * finishing.
 */
package com.privilio.charbhujauser;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.privilio.charbhujauser.custom.PostServiceCall;
import com.privilio.charbhujauser.model.FetchCommonList;

import org.json.JSONException;
import org.json.JSONObject;

public class AartiDetailActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private TextView txtTitle, txtDate, txtDescription;
    private ImageView imageView;
    private boolean isTablet;
    /**
     * True only when the intent sets the notification extra; controls both the description fetch
     * and where back navigation leads.
     */
    private boolean isFromNotification;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aarti_detail);
        // Read before setToolbar because the navigation listener set there checks it.
        isFromNotification = getIntent().getBooleanExtra("from_notification", false);
        setToolbar();
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtDate = (TextView) findViewById(R.id.txtDate);
        txtDescription = (TextView) findViewById(R.id.txtDescription);
        imageView = (ImageView) findViewById(R.id.imgView);
        txtTitle.setText(getIntent().getStringExtra("title"));
        txtDate.setText(getIntent().getStringExtra("date"));
        txtDescription.setText(getIntent().getStringExtra("description"));
        // Intent text is shown first, then replaced by the server description when the response
        // arrives.
        if (isFromNotification){
            JSONObject requestObject = new JSONObject();
            try {
                requestObject.put("id", getIntent().getStringExtra("id"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.e("request object", "" + requestObject);
            new PostServiceCall("http://content.example/api/aarti_des.php", requestObject) {
                @Override
                public void response(String response) {
                    Log.e("json response...", "" + response);
                    Gson gson = new GsonBuilder().create();
                    FetchCommonList fetchCommonList = gson.fromJson(response, FetchCommonList.class);
                    // Only the first entry of the response is used, since the request is for one
                    // id.
                    txtDescription.setText(fetchCommonList.fetchCommonDetailsArrayList.get(0).description);

                }

                @Override
                public void error(String error) {
                    Log.e("json response...", "" + error);
                }
            }.call();
        }
        // Made visible only when an image URL is present and hidden by both Glide listener
        // callbacks.
        final ProgressBar progress = (ProgressBar) findViewById(R.id.progress);
        try {
            // A missing image extra makes this length call throw, and the catch leaves both views
            // as the layout defines them; an empty URL hides both.
            if (getIntent().getStringExtra("image").length()>0) {
                imageView.setVisibility(View.VISIBLE);
                progress.setVisibility(View.VISIBLE);
                if (isTablet) {
                    // The listener only manages the progress bar and, on failure, hides the image;
                    // the isTablet and phone branches load the same URL the same way.
                    Glide.with(this).load(getIntent().getStringExtra("image")).listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            progress.setVisibility(View.GONE);
                            imageView.setVisibility(View.GONE);
                            // Returning false lets Glide continue its own handling of the failure
                            // or the loaded image.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            progress.setVisibility(View.GONE);
                            return false;
                        }

                    }).into(imageView);

                } else {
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
                }
            }
            else {
                imageView.setVisibility(View.GONE);
                progress.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // The full-screen view gets the same URL, with sharing turned off.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(AartiDetailActivity.this,FullScreenActivity.class);
                i.putExtra("url",getIntent().getStringExtra("image"));
                i.putExtra("isShare",false);
                startActivity(i);
            }
        });
    }

    private void setToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Aarti Details");
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // From a notification there may be no list screen behind this one, so
                    // MainActivity is started before finishing.
                    if (isFromNotification) {
                        Intent i = new Intent(AartiDetailActivity.this, MainActivity.class);
                        startActivity(i);
                        finish();
                    }
                    else{
                        finish();
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling finishes this screen, a notification launch also opens
        // MainActivity.
        super.onBackPressed();
        if (isFromNotification) {
            Intent i = new Intent(AartiDetailActivity.this, MainActivity.class);
            startActivity(i);
            finish();
        }
        else{
            finish();
        }
    }
}
