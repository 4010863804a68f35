/*
 * Stand-in for the ad network's fullscreen ad, which is not rebuilt here: loading finishes on the
 * next turn of the main thread, and show() puts up a toast that names the ad unit key.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Takes no AdRequest, unlike the real loadAd(AdRequest), and always reports a load, never a
     * failure.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                adListener.onAdLoaded();
            }
        });
    }

    public void show() {
        Toast.makeText(context, "Fullscreen ad: " + adUnitId, Toast.LENGTH_LONG).show();
    }
}
