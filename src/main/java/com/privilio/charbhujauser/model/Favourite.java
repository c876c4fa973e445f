/*
 * Holds a list of FetchCommonDetails entries; it declares no JSON key names.
 */
package com.privilio.charbhujauser.model;

import java.util.ArrayList;

public class Favourite{

    public ArrayList<FetchCommonDetails> favouritesList;

}
