/*
 * Presents the firefly wallpaper settings screen. Three collapsible panels let the user pick a
 * firefly type, count and speed. Each pick is written at once to the default SharedPreferences as
 * a string under "firefly_color", "firefly_number" or "firefly_speed". onCreate binds the views,
 * decodes one scaled icon per option into the shared bitmaps list, restores the saved choices into
 * the summary rows and installs click handlers; setColor, setNumber and setSpeed then save a
 * value, collapse its panel and refresh the summary. Leaving the screen goes through
 * showAdThenExit, which reads and updates interstitial state kept in static fields of
 * HomeScreenActivity.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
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
import today.live_wallpaper.my_photo_effects_wallpaper_2015.floatingactionbutton.FloatingActionButton;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.interpolator.DampedCosineInterpolator;

/**
 * View fields stay null until setContentView and the findViewById calls in onCreate have run, so
 * the set* helpers are only safe to reach through the listeners installed there.
 */
public class Firefly_Settings_Activity extends Activity {

    /**
     * One button per selectable value. Their order in the imageViews array built in onCreate must
     * match iconResIds, so that each button shows its own icon.
     */
    FloatingActionButton multicolorButton, blueButton,
            whiteButton, pinkButton, manyButton, normalButton,
            fewButton, fastButton, mediumButton, slowButton;

    /**
     * Each option panel (typeLayout, numberLayout, speedLayout) pairs with a summary row (the
     * matching *TextLayout). The click handlers keep one of each pair VISIBLE and the other
     * INVISIBLE, swapping them with slide animations.
     */
    LinearLayout typeLayout, numberLayout, speedLayout,
            typeTextLayout, numberTextLayout, speedTextLayout;

    /**
     * typeImage, numberImage and speedImage act as extra toggles for their panels. The selected*
     * views show the icon of the saved choice, taken from bitmaps.
     */
    ImageView typeImage, numberImage, speedImage,
            selectedTypeImage, selectedSpeedImage, selectedNumberImage;

    TextView typeText, numberText, speedText;

    /**
     * Scaled icons in iconResIds order: indices 0 to 3 are types, 4 to 6 counts and 7 to 9 speeds.
     * Offsets below are computed from the name array lengths; for example, the first speed icon
     * sits at 4 + 3 = 7.
     */
    private ArrayList<Bitmap> bitmaps;

    /**
     * Single Animation instances reused by every panel, summary row and selected icon, so several
     * views can start the same instance at the same moment.
     */
    private Animation slideInAnimation, slideOutAnimation, bounceAnimation;

    /**
     * Created once in onCreate and shared by all three set* helpers. Each helper commits right
     * after its put, so every pick is saved at once, before the UI is updated.
     */
    private SharedPreferences.Editor prefsEditor;

    /**
     * Index i is the label for the stored value i written as a string. setColor and onCreate use
     * the saved value directly as an index here and into bitmaps, so the saved value has to stay
     * between "0" and "3".
     */
    private String[] colorNames = {"Multicolor", "Green", "Yellow", "Blue"};
    /**
     * Positions 0, 1 and 2 correspond to the stored strings "300", "100" and "30" in the number
     * switches.
     */
    private String[] numberNames = {"Many", "Normal", "Few"};
    /**
     * Positions 0, 1 and 2 correspond to the stored strings "5", "20" and "50" in the speed
     * switches.
     */
    private String[] speedNames = {"Fast", "Medium", "Slow"};

    /**
     * Ten drawables in the same order as the imageViews array in onCreate: four types, then three
     * counts, then three speeds. Changing this order or length shifts every bitmaps index computed
     * from the name array lengths.
     */
    private int[] iconResIds = {R.drawable.ic_firefly_random, R.drawable.s2, R.drawable.s3, R.drawable.s5,
            R.drawable.ic_many, R.drawable.ic_normal, R.drawable.ic_few,
            R.drawable.ic_speed, R.drawable.ic_medium, R.drawable.ic_slow};

    /**
     * Back does not finish the activity directly; the ad logic decides whether an interstitial is
     * shown first.
     */
    @Override
    public void onBackPressed() {
        showAdThenExit();
    }

