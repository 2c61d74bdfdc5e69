/*
 * Builds the settings screen for the fish wallpaper and keeps every control in step with the
 * default SharedPreferences. onCreate first reads each stored value to show the current choice,
 * then attaches listeners that write changes back through one shared editor: two on/off touch
 * toggles, left and right fish pickers built at runtime, fish and bubble direction pickers, and
 * seven seek bars. Each picker swaps a label row showing the current choice for a panel of buttons
 * using the shared slide animations; picking a button saves its index, closes the panel and
 * bounces the selected image. Pressing Back goes through finishWithAd, which may show the
 * interstitial held in HomeScreenActivity before the screen closes.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper6;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import today.live_wallpaper.my_photo_effects_wallpaper_2015.HomeScreenActivity;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.R;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.interpolator.DampedCosineInterpolator;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.floatingactionbutton.FloatingActionButton;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.util.ContextHelper;

/**
 * All fields are set in onCreate, and the listeners it installs read them only when tapped, so a
 * field such as leftFishesScroll only has to be assigned before the user can reach a button, not
 * before the listener that uses it is created.
 */
public class Fishes_Wall_Settings_Activity extends Activity {
    LinearLayout leftFishesContainer;
    ImageView leftFishImage, rightFishImage, fishTouchImage, fishDirectionImage, bubbleTouchImage, bubbleDirectionImage,
            leftFishSelectedImage, rightFishSelectedImage, fishTouchSelectedImage, fishDirectionSelectedImage, bubbleTouchSelectedImage
            , bubbleDirectionSelectedImage;
    /**
     * Scaled images for the six left fish choices, in the order of the left drawable ids in
     * onCreate; a list index equals both the stored left_fish value and the matching fishNames
     * entry.
     */
    private ArrayList<Bitmap> leftFishBitmaps = new ArrayList<Bitmap>();
    TextView leftFishText, rightFishText, fishTouchText, fishDirectionText, bubbleTouchText, bubbleDirectionText, fishSpeedValueText,
            fishCountValueText, fishSizeValueText, fishTransparencyValueText, bubbleCountValueText, bubbleSizeValueText,
            bubbleTransparencyValueText;
    /**
     * Labels shared by both fish pickers, indexed by the stored left_fish or right_fish value, so
     * stored "3" shows "Fish 3"; its six entries must stay aligned with the six drawable ids of
     * each picker.
     */
    private String fishNames[] = {"Random", "Fish 1", "Fish 2", "Fish 3", "Fish 4", "Fish 5"};
    LinearLayout rightFishesContainer, fishDirectionContainer, bubbleDirectionContainer;
    /**
     * Right-side counterpart of leftFishBitmaps, indexed by the stored right_fish value.
     */
    private ArrayList<Bitmap> rightFishBitmaps = new ArrayList<Bitmap>();
    HorizontalScrollView leftFishesScroll, rightFishesScroll;
    LinearLayout leftFishesLabelLayout, rightFishesLabelLayout, fishTouchLabelLayout, fishDirectionLabelLayout,
            bubbleTouchLabelLayout, bubbleDirectionLabelLayout;

    /**
     * One editor for the whole screen; every listener writes through it and then calls apply, or
     * commit in the direction setters, so each change is saved at once rather than when the screen
     * closes.
     */
    private SharedPreferences.Editor editor;
    /**
     * Shared animation instances: showAnimation slides a row in, hideAnimation slides one out, and
     * bounceAnimation plays on a current-choice image after a pick; all pickers reuse the same
     * three objects.
     */
    private Animation showAnimation,hideAnimation,bounceAnimation;


    SeekBar fishSpeedSeekBar,fishCountSeekBar,fishSizeSeekBar,fishTransparencySeekBar,
            bubbleCountSeekBar,bubbleSizeSeekBar,bubbleTransparencySeekBar;
    FloatingActionButton fishLeftButton,fishRightButton,fishBothButton,bubbleBottomButton,bubbleRightButton,bubbleLeftButton;
    /**
     * Decoded into directionBitmaps in this order and paired by index with the six direction
     * buttons in onCreate, so entries 0 to 2 serve the fish directions Both, Left, Right and
     * entries 3 to 5 the bubble directions Bottom, Left, Right; both arrays must keep the same
     * length and order.
     */
    private int[] fishDrawableIds = {
            R.drawable.ic_fish_random,
            R.drawable.fish_left_1,
            R.drawable.fish_right_1,
            // bubble directions
            R.drawable.ic_fish_bbottom,
            R.drawable.ic_fish_bleft,
            R.drawable.ic_fish_bright
    };
    /**
     * Names for stored fish_direction values 0 to 2; the length of this array, 3, is also the
     * offset that moves a bubble direction index into the second half of directionBitmaps.
     */
    private String[] fishDirectionNames = {"Both", "Left", "Right"};
    private String[] bubbleDirectionNames = {"Bottom", "Left", "Right",};
    /**
     * Six scaled direction images, filled in onCreate; they are shown both on the direction
     * buttons and on the two current-direction images.
     */
    private ArrayList<Bitmap> directionBitmaps = new ArrayList<Bitmap>();
    /**
     * The parity of each value carries the touch state: odd means on and even means off; a click
     * moves the value between 2 and 3.
     */
    private int fishTouchState, bubbleTouchState;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fishes__wall__settings_);

