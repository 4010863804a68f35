/*
 * Keeps the Activity it was built with, set once in the constructor. Nothing else is done with it
 * here.
 */
package com.jalvitia.nastarecipe;

import android.app.Activity;

/**
 * Holds the activity whose navigation drawer it belongs to. MainActivity only constructs it.
 */
public class DrawerController {
    private final Activity activity;

    public DrawerController(Activity activity) {
        this.activity = activity;
    }
}
