/*
 * Shows one news item built from intent extras: title, date, description and an image URL. When
 * opened from a notification, it also posts the item's id to the server and replaces the
 * description with the first entry of the parsed reply. In that case both back paths open
 * MainActivity before finishing, instead of only finishing. The image loads behind a progress
 * indicator and opens FullScreenActivity when tapped.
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

public class NewsDetailActivity extends AppCompatActivity {
    private TextView txtTitle,txtDate,txtDescription;
    private ImageView imageView;
    private Toolbar toolbar;
    /**
     * Set from the from_notification extra. It decides whether the description is fetched and
     * where back navigation leads.
     */
    private boolean isFromNotification;

    private boolean isTablet;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_news_detail);
        Log.e("screen width",""+isTablet);
        isFromNotification  = getIntent().getBooleanExtra("from_notification",false);
        setToolbar();
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtDate = (TextView) findViewById(R.id.txtDate);
        txtDescription = (TextView) findViewById(R.id.txtDescription);
        imageView = (ImageView) findViewById(R.id.imgView);
        // A missing extra gives null, which the TextView shows as empty text.
        txtTitle.setText(getIntent().getStringExtra("title"));
        txtDate.setText(getIntent().getStringExtra("date"));
        txtDescription.setText(getIntent().getStringExtra("description"));
        // For notification launches, the description is fetched by id, posted as a JSON object
        // with a single "id" field. The reply is parsed into FetchCommonList, and its first
        // entry's description replaces the text from the extras.
        if(isFromNotification){
            JSONObject requestObject = new JSONObject();

            try {
                requestObject.put("id",getIntent().getStringExtra("id"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Log.e("request object","" + requestObject);

            new PostServiceCall("http://api.example/apps/god_app6_api/news_des.php",requestObject)
            {

                @Override
                public void response(String response) {
                    Log.e("json response...",""+response);
                    FetchCommonList fetchCommonList = new GsonBuilder().create().fromJson(response,FetchCommonList.class);
                    // Relies on the reply holding at least one entry, since get(0) throws on an
                    // empty list.
                    txtDescription.setText(fetchCommonList.fetchCommonDetailsArrayList.get(0).description);


                }

                @Override
                public void error(String error) {
                    Log.e("json response...",""+error);

                }
            }.call();
        }
        final ProgressBar progress = (ProgressBar) findViewById(R.id.progress);
        Log.e("url",""+ getIntent().getStringExtra("image"));
        // If the image extra is null, length() throws, and the catch leaves the image and progress
        // views as the layout defines them.
        try {
            // A non-empty URL shows the progress bar while Glide loads. On failure both the
            // progress bar and the image are hidden; on success only the progress bar is.
            // Returning false lets Glide still apply its default handling, and both branches load
            // the same URL with the same listener.
            if(getIntent().getStringExtra("image").length()>0){
                imageView.setVisibility(View.VISIBLE);
                progress.setVisibility(View.VISIBLE);
                if(isTablet) {
                   Glide.with(this)
                            .load("" + getIntent().getStringExtra("image"))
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
                }else {
                    Glide.with(this)
                            .load("" + getIntent().getStringExtra("image"))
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
            }else{
                imageView.setVisibility(View.GONE);
                progress.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Tapping the image opens it full screen, with sharing turned off through the isShare
        // extra.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(NewsDetailActivity.this, FullScreenActivity.class);
                i.putExtra("url",getIntent().getStringExtra("image"));
                i.putExtra("isShare",false);
                startActivity(i);
            }
        });
    }
    private void setToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("News Details");

            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(isFromNotification){
                        Intent i = new Intent(NewsDetailActivity.this, MainActivity.class);
                        startActivity(i);
                        finish();;
                    }else {
                        finish();
                    }
                }
            });
        }
    }
    /**
     * Follows the same exit rule as the toolbar's back icon: after a notification launch, leaving
     * opens MainActivity before this screen finishes.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(isFromNotification){
            Intent i = new Intent(NewsDetailActivity.this, MainActivity.class);
            startActivity(i);
            finish();;
        }else {
            finish();
        }

    }
}
