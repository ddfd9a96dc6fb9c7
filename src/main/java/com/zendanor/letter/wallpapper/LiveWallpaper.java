/*
 * Runs a live wallpaper that shows a slideshow of twelve full-screen images and moves to the next
 * one every few seconds. The service creates TestPatternEngine instances. Each engine reads the
 * frame delay in seconds from shared preferences and keeps it current through a change listener. A
 * Handler loop drives the drawing: drawFrame locks the surface, lets drawPattern advance count and
 * paint the next image, then posts mDrawPattern to call drawFrame again after delay seconds, but
 * only while mVisible is true. Visibility, surface and offset callbacks cancel any pending post
 * before drawing or rescheduling, so each engine has at most one frame queued.
 */
package com.zendanor.letter.wallpapper;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

public class LiveWallpaper extends WallpaperService {
    /**
     * Preferences file name. MainActivity writes the delay to a file with the same name, which is
     * how its edits reach the engine's listener.
     */
    public static final String SHARED_PREFS_NAME = "livewallpapersettings";
    /**
     * Holds the last canvas returned by lockCanvas and is set by drawFrame on every frame. It is a
     * service field, so every engine writes to the same one.
     */
    Canvas canvas = null;
    public int img=1;
    /**
     * Index of the image last drawn, kept in 1..12 by drawPattern. It belongs to the service
     * rather than the engine, so when more than one engine runs at once, frames from any of them
     * advance the same sequence.
     */
    public int count = 1;
    public boolean first=true;
    public boolean alaka6gwareflipyenake=true;
  /**
   * Seconds between frames. It is multiplied by 1000 for postDelayed, so the default 5 waits 5000
   * ms. Each engine's preference listener sets it.
   */
  int delay = 5;

  public void onCreate() {
    super.onCreate();
  }

  public void onDestroy() {
    super.onDestroy();
  }

  /**
   * Each call builds a fresh engine, and all engines share the service fields above.
   */
  public Engine onCreateEngine() {
    return new TestPatternEngine();
  }

  class TestPatternEngine extends Engine
      implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Created without an explicit Looper, so it posts to the looper of the thread that constructs
     * the engine, and the drawing runs on that thread.
     */
    private final Handler mHandler = new Handler();

    private final Paint mPaint = new Paint();
    private Bitmap image2;
    private SharedPreferences mPreferences;
    private boolean mVisible;


    /**
     * Removes any other pending copy of itself before drawing. drawFrame posts it again, which
     * closes the repeating loop.
     */
    private final Runnable mDrawPattern = new Runnable() {
      @Override
      public void run() {

        mHandler.removeCallbacks(mDrawPattern);
        drawFrame();
      }
    };


    /**
     * Destination rectangle for the bitmap, rebuilt from the display metrics on every frame.
     */
    private Rect mRectFrame;

