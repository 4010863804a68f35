/*
 * Prepares shared app state during a two-second splash: fonts, settings and screen size go into
 * AppConfig, and the bundled recipe database is copied from assets into the app's databases folder
 * when it is not there yet. After the delay it starts AdsFetchTask, opens MainActivity and
 * finishes. The task posts the app name to the ad list endpoint on a background thread. It stores
 * the banner and fullscreen arrays in AdCache only when each holds exactly two entries.
 */
package com.jalvitia.nastarecipe;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Window;

import com.jalvitia.nastarecipe.util.AdCache;
import com.jalvitia.nastarecipe.util.ApiClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;

public class SplashScreen extends Activity {

    private String oldDbName;
    private String dbName;
    private String databaseDir;

  /**
   * Fills the static fields of AppConfig that later screens read, such as the Cambria font used
   * for the drawer menu and the screen size in pixels.
   */
  private void initResources() {
    AppConfig.cambriaFont = Typeface.createFromAsset(this.getAssets(), "font/cambria.ttf");
    AppConfig.hariFont = Typeface.createFromAsset(this.getAssets(), "font/HARI.TTF");
    AppConfig.initFonts(this);
    AppConfig.initSettings(this);
    DisplayMetrics metrics = new DisplayMetrics();
    this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    AppConfig.screenWidth = metrics.widthPixels;
    AppConfig.screenHeight = metrics.heightPixels;
}

/**
 * Streams one asset into databaseDir under the same name. mkdir creates only the last folder,
 * which is enough because the app data folder above it exists. A 2500-byte asset is copied as
 * reads of 1048, 1048 and 404 bytes, then read returns -1 and the streams are flushed and closed.
 */
private void copyAssetFile(String assetName) throws IOException {
        File databaseFolder = new File(this.databaseDir);
        if (!databaseFolder.exists()) {
            databaseFolder.mkdir();
        }
        String databasePath = this.databaseDir + assetName;
        InputStream istream = this.getAssets().open(assetName);
        OutputStream ostream = new FileOutputStream(databasePath);
        byte[] buffer = new byte[1048];
        try {
        while (true) {
            int length = istream.read(buffer);
            if (length <= 0) {
                ostream.flush();
                ostream.close();
                istream.close();
                return;
            }
        ostream.write(buffer, 0, length);
        }
        } catch (IOException e) {
            // A failed copy closes both streams and deletes the partial file, so the next start
            // copies again instead of keeping it.
            ostream.close();
            istream.close();
            new File(databasePath).delete();
            throw e;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
    super.onCreate(savedInstanceState);
    // The no-title feature must be requested before setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_splash);
    initResources();

    // Ends with a slash, so copyAssetFile can append the asset name directly.
    this.databaseDir = this.getFilesDir().getParent() + "/databases/";
    this.oldDbName = "SnacksRecipe_V0";
    this.dbName = "SnacksRecipe_V1";

    // The old database name is removed, and the current one is copied only when missing, so an
    // existing copy is never overwritten. Any failure is logged and the splash continues.
    try {
      File oldDbFile = new File(this.databaseDir, this.oldDbName);
      if (oldDbFile.exists())  {
            oldDbFile.delete();
        }
      File dbFile = new File(this.databaseDir, this.dbName);
      if (!dbFile.exists())  {
        this.copyAssetFile(this.dbName);
        }
       }
    catch (Exception e) {
      e.printStackTrace();
    }

    // new Handler() binds to the main thread's looper, so after 2000 ms the task is started and
    // MainActivity opened from the UI thread, as AsyncTask.execute requires.
    new Handler().postDelayed(new Runnable() {
      public void run() {
      new AdsFetchTask().execute();
      SplashScreen.this.startActivity(new Intent(SplashScreen.this, MainActivity.class)
               .putExtra("isFromSplash", true));
      SplashScreen.this.finish();

                    }

       }, 2000L);
    }

 private class AdsFetchTask extends AsyncTask<Void, Void, Void> {

            private JSONArray fullscreenAds;
            private JSONStringer requestBody;
            private String[] response;
            private String status;
            private JSONArray banners;
            private int statusResponse;

        private AdsFetchTask() {
               this.status = "NO";
                }

    protected void onPreExecute() {
      super.onPreExecute();
    }

    /**
     * Runs on the worker thread through doInBackground. The request body is
     * {"app_name":"NastaRCP"}.
     */
    protected Void fetchAds(Void... unused) {
       ApiClient apiCall = new ApiClient(SplashScreen.this);
       try {
            this.requestBody = new JSONStringer().object().key("app_name")
            .value("NastaRCP");
            this.requestBody.endObject();
            this.response = apiCall.sendRequest(AppConfig.baseUrl +
            "Main/Avts_List", this.requestBody.toString());
            // response[0] holds the HTTP status and response[1] the body. A non-numeric status or bad
            // JSON is caught below and saves nothing.
            this.statusResponse = Integer.parseInt(this.response[0]);
            if (this.statusResponse == 200) {
            JSONObject jData = new JSONObject(this.response[1]);
            // A missing or JSON-null key yields null, and then nothing is saved, as with any array
            // whose length is not 2.
            this.banners = jData.has("banner") ? (jData.isNull("banner") ? null : jData.getJSONArray("banner"))
            : null;
            this.fullscreenAds = jData.has("fullscreen") ? (jData.isNull("fullscreen") ? null : jData.getJSONArray("fullscreen"))
            : null;
            if(this.banners != null && this.fullscreenAds != null){
            if(this.banners.length() == 2 && this.fullscreenAds.length() == 2){
            AdCache.saveAds(SplashScreen.this, this.banners, this.fullscreenAds);
            }
        }
    }
}
       catch (Exception e) {
            e.printStackTrace();
       }
       return null;
     }

    /**
     * Only calls the base onPostExecute, so nothing reaches the UI when the fetch ends.
     */
    protected void finishFetch(Void result) {
        super.onPostExecute(result);
      }

   protected Void doInBackground(Void[] voidArr) {
   return fetchAds(voidArr);
   }

   protected void onPostExecute(Void result) {
   finishFetch(result);
  }
 }
}
