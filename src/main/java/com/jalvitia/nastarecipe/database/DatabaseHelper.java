package com.jalvitia.nastarecipe.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalvitia.nastarecipe.utils.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Database Helper class
 * <p/>
 * This class copies the prebuilt recipe database from the assets folder
 * and reads the recipe table using cursors.
 * </p>
 */

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Set by every constructor call from the app's files directory, for example ".../files" gives
     * ".../databases/". It is static, so CheckDatabase and CopyDatabase need a helper to have been
     * constructed first.
     */
    private static String DATABASE_PATH = null;
    public static final String DATABASE_NAME = "SnacksRecipe_V1";
    /**
     * Raising this makes onUpgrade run on the next open. That deletes the database file and copies
     * the asset in again, so local changes are lost.
     */
    private static final int DATABASE_VERSION = 4;
    private final Context context;// application or activity context

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
        DATABASE_PATH = context.getFilesDir().getParent() + "/databases/";
    }

    /**
     * Left empty because the schema and rows come from the asset copy, not from SQL here.
     */
    @Override
    public void onCreate(final SQLiteDatabase db) {

    }

    /**
     * when database version changes, it will be called
     *
     * @param db
     * @param oldVersion
     * @param newVersion
     */
    @Override
    public void onUpgrade(final SQLiteDatabase db,
                          final int oldVersion, final int newVersion) {
        // new version changes copy database to folder
        if (oldVersion < newVersion) {
            // This is the same path CopyDatabase writes to, as long as DATABASE_PATH comes from
            // the same files directory.
            String outFileName = context.getFilesDir().getParent() + "/databases/"
                    + DATABASE_NAME;
            File fi = new File(outFileName);
            // check file exists if exists delete it
            if (fi.exists()) {
                fi.delete();
            }
            try {
                // copy database to folder location
                CopyDatabase();
            } catch (Exception e) {

            }
        }

    }

    /**********************************************************
     * Creates a empty database on the system and rewrites it with your own
     * database. *
     **********************************************************/
    public void CreateDatabase() throws IOException {
        boolean DatabaseExistence = CheckDatabase();
        if (DatabaseExistence) {
            // Do Nothing
        } else {
            // By calling this method and empty database will be created into
            // the default system path of your application
            // so we are gonna be able to overwrite that database with ours
            this.getReadableDatabase();
            try {
                // Copy errors are only printed, so a caller of CreateDatabase never sees them as
                // an IOException.
                CopyDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Check the databases to avoid re-copy the data
     *
     * @return true if the database file can be opened
     */
    public boolean CheckDatabase() {
        SQLiteDatabase CheckDB = null;
        try {
            // Opening succeeds only if the file exists and SQLite can open it read-write. Any
            // exception counts as "no database".
            String Mypath = DATABASE_PATH + DATABASE_NAME;
            // check database exists or not - throws exception when
            // doesn't exists
            CheckDB = SQLiteDatabase.openDatabase(Mypath, null,
                    SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception e) {// database does't exists yet.
        }
        if (CheckDB != null) {
            CheckDB.close();
        }
        return CheckDB != null;
    }

    /********************************************************
     * Copies your database from your local assets-folder to the just created
     * empty database in the system folder, from where it can be accessed and
     * handled. This is done by transferring ByteStream.**
     *******************************************************/
    public void CopyDatabase() throws IOException {
        //Open your local db as the input stream
        String CopyFileName = DATABASE_PATH + DATABASE_NAME;
        // The asset file name is DATABASE_NAME exactly, with no extension.
        InputStream fin = context.getAssets().open(DATABASE_NAME);
        // Open the empty db as the output stream
        OutputStream fout = new FileOutputStream(CopyFileName);
        // transfer bytes from the input file to the output file
        byte[] Buffer = new byte[1048];
        int length;
        // Copies in chunks of up to 1048 bytes until read reports end of stream.
        while ((length = fin.read(Buffer)) > 0) {
            // call stream write method
            fout.write(Buffer, 0, length);
        }
        // Close the streams
        fout.flush();
        fout.close();
        fin.close();

    }

    /**
     * Returns the first column of every row of the recipe table.
     *
     * @return list of recipe ids
     */
    public List<String> getCategory() {
        // declare sqlite database
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db
                .rawQuery(
                        "SELECT * FROM nasta_tbl",
                        null);
        ArrayList<String> recipeList = new ArrayList<>();
        // move cursor as first position if count > 0
        if (c != null && c.moveToFirst()) {
            do {
                // Assumes the id is the first column in the nasta_tbl column order.
                recipeList.add(c.getString(0));
            } while (c.moveToNext());
            c.close();
            db.close();
        } else {
            c.close();
            db.close();
        }
        return recipeList;
    }


    /**
     * Returns all recipes, one map of column values per row.
     *
     * @return list of recipes
     */
    public ArrayList<HashMap<String, String>> getNastaCateList() {
        ArrayList<HashMap<String, String>> catList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String queryString = String.format("SELECT * FROM %s",
                "nasta_tbl");
        Cursor c = db
                .rawQuery(
                        queryString,
                        null);
        // move cursor as first position if count > 0
        if (c != null && c.moveToFirst()) {
            do {
                HashMap<String, String> hashMapRow = new HashMap<>();
                // Columns are looked up by the Constants names, so each map key equals its column
                // name.
                hashMapRow.put(Constants.recipe_id, String.valueOf(c.getString(c.getColumnIndex(Constants.recipe_id))));
                hashMapRow.put(Constants.recipe_title, c.getString(c.getColumnIndex(Constants.recipe_title)));
                hashMapRow.put(Constants.recipe_ingradients, c.getString(c.getColumnIndex(Constants.recipe_ingradients)));
                hashMapRow.put(Constants.recipe_desc, c.getString(c.getColumnIndex(Constants.recipe_desc)));
                hashMapRow.put(Constants.recipe_img, c.getString(c.getColumnIndex(Constants.recipe_img)));
                catList.add(hashMapRow);
            } while (c.moveToNext());
            c.close();
            db.close();
        } else {
            c.close();
            db.close();
        }
        return catList;
    }


    /**
     * Returns the recipes whose id is in the given comma separated id list.
     *
     * @return list of favourite recipes
     */
    public ArrayList<HashMap<String, String>> getNastaCateFavouriteList(String favouriteId) {
        ArrayList<HashMap<String, String>> catList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // The argument is inserted into the IN clause exactly as given, so it must already be a
        // comma-separated list of ids, for example "3,7,12".
        String queryString = "SELECT * FROM nasta_tbl where " + Constants.recipe_id + " in (" + favouriteId + ")";
        Cursor c = db
                .rawQuery(
                        queryString,
                        null);
        // move cursor as first position if count > 0
        if (c != null && c.moveToFirst()) {
            do {
                HashMap<String, String> hashMapRow = new HashMap<>();
                hashMapRow.put(Constants.recipe_id, String.valueOf(c.getString(c.getColumnIndex(Constants.recipe_id))));
                hashMapRow.put(Constants.recipe_title, c.getString(c.getColumnIndex(Constants.recipe_title)));
                hashMapRow.put(Constants.recipe_ingradients, c.getString(c.getColumnIndex(Constants.recipe_ingradients)));
                hashMapRow.put(Constants.recipe_desc, c.getString(c.getColumnIndex(Constants.recipe_desc)));
                hashMapRow.put(Constants.recipe_img, c.getString(c.getColumnIndex(Constants.recipe_img)));
                catList.add(hashMapRow);
            } while (c.moveToNext());
            c.close();
            db.close();
        } else {
            c.close();
            db.close();
        }
        return catList;
    }


}
