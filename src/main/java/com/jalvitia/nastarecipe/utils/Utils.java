/*
 * Loads ads with the first saved key of each kind, hands out the body font that AppConfig loaded,
 * and reads the recipe text settings. Each text setting is stored as a string in the default
 * shared preferences and parsed here into the type the view needs. Ad loading needs no key to be
 * present: with none saved, both ad methods return early and add nothing.
 */
package com.jalvitia.nastarecipe.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.jalvitia.nastarecipe.AppConfig;
import com.jalvitia.nastarecipe.NastaRecipeApplication;

import java.util.ArrayList;

/**
 * Ads for the saved keys, the body font, and the text settings that PrefernceActivity keeps.
 */
public class Utils {
    /**
     * True while the recipe screen is up; a fullscreen ad that finishes loading later is not shown.
     */
    public static boolean checkFullscreen;

    /**
     * The first saved banner or fullscreen key, or null when none is saved.
     */
    private static String firstKey(boolean banner) {
        try {
            ArrayList<String> keys = banner ? Preferences.getBannerKeyList() : Preferences.getFullScreenKeyList();
            // An empty list, or any failure to read one, counts as no key. For example, keys [k1,
            // k2] give k1.
            return keys.isEmpty() ? null : keys.get(0);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void ShowScreen(Context context) {
        String key = firstKey(false);
        if (key == null) {
            return;
        }
        // Final so the listener below can show this same ad once it has loaded.
        final InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(key);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The flag is checked when loading ends, not when it starts, so an ad that arrives
                // after the recipe screen has closed is dropped.
                if (checkFullscreen) {
                    interstitialAd.show();
                }
            }
        });
        interstitialAd.loadAd();
    }

    public static void BannerAdLoad(Context context, LinearLayout adContainer) {
        String key = firstKey(true);
        if (key == null) {
            return;
        }
        AdView adView = new AdView(context);
        adView.setAdUnitId(key);
        // The banner view is added before it loads, so the container holds it even if loading
        // fails.
        adContainer.addView(adView);
        adView.loadAd();
    }

    public static Typeface FontNormal() {
        return AppConfig.normalFont;
    }

    /**
     * The defaults come from AppConfig.initSettings at start.
     */
    private static String setting(String key) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(NastaRecipeApplication.getAppContext());
        // Every value is read as a string, the way list preferences store them, and each getter
        // below parses its own type.
        return settings.getString(key, null);
    }

    public static float getTextSize() {
        return Float.parseFloat(setting("text_size"));
    }

    public static int getTextStyle() {
        // For example, "1" is Typeface.BOLD.
        return Integer.parseInt(setting("text_style"));
    }

    public static int getTextColor() {
        // Accepts "#RRGGBB" or "#AARRGGBB". For example, "#1565C0" gives opaque 0xFF1565C0.
        return Color.parseColor(setting("text_color"));
    }

    public static int getTextAlignment() {
        // Stored as a Gravity value. For example, "17" is Gravity.CENTER, which is
        // CENTER_HORIZONTAL 1 plus CENTER_VERTICAL 16.
        return Integer.parseInt(setting("text_alignment"));
    }

    /**
     * A line-spacing multiplier. For example, "1.6" spaces lines at 1.6 times the normal height.
     */
    public static double getTextSpacing() {
        return Double.parseDouble(setting("text_spacing"));
    }
}
