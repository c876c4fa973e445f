/*
 * One feed entry parsed by Gson: a numeric id, the feed's URL and its title.
 */
package com.privilio.charbhujauser.model;

import com.google.gson.annotations.SerializedName;

public class Feed {

    @SerializedName("id")
    public int id;

    @SerializedName("feed_url")
    public String feed_url;

    @SerializedName("title")
    public String title;
}
