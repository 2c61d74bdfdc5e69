/*
 * Settings screen for the ripple wallpaper. It offers two rows of five size buttons and two on/off
 * switches. Each choice is saved in the "photo_in_water_settings" preferences and also copied into
 * static fields of RippleWallpaper. onCreate first reads the saved values and mirrors them into
 * those fields and into the "Current" labels and images, then wires listeners that update all
 * three together. Each size setting shows either its text row or its horizontal picker, swapped
 * with slide animations, and opening one picker closes the other. Back presses go through
 * showAdThenFinish, which reads and updates the interstitial counters kept statically on
 * HomeScreenActivity.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper5;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import today.live_wallpaper.my_photo_effects_wallpaper_2015.HomeScreenActivity;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.R;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.interpolator.DampedCosineInterpolator;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.floatingactionbutton.FloatingActionButton;

/**
 * Holds the views, animations and toggle counters shared by the anonymous listeners created in
 * onCreate; those listeners read and write these fields on clicks, after onCreate has returned.
 */
public class Ripple_Wall_Settings extends Activity implements SharedPreferences.OnSharedPreferenceChangeListener {


    /**
     * Text rows show the current choice, the two size layouts receive the generated buttons, and
     * the *Selected image views show the chosen icon for each setting.
     */
    LinearLayout rippleSizeLayout, randomRippleSizeLayout, rippleSizeTextLayout, randomRippleSizeTextLayout, randomRippleOnOffTextLayout, rippleShakingTextLayout;
    TextView rippleSizeText, randomRippleSizeText, randomRippleOnOffText, rippleShakingText;
    ImageView rippleSizeImage, randomRippleSizeImage, randomRippleOnOffImage, rippleShakingImage;
    ImageView rippleSizeImageSelected, randomRippleSizeImageSelected, randomRippleOnOffImageSelected, rippleShakingImageSelected;
    /**
     * Pickers toggled against their text rows; the listeners test for exactly INVISIBLE, so any
     * other state, including GONE, takes the branch that hides the picker.
     */
    HorizontalScrollView rippleSizeClickLayout, randomRippleSizeClickLayout;

    /**
     * Loaded once in onCreate and reused for every transition; the same bounce instance is started
     * on both selected-icon views.
     */
    private Animation slideInAnimation, slideOutAnimation, bounceAnimation;
    /**
     * One editor kept for the life of the screen; every listener writes through it, using apply()
     * for the two sizes and the random switch and commit() for shaking.
     */
    private SharedPreferences.Editor prefsEditor;
    /**
     * Scaled icons kept in button order, as is sizeBitmaps below, so the index captured by a
     * button's listener picks both its bitmap and its label in sizeLabels.
     */
    private ArrayList<Bitmap> randomSizeBitmaps = new ArrayList<>();
    /**
     * Indexed by the stored size value 0..4; a stored value outside that range makes the label
     * lookup in onCreate throw ArrayIndexOutOfBoundsException.
     */
    private String[] sizeLabels = new String[]{"Size 1", "Size 2", "Size 3", "Size 4", "Size 5"};
    private ArrayList<Bitmap> sizeBitmaps = new ArrayList<>();

    /**
     * Parity encodes the random-ripple switch: even means off, so the next click turns it on, and
     * odd means on. onCreate sets 2 or 3 and each click moves it by one, so it stays 2 or 3.
     */
    private int toggleCount = 2;
    /**
     * Same parity scheme for the shaking switch, set to 2 or 3 from the stored value.
     */
    private int shakingToggleCount = 2;

