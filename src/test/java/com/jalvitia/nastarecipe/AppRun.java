/*
 * Test helper that drives the app as a user would. It starts one shared ad-key server, launches
 * the manifest's launcher activity, lets its splash hand over to MainActivity, and taps grid items
 * to get the intents that open recipes. Each step idles the main looper, so posted work has run
 * before the caller asserts.
 */
package com.jalvitia.nastarecipe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.jalvitia.nastarecipe.activity.NastaDetailActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import stubs.AdKeyServer;

/**
 * Starts the app as the launcher would, with the stubs/ ad-key server on 127.0.0.1.
 */
public class AppRun {
    public static AdKeyServer server;

    public static void startServer() throws Exception {
        // The server is made once and kept in the static field. baseUrl is still set on every
        // call, because tests such as AdsTest reassign it.
        if (server == null) {
            server = new AdKeyServer(Paths.get("stubs/server/ad-keys.properties"));
        }
        AppConfig.baseUrl = server.url();
    }

    public static MainActivity start() throws Exception {
        startServer();
        return launch();
    }

    /** The launcher's activity, then the 2 s splash, then the activity it opens. */
    public static MainActivity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher class is read from the manifest's launch intent rather than named here, so
        // this follows whichever activity the manifest marks as the launcher.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        // Advances the paused main looper's clock by 2 s so the splash's delayed hand-over runs.
        // getNextStartedActivity then returns the intent the splash started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Robolectric only records started intents, so MainActivity is built here from the
        // recorded one.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Taps the list's item; returns the intent that the tap starts. */
    public static Intent tapRecipe(MainActivity main, int position) {
        GridView grid = (GridView) main.findViewById(R.id.lvNastaTitle);
        // The position also serves as the id. getChildAt indexes visible cells, so the position
        // must be on screen.
        grid.performItemClick(grid.getChildAt(position), position, position);
        return shadowOf(main).getNextStartedActivity();
    }

    public static NastaDetailActivity openRecipe(MainActivity main, int position) {
        NastaDetailActivity detail = Robolectric.buildActivity(NastaDetailActivity.class, tapRecipe(main, position)).setup().get();
        // Idling lets work that the detail screen posted during setup, such as ad callbacks,
        // finish before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return detail;
    }

    public static List<String> recipeTitles(Activity main) {
        ListAdapter adapter = ((GridView) main.findViewById(R.id.lvNastaTitle)).getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each item is the adapter's recipe map, and its title is read from the "recipe_title"
            // key.
            titles.add(((HashMap<?, ?>) adapter.getItem(i)).get("recipe_title").toString());
        }
        return titles;
    }
}
