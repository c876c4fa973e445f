/*
 * One page of FetchCommonDetails results with the server's total and a counter kept as text;
 * lastProductId has no JSON key of its own.
 */
package com.privilio.charbhujauser.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FetchCommonList {

    @SerializedName("total")
    public int total;
    public int lastProductId;
    @SerializedName("counter")
    public String counter;

    @SerializedName("result")
    public ArrayList<FetchCommonDetails> fetchCommonDetailsArrayList;

}
