/*
 * Stand-in for the ad network's listener: told when a fullscreen ad has loaded.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    /**
     * Abstract here, unlike the real class's empty default.
     */
    public abstract void onAdLoaded();
}
