/*
 * Shows one item's title, date, description and image from intent extras, whether opened from the
 * list or from a notification. With from_notification set, it posts the id extra to an endpoint
 * and replaces the description with the first entry of the parsed response. The image is loaded
 * with Glide while a progress bar shows, and a tap on it opens a full-screen view. When opened
 * from a notification, both the toolbar arrow and system back start MainActivity before finishing,
 * so the user lands on the main screen.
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
import com.google.gson.GsonBuilder;
import com.privilio.charbhujauser.custom.PostServiceCall;
import com.privilio.charbhujauser.model.FetchCommonList;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherInfoDetailActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private TextView txtTitle, txtDate, txtDescription;
    private ImageView imageView;
    /**
     * Read once in onCreate; the toolbar listener and onBackPressed branch on it.
     */
    private boolean isFromNotification;
    private boolean isTablet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_info_detail);
        isFromNotification = getIntent().getBooleanExtra("from_notification", false);
        setToolbar();
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtDate = (TextView) findViewById(R.id.txtDate);
        txtDescription = (TextView) findViewById(R.id.txtDescription);
        imageView = (ImageView) findViewById(R.id.imgView);
        txtTitle.setText(getIntent().getStringExtra("title"));
        txtDate.setText(getIntent().getStringExtra("date"));
        txtDescription.setText(getIntent().getStringExtra("description"));


        if (isFromNotification) {
            // Opened from a notification: fetch the full description by id
            JSONObject requestObject = new JSONObject();
            try {
                // If the id extra is missing, null is put, which org.json treats as removing the
                // key, so the request goes out without an id.
                requestObject.put("id", getIntent().getStringExtra("id"));

            } catch (JSONException e) {
                e.printStackTrace();
            }

            Log.e("request object", "" + requestObject);

            PostServiceCall postServiceCall = new PostServiceCall("http://api.example/god_app6_api/other_des.php", requestObject) {
                @Override
                public void response(String response) {
                    Log.e("json response...", "" + response);
                    FetchCommonList fetchCommonList = new GsonBuilder().create().fromJson(response, FetchCommonList.class);
                    // Only the first entry's description is used; the title, date and image stay
                    // as passed in the intent.
                    txtDescription.setText(fetchCommonList.fetchCommonDetailsArrayList.get(0).description);
                }

                @Override
                public void error(String error) {
                    Log.e("json response...", "" + error);
                }
            };
            postServiceCall.call();
        }

        final ProgressBar progress = (ProgressBar) findViewById(R.id.progress);
        try {
            // A missing image extra makes length() throw; the catch only logs it, leaving the
            // image and progress views at their layout visibility.
            if (getIntent().getStringExtra("image").length() > 0) {

                imageView.setVisibility(View.VISIBLE);
                progress.setVisibility(View.VISIBLE);
                if (isTablet) {
                    // Both listeners return false, so Glide still does its default handling and
                    // puts the loaded image into the view.
                    Glide.with(OtherInfoDetailActivity.this).load(getIntent().getStringExtra("image")).listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // On a failed load the image is hidden along with the spinner, so no
                            // empty frame stays on screen.
                            progress.setVisibility(View.GONE);
                            imageView.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            progress.setVisibility(View.GONE);
                            return false;
                        }
                    }).
                            into(imageView);
                } else {
                    Glide.with(OtherInfoDetailActivity.this).load(getIntent().getStringExtra("image")).listener(new RequestListener<String, GlideDrawable>() {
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
                    }).
                            into(imageView);
                }

            } else {
                imageView.setVisibility(View.GONE);
                progress.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Passes the same image URL to the full-screen view, with sharing turned off.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(OtherInfoDetailActivity.this, FullScreenActivity.class);
                i.putExtra("url", getIntent().getStringExtra("image"));
                i.putExtra("isShare", false);
                startActivity(i);
            }
        });
    }

    private void setToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Other Info Details");
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // From a notification, MainActivity is started before finishing so the back
                    // arrow does not leave the app.
                    if (isFromNotification) {
                        Intent i = new Intent(OtherInfoDetailActivity.this, MainActivity.class);
                        startActivity(i);
                        finish();

                    } else {
                        finish();

                    }

                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() finishes this activity first. The finish calls that follow repeat
        // it, and the notification branch still starts MainActivity.
        super.onBackPressed();
        if (isFromNotification) {
            Intent i = new Intent(OtherInfoDetailActivity.this, MainActivity.class);
            startActivity(i);
            finish();
        } else {
            finish();
        }
    }
}
