/*
 * Gson fills the list of gallery pictures from the JSON "result" array.
 */
package com.privilio.charbhujauser.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GalleryList {

    @SerializedName("result")
    public ArrayList<GalleryImage> galleryImageArrayList;
}
