/*
 * Robolectric tests of the app's start-up. They check that the splash screen copies the bundled
 * recipe database, sets the shared AppConfig values and hands over to MainActivity after its
 * delay. They also check that the main screen lists the bundled recipes, that it survives being
 * recreated without the splash, and that an older database file is deleted while an existing
 * current copy is kept. The AppRun helper starts the app and reads the shown recipe titles.
 */
package com.jalvitia.nastarecipe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.jalvitia.nastarecipe.fragment.NastaCategoryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The parent of the files folder is the app's data folder, so the name SnacksRecipe_V1 gives
     * <data>/databases/SnacksRecipe_V1, where SQLite keeps the app's databases.
     */
    private File databaseFile(String name) {
        return new File(app.getFilesDir().getParent() + "/databases/" + name);
    }

    @Test
    public void freshStartCopiesTheDatabaseAndOpensTheRecipeList() throws Exception {
        assertTrue(app instanceof NastaRecipeApplication);
        AppRun.startServer();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // setup() runs create, start and resume, so the copy, the font and the screen width must
        // be set in those callbacks, not in the delayed step.
        assertTrue(databaseFile("SnacksRecipe_V1").exists());
        assertNotNull(AppConfig.cambriaFont);
        assertTrue(AppConfig.screenWidth > 0);
        // At 1900 ms nothing has started, and 100 ms later MainActivity has, so the hand-over
        // delay lies above 1900 ms and at most 2000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The splash must finish itself when it starts the main screen.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void listShowsEveryRecipeOfTheBundledDatabase() throws Exception {
        MainActivity main = AppRun.start();
        assertEquals("नास्ता रेसिपी", MainActivity.titleView.getText().toString());
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        assertTrue(shown instanceof NastaCategoryFragment);
        // Five titles in this order, as stored in the bundled database.
        assertArrayEquals(new String[]{"पोहा", "समोसा", "ढोकला", "कचौरी", "पकोड़ा"},
                AppRun.recipeTitles(main).toArray());
    }

    @Test
    public void mainScreenRestoredWithoutTheSplashKeepsItsMenuAndList() throws Exception {
        AppRun.start();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // As when the system brings the screen back in a new process: the splash's fonts are unset.
        AppConfig.cambriaFont = null;
        main.recreate();
        // Runs the main-thread work queued by recreate, such as fragment transactions, before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.get().getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof NastaCategoryFragment);
        assertEquals(5, AppRun.recipeTitles(main.get()).size());
    }

    @Test
    public void startDeletesTheOldDatabaseAndKeepsAnExistingCopy() throws Exception {
        // The name x only serves to reach the databases folder, which is made before any file is
        // put there.
        databaseFile("x").getParentFile().mkdirs();
        // createNewFile gives false if the file already exists, so this also proves the test
        // started clean.
        assertTrue(databaseFile("SnacksRecipe_V0").createNewFile());
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(databaseFile("SnacksRecipe_V1"), null);
        db.execSQL("CREATE TABLE nasta_tbl (recipe_id INTEGER PRIMARY KEY, recipe_title TEXT,"
                + " recipe_ingradients TEXT, recipe_desc TEXT, recipe_img TEXT)");
        db.execSQL("INSERT INTO nasta_tbl VALUES (9, 'Kept', 'i', 'd', 'poha')");
        // The copy carries user_version 4 and one row, Kept, so seeing only Kept later proves the
        // bundled five rows did not replace it.
        db.setVersion(4);
        // Closed so that the app's own open sees the table and the row on disk.
        db.close();

        MainActivity main = AppRun.start();
        assertFalse(databaseFile("SnacksRecipe_V0").exists());
        assertArrayEquals(new String[]{"Kept"}, AppRun.recipeTitles(main).toArray());
    }
}
