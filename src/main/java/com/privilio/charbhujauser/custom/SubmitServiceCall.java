package com.privilio.charbhujauser.custom;

import android.app.Activity;
import android.widget.Toast;

import com.google.gson.GsonBuilder;
import com.privilio.charbhujauser.model.SubmitResponse;

import org.json.JSONObject;

/**
 * Posts a form: the reply's message shows as a toast and status 1 closes the form's screen; a 400
 * body shows its message too.
 */
public class SubmitServiceCall extends PostServiceCall {

    private Activity activity;

    public SubmitServiceCall(Activity activity, String url, JSONObject object) {
        super(url, object);
        this.activity = activity;
    }

    @Override
    public void response(String response) {
        SubmitResponse submitResponse = new GsonBuilder().create().fromJson(response, SubmitResponse.class);
        Toast.makeText(activity, submitResponse.message, Toast.LENGTH_LONG).show();
        if (submitResponse.status == 1) {
            activity.finish();
        }
    }

    @Override
    public void error(String error) {
        SubmitResponse submitResponse = new GsonBuilder().create().fromJson(error, SubmitResponse.class);
        Toast.makeText(activity, submitResponse.message, Toast.LENGTH_LONG).show();
    }
}
