/*
 * Loads the image with Glide straight into the full-screen view and, when sharing is allowed,
 * wires the share button to export what that view currently shows. Sharing captures the view's
 * pixels, not the file at the url, so the image is saved at the size it is displayed.
 */
package com.privilio.charbhujauser;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Shows the image at the "url" extra fitted to the screen; the share control is shown unless
 * "isShare" is false.
 */
public class FullScreenActivity extends AppCompatActivity {

    private ImageView imgFullScreen;
    private Button btnShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen);
        imgFullScreen = (ImageView) findViewById(R.id.imgFullScreen);
        btnShare = (Button) findViewById(R.id.btnShare);

        Glide.with(this).load(getIntent().getStringExtra("url")).fitCenter().into(imgFullScreen);

        // A missing isShare extra counts as true, so only callers that pass false hide the button.
        if (getIntent().getBooleanExtra("isShare", true)) {
            btnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The image is captured as shown, as the list screens share their rows.
                    imgFullScreen.setDrawingCacheEnabled(true);
                    // The drawing cache must be on before it is read, and insertImage runs before
                    // the cache is turned off because turning it off releases the bitmap just
                    // read.
                    Bitmap bitmap = imgFullScreen.getDrawingCache();
                    // Saves the bitmap into the device's shared image store and gets back a
                    // content URI string, which the share intent carries.
                    String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "Title", null);
                    imgFullScreen.setDrawingCacheEnabled(false);

                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
                    shareIntent.setType("image/*");
                    // Lets the app that receives the share read that URI.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(shareIntent);
                }
            });
        } else {
            btnShare.setVisibility(View.GONE);
        }
    }
}