    /**
     * overridePendingTransition is called right after finish so that the right_in/left_out slide
     * replaces the default exit animation for this close.
     */
    private void exitWithTransition()
    {
        finish();
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * Closes the screen either directly or after an interstitial. The close listener is attached
     * before the show decision, so when the ad is shown, that listener is what finally finishes
     * the activity.
     */
    private void showAdThenExit() {
        if (HomeScreenActivity.interstitialAd != null) {
            // Sets a new listener on the shared static interstitial each time back is pressed, so
            // the close callback acts on this screen instance.
            HomeScreenActivity.interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Runs in order: count the shown ad, restart the shared timer, request the
                    // next ad so it can load, and only then leave this screen.
                    HomeScreenActivity.adCount++;
                    HomeScreenActivity.adTimer.start();
                    AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.device_id)).build();
                    HomeScreenActivity.interstitialAd.loadAd(adRequest);
                    exitWithTransition();
                }
            });
        }

        // && binds tighter than ||, so an ad is allowed in two cases. The first is when none has
        // been shown yet and the timer is still running. The second is when at least one has been
        // shown and the timer has finished. Example: adCount 1 with timerFinished false gives
        // false || false, so the screen closes with no ad.
        if (!HomeScreenActivity.timerFinished && HomeScreenActivity.adCount == 0 || HomeScreenActivity.timerFinished && HomeScreenActivity.adCount > 0)
        {
            // Inside that branch, a missing interstitial (a fresh process) closes the screen at once.
            if (HomeScreenActivity.interstitialAd != null && HomeScreenActivity.interstitialAd.isLoaded()) {
                // No finish here; the exit happens in onAdClosed once the user dismisses the ad.
                HomeScreenActivity.interstitialAd.show();
            } else {
                exitWithTransition();
            }
        } else {
            exitWithTransition();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is added, so this call precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_firefly__settings);

        // The banner request is sent whatever the connectivity. The check below only hides the
        // view when there is no active network, or when the active one is neither connected nor
        // connecting.
        AdView banner = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice(getString(R.string.device_id)).build();
        banner.loadAd(adRequest);
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo can return null when no network is active. The null test below
        // treats that case as offline.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        if(!(networkInfo != null && networkInfo.isConnectedOrConnecting()))
            banner.setVisibility(View.GONE);

        // Preferences are read here to restore the summaries, and the same store is written
        // through prefsEditor by the set* helpers.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();
        // The pixel width drives every size below through integer division. On a 1080 px wide
        // screen, the type buttons are 135, the count and speed buttons 180, and the icons 98 px
        // square.
        int screenWidth = getApplicationContext().getResources().getDisplayMetrics().widthPixels;

        typeLayout = (LinearLayout) findViewById(R.id.firflytype);
        typeImage = (ImageView) findViewById(R.id.fireflytype_image);
        selectedTypeImage = (ImageView) findViewById(R.id.fireflytype_image_selected);
        numberLayout = (LinearLayout) findViewById(R.id.firflynumber);
        numberImage = (ImageView) findViewById(R.id.fireflynumber_image);
        selectedNumberImage = (ImageView) findViewById(R.id.fireflynumber_image_selected);
        speedLayout = (LinearLayout) findViewById(R.id.firflyspeed);
        speedImage = (ImageView) findViewById(R.id.fireflyspeed_image);
        selectedSpeedImage = (ImageView) findViewById(R.id.fireflyspeed_image_selected);
        typeTextLayout = (LinearLayout) findViewById(R.id.firefly_type_text_layout);
        typeText = (TextView) findViewById(R.id.firefly_type_text_edit);
        numberTextLayout = (LinearLayout) findViewById(R.id.firefly_number_text_layout);
        numberText = (TextView) findViewById(R.id.firefly_number_text_edit);
        speedTextLayout = (LinearLayout) findViewById(R.id.firefly_speed_text_layout);
        speedText = (TextView) findViewById(R.id.firefly_speed_text_edit);

        blueButton = (FloatingActionButton) findViewById(R.id.ic_blue);
        pinkButton = (FloatingActionButton) findViewById(R.id.ic_pink);
        whiteButton = (FloatingActionButton) findViewById(R.id.ic_white);
        multicolorButton = (FloatingActionButton) findViewById(R.id.ic_multicolor);

        // Type buttons use a quarter less than the width/6 given to count and speed buttons below:
        // width/8.
        blueButton.setButtonSize(screenWidth / 8);
        pinkButton.setButtonSize(screenWidth / 8);
        whiteButton.setButtonSize(screenWidth / 8);
        multicolorButton.setButtonSize(screenWidth / 8);

        manyButton = (FloatingActionButton) findViewById(R.id.ic_many);
        normalButton = (FloatingActionButton) findViewById(R.id.ic_normal);
        fewButton = (FloatingActionButton) findViewById(R.id.ic_few);

        manyButton.setButtonSize(screenWidth / 6);
        normalButton.setButtonSize(screenWidth / 6);
        fewButton.setButtonSize(screenWidth / 6);

        fastButton = (FloatingActionButton) findViewById(R.id.ic_fast);
        mediumButton = (FloatingActionButton) findViewById(R.id.ic_medium);
        slowButton = (FloatingActionButton) findViewById(R.id.ic_slow);

        fastButton.setButtonSize(screenWidth / 6);
        mediumButton.setButtonSize(screenWidth / 6);
        slowButton.setButtonSize(screenWidth / 6);

        // Must list buttons in iconResIds order, because the loop below uses the same index i for
        // both arrays.
        FloatingActionButton[] imageViews = new FloatingActionButton[]
                {multicolorButton, blueButton, whiteButton, pinkButton,
                        manyButton, normalButton, fewButton,
                        fastButton, mediumButton, slowButton};

        bitmaps = new ArrayList<>();

        // Decodes each resource and scales it to a square of width/11. The result is kept in
        // bitmaps so the selected* views can reuse it, and shown on the matching button. Both
        // arrays must have the same length, or the loop fails on the shorter one.
        for (int i = 0; i < iconResIds.length; i++)
        {
            Bitmap bm = BitmapFactory.decodeResource(getResources(), iconResIds[i]);
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bm, screenWidth / 11, screenWidth / 11, true);
            bitmaps.add(scaledBitmap);
            imageViews[i].setImageBitmap(scaledBitmap);
        }

        // ltr is used to slide a view in and rtl to slide a view out, for every panel and summary
        // row alike.
        slideInAnimation = AnimationUtils.loadAnimation(Firefly_Settings_Activity.this, R.anim.ltr);
        slideOutAnimation = AnimationUtils.loadAnimation(Firefly_Settings_Activity.this, R.anim.rtl);
        bounceAnimation = AnimationUtils.loadAnimation(Firefly_Settings_Activity.this, R.anim.bounce);

        // Applies the damped cosine interpolator to the bounce played on a selected icon after
        // each pick.
        DampedCosineInterpolator interpolator = new DampedCosineInterpolator(0.20, 20);
        bounceAnimation.setInterpolator(interpolator);

        /////////type///////////////////
        int prevColorIndex = Integer.parseInt(prefs.getString("firefly_color", "0"));
        // The stored colour, parsed just above with a default of "0", serves as both the name
        // index and the bitmaps index. A stored string that is not a number between 0 and 3 would
        // throw during this restore.
        typeText.setText("firefly Type " + colorNames[prevColorIndex]);
        selectedTypeImage.setImageBitmap(bitmaps.get(prevColorIndex));

        /////////number///////////////////
        String prevToySize = prefs.getString("firefly_number", "100");
        // The stored count is matched as a string, with "100" as the default when the key is
        // missing. Each known case picks icon 4 plus its position; for example, "30" gives 4 + 2 =
        // 6, the few icon.
        switch (prevToySize) {
            case "300":
                numberText.setText("firefly Number " + numberNames[0]);
                selectedNumberImage.setImageBitmap(bitmaps.get(colorNames.length));
                break;

            case "100":
                numberText.setText("firefly Number " + numberNames[1]);
                selectedNumberImage.setImageBitmap(bitmaps.get(colorNames.length + 1));
                break;

            case "30":
                numberText.setText("firefly Number " + numberNames[2]);
                selectedNumberImage.setImageBitmap(bitmaps.get(colorNames.length + 2));
                break;

            default: // default number
                numberText.setText("firefly Number " + numberNames[1]);
                selectedNumberImage.setImageBitmap(bitmaps.get(colorNames.length));
                break;
        }

        /////////speed///////////////////
        String prevFlySpeed = prefs.getString("firefly_speed", "20");
        // Same scheme for speed, with "20" as the default. Speed icons start at 4 + 3 = 7, so "20"
        // shows index 8 and "50" index 9.
        switch (prevFlySpeed) {
            case "5":
                speedText.setText("firefly speed " + speedNames[0]);
                selectedSpeedImage.setImageBitmap(bitmaps.get(colorNames.length + numberNames.length));
                break;

            case "20":
                speedText.setText("firefly speed " + speedNames[1]);
                selectedSpeedImage.setImageBitmap(bitmaps.get(colorNames.length + numberNames.length + 1));
                break;

            case "50":
                speedText.setText("firefly speed " + speedNames[2]);
                selectedSpeedImage.setImageBitmap(bitmaps.get(colorNames.length + numberNames.length + 2));
                break;

            default: // default speed
                speedText.setText("firefly speed " + speedNames[0]);
                selectedSpeedImage.setImageBitmap(bitmaps.get(colorNames.length + numberNames.length));
                break;
        }

        // When the type panel is closed, tapping the summary row opens it and first collapses any
        // open count or speed panel back to its summary row. When it is open, tapping closes it
        // again. The decision is made from the current visibility at tap time.
        typeTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (typeLayout.getVisibility() == View.INVISIBLE) {
                    if (numberLayout.getVisibility() == View.VISIBLE) {
                        numberLayout.startAnimation(slideOutAnimation);
                        numberLayout.setVisibility(View.INVISIBLE);
                        numberTextLayout.startAnimation(slideInAnimation);
                        numberTextLayout.setVisibility(View.VISIBLE);
                    }
                    if (speedLayout.getVisibility() == View.VISIBLE) {
                        speedLayout.startAnimation(slideOutAnimation);
                        speedLayout.setVisibility(View.INVISIBLE);
                        speedTextLayout.startAnimation(slideInAnimation);
                        speedTextLayout.setVisibility(View.VISIBLE);
                    }
                    typeTextLayout.startAnimation(slideOutAnimation);
                    typeTextLayout.setVisibility(View.INVISIBLE);
                    typeLayout.startAnimation(slideInAnimation);
                    typeLayout.setVisibility(View.VISIBLE);
                } else {
                    typeLayout.startAnimation(slideOutAnimation);
                    typeLayout.setVisibility(View.INVISIBLE);
                    typeTextLayout.startAnimation(slideInAnimation);
                    typeTextLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // Same toggle as the type summary row, so the icon and the row behave alike; any change to
        // one handler has to be copied to the other.
        typeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (typeLayout.getVisibility() == View.INVISIBLE) {
                    if (numberLayout.getVisibility() == View.VISIBLE) {
                        numberLayout.startAnimation(slideOutAnimation);
                        numberLayout.setVisibility(View.INVISIBLE);
                        numberTextLayout.startAnimation(slideInAnimation);
                        numberTextLayout.setVisibility(View.VISIBLE);
                    }
                    if (speedLayout.getVisibility() == View.VISIBLE) {
                        speedLayout.startAnimation(slideOutAnimation);
                        speedLayout.setVisibility(View.INVISIBLE);
                        speedTextLayout.startAnimation(slideInAnimation);
                        speedTextLayout.setVisibility(View.VISIBLE);
                    }
                    typeTextLayout.startAnimation(slideOutAnimation);
                    typeTextLayout.setVisibility(View.INVISIBLE);
                    typeLayout.startAnimation(slideInAnimation);
                    typeLayout.setVisibility(View.VISIBLE);
                } else {
                    typeLayout.startAnimation(slideOutAnimation);
                    typeLayout.setVisibility(View.INVISIBLE);
                    typeTextLayout.startAnimation(slideInAnimation);
                    typeTextLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // Count panel toggle; when opening, collapses whichever of the type and speed panels is
        // visible.
        numberTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (numberLayout.getVisibility() == View.INVISIBLE) {
                    if (typeLayout.getVisibility() == View.VISIBLE) {
                        typeLayout.startAnimation(slideOutAnimation);
                        typeLayout.setVisibility(View.INVISIBLE);
                        typeTextLayout.startAnimation(slideInAnimation);
                        typeTextLayout.setVisibility(View.VISIBLE);
                    }
                    if (speedLayout.getVisibility() == View.VISIBLE) {
                        speedLayout.startAnimation(slideOutAnimation);
                        speedLayout.setVisibility(View.INVISIBLE);
                        speedTextLayout.startAnimation(slideInAnimation);
                        speedTextLayout.setVisibility(View.VISIBLE);
                    }
                    numberTextLayout.startAnimation(slideOutAnimation);
                    numberTextLayout.setVisibility(View.INVISIBLE);
                    numberLayout.startAnimation(slideInAnimation);
                    numberLayout.setVisibility(View.VISIBLE);
                } else {
                    numberLayout.startAnimation(slideOutAnimation);
                    numberLayout.setVisibility(View.INVISIBLE);
                    numberTextLayout.startAnimation(slideInAnimation);
                    numberTextLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // Mirror of the count summary handler, attached to the count icon.
        numberImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (numberLayout.getVisibility() == View.INVISIBLE) {
                    if (typeLayout.getVisibility() == View.VISIBLE) {
                        typeLayout.startAnimation(slideOutAnimation);
                        typeLayout.setVisibility(View.INVISIBLE);
                        typeTextLayout.startAnimation(slideInAnimation);
                        typeTextLayout.setVisibility(View.VISIBLE);
                    }
                    if (speedLayout.getVisibility() == View.VISIBLE) {
                        speedLayout.startAnimation(slideOutAnimation);
                        speedLayout.setVisibility(View.INVISIBLE);
                        speedTextLayout.startAnimation(slideInAnimation);
                        speedTextLayout.setVisibility(View.VISIBLE);
                    }
                    numberTextLayout.startAnimation(slideOutAnimation);
                    numberTextLayout.setVisibility(View.INVISIBLE);
                    numberLayout.startAnimation(slideInAnimation);
                    numberLayout.setVisibility(View.VISIBLE);
                } else {
                    numberLayout.startAnimation(slideOutAnimation);
                    numberLayout.setVisibility(View.INVISIBLE);
                    numberTextLayout.startAnimation(slideInAnimation);
                    numberTextLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // Speed panel toggle; it checks count before type, which only changes the order in which
        // the slide-out animations start.
        speedTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (speedLayout.getVisibility() == View.INVISIBLE) {
                    if (numberLayout.getVisibility() == View.VISIBLE) {
                        numberLayout.startAnimation(slideOutAnimation);
                        numberLayout.setVisibility(View.INVISIBLE);
                        numberTextLayout.startAnimation(slideInAnimation);
                        numberTextLayout.setVisibility(View.VISIBLE);
                    }
                    if (typeLayout.getVisibility() == View.VISIBLE) {
                        typeLayout.startAnimation(slideOutAnimation);
                        typeLayout.setVisibility(View.INVISIBLE);
                        typeTextLayout.startAnimation(slideInAnimation);
                        typeTextLayout.setVisibility(View.VISIBLE);
                    }
                    speedTextLayout.startAnimation(slideOutAnimation);
                    speedTextLayout.setVisibility(View.INVISIBLE);
                    speedLayout.startAnimation(slideInAnimation);
                    speedLayout.setVisibility(View.VISIBLE);
                } else {
                    speedLayout.startAnimation(slideOutAnimation);
                    speedLayout.setVisibility(View.INVISIBLE);
                    speedTextLayout.startAnimation(slideInAnimation);
                    speedTextLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // Mirror of the speed summary handler, attached to the speed icon.
        speedImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (speedLayout.getVisibility() == View.INVISIBLE) {
                    if (numberLayout.getVisibility() == View.VISIBLE) {
                        numberLayout.startAnimation(slideOutAnimation);
                        numberLayout.setVisibility(View.INVISIBLE);
                        numberTextLayout.startAnimation(slideInAnimation);
                        numberTextLayout.setVisibility(View.VISIBLE);
                    }
                    if (typeLayout.getVisibility() == View.VISIBLE) {
                        typeLayout.startAnimation(slideOutAnimation);
                        typeLayout.setVisibility(View.INVISIBLE);
                        typeTextLayout.startAnimation(slideInAnimation);
                        typeTextLayout.setVisibility(View.VISIBLE);
                    }
                    speedTextLayout.startAnimation(slideOutAnimation);
                    speedTextLayout.setVisibility(View.INVISIBLE);
                    speedLayout.startAnimation(slideInAnimation);
                    speedLayout.setVisibility(View.VISIBLE);
                } else {
                    speedLayout.startAnimation(slideOutAnimation);
                    speedLayout.setVisibility(View.INVISIBLE);
                    speedTextLayout.startAnimation(slideInAnimation);
                    speedTextLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // Each type button stores its position as a string and passes the label at that position,
        // so the stored value, label and icon index stay in step with colorNames.
        multicolorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setColor("0", colorNames[0]);
            }
        });

        blueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setColor("1", colorNames[1]);
            }
        });

        whiteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setColor("2", colorNames[2]);
            }
        });

        pinkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setColor("3", colorNames[3]);
            }
        });

        // Count buttons store the literal strings that the switches in onCreate and setNumber
        // recognise. A new count value must be added to both switches, or it falls to their
        // default branches.
        manyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNumber("300");
            }
        });

        normalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNumber("100");
            }
        });

        fewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNumber("30");
            }
        });

        // Speed buttons likewise store "5", "20" or "50", the keys of the speed switches in
        // onCreate and setSpeed.
        fastButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSpeed("5");
            }
        });

        mediumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSpeed("20");
            }
        });

        slowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSpeed("50");
            }
        });
    }

    /**
     * Saves the speed under "firefly_speed", slides the speed panel back to its summary row,
     * bounces the selected icon, then sets its label and image. Calling it while the panel is
     * already closed still replays the slide animations.
     */
    private void setSpeed(String speed)
    {
        prefsEditor.putString("firefly_speed", speed);
        prefsEditor.commit();
        speedLayout.startAnimation(slideOutAnimation);
        speedLayout.setVisibility(View.INVISIBLE);
        speedTextLayout.startAnimation(slideInAnimation);
        speedTextLayout.setVisibility(View.VISIBLE);
        // The image is replaced in the switch below during this same call, so the bounce is seen
        // on the new icon.
        selectedSpeedImage.startAnimation(bounceAnimation);

        // Example: "50" gives the label Slow and bitmaps index 4 + 3 + 2 = 9, the slow icon. Any
        // unknown string shows Fast with index 7.
        switch (speed) {
            case "5":
                speedText.setText("firefly speed " + speedNames[0]);
                selectedSpeedImage.setImageBitmap(bitmaps.get(colorNames.length + numberNames.length));
                break;

            case "20":
                speedText.setText("firefly speed " + speedNames[1]);
                selectedSpeedImage.setImageBitmap(bitmaps.get(colorNames.length + numberNames.length + 1));
                break;

            case "50":
                speedText.setText("firefly speed " + speedNames[2]);
                selectedSpeedImage.setImageBitmap(bitmaps.get(colorNames.length + numberNames.length + 2));
                break;

            default: // default speed
                speedText.setText("firefly speed " + speedNames[0]);
                selectedSpeedImage.setImageBitmap(bitmaps.get(colorNames.length + numberNames.length));
                break;
        }
    }

    /**
     * Same steps as setSpeed, applied to the "firefly_number" key and the count panel, so the
     * panel closes after each pick and the summary shows the result.
     */
    private void setNumber(String number)
    {
        prefsEditor.putString("firefly_number", number);
        prefsEditor.commit();
        numberLayout.startAnimation(slideOutAnimation);
        numberLayout.setVisibility(View.INVISIBLE);
        numberTextLayout.startAnimation(slideInAnimation);
        numberTextLayout.setVisibility(View.VISIBLE);
        selectedNumberImage.startAnimation(bounceAnimation);

        // Example: "300" gives Many and bitmaps index 4, and "100" gives Normal and index 5. Any
        // unknown string also shows Normal with index 5.
        switch (number) {
            case "300":
                numberText.setText("firefly Number " + numberNames[0]);
                selectedNumberImage.setImageBitmap(bitmaps.get(colorNames.length));
                break;

            case "100":
                numberText.setText("firefly Number " + numberNames[1]);
                selectedNumberImage.setImageBitmap(bitmaps.get(colorNames.length + 1));
                break;

            case "30":
                numberText.setText("firefly Number " + numberNames[2]);
                selectedNumberImage.setImageBitmap(bitmaps.get(colorNames.length + 2));
                break;

            default: // default number
                numberText.setText("firefly Number " + numberNames[1]);
                selectedNumberImage.setImageBitmap(bitmaps.get(colorNames.length + 1));
                break;
        }
    }

    /**
     * The value is both stored and parsed into the bitmaps index; for example, "2" shows the icon
     * at index 2 with colorNames[2] as its label. The value must be "0" to "3", or parseInt or get
     * throws after the preference has already been committed.
     */
    private void setColor(String value, String colorName)
    {
        prefsEditor.putString("firefly_color", value);
        prefsEditor.commit();
        typeLayout.startAnimation(slideOutAnimation);
        typeLayout.setVisibility(View.INVISIBLE);
        typeTextLayout.startAnimation(slideInAnimation);
        typeTextLayout.setVisibility(View.VISIBLE);
        selectedTypeImage.startAnimation(bounceAnimation);
        selectedTypeImage.setImageBitmap(bitmaps.get(Integer.parseInt(value)));
        typeText.setText("firefly Type " + colorName);
    }
}
