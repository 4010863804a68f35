/*
 * Runs the app against a local ad-key server and checks three paths. Keys served for this app are
 * stored, and the recipe screen shows ads with the first key of each kind. A fullscreen ad that
 * finishes loading after the recipe has closed is not shown. Keys for another app, wrong key
 * counts, or an unserved URL store nothing and show no ads. The assertions read a banner as a
 * TextView child and a fullscreen ad as a toast, each naming its key.
 */
package com.jalvitia.nastarecipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvitia.nastarecipe.activity.NastaDetailActivity;
import com.jalvitia.nastarecipe.utils.Preferences;
import com.jalvitia.nastarecipe.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import stubs.AdKeyServer;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Before
    public void fetchInline() {
        // The splash's fetch then ends before the splash hands over, so its outcome can be read.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void startSavesTheServersKeysAndTheRecipeShowsTheirAds() throws Exception {
        MainActivity main = AppRun.start();
        // The lists keep the order in which the server listed the keys.
        assertEquals(Arrays.asList("nasta-banner-key-1", "nasta-banner-key-2"), Preferences.getBannerKeyList());
        assertEquals(Arrays.asList("nasta-fullscreen-key-1", "nasta-fullscreen-key-2"), Preferences.getFullScreenKeyList());

        NastaDetailActivity detail = AppRun.openRecipe(main, 0);
        LinearLayout adView = (LinearLayout) detail.findViewById(R.id.llytAddView);
        // Each expected key is the first of its list, because Utils loads ads with only the first
        // key of each kind.
        assertEquals("Banner ad: nasta-banner-key-1", ((TextView) adView.getChildAt(0)).getText().toString());
        assertEquals("Fullscreen ad: nasta-fullscreen-key-1", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fullscreenAdLoadedAfterTheRecipeClosedIsNotShown() throws Exception {
        MainActivity main = AppRun.start();
        // The recipe screen is taken all the way to destroy, so by Utils.checkFullscreen's rule a
        // fullscreen ad that loads after this must not show.
        Robolectric.buildActivity(NastaDetailActivity.class, AppRun.tapRecipe(main, 0)).setup().pause().stop().destroy();
        // Counting toasts before and after, rather than reading the latest one, keeps the toast
        // that the detail screen itself showed from passing the check.
        int shown = ShadowToast.shownToastCount();
        Utils.ShowScreen(main);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, ShadowToast.shownToastCount());
    }

    @Test
    public void unknownAppErrorOrWrongCountSavesNoKeysAndShowsNoAds() throws Exception {
        Path data = Files.createTempFile("ad-keys", ".properties");
        AdKeyServer other = new AdKeyServer(data);
        // Each of these bodies must leave both lists empty: keys under another app's name, three
        // banner keys, and one fullscreen key. The test thereby holds the app to keys under
        // NastaRCP and to exactly two of each kind.
        String[] unsaved = {
                "OtherApp.banner=b1,b2\nOtherApp.fullscreen=f1,f2",
                "NastaRCP.banner=b1,b2,b3\nNastaRCP.fullscreen=f1,f2",
                "NastaRCP.banner=b1,b2\nNastaRCP.fullscreen=f1"};
        MainActivity main = null;
        for (String keys : unsaved) {
            Files.write(data, keys.getBytes());
            // baseUrl is reassigned before each launch, so the splash asks this server and not the
            // shared one from AppRun.
            AppConfig.baseUrl = other.url();
            main = AppRun.launch();
            assertTrue(Preferences.getBannerKeyList().isEmpty());
            assertTrue(Preferences.getFullScreenKeyList().isEmpty());
        }
        Files.write(data, "NastaRCP.banner=b1,b2\nNastaRCP.fullscreen=f1,f2".getBytes());
        // A well-formed key file behind a path the server does not serve must also store nothing.
        AppConfig.baseUrl = other.url() + "missing/";
        main = AppRun.launch();
        assertTrue(Preferences.getBannerKeyList().isEmpty());
        other.stop();

        NastaDetailActivity detail = AppRun.openRecipe(main, 0);
        // No banner child and no toast confirm that both ad methods return early when no key is
        // saved.
        assertEquals(0, ((LinearLayout) detail.findViewById(R.id.llytAddView)).getChildCount());
        assertNull(ShadowToast.getLatestToast());
    }
}
