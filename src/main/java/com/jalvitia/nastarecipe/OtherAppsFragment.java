/*
 * Lists app names from one string array. A tap takes the id at the same position in a second array
 * and opens that app's Play Store details page. Both arrays must keep the same order and length,
 * because the tap indexes the ids array by list position.
 */
package com.jalvitia.nastarecipe;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The maker's other recipe apps; a tap opens that app's store page.
 */
public class OtherAppsFragment extends ListFragment {
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.other_app_names)));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // For example, tapping position 1 opens details?id= followed by other_app_ids[1].
        String appId = getResources().getStringArray(R.array.other_app_ids)[position];
        // Any failure to start the view intent, such as no app being able to handle it, is only
        // logged, and the tap then does nothing.
        try {
            startActivity(new Intent("android.intent.action.VIEW",
                    Uri.parse("https://play.google.com/store/apps/details?id=" + appId)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