    /**
     * Sets up the stroke paint, then opens the preferences file and registers for changes. The
     * direct call with a null key loads delay once at start, because the listener only fires on
     * later edits.
     */
    TestPatternEngine() {
      // Create a Paint to draw the lines for our test pattern.
      final Paint paint = mPaint;
      paint.setColor(Color.WHITE);
      paint.setAntiAlias(true);
      paint.setStrokeWidth(2);
      paint.setStrokeCap(Paint.Cap.ROUND);
      paint.setStyle(Paint.Style.STROKE);

      mPreferences = LiveWallpaper.this.getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE);
      mPreferences.registerOnSharedPreferenceChangeListener(this);
      onSharedPreferenceChanged(mPreferences, null);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
      // The setting is stored as a string of seconds. A missing key gives "5", and text that is
      // not a whole number makes parseInt throw NumberFormatException.
      delay = Integer.parseInt(prefs.getString("livewallpaper_testpattern", "5"));
    }

    public void onCreate(SurfaceHolder surfaceHolder) {
      super.onCreate(surfaceHolder);
    }

    public void onDestroy() {
      super.onDestroy();
      // Drops any queued frame so the handler does not draw for an engine that is gone. It then
      // stops listening for preference edits.
      mHandler.removeCallbacks(mDrawPattern);
      mPreferences.unregisterOnSharedPreferenceChangeListener(this);
    }

    public void onVisibilityChanged(boolean visible) {

      mVisible = visible;


      // Becoming visible draws at once, and because mVisible is now true, drawFrame restarts the
      // timed loop. Becoming hidden only cancels the queued frame, which ends the loop.
      if (visible) {

        mHandler.removeCallbacks(mDrawPattern);
        drawFrame();
      } else {

        mHandler.removeCallbacks(mDrawPattern);
      }
    }

    public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
      super.onSurfaceChanged(holder, format, width, height);


      // A resized or reformatted surface is redrawn immediately instead of waiting for the next
      // tick.
      mHandler.removeCallbacks(mDrawPattern);
      drawFrame();
    }

    public void onSurfaceCreated(SurfaceHolder holder) {
      super.onSurfaceCreated(holder);

    }

    public void onSurfaceDestroyed(SurfaceHolder holder) {
      super.onSurfaceDestroyed(holder);

      // Clearing mVisible means any later drawFrame call will not schedule another frame for a
      // surface that no longer exists.
      mVisible = false;


      mHandler.removeCallbacks(mDrawPattern);
    }

    public void onOffsetsChanged(
        float xOffset,
        float yOffset,
        float xOffsetStep,
        float yOffsetStep,
        int xPixelOffset,
        int yPixelOffset
    ) {



      // Swiping between home screens does not redraw. It pushes the next frame back to a full
      // delay from now, for example 5 seconds after the last offset change with the default
      // setting.
      mHandler.removeCallbacks(mDrawPattern);
      mHandler.postDelayed(mDrawPattern, delay * 1000);



    }

    GradientDrawable mGradient;

    /**
     * Draws one frame if a surface is available, then reschedules. The reschedule happens even
     * when lockCanvas returned null, so a visible engine retries every delay seconds until a
     * surface appears.
     */
    void drawFrame() {
      final SurfaceHolder holder = getSurfaceHolder();

      canvas = holder.lockCanvas();

      // lockCanvas gives null while there is no surface to draw on.
      if (canvas != null) {
      drawPattern(canvas);
      // Must follow a successful lockCanvas; the surface stays locked until this is called.
      holder.unlockCanvasAndPost(canvas);
      }
      // Cancelling before posting means repeated drawFrame calls never leave two frames queued.
      mHandler.removeCallbacks(mDrawPattern);

      if (mVisible) {
      mHandler.postDelayed(mDrawPattern, delay * 1000);
      }
    }


    /**
     * Advances count and paints the image for the new value over a black background, stretched to
     * the display size. The branches all take the same steps and differ only in which image they
     * decode and the value they log.
     */
    void drawPattern(Canvas c) {

      // count is incremented before the check, and 13 wraps to 1. Starting from 1, the frames run
      // 2, 3, …, 12, 1, 2, …, giving a twelve-image cycle.
      count = count + 1;
      if (count == 13) {
        count = 1;
      }
      // Each branch saves the canvas state, and the single restore after the chain pairs with that
      // save.
      if(count == 1){
        c.save();

        final Paint paint2 = new Paint();
         c.drawColor(Color.BLACK);

        DisplayMetrics metrics2 = new DisplayMetrics();
        WindowManager wm2 = (WindowManager) LiveWallpaper.this.getSystemService(WINDOW_SERVICE);
        Display display2 = wm2.getDefaultDisplay();
        display2.getMetrics(metrics2);
        // The size comes from the default display, not from the canvas or from onSurfaceChanged,
        // so the image is scaled to the whole screen, for example 1080 by 1920 on a display of
        // that size.
        mRectFrame = new Rect(0, 0, metrics2.widthPixels, metrics2.heightPixels);

        // The image is decoded fresh on each frame, so only one bitmap is held at a time.
        image2 = BitmapFactory.decodeResource(getResources(), R.drawable.bmw_1);
            // A null source rectangle scales the whole bitmap into mRectFrame.
            c.drawBitmap(image2, null, mRectFrame, paint2);
        Log.i("count", "1");
        // recycle frees the pixel memory right after drawing. It must stay after drawBitmap,
        // because drawing a recycled bitmap throws.
        image2.recycle();
        System.gc();
      }

      else if (count==2){
        c.save();

        final Paint paint2 = new Paint();
        c.drawColor(Color.BLACK);

        DisplayMetrics metrics2 = new DisplayMetrics();
        WindowManager wm2 = (WindowManager) LiveWallpaper.this.getSystemService(WINDOW_SERVICE);
        Display display2 = wm2.getDefaultDisplay();
        display2.getMetrics(metrics2);
        mRectFrame = new Rect(0, 0, metrics2.widthPixels, metrics2.heightPixels);

        image2 = BitmapFactory.decodeResource(getResources(), R.drawable.bmw_2);
        c.drawBitmap(image2, null, mRectFrame, paint2);
        Log.i("count", "2");
        image2.recycle();
        System.gc();


      }else if (count==3){
        c.save();

        final Paint paint2 = new Paint();
        c.drawColor(Color.BLACK);

        DisplayMetrics metrics2 = new DisplayMetrics();
        WindowManager wm2 = (WindowManager) LiveWallpaper.this.getSystemService(WINDOW_SERVICE);
        Display display2 = wm2.getDefaultDisplay();
        display2.getMetrics(metrics2);
        mRectFrame = new Rect(0, 0, metrics2.widthPixels, metrics2.heightPixels);

        image2 = BitmapFactory.decodeResource(getResources(), R.drawable.bmw_3);
        c.drawBitmap(image2, null, mRectFrame, paint2);
        Log.i("count", "3");
        image2.recycle();
        System.gc();


      }else if (count==4){
        c.save();

        final Paint paint2 = new Paint();
        c.drawColor(Color.BLACK);

        DisplayMetrics metrics2 = new DisplayMetrics();
        WindowManager wm2 = (WindowManager) LiveWallpaper.this.getSystemService(WINDOW_SERVICE);
        Display display2 = wm2.getDefaultDisplay();
        display2.getMetrics(metrics2);
        mRectFrame = new Rect(0, 0, metrics2.widthPixels, metrics2.heightPixels);

        image2 = BitmapFactory.decodeResource(getResources(), R.drawable.bmw_4);
        c.drawBitmap(image2, null, mRectFrame, paint2);
        Log.i("count", "4");
        image2.recycle();
        System.gc();


      }else if (count==5){
        c.save();

        final Paint paint2 = new Paint();
        c.drawColor(Color.BLACK);

        DisplayMetrics metrics2 = new DisplayMetrics();
        WindowManager wm2 = (WindowManager) LiveWallpaper.this.getSystemService(WINDOW_SERVICE);
        Display display2 = wm2.getDefaultDisplay();
        display2.getMetrics(metrics2);
        mRectFrame = new Rect(0, 0, metrics2.widthPixels, metrics2.heightPixels);

        image2 = BitmapFactory.decodeResource(getResources(), R.drawable.bmw_5);
        c.drawBitmap(image2, null, mRectFrame, paint2);
        Log.i("count", "5");
        image2.recycle();
        System.gc();

      }else if (count==6){
        c.save();

        final Paint paint2 = new Paint();
        c.drawColor(Color.BLACK);

        DisplayMetrics metrics2 = new DisplayMetrics();
        WindowManager wm2 = (WindowManager) LiveWallpaper.this.getSystemService(WINDOW_SERVICE);
        Display display2 = wm2.getDefaultDisplay();
        display2.getMetrics(metrics2);
        mRectFrame = new Rect(0, 0, metrics2.widthPixels, metrics2.heightPixels);

        image2 = BitmapFactory.decodeResource(getResources(), R.drawable.bmw_6);
        c.drawBitmap(image2, null, mRectFrame, paint2);
        Log.i("count", "6");
        image2.recycle();
        System.gc();

      }else if (count==7){
        c.save();

        final Paint paint2 = new Paint();
        c.drawColor(Color.BLACK);

        DisplayMetrics metrics2 = new DisplayMetrics();
        WindowManager wm2 = (WindowManager) LiveWallpaper.this.getSystemService(WINDOW_SERVICE);
        Display display2 = wm2.getDefaultDisplay();
        display2.getMetrics(metrics2);
        mRectFrame = new Rect(0, 0, metrics2.widthPixels, metrics2.heightPixels);

        image2 = BitmapFactory.decodeResource(getResources(), R.drawable.bmw_7);
        c.drawBitmap(image2, null, mRectFrame, paint2);
        Log.i("count", "7");
        image2.recycle();
        System.gc();

      }else if (count==8){
        c.save();

        final Paint paint2 = new Paint();
        c.drawColor(Color.BLACK);

        DisplayMetrics metrics2 = new DisplayMetrics();
        WindowManager wm2 = (WindowManager) LiveWallpaper.this.getSystemService(WINDOW_SERVICE);
        Display display2 = wm2.getDefaultDisplay();
        display2.getMetrics(metrics2);
        mRectFrame = new Rect(0, 0, metrics2.widthPixels, metrics2.heightPixels);

        image2 = BitmapFactory.decodeResource(getResources(), R.drawable.bmw_8);
        c.drawBitmap(image2, null, mRectFrame, paint2);
        Log.i("count", "8");
        image2.recycle();
        System.gc();

      }else if (count==9){
         c.save();

        final Paint paint2 = new Paint();
         c.drawColor(Color.BLACK);

        DisplayMetrics metrics2 = new DisplayMetrics();
        WindowManager wm2 = (WindowManager) LiveWallpaper.this.getSystemService(WINDOW_SERVICE);
        Display display2 = wm2.getDefaultDisplay();
        display2.getMetrics(metrics2);
        mRectFrame = new Rect(0, 0, metrics2.widthPixels, metrics2.heightPixels);

        image2 = BitmapFactory.decodeResource(getResources(), R.drawable.bmw_9);
        c.drawBitmap(image2, null, mRectFrame, paint2);
        image2.recycle();
        System.gc();
        Log.i("count", "9");
      }
      else if(count==10){
        c.save();

        final Paint paint2 = new Paint();
         c.drawColor(Color.BLACK);

        DisplayMetrics metrics2 = new DisplayMetrics();
        WindowManager wm2 = (WindowManager) LiveWallpaper.this.getSystemService(WINDOW_SERVICE);
        Display display2 = wm2.getDefaultDisplay();
        display2.getMetrics(metrics2);
        mRectFrame = new Rect(0, 0, metrics2.widthPixels, metrics2.heightPixels);

        image2 = BitmapFactory.decodeResource(getResources(), R.drawable.bmw_10);
        c.drawBitmap(image2, null, mRectFrame, paint2);
        image2.recycle();
        System.gc();
        Log.i("count", "10");
      }else if (count==11){
         c.save();

        final Paint paint2 = new Paint();
         c.drawColor(Color.BLACK);

        DisplayMetrics metrics2 = new DisplayMetrics();
        WindowManager wm2 = (WindowManager) LiveWallpaper.this.getSystemService(WINDOW_SERVICE);
        Display display2 = wm2.getDefaultDisplay();
        display2.getMetrics(metrics2);
        mRectFrame = new Rect(0, 0, metrics2.widthPixels, metrics2.heightPixels);

        image2 = BitmapFactory.decodeResource(getResources(), R.drawable.bmw_11);
        c.drawBitmap(image2, null, mRectFrame, paint2);
        image2.recycle();
        System.gc();
        Log.i("count", "11");
      }else if(count==12){
         c.save();

        final Paint paint2 = new Paint();
         c.drawColor(Color.BLACK);

        DisplayMetrics metrics2 = new DisplayMetrics();
        WindowManager wm2 = (WindowManager) LiveWallpaper.this.getSystemService(WINDOW_SERVICE);
        Display display2 = wm2.getDefaultDisplay();
        display2.getMetrics(metrics2);
        mRectFrame = new Rect(0, 0, metrics2.widthPixels, metrics2.heightPixels);

        image2 = BitmapFactory.decodeResource(getResources(), R.drawable.mbw_12);
        c.drawBitmap(image2, null, mRectFrame, paint2);
        Log.i("count", "12");
        image2.recycle();
        System.gc();

      }
      // Undoes the save made by whichever branch ran.
      c.restore();

    }
  }


}
