/*
 * Lets the user pick two wallpaper settings, a count and a speed, each stored as the string "8",
 * "5" or "3" in the default SharedPreferences under "leaf_number" and "leaf_falling_speed".
 * onCreate sizes six icon buttons from the screen width, shows each saved choice as a label and
 * icon, and wires two header/panel pairs that slide open and shut, where opening one closes the
 * other. A button tap goes through setLeafNumber or setLeafSpeed, which commit the value and close
 * the panel. Back goes through showAdThenExit, which reads and updates interstitial state kept in
 * static fields of HomeScreenActivity before finishing.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper11;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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

public class DigitalSettingsActivity extends Activity {
    /**
     * Count buttons; onCreate sizes them, gives them icons, and has each one write its value
     * through setLeafNumber.
     */
    FloatingActionButton manyButton, normalButton, fewButton;
    /**
     * Speed buttons; onCreate sets them up the same way, and each one writes its value through
     * setLeafSpeed.
     */
    FloatingActionButton fastButton, mediumButton, slowButton;
    /**
     * Panels that hold the three buttons of each setting; the tap handlers treat only
     * View.INVISIBLE as closed, so a panel that is VISIBLE or GONE takes the closing branch.
     */
    private LinearLayout numberPanel, speedPanel;
    private ImageView numberImage, speedImage;
    /**
     * Header rows showing the current choice; each tap swaps a header with its panel, so after a
     * tap one of the pair is visible and the other invisible.
     */
    private LinearLayout numberTextLayout, speedTextLayout;
    private TextView numberText, speedText;
    /**
     * Six scaled icons in iconIds order, 0 to 2 for Many, Normal and Few and 3 to 5 for Fast,
     * Medium and Slow, so speed lookups add numberLabels.length (3).
     */
    private ArrayList<Bitmap> bitmaps;

    /**
     * Label order matches the icon order, so labels[i] and bitmaps.get(i), plus 3 for speed,
     * describe the same choice.
     */
    private String[] numberLabels = {"Many", "Normal", "Few"};
    private String[] speedLabels = {"Fast", "Medium", "Slow"};

    /**
     * One instance of each animation is shared by all views: ltr is started on views being shown,
     * rtl on views being hidden, and bounce on a header icon that just changed.
     */
    private Animation ltrAnimation, rtlAnimation, bounceAnimation;
    /**
     * Single editor created in onCreate and reused by both setters, which commit each change at
     * once.
     */
    private Editor prefsEditor;

    // The first three icons belong to the number buttons, the last three to the speed buttons
    private int[] iconIds = {
            R.drawable.ic_many, R.drawable.ic_normal,
            R.drawable.ic_few, R.drawable.ic_speed,
            R.drawable.ic_medium, R.drawable.ic_slow
    };


    /**
     * Back does not finish directly; showAdThenExit decides whether an interstitial is shown first
     * and finishes the screen itself.
     */
    @Override
    public void onBackPressed() {
        showAdThenExit();
    }

    /**
     * Builds the screen in order: window and banner ad, sizes and icons, animations, saved values,
     * then click listeners, which rely on the icons and animations already being in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; Android rejects window features requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_digital_settings);
        final AdView mAdView = (AdView) findViewById(R.id.adView);
        // The request marks two devices as test devices, one by a fixed id and one read from a
        // string resource.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice(getString(R.string.device_id)).build();

        mAdView.loadAd(adRequest);

        // The banner load has already started before this check; with no active network, or one
        // that is neither connected nor connecting, the banner is only removed from the layout
        // (GONE).
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        if (!isConnected) {
            mAdView.setVisibility(View.GONE);
        }

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = sharedPreferences.edit();
        // Sizes follow the screen width in pixels: on a 1080 px wide screen the buttons get 1080/8
        // = 135 and the icons 1080/11 = 98, by integer division.
        DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics() ;
        int screenWidth = metrics.widthPixels ;

        numberPanel = (LinearLayout) findViewById(R.id.firflynumber);
        ImageView numberIcon = (ImageView) findViewById(R.id.fireflynumber_image);
        numberImage = (ImageView) findViewById(R.id.fireflynumber_image_selected);
        numberTextLayout = (LinearLayout) findViewById(R.id.firefly_number_text_layout);
        numberText = (TextView) findViewById(R.id.firefly_number_text_edit);

        speedPanel = (LinearLayout) findViewById(R.id.firflyspeed);
        ImageView speedIcon = (ImageView) findViewById(R.id.fireflyspeed_image);
        speedImage = (ImageView) findViewById(R.id.fireflyspeed_image_selected);
        speedTextLayout = (LinearLayout) findViewById(R.id.firefly_speed_text_layout);
        speedText = (TextView) findViewById(R.id.firefly_speed_text_edit);

        manyButton = (FloatingActionButton) findViewById(R.id.ic_many);
        normalButton = (FloatingActionButton) findViewById(R.id.ic_normal);
        fewButton = (FloatingActionButton) findViewById(R.id.ic_few);
        manyButton.setButtonSize(screenWidth/8);
        normalButton.setButtonSize(screenWidth/8);
        fewButton.setButtonSize(screenWidth/8);

        fastButton = (FloatingActionButton) findViewById(R.id.ic_fast);
        mediumButton = (FloatingActionButton) findViewById(R.id.ic_medium);
        slowButton = (FloatingActionButton) findViewById(R.id.ic_slow);
        fastButton.setButtonSize(screenWidth/8);
        mediumButton.setButtonSize(screenWidth/8);
        slowButton.setButtonSize(screenWidth/8);

        // Same order as iconIds, so index i pairs each icon with its button.
        final FloatingActionButton[] buttons = {manyButton, normalButton, fewButton, fastButton, mediumButton, slowButton};

        bitmaps = new ArrayList<Bitmap>();
        // Each drawable is decoded at full size and scaled to a square screenWidth/11 on a side
        // with filtering; the scaled copy is kept in bitmaps and also set on button i.
        for (int i = 0; i < iconIds.length; i++) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), iconIds[i]);
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, screenWidth/11, screenWidth/11, true);
            bitmaps.add(scaledBitmap);
            buttons[i].setImageBitmap(scaledBitmap);
        }

        ltrAnimation = AnimationUtils.loadAnimation(this, R.anim.ltr);
        rtlAnimation = AnimationUtils.loadAnimation(this, R.anim.rtl);
        bounceAnimation = AnimationUtils.loadAnimation(this, R.anim.bounce);
        // bounce gets a DampedCosineInterpolator built with 0.2 and 20 in place of the
        // interpolator from its resource.
        DampedCosineInterpolator interpolator = new DampedCosineInterpolator(0.2, 20);
        bounceAnimation.setInterpolator(interpolator);

        // A missing key reads as "3", which shows Few; any stored value other than 8, 5 or 3 falls
        // to default and shows Normal.
        String snowNumber = sharedPreferences.getString("leaf_number", "3");
        switch (snowNumber){
            case "8":
                numberText.setText("Strips's Number " + numberLabels[0]);
                numberImage.setImageBitmap(bitmaps.get(0));
                break;
            case "5":
                numberText.setText("Strips's Number " + numberLabels[1]);
                numberImage.setImageBitmap(bitmaps.get(1));
                break;
            case "3":
                numberText.setText("Strips's Number " + numberLabels[2]);
                numberImage.setImageBitmap(bitmaps.get(2));
                break;
            default:
                numberText.setText("Strips's Number " + numberLabels[1]);
                numberImage.setImageBitmap(bitmaps.get(1));
                break;
        }

        // Speed values run the other way: "3" is Fast and "8" is Slow. A missing key reads as "3"
        // and shows Fast; any other value shows Medium.
        String snowFallingSpeed = sharedPreferences.getString("leaf_falling_speed", "3");
        switch (snowFallingSpeed){
            case "3":
                speedText.setText("Strips's speed " + speedLabels[0]);
                // Index numberLabels.length, that is 3, is the first speed icon.
                speedImage.setImageBitmap(bitmaps.get(numberLabels.length));
                break;
            case "5":
                speedText.setText("Strips's speed " + speedLabels[1]);
                speedImage.setImageBitmap(bitmaps.get(numberLabels.length + 1));
                break;
            case "8":
                speedText.setText("Strips's speed " + speedLabels[2]);
                speedImage.setImageBitmap(bitmaps.get(numberLabels.length + 2));
                break;
            default:
                speedText.setText("Strips's speed " + speedLabels[1]);
                speedImage.setImageBitmap(bitmaps.get(numberLabels.length + 1));
                break;
        }

        // Tapping the count header toggles its panel. When opening, an open speed panel is closed
        // first, then the header slides out and the panel slides in; otherwise the panel slides
        // out and the header comes back.
        numberTextLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (numberPanel.getVisibility() == View.INVISIBLE) {

                    if (speedPanel.getVisibility() == View.VISIBLE) {
                        speedPanel.startAnimation(rtlAnimation);
                        speedPanel.setVisibility(View.INVISIBLE);
                        speedTextLayout.startAnimation(ltrAnimation);
                        speedTextLayout.setVisibility(View.VISIBLE);
                    }

                    numberTextLayout.startAnimation(rtlAnimation);
                    numberTextLayout.setVisibility(View.INVISIBLE);
                    numberPanel.startAnimation(ltrAnimation);
                    numberPanel.setVisibility(View.VISIBLE);
                } else {
                    numberPanel.startAnimation(rtlAnimation);
                    numberPanel.setVisibility(View.INVISIBLE);
                    numberTextLayout.startAnimation(ltrAnimation);
                    numberTextLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // The count icon runs the same toggle as the header tap above.
        numberIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (numberPanel.getVisibility() == View.INVISIBLE) {

                    if (speedPanel.getVisibility() == View.VISIBLE) {
                        speedPanel.startAnimation(rtlAnimation);
                        speedPanel.setVisibility(View.INVISIBLE);
                        speedTextLayout.startAnimation(ltrAnimation);
                        speedTextLayout.setVisibility(View.VISIBLE);
                    }

                    numberTextLayout.startAnimation(rtlAnimation);
                    numberTextLayout.setVisibility(View.INVISIBLE);
                    numberPanel.startAnimation(ltrAnimation);
                    numberPanel.setVisibility(View.VISIBLE);
                } else {
                    numberPanel.startAnimation(rtlAnimation);
                    numberPanel.setVisibility(View.INVISIBLE);
                    numberTextLayout.startAnimation(ltrAnimation);
                    numberTextLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // Mirror of the count toggle for speed: opening closes an open count panel first.
        speedTextLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (speedPanel.getVisibility() == View.INVISIBLE) {

                    if (numberPanel.getVisibility() == View.VISIBLE) {
                        numberPanel.startAnimation(rtlAnimation);
                        numberPanel.setVisibility(View.INVISIBLE);
                        numberTextLayout.startAnimation(ltrAnimation);
                        numberTextLayout.setVisibility(View.VISIBLE);
                    }
                    if (speedPanel.getVisibility() == View.VISIBLE) {
                        speedPanel.startAnimation(rtlAnimation);
                        speedPanel.setVisibility(View.INVISIBLE);
                        speedTextLayout.startAnimation(ltrAnimation);
                        speedTextLayout.setVisibility(View.VISIBLE);
                    }

                    speedTextLayout.startAnimation(rtlAnimation);
                    speedTextLayout.setVisibility(View.INVISIBLE);
                    speedPanel.startAnimation(ltrAnimation);
                    speedPanel.setVisibility(View.VISIBLE);
                } else {
                    speedPanel.startAnimation(rtlAnimation);
                    speedPanel.setVisibility(View.INVISIBLE);
                    speedTextLayout.startAnimation(ltrAnimation);
                    speedTextLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // The speed icon runs the same toggle as the speed header tap.
        speedIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (speedPanel.getVisibility() == View.INVISIBLE) {

                    if (numberPanel.getVisibility() == View.VISIBLE) {
                        numberPanel.startAnimation(rtlAnimation);
                        numberPanel.setVisibility(View.INVISIBLE);
                        numberTextLayout.startAnimation(ltrAnimation);
                        numberTextLayout.setVisibility(View.VISIBLE);
                    }
                    if (speedPanel.getVisibility() == View.VISIBLE) {
                        speedPanel.startAnimation(rtlAnimation);
                        speedPanel.setVisibility(View.INVISIBLE);
                        speedTextLayout.startAnimation(ltrAnimation);
                        speedTextLayout.setVisibility(View.VISIBLE);
                    }

                    speedTextLayout.startAnimation(rtlAnimation);
                    speedTextLayout.setVisibility(View.INVISIBLE);
                    speedPanel.startAnimation(ltrAnimation);
                    speedPanel.setVisibility(View.VISIBLE);
                } else {
                    speedPanel.startAnimation(rtlAnimation);
                    speedPanel.setVisibility(View.INVISIBLE);
                    speedTextLayout.startAnimation(ltrAnimation);
                    speedTextLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // Many, Normal and Few store "8", "5" and "3"; these strings must match the switch cases
        // in onCreate and setLeafNumber.
        manyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                setLeafNumber("8");
            }
        });

        normalButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                setLeafNumber("5");
            }
        });

        fewButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                setLeafNumber("3");
            }
        });

        // Fast, Medium and Slow store "3", "5" and "8", so in these labels a lower stored speed
        // value is the faster choice.
        fastButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                setLeafSpeed("3");
            }
        });

        mediumButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                setLeafSpeed("5");
            }
        });

        slowButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                setLeafSpeed("8");
            }
        });
    }
    /**
     * Stores a speed value and refreshes the speed row. commit() writes synchronously, so the
     * value is saved before the panel closes; the header text and icon are then set with the same
     * value-to-label mapping as onCreate.
     */
    private void setLeafSpeed(String fallingSpeed) {
        prefsEditor.putString("leaf_falling_speed", fallingSpeed);
        prefsEditor.commit();

        speedPanel.startAnimation(rtlAnimation);
        speedPanel.setVisibility(View.INVISIBLE);
        speedTextLayout.startAnimation(ltrAnimation);
        speedTextLayout.setVisibility(View.VISIBLE);
        // The bounce starts on the header icon whose bitmap is replaced by the switch below.
        speedImage.startAnimation(bounceAnimation);

        // The shown callers pass only "3", "5" or "8"; any other value shows Medium.
        switch (fallingSpeed) {
            case "3":
                speedText.setText("Circles speed " + speedLabels[0]);
                speedImage.setImageBitmap(bitmaps.get(numberLabels.length));
                break;
            case "5":
                speedText.setText("Circles speed " + speedLabels[1]);
                speedImage.setImageBitmap(bitmaps.get(numberLabels.length + 1));
                break;
            case "8":
                speedText.setText("Circles speed " + speedLabels[2]);
                speedImage.setImageBitmap(bitmaps.get(numberLabels.length + 2));
                break;
            default:
                speedText.setText("Circles speed " + speedLabels[1]);
                speedImage.setImageBitmap(bitmaps.get(numberLabels.length + 1));
                break;
        }
    }
    /**
     * Stores a count value and refreshes the count row in the same order as setLeafSpeed: commit,
     * close the panel, bounce the icon, then set the text and icon.
     */
    private void setLeafNumber(String number) {
        prefsEditor.putString("leaf_number", number);
        prefsEditor.commit();
        numberPanel.startAnimation(rtlAnimation);
        numberPanel.setVisibility(View.INVISIBLE);
        numberTextLayout.startAnimation(ltrAnimation);
        numberTextLayout.setVisibility(View.VISIBLE);
        numberImage.startAnimation(bounceAnimation);

        // The mapping matches onCreate: "8" is Many, "5" Normal, "3" Few, and any other value
        // shows Normal.
        switch (number) {
            case "8":
                numberText.setText("Circles Number " + numberLabels[0]);
                numberImage.setImageBitmap(bitmaps.get(0));
                break;
            case "5":
                numberText.setText("Circles Number " + numberLabels[1]);
                numberImage.setImageBitmap(bitmaps.get(1));
                break;
            case "3":
                numberText.setText("Circles Number " + numberLabels[2]);
                numberImage.setImageBitmap(bitmaps.get(2));
                break;
            default:
                numberText.setText("Circles Number " + numberLabels[1]);
                numberImage.setImageBitmap(bitmaps.get(1));
                break;
        }
    }
    /**
     * overridePendingTransition is called right after finish() so the right_in/left_out pair
     * replaces the default exit transition.
     */
    private void finishActivity() {
        finish();
        overridePendingTransition(R.anim.right_in, R.anim.left_out);

    }
    /**
     * Chooses between showing the shared interstitial and leaving at once. The listener is
     * installed before any show, so closing the ad counts it, restarts adTimer, requests a fresh
     * ad and only then finishes this screen.
     */
    private void showAdThenExit() {
        if (HomeScreenActivity.interstitialAd != null) {
            HomeScreenActivity.interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    HomeScreenActivity.adCount += 1;
                    HomeScreenActivity.adTimer.start();
                    // A new request is loaded right away, so isLoaded() can be true on a later
                    // call.
                    AdRequest ir = new AdRequest.Builder().addTestDevice(getString(R.string.device_id)).build();
                    HomeScreenActivity.interstitialAd.loadAd(ir);
                    finishActivity();
                }
            });
        }

        // An ad is shown when the timer is running and adCount is 0, or when the timer has
        // finished and adCount is above 0; the other two mixes exit directly. Example: after the
        // first ad closes, adCount is 1 and adTimer restarts, so while timerFinished is false each
        // back press leaves without an ad.
        if ((!HomeScreenActivity.timerFinished && HomeScreenActivity.adCount == 0) || (HomeScreenActivity.timerFinished && HomeScreenActivity.adCount > 0)) {
            // If there is no ad object (a fresh process) or no ad loaded yet, the screen exits
            // without showing one.
            if (HomeScreenActivity.interstitialAd != null && HomeScreenActivity.interstitialAd.isLoaded()) {
                // Finishing waits for onAdClosed in the listener above.
                HomeScreenActivity.interstitialAd.show();
            } else {
                finishActivity();
            }
        } else {
            finishActivity();
        }
    }
}
