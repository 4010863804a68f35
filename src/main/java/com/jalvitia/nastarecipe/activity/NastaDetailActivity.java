/*
 * Shows a single recipe passed in through Intent extras and lets the user mark it as a favourite
 * or share it. onCreate reads the title, ingredients, description, image name and id, then
 * findViewById binds the views, fills them and attaches the click handlers. setUserSettings
 * applies the text preferences read from Utils, and two pulsing animations run on the favourite
 * and share icons. Favourite state lives in the isFavourite field and in the id list held by
 * Preferences, and favoriteUnfavorite keeps the two in step. Sharing first goes through the
 * storage permission check; if permission has to be requested, onRequestPermissionsResult resumes
 * the share.
 */
package com.jalvitia.nastarecipe.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvitia.nastarecipe.R;
import com.jalvitia.nastarecipe.utils.Constants;
import com.jalvitia.nastarecipe.utils.Preferences;
import com.jalvitia.nastarecipe.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;

public class NastaDetailActivity extends AppCompatActivity {
    private TextView tvMethod, tvBanavaniRit;
    private String id;
    private ImageView ivNasta, ivFavorite, ivShare;
    private LinearLayout llytBottomAdView;
    private Boolean isFavourite = false;
    /**
     * These hold the Intent extras; the share text is built from them later.
     */
    private  String nasta_title="", method="", desc="", img="";
    private TextView tvMethodTitle, tvBanavaniRitTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.ShowScreen(getApplicationContext());
        setContentView(R.layout.activity_nasta_detail);
        id = getIntent().getStringExtra(Constants.recipe_id);
        nasta_title = getIntent().getStringExtra(Constants.recipe_title);
        method = getIntent().getStringExtra(Constants.recipe_ingradients);
        desc = getIntent().getStringExtra(Constants.recipe_desc);
        img = getIntent().getStringExtra(Constants.recipe_img);

        setTitle(nasta_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // This must run before setUserSettings, the animations and the banner load, since all of
        // them use the view fields it assigns.
        findViewById();
        setUserSettings();
        scaleAndUnscaleAnimation(ivFavorite);
        scaleAndUnscaleAnimation(ivShare);
        Utils.BannerAdLoad(getApplicationContext(), llytBottomAdView);
    }

