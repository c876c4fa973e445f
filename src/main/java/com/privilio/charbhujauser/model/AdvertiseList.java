/*
 * Gson maps a JSON reply onto a flag saying whether ads are available and the list of Advertise
 * entries under "advertises".
 */
package com.privilio.charbhujauser.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AdvertiseList {

    @SerializedName("ads_available")
    public boolean isAdvertiseAvailable;
    @SerializedName("advertises")
    public ArrayList<Advertise> advertiseArrayList;
}