    /**
     * Decides whether an interstitial is shown before closing. The ad is shown when none has been
     * shown yet and adTimer has not finished, or when at least one has been shown and the timer
     * has finished. For example, adCount 0 with timerFinished false shows the ad, while adCount 1
     * with timerFinished false closes at once.
     */
    private void showAdThenFinish() {
        // The close callback is attached only when an interstitial exists, and it is what finishes
        // this screen after a shown ad is dismissed.
        if (HomeScreenActivity.interstitialAd != null) {
            HomeScreenActivity.interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Counts the shown ad and restarts the timer so the gating condition changes
                    // for the next back press; a new ad is requested at once so one can be loaded
                    // for next time.
                    HomeScreenActivity.adCount++;

                    HomeScreenActivity.adTimer.start();

                    AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.device_id)).build();
                    HomeScreenActivity.interstitialAd.loadAd(adRequest);
                    finishWithTransition();
                }
            });
        }
        if ((HomeScreenActivity.timerFinished == false && HomeScreenActivity.adCount == 0) || (HomeScreenActivity.timerFinished == true && HomeScreenActivity.adCount > 0)) {
            // When the interstitial is shown, finishing is left to the callback above. Otherwise,
            // and with no interstitial at all (a fresh process), the screen closes here directly.
            if (HomeScreenActivity.interstitialAd != null && HomeScreenActivity.interstitialAd.isLoaded()) {
                HomeScreenActivity.interstitialAd.show();
            } else {
                finishWithTransition();
            }
        } else {
            finishWithTransition();
        }
    }

    /**
     * Every exit path ends here, so the slide transition applies whether or not an ad was shown;
     * overridePendingTransition is called right after finish() to set the animation for this exit.
     */
    private void finishWithTransition() {
        finish();
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    @Override
    public void onBackPressed() {
        // Replaces the default immediate finish; the screen may stay open until the ad is
        // dismissed.
        showAdThenFinish();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ripple__wall__settings);

        // The banner is requested before the network check; with no active or connecting network
        // it is hidden with GONE but the request has already been made.
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice(getString(R.string.device_id)).build();
        mAdView.loadAd(adRequest);
        final NetworkInfo networkInfo = ((ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (!(networkInfo != null && networkInfo.isConnectedOrConnecting())) {
            mAdView.setVisibility(View.GONE);
        }

        // Values are read once here; later changes from the listeners go through prefsEditor on
        // this same file.
        SharedPreferences prefs = getSharedPreferences("photo_in_water_settings", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // Icon and button sizes derive from screen width: at 1080 px wide, icons are scaled to
        // 108×108 and buttons are sized 180.
        DisplayMetrics displayMetrics = getApplicationContext().getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;

        slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.ltr);
        slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.rtl);
        bounceAnimation = AnimationUtils.loadAnimation(this, R.anim.bounce);

        // Replaces the bounce animation's own interpolator before any view starts it.
        DampedCosineInterpolator dampedCosineInterpolator = new DampedCosineInterpolator(0.2D, 20D);
        bounceAnimation.setInterpolator(dampedCosineInterpolator);

        //ripple size
        rippleSizeLayout = (LinearLayout) findViewById(R.id.ripplesizelayout);
        rippleSizeImage = (ImageView) findViewById(R.id.ripplesize_image);
        rippleSizeImageSelected = (ImageView) findViewById(R.id.ripplesize_image_selected);

        rippleSizeTextLayout = (LinearLayout) findViewById(R.id.ripplesize_text_layout);
        rippleSizeText = (TextView) findViewById(R.id.ripplesize_text_edit);

        //random ripple size
        randomRippleSizeLayout = (LinearLayout) findViewById(R.id.randomripplesizelayout);
        randomRippleSizeImage = (ImageView) findViewById(R.id.randomripplesize_image);
        randomRippleSizeImageSelected = (ImageView) findViewById(R.id.randomripplesize_image_selected);

        randomRippleSizeTextLayout = (LinearLayout) findViewById(R.id.randomripplesize_text_layout);
        randomRippleSizeText = (TextView) findViewById(R.id.randomripplesize_text_edit);

        //turn on/off ripples
        randomRippleOnOffImage = (ImageView) findViewById(R.id.randomrippleonoff_image);
        randomRippleOnOffImageSelected = (ImageView) findViewById(R.id.randomrippleonoff_image_selected);

        randomRippleOnOffTextLayout = (LinearLayout) findViewById(R.id.randomrippleonoff_text_layout);
        randomRippleOnOffText = (TextView) findViewById(R.id.randomrippleonoff_text_edit);

        //ripple idle
        rippleShakingImage = (ImageView) findViewById(R.id.rippleshaking_image);
        rippleShakingImageSelected = (ImageView) findViewById(R.id.rippleshaking_image_selected);

        rippleShakingTextLayout = (LinearLayout) findViewById(R.id.rippleshaking_text_layout);
        rippleShakingText = (TextView) findViewById(R.id.rippleshaking_text_edit);

        // Array order fixes the index 0..4 that each button saves, so reordering it changes what
        // the stored values mean.
        final int[] drawableIds = new int[]{R.drawable.ic_ripple_size1, R.drawable.ic_ripple_size2, R.drawable.ic_ripple_size3, R.drawable.ic_ripple_size4, R.drawable.ic_ripple_size5};

        //ripple size
        for (int i = 0; i < drawableIds.length; i++) {
            FloatingActionButton fabButton = new FloatingActionButton(getApplicationContext());
            Bitmap userIcon = BitmapFactory.decodeResource(getResources(), drawableIds[i]);
            // The scaled copy is what gets stored and displayed; the decoded original is not kept
            // in any field.
            Bitmap bitmapToUse = Bitmap.createScaledBitmap(userIcon, (screenWidth / 10), (screenWidth / 10), true);
            sizeBitmaps.add(bitmapToUse);
            fabButton.setImageBitmap(bitmapToUse);
            fabButton.setButtonSize(screenWidth / 6);
            // Copied into a final local so each anonymous listener keeps its own button index
            // rather than reading the loop variable.
            final int index = i;
            fabButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Saved as the 0-based index in string form, while the wallpaper field gets
                    // index + 1, so Size 1 is stored as "0" and set as 1.
                    prefsEditor.putString("ripple_size1", String.valueOf(index));
                    prefsEditor.apply();

                    RippleWallpaper.rippleSize = index + 1;

                    // Closes the picker and brings the text row back, then the selected icon
                    // bounces as it takes the new bitmap.
                    rippleSizeClickLayout.startAnimation(slideOutAnimation);

                    rippleSizeClickLayout.setVisibility(View.INVISIBLE);

                    rippleSizeTextLayout.startAnimation(slideInAnimation);
                    rippleSizeTextLayout.setVisibility(View.VISIBLE);

                    rippleSizeText.setText("Current: " + sizeLabels[index]);

                    rippleSizeImageSelected.startAnimation(bounceAnimation);
                    rippleSizeImageSelected.setImageBitmap(sizeBitmaps.get(index));

                }
            });
            rippleSizeLayout.addView(fabButton);
        }

        // With nothing stored, the default "2" gives Size 3 and rippleSize 3; a non-numeric stored
        // string would make parseInt throw NumberFormatException.
        int rippleSize = Integer.parseInt(prefs.getString("ripple_size1", "2"));

        RippleWallpaper.rippleSize = rippleSize + 1;

        rippleSizeText.setText("Current: " + sizeLabels[rippleSize]);

        rippleSizeImageSelected.setImageBitmap(sizeBitmaps.get(rippleSize));

        // Looked up only after the buttons exist; the listeners that use it run on clicks, by
        // which time onCreate has assigned it.
        rippleSizeClickLayout = (HorizontalScrollView) findViewById(R.id.ripplesize_click_layout);

        // If the picker is hidden, the other picker is closed first (if open), then this row
        // slides out and the picker slides in; otherwise the picker is closed and the row shown
        // again.
        rippleSizeTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rippleSizeClickLayout.getVisibility() == View.INVISIBLE) {

                    if (randomRippleSizeClickLayout.getVisibility() == View.VISIBLE) {
                        randomRippleSizeClickLayout.startAnimation(slideOutAnimation);
                        randomRippleSizeClickLayout.setVisibility(View.INVISIBLE);

                        randomRippleSizeTextLayout.startAnimation(slideInAnimation);
                        randomRippleSizeTextLayout.setVisibility(View.VISIBLE);
                    }

                    rippleSizeTextLayout.startAnimation(slideOutAnimation);
                    rippleSizeTextLayout.setVisibility(View.INVISIBLE);

                    rippleSizeClickLayout.startAnimation(slideInAnimation);
                    rippleSizeClickLayout.setVisibility(View.VISIBLE);
                } else {
                    rippleSizeClickLayout.startAnimation(slideOutAnimation);
                    rippleSizeClickLayout.setVisibility(View.INVISIBLE);

                    rippleSizeTextLayout.startAnimation(slideInAnimation);
                    rippleSizeTextLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // Same toggle as the text row listener, so tapping the icon or the row behaves
        // identically.
        rippleSizeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rippleSizeClickLayout.getVisibility() == View.INVISIBLE) {

                    if (randomRippleSizeClickLayout.getVisibility() == View.VISIBLE) {
                        randomRippleSizeClickLayout.startAnimation(slideOutAnimation);
                        randomRippleSizeClickLayout.setVisibility(View.INVISIBLE);

                        randomRippleSizeTextLayout.startAnimation(slideInAnimation);
                        randomRippleSizeTextLayout.setVisibility(View.VISIBLE);
                    }

                    rippleSizeTextLayout.startAnimation(slideOutAnimation);
                    rippleSizeTextLayout.setVisibility(View.INVISIBLE);

                    rippleSizeClickLayout.startAnimation(slideInAnimation);
                    rippleSizeClickLayout.setVisibility(View.VISIBLE);
                } else {
                    rippleSizeClickLayout.startAnimation(slideOutAnimation);
                    rippleSizeClickLayout.setVisibility(View.INVISIBLE);

                    rippleSizeTextLayout.startAnimation(slideInAnimation);
                    rippleSizeTextLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        //random ripple size

        final int[] drawableIds2 = new int[]{R.drawable.ic_ripple_size1, R.drawable.ic_ripple_size2, R.drawable.ic_ripple_size3, R.drawable.ic_ripple_size4, R.drawable.ic_ripple_size5};

        // Builds a second, separate set of icons and buttons for the random ripple size;
        // randomSizeBitmaps is filled here in the same order as sizeLabels.
        for (int i = 0; i < drawableIds2.length; i++) {
            FloatingActionButton fabButton = new FloatingActionButton(getApplicationContext());
            Bitmap userIcon = BitmapFactory.decodeResource(getResources(), drawableIds2[i]);
            Bitmap bitmapToUse = Bitmap.createScaledBitmap(userIcon, (screenWidth / 10), (screenWidth / 10), true);
            randomSizeBitmaps.add(bitmapToUse);
            fabButton.setImageBitmap(bitmapToUse);
            fabButton.setButtonSize(screenWidth / 6);
            final int index = i;
            fabButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Stored under its own key but drives RippleWallpaper.touchStrength, again as
                    // index + 1.
                    prefsEditor.putString("ripple_size_random", String.valueOf(index));
                    prefsEditor.apply();

                    RippleWallpaper.touchStrength = index + 1;

                    randomRippleSizeClickLayout.startAnimation(slideOutAnimation);

                    randomRippleSizeClickLayout.setVisibility(View.INVISIBLE);

                    randomRippleSizeTextLayout.startAnimation(slideInAnimation);
                    randomRippleSizeTextLayout.setVisibility(View.VISIBLE);

                    randomRippleSizeText.setText("Current: " + sizeLabels[index]);

                    randomRippleSizeImageSelected.startAnimation(bounceAnimation);
                    randomRippleSizeImageSelected.setImageBitmap(randomSizeBitmaps.get(index));

                }
            });
            randomRippleSizeLayout.addView(fabButton);
        }

        // The default "2" maps to Size 3 and touchStrength 3; the same 0..4 range rule applies as
        // for the first row.
        int randomRippleSize = Integer.parseInt(prefs.getString("ripple_size_random", "2"));

        RippleWallpaper.touchStrength = randomRippleSize + 1;

        randomRippleSizeText.setText("Current: " + sizeLabels[randomRippleSize]);

        randomRippleSizeImageSelected.setImageBitmap(randomSizeBitmaps.get(randomRippleSize));

        randomRippleSizeClickLayout = (HorizontalScrollView) findViewById(R.id.randomripplesize_click_layout);

        // Mirror of the first row's toggle with the two pickers swapped, so opening this picker
        // closes the ripple size picker.
        randomRippleSizeTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (randomRippleSizeClickLayout.getVisibility() == View.INVISIBLE) {

                    if (rippleSizeClickLayout.getVisibility() == View.VISIBLE) {
                        rippleSizeClickLayout.startAnimation(slideOutAnimation);
                        rippleSizeClickLayout.setVisibility(View.INVISIBLE);

                        rippleSizeTextLayout.startAnimation(slideInAnimation);
                        rippleSizeTextLayout.setVisibility(View.VISIBLE);
                    }

                    randomRippleSizeTextLayout.startAnimation(slideOutAnimation);
                    randomRippleSizeTextLayout.setVisibility(View.INVISIBLE);

                    randomRippleSizeClickLayout.startAnimation(slideInAnimation);
                    randomRippleSizeClickLayout.setVisibility(View.VISIBLE);
                } else {
                    randomRippleSizeClickLayout.startAnimation(slideOutAnimation);
                    randomRippleSizeClickLayout.setVisibility(View.INVISIBLE);

                    randomRippleSizeTextLayout.startAnimation(slideInAnimation);
                    randomRippleSizeTextLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        randomRippleSizeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (randomRippleSizeClickLayout.getVisibility() == View.INVISIBLE) {

                    if (rippleSizeClickLayout.getVisibility() == View.VISIBLE) {
                        rippleSizeClickLayout.startAnimation(slideOutAnimation);
                        rippleSizeClickLayout.setVisibility(View.INVISIBLE);

                        rippleSizeTextLayout.startAnimation(slideInAnimation);
                        rippleSizeTextLayout.setVisibility(View.VISIBLE);
                    }

                    randomRippleSizeTextLayout.startAnimation(slideOutAnimation);
                    randomRippleSizeTextLayout.setVisibility(View.INVISIBLE);

                    randomRippleSizeClickLayout.startAnimation(slideInAnimation);
                    randomRippleSizeClickLayout.setVisibility(View.VISIBLE);
                } else {
                    randomRippleSizeClickLayout.startAnimation(slideOutAnimation);
                    randomRippleSizeClickLayout.setVisibility(View.INVISIBLE);

                    randomRippleSizeTextLayout.startAnimation(slideInAnimation);
                    randomRippleSizeTextLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        //turn on/off ripples

        boolean isRandomRipplesOn = prefs.getBoolean("randomrippleonoff", true);

        // The switch defaults to on when the key is absent, and the wallpaper field is set from it
        // before any click.
        RippleWallpaper.randomRipples = isRandomRipplesOn;

        if (isRandomRipplesOn) {
            toggleCount = 3;
            randomRippleOnOffImageSelected.setImageResource(R.drawable.ic_ripple_on);
            randomRippleOnOffText.setText("Current On");
        } else {
            toggleCount = 2;
            randomRippleOnOffImageSelected.setImageResource(R.drawable.ic_ripple_off);
            randomRippleOnOffText.setText("Current Off");
        }

        randomRippleOnOffTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Even parity means currently off, so this branch turns it on and moves the
                // counter up to odd; the else branch turns it off and moves it back down. Starting
                // on (3): a click gives 3 % 2 = 1, turns off and leaves 2; the next click turns on
                // and leaves 3.
                if (toggleCount % 2 == 0) {

                    prefsEditor.putBoolean("randomrippleonoff", true);
                    prefsEditor.apply();

                    RippleWallpaper.randomRipples = true;

                    randomRippleOnOffImageSelected.setImageResource(R.drawable.ic_ripple_on);

                    randomRippleOnOffText.setText("Current On");

                    toggleCount++;
                } else {

                    prefsEditor.putBoolean("randomrippleonoff", false);
                    prefsEditor.apply();

                    RippleWallpaper.randomRipples = false;

                    randomRippleOnOffImageSelected.setImageResource(R.drawable.ic_ripple_off);

                    randomRippleOnOffText.setText("Current Off");

                    toggleCount--;
                }
            }
        });

        // Same toggle as the text row; both share toggleCount, so clicks on either view alternate
        // the one state.
        randomRippleOnOffImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (toggleCount % 2 == 0) {

                    prefsEditor.putBoolean("randomrippleonoff", true);
                    prefsEditor.apply();

                    RippleWallpaper.randomRipples = true;

                    randomRippleOnOffImageSelected.setImageResource(R.drawable.ic_ripple_on);

                    randomRippleOnOffText.setText("Current On");

                    toggleCount++;
                } else {

                    prefsEditor.putBoolean("randomrippleonoff", false);
                    prefsEditor.apply();

                    RippleWallpaper.randomRipples = false;

                    randomRippleOnOffImageSelected.setImageResource(R.drawable.ic_ripple_off);

                    randomRippleOnOffText.setText("Current Off");

                    toggleCount--;
                }
            }
        });
        //ripple idle

        boolean isRippleShaking = prefs.getBoolean("rippleshaking", false);

        // Shaking defaults to off when the key is absent, and the wallpaper field is set before
        // any click.
        RippleWallpaper.idleRipples = isRippleShaking;

        // odd count: the next click turns shaking off, even count: the next click turns it on
        if (isRippleShaking) {
            shakingToggleCount = 3;
            rippleShakingImageSelected.setImageResource(R.drawable.ic_ripple_shakingon);
            rippleShakingText.setText("Current On");
        } else {
            shakingToggleCount = 2;
            rippleShakingImageSelected.setImageResource(R.drawable.ic_ripple_shakingoff);
            rippleShakingText.setText("Current Off");
        }

        rippleShakingTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (shakingToggleCount % 2 == 0) {

                    prefsEditor.putBoolean("rippleshaking", true);
                    // commit() writes to storage before returning, on the UI thread, whereas the
                    // other settings use apply(), which writes in the background.
                    prefsEditor.commit();

                    RippleWallpaper.idleRipples = true;

                    rippleShakingImageSelected.setImageResource(R.drawable.ic_ripple_shakingon);

                    rippleShakingText.setText("Current On");

                    shakingToggleCount++;
                } else {

                    prefsEditor.putBoolean("rippleshaking", false);
                    prefsEditor.commit();

                    RippleWallpaper.idleRipples = false;

                    rippleShakingImageSelected.setImageResource(R.drawable.ic_ripple_shakingoff);

                    rippleShakingText.setText("Current Off");

                    shakingToggleCount--;
                }
            }
        });

        // Shares shakingToggleCount with the text row listener, so either view flips the same
        // state.
        rippleShakingImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (shakingToggleCount % 2 == 0) {

                    prefsEditor.putBoolean("rippleshaking", true);
                    prefsEditor.commit();

                    RippleWallpaper.idleRipples = true;

                    rippleShakingImageSelected.setImageResource(R.drawable.ic_ripple_shakingon);

                    rippleShakingText.setText("Current On");

                    shakingToggleCount++;
                } else {

                    prefsEditor.putBoolean("rippleshaking", false);
                    prefsEditor.commit();

                    RippleWallpaper.idleRipples = false;

                    rippleShakingImageSelected.setImageResource(R.drawable.ic_ripple_shakingoff);

                    rippleShakingText.setText("Current Off");

                    shakingToggleCount--;
                }
            }
        });
    }
}
