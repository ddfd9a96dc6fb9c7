/*
 * Robolectric tests that drive a LiveWallpaper engine through its callbacks and advance the main
 * looper's clock to check which images it draws and when. Each test starts from a fresh service
 * and engine. Draws are read back from the shadow canvas description, which keeps growing across
 * frames. The tests cover the 5-second cycle that wraps to the first image, what stops scheduling
 * (being hidden or a destroyed surface), how an offset change reschedules, and a 10-second delay
 * picked on the settings screen.
 */
package com.zendanor.letter.wallpapper;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.PreferenceActivity;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperTest {
    LiveWallpaper service;
    WallpaperService.Engine engine;

    @Before
    public void startEngine() {
        // The engine is created here, before any test changes the delay setting, so the last test
        // shows a running engine picking up a new choice.
        service = Robolectric.buildService(LiveWallpaper.class).create().get();
        engine = service.onCreateEngine();
        // Drawing is switched on so each frame can get a canvas; the test that clears this flag
        // again expects no canvas at all.
        ReflectionHelpers.setField(engine, "mDrawingAllowed", true);
    }

    /** The images drawn so far, in order, read from what the engine drew on its canvas. */
    List<String> drawn() {
        List<String> images = new ArrayList<>();
        // Each bitmap draw adds one "drawable/<name>" entry to the accumulated description, so the
        // match count equals the number of frames drawn.
        Matcher m = Pattern.compile("drawable/(\\w+)").matcher(shadowOf(service.canvas).getDescription());
        while (m.find()) {
            images.add(m.group(1));
        }
        return images;
    }

    static void idleSeconds(int seconds) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void drawsEveryImageInTurnWhileVisibleAndStopsWhenHidden() {
        engine.onVisibilityChanged(true);
        DisplayMetrics display = service.getResources().getDisplayMetrics();
        assertEquals("draw color -16777216\nBitmap for resource:com.zendanor.letter.wallpapper:drawable/bmw_2 at (0,0)"
                + " with height=" + display.heightPixels + " and width=" + display.widthPixels,
                shadowOf(service.canvas).getDescription());
        // Each pass checks both sides of a frame boundary: after 4 of 5 seconds the count has not
        // moved, and the fifth second adds exactly one image.
        for (int frame = 2; frame <= 13; frame++) {
            idleSeconds(4);
            assertEquals(frame - 1, drawn().size());
            idleSeconds(1);
            assertEquals(frame, drawn().size());
        }
        // Thirteen draws run through the list once, from mbw_12 back to bmw_1, and then to bmw_2
        // again.
        assertEquals(Arrays.asList("bmw_2", "bmw_3", "bmw_4", "bmw_5", "bmw_6", "bmw_7", "bmw_8", "bmw_9", "bmw_10",
                "bmw_11", "mbw_12", "bmw_1", "bmw_2"), drawn());

        engine.onVisibilityChanged(false);
        idleSeconds(60);
        assertEquals(13, drawn().size());
    }

    @Test
    public void surfaceChangeDrawsAtOnceAndADestroyedSurfaceGetsNoMore() {
        // A surface change while not visible draws one image but schedules nothing, so 60 idle
        // seconds add no more.
        engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, 320, 470);
        idleSeconds(60);
        assertEquals(Arrays.asList("bmw_2"), drawn());

        engine.onVisibilityChanged(true);
        // Becoming visible draws bmw_3 at once, and the surface change right after draws bmw_4
        // without waiting out the 5-second delay.
        engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, 320, 470);
        assertEquals(Arrays.asList("bmw_2", "bmw_3", "bmw_4"), drawn());
        engine.onSurfaceDestroyed(engine.getSurfaceHolder());
        idleSeconds(60);
        assertEquals(3, drawn().size());

        // A frame that an offset change posts fires with no surface to lock.
        ReflectionHelpers.setField(engine, "mDrawingAllowed", false);
        // The frame posted here fires within the 5 idle seconds, but with drawing off it gets no
        // canvas, so the canvas field stays null.
        engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, 100, 0);
        idleSeconds(5);
        assertNull(service.canvas);
    }

    @Test
    public void anOffsetChangePushesTheNextImageOneDelayAway() {
        engine.onVisibilityChanged(true);
        idleSeconds(3);
        // Timeline: the first image is drawn at 0 s and the next would be due at 5 s. The offset
        // change at 3 s pushes it back to 8 s, so there is still one image at 7 s and two at 8 s.
        engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, 100, 0);
        idleSeconds(4);
        assertEquals(1, drawn().size());
        idleSeconds(1);
        assertEquals(2, drawn().size());
    }

    @Test
    public void aChoiceOfTenOnTheSettingsScreenReachesTheRunningWallpaper() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The settings screen as the wallpaper's metadata names it.
        WallpaperInfo info = new WallpaperInfo(context, context.getPackageManager().queryIntentServices(
                new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(context.getPackageName()),
                PackageManager.GET_META_DATA).get(0));
        // The settings activity is found through the wallpaper service's metadata, not by class
        // name, so that declaration is tested too.
        Intent open = new Intent().setClassName(info.getPackageName(), info.getSettingsActivity());
        PreferenceActivity settings = Robolectric.buildActivity(LiveWallpaperSettings.class, open).setup().get();
        shadowOf(getMainLooper()).idle();
        // Clicking list item 0 opens the first preference's choice dialog. Picking row 1 of that
        // dialog stores "10".
        settings.getListView().performItemClick(null, 0, 0);
        shadowOf(getMainLooper()).idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(getMainLooper()).idle();
        assertEquals("10", context.getSharedPreferences("livewallpapersettings", Context.MODE_PRIVATE)
                .getString("livewallpaper_testpattern", null));

        engine.onVisibilityChanged(true);
        // With "10" stored, the second image arrives at 10 s instead of 5 s.
        idleSeconds(9);
        assertEquals(1, drawn().size());
        idleSeconds(1);
        assertEquals(2, drawn().size());
    }
}
