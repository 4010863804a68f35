/*
 * Keeps app settings in one private SharedPreferences file, reached through the application
 * context. A rate string is stored directly, while the banner, full-screen and favourite lists are
 * each turned into one string by ObjectSerializer and stored under their own keys. Writes use
 * commit, which finishes before returning.
 */
package com.jalvitia.nastarecipe.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalvitia.nastarecipe.NastaRecipeApplication;

import java.io.IOException;
import java.util.ArrayList;

public class Preferences {

    private static final String RATE_KEY = "key1";
    private static final String Today_30MinDialogOpen = "Today30MinuteDialogOpen";
    private static final String timer = "timer";
    private static final String BANNERKEY = "BannerKey";
    private static final String FULLSCREENKEY = "FullScreenkey";
    private static final String FAVOURITE_ID = "FavouriteId";

    /**
     * The file is looked up on each call and needs getAppContext to return a usable context.
     */
    private static SharedPreferences get() {
        return NastaRecipeApplication.getAppContext()
                .getSharedPreferences("NastaRecipeApplication", Context.MODE_PRIVATE);
    }

    /**
     * Returns an empty string when no rate has been saved.
     */
    public static String getRate() {
        return get().getString(RATE_KEY, "");
    }

    public static void setRate(String val) {
        get().edit().putString(RATE_KEY, val).commit();
    }

    /**
     * Returns commit's result, true when the serialized list reached storage; serialization
     * failure throws IOException.
     */
    public static boolean setBannerKeyList(ArrayList<String> listType) throws IOException {
        return get().edit().putString(BANNERKEY, ObjectSerializer.serialize(listType)).commit();
    }

    /**
     * With nothing stored, the default is a serialized empty list, so the result is an empty list
     * rather than null; the cast is unchecked.
     */
    public static ArrayList<String> getBannerKeyList () throws ClassNotFoundException, IOException {
        return (ArrayList<String>) ObjectSerializer.deserialize(get().getString(BANNERKEY, ObjectSerializer.serialize(
                new ArrayList<String>()))) ;
    }

    public static boolean setFullScreenKeyList(ArrayList<String> listType) throws IOException {
        return get().edit().putString(FULLSCREENKEY, ObjectSerializer.serialize(listType)).commit();
    }

    public static ArrayList<String> getFullScreenKeyList () throws ClassNotFoundException, IOException {
        return (ArrayList<String>) ObjectSerializer.deserialize(get().getString(FULLSCREENKEY, ObjectSerializer.serialize(
                new ArrayList<String>()))) ;
    }

    /**
     * A change to favourites means reading, editing and writing back the whole list.
     */
    public static boolean setFavouriteId(ArrayList<String> listType) throws IOException {
        return get().edit().putString(FAVOURITE_ID, ObjectSerializer.serialize(listType)).commit();
    }

    public static ArrayList<String> getFavouriteId () throws ClassNotFoundException, IOException {
        return (ArrayList<String>) ObjectSerializer.deserialize(get().getString(FAVOURITE_ID, ObjectSerializer.serialize(
                new ArrayList<String>()))) ;
    }
}
