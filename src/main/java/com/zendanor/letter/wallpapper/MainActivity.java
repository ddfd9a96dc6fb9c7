/*
 * Acts as the app's front screen: it loads a native express ad and two interstitials, then wires
 * three buttons. The wallpaper button asks the system to preview and set LiveWallpaper from this
 * package, falling back through two other intents if that fails. The settings button shows a
 * loaded interstitial before opening LiveWallpaperSettings, or otherwise opens it at once and
 * starts loading a fresh ad. The third button opens a developer page by URL. chooseTimer stores
 * the frame delay in the same preferences file the wallpaper engine listens to, so a choice there
 * changes the slideshow speed.
 */
package com.zendanor.letter.wallpapper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

public class MainActivity extends Activity {
    public static final int REQUEST_SET_LIVE_WALLPAPER = 5;
    /**
     * Must equal LiveWallpaper.SHARED_PREFS_NAME, because the engine's listener only sees edits to
     * a file of this name.
     */
    public static final String SHARED_PREFS_NAME = "livewallpapersettings";
    SharedPreferences.Editor editor;
    Button btnWallpaper, btnSettings, buttonContactUs, buttonFacebook, buttonTwitter, buttonMoreApps;
    SharedPreferences mPreferences;
    /**
     * Second interstitial, separate from interstitial below. InterstitialAdmob loads it, and it is
     * reloaded after each close.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * The interstitial shown by the settings button. It is replaced with a new object each time
     * that button is used.
     */
    private InterstitialAd interstitial;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_main_activity);
        // initializeAds has to run before the click listeners are attached, because the settings
        // case calls interstitial.isLoaded() with no null check.
        initializeAds();
        // This local variable is separate from the mAdView field, which this method does not set.
        NativeExpressAdView mAdView = findViewById(R.id.adView1);

        AdRequest adRequest = new AdRequest.Builder()

                .build();

        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);
        InterstitialAdmob();
        mPreferences = getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE);
        // One editor is kept for the activity's lifetime and reused by chooseTimer.
        editor = mPreferences.edit();
        btnWallpaper = findViewById(R.id.btnWallpaer);
        btnSettings = findViewById(R.id.btnSettings);
        buttonMoreApps = findViewById(R.id.btnMoreApps);


        btnWallpaper.setOnClickListener(clickListener);
        btnSettings.setOnClickListener(clickListener);
        buttonMoreApps.setOnClickListener(clickListener);

    }


    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btnWallpaer:

                    try {
                        // The class name is built from the application package, so it only points
                        // at LiveWallpaper while the package name matches that class's Java
                        // package.
                        ComponentName wallpaper = new ComponentName(getPackageName(), getPackageName() + ".LiveWallpaper");
                        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, wallpaper);
                        startActivityForResult(intent, REQUEST_SET_LIVE_WALLPAPER);
                    } catch (ActivityNotFoundException noPreview) {
                        try {
                            startActivityForResult(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER), REQUEST_SET_LIVE_WALLPAPER);
                        } catch (ActivityNotFoundException noChooser) {
                            try {
                                Intent intent = new Intent();
                                intent.setAction(getPackageName() + ".LiveWallpaper");
                                startActivity(intent);
                            } catch (ActivityNotFoundException noAction) {
                            }
                        }

                    }
                    break;

                case R.id.btnSettings:
                    // If an ad is ready, settings open only after the user closes it. Otherwise
                    // they open at once.
                    if (interstitial.isLoaded()) {
                        interstitial.show();
                        interstitial.setAdListener(new AdListener() {
                            public void onAdClosed() {
                                super.onAdClosed();


                                // A new ad object is created and loaded on close, so a later press
                                // has a chance of finding one ready.
                                interstitial = new InterstitialAd(MainActivity.this);
                                interstitial.setAdUnitId(getString(R.string.interstitial_key));

                                // Create ad request.
                                AdRequest adRequest2 = new AdRequest.Builder().build();

                                // Begin loading your interstitial.
                                interstitial.loadAd(adRequest2);

                                Intent intent = new Intent(MainActivity.this, LiveWallpaperSettings.class);
                                startActivity(intent);

                            }
                        });
                    } else {

                        // Nothing was ready, so loading restarts with a new object and the flow
                        // goes straight to settings.
                        interstitial = new InterstitialAd(MainActivity.this);
                        interstitial.setAdUnitId(getString(R.string.interstitial_key));

                        // Create ad request.
                        AdRequest adRequest2 = new AdRequest.Builder().build();

                        // Begin loading your interstitial.
                        interstitial.loadAd(adRequest2);

                        Intent intent = new Intent(MainActivity.this, LiveWallpaperSettings.class);
                        startActivity(intent);
                    }
                    break;


                case R.id.btnMoreApps:
                    String url = "https://play.google.com/store/apps/developer?id=ExampleStudio";
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(i);
                    break;

            }
        }
    };

    /**
     * Shows a single-choice dialog of 5, 10 or 20 seconds with the stored value preselected. The
     * choice is saved as a string because the engine reads it with getString and parseInt.
     */
    public void chooseTimer() {
        int def = Integer.parseInt(mPreferences.getString("livewallpaper_testpattern", "5"));
        // Maps the stored seconds to the list index: "5" gives 0, "10" gives 1 and "20" gives 2.
        int defValue = def / 10;
        final CharSequence[] times = {"5", "10", "20"};


        AlertDialog.Builder builder2 = new AlertDialog.Builder(this)
                .setTitle("Select Time Duration")


                .setSingleChoiceItems(times, defValue, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {

                        // commit writes synchronously. The change reaches any registered
                        // LiveWallpaper engine, which updates delay, and the new value applies
                        // from the next scheduled frame on.
                        editor.putString("livewallpaper_testpattern", times[item].toString()).commit();
                        dialog.dismiss();

                    }
                });
        AlertDialog alertdialog2 = builder2.create();
        alertdialog2.show();
    }

    /**
     * Sets up mInterstitialAd with its own ad unit string and a listener that requests a new ad
     * whenever one is closed, then starts the first load.
     */
    public void InterstitialAdmob() {

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.Native));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();
    }

    /**
     * Starts an ad load into mInterstitialAd. Both the first load and each reload after a close go
     * through here.
     */
    protected void requestNewInterstitial() {

        AdRequest adRequest = new AdRequest.Builder()

                .build();
        mInterstitialAd.loadAd(adRequest);
    }


    /**
     * Creates the interstitial that the settings button uses and starts loading it.
     */
    private void initializeAds() {
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.interstitial_key));

        // Create ad request.
        AdRequest adRequest2 = new AdRequest.Builder().build();

        // Begin loading your interstitial.
        interstitial.loadAd(adRequest2);
    }


}
