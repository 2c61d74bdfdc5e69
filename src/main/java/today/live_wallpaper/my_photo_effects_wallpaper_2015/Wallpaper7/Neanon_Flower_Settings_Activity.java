/*
 * Lets the user pick three flower settings (a type, a count and a moving speed) and stores each
 * choice as a string in the default shared preferences under "flower_type", "flower_number" and
 * "flower_moving_speed". onCreate binds the views, scales the option icons to the screen width,
 * shows the saved values and wires the click listeners. Each of the three rows swaps between a
 * text summary and a picker, and opening one picker first closes any other picker that is open.
 * Picking a count or speed goes through setFlowerNumber or setFlowerSpeed, which save the value
 * and refresh the summary, while picking a type is handled inline. Leaving by back goes through
 * finishWithAd, which may show the interstitial kept in HomeScreenActivity before closing.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper7;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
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
import today.live_wallpaper.my_photo_effects_wallpaper_2015.floatingactionbutton.FloatingActionButton;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.interpolator.DampedCosineInterpolator;

public class Neanon_Flower_Settings_Activity extends Activity{

    /**
     * Indexes 0 to 2 line up with the first three entries of optionIconIds and flowerBitmaps: Many
     * pairs with the stored value "25", Normal with "15" and Few with "10".
     */
    private String[] numberLabels = {"Many","Normal","Few"};
    /**
     * Fast pairs with the stored speed "10", Medium with "20" and Slow with "50". Their icons sit
     * at flowerBitmaps positions 3 to 5, which is why the speed code adds numberLabels.length (3)
     * to the label index.
     */
    private String[] speedLabels = {"Fast","Medium","Slow"};
    /**
     * Six icons in the order of the buttons array built in onCreate: three count icons, then three
     * speed icons. The decode loop walks both arrays with one index, so both must keep the same
     * length and order.
     */
    private int[] optionIconIds = new int[]{R.drawable.ic_neaon_random,R.drawable.ic_normal,R.drawable.ic_few,R.drawable.ic_speed,R.drawable.ic_medium,R.drawable.ic_slow};
    /**
     * Only typeBitmaps is created here; flowerBitmaps is assigned in onCreate before its first
     * use.
     */
    private ArrayList<Bitmap> flowerBitmaps, typeBitmaps = new ArrayList<>();

    FloatingActionButton manyButton,normalButton,fewButton,fastButton,mediumButton,slowButton;
    LinearLayout typeContainer,typeTextLayout,numberContainer,numberTextLayout,speedContainer,speedTextLayout;
    ImageView typeImage,typeSelectedImage,numberImage,numberSelectedImage,speedImage,speedSelectedImage;
    TextView typeText,numberText,speedText;

    private Animation inAnimation,outAnimation,bounceAnimation;
    /**
     * One editor is shared by every save path: the count and speed setters commit it, and the type
     * buttons apply it.
     */
    private SharedPreferences.Editor prefsEditor;
    /**
     * The picker for flower type. The type toggles test its visibility, while the count and speed
     * toggles test numberContainer and speedContainer instead.
     */
    HorizontalScrollView typeClickLayout;
    /**
     * Fourteen names indexed by the stored flower_type value, with 0 being Random. The same index
     * reads this array and typeBitmaps, so the order must match typeIconIds in onCreate.
     */
    private String[] typeNames = {"Random","Type 1","Type 2","Type 3","Type 4","Type 5","Type 6","Type 7","Type 8","Type 9","Type 10","Type 11","Type 12","Type 13"}  ;
    @Override
    public void onBackPressed() {
        // Back never calls the superclass here; finishWithAd decides whether an interstitial plays
        // first and closes the activity itself.
        finishWithAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This call must come before setContentView, because a window feature cannot be requested
        // after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_neanon__flower__settings);
        final AdView adView = (AdView) findViewById(R.id.adView);
        // The request lists test devices, one of them read from a string resource, so those
        // devices receive test ads.
        final AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice(getString(R.string.device_id)).build();
        adView.loadAd(adRequest);
        // The banner load has already started. With no active network, or one that is neither
        // connected nor connecting, the banner is only hidden with GONE, so it takes no layout
        // space.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnectedOrConnecting()) {
            adView.setVisibility(View.GONE);
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The editor is kept in a field so the listeners and setters below can write through it
        // after onCreate returns.
        prefsEditor = preferences.edit();
        DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
        // Full screen width in pixels; every button and icon size below is a fraction of it. For a
        // width of 1080, the option buttons get 135 and their icons 98 (1080 / 11 in integer
        // division), while the type buttons get 180 and their icons 108.
        final int width = metrics.widthPixels;
        typeContainer = (LinearLayout) findViewById(R.id.firflytype);
        typeImage = (ImageView) findViewById(R.id.fireflytype_image);
        typeSelectedImage = (ImageView) findViewById(R.id.fireflytype_image_selected);
        numberContainer = (LinearLayout) findViewById(R.id.firflynumber);
        numberImage = (ImageView) findViewById(R.id.fireflynumber_image);
        numberSelectedImage = (ImageView) findViewById(R.id.fireflynumber_image_selected);
        speedContainer = (LinearLayout) findViewById(R.id.firflyspeed);
        speedImage = (ImageView) findViewById(R.id.fireflyspeed_image);
        speedSelectedImage = (ImageView) findViewById(R.id.fireflyspeed_image_selected);
        typeTextLayout = (LinearLayout) findViewById(R.id.firefly_type_text_layout);
        typeText = (TextView) findViewById(R.id.firefly_type_text_edit);
        numberTextLayout = (LinearLayout) findViewById(R.id.firefly_number_text_layout);
        numberText = (TextView) findViewById(R.id.firefly_number_text_edit);
        speedTextLayout = (LinearLayout) findViewById(R.id.firefly_speed_text_layout);
        speedText = (TextView) findViewById(R.id.firefly_speed_text_edit);
        manyButton = (FloatingActionButton) findViewById(R.id.ic_many);
        normalButton = (FloatingActionButton) findViewById(R.id.ic_normal);
        fewButton = (FloatingActionButton) findViewById(R.id.ic_few);
        manyButton.setButtonSize(width / 8);
        normalButton.setButtonSize(width / 8);
        fewButton.setButtonSize(width / 8);
        fastButton = (FloatingActionButton) findViewById(R.id.ic_fast);
        mediumButton = (FloatingActionButton) findViewById(R.id.ic_medium);
        slowButton = (FloatingActionButton) findViewById(R.id.ic_slow);
        fastButton.setButtonSize(width / 8);
        mediumButton.setButtonSize(width / 8);
        slowButton.setButtonSize(width / 8);
        // The array order matches optionIconIds, so the loop below can put icon i on button i.
        FloatingActionButton[] buttons = {manyButton, normalButton, fewButton, fastButton, mediumButton, slowButton};
        flowerBitmaps = new ArrayList<>();
        for (int i = 0; i < optionIconIds.length; i++) {
            Bitmap icon = BitmapFactory.decodeResource(getResources(), optionIconIds[i]);
            // Each icon is scaled to a square, and the scaled bitmap replaces the decoded one. The
            // same list later feeds the selected-value images of the count and speed rows.
            icon = Bitmap.createScaledBitmap(icon, width / 11, width / 11, true);
            flowerBitmaps.add(icon);
            buttons[i].setImageBitmap(icon);
        }
        // inAnimation comes from the ltr resource and outAnimation from rtl. Every toggle below
        // plays out on the view it hides and in on the view it shows.
        inAnimation = AnimationUtils.loadAnimation(this, R.anim.ltr);
        outAnimation = AnimationUtils.loadAnimation(this, R.anim.rtl);
        bounceAnimation = AnimationUtils.loadAnimation(this, R.anim.bounce);
        // The bounce plays on a selected-value image each time a new value is picked.
        DampedCosineInterpolator dampedCosineInterpolator = new DampedCosineInterpolator(0.2d, 20.0d);
        bounceAnimation.setInterpolator(dampedCosineInterpolator);
        /*  Init Certain views and set parameters to views*/
        switch (preferences.getString("flower_number", "15")) {
            // A stored count of "15" or any unknown value shows Normal with the icon at index 1.
            // The fallback "15" also covers a first launch with nothing stored.
            case "25":
                numberText.setText("Flower Number " + numberLabels[0]);
                numberSelectedImage.setImageBitmap(flowerBitmaps.get(0));
                break;
            case "15":
                numberText.setText("Flower Number " + numberLabels[1]);
                numberSelectedImage.setImageBitmap(flowerBitmaps.get(1));
                break;
            case "10":
                numberText.setText("Flower Number " + numberLabels[2]);
                numberSelectedImage.setImageBitmap(flowerBitmaps.get(2));
                break;
            default:
                numberText.setText("Flower Number " + numberLabels[1]);
                numberSelectedImage.setImageBitmap(flowerBitmaps.get(1));
        }

// speed chooser
        switch (preferences.getString("flower_moving_speed", "10")) {
            // A missing speed defaults to "10", which is Fast, while an unknown stored value falls
            // to the default case and shows Medium. Speed icons follow the three count icons, so
            // Medium reads flowerBitmaps index 3 + 1 = 4.
            case "20":
                speedText.setText("Flower speed " + speedLabels[1]);
                speedSelectedImage.setImageBitmap(flowerBitmaps.get(numberLabels.length + 1));
                break;
            case "10":
                speedText.setText("Flower speed " + speedLabels[0]);
                speedSelectedImage.setImageBitmap(flowerBitmaps.get(numberLabels.length));
                break;
            case "50":
                speedText.setText("Flower speed " + speedLabels[2]);
                speedSelectedImage.setImageBitmap(flowerBitmaps.get(numberLabels.length + 2));
                break;
            default:
                speedText.setText("Flower speed " + speedLabels[1]);
                speedSelectedImage.setImageBitmap(flowerBitmaps.get(numberLabels.length + 1));
                break;
        }
        // This view is looked up after the count and speed rows are filled but before any listener
        // that reads it is attached.
        typeClickLayout = (HorizontalScrollView) findViewById(R.id.firefly_type_click_layout);
        // On a header tap with the type picker hidden, any open count or speed picker is closed
        // and swapped back to its text row, then this text row hides and the picker slides in;
        // otherwise the picker closes and the text row returns. The test is for INVISIBLE, so a
        // picker that starts as GONE would only be opened by the second tap.
        typeTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (typeClickLayout.getVisibility() == View.INVISIBLE) {
                    if (numberContainer.getVisibility() == View.VISIBLE) {
                        numberContainer.startAnimation(outAnimation);
                        numberContainer.setVisibility(View.INVISIBLE);
                        numberTextLayout.startAnimation(inAnimation);
                        numberTextLayout.setVisibility(View.VISIBLE);
                    }
                    if (speedContainer.getVisibility() == View.VISIBLE) {
                        speedContainer.startAnimation(outAnimation);
                        speedContainer.setVisibility(View.INVISIBLE);
                        speedTextLayout.startAnimation(inAnimation);
                        speedTextLayout.setVisibility(View.VISIBLE);
                    }
                    typeTextLayout.startAnimation(outAnimation);
                    typeTextLayout.setVisibility(View.INVISIBLE);
                    typeClickLayout.startAnimation(inAnimation);
                    typeClickLayout.setVisibility(View.VISIBLE);
                } else {
                    typeClickLayout.startAnimation(outAnimation);
                    typeClickLayout.setVisibility(View.INVISIBLE);
                    typeTextLayout.startAnimation(inAnimation);
                    typeTextLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // The type image repeats the header logic, so tapping either one toggles the same picker.
        // A change to one of these listeners needs the same change in the other.
        typeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (typeClickLayout.getVisibility() == View.INVISIBLE) {
                    if (numberContainer.getVisibility() == View.VISIBLE) {
                        numberContainer.startAnimation(outAnimation);
                        numberContainer.setVisibility(View.INVISIBLE);
                        numberTextLayout.startAnimation(inAnimation);
                        numberTextLayout.setVisibility(View.VISIBLE);
                    }
                    if (speedContainer.getVisibility() == View.VISIBLE) {
                        speedContainer.startAnimation(outAnimation);
                        speedContainer.setVisibility(View.INVISIBLE);
                        speedTextLayout.startAnimation(inAnimation);
                        speedTextLayout.setVisibility(View.VISIBLE);
                    }
                    typeTextLayout.startAnimation(outAnimation);
                    typeTextLayout.setVisibility(View.INVISIBLE);
                    typeClickLayout.startAnimation(inAnimation);
                    typeClickLayout.setVisibility(View.VISIBLE);
                } else {
                    typeClickLayout.startAnimation(outAnimation);
                    typeClickLayout.setVisibility(View.INVISIBLE);
                    typeTextLayout.startAnimation(inAnimation);
                    typeTextLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // The same toggle for the count picker, keyed on numberContainer. It closes the type and
        // speed pickers first, so at most one picker is open after any tap.
        numberTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (numberContainer.getVisibility() == View.INVISIBLE) {
                    if (typeClickLayout.getVisibility() == View.VISIBLE) {
                        typeClickLayout.startAnimation(outAnimation);
                        typeClickLayout.setVisibility(View.INVISIBLE);
                        typeTextLayout.startAnimation(inAnimation);
                        typeTextLayout.setVisibility(View.VISIBLE);
                    }
                    if (speedContainer.getVisibility() == View.VISIBLE) {
                        speedContainer.startAnimation(outAnimation);
                        speedContainer.setVisibility(View.INVISIBLE);
                        speedTextLayout.startAnimation(inAnimation);
                        speedTextLayout.setVisibility(View.VISIBLE);
                    }
                    numberTextLayout.startAnimation(outAnimation);
                    numberTextLayout.setVisibility(View.INVISIBLE);
                    numberContainer.startAnimation(inAnimation);
                    numberContainer.setVisibility(View.VISIBLE);
                } else {
                    numberContainer.startAnimation(outAnimation);
                    numberContainer.setVisibility(View.INVISIBLE);
                    numberTextLayout.startAnimation(inAnimation);
                    numberTextLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // A duplicate of the count header listener, attached to the count image.
        numberImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (numberContainer.getVisibility() == View.INVISIBLE) {
                    if (typeClickLayout.getVisibility() == View.VISIBLE) {
                        typeClickLayout.startAnimation(outAnimation);
                        typeClickLayout.setVisibility(View.INVISIBLE);
                        typeTextLayout.startAnimation(inAnimation);
                        typeTextLayout.setVisibility(View.VISIBLE);
                    }
                    if (speedContainer.getVisibility() == View.VISIBLE) {
                        speedContainer.startAnimation(outAnimation);
                        speedContainer.setVisibility(View.INVISIBLE);
                        speedTextLayout.startAnimation(inAnimation);
                        speedTextLayout.setVisibility(View.VISIBLE);
                    }
                    numberTextLayout.startAnimation(outAnimation);
                    numberTextLayout.setVisibility(View.INVISIBLE);
                    numberContainer.startAnimation(inAnimation);
                    numberContainer.setVisibility(View.VISIBLE);
                } else {
                    numberContainer.startAnimation(outAnimation);
                    numberContainer.setVisibility(View.INVISIBLE);
                    numberTextLayout.startAnimation(inAnimation);
                    numberTextLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // The same toggle for the speed picker. It closes the count picker before the type picker,
        // an order that only affects which animation starts first.
        speedTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (speedContainer.getVisibility() == View.INVISIBLE) {
                    if (numberContainer.getVisibility() == View.VISIBLE) {
                        numberContainer.startAnimation(outAnimation);
                        numberContainer.setVisibility(View.INVISIBLE);
                        numberTextLayout.startAnimation(inAnimation);
                        numberTextLayout.setVisibility(View.VISIBLE);
                    }
                    if (typeClickLayout.getVisibility() == View.VISIBLE) {
                        typeClickLayout.startAnimation(outAnimation);
                        typeClickLayout.setVisibility(View.INVISIBLE);
                        typeTextLayout.startAnimation(inAnimation);
                        typeTextLayout.setVisibility(View.VISIBLE);
                    }
                    speedTextLayout.startAnimation(outAnimation);
                    speedTextLayout.setVisibility(View.INVISIBLE);
                    speedContainer.startAnimation(inAnimation);
                    speedContainer.setVisibility(View.VISIBLE);
                } else {
                    speedContainer.startAnimation(outAnimation);
                    speedContainer.setVisibility(View.INVISIBLE);
                    speedTextLayout.startAnimation(inAnimation);
                    speedTextLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // A duplicate of the speed header listener, attached to the speed image.
        speedImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (speedContainer.getVisibility() == View.INVISIBLE) {
                    if (numberContainer.getVisibility() == View.VISIBLE) {
                        numberContainer.startAnimation(outAnimation);
                        numberContainer.setVisibility(View.INVISIBLE);
                        numberTextLayout.startAnimation(inAnimation);
                        numberTextLayout.setVisibility(View.VISIBLE);
                    }
                    if (typeClickLayout.getVisibility() == View.VISIBLE) {
                        typeClickLayout.startAnimation(outAnimation);
                        typeClickLayout.setVisibility(View.INVISIBLE);
                        typeTextLayout.startAnimation(inAnimation);
                        typeTextLayout.setVisibility(View.VISIBLE);
                    }
                    speedTextLayout.startAnimation(outAnimation);
                    speedTextLayout.setVisibility(View.INVISIBLE);
                    speedContainer.startAnimation(inAnimation);
                    speedContainer.setVisibility(View.VISIBLE);
                } else {
                    speedContainer.startAnimation(outAnimation);
                    speedContainer.setVisibility(View.INVISIBLE);
                    speedTextLayout.startAnimation(inAnimation);
                    speedTextLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // Fourteen icons, index-aligned with typeNames. Position 0 is the random choice, and an
        // icon's position becomes the stored flower_type value.
        int[] typeIconIds = new int[]{R.drawable.random_icon,
                R.drawable.flower_icon_1,
                R.drawable.flower_icon_2,
                R.drawable.flower_icon_3,
                R.drawable.flower_icon_4,
                R.drawable.flower_icon_5,
                R.drawable.flower_icon_6,
                R.drawable.flower_icon_7,
                R.drawable.flower_icon_8,
                R.drawable.flower_icon_9,
                R.drawable.flower_icon_10,
                R.drawable.flower_icon_11,
                R.drawable.flower_icon_12,
                R.drawable.flower_icon_13,};

        for (int i = 0; i < typeIconIds.length; i++) {
            // The type buttons are built in code, one per icon, and appended to typeContainer in
            // array order, so the button at position i stands for type i.
            final FloatingActionButton button = new FloatingActionButton(getApplicationContext());
            Bitmap icon = BitmapFactory.decodeResource(getResources(), typeIconIds[i]);
            icon = Bitmap.createScaledBitmap(icon, width / 10, width / 10, true);
            typeBitmaps.add(icon);
            button.setImageBitmap(icon);
            button.setButtonSize(width / 6);
            // The listener needs a final copy of the loop index to capture, so each button saves
            // its own position.
            final int order = i;
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is stored as a string so that parseInt can read it back below.
                    // apply writes asynchronously, so the click does not wait on storage.
                    prefsEditor.putString("flower_type", String.valueOf(order));
                    prefsEditor.apply();
                    typeClickLayout.startAnimation(outAnimation);
                    typeClickLayout.setVisibility(View.INVISIBLE);
                    typeTextLayout.startAnimation(inAnimation);
                    typeTextLayout.setVisibility(View.VISIBLE);

                    typeText.setText("Current: " + typeNames[order]);
                    // The bounce starts before the bitmap is swapped, so the newly chosen icon is
                    // the one that bounces.
                    typeSelectedImage.startAnimation(bounceAnimation);
                    typeSelectedImage.setImageBitmap(typeBitmaps.get(order));
                }
            });
            typeContainer.addView(button);
        }
        // This reads the saved type back. The type buttons only write values from 0 to 13, which
        // index both typeNames and typeBitmaps, and the default "0" selects Random. A stored
        // string that is not a number makes parseInt throw NumberFormatException.
        final int order = Integer.parseInt(preferences.getString("flower_type", "0"));
        typeText.setText("Flower Type " + typeNames[order]);
        typeSelectedImage.setImageBitmap(typeBitmaps.get(order));
        // The count buttons map to stored strings: Many to "25", Normal to "15" and Few to "10".
        manyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFlowerNumber("25");
            }
        });
        normalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFlowerNumber("15");
            }
        });
        fewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFlowerNumber("10");
            }
        });
        // The speed buttons store Fast as "10", Medium as "20" and Slow as "50", so a larger
        // stored number means a slower setting.
        fastButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFlowerSpeed("10");
            }
        });
        mediumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFlowerSpeed("20");
            }
        });
        slowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFlowerSpeed("50");
            }
        });
    }

    /**
     * Saves the count and refreshes the count row. Only the three count buttons call it, so number
     * is always "25", "15" or "10"; the default case mirrors the one in onCreate.
     */
    private void setFlowerNumber(String number){
        prefsEditor.putString("flower_number",number);
        // commit writes synchronously on the calling thread and returns a success flag, which is
        // ignored here.
        prefsEditor.commit();
        // Closes the count picker and shows its text row, the same swap as the else branch of the
        // count toggles.
        numberContainer.startAnimation(outAnimation);
        numberContainer.setVisibility(View.INVISIBLE);
        numberTextLayout.startAnimation(inAnimation);
        numberTextLayout.setVisibility(View.VISIBLE);
        numberSelectedImage.startAnimation(bounceAnimation);
        switch (number){
            case "25":
                numberText.setText("Flower Number "+numberLabels[0]);
                numberSelectedImage.setImageBitmap(flowerBitmaps.get(0));
                break;
            case "15":
                numberText.setText("Flower Number "+numberLabels[1]);
                numberSelectedImage.setImageBitmap(flowerBitmaps.get(1));
                break;
            case "10":
                numberText.setText("Flower Number "+numberLabels[2]);
                numberSelectedImage.setImageBitmap(flowerBitmaps.get(2));
                break;
            default:
                numberText.setText("Flower Number "+numberLabels[1]);
                numberSelectedImage.setImageBitmap(flowerBitmaps.get(1));
                break;
        }
    }
    /**
     * overridePendingTransition has to follow finish directly for this exit animation to replace
     * the default one.
     */
    private void closeActivity() {
        finish();
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }
    /**
     * Saves the speed and refreshes the speed row in the same steps as setFlowerNumber. For
     * example, "50" shows "Flower speed Slow" with flowerBitmaps index 3 + 2 = 5, the last speed
     * icon.
     */
    private void setFlowerSpeed(String speed){
        prefsEditor.putString("flower_moving_speed", speed);
        prefsEditor.commit();
        speedContainer.startAnimation(outAnimation);
        speedContainer.setVisibility(View.INVISIBLE);
        speedTextLayout.startAnimation(inAnimation);
        speedTextLayout.setVisibility(View.VISIBLE);
        speedSelectedImage.startAnimation(bounceAnimation);
        switch (speed){
            case "20":
                speedText.setText("Flower speed "+speedLabels[1]);
                speedSelectedImage.setImageBitmap(flowerBitmaps.get(numberLabels.length+1));
                break;
            case "10":
                speedText.setText("Flower speed "+speedLabels[0]);
                speedSelectedImage.setImageBitmap(flowerBitmaps.get(numberLabels.length));
                break;
            case "50":
                speedText.setText("Flower speed "+speedLabels[2]);
                speedSelectedImage.setImageBitmap(flowerBitmaps.get(numberLabels.length+2));
                break;
            default:
                speedText.setText("Flower speed "+speedLabels[1]);
                speedSelectedImage.setImageBitmap(flowerBitmaps.get(numberLabels.length+1));
                break;
        }
    }
    /**
     * Closes the screen, possibly after an interstitial, using static state shared through
     * HomeScreenActivity: interstitialAd, adCount, adTimer and timerFinished.
     */
    private void finishWithAd() {

        // Reload the interstitial Ad and close the activity once it is dismissed
        if (HomeScreenActivity.interstitialAd != null) {
            // The listener is set on every back press, whether or not the ad is shown below. Its
            // onAdClosed runs when a shown ad is dismissed.
            HomeScreenActivity.interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Counting the shown ad and restarting the timer change which clause of the
                    // show condition below can hold on the next exit.
                    HomeScreenActivity.adCount++;
                    HomeScreenActivity.adTimer.start();
                    AdRequest adRequest = new AdRequest.Builder().
                            addTestDevice(getString(R.string.device_id)).build();
                    // A new request is loaded at once so the shared ad can be ready for the next
                    // exit.
                    HomeScreenActivity.interstitialAd.loadAd(adRequest);
                    closeActivity();
                }
            });
        }
        // The ad is shown in two states: no ad shown yet while the timer is still running, or at
        // least one shown after the timer has finished. For example, the first exit with
        // timerFinished false and adCount 0 shows a loaded ad; once it closes, adCount is 1, so
        // while timerFinished stays false, later exits skip the ad and close at once.
        if ((!HomeScreenActivity.timerFinished && HomeScreenActivity.adCount == 0)
                || (HomeScreenActivity.timerFinished && HomeScreenActivity.adCount > 0)) {
            // Without an Ad object (a fresh process) the activity closes below. When this branch
            // returns, closing is left to the listener set above.
            if (HomeScreenActivity.interstitialAd != null && HomeScreenActivity.interstitialAd.isLoaded()) {
                // show only runs when the ad is loaded; otherwise control falls through and the
                // activity closes without waiting for a load.
                HomeScreenActivity.interstitialAd.show();
                return;
            }
        }
        closeActivity();
    }
}
