/*
 * Gson fills the private fields from the keys named in SerializedName, which are also the keys
 * NewBusinessDirectory posts, and the getters expose them; med and large are public and read
 * directly. Gson sets the fields by reflection, so the class needs no setters or constructor.
 */
package com.privilio.charbhujauser.model;

import com.google.gson.annotations.SerializedName;

/**
 * One business of the directory; a key missing from the response reads as null.
 */
public class BusinessModel {

    @SerializedName("name")
    private String name;
    @SerializedName("profession")
    private String profession;
    /**
     * The JSON key about fills the field aboutComapny and its getter; the annotation, not the
     * field name, decides the key.
     */
    @SerializedName("about")
    private String aboutComapny;
    @SerializedName("address")
    private String address;
    @SerializedName("area")
    private String area;
    @SerializedName("city")
    private String city;
    @SerializedName("state")
    private String state;
    @SerializedName("pincode")
    private String pincode;
    @SerializedName("email")
    private String email;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("website")
    private String website;
    @SerializedName("image")
    private String image;

    /**
     * These two have no getters; callers read them directly.
     */
    @SerializedName("med")
    public String med;
    @SerializedName("large")
    public String large;

    public String getName() {
        return name;
    }

    public String getProfession() {
        return profession;
    }

    public String getAboutComapny() {
        return aboutComapny;
    }

    public String getAddress() {
        return address;
    }

    public String getArea() {
        return area;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getPincode() {
        return pincode;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getWebsite() {
        return website;
    }

    public String getImage() {
        return image;
    }
}
