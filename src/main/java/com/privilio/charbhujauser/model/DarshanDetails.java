package com.privilio.charbhujauser.model;

/**
 * Darshan Details which contains Columns of Darshan title , image  And Number of likes
 */

public class DarshanDetails  {

    /**
     * Image is held as an int, unlike the String image fields elsewhere here.
     */
    public int darshanImage;
    public String darshanTitle;
    public String noOfLikes;

}
