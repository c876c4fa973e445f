/*
 * Parsed reply to a submit: the msg text, a numeric status and the user_id the server returns.
 */
package com.privilio.charbhujauser.model;

import com.google.gson.annotations.SerializedName;

public class SubmitResponse {

    @SerializedName("msg")
    public String message;

    @SerializedName("status")
    public int status;

    @SerializedName("user_id")
    public int userId;
}
