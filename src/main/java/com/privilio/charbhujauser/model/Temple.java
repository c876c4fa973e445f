/*
 * One temple place from JSON. Its latitude and longitude are kept as strings, so they must be
 * parsed to numbers before being used as coordinates.
 */
package com.privilio.charbhujauser.model;

import com.google.gson.annotations.SerializedName;

public class Temple {

    @SerializedName("id")
    public int id;

    @SerializedName("title")
    public String title;

    @SerializedName("image")
    public String image;

    @SerializedName("latitude")
    public String latitude;

    @SerializedName("longitude")
    public String longitude;
}
