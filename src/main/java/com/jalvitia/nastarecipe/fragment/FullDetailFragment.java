/*
 * Shows one recipe's method text, description and image, and lets the user mark it as a favourite
 * or share it. The recipe fields reach the fragment through the arguments bundle, which
 * onCreateView reads before findViewById wires the views. The isFavourite flag is set from the
 * stored favourite ids, then flipped by favoriteUnfavorite on each tap, so the icon and the saved
 * list stay in step. Sharing first checks the storage-write permission. When that permission has
 * to be requested, onRequestPermissionsResult resumes the share once it is granted.
 */
package com.jalvitia.nastarecipe.fragment;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import java.util.Set;

/**
 * The lint check is silenced because the app's constructor takes arguments. The recipe fields are
 * set there and kept in the arguments too, so a fragment that the system recreates through the
 * empty constructor gets them back.
 */
@SuppressLint("ValidFragment")

public class FullDetailFragment extends Fragment {
    private TextView tvMethod, tvBanavaniRit, tvMethodTitle, tvBanavaniRitTitle;
    private String id;
    private ImageView ivNasta, ivFavorite, ivShare;
    private LinearLayout llytBottomAdView;

    /**
     * Set true only by the lookup in findViewById and toggled by favoriteUnfavorite on every tap
     * of the favourite icon.
     */
    private Boolean isFavourite = false;


    /**
     * These empty defaults are overwritten by the constructor and again from the arguments in
     * onCreateView.
     */
    private String nasta_title = "", method = "", desc = "", img = "";

    public FullDetailFragment(String recipe_id, String recipe_title, String recipe_ingradients, String recipe_desc,
                              String recipe_img) {
        id = recipe_id;
        nasta_title = recipe_title;
        method = recipe_ingradients;
        desc = recipe_desc;
        img = recipe_img;
        Bundle args = new Bundle();
        args.putString(Constants.recipe_id, recipe_id);
        args.putString(Constants.recipe_title, recipe_title);
        args.putString(Constants.recipe_ingradients, recipe_ingradients);
        args.putString(Constants.recipe_desc, recipe_desc);
        args.putString(Constants.recipe_img, recipe_img);
        setArguments(args);
    }

