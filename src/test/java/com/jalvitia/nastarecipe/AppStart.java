/*
 * Starts the app and prints the home screen's class, title and recipe titles. It then polls until
 * ad keys arrive, prints them, and stops the shared server.
 */
package com.jalvitia.nastarecipe;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalvitia.nastarecipe.utils.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: runs the app in Robolectric and prints what its home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        MainActivity main = AppRun.start();
        System.out.println("Screen: " + main.getClass().getSimpleName());
        System.out.println("Title: " + MainActivity.titleView.getText());
        for (String title : AppRun.recipeTitles(main)) {
            System.out.println("  Recipe: " + title);
        }
        // Polls up to 100 times at 100 ms, about 10 s in total, idling the looper each time so the
        // background fetch's result gets delivered. The keys are printed either way, and are empty
        // if none arrived.
        for (int i = 0; i < 100 && Preferences.getBannerKeyList().isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Ad keys from " + AppConfig.baseUrl + ": banner " + Preferences.getBannerKeyList()
                + ", fullscreen " + Preferences.getFullScreenKeyList());
        AppRun.server.stop();
    }
}
