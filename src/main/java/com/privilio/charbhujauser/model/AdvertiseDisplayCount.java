/*
 * Carries one advertisement count, set through the constructor and kept in a public, mutable
 * field.
 */
package com.privilio.charbhujauser.model;

public class AdvertiseDisplayCount {

    public int advertiseCount = 0;

    public AdvertiseDisplayCount(int advertiseCount) {
        this.advertiseCount = advertiseCount;
    }
}
