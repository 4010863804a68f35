/*
 * Converts the server's two JSON key arrays into string lists and stores them through Preferences,
 * banner keys first and fullscreen keys second. Utils later loads ads with the first key of each
 * list.
 */
package com.jalvitia.nastarecipe.util;

import android.content.Context;

import com.jalvitia.nastarecipe.utils.Preferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Keeps the ad keys that the server sent, for Utils to load ads with.
 */
public class AdCache {
    public static void saveAds(Context context, JSONArray banners, JSONArray fullscreen)
            throws JSONException, IOException {
        // The banner list is stored before the fullscreen array is converted. A JSONException from
        // the fullscreen array therefore leaves new banner keys beside the old fullscreen keys.
        Preferences.setBannerKeyList(toList(banners));
        Preferences.setFullScreenKeyList(toList(fullscreen));
    }

    private static ArrayList<String> toList(JSONArray keys) throws JSONException {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < keys.length(); i++) {
            list.add(keys.getString(i));
        }
        return list;
    }
}
