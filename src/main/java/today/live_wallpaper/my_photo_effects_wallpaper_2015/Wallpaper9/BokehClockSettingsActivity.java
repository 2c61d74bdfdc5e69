/*
 * Provides a settings screen where the user picks circle type, count, falling speed and moving
 * direction, each saved as a string in the default shared preferences under keys such as
 * "circles_number" and "circles_moving". onCreate binds the views, decodes and scales the icons,
 * restores each saved choice into a summary row of text plus icon, and wires the click listeners.
 * Each setting has a collapsed summary row and an options row; showPanel swaps the two with slide
 * animations, and the row listeners close any other open options row before opening their own.
 * Picking an option writes the preference, collapses its row and bounces the chosen icon. The
 * clock choice is made in ClockSelectionActivity, reached through
 * showInterstitialThenClockSelection, and onResume refreshes the clock number shown from the
 * "clock_position" preference.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper9;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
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
import today.live_wallpaper.my_photo_effects_wallpaper_2015.interpolator.DampedCosineInterpolator;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.floatingactionbutton.FloatingActionButton;

/**
 * Every view field is bound once in onCreate, and the other methods and listeners read those
 * fields without null checks, so none of them may run before setContentView and the findViewById
 * calls there.
 */
public class BokehClockSettingsActivity extends Activity {

    /**
     * Options row for the circle type. It holds the buttons built at runtime in onCreate, and its
     * visibility compared with View.INVISIBLE decides whether the type panel counts as open.
     */
    HorizontalScrollView typeOptionsScroll;

    /**
     * Fixed option buttons for count, speed and direction. onCreate gives each one an icon from
     * iconBitmaps in effectIconIds order and a click listener that stores one preference value.
     */
    FloatingActionButton manyButton;
    FloatingActionButton normalButton;
    FloatingActionButton fewButton;
    FloatingActionButton fastButton;
    FloatingActionButton mediumButton;
    FloatingActionButton slowButton;
    FloatingActionButton leftButton;
    FloatingActionButton rightButton;
    FloatingActionButton topButton;
    FloatingActionButton downButton;

    ImageView directionSelectedImage;
    TextView typeText;
    TextView numberText;
    TextView speedText;
    TextView directionText;
    TextView clockSelectionText;

    LinearLayout clockSelectionLayout;

    ImageView typeImage;
    ImageView numberImage;
    ImageView speedImage;
    ImageView directionImage;

    LinearLayout typeButtonsLayout;
    LinearLayout typeTextLayout;
    LinearLayout numberLayout;
    LinearLayout numberTextLayout;
    LinearLayout speedLayout;
    LinearLayout speedTextLayout;
    LinearLayout directionLayout;
    LinearLayout directionTextLayout;

    /**
     * Summary-row icons that show the current choice; each gets the bounce animation when a new
     * value is picked.
     */
    ImageView typeSelectedImage;
    ImageView numberSelectedImage;
    ImageView speedSelectedImage;

    /**
     * Order and length matter: the length 3 is the offset of the first speed icon in iconBitmaps,
     * and the summary code picks these labels by fixed index.
     */
    private String[] numberLabels = new String[]{"Many",
            "Normal",
            "Few"
    };
    /**
     * Shared slide animations. showPanel plays rightToLeft on the row it hides and leftToRight on
     * the row it shows.
     */
    private Animation leftToRightAnimation;
    private Animation rightToLeftAnimation;
    private Animation bounceAnimation;
    /**
     * Editor from the default shared preferences, created once in onCreate and reused by every
     * setter and by the type buttons.
     */
    private SharedPreferences.Editor preferencesEditor;
    /**
     * Index order must match the stored direction values "0" to "3" and the last four entries of
     * effectIconIds, e.g. index 2 is "Right" and icon 6 + 2 = 8 is ic_clock_right.
     */
    private String[] directionLabels = new String[]{"Down",
            "Top",
            "Right",
            "Left"
    };
    /**
     * Its length (3) is added to numberLabels' length to give the index where the direction icons
     * start in iconBitmaps: 3 + 3 = 6.
     */
    private String[] speedLabels = new String[]{"Fast",
            "Medium",
            "Slow"
    };

    // Number icons, then speed icons, then direction icons
    private int[] effectIconIds = new int[]{R.drawable.ic_many,
            R.drawable.ic_normal,
            R.drawable.ic_few,
            R.drawable.ic_speed,
            R.drawable.ic_medium,
            R.drawable.ic_slow,
            R.drawable.ic_clock_down,
            R.drawable.ic_clock_up,
            R.drawable.ic_clock_right,
            R.drawable.ic_clock_left
    };

