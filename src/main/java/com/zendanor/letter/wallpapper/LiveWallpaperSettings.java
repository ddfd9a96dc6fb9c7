package com.zendanor.letter.wallpapper;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Chooses the seconds between images, kept in the file that the wallpaper engine listens on.
 */
public class LiveWallpaperSettings extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPreferenceManager().setSharedPreferencesName(LiveWallpaper.SHARED_PREFS_NAME);
        addPreferencesFromResource(R.xml.livewallpaper_settings);
    }
}
