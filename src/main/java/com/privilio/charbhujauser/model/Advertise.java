/*
 * Holds one advertisement parsed by Gson from JSON: its name, image and url.
 */
package com.privilio.charbhujauser.model;

import com.google.gson.annotations.SerializedName;

public class Advertise {

    @SerializedName("name")
    public String name;
    @SerializedName("image")
    public String image;
    @SerializedName("url")
    public String url;
}
