/*
 * Lets the user preview one of thirteen numbered animation slots over a shaped photo, then opens
 * the system live-wallpaper picker for the wallpaper service that matches the slot. onCreate binds
 * the views and starts LoadBitmapsTask. That task decodes the resource bitmaps on a worker thread,
 * then on the UI thread builds the animated views and shows the slot saved under "def_layout".
 * Every slot click calls hideLayout with the old currentLayout, stores the new number, then calls
 * showLayout, so that int is the state all three switches share. Save stores the slot and runs
 * ApplyLayoutTask, which writes the photo into default preferences as Base64 PNG and starts the
 * wallpaper intent, sometimes after an interstitial ad.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.waynell.library.DropAnimationView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import today.live_wallpaper.my_photo_effects_wallpaper_2015.dialog.LoadingDialog;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.renderer.CubeRenderer;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.views.FallingDropView;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.views.FourLayerView;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.views.HeartView;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.views.PandaView;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.views.PhotoBlendView;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.views.PhotoBurstView;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.views.PhotoRainView;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.views.PhotoSparkView;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.views.PhotoTileView;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.views.RotatingPhotoView;

public class EditFrameActivity_Wallpepr extends Activity implements OnSharedPreferenceChangeListener{
    /**
     * Request code matched in onActivityResult; the wallpaper intents are started with request
     * code 0, so their results never match it.
     */
    private static final int RESULT_LOAD_IMAGE = 1;
    /**
     * Name of the private preferences file that holds the "rate_freference" flag read and written
     * in onBackPressed.
     */
    public final String rateDialogPrefName = "rate_dailog_";
    /**
     * Built anew on each back press while the rate flag is still true; the button listeners reach
     * it through this field to dismiss it.
     */
    public Dialog rateDialog;
    /**
     * One clickable row per slot, 1 through 13 in this order; showLayout gives the selected row
     * the editcolor background.
     */
    LinearLayout flowerLayout, rainLayout, fireLayout, cubeLayout,
            rippleLayout, fishesLayout, neonLayout, photoBubblesLayout,
            clockLayout, pandaLayout, digitalLayout, loveSymbolsLayout,
            loversPendulumLayout;
    /**
     * Icon views that onCreate fills from iconIds by matching index.
     */
    ImageView flowerButton, rainButton, fireButton, cubeButton, rippleImage,
            fishesImage, neonImage, photoBubblesImage, bokehClockImage,
            funnyPandaImage, digitalImage, loveSymbolsImage,
            loversPendulumImage;
    ImageView frameImage, saveImage, viewImage;
    SharedPreferences defaultPrefs;
    Editor prefsEditor;
    /**
     * Slot number now shown. It starts at 0, which matches no case in hideLayout, showLayout or
     * applyLayout, so those calls do nothing for 0 apart from hideLayout hiding cubeMainLayout.
     */
    private int currentLayout;
    /**
     * Kept in step with the "def_layout" preference by onSharedPreferenceChanged, with 1 when the
     * key is absent.
     */
    int defaultLayout;
    DisplayMetrics displayMetrics;
    Animation blinkAnimation;
    /**
     * Static screen size in pixels, set in onCreate and passed to several view constructors in
     * finishLoading.
     */
    public static int screenWidth, screenHeight;
    /**
     * Taken from the "Position" intent extra; only the ripple slot uses it, storing it in
     * "main_preference".
     */
    int position;
    /**
     * Clock images decoded on the UI thread in onCreate and handed to clockWallpaper once loading
     * finishes.
     */
    Bitmap dialBitmap, dialMaskBitmap, hourBitmap, minuteBitmap, secondBitmap;
    /**
     * optionsLayout is toggled by viewImage; animationViewLayout holds the per-slot views;
     * cubeMainLayout holds the GL view for slot 4; clockMainLayout holds the clock for slot 9.
     */
    private RelativeLayout optionsLayout, animationViewLayout,
            cubeMainLayout, clockMainLayout;
    private Animation slideInAnimation, slideOutAnimation;
    SharedPreferences rateDialogPrefs;
    /**
     * Created in onCreate and added to clockMainLayout only by slot 9; every click handler and
     * finishLoading empty clockMainLayout, which detaches it again.
     */
    private today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper9.ClockView clockWallpaper;
    /**
     * Reassigned by showLayout to one of two layout views, for slot 1 or for slot 10; hideLayout
     * stops whichever was assigned last.
     */
    private DropAnimationView dropAnimationView;
    /**
     * The animated views below stay null until finishLoading builds them. hideLayout null-checks
     * them but showLayout does not, so showing slots 2, 3 or 6 to 13 needs loading to have
     * finished.
     */
    private FallingDropView flowerView;
    private PhotoBurstView rainView;
    private GLSurfaceView glSurfaceView;
    private PhotoBlendView fireView;
    private PhotoTileView cubeView;
    private PhotoSparkView fishesView;
    private PhotoRainView neonView;
    private PandaView photoBubblesView;
    private FourLayerView clockView;
    private HeartView digitalView;
    private RotatingPhotoView loveView;
    /**
     * Each resource id array is decoded by LoadBitmapsTask into the bitmap list of matching name,
     * in array order.
     */
    private int[] rainDropIds = new int[]{R.drawable.raindrop_a,
            R.drawable.staticraindrop_small, R.drawable.staticraindrop_big};

    private int[] stillImageIds = new int[]{R.drawable.s1, R.drawable.s2,
            R.drawable.s3, R.drawable.s4, R.drawable.s5, R.drawable.s6,
            R.drawable.s7, R.drawable.s8, R.drawable.s9, R.drawable.s10,
            R.drawable.s11};

    private int[] fishLeftIds = new int[]{R.drawable.fish_left_1,
            R.drawable.fish_left_2, R.drawable.fish_left_3,
            R.drawable.fish_left_4, R.drawable.fish_left_5};

    private int[] fishLeftAltIds = new int[]{R.drawable.fish_left_11,
            R.drawable.fish_left_22, R.drawable.fish_left_33,
            R.drawable.fish_left_44, R.drawable.fish_left_55};

    private int[] waterBubbleIds = new int[]{R.drawable.waterbubble_1,
            R.drawable.waterbubble_2, R.drawable.waterbubble_3};
    /**
     * Filled on the worker thread in doInBackground and read only after it, in finishLoading on
     * the UI thread. The lists are appended to and never cleared, so the task must run once per
     * activity instance.
     */
    ArrayList<Bitmap> rainDropBitmaps = new ArrayList<>();
    ArrayList<Bitmap> stillBitmaps = new ArrayList<>();
    ArrayList<Bitmap> fishLeftBitmaps = new ArrayList<>();
    ArrayList<Bitmap> fishLeftAltBitmaps = new ArrayList<>();
    ArrayList<Bitmap> waterBubbleBitmaps = new ArrayList<>();
    ArrayList<Bitmap> flowerBitmaps = new ArrayList<>();
    ArrayList<Bitmap> bubbleBitmaps = new ArrayList<>();
    ArrayList<Bitmap> colorBitmaps = new ArrayList<>();
    ArrayList<Bitmap> loveBitmaps = new ArrayList<>();
    ArrayList<Bitmap> gemBitmaps = new ArrayList<>();
    ArrayList<Bitmap> rotatedBitmaps90 = new ArrayList<>();
    ArrayList<Bitmap> rotatedBitmapsMinus90 = new ArrayList<>();
    ArrayList<Bitmap> rotatedBitmaps180 = new ArrayList<>();
    private int[] flowerIds = new int[]{R.drawable.fw_1, R.drawable.fw_2,
            R.drawable.fw_3, R.drawable.fw_4, R.drawable.fw_5, R.drawable.fw_6,
            R.drawable.fw_7, R.drawable.fw_8, R.drawable.fw_9, R.drawable.fw_10,
            R.drawable.fw_11, R.drawable.fw_12, R.drawable.fw_13};
    /**
     * Parallel to bubbleMaskIds: entry i is the frame drawn over the photo cut by mask i. Both
     * hold five ids, and the loading loop indexes the masks by this array's length, so the two
     * must stay the same size.
     */
    private int[] bubbleIds = new int[]{R.drawable.heart_bubble1,
            R.drawable.round_bubble1, R.drawable.heart_frame1,
            R.drawable.heartframe_d1, R.drawable.heartframe_dd1};
    private int[] bubbleMaskIds = new int[]{R.drawable.heart_bubble_mask,
            R.drawable.round_bubble_mask, R.drawable.heart_frame_mask,
            R.drawable.heartframe_d_mask, R.drawable.heartframe_dd_mask};
    /**
     * Appended after the five masked bubbles, so bubbleBitmaps ends with 5 + 3 = 8 entries.
     */
    private int[] defaultBubbleIds = new int[]{R.drawable.default_bubble1,
            R.drawable.default_bubble2, R.drawable.default_bubble3};
    private int[] colorIds = new int[]{R.drawable.white, R.drawable.red,
            R.drawable.pink, R.drawable.yellow, R.drawable.green,
            R.drawable.violet, R.drawable.orange, R.drawable.blue};
    /**
     * Every gem is rotated using the size of the gem at index 1, so all four images need to be at
     * least that large.
     */
    private int[] gemIds = new int[]{R.drawable.g1, R.drawable.r1,
            R.drawable.p1, R.drawable.b1};
    private int[] loveIds = new int[]{R.drawable.love_green,
            R.drawable.love_violet, R.drawable.love_red, R.drawable.love_blue};

    /**
     * Resets all thirteen rows to transparent; showLayout calls it before highlighting the chosen
     * row, so only one row carries editcolor at a time.
     */
    private void clearLayoutBackgrounds() {
        flowerLayout.setBackgroundColor(Color.TRANSPARENT);
        rainLayout.setBackgroundColor(Color.TRANSPARENT);
        fireLayout.setBackgroundColor(Color.TRANSPARENT);
        cubeLayout.setBackgroundColor(Color.TRANSPARENT);
        rippleLayout.setBackgroundColor(Color.TRANSPARENT);
        fishesLayout.setBackgroundColor(Color.TRANSPARENT);
        neonLayout.setBackgroundColor(Color.TRANSPARENT);
        photoBubblesLayout.setBackgroundColor(Color.TRANSPARENT);
        clockLayout.setBackgroundColor(Color.TRANSPARENT);
        pandaLayout.setBackgroundColor(Color.TRANSPARENT);
        digitalLayout.setBackgroundColor(Color.TRANSPARENT);
        loveSymbolsLayout.setBackgroundColor(Color.TRANSPARENT);
        loversPendulumLayout.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Slot 4 path, called from ApplyLayoutTask's worker thread. It stores the same preference
     * entries as setLiveWallpaper, but it has no exception handler and no ad step, and it targets
     * GLExample.
     */
    private void startGlWallpaper() {
        final Bitmap roundedBitmap = BitmapShapes.shapedBitmap;
        Intent i = new Intent();

        // The shaped photo becomes a PNG Base64 string under "bgimage", with "bgvalue" set to 1;
        // commit writes synchronously, so both entries are stored before the intent starts.
        String bitmapToBase64 = bitmapToBase64(roundedBitmap);
        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(this);
        Editor ed = pref.edit();
        ed.putString("bgimage", bitmapToBase64);
        ed.putInt("bgvalue", 1);
        ed.commit();
        // SDK_INT above 15 means API 16 or later, where ACTION_CHANGE_LIVE_WALLPAPER can preselect
        // a component; older releases only open the generic live wallpaper chooser.
        if (Build.VERSION.SDK_INT > 15) {
            i.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            String p = GLExample.class.getPackage().getName();
            String c = GLExample.class.getCanonicalName();
            i.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    new ComponentName(p, c));
        } else {
            i.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
        }

        startActivityForResult(i, 0);
    }

    /**
     * Used for every slot except 4 and 5. It stores the photo on the calling worker thread and
     * leaves the ad and the intent to the UI thread; an exception from encoding or storing shows a
     * toast instead.
     */
    private void setLiveWallpaper(final Class<?> clss) {
        try {
            final Bitmap roundedBitmap = BitmapShapes.shapedBitmap;
            String bitmapToBase64 = bitmapToBase64(roundedBitmap);
            SharedPreferences pref = PreferenceManager
                    .getDefaultSharedPreferences(this);
            Editor ed = pref.edit();
            ed.putString("bgimage", bitmapToBase64);
            ed.putInt("bgvalue", 1);
            ed.commit();
            // Posted to the UI thread because the interstitial ad and its listener are handled
            // there, while this method runs in doInBackground.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showAdThenSetWallpaper(clss);
                }
            });

        } catch (Exception e) {
            // Called from ApplyLayoutTask's background thread, so the message goes through the UI
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(EditFrameActivity_Wallpepr.this, "Error setting Wallpaper", Toast.LENGTH_SHORT)
                            .show();
                }
            });
        }
    }

    /**
     * Registered on the default preferences in onCreate. Saving commits "def_layout", and this
     * copies it into defaultLayout; the "bgimage" and "bgvalue" writes also arrive here and are
     * ignored.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                          String key) {
        switch (key) {
            case "def_layout":
                defaultLayout = sharedPreferences.getInt(key, 1);
                break;
        }
    }

    /**
     * Undoes what showLayout did for the same number, so it must be called with the old
     * currentLayout before that field is overwritten. cubeMainLayout is hidden for every number;
     * slot 5 and numbers outside 1 to 13 have nothing else to remove.
     */
    private void hideLayout(int layoutNumber) {
        cubeMainLayout.setVisibility(RelativeLayout.INVISIBLE);
        switch (layoutNumber) {
            // Slots 1 and 10 drive a DropAnimationView: removeAllViews drops the falling children
            // already spawned and stopAnimation stops new ones.
            case 1:
                if (dropAnimationView != null) {
                    dropAnimationView.removeAllViews();
                    dropAnimationView.stopAnimation();
                }
                break;
            case 2:
                if (dropAnimationView != null) {
                    dropAnimationView.removeAllViews();
                    dropAnimationView.stopAnimation();
                }
                if (flowerView != null) {
                    flowerView.clearSprites();
                    animationViewLayout.removeView(flowerView);
                }
                break;
            case 3:
                if (rainView != null) {
                    rainView.clearParticles();
                    animationViewLayout.removeView(rainView);
                }
                break;
            case 4:
                // showLayout(4) creates a new GLSurfaceView each time, so the old one is only
                // detached here and the next visit replaces the field.
                if (glSurfaceView != null) {
                    cubeMainLayout.removeView(glSurfaceView);
                }
                break;
            case 5:
                break;
            case 6:
                if (fireView != null) {
                    // Each view is cleared before it is removed from animationViewLayout;
                    // showLayout adds the same instance back later, and addView needs it to have
                    // no parent.
                    fireView.clearAll();
                    animationViewLayout.removeView(fireView);
                }
                break;
            case 7:
                if (cubeView != null) {
                    cubeView.clearBubbles();
                    animationViewLayout.removeView(cubeView);
                }
                break;
            case 8:
                if (fishesView != null) {
                    fishesView.clearSparks();
                    animationViewLayout.removeView(fishesView);
                }
                break;
            case 9:
                if (neonView != null) {
                    neonView.clearDrops();
                    animationViewLayout.removeView(neonView);
                }
                break;
            case 10:
                if (dropAnimationView != null) {
                    dropAnimationView.removeAllViews();
                    dropAnimationView.stopAnimation();
                }
                if (photoBubblesView != null) {
                    photoBubblesView.clearSprites();
                    animationViewLayout.removeView(photoBubblesView);
                }
                break;
            case 11:
                if (clockView != null) {
                    clockView.clearSprites();
                    animationViewLayout.removeView(clockView);
                }
                break;
            case 12:
                if (digitalView != null) {
                    digitalView.clearHearts();
                    animationViewLayout.removeView(digitalView);
                }
                break;
            case 13:
                if (loveView != null) {
                    loveView.clearPhotos();
                    animationViewLayout.removeView(loveView);
                }
                break;
        }
    }
    /**
     * Either shows the shared interstitial and defers the wallpaper intent until it closes, or
     * starts the intent at once. The listener is replaced on each call so that it captures the
     * current clss.
     */
    private void showAdThenSetWallpaper(final Class<?> clss) {
        if (HomeScreenActivity.interstitialAd != null) {
            HomeScreenActivity.interstitialAd.setAdListener(new AdListener() {


                // After the ad closes: count it, restart the shared timer, preload the next ad,
                // then continue to the wallpaper picker.
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    HomeScreenActivity.adCount++;
                    HomeScreenActivity.adTimer.start();
                    AdRequest adRequest = new AdRequest.Builder()
                            .addTestDevice(getString(R.string.device_id)).build();
                    HomeScreenActivity.interstitialAd.loadAd(adRequest);
                    startWallpaperService(clss);
                }
            });
        }
        // Shows the ad when no ad has been shown and the timer is still running, or when the timer
        // has finished and at least one ad has been shown. For example, adCount 0 with
        // timerFinished false shows one; adCount 2 with timerFinished false skips it.
        if ((!HomeScreenActivity.timerFinished && HomeScreenActivity.adCount == 0)
                || (HomeScreenActivity.timerFinished && HomeScreenActivity.adCount > 0)) {
            // If no ad is loaded, control falls through to start the intent directly, so the
            // wallpaper step never waits on an ad that isn't ready.
            if (HomeScreenActivity.interstitialAd != null && HomeScreenActivity.interstitialAd.isLoaded()) {
                HomeScreenActivity.interstitialAd.show();
                return;
            }
        }
        startWallpaperService(clss);
    }

    /**
     * Component name is built from the package name and the canonical name, which matches the
     * runtime class name only for top-level classes. Request code 0 keeps the result out of
     * onActivityResult's image branch.
     */
    private void startWallpaperService(Class<?> clss) {
        Intent i = new Intent();
        if (Build.VERSION.SDK_INT > 15) {
            i.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            String p = clss.getPackage().getName();
            String c = clss.getCanonicalName();
            i.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    new ComponentName(p, c));
        } else {
            i.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
        }

        startActivityForResult(i, 0);
    }

    /**
     * Cuts the photo to the mask's shape and lays the frame over it. Example: an 800x600 photo
     * with a 300x300 mask is stretched to 300x300 and cut; with a 320x320 frame, the result is
     * 320x320, the cut photo in its top-left 300x300 and the frame drawn on top. Both images are
     * drawn at the origin, so the mask and frame line up only when their sizes match.
     */
    public Bitmap maskBitmap(Bitmap original, Bitmap mask, Bitmap frame) {
        Bitmap scaled = Bitmap.createScaledBitmap(original, mask.getWidth(),
                mask.getHeight(), true);
        Bitmap masked = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas maskCanvas = new Canvas(masked);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // DST_IN keeps the already drawn photo pixels, scaled by the mask's alpha, so fully
        // transparent mask areas become transparent in the result.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        maskCanvas.drawBitmap(scaled, 0, 0, null);
        maskCanvas.drawBitmap(mask, 0, 0, paint);
        // Clears the transfer mode so the second canvas composites the cut photo and the frame
        // with normal source-over drawing.
        paint.setXfermode(null);
        Bitmap framed = Bitmap.createBitmap(frame.getWidth(),
                frame.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas frameCanvas = new Canvas(framed);
        frameCanvas.drawBitmap(masked, 0, 0, paint);
        frameCanvas.drawBitmap(frame, 0, 0, paint);
        return framed;
    }

    /**
     * PNG is lossless, so the quality value 100 has no effect. Base64.DEFAULT wraps the output
     * with line breaks, so a reader needs a decoder that accepts them.
     */
    public String bitmapToBase64(Bitmap bm) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] byteArrayImage = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
    }

    /**
     * Highlights the chosen row and attaches that slot's preview. Each view it adds must have been
     * removed by hideLayout for the same slot first, since adding a child that already has a
     * parent throws IllegalStateException.
     */
    public void showLayout(int layoutNumber) {
        switch (layoutNumber) {
            case 1:
                clearLayoutBackgrounds();
                flowerLayout.setBackgroundColor(getResources().getColor(
                        R.color.editcolor));
                // Eleven drawable ids that repeat three flower images in turn.
                dropAnimationView = (DropAnimationView) findViewById(R.id.drop_animation_view);
                dropAnimationView.setDrawables(R.drawable.sai_flower1,
                        R.drawable.sai_flower2, R.drawable.sai_flower5,
                        R.drawable.sai_flower1, R.drawable.sai_flower2,
                        R.drawable.sai_flower5, R.drawable.sai_flower1,
                        R.drawable.sai_flower2, R.drawable.sai_flower5,
                        R.drawable.sai_flower1, R.drawable.sai_flower2);
                dropAnimationView.startAnimation();
                break;
            case 2:
                clearLayoutBackgrounds();
                rainLayout.setBackgroundColor(getResources().getColor(
                        R.color.editcolor));
                // The same prebuilt instance is reattached on each visit; its content is cleared
                // by hideLayout and not refilled here.
                animationViewLayout.addView(flowerView);
                break;
            case 3:
                clearLayoutBackgrounds();
                fireLayout.setBackgroundColor(getResources().getColor(
                        R.color.editcolor));
                animationViewLayout.addView(rainView);
                break;
            case 4:
                clearLayoutBackgrounds();
                cubeLayout.setBackgroundColor(getResources().getColor(
                        R.color.editcolor));
                // Fixed 512x1024 copy of the shaped photo, whatever its aspect ratio, given to a
                // new renderer and GL view on each visit.
                final Bitmap scaledBitmap = Bitmap.createScaledBitmap(
                        BitmapShapes.shapedBitmap, 512, 1024, true);
                glSurfaceView = new GLSurfaceView(this);
                glSurfaceView
                        .setRenderer(new CubeRenderer(this, scaledBitmap));
                cubeMainLayout.setVisibility(RelativeLayout.VISIBLE);
                cubeMainLayout.addView(glSurfaceView);
                break;
            case 5:
                clearLayoutBackgrounds();
                rippleLayout.setBackgroundColor(getResources().getColor(
                        R.color.editcolor));
                break;
            case 6:
                clearLayoutBackgrounds();
                fishesLayout.setBackgroundColor(getResources().getColor(
                        R.color.editcolor));
                animationViewLayout.addView(fireView);
                break;
            case 7:
                clearLayoutBackgrounds();
                neonLayout.setBackgroundColor(getResources().getColor(
                        R.color.editcolor));
                // Refilled before attaching, because hideLayout(7) cleared it with clearBubbles.
                cubeView.populate();
                animationViewLayout.addView(cubeView);
                break;
            case 8:
                clearLayoutBackgrounds();
                photoBubblesLayout.setBackgroundColor(getResources().getColor(
                        R.color.editcolor));
                // Refilled before attaching, because hideLayout(8) cleared it with clearSparks.
                fishesView.refillSparks();
                animationViewLayout.addView(fishesView);
                break;
            case 9:
                clearLayoutBackgrounds();
                clockLayout.setBackgroundColor(getResources().getColor(
                        R.color.editcolor));
                animationViewLayout.addView(neonView);
                // Slot 9 is the only one that puts the clock into clockMainLayout; the click
                // handlers empty that layout before switching, so it does not stay when another
                // slot is chosen.
                clockMainLayout.addView(clockWallpaper);
                break;
            case 10:
                clearLayoutBackgrounds();
                pandaLayout.setBackgroundColor(getResources().getColor(
                        R.color.editcolor));
                // Uses the second drop view: seven drop drawables, then leaf_1 to leaf_4 four
                // times over, 23 ids in all.
                dropAnimationView = (DropAnimationView) findViewById(R.id.drop_animation_view2);
                dropAnimationView.setDrawables(R.drawable.firstfallin_drop1,
                        R.drawable.firstfallin_drop2,
                        R.drawable.firstfallin_drop3,
                        R.drawable.firstfallin_drop4,
                        R.drawable.firstfallin_drop5,
                        R.drawable.firstfallin_drop6,
                        R.drawable.firstfallin_drop7, R.drawable.leaf_1,
                        R.drawable.leaf_2, R.drawable.leaf_3,
                        R.drawable.leaf_4, R.drawable.leaf_1,
                        R.drawable.leaf_2, R.drawable.leaf_3,
                        R.drawable.leaf_4, R.drawable.leaf_1,
                        R.drawable.leaf_2, R.drawable.leaf_3,
                        R.drawable.leaf_4, R.drawable.leaf_1,
                        R.drawable.leaf_2, R.drawable.leaf_3,
                        R.drawable.leaf_4);

                dropAnimationView.startAnimation();
                animationViewLayout.addView(photoBubblesView);
                break;
            case 11:
                clearLayoutBackgrounds();
                digitalLayout.setBackgroundColor(getResources().getColor(
                        R.color.editcolor));
                animationViewLayout.addView(clockView);
                break;
            case 12:
                clearLayoutBackgrounds();
                loveSymbolsLayout.setBackgroundColor(getResources().getColor(
                        R.color.editcolor));
                animationViewLayout.addView(digitalView);
                break;
            case 13:
                clearLayoutBackgrounds();
                loversPendulumLayout.setBackgroundColor(getResources()
                        .getColor(R.color.editcolor));
                // Clears the clock layout itself, in addition to the clearing done by the click
                // handler.
                clockMainLayout.removeAllViews();
                animationViewLayout.addView(loveView);
                break;
        }
    }

    @TargetApi(16)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles only image-pick results that carry data; the wallpaper intents use request code
        // 0 and go straight through.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK
                && null != data) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            assert cursor != null;
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(picturePath, options);
            int imageHeight = options.outHeight;
            int imageWidth = options.outWidth;
            options.inJustDecodeBounds = false;
            if (Math.max(imageWidth, imageHeight) > 3320) {
                options.inSampleSize = Math.max(imageWidth, imageHeight) / 1000;
                if (Math.max(imageWidth, imageHeight) / options.inSampleSize > 1000) {
                    options.inSampleSize = options.inSampleSize + 1;
                }

            } else {
                options.inSampleSize = 1;
            }

        }
    }

    @Override
    public void onBackPressed() {
        // The flag defaults to true, so the dialog appears on every back press until "No thanks"
        // stores false.
        rateDialogPrefs = getSharedPreferences(rateDialogPrefName, MODE_PRIVATE);
        boolean firstTime = rateDialogPrefs.getBoolean("rate_freference", true);
        if (firstTime) {
            rateDialog = new Dialog(this);
            rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            rateDialog.setContentView(R.layout.rate_dialog);
            if (rateDialog.getWindow() != null) {
                // These set fields on the window's live attribute object in place: the dialog
                // wraps its content and uses DialogAnimation1 for enter and exit.
                rateDialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                rateDialog.getWindow().getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                rateDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation1;
                rateDialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
            }
            rateDialog.setCancelable(true);
            rateDialog.setCanceledOnTouchOutside(true);
            ImageView rate_rateus_btn = (ImageView) rateDialog
                    .findViewById(R.id.rate_rateus);
            TextView rate_remindme_btn = (TextView) rateDialog
                    .findViewById(R.id.rate_remaindeme);
            TextView rate_nothanks_btn = (TextView) rateDialog
                    .findViewById(R.id.rate_nothanks);
            // Opens the store listing through a market URI, then closes the dialog and finishes
            // the activity; the flag is left true.
            rate_rateus_btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = Uri
                            .parse("market://details?id=today.live_wallpaper.my_photo_effects_wallpaper_2015");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    rateDialog.dismiss();
                    finish();
                }
            });
            // Leaves the flag unchanged, so the dialog comes back on the next back press.
            rate_remindme_btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    rateDialog.dismiss();
                    finish();
                }
            });
            rate_nothanks_btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // apply writes asynchronously, so finish can run before the write reaches
                    // disk; the in-memory value is updated at once.
                    SharedPreferences.Editor editor = rateDialogPrefs.edit();
                    editor.putBoolean("rate_freference", false);
                    editor.apply();
                    rateDialog.dismiss();
                    finish();
                }
            });
            // Back or an outside touch cancels the dialog; this still finishes the activity, so
            // once the dialog is open every way out leaves the screen.
            rateDialog.setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    rateDialog.dismiss();
                    finish();
                }
            });

            rateDialog.show();
        } else {
            // Normal back navigation once the dialog is turned off; overridePendingTransition
            // comes after it so the left-in and right-out animations apply to this exit.
            super.onBackPressed();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
        }
    }

    /**
     * The order matters: every view and clockWallpaper must exist before LoadBitmapsTask starts,
     * because its onPostExecute uses them. The listeners set up afterward run only on later
     * clicks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_frame_wallpaper_layout);


        blinkAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.blink);

        // Decoded synchronously on the UI thread, unlike the bitmap lists, which the task loads.
        dialBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dial1);
        dialMaskBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.dial1_mask);
        hourBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.hr);
        minuteBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.min);
        secondBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.sec);

        displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        flowerLayout = (LinearLayout) findViewById(R.id.flowerlay);
        rainLayout = (LinearLayout) findViewById(R.id.rainlay);
        fireLayout = (LinearLayout) findViewById(R.id.fireslay);
        cubeLayout = (LinearLayout) findViewById(R.id.cubelay);
        rippleLayout = (LinearLayout) findViewById(R.id.ripple);
        fishesLayout = (LinearLayout) findViewById(R.id.fishes);
        neonLayout = (LinearLayout) findViewById(R.id.neaon);
        photoBubblesLayout = (LinearLayout) findViewById(R.id.photobubbles);
        clockLayout = (LinearLayout) findViewById(R.id.bokehclock);
        pandaLayout = (LinearLayout) findViewById(R.id.funnypanda);
        digitalLayout = (LinearLayout) findViewById(R.id.digitalx);
        loveSymbolsLayout = (LinearLayout) findViewById(R.id.lovesymbols);
        loversPendulumLayout = (LinearLayout) findViewById(R.id.loversphotopendulam);
        saveImage = (ImageView) findViewById(R.id.saveimage);
        viewImage = (ImageView) findViewById(R.id.viewimage);
        flowerButton = (ImageView) findViewById(R.id.flowerbut);
        rainButton = (ImageView) findViewById(R.id.rainbut);
        fireButton = (ImageView) findViewById(R.id.firesbut);
        cubeButton = (ImageView) findViewById(R.id.cubebut);
        rippleImage = (ImageView) findViewById(R.id.ripple_image);
        fishesImage = (ImageView) findViewById(R.id.fishes_image);
        neonImage = (ImageView) findViewById(R.id.neaon_image);
        photoBubblesImage = (ImageView) findViewById(R.id.photobubbles_image);
        bokehClockImage = (ImageView) findViewById(R.id.bokehclock_image);
        funnyPandaImage = (ImageView) findViewById(R.id.funnypanda_image);
        digitalImage = (ImageView) findViewById(R.id.digitalx_image);
        loveSymbolsImage = (ImageView) findViewById(R.id.lovesymbols_image);
        loversPendulumImage = (ImageView) findViewById(R.id.loversphotopendulam_image);
        optionsLayout = (RelativeLayout) findViewById(R.id.optionslayout);
        animationViewLayout = (RelativeLayout) findViewById(R.id.animationviewlayout);
        clockMainLayout = (RelativeLayout) findViewById(R.id.clockmainlayout);
        cubeMainLayout = (RelativeLayout) findViewById(R.id.cubemainlyaout);
        frameImage = (ImageView) findViewById(R.id.frameimage);
        slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.ltr);
        slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.rtl);

        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Registers this activity for preference changes; prefsEditor is kept so Save can reuse
        // it.
        defaultPrefs.registerOnSharedPreferenceChangeListener(this);
        prefsEditor = defaultPrefs.edit();

        // The clock view gets the default preferences now and its bitmaps only in finishLoading,
        // which then starts it ticking.
        clockWallpaper = new today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper9.ClockView(getApplicationContext());
        clockWallpaper.setPref(defaultPrefs);
        // Shows a non-cancelable loading dialog until the views are built, which blocks slot
        // clicks before the animated views exist.
        LoadBitmapsTask loadBitmapsTask = new LoadBitmapsTask();
        loadBitmapsTask.execute();


        Intent intent = getIntent();

        position = intent.getIntExtra("Position", 0);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        // Full-size frame with no margins, showing the shared shaped photo.
        layoutParams.setMargins(0, 0, 0, 0);
        frameImage.setLayoutParams(layoutParams);
        frameImage.invalidate();
        frameImage.setImageBitmap(BitmapShapes.shapedBitmap);
        // Returning false leaves touches unconsumed, so they pass on to the views beneath.
        frameImage.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
            }
        });
        // Parallel to iconIds: both hold thirteen entries, and the loop indexes iconIds by the
        // length of icons.
        ImageView icons[] = new ImageView[]{flowerButton, rainButton,
                fireButton, cubeButton, rippleImage, fishesImage, neonImage,
                photoBubblesImage, bokehClockImage, funnyPandaImage,
                digitalImage, loveSymbolsImage, loversPendulumImage};
        int iconIds[] = new int[]{R.drawable.ic_partiles, R.drawable.ic_rain,
                R.drawable.ic_firefly, R.drawable.ic_cube, R.drawable.ic_ripple,
                R.drawable.ic_fishes, R.drawable.ic_neanon,
                R.drawable.ic_bubblephoto, R.drawable.ic_clock,
                R.drawable.ic_funnypanda, R.drawable.ic_digital,
                R.drawable.ic_lovesym, R.drawable.ic_lovependulum};
        for (int i = 0; i < icons.length; i++) {
            icons[i].setImageResource(iconIds[i]);
        }

        // currentLayout is still 0 here, so this only hides cubeMainLayout.
        hideLayout(currentLayout);


        // Every row listener follows one pattern: detach the clock, tear down the old slot, store
        // the new number, show it. hideLayout must read currentLayout before it is reassigned, or
        // it would tear down the new slot instead.
        flowerLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clockMainLayout.removeAllViews();
                hideLayout(currentLayout);
                currentLayout = 1; // sai_flower
                showLayout(1);
            }
        });

        rainLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideLayout(currentLayout);
                currentLayout = 2;// waterdroop
                clockMainLayout.removeAllViews();
                showLayout(2);
            }
        });

        fireLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideLayout(currentLayout);
                currentLayout = 3;
                clockMainLayout.removeAllViews();
                showLayout(3);
            }
        });

        cubeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideLayout(currentLayout);
                currentLayout = 4;// cube
                clockMainLayout.removeAllViews();
                showLayout(4);
            }
        });

        // The ripple slot has no preview view. It stores position as an int under "bgimage" in
        // "main_preference", which is a different file from the default preferences where
        // "bgimage" holds a string. It then opens the picker for MainWallpaper at once, without
        // Save or an ad.
        rippleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideLayout(currentLayout);
                currentLayout = 5;// ripples
                clearLayoutBackgrounds();
                showLayout(5);
                clockMainLayout.removeAllViews();
                Intent intent = new Intent();
                SharedPreferences ed = getSharedPreferences("main_preference", MODE_PRIVATE);
                SharedPreferences.Editor editor = ed.edit();
                editor.putInt("bgimage", position);
                editor.apply();
                // Same API 16 split as startWallpaperService, done inline for MainWallpaper.
                if (Build.VERSION.SDK_INT > 15) {
                    intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    String p = MainWallpaper.class.getPackage().getName();
                    String c = MainWallpaper.class.getCanonicalName();
                    intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(p,c));
                } else {
                    intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
                }
                startActivityForResult(intent, 0);

            }
        });

        fishesLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clockMainLayout.removeAllViews();
                hideLayout(currentLayout);
                currentLayout = 6;// fishes
                showLayout(6);
            }
        });


        neonLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clockMainLayout.removeAllViews();
                hideLayout(currentLayout);
                currentLayout = 7;
                showLayout(7);
            }
        });

        photoBubblesLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clockMainLayout.removeAllViews();
                hideLayout(currentLayout);
                currentLayout = 8;
                showLayout(8);
            }
        });
        clockLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                clockMainLayout.removeAllViews();
                hideLayout(currentLayout);
                currentLayout = 9;
                showLayout(9);
            }
        });
        pandaLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideLayout(currentLayout);
                clockMainLayout.removeAllViews();
                currentLayout = 10;
                showLayout(10);
            }
        });

        digitalLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clockMainLayout.removeAllViews();
                hideLayout(currentLayout);
                currentLayout = 11;
                showLayout(11);
            }
        });

        loveSymbolsLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clockMainLayout.removeAllViews();
                hideLayout(currentLayout);
                currentLayout = 12;
                showLayout(12);
            }
        });
        loversPendulumLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clockMainLayout.removeAllViews();
                hideLayout(currentLayout);
                currentLayout = 13;
                showLayout(13);
            }
        });
        // Commits "def_layout" synchronously; that fires onSharedPreferenceChanged, and
        // finishLoading restores this slot on the next launch. Then ApplyLayoutTask starts the
        // wallpaper for currentLayout; for slot 5 it does nothing.
        saveImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                prefsEditor.putInt("def_layout", currentLayout);
                prefsEditor.commit();
                ApplyLayoutTask makeWallpaperTask = new ApplyLayoutTask();
                makeWallpaperTask.execute();

            }

        });

        // Blinks the button and toggles the options panel; visibility is set right after the slide
        // animation starts, so the panel is already invisible while sliding out.
        viewImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewImage.startAnimation(blinkAnimation);
                if (optionsLayout.getVisibility() == RelativeLayout.INVISIBLE) {
                    optionsLayout.startAnimation(slideInAnimation);
                    optionsLayout.setVisibility(RelativeLayout.VISIBLE);
                } else {
                    optionsLayout.startAnimation(slideOutAnimation);
                    optionsLayout.setVisibility(RelativeLayout.INVISIBLE);
                }
            }
        });
    }

    /**
     * onPreExecute shows a non-cancelable dialog on the UI thread, doInBackground dispatches on
     * currentLayout, and onPostExecute dismisses the dialog. For slots that use setLiveWallpaper,
     * the ad and intent are only posted to the UI thread, so the dialog can close before they run.
     */
    class ApplyLayoutTask extends AsyncTask<Void, Void, String> {
        private LoadingDialog loadingDialog;

        /**
         * Reads currentLayout from the worker thread; slot 5 and any number outside 1 to 13 fall
         * through with nothing done.
         */
        protected String applyLayout(Void... arg) {
            switch (currentLayout) {
                case 1:
                    setLiveWallpaper(FallingFlowerService.class);
                    break;
                case 2:
                    setLiveWallpaper(FallingRainService.class);
                    break;
                case 3:
                    setLiveWallpaper(FallingFlysservice.class);
                    break;
                case 4:
                    startGlWallpaper();
                    break;
                case 5:
                    break;
                case 6:
                    setLiveWallpaper(FishesFallingService.class);
                    break;
                case 7:
                    setLiveWallpaper(NeonFlowerMovingService.class);
                    break;
                case 8:
                    setLiveWallpaper(PhotoBubbleWallpaperService.class);
                    break;
                case 9:
                    setLiveWallpaper(Touch_ClockService.class);
                    break;
                case 10:
                    setLiveWallpaper(FunnyPandaWallpaperService.class);
                    break;
                case 11:
                    setLiveWallpaper(DigitalWallpaperService.class);
                    break;
                case 12:
                    setLiveWallpaper(LoveSymbolsService.class);
                    break;
                case 13:
                    setLiveWallpaper(Loversphoto_service.class);
                    break;
                default:
                    break;
            }
            return null;
        }

        /**
         * Dismisses the dialog created in onPreExecute; this runs on the UI thread after
         * doInBackground returns.
         */
        protected void finishApply(String result) {
            super.onPostExecute(result);
            loadingDialog.dismiss();
        }

        /**
         * Runs on a worker thread, so it must not touch views directly; setLiveWallpaper posts its
         * UI work through runOnUiThread.
         */
        @Override
        protected String doInBackground(Void... params) {
            return applyLayout(params);
        }

        @Override
        protected void onPostExecute(String result) {
            finishApply(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            saveImage.startAnimation(blinkAnimation);
            loadingDialog = new LoadingDialog(EditFrameActivity_Wallpepr.this,
                    R.mipmap.dailog_spinner);
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }
    }

    /**
     * Loads every bitmap list off the UI thread, then builds the preview views and restores the
     * saved slot on the UI thread, with a blocking dialog shown between the two steps.
     */
    class LoadBitmapsTask extends AsyncTask<Void, Void, String> {
        private LoadingDialog loadingDialog;

        /**
         * Sizes after loading: 3 rain drops, 11 stills, 5 and 5 fish, 3 water bubbles, 13 flowers,
         * 8 bubbles, 8 colors, 4 gems, 4 of each rotation and 4 loves.
         */
        protected String loadBitmaps(Void... arg) {

            Bitmap originalRainDropBitmap, originalStillBitmap, originalFishBitmap, originalFishAltBitmap, originalWaterBubbleBitmap, originalparticleBitmap, maskedImageBitmap;
            for (int rainDropId : rainDropIds) {
                originalRainDropBitmap = BitmapFactory.decodeResource(
                        getResources(), rainDropId);
                rainDropBitmaps.add(originalRainDropBitmap);
            }

            for (int stillImageId : stillImageIds) {
                originalStillBitmap = BitmapFactory.decodeResource(
                        getResources(), stillImageId);
                stillBitmaps.add(originalStillBitmap);
            }

            for (int fishLeftId : fishLeftIds) {
                originalFishBitmap = BitmapFactory.decodeResource(
                        getResources(), fishLeftId);
                fishLeftBitmaps.add(originalFishBitmap);
            }

            for (int fishLeftAltId : fishLeftAltIds) {
                originalFishAltBitmap = BitmapFactory.decodeResource(
                        getResources(), fishLeftAltId);
                fishLeftAltBitmaps.add(originalFishAltBitmap);
            }

            for (int waterBubbleId : waterBubbleIds) {
                originalWaterBubbleBitmap = BitmapFactory.decodeResource(
                        getResources(), waterBubbleId);
                waterBubbleBitmaps.add(originalWaterBubbleBitmap);
            }
            for (int flowerId : flowerIds) {
                originalparticleBitmap = BitmapFactory.decodeResource(
                        getResources(), flowerId);
                flowerBitmaps.add(originalparticleBitmap);
            }

            // Each of the five bubbles starts from the same slectpic1 image, decoded again on each
            // pass, then is cut by mask i and framed by frame i through maskBitmap.
            for (int i = 0; i < bubbleIds.length; i++) {
                originalparticleBitmap = BitmapFactory.decodeResource(
                        getResources(), R.drawable.slectpic1);
                Bitmap bubbleMask = BitmapFactory.decodeResource(getResources(),
                        bubbleMaskIds[i]);
                Bitmap bubbleFrame = BitmapFactory.decodeResource(getResources(),
                        bubbleIds[i]);
                maskedImageBitmap = maskBitmap(originalparticleBitmap, bubbleMask,
                        bubbleFrame);
                bubbleBitmaps.add(maskedImageBitmap);
            }
            for (int defaultBubbleId : defaultBubbleIds) {
                originalparticleBitmap = BitmapFactory.decodeResource(
                        getResources(), defaultBubbleId);
                bubbleBitmaps.add(originalparticleBitmap);
            }

            for (int colorId : colorIds) {
                originalparticleBitmap = BitmapFactory.decodeResource(
                        getResources(), colorId);
                colorBitmaps.add(originalparticleBitmap);
            }
            for (int gemId : gemIds) {
                originalparticleBitmap = BitmapFactory.decodeResource(
                        getResources(), gemId);
                gemBitmaps.add(originalparticleBitmap);
            }
            // Width and height of gem 1 are used to crop all four gems. createBitmap throws
            // IllegalArgumentException if that area goes past a smaller gem's bounds.
            int w = gemBitmaps.get(1).getWidth();
            int h = gemBitmaps.get(1).getHeight();

            // Setting rotate to 90
            Matrix mtx = new Matrix();
            // With the matrix, createBitmap returns the rotated bounds: for example, a 40x60 crop
            // rotated by 90 degrees gives a 60x40 bitmap, and filtering is on for smoother edges.
            mtx.setRotate(90);
            Bitmap rotateddBitmap;

            for (int i = 0; i < gemIds.length; i++) {
                // Index i of each rotated list matches gem i, so the four gem lists stay in
                // parallel.
                rotateddBitmap = Bitmap.createBitmap(gemBitmaps.get(i), 0, 0,
                        w, h, mtx, true);
                rotatedBitmaps90.add(rotateddBitmap);
            }

            // Setting rotate to -90
            mtx.reset();
            // setRotate replaces the whole matrix, so each pass rotates from the unrotated gem and
            // not from the previous angle.
            mtx.setRotate(-90);
            for (int i = 0; i < gemIds.length; i++) {
                rotateddBitmap = Bitmap.createBitmap(gemBitmaps.get(i), 0, 0,
                        w, h, mtx, true);
                rotatedBitmapsMinus90.add(rotateddBitmap);
            }
            // Setting rotate to 180
            mtx.reset();
            mtx.setRotate(180);
            for (int i = 0; i < gemIds.length; i++) {
                rotateddBitmap = Bitmap.createBitmap(gemBitmaps.get(i), 0, 0,
                        w, h, mtx, true);
                rotatedBitmaps180.add(rotateddBitmap);
            }
            // Four heart images passed to RotatingPhotoView in finishLoading.
            for (int loveId : loveIds) {
                originalparticleBitmap = BitmapFactory.decodeResource(
						getResources(), loveId);
                loveBitmaps.add(originalparticleBitmap);
            }

            return null;
        }

        /**
         * Runs on the UI thread once doInBackground has returned, so all lists are complete.
         * flowerView and photoBubblesView share the same rain drop list, and PhotoSparkView
         * receives height before width, following its constructor.
         */
        protected void finishLoading(String result) {
            super.onPostExecute(result);

            flowerView = new FallingDropView(getApplicationContext(),
                    rainDropBitmaps);
            rainView = new PhotoBurstView(getApplicationContext(), stillBitmaps);
            loveView = new RotatingPhotoView(getApplicationContext(),
                    loveBitmaps, screenWidth, screenHeight);
            digitalView = new HeartView(getApplicationContext(), screenWidth,
                    screenHeight);
            clockView = new FourLayerView(
                    getApplicationContext(), gemBitmaps, rotatedBitmaps90,
                    rotatedBitmapsMinus90, rotatedBitmaps180);
            photoBubblesView = new PandaView(
                    getApplicationContext(), rainDropBitmaps);
            fishesView = new PhotoSparkView(getApplicationContext(),
                    bubbleBitmaps, screenHeight,
                    screenWidth);
            cubeView = new PhotoTileView(getApplicationContext(),
                    flowerBitmaps, screenWidth, screenHeight);
            fireView = new PhotoBlendView(getApplicationContext(),
                    fishLeftBitmaps, fishLeftAltBitmaps,
                    waterBubbleBitmaps);
            neonView = new PhotoRainView(getApplicationContext(),
                    colorBitmaps);
            // The clock gets its images only now, then starts ticking, although it is shown only
            // when slot 9 is chosen.
            clockWallpaper.setBitmaps(dialBitmap, dialMaskBitmap,hourBitmap,minuteBitmap,secondBitmap);
            clockWallpaper.startTicking();
            // Tears down whatever slot is current; after that the saved slot is read, with 1 when
            // nothing was saved, so a first launch shows slot 1.
            hideLayout(currentLayout);
            currentLayout = defaultPrefs.getInt("def_layout", 1);
            // Clears the clock and every row highlight before showing the restored slot, so no
            // state from before loading survives.
            clockMainLayout.removeAllViews();
            clearLayoutBackgrounds();
            showLayout(currentLayout);
            // Dismissed last, so slot clicks stay blocked until the restored slot is on screen.
            loadingDialog.dismiss();
        }

        /**
         * Worker thread: only decoding and list building happen here, and no view is touched.
         */
        @Override
        protected String doInBackground(Void... params) {
            return loadBitmaps(params);
        }

        @Override
        protected void onPostExecute(String result) {
            finishLoading(result);
        }

        /**
         * Creates and shows the blocking dialog on the UI thread before the worker thread starts.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog = new LoadingDialog(EditFrameActivity_Wallpepr.this,
                    R.mipmap.dailog_spinner);
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }
    }
}
