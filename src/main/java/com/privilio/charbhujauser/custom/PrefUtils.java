package com.privilio.charbhujauser.custom;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.privilio.charbhujauser.model.Advertise;
import com.privilio.charbhujauser.model.AdvertiseDisplayCount;
import com.privilio.charbhujauser.model.BusinessList;
import com.privilio.charbhujauser.model.Favourite;
import com.privilio.charbhujauser.model.FeedList;
import com.privilio.charbhujauser.model.FetchCommonList;
import com.privilio.charbhujauser.model.GalleryList;

/**
 * Each setter/getter pair stores one object in its own ComplexPreferences file under one fixed
 * key; 0 is Context.MODE_PRIVATE. The file name and key are the only link to data already saved on
 * a device, so renaming either makes the getter stop finding earlier values. Several pairs share a
 * model type and are kept apart only by these names.
 */
public class PrefUtils {

    /**
     * Darshan data is stored under "state_list" and "state_list_value"; getDarshanList must use
     * exactly the same pair.
     */
    public static void setDarshanList(FetchCommonList currentUser, Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "state_list",
                        0);
        complexPreferences.putObject("state_list_value", currentUser);
        complexPreferences.commit();
    }

    /**
     * Returns whatever ComplexPreferences gives for this key; this class supplies no default
     * object when nothing was saved.
     */
    public static FetchCommonList getDarshanList(Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "state_list",
                        0);
        FetchCommonList currentUser =
                complexPreferences.getObject("state_list_value", FetchCommonList.class);
        return currentUser;
    }


    /**
     * The file is "statesWish_list" but the key is "statewish_list_value"; case and plural differ,
     * and both must be copied exactly into the getter.
     */
    public static void setWishList(FetchCommonList currentUser, Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "statesWish_list",
                        0);
        complexPreferences.putObject("statewish_list_value", currentUser);
        complexPreferences.commit();
    }

    public static FetchCommonList getWishList(Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "statesWish_list",
                        0);
        FetchCommonList currentUser =
                complexPreferences.getObject("statewish_list_value", FetchCommonList.class);
        return currentUser;
    }

    /**
     * Darshan, wish, suvichar, festival, message, other-info, aarti, about-us, news and magazine
     * all store FetchCommonList; only the file name keeps these caches apart.
     */
    public static void setSuvicharList(FetchCommonList currentUser, Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "statesuvichar_list",
                        0);
        complexPreferences.putObject("statesuvichar_list_value", currentUser);
        complexPreferences.commit();
    }

    public static FetchCommonList getSuvicharList(Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "statesuvichar_list",
                        0);
        FetchCommonList currentUser =
                complexPreferences.getObject("statesuvichar_list_value", FetchCommonList.class);
        return currentUser;
    }

    /**
     * Temple and feed lists share the FeedList type; "statetemp_list" and "statetempf_list" differ
     * by one letter and must stay distinct, or one list overwrites the other.
     */
    public static void setTempleList(FeedList currentUser, Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "statetemp_list",
                        0);
        complexPreferences.putObject("statetemp_list_value", currentUser);
        complexPreferences.commit();
    }

    public static FeedList getTempleList(Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "statetemp_list",
                        0);
        FeedList currentUser =
                complexPreferences.getObject("statetemp_list_value", FeedList.class);
        return currentUser;
    }

    public static void setFeedList(FeedList currentUser, Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "statetempf_list",
                        0);
        complexPreferences.putObject("statetempf_list_value", currentUser);
        complexPreferences.commit();
    }

    public static FeedList getFeedList(Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "statetempf_list",
                        0);
        FeedList currentUser =
                complexPreferences.getObject("statetempf_list_value", FeedList.class);
        return currentUser;
    }

    /**
     * File name "statetempfb_list" and key "statebusiness_list_value" follow no shared pattern;
     * reads work only with this exact pair.
     */
    public static void setBusinessList(BusinessList currentUser, Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "statetempfb_list",
                        0);
        complexPreferences.putObject("statebusiness_list_value", currentUser);
        complexPreferences.commit();
    }

    public static BusinessList getBusinessList(Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "statetempfb_list",
                        0);
        BusinessList currentUser =
                complexPreferences.getObject("statebusiness_list_value", BusinessList.class);
        return currentUser;
    }

    /**
     * "statefes_list" and the message list's "statefesm_list" differ only by the trailing m; the
     * favourite files "favouritefes_prefs" and "favouritefesm_prefs" follow the same split.
     */
    public static void setFestivalList(FetchCommonList currentUser, Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "statefes_list",
                        0);
        complexPreferences.putObject("statefes_list_value", currentUser);
        complexPreferences.commit();
    }

    public static FetchCommonList getFestivalList(Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "statefes_list",
                        0);
        FetchCommonList currentUser =
                complexPreferences.getObject("statefes_list_value", FetchCommonList.class);
        return currentUser;
    }

    public static void setMessageList(FetchCommonList currentUser, Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "statefesm_list",
                        0);
        complexPreferences.putObject("statefesm_list_value", currentUser);
        complexPreferences.commit();
    }

    public static FetchCommonList getMessageList(Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "statefesm_list",
                        0);
        FetchCommonList currentUser =
                complexPreferences.getObject("statefesm_list_value", FetchCommonList.class);
        return currentUser;
    }

    public static void setOtherInfoList(FetchCommonList currentUser, Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "stateinfo_list",
                        0);
        complexPreferences.putObject("stateinfo_list_value", currentUser);
        complexPreferences.commit();
    }

    public static FetchCommonList getOtherInfoList(Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "stateinfo_list",
                        0);
        FetchCommonList currentUser =
                complexPreferences.getObject("stateinfo_list_value", FetchCommonList.class);
        return currentUser;
    }

    public static void setAartiList(FetchCommonList currentUser, Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "stateaarti123_list",
                        0);
        complexPreferences.putObject("stateaarti123_list_value", currentUser);
        complexPreferences.commit();
    }

    public static FetchCommonList getAartiList(Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "stateaarti123_list",
                        0);
        FetchCommonList currentUser =
                complexPreferences.getObject("stateaarti123_list_value", FetchCommonList.class);
        return currentUser;
    }

    /**
     * About-us data goes to "stateaarti1234_list", which differs from the aarti list's
     * "stateaarti123_list" only by the final 4; the two must never be merged.
     */
    public static void setAboutUs(FetchCommonList currentUser, Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "stateaarti1234_list",
                        0);
        complexPreferences.putObject("stateaarti1234_list_value", currentUser);
        complexPreferences.commit();
    }

    public static FetchCommonList getAboutUs(Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "stateaarti1234_list",
                        0);
        FetchCommonList currentUser =
                complexPreferences.getObject("stateaarti1234_list_value", FetchCommonList.class);
        return currentUser;
    }

    public static void setNewsList(FetchCommonList currentUser, Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "statenews_list",
                        0);
        complexPreferences.putObject("statenews_list_value", currentUser);
        complexPreferences.commit();
    }

    public static FetchCommonList getNewsList(Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "statenews_list",
                        0);
        FetchCommonList currentUser =
                complexPreferences.getObject("statenews_list_value", FetchCommonList.class);
        return currentUser;
    }

    public static void setMagazineList(FetchCommonList currentUser, Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "statemagazine_list",
                        0);
        complexPreferences.putObject("statemagazine_list_value", currentUser);
        complexPreferences.commit();
    }

    public static FetchCommonList getMagazineList(Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "statemagazine_list",
                        0);
        FetchCommonList currentUser =
                complexPreferences.getObject("statemagazine_list_value", FetchCommonList.class);
        return currentUser;
    }

    public static void setGalleryList(GalleryList currentUser, Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "gallery_list",
                        0);
        complexPreferences.putObject("gallery_list_value", currentUser);
        complexPreferences.commit();
    }

    public static GalleryList getGalleryList(Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "gallery_list",
                        0);
        GalleryList currentUser =
                complexPreferences.getObject("gallery_list_value", GalleryList.class);
        return currentUser;
    }

    /**
     * Every favourites section uses the same Favourite type with its own file, so saving one
     * section's favourites leaves the other sections' files untouched.
     */
    public static void setFavourites(Favourite currentUser, Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "favourite_prefs",
                        0);
        complexPreferences.putObject("favourite_prefs_value", currentUser);
        complexPreferences.commit();
    }

    /**
     * Spelled "Favorites" while the setter is "setFavourites"; both address "favourite_prefs" and
     * "favourite_prefs_value".
     */
    public static Favourite getFavorites(Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "favourite_prefs",
                        0);
        Favourite currentUser =
                complexPreferences.getObject("favourite_prefs_value", Favourite.class);
        return currentUser;
    }

    public static void setFavouriteFestival(Favourite currentUser, Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "favouritefes_prefs",
                        0);
        complexPreferences.putObject("favouritefes_prefs_value", currentUser);
        complexPreferences.commit();
    }

    public static Favourite getFavoriteFestival(Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "favouritefes_prefs",
                        0);
        Favourite currentUser =
                complexPreferences.getObject("favouritefes_prefs_value", Favourite.class);
        return currentUser;
    }

    public static void setFavouriteMessage(Favourite currentUser, Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "favouritefesm_prefs",
                        0);
        complexPreferences.putObject("favouritefesm_prefs_value", currentUser);
        complexPreferences.commit();
    }

    public static Favourite getFavouriteMessage(Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "favouritefesm_prefs",
                        0);
        Favourite currentUser =
                complexPreferences.getObject("favouritefesm_prefs_value", Favourite.class);
        return currentUser;
    }

    public static void setFavouriteNews(Favourite currentUser, Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "favouritenews_prefs",
                        0);
        complexPreferences.putObject("favouritenews_prefs_value", currentUser);
        complexPreferences.commit();
    }

    public static Favourite getFavoriteNews(Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "favouritenews_prefs",
                        0);
        Favourite currentUser =
                complexPreferences.getObject("favouritenews_prefs_value", Favourite.class);
        return currentUser;
    }

    public static void setFavouriteAarti(Favourite currentUser, Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "favouriteaarti_prefs",
                        0);
        complexPreferences.putObject("favouriteaarti_prefs_value", currentUser);
        complexPreferences.commit();
    }

    public static Favourite getFavoriteAarti(Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "favouriteaarti_prefs",
                        0);
        Favourite currentUser =
                complexPreferences.getObject("favouriteaarti_prefs_value", Favourite.class);
        return currentUser;
    }

    public static void setFavouritesOtherInfo(Favourite currentUser, Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "favouriteother_prefs",
                        0);
        complexPreferences.putObject("favouriteother_prefs_value", currentUser);
        complexPreferences.commit();
    }

    public static Favourite getFavoritesOtherInfo(Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "favouriteother_prefs",
                        0);
        Favourite currentUser =
                complexPreferences.getObject("favouriteother_prefs_value", Favourite.class);
        return currentUser;
    }

    public static void setFavouritesMagazine(Favourite currentUser, Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "favouritemagazine_prefs",
                        0);
        complexPreferences.putObject("favouritemagazine_prefs_value", currentUser);
        complexPreferences.commit();
    }

    public static Favourite getFavoritesMagazine(Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "favouritemagazine_prefs",
                        0);
        Favourite currentUser =
                complexPreferences.getObject("favouritemagazine_prefs_value", Favourite.class);
        return currentUser;
    }

    public static void setFavouritesSuvichar(Favourite currentUser, Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "favouritesuvichar_prefs",
                        0);
        complexPreferences.putObject("favouritesuvichar_prefs_value", currentUser);
        complexPreferences.commit();
    }

    public static Favourite getFavoritesSuvichar(Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "favouritesuvichar_prefs",
                        0);
        Favourite currentUser =
                complexPreferences.getObject("favouritesuvichar_prefs_value", Favourite.class);
        return currentUser;
    }

    public static void setFavouritesWish(Favourite currentUser, Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "favouritewish_prefs",
                        0);
        complexPreferences.putObject("favouritewish_prefs_value", currentUser);
        complexPreferences.commit();
    }

    public static Favourite getFavoritesWish(Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "favouritewish_prefs",
                        0);
        Favourite currentUser =
                complexPreferences.getObject("favouritewish_prefs_value", Favourite.class);
        return currentUser;
    }

    /**
     * Kept as a plain string in the default SharedPreferences file, not in a ComplexPreferences
     * file. apply() updates the in-memory value at once and writes to disk in the background, so a
     * following getNotificationId already sees it.
     */
    public static void setNotificationId(String notificationId, Context ctx) {
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("notification", notificationId);
        editor.apply();
    }

    /**
     * Returns "" when no id has been stored.
     */
    public static String getNotificationId(Context ctx) {
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(ctx);
        return preferences.getString("notification", "");
    }

    /**
     * This AdvertiseDisplayCount object and the int counter under "advertise" are stored
     * separately; nothing here keeps the two in step.
     */
    public static void setAdvertiseCount(AdvertiseDisplayCount currentUser, Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "ad_prefs",
                        0);
        complexPreferences.putObject("ad_value", currentUser);
        complexPreferences.commit();
    }

    public static AdvertiseDisplayCount getAdvertiseCount(Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "ad_prefs",
                        0);
        AdvertiseDisplayCount currentUser =
                complexPreferences.getObject("ad_value", AdvertiseDisplayCount.class);
        return currentUser;
    }


    /**
     * Shares the default preferences file with "notification", so the keys must differ. Write this
     * key only with putInt, because getInt on a value of another type throws ClassCastException.
     */
    public static void setAdCounter(int number, Context ctx) {
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("advertise", number);
        editor.apply();
    }

    /**
     * Returns 0 before the first setAdCounter call.
     */
    public static int getAdCounter(Context ctx) {
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(ctx);
        return preferences.getInt("advertise", 0);
    }

    /**
     * The Advertise object lives under "user_language_pref"; setAdvertise, clearAdvertise and
     * getAdvertise must name the same file and key, or a cleared advert could still be read.
     */
    public static void setAdvertise(Advertise currentUser, Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "user_language_pref",
                        0);
        complexPreferences.putObject("user_language_pref_value", currentUser);
        complexPreferences.commit();
    }

    /**
     * Calls clearObject on the file setAdvertise writes, then commits the same way the setters do.
     */
    public static void clearAdvertise(Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "user_language_pref",
                        0);
        complexPreferences.clearObject();
        complexPreferences.commit();
    }

    public static Advertise getAdvertise(Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "user_language_pref",
                        0);
        Advertise currentUser =
                complexPreferences.getObject("user_language_pref_value", Advertise.class);
        return currentUser;
    }

}
