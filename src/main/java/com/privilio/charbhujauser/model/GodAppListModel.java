/*
 * One page of GodAppModel entries from the "result" array, with the server's total. The list is
 * private and is reached through its getter and setter. lastProductId has no annotation.
 */
package com.privilio.charbhujauser.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GodAppListModel {

    @SerializedName("total")
    public int total;
    public int lastProductId;

    @SerializedName("result")
    private ArrayList<GodAppModel> godAppModelArrayList;

    public ArrayList<GodAppModel> getGodAppModelArrayList() {
        return godAppModelArrayList;
    }

    public void setGodAppModelArrayList(ArrayList<GodAppModel> godAppModelArrayList) {
        this.godAppModelArrayList = godAppModelArrayList;
    }
}
