/*
 * Parsed reply holding a like count as text and the server's "msg" string.
 */
package com.privilio.charbhujauser.model;

import com.google.gson.annotations.SerializedName;

public class LikesModel {

    @SerializedName("likes")
    public String likes;

    @SerializedName("msg")
    public String message;

}
