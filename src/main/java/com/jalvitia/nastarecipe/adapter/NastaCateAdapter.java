/*
 * Turns a list of recipe maps into grid cells. Each cell layout is inflated once and then reused;
 * its image is looked up at run time from the map's image name, and its title is set in the body
 * font from Utils. Items are the maps themselves, and an item's id is its position.
 */
package com.jalvitia.nastarecipe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvitia.nastarecipe.R;
import com.jalvitia.nastarecipe.utils.Constants;
import com.jalvitia.nastarecipe.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One grid cell a recipe: its image, found by the recipe_img name, and its title.
 */
public class NastaCateAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<HashMap<String, String>> nastaList;

    public NastaCateAdapter(Context context, ArrayList<HashMap<String, String>> nastaList) {
        this.context = context;
        this.nastaList = nastaList;
    }

    @Override
    public int getCount() {
        return nastaList.size();
    }

    @Override
    public Object getItem(int position) {
        return nastaList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating only when convertView is null lets the grid recycle cells. Every field is set
        // again below, so a reused cell never keeps the previous recipe's image or title.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_nasta_cate, parent, false);
        }
        HashMap<String, String> nasta = nastaList.get(position);
        ImageView imgNasta = convertView.findViewById(R.id.imgNasta);
        TextView tvNastaTitle = convertView.findViewById(R.id.tvNastaTitle);
        // The stored name is lowercased because drawable resource names are lowercase; for
        // example, a name "Samosa" resolves to drawable samosa. A name with no matching drawable
        // gives id 0, which leaves the cell with no image.
        imgNasta.setImageResource(context.getResources().getIdentifier(
                nasta.get(Constants.recipe_img).toLowerCase(), "drawable", context.getPackageName()));
        tvNastaTitle.setTypeface(Utils.FontNormal());
        tvNastaTitle.setText(nasta.get(Constants.recipe_title));
        return convertView;
    }
}
