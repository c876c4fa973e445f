/*
 * Shows one business's details from string extras that the launching Intent carries, so no data is
 * fetched here. onCreate binds the views and starts a Glide load of the "image" extra, with a
 * progress bar that either listener callback hides. It then copies the text extras into the views
 * and hides each optional row whose text is blank. Tapping the photo opens FullScreenActivity with
 * the same image string as "url", and the toolbar's back icon finishes the activity.
 */
package com.privilio.charbhujauser;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.NativeExpressAdView;

public class BusinessDetailPageActivity extends AppCompatActivity {

    private TextView txtCompanyName,txtProfession,txtArea,txtAboutCompany,txtAddress,txtMobile,txtEmail,txtWebsite;
    private LinearLayout llWebsite,llMobile,llEmail,llAddress,llCompany;
    private Toolbar toolbar;
    private ImageView imgProfile;
    private ProgressBar progress;

    NativeExpressAdView adView;

    /**
     * Counts the device as online only when an active network exists and is connected or
     * connecting. A null active network gives false.
     */
    public boolean isInternetAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_detail_page);
        // Must run after setContentView, since setToolbar looks up R.id.toolbar in the inflated
        // layout and does nothing if it is absent.
        setToolbar();

        llWebsite=(LinearLayout)findViewById(R.id.llWebsite);
        llMobile=(LinearLayout)findViewById(R.id.llMobile);
        llEmail=(LinearLayout)findViewById(R.id.llEmail);
        llAddress=(LinearLayout)findViewById(R.id.llAddress);
        llCompany=(LinearLayout)findViewById(R.id.llCompany);
        
        imgProfile=(ImageView)findViewById(R.id.imgProfile);
        txtCompanyName=(TextView)findViewById(R.id.txtCompanyName);
        txtProfession=(TextView)findViewById(R.id.txtProfession);
        txtArea=(TextView)findViewById(R.id.txtArea);
        txtAboutCompany=(TextView)findViewById(R.id.txtAboutCompany);
        txtAddress=(TextView)findViewById(R.id.txtAddress);
        txtMobile=(TextView)findViewById(R.id.txtMobile);
        txtEmail=(TextView)findViewById(R.id.txtEmail);
        txtWebsite=(TextView)findViewById(R.id.txtWebsite);
        progress=(ProgressBar)findViewById(R.id.progress);

        // The "image" extra must be present, since length() is called on it. An empty string means
        // there is no photo, and the else branch then hides both the image and the spinner.
        if(getIntent().getStringExtra("image").length()>0) {
            imgProfile.setVisibility(View.VISIBLE);
            progress.setVisibility(View.VISIBLE);

            // The spinner stays visible until Glide reports success or failure through the
            // listener below.
            Glide.
                    with(this).
                    load(getIntent().getStringExtra("image"))
                    .listener(new RequestListener<String, GlideDrawable>() {

                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // On failure the spinner is hidden and no_pic is set as the
                            // background, so a placeholder shows behind the empty image.
                            progress.setVisibility(View.GONE);
                            imgProfile.setBackgroundResource(R.drawable.no_pic);
                            // Returning false leaves Glide to run its own failure handling on the
                            // target as well.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            progress.setVisibility(View.GONE);
                            // Returning false lets Glide put the loaded drawable into imgProfile
                            // itself.
                            return false;
                        }

                    })
                    .into(imgProfile);
        }
        else{
            imgProfile.setVisibility(View.GONE);
            progress.setVisibility(View.GONE);
        }




        txtCompanyName.setText(getIntent().getStringExtra("name"));
        txtProfession.setText(getIntent().getStringExtra("profession"));
        txtArea.setText(getIntent().getStringExtra("area"));
        txtAboutCompany.setText(getIntent().getStringExtra("about"));
        // Address and pincode are joined with ", ", so the text is ", " even when both extras are
        // empty.
        txtAddress.setText(getIntent().getStringExtra("address")+", "+getIntent().getStringExtra("pincode"));
        txtMobile.setText(getIntent().getStringExtra("mobile"));
        txtEmail.setText(getIntent().getStringExtra("email"));
        txtWebsite.setText(getIntent().getStringExtra("website"));

        // Each optional row is hidden when its text is empty after trimming. txtArea gets no such
        // check.
        if(txtAboutCompany.getText().toString().trim().length()==0)
        {
            llCompany.setVisibility(View.GONE);
        }
        // The limit is 1 rather than 0 because of the joined separator. With an empty address and
        // pincode the text ", " trims to "," (length 1), so the row is hidden. Address "a" with an
        // empty pincode gives "a," (length 2), so the row stays.
        if(txtAddress.getText().toString().trim().length()<=1)
        {
            llAddress.setVisibility(View.GONE);
        }
        if(txtMobile.getText().toString().trim().length()==0)
        {
            llMobile.setVisibility(View.GONE);
        }
        if(txtEmail.getText().toString().trim().length()==0)
        {
            llEmail.setVisibility(View.GONE);
        }
        if(txtWebsite.getText().toString().trim().length()==0)
        {
            llWebsite.setVisibility(View.GONE);
        }

        try {
            imgProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The image string is read again from the Intent at click time and passed on
                    // under the key "url".
                    Intent i = new Intent(BusinessDetailPageActivity.this, FullScreenActivity.class);
                    i.putExtra("url",getIntent().getStringExtra("image"));
                    startActivity(i);
                }
            });
        } catch (Exception e) {
           e.printStackTrace();
        }
    }



    private void setToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Business Directory");
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_back);
            // The navigation icon only finishes this activity, returning to whatever started it.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }
}
