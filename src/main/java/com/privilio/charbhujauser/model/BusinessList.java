/*
 * Gson fills one page of business entries from the "result" array, along with the server's total.
 * lastProductId has no annotation, so by default Gson maps it by its field name. The list is
 * private and is reached only through its getter and setter.
 */
package com.privilio.charbhujauser.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BusinessList {

    @SerializedName("result")
    private ArrayList<BusinessModel> businessModelArrayList;
    @SerializedName("total")
    public int total;
    public int lastProductId;

    public ArrayList<BusinessModel> getBusinessModelArrayList() {
        return businessModelArrayList;
    }

    public void setBusinessModelArrayList(ArrayList<BusinessModel> businessModelArrayList) {
        this.businessModelArrayList = businessModelArrayList;
    }
}
