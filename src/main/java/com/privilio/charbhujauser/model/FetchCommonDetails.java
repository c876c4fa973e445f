/*
 * Shared item shape for the list replies. Gson fills the id, title, description, image, three
 * image sizes, like count and date from JSON keys of the same names. isFavourite has no annotation
 * and is set inside the app.
 */
package com.privilio.charbhujauser.model;

import com.google.gson.annotations.SerializedName;

/**
 * Common Details which contains Columns of Darshan Id, title , description , image
 * not Necessarily
 */

public class FetchCommonDetails {

    @SerializedName("id")
    public int id;
    @SerializedName("title")
    public String title;
    @SerializedName("description")
    public String description;
    @SerializedName("image")
    public String image;

    @SerializedName("thumb")
    public String thumb;
    @SerializedName("med")
    public String med;
    @SerializedName("large")
    public String large;

    /**
     * The like count is kept as text, so any counting or comparison must parse it first.
     */
    @SerializedName("likes")
    public String likes;
    @SerializedName("date")
    public String date;

    //Internal
    public boolean isFavourite;

}
