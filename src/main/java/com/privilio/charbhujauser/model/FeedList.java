/*
 * A page of Feed entries with the server's total; lastProductId has no annotation, so Gson maps it
 * by field name.
 */
package com.privilio.charbhujauser.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FeedList {

    @SerializedName("total")
    public int total;
    public int lastProductId;
    @SerializedName("result")
    public ArrayList<Feed> feedArrayList;
}
