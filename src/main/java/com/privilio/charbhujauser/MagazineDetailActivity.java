/*
 * Shows one magazine's title, date, description and image, all taken from the starting intent's
 * extras. When opened from a notification, it also posts the intent's id to the description
 * endpoint and shows the first item's description from the reply, and leaving then opens
 * MainActivity instead of just finishing. The image loads through Glide behind a progress bar, and
 * tapping it opens FullScreenActivity on the same URL.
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

public class MagazineDetailActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private TextView txtTitle;
    private TextView txtDate;
    private TextView txtDescription;
    private ImageView imageView;
    /**
     * Read from the from_notification extra, false when absent; decides whether the description is
     * fetched and where back navigation goes.
     */
    private boolean isFromNotification;
    private boolean isTablet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magazine_detail);
        isFromNotification = getIntent().getBooleanExtra("from_notification", false);
        setToolbar();
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtDate = (TextView) findViewById(R.id.txtDate);
        txtDescription = (TextView) findViewById(R.id.txtDescription);
        imageView = (ImageView) findViewById(R.id.imgView);
        // A missing extra gives null, which TextView shows as empty text.
        txtTitle.setText(getIntent().getStringExtra("title"));
        txtDate.setText(getIntent().getStringExtra("date"));
        txtDescription.setText(getIntent().getStringExtra("description"));

        if (isFromNotification) {
            // The request body is a JSON object holding the id extra; a JSONException from put is
            // only printed, which leaves the object empty.
            JSONObject requestObject = new JSONObject();
            try {
                requestObject.put("id", getIntent().getStringExtra("id"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.e("request object", "" + requestObject);
            new PostServiceCall("http://api.example/god_app6_api/magazine_des.php", requestObject) {
                @Override
                public void response(String response) {
                    Log.e("json response...", "" + response);
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    Gson gson = gsonBuilder.create();
                    FetchCommonList fetchCommonList = gson.fromJson(response, FetchCommonList.class);
                    // Only the first item's description is used; the title, date and image stay as
                    // the intent gave them.
                    txtDescription.setText(fetchCommonList.fetchCommonDetailsArrayList.get(0).description);
                }

                @Override
                public void error(String error) {
                    Log.e("json response...", "" + error);
                }
            }.call();
        }
        final ProgressBar progress = (ProgressBar) findViewById(R.id.progress);
        try {
            // An absent image extra makes length() throw, and the catch below swallows it, so the
            // views keep their layout state; an empty string hides both the image and the progress
            // bar.
            if (getIntent().getStringExtra("image").length() > 0) {
                imageView.setVisibility(View.VISIBLE);
                progress.setVisibility(View.VISIBLE);
                if (isTablet) {
                    Glide
                            .with(MagazineDetailActivity.this)
                            .load(getIntent().getStringExtra("image"))
                            .listener(new RequestListener<String, GlideDrawable>() {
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
                            })
                            .into(imageView);
                } else {
                    Glide
                            .with(MagazineDetailActivity.this)
                            .load(getIntent().getStringExtra("image"))
                            .listener(new RequestListener<String, GlideDrawable>() {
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
                            })
                            .into(imageView);
                }

            } else {
                imageView.setVisibility(View.GONE);
                progress.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Opens the full-screen viewer on the same URL with sharing turned off.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MagazineDetailActivity.this,FullScreenActivity.class);
                i.putExtra("url",getIntent().getStringExtra("image"));
                i.putExtra("isShare",false);
                startActivity(i);
            }
        });
    }

    /**
     * For a notification launch the back arrow opens MainActivity before finishing; otherwise it
     * only finishes and returns to the caller.
     */
    private void setToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Magazine Details");
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isFromNotification) {
                        Intent i = new Intent(MagazineDetailActivity.this, MainActivity.class);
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
        // super.onBackPressed already finishes the activity; for a notification launch,
        // MainActivity is then started so the user lands on it.
        super.onBackPressed();
        if (isFromNotification) {
            Intent i = new Intent(this, MainActivity.class);
            startActivity(i);
            finish();
        } else {
            finish();
        }
    }
}