    private void findViewById() {
        tvMethod = findViewById(R.id.tvMethod);
        tvBanavaniRit = findViewById(R.id.tvBanavaniRit);
        ivNasta = findViewById(R.id.imgRecipes);
        llytBottomAdView = findViewById(R.id.llytAddView);
        ivFavorite = findViewById(R.id.imgFavorite);
        ivShare = findViewById(R.id.imgShare);
        tvMethodTitle = findViewById(R.id.tvMethodTitle);
        tvBanavaniRitTitle = findViewById(R.id.tvBanavaniRitTitle);

        tvMethod.setTypeface(Utils.FontNormal());
        tvBanavaniRit.setTypeface(Utils.FontNormal());
        tvMethodTitle.setTypeface(Utils.FontNormal());
        tvBanavaniRitTitle.setTypeface(Utils.FontNormal());

        // The list starts out empty, so if reading the stored ids throws, the loop below finds no
        // match and the recipe shows as not favourite.
        ArrayList<String> favouriteIdList = new ArrayList<>();
        try {
            favouriteIdList = Preferences.getFavouriteId();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < favouriteIdList.size(); i++) {
            if (id.equals(favouriteIdList.get(i))) {
                isFavourite = true;
                break;
            }
        }
        // A favourite recipe shows ic_unfav and any other recipe shows ic_fav; favoriteUnfavorite
        // swaps the icons the same way when the state changes.
        if (isFavourite)
            ivFavorite.setImageResource(R.mipmap.ic_unfav);
        else
            ivFavorite.setImageResource(R.mipmap.ic_fav);
        tvMethod.setText(method);
        tvBanavaniRit.setText(desc);
        // The lower-cased image name is looked up as a drawable resource name in this package, and
        // the resulting id is passed to the image view.
        int resourceId = this.getResources().getIdentifier(img.toLowerCase(), "drawable", this.getPackageName());
        ivNasta.setImageResource(resourceId);

        ivFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read when the click happens, not when the listener is created, so
                // each click passes the state left by the last toggle.
                favoriteUnfavorite(isFavourite);
            }
        });
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDetailRecipe();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            // The up arrow in the action bar, enabled in onCreate, closes this screen.
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is true while this screen is resumed and is cleared once it is destroyed.
        Utils.checkFullscreen = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Utils.checkFullscreen = false;
    }

    private void shareDetailRecipe() {
        if (isStoragePermissionGranted()) {
            ShareImageAndRecipes();
        }
    }

    private void ShareImageAndRecipes() {
        // The text is the title, the Method heading, the ingredients, the BanavaniRit heading and
        // the description, with blank lines between them.
        String ShareDetail = (nasta_title + "\n\n" + getString(R.string.Method) + "\n\n" + method + "\n\n" + getString(R.string.BanavaniRit) + "\n\n" + desc);
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            Uri imageUri = null;
            try {
                // The recipe drawable is decoded, inserted into the media store and parsed to a
                // content Uri. A NullPointerException on the way is caught, so imageUri stays null
                // and the text is still shared.
                imageUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(img.toLowerCase(), "drawable", getPackageName())), null, null));
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            shareIntent.setType("image/*");
            // A store link built from this app's package name is appended to the shared text.
            shareIntent.putExtra(Intent.EXTRA_TEXT, ShareDetail + "\nApp Link:- https://play.google.com/store/apps/details?id=" + getPackageName());
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(shareIntent, "share via"));
        } catch (ActivityNotFoundException ex) {
        }
    }

    public boolean isStoragePermissionGranted() {
        // From API 23 on, storage write access is checked at runtime. Below that it is treated as
        // granted.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.e("TAG", "Permission is granted");
                return true;
            } else {

                Log.e("TAG", "Permission is revoked");
                // Request code 1 is used here. The result comes back in
                // onRequestPermissionsResult, and this method returns false so the share waits for
                // that result.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else {
            Log.e("TAG", "Permission is granted");
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not checked. A grant of the first requested permission restarts the
        // share.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.e("TAG", "UserPermission is granted");
            ShareImageAndRecipes();
        }
    }

    private void setUserSettings() {
        // Titles get the stored size, style and colour. Body texts also get the stored alignment
        // and a line spacing multiplier. The style overrides the plain typeface set in
        // findViewById.
        tvMethodTitle.setTextSize(Utils.getTextSize());
        tvMethodTitle.setTypeface(Utils.FontNormal(), Utils.getTextStyle());
        tvMethodTitle.setTextColor(Utils.getTextColor());

        tvMethod.setTextSize(Utils.getTextSize());
        tvMethod.setTypeface(Utils.FontNormal(), Utils.getTextStyle());
        tvMethod.setGravity(Utils.getTextAlignment());
        tvMethod.setLineSpacing(0, (float) Utils.getTextSpacing());
        tvMethod.setTextColor(Utils.getTextColor());

        tvBanavaniRitTitle.setTextSize(Utils.getTextSize());
        tvBanavaniRitTitle.setTypeface(Utils.FontNormal(), Utils.getTextStyle());
        tvBanavaniRitTitle.setTextColor(Utils.getTextColor());

        tvBanavaniRit.setTextSize(Utils.getTextSize());
        tvBanavaniRit.setTypeface(Utils.FontNormal(), Utils.getTextStyle());
        tvBanavaniRit.setGravity(Utils.getTextAlignment());
        tvBanavaniRit.setLineSpacing(0, (float) Utils.getTextSpacing());
        tvBanavaniRit.setTextColor(Utils.getTextColor());

    }

    private void favoriteUnfavorite(Boolean isFavouriteCheck) {
        try {
            ArrayList<String> favoriteIdList = Preferences.getFavouriteId();
            // Unfavouriting removes only the first matching id. Favouriting appends the id even if
            // it is already listed, and the set pass below drops any such duplicate.
            if (isFavouriteCheck) {
                for (int i = 0; i < favoriteIdList.size(); i++) {
                    if (id.equals(favoriteIdList.get(i))) {
                        favoriteIdList.remove(i);
                        break;
                    }
                }
                isFavourite = false;
                ivFavorite.setImageResource(R.mipmap.ic_fav);

            } else {
                favoriteIdList.add(id);

                isFavourite = true;
                ivFavorite.setImageResource(R.mipmap.ic_unfav);
            }
            // Passing the list through a HashSet removes duplicates but also reorders it. For
            // example, ["3","5","5"] is saved as two ids, in hash order rather than insertion
            // order.
            HashSet<String> hs = new HashSet<>();
            hs.addAll(favoriteIdList);
            favoriteIdList.clear();
            favoriteIdList.addAll(hs);
            Preferences.setFavouriteId(favoriteIdList);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void scaleAndUnscaleAnimation(View view) {
        // The view scales from 95% to 100% about its centre over 1000 ms, then reverses forever,
        // so one full pulse takes two seconds.
        ScaleAnimation scal_grow = new ScaleAnimation(0.95f, 1.0f, 0.95f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scal_grow.setDuration(1000);
        scal_grow.setFillAfter(true);
        scal_grow.setRepeatCount(Animation.INFINITE);
        scal_grow.setRepeatMode(Animation.REVERSE);
        view.startAnimation(scal_grow);
    }

}
