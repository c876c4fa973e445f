/*
 * Keeps the app's fetched lists, favourites, advertise data and two small values on the device
 * between runs. Most values go through ComplexPreferences. Each setter opens a private named file,
 * puts one model object under a fixed key and commits. The matching getter opens the same file and
 * reads that key back as the model class it names. The notification id and an ad counter instead
 * sit in the default SharedPreferences. The class itself holds no state: every call asks for its
 * file again, so setters and getters may be called in any order and from any screen that has a
 * Context.
 */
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
 * Each setter/getter pair stores one object in its own private ComplexPreferences file under one
 * fixed key. The file name and key are the only link to data already saved on
 * a device, so renaming either makes the getter stop finding earlier values. Several pairs share a
 * model type and are kept apart only by these names.
 */
public class PrefUtils {

    /**
     * Saves the darshan list. The file name and key here are read only by getDarshanList, so the
     * two methods must change together or not at all.
     */
    public static void setDarshanList(FetchCommonList fetchCommonList, Context ctx) {
        // A handle is fetched fresh on each call instead of being cached in a static field.
        // MODE_PRIVATE keeps the file readable only by this app.
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "state_list",
                        Context.MODE_PRIVATE);
        // The object goes under a key no other method in this class uses, so writing it leaves
        // every other cached list untouched.
        complexPreferences.putObject("state_list_value", fetchCommonList);
        // commit comes after putObject in every setter here. The value that was just put is the
        // one the getter will later find.
        complexPreferences.commit();
    }

    /**
     * Reads the darshan list with FetchCommonList.class as the target type, which matches what
     * setDarshanList stores. What comes back before any save is up to
     * ComplexPreferences.getObject, so callers should be ready for an empty result.
     */
    public static FetchCommonList getDarshanList(Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "state_list",
                        Context.MODE_PRIVATE);
        return complexPreferences.getObject("state_list_value", FetchCommonList.class);
    }


    /**
     * Saves the wish list. The file "statesWish_list" has a capital W while the key
     * "statewish_list_value" does not, so copying one name to make the other would miss the data
     * already saved.
     */
    public static void setWishList(FetchCommonList fetchCommonList, Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "statesWish_list",
                        Context.MODE_PRIVATE);
        complexPreferences.putObject("statewish_list_value", fetchCommonList);
        complexPreferences.commit();
    }

    /**
     * Reads the wish list back as FetchCommonList. Darshan, suvichar, festival and several other
     * lists share this type, so a wrong file or key would load another list with no error.
     */
    public static FetchCommonList getWishList(Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "statesWish_list",
                        Context.MODE_PRIVATE);
        return complexPreferences.getObject("statewish_list_value", FetchCommonList.class);
    }

    /**
     * Saves the suvichar list. Its file and key share the "statesuvichar" stem, unlike the wish
     * pair.
     */
    public static void setSuvicharList(FetchCommonList fetchCommonList, Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "statesuvichar_list",
                        Context.MODE_PRIVATE);
        complexPreferences.putObject("statesuvichar_list_value", fetchCommonList);
        complexPreferences.commit();
    }

    /**
     * Reads the suvichar list from the same file and key its setter writes.
     */
    public static FetchCommonList getSuvicharList(Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "statesuvichar_list",
                        Context.MODE_PRIVATE);
        return complexPreferences.getObject("statesuvichar_list_value", FetchCommonList.class);
    }

    /**
     * Saves the temple list as a FeedList, not a FetchCommonList. getTempleList must therefore ask
     * for FeedList.class.
     */
    public static void setTempleList(FeedList feedList, Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "statetemp_list",
                        Context.MODE_PRIVATE);
        complexPreferences.putObject("statetemp_list_value", feedList);
        complexPreferences.commit();
    }

    /**
     * Reads the temple list as FeedList from "statetemp_list".
     */
    public static FeedList getTempleList(Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "statetemp_list",
                        Context.MODE_PRIVATE);
        return complexPreferences.getObject("statetemp_list_value", FeedList.class);
    }

    /**
     * Saves the feed list, also a FeedList. Its file "statetempf_list" differs from the temple
     * file "statetemp_list" by one letter, and that letter alone keeps the two lists from
     * overwriting each other.
     */
    public static void setFeedList(FeedList feedList, Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "statetempf_list",
                        Context.MODE_PRIVATE);
        complexPreferences.putObject("statetempf_list_value", feedList);
        complexPreferences.commit();
    }

    /**
     * Reads the feed list. Dropping the "f" from the file name would return the temple list
     * instead.
     */
    public static FeedList getFeedList(Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "statetempf_list",
                        Context.MODE_PRIVATE);
        return complexPreferences.getObject("statetempf_list_value", FeedList.class);
    }

    /**
     * Saves the business list. The file "statetempfb_list" and the key "statebusiness_list_value"
     * do not share a stem, so both must be kept exactly as written.
     */
    public static void setBusinessList(BusinessList businessList, Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "statetempfb_list",
                        Context.MODE_PRIVATE);
        complexPreferences.putObject("statebusiness_list_value", businessList);
        complexPreferences.commit();
    }

    /**
     * Reads the business list as BusinessList using the same unmatched file and key pair as its
     * setter.
     */
    public static BusinessList getBusinessList(Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "statetempfb_list",
                        Context.MODE_PRIVATE);
        return complexPreferences.getObject("statebusiness_list_value", BusinessList.class);
    }

    /**
     * Saves the festival list under the "statefes" file and key.
     */
    public static void setFestivalList(FetchCommonList fetchCommonList, Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "statefes_list",
                        Context.MODE_PRIVATE);
        complexPreferences.putObject("statefes_list_value", fetchCommonList);
        complexPreferences.commit();
    }

    /**
     * Reads the festival list as FetchCommonList.
     */
    public static FetchCommonList getFestivalList(Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "statefes_list",
                        Context.MODE_PRIVATE);
        return complexPreferences.getObject("statefes_list_value", FetchCommonList.class);
    }

    /**
     * Saves the message list in "statefesm_list", one letter away from the festival file, which is
     * enough to keep the two apart.
     */
    public static void setMessageList(FetchCommonList fetchCommonList, Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "statefesm_list",
                        Context.MODE_PRIVATE);
        complexPreferences.putObject("statefesm_list_value", fetchCommonList);
        complexPreferences.commit();
    }

    /**
     * Reads the message list back from its own file, never the festival one.
     */
    public static FetchCommonList getMessageList(Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "statefesm_list",
                        Context.MODE_PRIVATE);
        return complexPreferences.getObject("statefesm_list_value", FetchCommonList.class);
    }

    /**
     * Saves the other-info list in "stateinfo_list".
     */
    public static void setOtherInfoList(FetchCommonList fetchCommonList, Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "stateinfo_list",
                        Context.MODE_PRIVATE);
        complexPreferences.putObject("stateinfo_list_value", fetchCommonList);
        complexPreferences.commit();
    }

    /**
     * Reads the other-info list as FetchCommonList.
     */
    public static FetchCommonList getOtherInfoList(Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "stateinfo_list",
                        Context.MODE_PRIVATE);
        return complexPreferences.getObject("stateinfo_list_value", FetchCommonList.class);
    }

    /**
     * Saves the aarti list in "stateaarti123_list"; the digits are part of the stored name.
     */
    public static void setAartiList(FetchCommonList fetchCommonList, Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "stateaarti123_list",
                        Context.MODE_PRIVATE);
        complexPreferences.putObject("stateaarti123_list_value", fetchCommonList);
        complexPreferences.commit();
    }

    /**
     * Reads the aarti list from "stateaarti123_list" with its matching key.
     */
    public static FetchCommonList getAartiList(Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "stateaarti123_list",
                        Context.MODE_PRIVATE);
        return complexPreferences.getObject("stateaarti123_list_value", FetchCommonList.class);
    }

    /**
     * Saves the about-us data. Its file "stateaarti1234_list" differs from the aarti file only by
     * the trailing 4, so dropping that digit would mix the two.
     */
    public static void setAboutUs(FetchCommonList fetchCommonList, Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "stateaarti1234_list",
                        Context.MODE_PRIVATE);
        complexPreferences.putObject("stateaarti1234_list_value", fetchCommonList);
        complexPreferences.commit();
    }

    /**
     * Reads the about-us data from the "1234" file and key, not from the aarti pair.
     */
    public static FetchCommonList getAboutUs(Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "stateaarti1234_list",
                        Context.MODE_PRIVATE);
        return complexPreferences.getObject("stateaarti1234_list_value", FetchCommonList.class);
    }

    /**
     * Saves the news list in "statenews_list".
     */
    public static void setNewsList(FetchCommonList fetchCommonList, Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "statenews_list",
                        Context.MODE_PRIVATE);
        complexPreferences.putObject("statenews_list_value", fetchCommonList);
        complexPreferences.commit();
    }

    /**
     * Reads the news list as FetchCommonList.
     */
    public static FetchCommonList getNewsList(Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "statenews_list",
                        Context.MODE_PRIVATE);
        return complexPreferences.getObject("statenews_list_value", FetchCommonList.class);
    }

    /**
     * Saves the magazine list in "statemagazine_list".
     */
    public static void setMagazineList(FetchCommonList fetchCommonList, Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "statemagazine_list",
                        Context.MODE_PRIVATE);
        complexPreferences.putObject("statemagazine_list_value", fetchCommonList);
        complexPreferences.commit();
    }

    /**
     * Reads the magazine list from the same file and key.
     */
    public static FetchCommonList getMagazineList(Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "statemagazine_list",
                        Context.MODE_PRIVATE);
        return complexPreferences.getObject("statemagazine_list_value", FetchCommonList.class);
    }

    /**
     * Saves the gallery list as its own GalleryList type.
     */
    public static void setGalleryList(GalleryList galleryList, Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "gallery_list",
                        Context.MODE_PRIVATE);
        complexPreferences.putObject("gallery_list_value", galleryList);
        complexPreferences.commit();
    }

    /**
     * Reads the gallery list. The class token must be GalleryList.class to match what was stored.
     */
    public static GalleryList getGalleryList(Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "gallery_list",
                        Context.MODE_PRIVATE);
        return complexPreferences.getObject("gallery_list_value", GalleryList.class);
    }

    /**
     * Saves the general favourites as a Favourite in "favourite_prefs". Every other favourites
     * pair below uses the same type in its own file.
     */
    public static void setFavourites(Favourite favourite, Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "favourite_prefs",
                        Context.MODE_PRIVATE);
        complexPreferences.putObject("favourite_prefs_value", favourite);
        complexPreferences.commit();
    }

    /**
     * Reads the favourites saved by setFavourites. The different spelling in the method name does
     * not matter, since the file and key match.
     */
    public static Favourite getFavorites(Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "favourite_prefs",
                        Context.MODE_PRIVATE);
        return complexPreferences.getObject("favourite_prefs_value", Favourite.class);
    }

    /**
     * Saves festival favourites in "favouritefes_prefs", apart from the general favourites.
     */
    public static void setFavouriteFestival(Favourite favourite, Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "favouritefes_prefs",
                        Context.MODE_PRIVATE);
        complexPreferences.putObject("favouritefes_prefs_value", favourite);
        complexPreferences.commit();
    }

    /**
     * Reads festival favourites from the file its setter writes.
     */
    public static Favourite getFavoriteFestival(Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "favouritefes_prefs",
                        Context.MODE_PRIVATE);
        return complexPreferences.getObject("favouritefes_prefs_value", Favourite.class);
    }

    /**
     * Saves message favourites in "favouritefesm_prefs", one letter from the festival favourites
     * file.
     */
    public static void setFavouriteMessage(Favourite favourite, Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "favouritefesm_prefs",
                        Context.MODE_PRIVATE);
        complexPreferences.putObject("favouritefesm_prefs_value", favourite);
        complexPreferences.commit();
    }

    /**
     * Reads message favourites as Favourite.
     */
    public static Favourite getFavouriteMessage(Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "favouritefesm_prefs",
                        Context.MODE_PRIVATE);
        return complexPreferences.getObject("favouritefesm_prefs_value", Favourite.class);
    }

    /**
     * Saves news favourites in "favouritenews_prefs".
     */
    public static void setFavouriteNews(Favourite favourite, Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "favouritenews_prefs",
                        Context.MODE_PRIVATE);
        complexPreferences.putObject("favouritenews_prefs_value", favourite);
        complexPreferences.commit();
    }

    /**
     * Reads news favourites from the same file and key.
     */
    public static Favourite getFavoriteNews(Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "favouritenews_prefs",
                        Context.MODE_PRIVATE);
        return complexPreferences.getObject("favouritenews_prefs_value", Favourite.class);
    }

    /**
     * Saves aarti favourites in "favouriteaarti_prefs".
     */
    public static void setFavouriteAarti(Favourite favourite, Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "favouriteaarti_prefs",
                        Context.MODE_PRIVATE);
        complexPreferences.putObject("favouriteaarti_prefs_value", favourite);
        complexPreferences.commit();
    }

    /**
     * Reads aarti favourites as Favourite.
     */
    public static Favourite getFavoriteAarti(Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "favouriteaarti_prefs",
                        Context.MODE_PRIVATE);
        return complexPreferences.getObject("favouriteaarti_prefs_value", Favourite.class);
    }

    /**
     * Saves other-info favourites in "favouriteother_prefs".
     */
    public static void setFavouritesOtherInfo(Favourite favourite, Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "favouriteother_prefs",
                        Context.MODE_PRIVATE);
        complexPreferences.putObject("favouriteother_prefs_value", favourite);
        complexPreferences.commit();
    }

    /**
     * Reads other-info favourites from their own file.
     */
    public static Favourite getFavoritesOtherInfo(Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "favouriteother_prefs",
                        Context.MODE_PRIVATE);
        return complexPreferences.getObject("favouriteother_prefs_value", Favourite.class);
    }

    /**
     * Saves magazine favourites in "favouritemagazine_prefs".
     */
    public static void setFavouritesMagazine(Favourite favourite, Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "favouritemagazine_prefs",
                        Context.MODE_PRIVATE);
        complexPreferences.putObject("favouritemagazine_prefs_value", favourite);
        complexPreferences.commit();
    }

    /**
     * Reads magazine favourites as Favourite.
     */
    public static Favourite getFavoritesMagazine(Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "favouritemagazine_prefs",
                        Context.MODE_PRIVATE);
        return complexPreferences.getObject("favouritemagazine_prefs_value", Favourite.class);
    }

    /**
     * Saves suvichar favourites in "favouritesuvichar_prefs".
     */
    public static void setFavouritesSuvichar(Favourite favourite, Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "favouritesuvichar_prefs",
                        Context.MODE_PRIVATE);
        complexPreferences.putObject("favouritesuvichar_prefs_value", favourite);
        complexPreferences.commit();
    }

    /**
     * Reads suvichar favourites from the same pair.
     */
    public static Favourite getFavoritesSuvichar(Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "favouritesuvichar_prefs",
                        Context.MODE_PRIVATE);
        return complexPreferences.getObject("favouritesuvichar_prefs_value", Favourite.class);
    }

    /**
     * Saves wish favourites in "favouritewish_prefs".
     */
    public static void setFavouritesWish(Favourite favourite, Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "favouritewish_prefs",
                        Context.MODE_PRIVATE);
        complexPreferences.putObject("favouritewish_prefs_value", favourite);
        complexPreferences.commit();
    }

    /**
     * Reads wish favourites as Favourite.
     */
    public static Favourite getFavoritesWish(Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "favouritewish_prefs",
                        Context.MODE_PRIVATE);
        return complexPreferences.getObject("favouritewish_prefs_value", Favourite.class);
    }

    /**
     * Stores the notification id as a plain string under "notification" in the app's default
     * SharedPreferences rather than in a ComplexPreferences file.
     */
    public static void setNotificationId(String notificationId, Context ctx) {
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("notification", notificationId);
        // apply updates the in-memory copy at once and writes to disk in the background, so a read
        // right after this already sees the new id.
        editor.apply();
    }

    /**
     * Reads the notification id back from the same default preferences and key.
     */
    public static String getNotificationId(Context ctx) {
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(ctx);
        // Falls back to an empty string when no id was ever stored, so callers test for emptiness
        // rather than null.
        return preferences.getString("notification", "");
    }

    /**
     * Saves the AdvertiseDisplayCount object in "ad_prefs". It is separate from the plain int
     * counter kept by setAdCounter.
     */
    public static void setAdvertiseCount(AdvertiseDisplayCount advertiseDisplayCount, Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "ad_prefs",
                        Context.MODE_PRIVATE);
        complexPreferences.putObject("ad_value", advertiseDisplayCount);
        complexPreferences.commit();
    }

    /**
     * Reads the AdvertiseDisplayCount back from "ad_prefs" under "ad_value".
     */
    public static AdvertiseDisplayCount getAdvertiseCount(Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "ad_prefs",
                        Context.MODE_PRIVATE);
        return complexPreferences.getObject("ad_value", AdvertiseDisplayCount.class);
    }


    /**
     * Stores an int under "advertise" in the default SharedPreferences. This is the same file as
     * the notification id but a different key, so neither value overwrites the other.
     */
    public static void setAdCounter(int number, Context ctx) {
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("advertise", number);
        editor.apply();
    }

    /**
     * Returns 0 when no counter was ever stored. For example, on a fresh install the first read
     * gives 0.
     */
    public static int getAdCounter(Context ctx) {
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(ctx);
        return preferences.getInt("advertise", 0);
    }

    /**
     * Saves the Advertise object in the file "user_language_pref" under
     * "user_language_pref_value". Those names are what the device holds, so renaming them would
     * lose any advertise already saved.
     */
    public static void setAdvertise(Advertise advertise, Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "user_language_pref",
                        Context.MODE_PRIVATE);
        complexPreferences.putObject("user_language_pref_value", advertise);
        complexPreferences.commit();
    }

    /**
     * Works on the same file as setAdvertise and getAdvertise. It calls clearObject without naming
     * a key, so what gets removed is decided by ComplexPreferences.
     */
    public static void clearAdvertise(Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "user_language_pref",
                        Context.MODE_PRIVATE);
        // The clear is followed by commit, in the same order as the put-then-commit in the
        // setters.
        complexPreferences.clearObject();
        complexPreferences.commit();
    }

    /**
     * Reads the Advertise object from "user_language_pref". After clearAdvertise, the result is
     * whatever getObject gives for a cleared file.
     */
    public static Advertise getAdvertise(Context ctx) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(ctx, "user_language_pref",
                        Context.MODE_PRIVATE);
        return complexPreferences.getObject("user_language_pref_value", Advertise.class);
    }

}
