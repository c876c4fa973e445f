/*
 * Checks both fields on each submit tap, title first, so at most one toast shows per tap. Only
 * when both have text does it build a JSON body and hand it to SubmitServiceCall, which reports
 * the server's reply and closes this screen on success. The toolbar's back arrow finishes the
 * screen without sending anything.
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
 * Posts a new message, a title and its text; the screen closes once the server accepts it.
 */
public class AddMessageActivity extends AppCompatActivity {

    private EditText edtTitle, edtMessage;
    private Button btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_message);
        setToolbar();
        edtTitle = (EditText) findViewById(R.id.edtTitle);
        edtMessage = (EditText) findViewById(R.id.edtMessage);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both checks trim first, so a field holding only spaces counts as empty. An empty
                // title is the one reported even when the message is empty too.
                if (edtTitle.getText().toString().trim().length() == 0) {
                    Toast.makeText(AddMessageActivity.this, "Please enter title", Toast.LENGTH_LONG).show();
                } else if (edtMessage.getText().toString().trim().length() == 0) {
                    Toast.makeText(AddMessageActivity.this, "Please enter message", Toast.LENGTH_LONG).show();
                } else {
                    JSONObject messageObject = new JSONObject();
                    try {
                        // The trimmed values go under the keys title and description. If a
                        // JSONException were thrown here it would only be printed, and the call
                        // would still be made with whatever keys had been put.
                        messageObject.put("title", edtTitle.getText().toString().trim());
                        messageObject.put("description", edtMessage.getText().toString().trim());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Each passing tap creates a new SubmitServiceCall. It holds this activity so
                    // it can toast on it and finish it when the reply arrives.
                    new SubmitServiceCall(AddMessageActivity.this, AppConstants.ADD_MESSAGE, messageObject).call();
                }
            }
        });
    }

    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Send Message");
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
