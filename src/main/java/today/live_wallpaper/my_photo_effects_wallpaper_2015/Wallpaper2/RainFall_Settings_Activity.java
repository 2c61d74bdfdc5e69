/*
 * Settings screen for the rain effect: it reads and writes the default shared preferences that
 * hold the falling and static drop style, their counts and three on/off switches, and shows each
 * stored value as a picture and a label. onCreate binds every view, scales one bitmap per entry of
 * dropImages, restores the saved state and attaches all click handlers, and the helper methods
 * read the fields and bitmaps it fills. Four collapsible rows each pair a chooser panel of buttons
 * with a summary panel, and switchPanel swaps one pair. Picking a button writes its preference at
 * once, closes the chooser and refreshes the summary. Back press goes through exitWithAd, which
 * may show the shared interstitial before finishing.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper2;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;

import today.live_wallpaper.my_photo_effects_wallpaper_2015.HomeScreenActivity;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.R;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.floatingactionbutton.FloatingActionButton;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.interpolator.DampedCosineInterpolator;

public class RainFall_Settings_Activity extends Activity {
    /**
     * Each ...Layout holds the buttons of one chooser and its ...TextLayout partner shows the
     * current choice; switchPanel hides one member of a pair and shows the other.
     */
    LinearLayout fallingTypeLayout;
    LinearLayout fallingTypeTextLayout;
    LinearLayout fallingNumberLayout;
    LinearLayout fallingNumberTextLayout;
    LinearLayout staticTypeLayout;
    LinearLayout staticTypeTextLayout;
    LinearLayout staticNumberLayout;
    LinearLayout staticNumberTextLayout;
    TextView fallingTypeText;
    TextView fallingNumberText;
    TextView staticTypeText;
    TextView staticNumberText;
    ImageView fallingTypeImage;
    ImageView fallingTypeSelected;
    ImageView fallingNumberImage;
    ImageView fallingNumberSelected;
    ImageView staticTypeImage;
    ImageView staticTypeSelected;
    ImageView staticNumberImage;
    ImageView staticNumberSelected;
    FloatingActionButton dropOneButton;
    FloatingActionButton dropTwoButton;
    FloatingActionButton multiDropButton;
    FloatingActionButton bigDropButton;
    FloatingActionButton smallDropButton;
    FloatingActionButton manyFallingButton;
    FloatingActionButton normalFallingButton;
    FloatingActionButton fewFallingButton;
    FloatingActionButton manyStaticButton;
    FloatingActionButton normalStaticButton;
    FloatingActionButton fewStaticButton;
    ImageView fallingDropImage;
    ImageView fallingDropSelected;
    ImageView staticDropImage;
    ImageView staticDropSelected;
    ImageView rainImage;
    ImageView rainSelected;
    /**
     * Created in onCreate from the default shared preferences; each save helper puts one key and
     * calls commit right away, which writes synchronously.
     */
    private SharedPreferences.Editor prefsEditor;
    /**
     * Labels shown after "Current "; the lengths of dropNames (2) and countNames (3) also act as
     * offsets into dropBitmaps, so adding an entry here shifts every later bitmap index.
     */
    private String[] dropNames = {"Drop 1", "Drop 2"};
    private String[] countNames = {"Many", "Normal", "Few"};
    private String[] multiNames = {"Multi", "Big", "Small"};

    /**
     * Order matters: entries 0-1 are the falling drop styles, 2-4 the counts and 5-7 the static
     * styles. dropBitmaps keeps this order, and the fab array in onCreate must list its buttons
     * the same way, with exactly as many slots as there are entries here.
     */
    private int[] dropImages = {R.drawable.fallingraindrop_selection_drop1, //0
            R.drawable.fallingraindrop_selection_drop2, //1
            R.drawable.ic_many, //2
            R.drawable.ic_normal, //3
            R.drawable.ic_few, //4
            R.drawable.staticraindrop_selection_multi, //5
            R.drawable.staticraindrop_selection_big, //6
            R.drawable.staticraindrop_selection_small}; //7
    /**
     * Scaled copies of dropImages in the same order, shared by the chooser buttons and the summary
     * images so each drawable is decoded once, in onCreate.
     */
    private ArrayList<Bitmap> dropBitmaps;
    /**
     * Loaded once in onCreate; rtl plays on the panel being hidden and ltr on the panel being
     * shown.
     */
    private Animation ltrAnimation;
    private Animation rtlAnimation;
    private Animation bounceAnimation;
    /**
     * Parity encodes each switch: odd (3) means on and even (2) means off. onCreate sets 3 or 2
     * from the stored boolean, and each click moves the value by one, so it stays at 2 or 3.
     */
    private int fallingDropsToggle = 2;
    private int staticDropsToggle = 2;
    private int rainToggle = 2;

    /**
     * Leaves the screen, first showing the interstitial held by HomeScreenActivity when its pacing
     * rule allows and an ad is loaded. The listener is attached before the check, so when the ad
     * is shown the screen finishes only once that ad is dismissed; otherwise closeActivity runs
     * straight away.
     */
    private void exitWithAd() {
        if (HomeScreenActivity.interstitialAd != null) {
            HomeScreenActivity.interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Each dismissal counts one more shown ad, restarts the shared timer and
                    // requests the next ad, so the pacing check in later calls sees the new state.
                    HomeScreenActivity.adCount++;
                    HomeScreenActivity.adTimer.start();
                    AdRequest adRequest = new AdRequest.Builder()
                            .addTestDevice(getString(R.string.device_id))
                            .build();
                    HomeScreenActivity.interstitialAd.loadAd(adRequest);
                    closeActivity();
                }
            });
        }

        // && binds tighter than ||, so the ad is offered either when the timer has finished and at
        // least one ad was already shown, or when the timer is still running and no ad was shown
        // yet. For example, timerFinished true with adCount 0 matches neither side and goes
        // straight to closing.
        if (HomeScreenActivity.timerFinished && (HomeScreenActivity.adCount > 0) ||
                (!HomeScreenActivity.timerFinished && HomeScreenActivity.adCount == 0)) {
            // With no interstitial object on this path (a fresh process), the activity closes.
            if (HomeScreenActivity.interstitialAd != null && HomeScreenActivity.interstitialAd.isLoaded()) {
                HomeScreenActivity.interstitialAd.show();
                return;
            }
        }
        // Reached when pacing refuses or no ad is loaded; the return above keeps this from running
        // while an ad is on screen.
        closeActivity();
    }

    /**
     * Used by the three on/off switches.
     */
    private void saveBoolean(String key, Boolean value) {
        prefsEditor.putBoolean(key, value);
        prefsEditor.commit();
    }

    /**
     * name is the index as a string, "0" or "1", stored under drop_selection and also parsed to
     * pick the bitmap; text is the matching dropNames label. switchPanel(2) closes the falling
     * type chooser and shows its summary.
     */
    private void selectFallingDrop(String name, final String text) {
        prefsEditor.putString("drop_selection", name);
        prefsEditor.commit();
        switchPanel(2);
        fallingTypeSelected.startAnimation(bounceAnimation);
        // Example: name "1" picks dropBitmaps[1], the second drop drawable, and the label becomes
        // "Current Drop 2".
        fallingTypeSelected.setImageBitmap(dropBitmaps.get(Integer.parseInt(name)));
        fallingTypeText.setText("Current " + text);
    }

    private void closeActivity() {
        finish();
        // Called right after finish so the slide pair replaces the default exit transition.
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * name is the static style index, "0" to "2", saved under static_drop_selection;
     * switchPanel(6) closes the static type chooser.
     */
    private void selectStaticDrop(String name, final String multi) {
        prefsEditor.putString("static_drop_selection", name);
        prefsEditor.commit();
        switchPanel(6);
        staticTypeSelected.startAnimation(bounceAnimation);
        // Static styles sit after the drop and count bitmaps at 2 + 3 + index, so "2" (Small)
        // gives dropBitmaps[7].
        staticTypeSelected.setImageBitmap(dropBitmaps.get(dropNames.length + countNames.length + Integer.parseInt(name)));
        staticTypeText.setText("Current " + multi);
    }

    /**
     * number is the raw drop count kept as a string; updateFallingCount then maps it back to its
     * label and icon.
     */
    private void setFallingNumber(String number) {
        prefsEditor.putString("fallingdrop_number", number);
        prefsEditor.commit();
        switchPanel(4);
        fallingNumberSelected.startAnimation(bounceAnimation);
        updateFallingCount(number);
    }

    /**
     * Same flow as setFallingNumber for the static row, with key staticdrop_number and panel 8.
     */
    private void setStaticNumber(String number) {
        prefsEditor.putString("staticdrop_number", number);
        prefsEditor.commit();
        switchPanel(8);
        staticNumberSelected.startAnimation(bounceAnimation);
        updateStaticCount(number);
    }

    // Slides out the paired panel and slides in the selected one
    void switchPanel(int panel) {
        LinearLayout panelSelect;
        // Panels come in pairs: 1/2 falling type, 3/4 falling count, 5/6 static type, 7/8 static
        // count. An odd number opens the chooser and hides its summary; the even number does the
        // reverse.
        switch (panel) {
            case 1:
                fallingTypeTextLayout.startAnimation(rtlAnimation);
                fallingTypeTextLayout.setVisibility(View.INVISIBLE);
                fallingTypeLayout.startAnimation(ltrAnimation);
                panelSelect = fallingTypeLayout;
                break;
            case 2:
                fallingTypeLayout.startAnimation(rtlAnimation);
                fallingTypeLayout.setVisibility(View.INVISIBLE);
                fallingTypeTextLayout.startAnimation(ltrAnimation);
                panelSelect = fallingTypeTextLayout;
                break;
            case 3:
                fallingNumberTextLayout.startAnimation(rtlAnimation);
                fallingNumberTextLayout.setVisibility(View.INVISIBLE);
                fallingNumberLayout.startAnimation(ltrAnimation);
                panelSelect = fallingNumberLayout;
                break;
            case 4:
                fallingNumberLayout.startAnimation(rtlAnimation);
                fallingNumberLayout.setVisibility(View.INVISIBLE);
                fallingNumberTextLayout.startAnimation(ltrAnimation);
                panelSelect = fallingNumberTextLayout;
                break;
            case 5:
                staticTypeTextLayout.startAnimation(rtlAnimation);
                staticTypeTextLayout.setVisibility(View.INVISIBLE);
                staticTypeLayout.startAnimation(ltrAnimation);
                panelSelect = staticTypeLayout;
                break;
            case 6:
                staticTypeLayout.startAnimation(rtlAnimation);
                staticTypeLayout.setVisibility(View.INVISIBLE);
                staticTypeTextLayout.startAnimation(ltrAnimation);
                panelSelect = staticTypeTextLayout;
                break;
            case 7:
                staticNumberTextLayout.startAnimation(rtlAnimation);
                staticNumberTextLayout.setVisibility(View.INVISIBLE);
                staticNumberLayout.startAnimation(ltrAnimation);
                panelSelect = staticNumberLayout;
                break;
            case 8:
                staticNumberLayout.startAnimation(rtlAnimation);
                staticNumberLayout.setVisibility(View.INVISIBLE);
                staticNumberTextLayout.startAnimation(ltrAnimation);
                panelSelect = staticNumberTextLayout;
                break;
            // Any other number returns before panelSelect is used, so nothing changes on screen.
            default:
                return;
        }
        // The shown panel of every case is made visible here, after its slide-in has started.
        panelSelect.setVisibility(View.VISIBLE);
    }

    /**
     * Turns a stored falling count into a label and icon: "40" is Many, "30" Normal, "15" Few, and
     * any other string falls back to Normal.
     */
    void updateFallingCount(String count) {
        int countDescription;
        switch (count) {
            case "40":
                countDescription = 0;
                break;
            case "30":
                countDescription = 1;
                break;
            case "15":
                countDescription = 2;
                break;
            default:
                countDescription = 1;
                break;
        }
        // The index picks both countNames and dropBitmaps at 2 + index, so "15" shows "Current
        // Count Few" with dropBitmaps[4]; the three cases run the same statements.
        switch (countDescription) {
            case 0:
                fallingNumberText.setText("Current Count " + countNames[countDescription]);
                fallingNumberSelected.setImageBitmap(dropBitmaps.get(dropNames.length + countDescription));
                break;
            case 1:
                fallingNumberText.setText("Current Count " + countNames[countDescription]);
                fallingNumberSelected.setImageBitmap(dropBitmaps.get(dropNames.length + countDescription));
                break;
            case 2:
                fallingNumberText.setText("Current Count " + countNames[countDescription]);
                fallingNumberSelected.setImageBitmap(dropBitmaps.get(dropNames.length + countDescription));
                break;
        }
    }

    /**
     * Same mapping as updateFallingCount except that Many is "50" here; both rows share the three
     * count icons.
     */
    void updateStaticCount(String count) {
        int countDescription;
        switch (count) {
            case "50":
                countDescription = 0;
                break;
            case "30":
                countDescription = 1;
                break;
            case "15":
                countDescription = 2;
                break;
            default:
                countDescription = 1;
                break;
        }
        switch (countDescription) {
            case 0:
                staticNumberText.setText("Current Count " + countNames[countDescription]);
                staticNumberSelected.setImageBitmap(dropBitmaps.get(dropNames.length + countDescription));
                break;
            case 1:
                staticNumberText.setText("Current Count " + countNames[countDescription]);
                staticNumberSelected.setImageBitmap(dropBitmaps.get(dropNames.length + countDescription));
                break;
            case 2:
                staticNumberText.setText("Current Count " + countNames[countDescription]);
                staticNumberSelected.setImageBitmap(dropBitmaps.get(dropNames.length + countDescription));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the ad check instead of finishing directly.
        exitWithAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_rain_fall__settings_);
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice(getString(R.string.device_id))
                .build();
        mAdView.loadAd(adRequest);

        // The banner is requested first; when there is no active network, or it is neither
        // connected nor connecting, only its view is hidden.
        final ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            // do nothing
        } else {
            mAdView.setVisibility(View.GONE);
        }
        // sharedPref is read only here in onCreate to restore the screen; later writes go through
        // prefsEditor.
        final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(RainFall_Settings_Activity.this);
        prefsEditor = sharedPref.edit();

        DisplayMetrics displayMetrics = getApplicationContext().getResources().getDisplayMetrics();
        // Screen width in pixels sizes the buttons at width/6 and their icons at width/8; on a
        // 1080 pixel wide screen that gives 180 and 135.
        int width = displayMetrics.widthPixels;

        fallingTypeLayout = (LinearLayout) findViewById(R.id.fallingtype);
        fallingTypeImage = (ImageView) findViewById(R.id.fallingtype_image);
        fallingTypeSelected = (ImageView) findViewById(R.id.fallingtype_image_selected);
        fallingNumberLayout = (LinearLayout) findViewById(R.id.fallingnumber);
        fallingNumberImage = (ImageView) findViewById(R.id.fallingnumber_image);
        fallingNumberSelected = (ImageView) findViewById(R.id.fallingnumber_image_selected);

        fallingTypeTextLayout = (LinearLayout) findViewById(R.id.falling_type_text_layout);
        fallingTypeText = (TextView) findViewById(R.id.falling_type_text_edit);
        fallingNumberTextLayout = (LinearLayout) findViewById(R.id.falling_number_text_layout);
        fallingNumberText = (TextView) findViewById(R.id.falling_number_text_edit);

        staticTypeLayout = (LinearLayout) findViewById(R.id.statictype);
        staticTypeImage = (ImageView) findViewById(R.id.statictype_image);
        staticTypeSelected = (ImageView) findViewById(R.id.statictype_image_selected);
        staticNumberLayout = (LinearLayout) findViewById(R.id.staticnumber);
        staticNumberImage = (ImageView) findViewById(R.id.staticnumber_image);
        staticNumberSelected = (ImageView) findViewById(R.id.staticnumber_image_selected);

        staticTypeTextLayout = (LinearLayout) findViewById(R.id.static_type_text_layout);
        staticTypeText = (TextView) findViewById(R.id.static_type_text_edit);
        staticNumberTextLayout = (LinearLayout) findViewById(R.id.static_number_text_layout);
        staticNumberText = (TextView) findViewById(R.id.static_number_text_edit);

        fallingDropImage = (ImageView) findViewById(R.id.fallingdrop_image);
        fallingDropSelected = (ImageView) findViewById(R.id.fallingdrop_image_selected);
        staticDropImage = (ImageView) findViewById(R.id.statidrop_image);
        staticDropSelected = (ImageView) findViewById(R.id.statidrop_image_selected);

        rainImage = (ImageView) findViewById(R.id.rain_image);
        rainSelected = (ImageView) findViewById(R.id.rain_image_selected);

        dropTwoButton = (FloatingActionButton) findViewById(R.id.ic_drop2);
        dropOneButton = (FloatingActionButton) findViewById(R.id.ic_drop1);

        multiDropButton = (FloatingActionButton) findViewById(R.id.ic_drop_multi);
        bigDropButton = (FloatingActionButton) findViewById(R.id.ic_drop_big);
        smallDropButton = (FloatingActionButton) findViewById(R.id.ic_drop_small);

        dropTwoButton.setButtonSize(width / 6);
        dropOneButton.setButtonSize(width / 6);
        multiDropButton.setButtonSize(width / 6);
        bigDropButton.setButtonSize(width / 6);
        smallDropButton.setButtonSize(width / 6);

        manyFallingButton = (FloatingActionButton) findViewById(R.id.ic_many);
        normalFallingButton = (FloatingActionButton) findViewById(R.id.ic_normal);
        fewFallingButton = (FloatingActionButton) findViewById(R.id.ic_few);

        manyFallingButton.setButtonSize(width / 6);
        normalFallingButton.setButtonSize(width / 6);
        fewFallingButton.setButtonSize(width / 6);

        manyStaticButton = (FloatingActionButton) findViewById(R.id.ic_many_static);
        normalStaticButton = (FloatingActionButton) findViewById(R.id.ic_normal_static);
        fewStaticButton = (FloatingActionButton) findViewById(R.id.ic_few_static);

        manyStaticButton.setButtonSize(width / 6);
        normalStaticButton.setButtonSize(width / 6);
        fewStaticButton.setButtonSize(width / 6);

        // fab lists the eight buttons in dropImages order so the loop below can give button i the
        // bitmap of drawable i; the static count buttons are left out because they reuse bitmaps
        // 2-4.
        FloatingActionButton[] fab = new FloatingActionButton[8];
        fab[0] = dropOneButton;
        fab[1] = dropTwoButton;
        fab[2] = manyFallingButton;
        fab[3] = normalFallingButton;
        fab[4] = fewFallingButton;
        fab[5] = multiDropButton;
        fab[6] = bigDropButton;
        fab[7] = smallDropButton;

        dropBitmaps = new ArrayList<Bitmap>();
        for (int i = 0; i < dropImages.length; i++) {
            Bitmap original = BitmapFactory.decodeResource(getResources(), dropImages[i]);
            // Each drawable is decoded and then scaled to a square of width/8 on both sides with
            // filtering on, whatever its own aspect ratio.
            Bitmap dropBitmap = Bitmap.createScaledBitmap(original, width / 8, width / 8, true);
            dropBitmaps.add(dropBitmap);
            fab[i].setImageBitmap(dropBitmap);
        }

        FloatingActionButton[] sfab = new FloatingActionButton[3];
        sfab[0] = manyStaticButton;
        sfab[1] = normalStaticButton;
        sfab[2] = fewStaticButton;

        for (int i = 0; i < sfab.length; i++) {
            // Static count buttons take the falling count icons at 2 + i, so Many, Normal and Few
            // look the same in both rows.
            sfab[i].setImageBitmap(dropBitmaps.get(dropNames.length + i));
        }

        // The animations have to exist before any switchPanel or select call, all of which play
        // them.
        ltrAnimation = AnimationUtils.loadAnimation(RainFall_Settings_Activity.this, R.anim.ltr);
        rtlAnimation = AnimationUtils.loadAnimation(RainFall_Settings_Activity.this, R.anim.rtl);
        bounceAnimation = AnimationUtils.loadAnimation(RainFall_Settings_Activity.this, R.anim.bounce);
        // The bounce played on a new selection uses this interpolator in place of the one set by
        // the animation resource.
        DampedCosineInterpolator dci = new DampedCosineInterpolator(0.2, 20.0);
        bounceAnimation.setInterpolator(dci);

        // Stored indexes are parsed as ints, and the default "0" gives Drop 1 here and Multi
        // below. A value outside 0-1 here, or 0-2 for the static style, makes the array or list
        // lookup throw.
        int dropIndex = Integer.parseInt(sharedPref.getString("drop_selection", "0"));
        fallingTypeText.setText("Current " + dropNames[dropIndex]);
        fallingTypeSelected.setImageBitmap(dropBitmaps.get(dropIndex));

        // Both count keys default to "30", which both mappings show as Normal.
        updateFallingCount(sharedPref.getString("fallingdrop_number", "30"));

        int multiIndex = Integer.parseInt(sharedPref.getString("static_drop_selection", "0"));
        staticTypeText.setText("Current " + multiNames[multiIndex]);
        // Example: multiIndex 1 (Big) reads dropBitmaps[2 + 3 + 1], that is dropBitmaps[6].
        staticTypeSelected.setImageBitmap(dropBitmaps.get(dropNames.length + countNames.length + multiIndex));

        updateStaticCount(sharedPref.getString("staticdrop_number", "30"));

        //toggle for falling drops
        boolean fallingdrops = sharedPref.getBoolean("showfallingdrops", true);
        // Start the counter odd when the falling layer is on, matching the parity check in the
        // click handler below; the default when the key is absent is on.
        if (fallingdrops) {
            fallingDropsToggle = 3;
            fallingDropSelected.setImageResource(R.drawable.ic_rain_fallingon);
        } else {
            fallingDropsToggle = 2;
            fallingDropSelected.setImageResource(R.drawable.ic_rain_fallingoff);
        }

        fallingDropImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Even means the switch is currently off, so this click saves true and makes the
                // counter odd; for example 2 becomes 3.
                if (fallingDropsToggle % 2 == 0) {
                    saveBoolean("showfallingdrops", true);
                    fallingDropSelected.setImageResource(R.drawable.ic_rain_fallingon);
                    fallingDropsToggle += 1;
                } else {
                    saveBoolean("showfallingdrops", false);
                    fallingDropSelected.setImageResource(R.drawable.ic_rain_fallingoff);
                    fallingDropsToggle -= 1;
                }
            }
        });

        //toggle for static drops
        boolean staticdrops = sharedPref.getBoolean("showstaticdrops", true);
        // Same parity scheme as the falling drop switch, with key showstaticdrops and its own
        // on/off icons.
        if (staticdrops) {
            staticDropsToggle = 3;
            staticDropSelected.setImageResource(R.drawable.ic_rain_staticon);
        } else {
            staticDropsToggle = 2;
            staticDropSelected.setImageResource(R.drawable.ic_rain_staticoff);
        }

        staticDropImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (staticDropsToggle % 2 == 0) {
                    saveBoolean("showstaticdrops", true);
                    staticDropSelected.setImageResource(R.drawable.ic_rain_staticon);
                    staticDropsToggle += 1;
                } else {
                    saveBoolean("showstaticdrops", false);
                    staticDropSelected.setImageResource(R.drawable.ic_rain_staticoff);
                    staticDropsToggle -= 1;
                }
            }
        });

        //toggle for rain
        boolean rain = sharedPref.getBoolean("showraindrops", true);
        // Same parity scheme again for the rain layer, with key showraindrops.
        if (rain) {
            rainToggle = 3;
            rainSelected.setImageResource(R.drawable.ic_rain_on);
        } else {
            rainToggle = 2;
            rainSelected.setImageResource(R.drawable.ic_rain_off);
        }

        rainImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rainToggle % 2 == 0) {
                    saveBoolean("showraindrops", true);
                    rainSelected.setImageResource(R.drawable.ic_rain_on);
                    rainToggle += 1;
                } else {
                    saveBoolean("showraindrops", false);
                    rainSelected.setImageResource(R.drawable.ic_rain_off);
                    rainToggle -= 1;
                }
            }
        });

        // Tapping a row's summary or its icon toggles that row's chooser. Before opening, any
        // other chooser that is visible is closed through its even panel number, so opening one
        // row leaves the others closed.
        fallingTypeTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fallingTypeLayout.getVisibility() == View.INVISIBLE) {
                    if (fallingNumberLayout.getVisibility() == View.VISIBLE) {
                        switchPanel(4);
                    }
                    if (staticNumberLayout.getVisibility() == View.VISIBLE) {
                        switchPanel(8);
                    }
                    if (staticTypeLayout.getVisibility() == View.VISIBLE) {
                        switchPanel(6);
                    }
                    // Opens the falling type chooser only after the others have started closing.
                    switchPanel(1);
                } else {
                    // The chooser is already showing, so the same tap closes it.
                    switchPanel(2);
                }
            }
        });

        // Same logic as the summary handler above, attached to the row icon so either target
        // works.
        fallingTypeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fallingTypeLayout.getVisibility() == View.INVISIBLE) {
                    if (fallingNumberLayout.getVisibility() == View.VISIBLE) {
                        switchPanel(4);
                    }
                    if (staticNumberLayout.getVisibility() == View.VISIBLE) {
                        switchPanel(8);
                    }
                    if (staticTypeLayout.getVisibility() == View.VISIBLE) {
                        switchPanel(6);
                    }
                    switchPanel(1);
                } else {
                    switchPanel(2);
                }
            }
        });

        // Falling count row: closes the falling type and both static choosers if open, then opens
        // panel 3.
        fallingNumberTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fallingNumberLayout.getVisibility() == View.INVISIBLE) {
                    if (fallingTypeLayout.getVisibility() == View.VISIBLE) {
                        switchPanel(2);
                    }
                    if (staticNumberLayout.getVisibility() == View.VISIBLE) {
                        switchPanel(8);
                    }
                    if (staticTypeLayout.getVisibility() == View.VISIBLE) {
                        switchPanel(6);
                    }
                    switchPanel(3);
                } else {
                    switchPanel(4);
                }
            }
        });

        // Icon twin of the falling count summary handler.
        fallingNumberImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fallingNumberLayout.getVisibility() == View.INVISIBLE) {
                    if (fallingTypeLayout.getVisibility() == View.VISIBLE) {
                        switchPanel(2);
                    }
                    if (staticNumberLayout.getVisibility() == View.VISIBLE) {
                        switchPanel(8);
                    }
                    if (staticTypeLayout.getVisibility() == View.VISIBLE) {
                        switchPanel(6);
                    }
                    switchPanel(3);
                } else {
                    switchPanel(4);
                }
            }
        });

        // Each drop button saves its index as a string under drop_selection; "0" and "1" line up
        // with dropNames and with bitmaps 0-1.
        dropOneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFallingDrop("0", dropNames[0]);
            }
        });

        dropTwoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFallingDrop("1", dropNames[1]);
            }
        });

        // Falling counts are saved as "40", "30" and "15"; these strings must match the cases in
        // updateFallingCount or the label falls back to Normal.
        manyFallingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFallingNumber("40");
            }
        });

        normalFallingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFallingNumber("30");
            }
        });

        fewFallingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFallingNumber("15");
            }
        });

        // Static type row: closes the static count and both falling choosers if open, then opens
        // panel 5.
        staticTypeTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (staticTypeLayout.getVisibility() == View.INVISIBLE) {
                    if (staticNumberLayout.getVisibility() == View.VISIBLE) {
                        switchPanel(8);
                    }
                    if (fallingNumberLayout.getVisibility() == View.VISIBLE) {
                        switchPanel(4);
                    }
                    if (fallingTypeLayout.getVisibility() == View.VISIBLE) {
                        switchPanel(2);
                    }
                    switchPanel(5);
                } else {
                    switchPanel(6);
                }
            }
        });

        // Icon twin of the static type summary handler.
        staticTypeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (staticTypeLayout.getVisibility() == View.INVISIBLE) {
                    if (staticNumberLayout.getVisibility() == View.VISIBLE) {
                        switchPanel(8);
                    }
                    if (fallingNumberLayout.getVisibility() == View.VISIBLE) {
                        switchPanel(4);
                    }
                    if (fallingTypeLayout.getVisibility() == View.VISIBLE) {
                        switchPanel(2);
                    }
                    switchPanel(5);
                } else {
                    switchPanel(6);
                }
            }
        });

        // Static count row: closes the static type and both falling choosers if open, then opens
        // panel 7.
        staticNumberTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (staticNumberLayout.getVisibility() == View.INVISIBLE) {
                    if (staticTypeLayout.getVisibility() == View.VISIBLE) {
                        switchPanel(6);
                    }
                    if (fallingNumberLayout.getVisibility() == View.VISIBLE) {
                        switchPanel(4);
                    }
                    if (fallingTypeLayout.getVisibility() == View.VISIBLE) {
                        switchPanel(2);
                    }
                    switchPanel(7);
                } else {
                    switchPanel(8);
                }
            }
        });

        // Icon twin of the static count summary handler.
        staticNumberImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (staticNumberLayout.getVisibility() == View.INVISIBLE) {
                    if (staticTypeLayout.getVisibility() == View.VISIBLE) {
                        switchPanel(6);
                    }
                    if (fallingNumberLayout.getVisibility() == View.VISIBLE) {
                        switchPanel(4);
                    }
                    if (fallingTypeLayout.getVisibility() == View.VISIBLE) {
                        switchPanel(2);
                    }
                    switchPanel(7);
                } else {
                    switchPanel(8);
                }
            }
        });

        // Multi, Big and Small save "0", "1" and "2", matching multiNames and bitmap offsets 5-7.
        multiDropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectStaticDrop("0", multiNames[0]);
            }
        });

        bigDropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectStaticDrop("1", multiNames[1]);
            }
        });

        smallDropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectStaticDrop("2", multiNames[2]);
            }
        });

        // Static Many saves "50", unlike the falling row's "40"; updateStaticCount expects this
        // value.
        manyStaticButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setStaticNumber("50");
            }
        });

        normalStaticButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setStaticNumber("30");
            }
        });

        // Few saves "15" in both rows, which each count mapping reads as Few.
        fewStaticButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setStaticNumber("15");
            }
        });
    }
}
