/*
 * Gson fills the temple places from the JSON "result" array.
 */
package com.privilio.charbhujauser.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TempleList {

    @SerializedName("result")
    public ArrayList<Temple> templeArrayList;
}
