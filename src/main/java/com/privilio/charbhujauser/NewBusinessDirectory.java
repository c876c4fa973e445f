/*
 * Reads every field of the form into one JSON object on each submit tap, then checks the name from
 * that object and posts only when it is non-empty. SubmitServiceCall shows the server's reply and
 * closes the form on success. The toolbar's back arrow closes it without posting.
 */
package com.privilio.charbhujauser;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.privilio.charbhujauser.custom.SubmitServiceCall;
import com.privilio.charbhujauser.model.AppConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A form that posts a new business to the directory; the name is required.
 */
public class NewBusinessDirectory extends AppCompatActivity {

    /**
     * BusinessModel's keys, in the order of the form's fields below.
     */
    private static final String[] KEYS = {"name", "profession", "about", "address", "area", "city",
            "state", "pincode", "email", "mobile", "website"};
    /**
     * Parallel to KEYS: FIELDS[i] is the view whose text goes under KEYS[i], so a new field must
     * be added to both arrays at the same index. The two lengths must match for the loop below.
     */
    private static final int[] FIELDS = {R.id.edtName, R.id.edtProfession, R.id.edtAbout,
            R.id.edtAddress, R.id.edtArea, R.id.edtCity, R.id.edtState, R.id.edtPincode,
            R.id.edtEmail, R.id.edtMobile, R.id.edtWebsite};

    private Button btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_business_directory);
        setToolbar();
        btnSubmit = (Button) findViewById(R.id.btnSubmit);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JSONObject businessObject = new JSONObject();
                try {
                    for (int i = 0; i < KEYS.length; i++) {
                        // Every field is sent trimmed, even when empty, so the server gets an
                        // empty string rather than a missing key.
                        businessObject.put(KEYS[i], ((EditText) findViewById(FIELDS[i])).getText().toString().trim());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // optString also returns an empty string for a missing key. A name of only spaces,
                // already trimmed above, is refused here too, and nothing is sent.
                if (businessObject.optString("name").length() == 0) {
                    Toast.makeText(NewBusinessDirectory.this, "Please enter name", Toast.LENGTH_LONG).show();
                } else {
                    new SubmitServiceCall(NewBusinessDirectory.this, AppConstants.ADD_BUSINESS, businessObject).call();
                }
            }
        });
    }

    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("My Profile");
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