//        SHOW ADS
        AdView adView = (AdView) this.findViewById(R.id.adView);
        // The ad request registers test device ids, one of them read from the device_id string
        // resource, before the banner is loaded.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("TEST_DEVICE_ID_PLACEHOLDER").addTestDevice(getString(R.string.device_id)).build();
        adView.loadAd(adRequest);
//        NETWORK CHECK
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // With no active network, or one that is not connected or connecting, the banner view is
        // hidden with GONE so it takes no space; loadAd has already been called either way.
        if (networkInfo == null || !networkInfo.isConnectedOrConnecting()) {
            adView.setVisibility(View.GONE);
        }
        // The same preferences file is read here for the initial state and written through editor
        // by every listener below.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        editor = sp.edit();

        DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
        // Base size for all pickers: for a 1080 px wide screen, bitmaps are scaled to 108 px (a
        // tenth) and buttons set to 180 px (a sixth).
        int screenWidth = metrics.widthPixels;

        showAnimation = AnimationUtils.loadAnimation(this, R.anim.ltr);
        hideAnimation = AnimationUtils.loadAnimation(this, R.anim.rtl);
        bounceAnimation = AnimationUtils.loadAnimation(this, R.anim.bounce);
        // The interpolator set in code is used by bounceAnimation in place of whatever the bounce
        // resource declares.
        DampedCosineInterpolator dampedCosineInterpolator = new DampedCosineInterpolator(0.2, 20);
        bounceAnimation.setInterpolator(dampedCosineInterpolator);

        leftFishesContainer = (LinearLayout) findViewById(R.id.leftfisheslayout);
        leftFishImage = (ImageView) findViewById(R.id.leftfishes_image);
        leftFishSelectedImage = (ImageView) findViewById(R.id.leftfishes_image_selected);
        leftFishesLabelLayout = (LinearLayout) findViewById(R.id.leftfishes_text_layout);
        leftFishText = (TextView) findViewById(R.id.leftfishes_text_edit);

        rightFishesContainer = (LinearLayout) findViewById(R.id.rightfisheslayout);
        rightFishImage = (ImageView) findViewById(R.id.rightfishes_image);
        rightFishSelectedImage = (ImageView) findViewById(R.id.rightfishes_image_selected);
        rightFishesLabelLayout = (LinearLayout) findViewById(R.id.rightfishes_text_layout);
        rightFishText = (TextView) findViewById(R.id.rightfishes_text_edit);

        fishTouchImage = (ImageView) findViewById(R.id.fishestouchonoff_image);
        fishTouchSelectedImage = (ImageView) findViewById(R.id.fishestouchonoff_image_selected);
        fishTouchLabelLayout = (LinearLayout) findViewById(R.id.fishestouchonoff_text_layout);
        fishTouchText = (TextView) findViewById(R.id.fishestouchonoff_text_edit);


        fishDirectionContainer = (LinearLayout) findViewById(R.id.fishdirectionlayout);
        fishDirectionImage = (ImageView) findViewById(R.id.fishdirection_image);
        fishDirectionSelectedImage = (ImageView) findViewById(R.id.fishdirection_image_selected);
        fishDirectionLabelLayout = (LinearLayout) findViewById(R.id.fishdirection_text_layout);
        fishDirectionText = (TextView) findViewById(R.id.fishdirection_text_edit);


        bubbleTouchImage = (ImageView) findViewById(R.id.bubbletouchonoff_image);
        bubbleTouchSelectedImage = (ImageView) findViewById(R.id.bubbletouchonoff_image_selected);
        bubbleTouchLabelLayout = (LinearLayout) findViewById(R.id.bubbletouchonoff_text_layout);
        bubbleTouchText = (TextView) findViewById(R.id.bubbletouchonoff_text_edit);

        bubbleDirectionContainer = (LinearLayout) findViewById(R.id.bubbledirectionlayout);
        bubbleDirectionImage = (ImageView) findViewById(R.id.bubbledirection_image);
        bubbleDirectionSelectedImage = (ImageView) findViewById(R.id.bubbledirection_image_selected);
        bubbleDirectionLabelLayout = (LinearLayout) findViewById(R.id.bubbledirection_text_layout);
        bubbleDirectionText = (TextView) findViewById(R.id.bubbledirection_text_edit);

        fishSpeedValueText = (TextView) findViewById(R.id.fishespeed_image_selected);
        fishSpeedSeekBar = (SeekBar) findViewById(R.id.fishespeedseekbar);
        fishCountValueText = (TextView) findViewById(R.id.fishecount_image_selected);
        fishCountSeekBar = (SeekBar) findViewById(R.id.fishecountseekbar);
        fishSizeValueText = (TextView) findViewById(R.id.fishesize_image_selected);
        fishSizeSeekBar = (SeekBar) findViewById(R.id.fishesizeseekbar);
        fishTransparencyValueText = (TextView) findViewById(R.id.fishetransperency_image_selected);
        fishTransparencySeekBar = (SeekBar) findViewById(R.id.fishetransperencyseekbar);
        bubbleCountValueText = (TextView) findViewById(R.id.bubblecount_image_selected);
        bubbleCountSeekBar = (SeekBar) findViewById(R.id.bubblecountseekbar);
        bubbleSizeValueText = (TextView) findViewById(R.id.bubblesize_image_selected);
        bubbleSizeSeekBar = (SeekBar) findViewById(R.id.bubblesizeseekbar);
        bubbleTransparencyValueText = (TextView) findViewById(R.id.bubbletrasprncy_image_selected);
        bubbleTransparencySeekBar = (SeekBar) findViewById(R.id.bubbletrasprncyseekbar);


        fishBothButton = (FloatingActionButton) findViewById(R.id.ic_both);
        fishLeftButton = (FloatingActionButton) findViewById(R.id.ic_left);
        fishRightButton = (FloatingActionButton) findViewById(R.id.ic_right);

        // Each direction button is sized to a sixth of the screen width, leaving room around the
        // tenth-width bitmap placed in it below.
        fishBothButton.setButtonSize(screenWidth / 6);
        fishLeftButton.setButtonSize(screenWidth / 6);
        fishRightButton.setButtonSize(screenWidth / 6);

        bubbleBottomButton = (FloatingActionButton) findViewById(R.id.ic_bttom_b);
        bubbleLeftButton = (FloatingActionButton) findViewById(R.id.ic_left_b);
        bubbleRightButton = (FloatingActionButton) findViewById(R.id.ic_right_b);


        bubbleBottomButton.setButtonSize(screenWidth / 6);
        bubbleLeftButton.setButtonSize(screenWidth / 6);
        bubbleRightButton.setButtonSize(screenWidth / 6);

        // Index-aligned with fishDrawableIds: the loop below uses one index for both arrays, so a
        // length mismatch would fail with an out-of-bounds index.
        FloatingActionButton drawableSourceViews[] = {fishBothButton, fishLeftButton, fishRightButton,
                bubbleBottomButton, bubbleLeftButton, bubbleRightButton
        };
        // Starts a fresh list, replacing the one created by the field initializer, so
        // directionBitmaps holds exactly the six bitmaps decoded below.
        directionBitmaps = new ArrayList<Bitmap>();
        for (int i = 0; i < fishDrawableIds.length; ++i) {
            Bitmap decodedBitmap = BitmapFactory.decodeResource(getResources(), fishDrawableIds[i]);
            // Each image is squashed to a square a tenth of the screen wide, whatever its own
            // aspect ratio, and the same bitmap goes to the list and to its button.
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(decodedBitmap, screenWidth/10, screenWidth/10, true);
            directionBitmaps.add(scaledBitmap);
            FloatingActionButton drawableSourceView = drawableSourceViews[i];
            drawableSourceView.setImageBitmap(scaledBitmap);
        }

        /* Fish touch on/off */
        if (sp.getBoolean("touchfish", true)) {
            // A missing touchfish key counts as on. The state starts odd (3) for on or even (2)
            // for off so a click can read the current state from its parity.
            fishTouchState = 3;
            fishTouchSelectedImage.setImageResource(R.drawable.ic_fish_on);
            fishTouchText.setText("Current On");
        } else {
            fishTouchState= 2;
            fishTouchSelectedImage.setImageResource(R.drawable.ic_fish_off);
            fishTouchText.setText("Current Off");
        }
        fishTouchLabelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Even means off, so this branch turns the setting on: from state 2 it saves true,
                // shows the on image and moves to 3; the next click finds 3, odd, and goes back to
                // 2 with false saved.
                if(fishTouchState% 2 ==0){
                    editor.putBoolean("touchfish", true);
                    editor.apply();
                    fishTouchSelectedImage.setImageResource(R.drawable.ic_fish_on);
                    fishTouchText.setText("Current On");
                    fishTouchState++;
                }else{
                    editor.putBoolean("touchfish", false);
                    editor.apply();
                    fishTouchSelectedImage.setImageResource(R.drawable.ic_fish_off);
                    fishTouchText.setText("Current Off");
                    fishTouchState--;
                }
            }
        });
        // Same toggle as the label row's listener, so tapping the image or the label flips the
        // setting, and both advance the same fishTouchState.
        fishTouchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(fishTouchState% 2 ==0){
                    editor.putBoolean("touchfish", true);
                    editor.apply();
                    fishTouchSelectedImage.setImageResource(R.drawable.ic_fish_on);
                    fishTouchText.setText("Current On");
                    fishTouchState++;
                }else{
                    editor.putBoolean("touchfish", false);
                    editor.apply();
                    fishTouchSelectedImage.setImageResource(R.drawable.ic_fish_off);
                    fishTouchText.setText("Current Off");
                    fishTouchState--;
                }
            }
        });

        // Bubble touch toggle, same scheme as the fish one: a missing touchbubble key counts as
        // on, and bubbleTouchState is 3 for on and 2 for off.
        if (sp.getBoolean("touchbubble", true)) {
            bubbleTouchState =3;
            bubbleTouchSelectedImage.setImageResource(R.drawable.ic_fish_bon);
            bubbleTouchText.setText("Current On");
        } else {
            bubbleTouchState =2;
            bubbleTouchSelectedImage.setImageResource(R.drawable.ic_fish_boff);
            bubbleTouchText.setText("Current Off");
        }
        bubbleTouchLabelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From state 2 this saves true and moves to 3; from 3 the else branch saves false
                // and returns to 2.
                if(bubbleTouchState% 2==0) {
                    editor.putBoolean("touchbubble", true);
                    editor.apply();
                    bubbleTouchSelectedImage.setImageResource(R.drawable.ic_fish_bon);
                    bubbleTouchText.setText("Current On");
                    bubbleTouchState++;
                }else{
                    editor.putBoolean("touchbubble", false);
                    editor.apply();
                    bubbleTouchSelectedImage.setImageResource(R.drawable.ic_fish_boff);
                    bubbleTouchText.setText("Current Off");
                    bubbleTouchState --;
                }
            }
        });
        // Tapping the image flips the same setting as tapping the label row.
        bubbleTouchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(bubbleTouchState%2==0) {
                    editor.putBoolean("touchbubble", true);
                    editor.apply();
                    bubbleTouchSelectedImage.setImageResource(R.drawable.ic_fish_bon);
                    bubbleTouchText.setText("Current On");
                    bubbleTouchState++;
                }else{
                    editor.putBoolean("touchbubble", false);
                    editor.apply();
                    bubbleTouchSelectedImage.setImageResource(R.drawable.ic_fish_boff);
                    bubbleTouchText.setText("Current Off");
                    bubbleTouchState--;
                }
            }
        });

        // left fish choice buttons
        int[] drawableIds = new int[]{R.drawable.ic_fish_left, R.drawable.fish_left_1, R.drawable.fish_left_2, R.drawable.fish_left_3, R.drawable.fish_left_4, R.drawable.fish_left_5};
        // Builds one button per left fish choice at runtime and adds it to leftFishesContainer, so
        // button position i stands for stored value i; the first choice is the one labelled
        // Random.
        for (int i = 0; i < drawableIds.length; ++i) {
            FloatingActionButton FloatingActionButton = new FloatingActionButton(getApplicationContext());
            Bitmap decodedBitmap = BitmapFactory.decodeResource(getResources(), drawableIds[i]);
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(decodedBitmap, screenWidth / 10, screenWidth / 10, true);
            leftFishBitmaps.add(scaledBitmap);
            FloatingActionButton.setImageBitmap(scaledBitmap);
            FloatingActionButton.setButtonSize(screenWidth / 6);
            // A copy that the anonymous listener can capture, so each button keeps its own index
            // instead of sharing the loop variable.
            final int j = i;
            FloatingActionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stored as a string, not an int; the reader below and any other reader must
                    // parse it back with Integer.parseInt.
                    editor.putString("left_fish", String.valueOf(j));
                    editor.apply();
                    // leftFishesScroll is only assigned after this loop, but this runs on a click,
                    // by which time onCreate has set it.
                    leftFishesScroll.startAnimation(hideAnimation);
                    leftFishesScroll.setVisibility(View.INVISIBLE);
                    leftFishesLabelLayout.startAnimation(showAnimation);
                    leftFishesLabelLayout.setVisibility(View.VISIBLE);
                    leftFishText.setText("Current: " + fishNames[j]);
                    leftFishSelectedImage.startAnimation(bounceAnimation);
                    // The bitmap stored at the same index as the button is reused for the
                    // current-choice image, so no decoding happens on click.
                    leftFishSelectedImage.setImageBitmap(leftFishBitmaps.get(j));
                }
            });
            leftFishesContainer.addView(FloatingActionButton);
        }

        // The stored value must parse to 0 through 5, the range this screen writes, because it
        // indexes both fishNames and leftFishBitmaps; with no key it falls back to "0", the Random
        // choice.
        int leftFishIndex = Integer.parseInt(sp.getString("left_fish", "0"));
        leftFishText.setText("Current: " + fishNames[leftFishIndex]);
        leftFishSelectedImage.setImageBitmap(leftFishBitmaps.get(leftFishIndex));
        leftFishesScroll = (HorizontalScrollView) findViewById(R.id.leftfishes_click_layout);
        leftFishesLabelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the picker panel is INVISIBLE, the label slides out and the panel slides in;
                // any other visibility, VISIBLE or GONE, takes the else branch and closes the
                // panel.
                if (leftFishesScroll.getVisibility() == View.INVISIBLE) {
                    leftFishesLabelLayout.startAnimation(hideAnimation);
                    leftFishesLabelLayout.setVisibility(View.INVISIBLE);
                    leftFishesScroll.startAnimation(showAnimation);
                    leftFishesScroll.setVisibility(View.VISIBLE);
                } else {
                    leftFishesScroll.startAnimation(hideAnimation);
                    leftFishesScroll.setVisibility(View.INVISIBLE);
                    leftFishesLabelLayout.startAnimation(showAnimation);
                    leftFishesLabelLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // Same open-or-close toggle as the label row's listener, so tapping the image also opens
        // or closes the left fish panel.
        leftFishImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (leftFishesScroll.getVisibility() == View.INVISIBLE) {
                    leftFishesLabelLayout.startAnimation(hideAnimation);
                    leftFishesLabelLayout.setVisibility(View.INVISIBLE);
                    leftFishesScroll.startAnimation(showAnimation);
                    leftFishesScroll.setVisibility(View.VISIBLE);
                } else {
                    leftFishesScroll.startAnimation(hideAnimation);
                    leftFishesScroll.setVisibility(View.INVISIBLE);
                    leftFishesLabelLayout.startAnimation(showAnimation);
                    leftFishesLabelLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // Right fish picker, built like the left one: button position i stands for stored
        // right_fish value i and for the matching fishNames entry.
        int[] drawableIds1 = new int[]{R.drawable.ic_fish_right, R.drawable.fish_right_1, R.drawable.fish_right_2, R.drawable.fish_right_3, R.drawable.fish_right_4, R.drawable.fish_right_5};
        for (int i = 0; i < drawableIds1.length; ++i) {
            FloatingActionButton FloatingActionButton = new FloatingActionButton(getApplicationContext());
            Bitmap decodedBitmap = BitmapFactory.decodeResource(getResources(), drawableIds1[i]);
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(decodedBitmap, screenWidth / 10, screenWidth / 10, true);
            rightFishBitmaps.add(scaledBitmap);
            FloatingActionButton.setImageBitmap(scaledBitmap);
            FloatingActionButton.setButtonSize(screenWidth / 6);
            final int j = i;
            FloatingActionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor.putString("right_fish", String.valueOf(j));
                    editor.apply();
                    rightFishesScroll.startAnimation(hideAnimation);
                    rightFishesScroll.setVisibility(View.INVISIBLE);
                    rightFishesLabelLayout.startAnimation(showAnimation);
                    rightFishesLabelLayout.setVisibility(View.VISIBLE);
                    // Shares fishNames with the left picker, so a right choice at index 4 shows
                    // "Fish 4".
                    rightFishText.setText("Current: " + fishNames[j]);
                    rightFishSelectedImage.startAnimation(bounceAnimation);
                    rightFishSelectedImage.setImageBitmap(rightFishBitmaps.get(j));
                }
            });
            rightFishesContainer.addView(FloatingActionButton);
        }
        // Must parse to 0 through 5 to index fishNames and rightFishBitmaps; a missing key gives
        // 0.
        int rightFishIndex = Integer.parseInt(sp.getString("right_fish", "0"));
        rightFishText.setText("Current: " + fishNames[rightFishIndex]);
        rightFishSelectedImage.setImageBitmap(rightFishBitmaps.get(rightFishIndex));
        rightFishesScroll = (HorizontalScrollView) findViewById(R.id.rightfishes_click_layout);
        rightFishesLabelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rightFishesScroll.getVisibility() == View.INVISIBLE) {
                    rightFishesLabelLayout.startAnimation(hideAnimation);
                    rightFishesLabelLayout.setVisibility(View.INVISIBLE);
                    rightFishesScroll.startAnimation(showAnimation);
                    rightFishesScroll.setVisibility(View.VISIBLE);
                } else {
                    rightFishesScroll.startAnimation(hideAnimation);
                    rightFishesScroll.setVisibility(View.INVISIBLE);
                    rightFishesLabelLayout.startAnimation(showAnimation);
                    rightFishesLabelLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // Tapping the image toggles the right fish panel the same way as the label row.
        rightFishImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rightFishesScroll.getVisibility() == View.INVISIBLE) {
                    rightFishesLabelLayout.startAnimation(hideAnimation);
                    rightFishesLabelLayout.setVisibility(View.INVISIBLE);
                    rightFishesScroll.startAnimation(showAnimation);
                    rightFishesScroll.setVisibility(View.VISIBLE);
                } else {
                    rightFishesScroll.startAnimation(hideAnimation);
                    rightFishesScroll.setVisibility(View.INVISIBLE);
                    rightFishesLabelLayout.startAnimation(showAnimation);
                    rightFishesLabelLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // The stored fish_direction must be 0, 1 or 2; it indexes both fishDirectionNames and the
        // first three directionBitmaps, so "1" shows "Left" with the second decoded image.
        int fishDirectionIndex = Integer.parseInt(sp.getString("fish_direction", "0"));
        fishDirectionText.setText("Current: " + fishDirectionNames[fishDirectionIndex]);
        fishDirectionSelectedImage.setImageBitmap(directionBitmaps.get(fishDirectionIndex));
        fishDirectionLabelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same open-or-close rule as the fish pickers, applied to the container holding
                // the three fish direction buttons.
                if (fishDirectionContainer.getVisibility() == View.INVISIBLE) {
                    fishDirectionLabelLayout.startAnimation(hideAnimation);
                    fishDirectionLabelLayout.setVisibility(View.INVISIBLE);
                    fishDirectionContainer.startAnimation(showAnimation);
                    fishDirectionContainer.setVisibility(View.VISIBLE);
                } else {
                    fishDirectionContainer.startAnimation(hideAnimation);
                    fishDirectionContainer.setVisibility(View.INVISIBLE);
                    fishDirectionLabelLayout.startAnimation(showAnimation);
                    fishDirectionLabelLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        fishDirectionImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fishDirectionContainer.getVisibility() == View.INVISIBLE) {
                    fishDirectionLabelLayout.startAnimation(hideAnimation);
                    fishDirectionLabelLayout.setVisibility(View.INVISIBLE);
                    fishDirectionContainer.startAnimation(showAnimation);
                    fishDirectionContainer.setVisibility(View.VISIBLE);
                } else {
                    fishDirectionContainer.startAnimation(hideAnimation);
                    fishDirectionContainer.setVisibility(View.INVISIBLE);
                    fishDirectionLabelLayout.startAnimation(showAnimation);
                    fishDirectionLabelLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // Each direction button passes its index as a string plus its display name; the index has
        // to match the button's position in drawableSourceViews so the saved value and the image
        // shown agree.
        fishBothButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setFishDirection("0", fishDirectionNames[0]);
            }
        });
        fishLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setFishDirection("1", fishDirectionNames[1]);
            }
        });
        fishRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setFishDirection("2", fishDirectionNames[2]);

            }
        });

        // Bubble directions reuse directionBitmaps after the three fish entries: stored "2" gives
        // index 3 + 2 = 5, the last decoded image, the same bitmap as on bubbleRightButton.
        int bubbleDirectionIndex = Integer.parseInt(sp.getString("bubble_direction", "0"));
        bubbleDirectionText.setText("Current: " + bubbleDirectionNames[bubbleDirectionIndex]);
        bubbleDirectionSelectedImage.setImageBitmap(directionBitmaps.get(fishDirectionNames.length + bubbleDirectionIndex));
        bubbleDirectionLabelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens or closes the panel with the three bubble direction buttons, by the same
                // visibility rule as the other pickers.
                if (bubbleDirectionContainer.getVisibility() == View.INVISIBLE) {
                    bubbleDirectionLabelLayout.startAnimation(hideAnimation);
                    bubbleDirectionLabelLayout.setVisibility(View.INVISIBLE);
                    bubbleDirectionContainer.startAnimation(showAnimation);
                    bubbleDirectionContainer.setVisibility(View.VISIBLE);
                } else {
                    bubbleDirectionContainer.startAnimation(hideAnimation);
                    bubbleDirectionContainer.setVisibility(View.INVISIBLE);
                    bubbleDirectionLabelLayout.startAnimation(showAnimation);
                    bubbleDirectionLabelLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        bubbleDirectionImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bubbleDirectionContainer.getVisibility() == View.INVISIBLE) {
                    bubbleDirectionLabelLayout.startAnimation(hideAnimation);
                    bubbleDirectionLabelLayout.setVisibility(View.INVISIBLE);
                    bubbleDirectionContainer.startAnimation(showAnimation);
                    bubbleDirectionContainer.setVisibility(View.VISIBLE);
                } else {
                    bubbleDirectionContainer.startAnimation(hideAnimation);
                    bubbleDirectionContainer.setVisibility(View.INVISIBLE);
                    bubbleDirectionLabelLayout.startAnimation(showAnimation);
                    bubbleDirectionLabelLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // Each button's index string, 0 to 2, is saved as bubble_direction and offset by
        // setBubbleDirection to find its image.
        bubbleBottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setBubbleDirection("0", bubbleDirectionNames[0]);
            }
        });
        bubbleLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setBubbleDirection("1", bubbleDirectionNames[1]);
            }
        });
        bubbleRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setBubbleDirection("2", bubbleDirectionNames[2]);
            }
        });


        new ContextHelper(this);
        // The fish size value defaults to 1 when no key exists.
        final int fishsi = sp.getInt("fishsize", 1);
        // The progress is set before the listener is attached, so this initial value neither
        // reaches onProgressChanged nor rewrites the preference; the value text is therefore
        // filled in by hand.
        fishSizeSeekBar.setProgress(fishsi);
        fishSizeValueText.setText("" + fishsi);
        fishSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Holds the most recent progress so onStopTrackingTouch can write it. It starts at the
            // saved value until the first progress change.
            int progressChanged = fishsi;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                fishSizeValueText.setText("" + progress);
                progressChanged = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                editor.putInt("fishsize", progressChanged);
                editor.apply();
            }
        });
        // The fish count bar follows the size bar pattern with key fishnumber and a default of 30.
        final int fishnumber = sp.getInt("fishnumber", 30);
        fishCountSeekBar.setProgress(fishnumber);
        fishCountValueText.setText("" + fishnumber);
        fishCountSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Holds the latest progress, starting at the saved count, and is written only when the
            // user lifts the finger.
            int progressChanged = fishnumber;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                fishCountValueText.setText("" + progress);
                progressChanged = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only the value at the end of a drag is saved, so moving the thumb from 30 to 45
                // stores one write of 45 rather than every step.
                editor.putInt("fishnumber", progressChanged);
                editor.apply();
            }
        });
        // The transparency bar reads and writes the key fishrate, starting at 255 when nothing is
        // stored.
        final int fishtransperency = sp.getInt("fishrate", 255);
        fishTransparencySeekBar.setProgress(fishtransperency);
        fishTransparencyValueText.setText("" + fishtransperency);
        fishTransparencySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progressChanged = fishtransperency;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                fishTransparencyValueText.setText("" + progress);
                progressChanged = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                editor.putInt("fishrate", progressChanged);
                editor.apply();
            }
        });
        // The speed bar uses key fishspeed with a default of 20, saved when a touch ends.
        final int fishspeed = sp.getInt("fishspeed", 20);
        fishSpeedSeekBar.setProgress(fishspeed);
        fishSpeedValueText.setText("" + fishspeed);
        fishSpeedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progressChanged = fishspeed;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                fishSpeedValueText.setText("" + progress);
                progressChanged = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                editor.putInt("fishspeed", progressChanged);
                editor.apply();
            }
        });
        // Bubble size starts at 0 when no value is stored, unlike fish size, which starts at 1.
        final int bubblesize = sp.getInt("bubblesize", 0);
        bubbleSizeSeekBar.setProgress(bubblesize);
        bubbleSizeValueText.setText("" + bubblesize);
        bubbleSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progressChanged = bubblesize;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                bubbleSizeValueText.setText("" + progress);
                progressChanged = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                editor.putInt("bubblesize", progressChanged);
                editor.apply();
            }
        });
        // The bubble count bar uses key bubblenumber with a default of 30, like the fish count.
        final int bubblenumber = sp.getInt("bubblenumber", 30);
        bubbleCountSeekBar.setProgress(bubblenumber);
        bubbleCountValueText.setText("" + bubblenumber);
        bubbleCountSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progressChanged = bubblenumber;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                bubbleCountValueText.setText("" + progress);
                progressChanged = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                editor.putInt("bubblenumber", progressChanged);
                editor.apply();
            }
        });
        // Bubble transparency is stored under bubblerate, defaulting to 255 like fishrate.
        final int bubblerate = sp.getInt("bubblerate", 255);
        bubbleTransparencySeekBar.setProgress(bubblerate);
        bubbleTransparencyValueText.setText("" + bubblerate);
        bubbleTransparencySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progressChanged = bubblerate;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                bubbleTransparencyValueText.setText("" + progress);
                progressChanged = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                editor.putInt("bubblerate", progressChanged);
                editor.apply();
            }
        });

    }

    /**
     * Saves the chosen bubble direction with commit, which writes synchronously, then closes the
     * panel, bounces the current image and updates its label.
     */
    private void setBubbleDirection(String bubbleDirection, String text) {
        editor.putString("bubble_direction", bubbleDirection);
        editor.commit();
        bubbleDirectionContainer.startAnimation(hideAnimation);
        bubbleDirectionContainer.setVisibility(View.INVISIBLE);
        bubbleDirectionLabelLayout.startAnimation(showAnimation);
        bubbleDirectionLabelLayout.setVisibility(View.VISIBLE);
        bubbleDirectionSelectedImage.startAnimation(bounceAnimation);
        // Parses the saved string back to an index and skips past the three fish direction
        // bitmaps: "0" gives index 3, "1" gives 4.
        bubbleDirectionSelectedImage.setImageBitmap(directionBitmaps.get(fishDirectionNames.length + Integer.parseInt(bubbleDirection)));
        bubbleDirectionText.setText("Current " + text);

    }


    /**
     * Fish direction counterpart of setBubbleDirection; the index string is both the stored value
     * and the directionBitmaps index with no offset, so "2" shows image 2.
     */
    private void setFishDirection(String fishDirection, String text) {
        editor.putString("fish_direction", fishDirection);
        editor.commit();
        fishDirectionContainer.startAnimation(hideAnimation);
        fishDirectionContainer.setVisibility(View.INVISIBLE);
        fishDirectionLabelLayout.startAnimation(showAnimation);
        fishDirectionLabelLayout.setVisibility(View.VISIBLE);
        fishDirectionSelectedImage.startAnimation(bounceAnimation);
        fishDirectionSelectedImage.setImageBitmap(directionBitmaps.get(Integer.parseInt(fishDirection)));
        fishDirectionText.setText("Current " + text);

    }

    /**
     * Super is not called, so Back only closes the screen through finishWithAd, possibly after an
     * interstitial.
     */
    @Override
    public void onBackPressed() {
        finishWithAd();
    }

    /**
     * Decides whether to show the shared interstitial before closing, based on
     * HomeScreenActivity.timerFinished and adCount; if the ad is shown, the screen closes from the
     * ad's close callback instead of here.
     */
    private void finishWithAd() {
        if (HomeScreenActivity.interstitialAd != null) {
            // The listener is attached before the show decision, so when the ad below is shown and
            // then closed, this screen finishes from onAdClosed.
            HomeScreenActivity.interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Counting the shown ad and restarting the timer changes the condition below
                    // for the next screen that closes.
                    HomeScreenActivity.adCount++;
                    HomeScreenActivity.adTimer.start();
                    AdRequest adRequest;
                    adRequest = new AdRequest.Builder()
                            .addTestDevice(getString(R.string.device_id)).build();
                    // A new ad is requested right away so the interstitial can be loaded before
                    // the next check.
                    HomeScreenActivity.interstitialAd.loadAd(adRequest);
                    finishActivity();
                }
            });
        }
        // Shows an ad in two cases: no ad yet while the timer has not finished, or at least one ad
        // and the timer finished. For example, the first exit with adCount 0 and timerFinished
        // false may show one; after closing it adCount is 1, so an exit before the timer finishes
        // closes directly.
        if ((!HomeScreenActivity.timerFinished && HomeScreenActivity.adCount == 0)
                || (HomeScreenActivity.timerFinished && HomeScreenActivity.adCount > 0)) {
            // Without an interstitial (a fresh process), or before it has loaded, the screen
            // finishes without waiting for it.
            if (HomeScreenActivity.interstitialAd != null && HomeScreenActivity.interstitialAd.isLoaded()) {
                HomeScreenActivity.interstitialAd.show();
            } else {
                finishActivity();
            }
        } else {
            // In the remaining cases the screen closes without an ad.
            finishActivity();
        }
    }

    private void finishActivity() {
        finish();
        // Called right after finish so the right-in and left-out pair replaces the default close
        // animation.
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }


}