    /**
     * Scaled icons in effectIconIds order: 0-2 count, 3-5 speed, 6-9 direction. onCreate fills it
     * before setting any summary image, because every icon lookup indexes this list.
     */
    private ArrayList<Bitmap> iconBitmaps;
    /**
     * Scaled type icons in typeLabels order, filled by the type-button loop in onCreate. The saved
     * "circles_selection" number indexes it directly.
     */
    private ArrayList<Bitmap> selectionBitmaps = new ArrayList<Bitmap>();
    /**
     * Order matches typeIconIds in onCreate. The stored selection indexes both arrays, so they
     * must be reordered together or a label shows the wrong icon.
     */
    private String[] typeLabels = new String[]{"Random",
            "White",
            "Red",
            "Pink",
            "Yellow",
            "Green",
            "Violet",
            "Orange",
            "Blue",
    };

    /**
     * Opens ClockSelectionActivity. When the ad counters allow it and an ad is loaded, the shared
     * interstitial is shown first and the activity opens from the ad's close callback instead of
     * from here.
     */
    private void showInterstitialThenClockSelection() {
        // The listener is replaced on each call, so only the latest callback runs when the ad
        // closes. With no ad object this step is skipped and the method ends in the direct open
        // below.
        if (HomeScreenActivity.interstitialAd != null)
            HomeScreenActivity.interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Counts a shown ad and restarts the shared timer; these two values drive the
                    // show condition on the next call.
                    HomeScreenActivity.adCount++;
                    HomeScreenActivity.adTimer.start();
                    // A fresh ad is requested at once so that isLoaded can be true on a later
                    // call; after that the callback goes on to the clock screen the user asked
                    // for.
                    AdRequest request = new AdRequest.Builder()
                            .addTestDevice(getString(R.string.device_id))
                            .build();
                    HomeScreenActivity.interstitialAd.loadAd(request);
                    openClockSelection();
                }
            });
        // An ad may show while the timer has not finished and none has been shown yet, or after
        // the timer has finished once at least one has been shown. Example: adCount 0 with
        // timerFinished false shows the ad; adCount 1 with timerFinished false skips it and opens
        // the screen directly.
        if ((!HomeScreenActivity.timerFinished && HomeScreenActivity.adCount == 0) || (HomeScreenActivity.timerFinished && HomeScreenActivity.adCount > 0)) {
            if (HomeScreenActivity.interstitialAd != null && HomeScreenActivity.interstitialAd.isLoaded()) {
                HomeScreenActivity.interstitialAd.show();
                // Returning here keeps the screen from opening twice, since onAdClosed opens it.
                return;
            }
        }
        openClockSelection();
    }

    /**
     * Stores the speed value and refreshes the speed summary. The buttons pass "10" for Fast, "20"
     * for Medium and "50" for Slow. The first switch maps the string to a case number and the
     * second picks the label and icon.
     */
    private void setFallingSpeed(String speed) {
        this.preferencesEditor.putString("circles_falling_speed", speed);
        // commit writes synchronously, so the value is saved before the UI is updated.
        this.preferencesEditor.commit();
        // Collapses the speed options row back to its summary.
        showPanel(6);
        this.speedSelectedImage.startAnimation(this.bounceAnimation);
        ImageView imageView;
        ArrayList<Bitmap> arrayList;
        int bitmapIndex;
        // Map the stored value to a case index
        int speedIndex = -1;
        // Any other string leaves speedIndex at -1 and falls to the default branch.
        switch (speed) {
            case "10":
                speedIndex = 2;
                break;
            case "20":
                speedIndex = 0;
                break;
            case "50":
                speedIndex = 1;
                break;
        }
        // Case numbers do not follow label order: 0 means "20" (Medium), 1 means "50" (Slow) and 2
        // means "10" (Fast).
        switch (speedIndex) {
            case 0:
                this.speedText.setText("Circles speed " + this.speedLabels[1]);
                imageView = this.speedSelectedImage;
                arrayList = this.iconBitmaps;
                // numberLabels.length + 1 = 4, the ic_medium entry in iconBitmaps.
                bitmapIndex = this.numberLabels.length + 1;
                break;
            case 1:
                this.speedText.setText("Circles speed " + this.speedLabels[2]);
                imageView = this.speedSelectedImage;
                arrayList = this.iconBitmaps;
                // 3 + 2 = 5, the ic_slow entry.
                bitmapIndex = this.numberLabels.length + 2;
                break;
            case 2:
                this.speedText.setText("Circles speed " + this.speedLabels[0]);
                imageView = this.speedSelectedImage;
                arrayList = this.iconBitmaps;
                // Index 3 is the first speed icon, ic_speed, which stands for Fast.
                bitmapIndex = this.numberLabels.length;
                break;
            // The buttons never send another value. For any other string the summary shows Medium,
            // and the value already committed above stays as it was.
            default:
                this.speedText.setText("Circles speed " + this.speedLabels[1]);
                imageView = this.speedSelectedImage;
                arrayList = this.iconBitmaps;
                bitmapIndex = this.numberLabels.length + 1;
                break;
        }
        imageView.setImageBitmap(arrayList.get(bitmapIndex));
    }

    /**
     * direction must be a decimal string from "0" to "3" that indexes directionLabels. label is
     * shown as given and is not checked against direction.
     */
    private void setMovingDirection(String direction, String label) {
        // Stored before any use; callers pass "0" to "3", each paired with the label at that
        // index.
        this.preferencesEditor.putString("circles_moving", direction);
        this.preferencesEditor.commit();
        // Collapses the direction options row.
        showPanel(8);
        this.directionSelectedImage.startAnimation(this.bounceAnimation);
        this.directionText.setText("Circles Direction " + label);
        // The icon index is 3 + 3 + direction, e.g. "3" (Left) gives 9, ic_clock_left.
        this.directionSelectedImage.setImageBitmap(this.iconBitmaps.get((this.numberLabels.length + this.speedLabels.length) + Integer.parseInt(direction)));
    }

    /**
     * Plain start with no extras, called either directly or from the interstitial's close
     * callback.
     */
    private void openClockSelection() {
        startActivity(new Intent(this, ClockSelectionActivity.class));
    }

    /**
     * Stores the count value and refreshes the count summary. The buttons pass "50" for Many, "20"
     * for Normal and "10" for Few. The mapping below repeats the one onCreate uses to restore the
     * saved value.
     */
    private void setCircleNumber(String number) {
        this.preferencesEditor.putString("circles_number", number);
        this.preferencesEditor.commit();
        // Collapses the count options row.
        showPanel(4);
        this.numberSelectedImage.startAnimation(this.bounceAnimation);
        ImageView imageView;
        Bitmap bitmap;
        // Map the stored value to a case index
        int numberIndex = -1;
        switch (number) {
            case "10":
                numberIndex = 2;
                break;
            case "20":
                numberIndex = 0;
                break;
            case "50":
                numberIndex = 1;
                break;
        }
        // Case 0 is "20" (Normal, icon 1), case 1 is "50" (Many, icon 0), case 2 is "10" (Few,
        // icon 2). Count icons come first in iconBitmaps, so each one's index equals its label
        // index.
        switch (numberIndex) {
            case 0:
                this.numberText.setText("Circles Number " + this.numberLabels[1]);
                imageView = this.numberSelectedImage;
                bitmap = this.iconBitmaps.get(1);
                break;
            case 1:
                this.numberText.setText("Circles Number " + this.numberLabels[0]);
                imageView = this.numberSelectedImage;
                bitmap = this.iconBitmaps.get(0);
                break;
            case 2:
                this.numberText.setText("Circles Number " + this.numberLabels[2]);
                imageView = this.numberSelectedImage;
                bitmap = this.iconBitmaps.get(2);
                break;
            // Any other string shows Normal, for display only.
            default:
                this.numberText.setText("Circles Number " + this.numberLabels[1]);
                imageView = this.numberSelectedImage;
                bitmap = this.iconBitmaps.get(1);
                break;
        }
        imageView.setImageBitmap(bitmap);
    }

    // Odd values open a panel's options, even values close them again
    void showPanel(int panel) {
        // Panels are 1-2 type, 3-4 count, 5-6 speed and 7-8 direction. An opening case hides the
        // summary row and shows the options row, and a closing case does the reverse. Any other
        // value does nothing.
        LinearLayout linearLayout;
        switch (panel) {
            // The type options row is a HorizontalScrollView, not a LinearLayout, so this case
            // makes it visible itself and returns before the shared step at the end.
            case 1:
                this.typeTextLayout.startAnimation(this.rightToLeftAnimation);
                this.typeTextLayout.setVisibility(View.INVISIBLE);
                this.typeOptionsScroll.startAnimation(this.leftToRightAnimation);
                this.typeOptionsScroll.setVisibility(View.VISIBLE);
                return;
            case 2:
                this.typeOptionsScroll.startAnimation(this.rightToLeftAnimation);
                this.typeOptionsScroll.setVisibility(View.INVISIBLE);
                this.typeTextLayout.startAnimation(this.leftToRightAnimation);
                linearLayout = this.typeTextLayout;
                break;
            case 3:
                this.numberTextLayout.startAnimation(this.rightToLeftAnimation);
                this.numberTextLayout.setVisibility(View.INVISIBLE);
                this.numberLayout.startAnimation(this.leftToRightAnimation);
                linearLayout = this.numberLayout;
                break;
            case 4:
                this.numberLayout.startAnimation(this.rightToLeftAnimation);
                this.numberLayout.setVisibility(View.INVISIBLE);
                this.numberTextLayout.startAnimation(this.leftToRightAnimation);
                linearLayout = this.numberTextLayout;
                break;
            case 5:
                this.speedTextLayout.startAnimation(this.rightToLeftAnimation);
                this.speedTextLayout.setVisibility(View.INVISIBLE);
                this.speedLayout.startAnimation(this.leftToRightAnimation);
                linearLayout = this.speedLayout;
                break;
            case 6:
                this.speedLayout.startAnimation(this.rightToLeftAnimation);
                this.speedLayout.setVisibility(View.INVISIBLE);
                this.speedTextLayout.startAnimation(this.leftToRightAnimation);
                linearLayout = this.speedTextLayout;
                break;
            case 7:
                this.directionTextLayout.startAnimation(this.rightToLeftAnimation);
                this.directionTextLayout.setVisibility(View.INVISIBLE);
                this.directionLayout.startAnimation(this.leftToRightAnimation);
                linearLayout = this.directionLayout;
                break;
            case 8:
                this.directionLayout.startAnimation(this.rightToLeftAnimation);
                this.directionLayout.setVisibility(View.INVISIBLE);
                this.directionTextLayout.startAnimation(this.leftToRightAnimation);
                linearLayout = this.directionTextLayout;
                break;
            default:
                return;
        }
        // Shared last step for cases 2-8; case 1 and the default return before they reach it.
        linearLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so that the back transition uses right_in and left_out instead of the
        // default animation.
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // requestWindowFeature has to run before setContentView; Android throws if content was
        // already added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_bokeh_clock_settings);
        AdView adView = (AdView) findViewById(R.id.adView);
        // The banner request registers two test devices, one of them read from a string resource.
        adView.loadAd(new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice(getString(R.string.device_id)).build());
        // Hides the banner when there is no active network, or when the network is neither
        // connected nor connecting, so no empty ad space stays on screen.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting())
            adView.setVisibility(View.GONE);
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        this.preferencesEditor = defaultSharedPreferences.edit();
        // Screen width in pixels; the button and icon sizes below are fractions of it. On a 1080
        // px screen the count and speed buttons are 180 px, the direction buttons 135 px and the
        // icons 98 px (1080 / 11, integer division).
        int screenWidth = getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        this.clockSelectionLayout = (LinearLayout) findViewById(R.id.clockselection_text_layout);
        this.typeButtonsLayout = findViewById(R.id.firflytype);
        this.typeImage = findViewById(R.id.fireflytype_image);
        this.typeSelectedImage = findViewById(R.id.fireflytype_image_selected);
        this.typeTextLayout = findViewById(R.id.firefly_type_text_layout);
        this.typeText = findViewById(R.id.firefly_type_text_edit);
        this.numberLayout = findViewById(R.id.firflynumber);
        this.numberImage = findViewById(R.id.fireflynumber_image);
        this.numberSelectedImage = findViewById(R.id.fireflynumber_image_selected);
        this.numberTextLayout = findViewById(R.id.firefly_number_text_layout);
        this.numberText = findViewById(R.id.firefly_number_text_edit);
        this.speedLayout = findViewById(R.id.firflyspeed);
        this.speedImage = findViewById(R.id.fireflyspeed_image);
        this.speedSelectedImage = findViewById(R.id.fireflyspeed_image_selected);
        this.speedTextLayout = findViewById(R.id.firefly_speed_text_layout);
        this.speedText = findViewById(R.id.firefly_speed_text_edit);
        this.directionLayout = findViewById(R.id.firflydirecction);
        this.directionImage = findViewById(R.id.fireflydirection_image);
        this.directionSelectedImage = findViewById(R.id.fireflydirection_image_selected);
        this.directionTextLayout = findViewById(R.id.firefly_direcction_text_layout);
        this.directionText = findViewById(R.id.firefly_direcction_text_edit);
        this.manyButton = findViewById(R.id.ic_many);
        this.normalButton= findViewById(R.id.ic_normal);
        this.fewButton = findViewById(R.id.ic_few);
        this.manyButton.setButtonSize(screenWidth / 6);
        this.normalButton.setButtonSize(screenWidth / 6);
        this.fewButton.setButtonSize(screenWidth / 6);
        this.fastButton = findViewById(R.id.ic_fast);
        this.mediumButton = findViewById(R.id.ic_medium);
        this.slowButton = findViewById(R.id.ic_slow);
        this.fastButton.setButtonSize(screenWidth / 6);
        this.mediumButton.setButtonSize(screenWidth / 6);
        this.slowButton.setButtonSize(screenWidth / 6);
        this.topButton = findViewById(R.id.ic_top);
        this.downButton = findViewById(R.id.ic_down);
        this.leftButton = findViewById(R.id.ic_left);
        this.rightButton = findViewById(R.id.ic_right);
        this.topButton.setButtonSize(screenWidth / 8);
        this.downButton.setButtonSize(screenWidth / 8);
        this.leftButton.setButtonSize(screenWidth / 8);
        this.rightButton.setButtonSize(screenWidth / 8);
        // Order must match effectIconIds entry for entry, because the loop below indexes both
        // arrays with the same counter.
        FloatingActionButton[] effectButtons = new FloatingActionButton[]{this.manyButton,
                this.normalButton,
                this.fewButton,
                this.fastButton,
                this.mediumButton,
                this.slowButton,
                this.downButton,
                this.topButton,
                this.rightButton,
                this.leftButton
        };
        this.iconBitmaps = new ArrayList<>();
        for (int iconIndex = 0; iconIndex < this.effectIconIds.length; iconIndex++) {
            // Each resource is decoded at full size and then scaled to a square of screenWidth /
            // 11, with filtering on. The same Bitmap object goes into iconBitmaps and onto the
            // button.
            Bitmap icon = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), this.effectIconIds[iconIndex]), screenWidth / 11, screenWidth / 11, true);
            this.iconBitmaps.add(icon);
            effectButtons[iconIndex].setImageBitmap(icon);
        }
        // All three animations must exist before the first showPanel or bounce. Those only come
        // from the click listeners set later in this method.
        this.leftToRightAnimation = AnimationUtils.loadAnimation(this, R.anim.ltr);
        this.rightToLeftAnimation = AnimationUtils.loadAnimation(this, R.anim.rtl);
        this.bounceAnimation = AnimationUtils.loadAnimation(this, R.anim.bounce);
        // Replaces the bounce resource's interpolator with a DampedCosineInterpolator.
        this.bounceAnimation.setInterpolator(new DampedCosineInterpolator(0.2d, 20.0d));
        int speedIndex = -1;
        // Restores the saved count, defaulting to "20" (Normal). The mapping matches
        // setCircleNumber, but nothing is stored or animated.
        String circlesNumber = defaultSharedPreferences.getString("circles_number", "20");
        int numberIndex = -1;
        switch (circlesNumber) {
            case "10":
                numberIndex = 2;
                break;
            case "20":
                numberIndex = 0;
                break;
            case "50":
                numberIndex = 1;
                break;
        }
        switch (numberIndex) {
            case 0:
                this.numberText.setText("Circles Number " + this.numberLabels[1]);
                this.numberSelectedImage.setImageBitmap(this.iconBitmaps.get(1));
                break;
            case 1:
                this.numberText.setText("Circles Number " + this.numberLabels[0]);
                this.numberSelectedImage.setImageBitmap(this.iconBitmaps.get(0));
                break;
            case 2:
                this.numberText.setText("Circles Number " + this.numberLabels[2]);
                this.numberSelectedImage.setImageBitmap(this.iconBitmaps.get(2));
                break;
            default:
                this.numberText.setText("Circles Number " + this.numberLabels[1]);
                this.numberSelectedImage.setImageBitmap(this.iconBitmaps.get(1));
                break;
        }
        // Restores the saved speed, defaulting to "10", which shows as Fast.
        String fallingSpeed = defaultSharedPreferences.getString("circles_falling_speed", "10");
        switch (fallingSpeed) {
            case "10":
                speedIndex = 2;
                break;
            case "20":
                speedIndex = 0;
                break;
            case "50":
                speedIndex = 1;
                break;
        }
        switch (speedIndex) {
            case 0:
                this.speedText.setText("Circles speed " + this.speedLabels[1]);
                this.speedSelectedImage.setImageBitmap(this.iconBitmaps.get(this.numberLabels.length + 1));
                break;
            case 1:
                this.speedText.setText("Circles speed " + this.speedLabels[2]);
                this.speedSelectedImage.setImageBitmap(this.iconBitmaps.get(this.numberLabels.length + 2));
                break;
            case 2:
                this.speedText.setText("Circles speed " + this.speedLabels[0]);
                this.speedSelectedImage.setImageBitmap(this.iconBitmaps.get(this.numberLabels.length));
                break;
            default:
                this.speedText.setText("Circles speed " + this.speedLabels[1]);
                this.speedSelectedImage.setImageBitmap(this.iconBitmaps.get(this.numberLabels.length + 1));
                break;
        }
        // Bound before any listener that reads its visibility is registered.
        this.typeOptionsScroll = findViewById(R.id.firefly_type_click_layout);
        // Tapping the type summary text toggles its options row. Before opening, any other options
        // row that is open gets closed; the typeImage listener below does the same.
        this.typeTextLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // Only View.INVISIBLE counts as closed here; any other visibility takes the close
                // branch.
                if (BokehClockSettingsActivity.this.typeOptionsScroll.getVisibility() == View.INVISIBLE) {
                    // Close calls with even panel numbers run before the odd open call, so the
                    // other rows start sliding out first.
                    if (BokehClockSettingsActivity.this.numberLayout.getVisibility() == View.VISIBLE)
                        BokehClockSettingsActivity.this.showPanel(4);
                    if (BokehClockSettingsActivity.this.speedLayout.getVisibility() == View.VISIBLE)
                        BokehClockSettingsActivity.this.showPanel(6);
                    if (BokehClockSettingsActivity.this.directionLayout.getVisibility() == View.VISIBLE)
                        BokehClockSettingsActivity.this.showPanel(8);
                    BokehClockSettingsActivity.this.showPanel(1);
                    return;
                }
                BokehClockSettingsActivity.this.showPanel(2);
            }
        });
        this.typeImage.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                if (BokehClockSettingsActivity.this.typeOptionsScroll.getVisibility() == View.INVISIBLE) {
                    if (BokehClockSettingsActivity.this.numberLayout.getVisibility() == View.VISIBLE)
                        BokehClockSettingsActivity.this.showPanel(4);
                    if (BokehClockSettingsActivity.this.speedLayout.getVisibility() == View.VISIBLE)
                        BokehClockSettingsActivity.this.showPanel(6);
                    if (BokehClockSettingsActivity.this.directionLayout.getVisibility() == View.VISIBLE)
                        BokehClockSettingsActivity.this.showPanel(8);
                    BokehClockSettingsActivity.this.showPanel(1);
                    return;
                }
                BokehClockSettingsActivity.this.showPanel(2);
            }
        });
        // Same toggle for the count row: panel 3 opens and panel 4 closes, after the other rows
        // are closed.
        this.numberTextLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                int i;
                if (BokehClockSettingsActivity.this.numberLayout.getVisibility() == View.INVISIBLE) {
                    if (BokehClockSettingsActivity.this.typeOptionsScroll.getVisibility() == View.VISIBLE)
                        BokehClockSettingsActivity.this.showPanel(2);
                    if (BokehClockSettingsActivity.this.speedLayout.getVisibility() == View.VISIBLE)
                        BokehClockSettingsActivity.this.showPanel(6);
                    if (BokehClockSettingsActivity.this.directionLayout.getVisibility() == View.VISIBLE)
                        BokehClockSettingsActivity.this.showPanel(8);
                    i = 3;
                } else {
                    i = 4;
                }
                BokehClockSettingsActivity.this.showPanel(i);
            }
        });
        this.numberImage.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                int i;
                if (BokehClockSettingsActivity.this.numberLayout.getVisibility() == View.INVISIBLE) {
                    if (BokehClockSettingsActivity.this.typeOptionsScroll.getVisibility() == View.VISIBLE)
                        BokehClockSettingsActivity.this.showPanel(2);
                    if (BokehClockSettingsActivity.this.speedLayout.getVisibility() == View.VISIBLE)
                        BokehClockSettingsActivity.this.showPanel(6);
                    if (BokehClockSettingsActivity.this.directionLayout.getVisibility() == View.VISIBLE)
                        BokehClockSettingsActivity.this.showPanel(8);
                    i = 3;
                } else {
                    i = 4;
                }
                BokehClockSettingsActivity.this.showPanel(i);
            }
        });
        // Same toggle for the speed row, with panels 5 and 6.
        this.speedTextLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                if (BokehClockSettingsActivity.this.speedLayout.getVisibility() == View.INVISIBLE) {
                    if (BokehClockSettingsActivity.this.numberLayout.getVisibility() == View.VISIBLE)
                        BokehClockSettingsActivity.this.showPanel(4);
                    if (BokehClockSettingsActivity.this.typeOptionsScroll.getVisibility() == View.VISIBLE)
                        BokehClockSettingsActivity.this.showPanel(2);
                    if (BokehClockSettingsActivity.this.directionLayout.getVisibility() == View.VISIBLE)
                        BokehClockSettingsActivity.this.showPanel(8);
                    BokehClockSettingsActivity.this.showPanel(5);
                    return;
                }
                BokehClockSettingsActivity.this.showPanel(6);
            }
        });
        this.speedImage.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                if (BokehClockSettingsActivity.this.speedLayout.getVisibility() == View.INVISIBLE) {
                    if (BokehClockSettingsActivity.this.numberLayout.getVisibility() == View.VISIBLE)
                        BokehClockSettingsActivity.this.showPanel(4);
                    if (BokehClockSettingsActivity.this.typeOptionsScroll.getVisibility() == View.VISIBLE)
                        BokehClockSettingsActivity.this.showPanel(2);
                    if (BokehClockSettingsActivity.this.directionLayout.getVisibility() == View.VISIBLE)
                        BokehClockSettingsActivity.this.showPanel(8);
                    BokehClockSettingsActivity.this.showPanel(5);
                    return;
                }
                BokehClockSettingsActivity.this.showPanel(6);
            }
        });
        // Icon order must match typeLabels, because the loop index is both the stored selection
        // and the label index.
        int[] typeIconIds = new int[]{R.drawable.ic_clock_random,
                R.drawable.white,
                R.drawable.red,
                R.drawable.pink,
                R.drawable.yellow,
                R.drawable.green,
                R.drawable.violet,
                R.drawable.orange,
                R.drawable.blue
        };
        for (int typeIndex = 0; typeIndex < typeIconIds.length; typeIndex++) {
            // Type buttons are built in code, one per icon, and appended to typeButtonsLayout in
            // array order.
            FloatingActionButton fab = new FloatingActionButton(getApplicationContext());
            // Type icons are scaled to screenWidth / 10, a little larger than the other icons at /
            // 11.
            final Bitmap icon = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), typeIconIds[typeIndex]), screenWidth / 10, screenWidth / 10, true);
            // Kept so that the startup code can show the saved type's icon without decoding it
            // again.
            this.selectionBitmaps.add(icon);
            fab.setImageBitmap(icon);
            fab.setButtonSize(screenWidth / 6);
              // The loop counter is copied into a final local so that each anonymous listener
              // captures its own index.
              final int finalI = typeIndex;
              fab.setOnClickListener(new OnClickListener() {
                  public void onClick(View view) {
                      // Stores the index as a decimal string, e.g. "4" for Yellow, which onCreate
                      // parses back with Integer.parseInt. apply writes asynchronously, unlike the
                      // commit used by the other setters.
                      BokehClockSettingsActivity.this.preferencesEditor.putString("circles_selection", String.valueOf(finalI));
                      BokehClockSettingsActivity.this.preferencesEditor.apply();
                      // Collapses the type options row after the pick.
                      BokehClockSettingsActivity.this.showPanel(2);
                      BokehClockSettingsActivity.this.typeText.setText("Current: " + BokehClockSettingsActivity.this.typeLabels[finalI]);
                      BokehClockSettingsActivity.this.typeSelectedImage.startAnimation(BokehClockSettingsActivity.this.bounceAnimation);
                      // Uses the captured scaled icon, the same object held in selectionBitmaps.
                      BokehClockSettingsActivity.this.typeSelectedImage.setImageBitmap(icon);
                  }
              });

            this.typeButtonsLayout.addView(fab);
        }
        // Must run after the loop above, which fills selectionBitmaps. The stored string has to
        // parse to 0-8 to index both typeLabels and selectionBitmaps.
        int typeIndex = Integer.parseInt(defaultSharedPreferences.getString("circles_selection", "0"));
        this.typeText.setText("Circles Type " + this.typeLabels[typeIndex]);
        this.typeSelectedImage.setImageBitmap(this.selectionBitmaps.get(typeIndex));
        // Count buttons store "50", "20" and "10" for Many, Normal and Few.
        this.manyButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                BokehClockSettingsActivity.this.setCircleNumber("50");
            }
        });
        this.normalButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                BokehClockSettingsActivity.this.setCircleNumber("20");
            }
        });
        this.fewButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                BokehClockSettingsActivity.this.setCircleNumber("10");
            }
        });
        // Speed buttons store "10", "20" and "50" for Fast, Medium and Slow.
        this.fastButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                BokehClockSettingsActivity.this.setFallingSpeed("10");
            }
        });
        this.mediumButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                BokehClockSettingsActivity.this.setFallingSpeed("20");
            }
        });
        this.slowButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                BokehClockSettingsActivity.this.setFallingSpeed("50");
            }
        });
        // Restores the saved direction, default "0" (Down). It indexes directionLabels directly
        // and iconBitmaps with an offset of 6.
        int directionIndex = Integer.parseInt(defaultSharedPreferences.getString("circles_moving", "0"));
        this.directionText.setText("Circles Direction " + this.directionLabels[directionIndex]);
        this.directionSelectedImage.setImageBitmap(this.iconBitmaps.get((this.numberLabels.length + this.speedLabels.length) + directionIndex));
        // Same toggle for the direction row, with panels 7 and 8.
        this.directionTextLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                int i;
                if (BokehClockSettingsActivity.this.directionLayout.getVisibility() == View.INVISIBLE) {
                    if (BokehClockSettingsActivity.this.numberLayout.getVisibility() == View.VISIBLE)
                        BokehClockSettingsActivity.this.showPanel(4);
                    if (BokehClockSettingsActivity.this.speedLayout.getVisibility() == View.VISIBLE)
                        BokehClockSettingsActivity.this.showPanel(6);
                    if (BokehClockSettingsActivity.this.typeOptionsScroll.getVisibility() == View.VISIBLE)
                        BokehClockSettingsActivity.this.showPanel(2);
                    i = 7;
                } else {
                    i = 8;
                }
                BokehClockSettingsActivity.this.showPanel(i);
            }
        });
        this.directionImage.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                int i;
                if (BokehClockSettingsActivity.this.directionLayout.getVisibility() == View.INVISIBLE) {
                    if (BokehClockSettingsActivity.this.numberLayout.getVisibility() == View.VISIBLE)
                        BokehClockSettingsActivity.this.showPanel(4);
                    if (BokehClockSettingsActivity.this.speedLayout.getVisibility() == View.VISIBLE)
                        BokehClockSettingsActivity.this.showPanel(6);
                    if (BokehClockSettingsActivity.this.typeOptionsScroll.getVisibility() == View.VISIBLE)
                        BokehClockSettingsActivity.this.showPanel(2);
                    i = 7;
                } else {
                    i = 8;
                }
                BokehClockSettingsActivity.this.showPanel(i);
            }
        });
        // Each direction button passes its stored value together with the matching label: Down
        // "0", Top "1", Right "2", Left "3".
        this.topButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                BokehClockSettingsActivity.this.setMovingDirection("1", BokehClockSettingsActivity.this.directionLabels[1]);
            }
        });
        this.downButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                BokehClockSettingsActivity.this.setMovingDirection("0", BokehClockSettingsActivity.this.directionLabels[0]);
            }
        });
        this.leftButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                BokehClockSettingsActivity.this.setMovingDirection("3", BokehClockSettingsActivity.this.directionLabels[3]);
            }
        });
        this.rightButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                BokehClockSettingsActivity.this.setMovingDirection("2", BokehClockSettingsActivity.this.directionLabels[2]);
            }
        });
        // The clock row and its number text both open clock selection through the interstitial
        // check.
        this.clockSelectionLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                BokehClockSettingsActivity.this.showInterstitialThenClockSelection();
            }
        });
        // Shows the position held in the static ClockPreferences.clockPosition, which onResume
        // reloads from preferences.
        this.clockSelectionText = findViewById(R.id.clockselection_image_selected);
        // clockPosition is shown 1-based, so 0 is displayed as "1". That is the same result as 0 +
        // 1.
        if (ClockPreferences.clockPosition != 0)
            this.clockSelectionText.setText(String.valueOf(ClockPreferences.clockPosition + 1));
        else
            this.clockSelectionText.setText("1");
        this.clockSelectionText.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                BokehClockSettingsActivity.this.showInterstitialThenClockSelection();
            }
        });
    }

    @Override
    protected void onResume() {
        // Reloads the saved position into the shared static field each time the screen comes back,
        // e.g. from ClockSelectionActivity, so the number shown is current. A stored 2 shows as
        // "3".
        ClockPreferences.clockPosition = PreferenceManager.getDefaultSharedPreferences(this).getInt("clock_position", 0);
        this.clockSelectionText = findViewById(R.id.clockselection_image_selected);
        if (ClockPreferences.clockPosition != 0)
            this.clockSelectionText.setText(String.valueOf(ClockPreferences.clockPosition + 1));
        else
            this.clockSelectionText.setText("1");
        super.onResume();
    }
}
