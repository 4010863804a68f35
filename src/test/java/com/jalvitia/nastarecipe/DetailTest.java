/*
 * Exercises the recipe screen opened from the grid. It checks the screen's text and image and that
 * Up closes it. It checks the favourite heart stored in Preferences, sharing behind the storage
 * permission, and text settings chosen on the settings screen taking effect the next time a recipe
 * opens. Each test starts the app through AppRun.
 */
package com.jalvitia.nastarecipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.preference.ListPreference;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvitia.nastarecipe.activity.NastaDetailActivity;
import com.jalvitia.nastarecipe.utils.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static String text(NastaDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    private static int icon(NastaDetailActivity detail) {
        // Compares the resource id the heart drawable was created from, so the test checks which
        // icon is showing without comparing drawables.
        return shadowOf(((ImageView) detail.findViewById(R.id.imgFavorite)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tapOnTheListOpensTheRecipeAndUpClosesIt() throws Exception {
        // Position 1 is the second grid cell. Its title, ingredients, method, heading and image
        // must all belong to that recipe.
        NastaDetailActivity detail = AppRun.openRecipe(AppRun.start(), 1);
        assertEquals("समोसा", detail.getTitle().toString());
        assertTrue(text(detail, R.id.tvMethod).startsWith("2 कप मैदा"));
        assertTrue(text(detail, R.id.tvBanavaniRit).startsWith("मैदे में"));
        assertEquals("सामग्री", text(detail, R.id.tvMethodTitle));
        assertEquals(R.drawable.samosa,
                shadowOf(((ImageView) detail.findViewById(R.id.imgRecipes)).getDrawable()).getCreatedFromResId());
        // android.R.id.home is the action bar's Up item. True means the screen handled it, and it
        // then finishes.
        assertTrue(detail.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void heartTogglesTheFavouriteAndReopeningShowsIt() throws Exception {
        MainActivity main = AppRun.start();
        NastaDetailActivity detail = AppRun.openRecipe(main, 2);
        // ic_fav shows while the recipe is not a favourite, and ic_unfav shows once it is.
        assertEquals(R.mipmap.ic_fav, icon(detail));
        detail.findViewById(R.id.imgFavorite).performClick();
        // The recipe at position 2 is saved as "3", so the list holds recipe ids as strings, not
        // grid positions.
        assertEquals(Arrays.asList("3"), Preferences.getFavouriteId());
        assertEquals(R.mipmap.ic_unfav, icon(detail));

        // A newly built detail screen reads Preferences again, so the favourite state outlives the
        // first screen.
        detail = AppRun.openRecipe(main, 2);
        assertEquals(R.mipmap.ic_unfav, icon(detail));
        detail.findViewById(R.id.imgFavorite).performClick();
        assertTrue(Preferences.getFavouriteId().isEmpty());
        assertEquals(R.mipmap.ic_fav, icon(detail));
    }

    @Test
    public void shareAsksForStorageAndSharesTheRecipeOnGrant() throws Exception {
        NastaDetailActivity detail = AppRun.openRecipe(AppRun.start(), 0);
        detail.findViewById(R.id.imgShare).performClick();
        // The first tap asks for write permission, and Robolectric records the request as an
        // ACTION_REQUEST_PERMISSIONS intent.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(detail).getNextStartedActivity().getAction());

        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // With request code 1, a denial must start nothing.
        detail.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(detail).getNextStartedActivity());

        // The grant is also recorded on the application, so the later tap can share at once
        // without asking again.
        shadowOf(app).grantPermissions(storage);
        detail.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String shared = send.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text runs title, blank line, ingredients heading, blank line, ingredients,
        // and ends with the app's store link.
        assertTrue(shared.startsWith("पोहा\n\nसामग्री\n\n2 कप पोहा"));
        assertTrue(shared.endsWith("details?id=com.jalvitia.nastarecipe"));

        detail.findViewById(R.id.imgShare).performClick();
        // With the permission already held, a second tap goes straight to the chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(detail).getNextStartedActivity().getAction());
    }

    @Test
    public void settingsChosenInPreferencesApplyOnTheRecipe() throws Exception {
        MainActivity main = AppRun.start();
        TextView method = (TextView) AppRun.openRecipe(main, 0).findViewById(R.id.tvMethod);
        // Before the settings screen is ever opened, the recipe already uses the defaults that
        // AppConfig.initSettings wrote: size 18 and left alignment.
        assertEquals(18f, method.getTextSize(), 0.01);
        assertEquals(Gravity.LEFT, method.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);

        // The settings menu item starts PrefernceActivity. The test builds it from the recorded
        // intent, as Robolectric does not start it.
        shadowOf(main).clickMenuItem(R.id.itemSetting);
        Intent intent = shadowOf(main).getNextStartedActivity();
        PrefernceActivity settings = Robolectric.buildActivity(PrefernceActivity.class, intent).setup().get();
        // Values are the strings a list preference stores: "1" is bold, "17" is Gravity.CENTER,
        // and "1.6" is the line-spacing multiplier.
        String[][] choices = {{"text_size", "22"}, {"text_style", "1"}, {"text_color", "#1565C0"},
                {"text_alignment", "17"}, {"text_spacing", "1.6"}};
        for (String[] choice : choices) {
            ((ListPreference) settings.findPreference(choice[0])).setValue(choice[1]);
        }

        method = (TextView) AppRun.openRecipe(main, 0).findViewById(R.id.tvMethod);
        assertEquals(22f, method.getTextSize(), 0.01);
        assertEquals(Typeface.BOLD, method.getTypeface().getStyle());
        // The colour string is parsed into opaque ARGB, so "#1565C0" gives 0xFF1565C0.
        assertEquals(0xFF1565C0, method.getCurrentTextColor());
        assertEquals(Gravity.CENTER, method.getGravity());
        assertEquals(1.6f, method.getLineSpacingMultiplier(), 0.001);
    }
}
