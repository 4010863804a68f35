/*
 * Builds the About screen in code as a single centred TextView. It shows the app name, then the
 * installed version name read from the package manager, then a blank line and the about text.
 */
package com.jalvitia.nastarecipe;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The app's name, its version and what it is.
 */
public class AboutFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Starts empty, so if the package lookup fails the screen still reads "Version " with
        // nothing after it rather than failing.
        String version = "";
        try {
            version = getActivity().getPackageManager()
                    .getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        TextView about = new TextView(getActivity());
        about.setGravity(Gravity.CENTER);
        // The plain float overload takes scaled pixels, so 18 here follows the user's font-size
        // setting.
        about.setTextSize(18);
        about.setText(getString(R.string.app_name) + "\nVersion " + version + "\n\n"
                + getString(R.string.about_text));
        return about;
    }
}
