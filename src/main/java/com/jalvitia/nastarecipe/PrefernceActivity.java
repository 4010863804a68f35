/*
 * Shows the settings screen built from the preferences XML. Choices are saved to the default
 * shared preferences, and Utils reads them from there the next time a recipe opens.
 */
package com.jalvitia.nastarecipe;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Text size, style, colour, alignment and line spacing for the recipe screen. Utils reads them.
 */
public class PrefernceActivity extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
