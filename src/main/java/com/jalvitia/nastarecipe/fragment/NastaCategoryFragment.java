/*
 * Shows recipes in a grid, either all of them or only the saved favourites, chosen by the mode
 * string passed to the constructor. The mode is stored in the arguments and read back in
 * onCreateView. findViews creates the database helper and the item-click handler. onResume reloads
 * the list each time it runs, so favourites changed on the detail screen appear on return. Tapping
 * a cell opens NastaDetailActivity with the five recipe fields of that row.
 */
package com.jalvitia.nastarecipe.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.jalvitia.nastarecipe.R;
import com.jalvitia.nastarecipe.activity.NastaDetailActivity;
import com.jalvitia.nastarecipe.adapter.NastaCateAdapter;
import com.jalvitia.nastarecipe.database.DatabaseHelper;
import com.jalvitia.nastarecipe.utils.Constants;
import com.jalvitia.nastarecipe.utils.Preferences;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Silenced because the app's constructor takes an argument. The mode is kept in the arguments too,
 * so a fragment that the system recreates through the empty constructor gets it back.
 */
@SuppressLint("ValidFragment")

public class NastaCategoryFragment extends Fragment {
    private GridView lvNastaTitle;
    private TextView tvNodata;
    private DatabaseHelper db;
    /**
     * "0" selects every recipe; any other value selects the favourites only.
     */
    private String isFaourite;
    /**
     * Rows keyed by the Constants names; this list is replaced on each resume, and the click
     * handler reads whichever list is current.
     */
    private ArrayList<HashMap<String, String>> nastaList;

    public NastaCategoryFragment(String isFaouriteMainList) {
        isFaourite = isFaouriteMainList;
        Bundle args = new Bundle();
        args.putString("isFaourite", isFaouriteMainList);
        setArguments(args);
    }

    public NastaCategoryFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isFaourite = getArguments().getString("isFaourite");
        View view = inflater.inflate(R.layout.fragment_nasta_category, container, false);
        findViews(view);
        return view;
    }

    private void findViews(View rootView) {
        db = new DatabaseHelper(getActivity());
        lvNastaTitle = rootView.findViewById(R.id.lvNastaTitle);
        tvNodata = rootView.findViewById(R.id.tvNodata);

        lvNastaTitle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(getActivity(), NastaDetailActivity.class);
                // The position indexes nastaList directly, which holds because the adapter is
                // built from this same list.
                i.putExtra(Constants.recipe_id, nastaList.get(position).get(Constants.recipe_id));
                i.putExtra(Constants.recipe_title, nastaList.get(position).get(Constants.recipe_title));
                i.putExtra(Constants.recipe_ingradients, nastaList.get(position).get(Constants.recipe_ingradients));
                i.putExtra(Constants.recipe_desc, nastaList.get(position).get(Constants.recipe_desc));
                i.putExtra(Constants.recipe_img, nastaList.get(position).get(Constants.recipe_img));
                startActivity(i);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The reload runs on every resume.
        nastaFavoriteUnFavorite(isFaourite);
    }


    private void nastaFavoriteUnFavorite(String isFaourite) {
        if (isFaourite.equals("0")) {
            nastaList = db.getNastaCateList();
        } else {
            String favoriteMultiId = "";
            ArrayList<String> favouriteCateIdList = new ArrayList<String>();
            try {
                favouriteCateIdList = Preferences.getFavouriteId();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // join the favourite ids into a comma separated list
            for (int i = 0; i < favouriteCateIdList.size(); i++) {
                Log.e("NastacateId " + i, ":-" + favouriteCateIdList.get(i));
                if (favoriteMultiId.isEmpty()) {
                    favoriteMultiId = favouriteCateIdList.get(i);
                } else {
                    favoriteMultiId = favoriteMultiId + "," + favouriteCateIdList.get(i);
                }
            }

            nastaList = db.getNastaCateFavouriteList(favoriteMultiId);
            // The no-data check runs only in favourites mode; in the all-recipes mode the
            // visibility is left as it is.
            NodataFoundCheck();
        }
        // A new adapter is built on each reload so the grid shows the freshly queried rows.
        NastaCateAdapter adapter = new NastaCateAdapter(getActivity(), nastaList);
        lvNastaTitle.setAdapter(adapter);
    }

    /**
     * An empty list hides the grid and shows the no-data text; any rows reverse that.
     */
    private void NodataFoundCheck() {
        if (nastaList.size() == 0) {
            tvNodata.setVisibility(View.VISIBLE);
            lvNastaTitle.setVisibility(View.GONE);
        } else {
            tvNodata.setVisibility(View.GONE);
            lvNastaTitle.setVisibility(View.VISIBLE);
        }
    }
}
