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

    public static void ShowScreen(Context context) {
        ArrayList<String> keys = new ArrayList<>();
        try {
            keys = Preferences.getFullScreenKeyList();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (keys.isEmpty()) {
            return;
        }
        final InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(keys.get(0));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (checkFullscreen) {
                    interstitialAd.show();
                }
            }
        });
        interstitialAd.loadAd();
    }

    public static void BannerAdLoad(Context context, LinearLayout adContainer) {
        ArrayList<String> keys = new ArrayList<>();
        try {
            keys = Preferences.getBannerKeyList();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (keys.isEmpty()) {
            return;
        }
        AdView adView = new AdView(context);
        adView.setAdUnitId(keys.get(0));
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
        return settings.getString(key, null);
    }

    public static float getTextSize() {
        return Float.parseFloat(setting("text_size"));
    }

    public static int getTextStyle() {
        return Integer.parseInt(setting("text_style"));
    }

    public static int getTextColor() {
        return Color.parseColor(setting("text_color"));
    }

    public static int getTextAlignment() {
        return Integer.parseInt(setting("text_alignment"));
    }

    public static double getTextSpacing() {
        return Double.parseDouble(setting("text_spacing"));
    }
}
