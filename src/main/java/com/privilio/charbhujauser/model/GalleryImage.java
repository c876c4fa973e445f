/*
 * One gallery picture from JSON: its id, the image address and its medium and large variants.
 */
package com.privilio.charbhujauser.model;

import com.google.gson.annotations.SerializedName;

public class GalleryImage {

    @SerializedName("id")
    public int id;

    @SerializedName("image")
    public String image;

    @SerializedName("med")
    public String med;

    @SerializedName("large")
    public String large;

}
