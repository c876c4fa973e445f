/*
 * Extends PostServiceCall with a reply handler that maps the body with Gson into SubmitResponse,
 * and an error handler that tries the same mapping on the error text. It keeps the submitting
 * activity to show toasts on and to finish.
 */
package com.privilio.charbhujauser.custom;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.GsonBuilder;
import com.privilio.charbhujauser.model.SubmitResponse;

import org.json.JSONObject;

/**
 * Posts a form: the reply's message shows as a toast and status 1 closes the form's screen; a 400
 * body shows its message too, and a failure with none says there is no connection.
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
        String message = "No internet connection";
        try {
            // Any failure to read a message, such as error text that is not JSON, keeps the
            // default text and logs the raw error.
            message = new GsonBuilder().create().fromJson(error, SubmitResponse.class).message;
        } catch (Exception e) {
            Log.e("submit error", "" + error);
        }
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
