/*
 * Holds the HTTP addresses of the server scripts the app calls. Apart from BASE_URL_NEW, every
 * address lies under the path held in BASE_URL. Addresses ending in ?page= are paged lists, and a
 * page number is joined onto the end. The others are complete as written. Several content kinds,
 * such as festivals, messages, aarti, news, other info and magazines, each have a list script, a
 * description script and a like and unlike pair.
 */
package com.privilio.charbhujauser.model;

public class AppConstants {


    public static final String BASE_URL_NEW = "";

    /**
     * These two have no ?page= suffix, unlike the list addresses below.
     */
    public static final String GET_VIDEOS = "http://api.example/god_app6_api/video.php";
    public static final String GET_AUDIOS = "http://api.example/god_app6_api/audio.php";

    /**
     * Paged list: appending the page number gives the full address, so FESTIVAL + 3 ends in
     * fetch_festival.php?page=3. The description, like and unlike scripts that follow take no
     * query string.
     */
    public static final String FESTIVAL = "http://api.example/god_app6_api/fetch_festival.php?page=";
    public static final String FESTIVAL_DES = "http://api.example/god_app6_api/festival_des.php";
    public static final String LIKE_FESTIVAL = "http://api.example/god_app6_api/like_festival.php";
    public static final String UNLIKE_FESTIVAL = "http://api.example/god_app6_api/unlike_festival.php";


    /**
     * Messages also have an add script, followed by the same list, description, like and unlike
     * set as festivals.
     */
    public static final String ADD_MESSAGE = "http://api.example/god_app6_api/add_message.php";
    public static final String FETCH_MESSAGE = "http://api.example/god_app6_api/fetch_messages.php?page=";
    public static final String MESSAGE_DES = "http://api.example/god_app6_api/message_des.php";
    public static final String LIKE_MESSAGE = "http://api.example/god_app6_api/like_message.php";
    public static final String UNLIKE_MESSAGE = "http://api.example/god_app6_api/unlike_message.php";

    public static final String FEEDS = "http://api.example/god_app6_api/Feeds.php";

    public static final String AARTI = "http://api.example/god_app6_api/fetch_aarti.php?page=";
    public static final String AARTI_DES = "http://api.example/god_app6_api/aarti_des.php";
    public static final String LIKE_AARTI = "http://api.example/god_app6_api/like_aarti.php";
    public static final String UNLIKE_AARTI = "http://api.example/god_app6_api/unlike_aarti.php";

    /**
     * Wishes and suvichar have a paged list and a like and unlike pair, but no description script.
     */
    public static final String FETCH_WISHES = "http://api.example/god_app6_api/fetch_wishes.php?page=";
    public static final String LIKE_WISH = "http://api.example/god_app6_api/like_wish.php";
    public static final String UNLIKE_WISH = "http://api.example/god_app6_api/unlike_wish.php";

    public static final String FETCH_SUVICHAR = "http://api.example/god_app6_api/fetch_suvichar.php?page=";
    public static final String LIKE_SUVICHAR = "http://api.example/god_app6_api/like_suvichar.php";
    public static final String UNLIKE_SUVICHAR = "http://api.example/god_app6_api/unlike_suvichar.php";

    /**
     * The like and unlike scripts grouped with business here are the darshan ones.
     */
    public static final String ADD_BUSINESS = "http://api.example/god_app6_api/add_business.php";
    public static final String FETCH_BUSINESS = "http://api.example/god_app6_api/fetch_business.php?page=";
    public static final String LIKE_DARSHAN = "http://api.example/god_app6_api/like_darshan.php";
    public static final String UNLIKE_DARSHAN = "http://api.example/god_app6_api/unlike_darshan.php";

    public static final String NEWS = "http://api.example/god_app6_api/fetch_news.php?page=";
    public static final String NEWS_DES = "http://api.example/god_app6_api/news_des.php";
    public static final String LIKE_NEWS = "http://api.example/god_app6_api/like_news.php";
    public static final String UNLIKE_NEWS = "http://api.example/god_app6_api/unlike_news.php";

    public static final String OTHER_INFO = "http://api.example/god_app6_api/fetch_other_info.php?page=";
    public static final String OTHER_DES = "http://api.example/god_app6_api/other_des.php";
    public static final String LIKE_OTHER_INFO = "http://api.example/god_app6_api/like_other_info.php";
    public static final String UNLIKE_OTHER_INFO = "http://api.example/god_app6_api/unlike_other_info.php";

    /**
     * About-us has a paged list and a description script but no like or unlike pair.
     */
    public static final String ABOUT_US = "http://api.example/god_app6_api/fetch_about_us.php?page=";
    public static final String ABOUT_DES = "http://api.example/god_app6_api/about_des.php";

    public static final String MAGAZINE_DES = "http://api.example/god_app6_api/magazine_des.php";
    public static final String FETCH_MAGAZINE = "http://api.example/god_app6_api/fetch_magazines.php?page=";
    public static final String LIKE_MAGAZINE = "http://api.example/god_app6_api/like_magazine.php";
    public static final String UNLIKE_MAGAZINE = "http://api.example/god_app6_api/unlike_magazine.php";

    /**
     * Common prefix of every address in this class except BASE_URL_NEW.
     */
    public static final String BASE_URL = "http://api.example/god_app6_api/";

    public static final String GALLERY = "http://api.example/god_app6_api/gallery.php";

    public static final String CONTACT_US = "http://api.example/god_app6_api/contact_us.php";

    public static final String TEMPLES = "http://api.example/god_app6_api/temple_places.php";

    /**
     * The only address that sits in a subfolder below the base path.
     */
    public static final String SEND_NEWS_PUSH = "http://api.example/god_app6_api/firebase/send_news_push.php";
    /**
     * Paged in the same way as the other ?page= lists.
     */
    public static final String DAILY_DARSHAN_NEW = "http://api.example/god_app6_api/daily_darshan_pagination.php?page=";
    public static final String FETCH_CATEGORIES = "http://api.example/god_app6_api/fetch_category.php";
}
