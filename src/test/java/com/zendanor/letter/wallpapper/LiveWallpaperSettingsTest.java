package com.zendanor.letter.wallpapper;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.PreferenceActivity;
import android.service.wallpaper.WallpaperService;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperSettingsTest {
    @Test
    public void choosingTenSecondsReachesTheRunningWallpaper() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LiveWallpaper service = Robolectric.buildService(LiveWallpaper.class).create().get();
        WallpaperService.Engine engine = service.onCreateEngine();
        ReflectionHelpers.setField(engine, "mDrawingAllowed", true);

        // The settings screen as the wallpaper's metadata names it.
        WallpaperInfo info = new WallpaperInfo(context, context.getPackageManager().queryIntentServices(
                new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(context.getPackageName()),
                PackageManager.GET_META_DATA).get(0));
        Intent open = new Intent().setClassName(info.getPackageName(), info.getSettingsActivity());
        PreferenceActivity settings = Robolectric.buildActivity(LiveWallpaperSettings.class, open).setup().get();
        shadowOf(getMainLooper()).idle();
        settings.getListView().performItemClick(null, 0, 0);
        shadowOf(getMainLooper()).idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(getMainLooper()).idle();
        assertEquals("10", context.getSharedPreferences("livewallpapersettings", Context.MODE_PRIVATE)
                .getString("livewallpaper_testpattern", null));

        engine.onVisibilityChanged(true);
        String first = shadowOf(service.canvas).getDescription();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(first, shadowOf(service.canvas).getDescription());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shadowOf(service.canvas).getDescription().contains("drawable/bmw_3"));
    }
}
