/*
 * Robolectric tests of the launcher screen. They cover its three buttons, its ad fields, the
 * live-wallpaper request and its chooser fallback, and opening settings behind a full-screen ad.
 * They also cover the store link and the timer dialog, which shares its preference file with the
 * wallpaper engine. Every test launches the activity the way the launcher would, then checks
 * started intents, dialogs and stored preferences.
 */
package com.zendanor.letter.wallpapper;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Button;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static final String PACKAGE = "com.zendanor.letter.wallpapper";
    final Context context = RuntimeEnvironment.getApplication();

    private MainActivity launch() {
        // Resolving the package's launch intent, rather than building the activity directly, also
        // checks that the manifest names MainActivity as the launcher entry.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(PACKAGE);
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    private static InterstitialAd interstitial(MainActivity activity, String field) {
        // Reads a private InterstitialAd field by name. The activity holds two, "interstitial" and
        // "mInterstitialAd".
        return ReflectionHelpers.getField(activity, field);
    }

    @Test
    public void mainScreenShowsItsButtonsAndLoadsTheAds() {
        MainActivity activity = launch();
        assertEquals("Set Wallpaper", ((Button) activity.findViewById(R.id.btnWallpaer)).getText().toString());
        assertEquals("Settings", ((Button) activity.findViewById(R.id.btnSettings)).getText().toString());
        assertEquals("More Apps", ((Button) activity.findViewById(R.id.btnMoreApps)).getText().toString());
        assertTrue(activity.findViewById(R.id.adView1) instanceof NativeExpressAdView);
        assertTrue(interstitial(activity, "interstitial").isLoaded());
        assertTrue(interstitial(activity, "mInterstitialAd").isLoaded());
    }

    @Test
    public void setWallpaperAsksForThisLiveWallpaper() throws Exception {
        MainActivity activity = launch();
        activity.findViewById(R.id.btnWallpaer).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", started.intent.getAction());
        assertEquals(MainActivity.REQUEST_SET_LIVE_WALLPAPER, started.requestCode);
        ComponentName wallpaper = started.intent.getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT");
        assertEquals(PACKAGE + "/" + PACKAGE + ".LiveWallpaper", wallpaper.flattenToString());
        // The system binds a live wallpaper only if its service is guarded by BIND_WALLPAPER, so
        // the manifest entry is checked as well.
        assertEquals(Manifest.permission.BIND_WALLPAPER,
                context.getPackageManager().getServiceInfo(wallpaper, 0).permission);
    }

    @Test
    public void setWallpaperFallsBackToTheChooserThenToNothing() {
        MainActivity activity = launch();
        // With activity checking on, a start whose intent resolves to nothing fails, so the first
        // click starts nothing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.btnWallpaer).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        ResolveInfo chooser = new ResolveInfo();
        chooser.activityInfo = new ActivityInfo();
        chooser.activityInfo.packageName = "android";
        chooser.activityInfo.name = "Chooser";
        // Once the chooser action resolves, the click falls back to it. The direct-change intent
        // still has no handler.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                new Intent("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER"), chooser);
        activity.findViewById(R.id.btnWallpaer).performClick();
        assertEquals("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER",
                shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void settingsOpenOnceTheAdIsClosedOrAtOnceWithoutOne() {
        MainActivity activity = launch();
        InterstitialAd first = interstitial(activity, "interstitial");
        activity.findViewById(R.id.btnSettings).performClick();
        // The first click shows the loaded ad instead of opening settings. The ad's close callback
        // is posted to the main looper, and settings open only after it runs.
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(getMainLooper()).idle();
        assertEquals(LiveWallpaperSettings.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Closing the ad replaces the field with a new, already-loaded ad, ready for the next
        // click.
        assertNotSame(first, interstitial(activity, "interstitial"));
        assertTrue(interstitial(activity, "interstitial").isLoaded());

        // No idling between these two clicks, so the ad's close callback cannot run. The expected
        // settings start is the case the test name calls "at once without one".
        activity.findViewById(R.id.btnSettings).performClick();
        activity.findViewById(R.id.btnSettings).performClick();
        assertEquals(LiveWallpaperSettings.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(interstitial(activity, "interstitial").isLoaded());
    }

    @Test
    public void moreAppsOpensTheStore() {
        MainActivity activity = launch();
        activity.findViewById(R.id.btnMoreApps).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/developer?id=ExampleStudio"), started.getData());
    }

    @Test
    public void timerDialogChecksTheStoredValueAndStoresThePick() {
        MainActivity activity = launch();
        // Rows map to stored strings, so "20" is row 2 and "10" is row 1, the same row the
        // settings-screen test picks.
        activity.mPreferences.edit().putString("livewallpaper_testpattern", "20").commit();
        activity.chooseTimer();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Select Time Duration", shadowOf(dialog).getTitle().toString());
        assertEquals(2, dialog.getListView().getCheckedItemPosition());

        shadowOf(dialog).clickOnItem(1);
        // The pick is written to the same preference file the wallpaper engine reads. The dialog
        // closes itself after the pick.
        assertEquals("10", context.getSharedPreferences(LiveWallpaper.SHARED_PREFS_NAME, Context.MODE_PRIVATE)
                .getString("livewallpaper_testpattern", null));
        assertFalse(dialog.isShowing());
    }
}
