/*
 * Drives MainActivity's navigation drawer through its menu. The link items start store and share
 * intents, and the content items swap fragments in frame_container and set the shared title view.
 * Back first closes an open drawer, then asks before finishing the activity.
 */
package com.jalvitia.nastarecipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvitia.nastarecipe.fragment.NastaCategoryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    private MainActivity main;

    /** Selects a drawer item through the NavigationView's listener; returns what it shows. */
    private Fragment select(int itemId) {
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        // performIdentifierAction calls the NavigationView's item listener as a tap would. The
        // idle that follows lets the fragment transaction commit before the container is read.
        assertTrue(menu.performIdentifierAction(itemId, 0));
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    private String title() {
        return MainActivity.titleView.getText().toString();
    }

    @Test
    public void drawerItemsShowTheirScreensAndStartTheirIntents() throws Exception {
        main = AppRun.start();
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        assertEquals(5, menu.size());
        SpannableString itemTitle = (SpannableString) menu.getItem(0).getTitle();
        // The first item's title must carry exactly one CustomTypefaceSpan, so menu titles are
        // drawn in a custom font.
        assertEquals(1, itemTitle.getSpans(0, itemTitle.length(), CustomTypefaceSpan.class).length);

        select(R.id.nav_rate_us);
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.jalvitia.nastarecipe", rate.getDataString());

        select(R.id.nav_share);
        // Share goes out wrapped in a chooser, so the text is on the inner intent under
        // EXTRA_INTENT.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.jalvitia.nastarecipe"));

        Fragment other = select(R.id.nav_other_app);
        assertTrue(other instanceof OtherAppsFragment);
        assertEquals("Other Recipe App", title());
        ListView apps = (ListView) other.getView().findViewById(android.R.id.list);
        assertEquals("Mithai Recipes (sample)", apps.getAdapter().getItem(0));
        // A click at position 1 with no view still reaches onListItemClick, and index 1 of the ids
        // array is the chutney sample.
        apps.performItemClick(null, 1, 1);
        assertEquals("https://play.google.com/store/apps/details?id=com.jalvitia.sample.chutney",
                shadowOf(main).getNextStartedActivity().getDataString());

        Fragment about = select(R.id.nav_about);
        assertTrue(about instanceof AboutFragment);
        assertEquals("About", title());
        // The text must start with the app name and "Version 1.0", the version name this test
        // build reports.
        assertTrue(((TextView) about.getView()).getText().toString().startsWith("नास्ता रेसिपी\nVersion 1.0\n"));

        assertTrue(select(R.id.nav_download) instanceof NastaCategoryFragment);
        assertEquals("नास्ता रेसिपी", title());
        // After the return to the recipe grid, exactly one back-stack entry remains.
        assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void backClosesTheDrawerThenAsksBeforeLeaving() throws Exception {
        main = AppRun.start();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.nav_drawer);
        // Opening without animation leaves the drawer fully open at once.
        drawer.openDrawer(Gravity.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        // This first Back must only close the drawer and show no exit dialog.
        main.onBackPressed();
        // The drawer slides shut as it is drawn, so draw frames until it has settled.
        View root = main.getWindow().getDecorView();
        // Each of the 50 steps advances the clock 20 ms and draws into an off-screen bitmap, about
        // 1 s in all, so the closing slide runs to its end.
        Bitmap frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            root.draw(new Canvas(frame));
        }
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        main.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to exit?", shadowOf(ask).getMessage().toString());
        // "No" only dismisses the dialog, so the activity must keep running.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());

        main.onBackPressed();
        // "Yes" calls finish through ExitHelper, so the activity must be finishing.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }
}