    public FullDetailFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Values come from the arguments rather than the fields, so a fragment rebuilt through the
        // empty constructor still has its recipe.
        id = getArguments().getString(Constants.recipe_id);
        nasta_title = getArguments().getString(Constants.recipe_title);
        method = getArguments().getString(Constants.recipe_ingradients);
        desc = getArguments().getString(Constants.recipe_desc);
        img = getArguments().getString(Constants.recipe_img);
        View view = inflater.inflate(R.layout.activity_nasta_detail, container, false);
        // Must run after inflation, because it looks views up in the new tree, and before the
        // animations, which need ivFavorite and ivShare assigned.
        findViewById(view);
        scaleAndUnscaleAnimation(ivFavorite);
        scaleAndUnscaleAnimation(ivShare);
        return view;
    }


    /**
     * Binds the views, applies the font, sets the favourite state and icon, shows the texts and
     * image, and attaches both click handlers.
     */
    private void findViewById(View view) {
        tvMethod = view.findViewById(R.id.tvMethod);
        tvBanavaniRit = view.findViewById(R.id.tvBanavaniRit);
        ivNasta = view.findViewById(R.id.imgRecipes);

        llytBottomAdView = view.findViewById(R.id.llytAddView);
        ivFavorite = view.findViewById(R.id.imgFavorite);
        ivShare = view.findViewById(R.id.imgShare);
        tvMethodTitle = view.findViewById(R.id.tvMethodTitle);
        tvBanavaniRitTitle = view.findViewById(R.id.tvBanavaniRitTitle);
        tvMethod.setTypeface(Utils.FontNormal());
        tvBanavaniRit.setTypeface(Utils.FontNormal());
        tvMethodTitle.setTypeface(Utils.FontNormal());
        tvBanavaniRitTitle.setTypeface(Utils.FontNormal());

        // Starts empty so that, if reading preferences throws, the loop sees no ids and the recipe
        // counts as not favourite.
        ArrayList<String> favouriteIdList = new ArrayList<String>();
        try {
            favouriteIdList = Preferences.getFavouriteId();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Linear search that stops at the first equal id; for id "12" and stored ["5","12"],
        // isFavourite becomes true at i = 1.
        for (int i = 0; i < favouriteIdList.size(); i++) {
            if (id.equals(favouriteIdList.get(i))) {
                isFavourite = true;
                break;
            }
        }

        // A favourite shows ic_unfav and a non-favourite shows ic_fav; favoriteUnfavorite uses the
        // same mapping after each toggle.
        if (isFavourite) {
            ivFavorite.setImageResource(R.mipmap.ic_unfav);
        } else {
            ivFavorite.setImageResource(R.mipmap.ic_fav);
        }

        tvMethod.setText(method);

        tvBanavaniRit.setText(desc);

        // The image name is lowercased and looked up as a drawable in this package, so "Abc" finds
        // "abc"; getIdentifier returns 0 when no such drawable exists.
        int resourceId = getResources().getIdentifier(img.toLowerCase(), "drawable", getContext().getPackageName());
        ivNasta.setImageResource(resourceId);

        ivFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current flag decides whether favoriteUnfavorite removes or adds this id.
                favoriteUnfavorite(isFavourite);
            }
        });

        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                shareDetailRecipe();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Shares at once only when the permission is already held; otherwise the request is started
     * and the share runs from onRequestPermissionsResult.
     */
    private void shareDetailRecipe() {
        if (isStoragePermissionGranted()) {
            ShareImageAndRecipes();
        }
    }

    private void ShareImageAndRecipes() {
        // Title, the Method heading, the method text, the BanavaniRit heading and the description,
        // each separated by a blank line.
        String ShareDetail = nasta_title + "\n\n" + getString(R.string.Method) +
                "\n\n" + method + "\n\n" + getString(R.string.BanavaniRit) + "\n\n" + desc;
        try {
            final Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            Uri bmpUri = null;
            // The shared image is decoded from the same drawable that is shown, then written to
            // MediaStore, which needs the storage-write permission. If a NullPointerException
            // occurs here, bmpUri stays null and the text is still shared.
            try {
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(img.toLowerCase(), "drawable", getActivity().getPackageName()));
                String path = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bmp, null, null);
                bmpUri = Uri.parse(path);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            shareIntent.setType("image/*");
            // The share text ends with a store link built from this app's package name.
            shareIntent.putExtra(Intent.EXTRA_TEXT, ShareDetail + "\nApp Link:- https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
            shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // If no app can take the intent, the ActivityNotFoundException is swallowed and
            // nothing is shown.
            startActivity(Intent.createChooser(shareIntent, "share via"));
        } catch (ActivityNotFoundException ex) {
        }
    }

    /**
     * Returns true below API 23 or when the permission is held; otherwise it starts the request
     * and returns false.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (getActivity().checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.e("TAG", "Permission is granted");
                return true;
            } else {

                Log.e("TAG", "Permission is revoked");
                // Request code 1. The call returns false at once; the user's answer arrives later
                // to this fragment's onRequestPermissionsResult.
                requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.e("TAG", "Permission is granted");
            return true;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is read, which matches the single permission requested with code
        // 1.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.e("TAG", "UserPermission is granted");
            ShareImageAndRecipes();
        }
    }

    /**
     * Applies the user's size, style and colour to both titles and both bodies; alignment and line
     * spacing go to the bodies only, with no extra spacing added and the multiplier taken from
     * Utils.getTextSpacing.
     */
    private void setUserSettings() {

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

    /**
     * Reads the stored ids, removes or adds this recipe's id, updates the flag and icon, then
     * saves the de-duplicated list.
     */
    private void favoriteUnfavorite(Boolean isFavouriteCheck) {
        try {
            ArrayList<String> favoriteIdList = Preferences.getFavouriteId();
            if (isFavouriteCheck) {
                // Removes only the first matching id; the de-duplication below covers any further
                // copies.
                for (int i = 0; i < favoriteIdList.size(); i++) {
                    if (id.equals(favoriteIdList.get(i))) {
                        favoriteIdList.remove(i);
                        break;
                    }
                }
                isFavourite = false;
                ivFavorite.setImageResource(R.mipmap.ic_fav);
            } else {
                // Adds without checking for presence; the HashSet pass removes any repeat before
                // saving.
                favoriteIdList.add(id);
                isFavourite = true;
                ivFavorite.setImageResource(R.mipmap.ic_unfav);
            }
            // drop duplicate ids before saving
            Set<String> hsSet = new HashSet<String>();
            // Going through a HashSet drops the list's order, so saved ids may come back in a
            // different order.
            hsSet.addAll(favoriteIdList);
            favoriteIdList.clear();
            favoriteIdList.addAll(hsSet);
            // If the read at the top throws, nothing changes; if this save throws, the flag and
            // icon are already toggled but the store is not.
            Preferences.setFavouriteId(favoriteIdList);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The view scales from 95% to full size about its centre over one second, then reverses,
     * forever; fillAfter keeps the last frame.
     */
    private void scaleAndUnscaleAnimation(View view) {
        ScaleAnimation scal_grow = new ScaleAnimation(0.95f, 1f, 0.95f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scal_grow.setDuration(1000);
        scal_grow.setFillAfter(true);
        scal_grow.setRepeatCount(Animation.INFINITE);
        scal_grow.setRepeatMode(Animation.REVERSE);
        view.startAnimation(scal_grow);
    }

}
