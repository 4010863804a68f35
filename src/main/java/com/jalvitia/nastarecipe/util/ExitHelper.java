/*
 * Handles leaving the app. setup stores the activity's finish method in a static field;
 * confirmExit shows a Yes/No dialog, and Yes invokes that stored method on the activity passed to
 * confirmExit. setup must therefore run before any Yes tap, and the field keeps only the last
 * activity class looked up.
 */
package com.jalvitia.nastarecipe.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Method;

/**
 * Leaving the app: Back on the home screen asks first, and Yes finishes the activity.
 */
public class ExitHelper {
    private static Method exitMethod;

    /**
     * Looks up the activity's finish method, which a Yes to confirmExit calls.
     */
    public static void setup(Activity activity) throws NoSuchMethodException {
        // getMethod finds public methods, including inherited ones, so Activity's finish is found
        // on any subclass.
        exitMethod = activity.getClass().getMethod("finish");
    }

    /**
     * Hides the keyboard, so it does not cover the opened drawer.
     */
    public static void onDrawerOpened(Activity activity, View drawerView) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(drawerView.getWindowToken(), 0);
    }

    public static void confirmExit(final Activity activity) {
        // "No" has a null listener, so it only dismisses the dialog and the activity keeps
        // running.
        new AlertDialog.Builder(activity)
                .setMessage("Do you want to exit?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Any exception from the reflective call is printed, and the activity
                            // then stays open.
                            exitMethod.invoke(activity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }
}
