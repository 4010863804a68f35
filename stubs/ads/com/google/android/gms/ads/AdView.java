/*
 * Stand-in for the ad network's banner view, which is not rebuilt here: it serves no ads and
 * shows a plain placeholder that names its ad unit key.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Takes no AdRequest, unlike the real loadAd(AdRequest), and only restyles this text.
     */
    public void loadAd() {
        setBackgroundColor(Color.DKGRAY);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setPadding(0, 24, 0, 24);
        setText("Banner ad: " + adUnitId);
    }
}
