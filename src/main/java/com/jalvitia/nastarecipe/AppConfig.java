/*
 * Holds static state that the rest of the app reads: typefaces, screen size and the ad-key server
 * address. initFonts and initSettings must run before Utils.FontNormal or the Utils text getters
 * are used, because those read only what these methods set.
 */
package com.jalvitia.nastarecipe;

import android.content.Context;
import android.graphics.Typeface;
import android.preference.PreferenceManager;

import com.jalvitia.nastarecipe.utils.Constants;

/**
 * App-wide values that SplashScreen fills in at start: fonts, screen size and the ad-key server.
 */
public class AppConfig {
    public static Typeface cambriaFont, hariFont, normalFont;
    public static int screenWidth, screenHeight;
    /**
     * Where the ad-key server lives. Runs and tests point it at a server on this machine.
     */
    public static String baseUrl = Constants.MainUrl;

    /**
     * Loads the recipe body font, which Utils.FontNormal() hands out.
     */
    public static void initFonts(Context context) {
        // Until this runs, normalFont is null, and so is every typeface Utils.FontNormal hands
        // out.
        normalFont = Typeface.createFromAsset(context.getAssets(), "MANGAL.TTF");
    }

    /**
     * Writes the settings screen's defaults, so the detail screen reads them before settings are
     * ever opened. Values the user chose are kept.
     */
    public static void initSettings(Context context) {
        // With readAgain false, defaults are written only if this has never been done before, so a
        // second call changes nothing.
        PreferenceManager.setDefaultValues(context, R.xml.preferences, false);
    }
}
