/*
 * Builds a settings screen whose choices are stored in the default SharedPreferences. The screen
 * covers an animal choice, leaf count, type and visibility, and falling and static raindrop types,
 * counts and visibility. onCreate finds every view, scales icon bitmaps to the screen width, shows
 * the stored value of each setting and wires a click listener to every control. Each multi-choice
 * setting has a summary row and a picker row. Tapping the summary or its icon swaps the two with
 * slide animations and closes other open pickers. Tapping a picker button saves the value, then
 * swaps back with a bounce on the chosen icon. Back navigation goes through the interstitial-ad
 * state held in static fields of HomeScreenActivity.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper10;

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

public class FunnyPandaSettingsActivity extends Activity {
    /**
     * One editor created in onCreate and shared by every listener and helper. The helpers and the
     * rain toggles call commit, which writes synchronously. The panda/monkey, leaf type and leaf
     * on/off handlers call apply, which writes in the background.
     */
    private SharedPreferences.Editor prefsEditor;
    /**
     * Slide-in animation started on whichever row is being revealed. The same instance is started
     * on several views in turn, so it must be loaded before any listener can run.
     */
    private Animation slideInAnimation;
    /**
     * Slide-out animation started on the row being hidden just before its visibility becomes
     * INVISIBLE, so the row still animates away instead of vanishing at once.
     */
    private Animation slideOutAnimation;
    /**
     * Bounce started on a "selected" icon after a new value is picked, so the user can see which
     * summary changed.
     */
    private Animation bounceAnimation;
    /**
     * The view fields below stay null until onCreate looks them up with findViewById. The update
     * helpers and listeners dereference them without checks, so they must only run after onCreate.
     */
    LinearLayout fallingTypeLayout;
    ImageView fallingDropImage;
    ImageView fallingDropImageSelected;
    ImageView staticDropImage;
    ImageView staticDropImageSelected;
    ImageView rainImage;
    ImageView rainImageSelected;
    LinearLayout staticTypeLayout;
    LinearLayout fallingNumberLayout;
    LinearLayout fallingTypeTextLayout;
    TextView fallingTypeText;
    LinearLayout fallingNumberTextLayout;
    TextView fallingNumberText;
    LinearLayout staticNumberLayout;
    LinearLayout staticTypeTextLayout;
    LinearLayout staticNumberTextLayout;
    TextView staticTypeText;
    TextView staticNumberText;
    ImageView fallingTypeImage;
    ImageView fallingTypeImageSelected;
    ImageView fallingNumberImage;
    ImageView fallingNumberImageSelected;
    ImageView staticTypeImage;
    ImageView staticTypeImageSelected;
    ImageView staticNumberImage;
    ImageView staticNumberImageSelected;
    ImageView pandaImage;
    ImageView pandaImageSelected;
    ImageView monkeyImage;
    ImageView monkeyImageSelected;
    HorizontalScrollView leafTypeScroll;
    LinearLayout leafNumberLayout;
    LinearLayout leafTypeTextLayout;
    LinearLayout leafNumberTextLayout;
    TextView leafTypeText;
    TextView leafNumberText;
    ImageView leafTypeImage;
    ImageView leafTypeImageSelected;
    ImageView leafNumberImage;
    ImageView leafNumberImageSelected;
    ImageView leafOnOffImage;
    LinearLayout leafTypeLayout;
    TextView leafOnOffText;
    FloatingActionButton fewLeafButton;
    FloatingActionButton normalLeafButton;
    FloatingActionButton manyLeafButton;
    FloatingActionButton drop1Button;
    FloatingActionButton drop2Button;
    FloatingActionButton bigDropButton;
    FloatingActionButton multiDropButton;
    FloatingActionButton smallDropButton;
    FloatingActionButton fewStaticButton;
    FloatingActionButton normalStaticButton;
    FloatingActionButton manyStaticButton;
    FloatingActionButton fewButton;
    FloatingActionButton normalButton;
    FloatingActionButton manyButton;
    /**
     * Filled in onCreate in the same order the leaf type buttons are created, so the stored
     * "leaf_type" index selects both the button's bitmap and the summary bitmap.
     */
    private ArrayList<Bitmap> leafTypeBitmaps = new ArrayList<>();
    /**
     * Indexed by the stored "leaf_type" value to build the summary text, for example index 2 gives
     * "Leaf 2".
     */
    private String[] leafTypeLabels = {"Random", "Leaf 1", "Leaf 2", "Leaf 3", "Leaf 4"};
    /**
     * Indexed by the static drop selection string parsed as an int: "0" is Multi, "1" is Big, "2"
     * is Small. This matches the strings the three static type buttons pass.
     */
    private String[] staticDropLabels = {"Multi", "Big", "Small"};
    /**
     * Same order as leafNumberIcons and leafBitmaps, so index 0 pairs with the stored value "50",
     * index 1 with "20" and index 2 with "10".
     */
    private String[] leafNumberLabels = {"Many", "Normal", "Few"};
    /**
     * Decoded and scaled into leafBitmaps in this order, and also set on the many, normal and few
     * leaf buttons in that order.
     */
    private int[] leafNumberIcons = new int[]{R.drawable.ic_many, R.drawable.ic_normal, R.drawable.ic_few};
    /**
     * Its length, 2, is the offset into dropBitmaps where the count icons start. The update
     * helpers compute count and static type indices from it, so adding a drop type here also
     * shifts those indices.
     */
    private String[] dropSelectionLabels = {"Drop 1", "Drop 2"};
    /**
     * Its length, 3, plus dropSelectionLabels.length gives 5, the first index of the static drop
     * type icons in dropBitmaps.
     */
    private String[] countLabels = {"Many", "Normal", "Few"};
    /**
     * Scaled leaf count icons, built once in onCreate and reused by updateLeafNumber. It is null
     * before onCreate.
     */
    private ArrayList<Bitmap> leafBitmaps;
    /**
     * Scaled versions of all eight dropIcons, built in onCreate. The falling and static helpers
     * read drop types, counts and static types from it by computed index.
     */
    private ArrayList<Bitmap> dropBitmaps;
    // Toggle counters: an even value means the option is currently off
    private int leafOnOffCounter = 2;
    /**
     * onCreate overwrites all three counters from the stored booleans with 3 for true or 2 for
     * false. Each tap adds or subtracts one, so a counter moves only between 2 and 3.
     */
    private int staticDropCounter = 2;
    private int fallingDropCounter = 2;
    /**
     * Index layout used by every dropBitmaps lookup: 0-1 are drop types, 2-4 are many/normal/few,
     * 5-7 are multi/big/small. For example, static "Big" is 2 + 3 + 1 = 6.
     */
    private int[] dropIcons = new int[]{R.drawable.fallingraindrop_selection_drop1, R.drawable.fallingraindrop_selection_drop2,
            R.drawable.ic_many, R.drawable.ic_normal, R.drawable.ic_few, R.drawable.staticraindrop_selection_multi,
            R.drawable.staticraindrop_selection_big, R.drawable.staticraindrop_selection_small};
    private int rainDropCounter = 2;


    /**
     * Decides whether leaving the screen first shows the shared interstitial. When an ad is shown,
     * the activity is finished by the ad-closed callback rather than here. Otherwise closeActivity
     * runs at once.
     */
    private void showInterstitialThenFinish() {
        if (HomeScreenActivity.interstitialAd != null) {
            // The listener is replaced on each call. On close it bumps the shared ad count,
            // restarts the shared timer, requests the next ad and only then finishes this
            // activity.
            HomeScreenActivity.interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    HomeScreenActivity.adCount++;
                    HomeScreenActivity.adTimer.start();
                    // A fresh request is started after each close so that isLoaded can be true on
                    // a later exit. Without it the interstitial could be shown only once.
                    AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.device_id)).build();
                    HomeScreenActivity.interstitialAd.loadAd(adRequest);
                    closeActivity();
                }
            });
        }
        // When this condition holds and interstitialAd is null (a fresh process), the activity
        // closes at once.
        if ((!HomeScreenActivity.timerFinished && HomeScreenActivity.adCount == 0) || (HomeScreenActivity.timerFinished && HomeScreenActivity.adCount > 0)) {
            // When the ad has not finished loading, the screen closes straight away instead of
            // waiting for it.
            if (HomeScreenActivity.interstitialAd != null && HomeScreenActivity.interstitialAd.isLoaded())
                HomeScreenActivity.interstitialAd.show();
            else
                closeActivity();
        } else
            closeActivity();
    }


    @Override
    public void onBackPressed() {
        showInterstitialThenFinish();
    }

    /**
     * Saves the leaf count string and shows the summary with the matching label and icon. "50"
     * maps to index 0 (Many), "20" to 1 (Normal) and "10" to 2 (Few). Any other string shows
     * Normal but is still stored as given.
     */
    private void updateLeafNumber(String str) {
        prefsEditor.putString("leaf_number", str);
        prefsEditor.commit();
        // The picker row is animated out and made INVISIBLE, not GONE, so it keeps its space. The
        // toggle listeners check for INVISIBLE to decide whether to open the picker.
        leafNumberLayout.startAnimation(slideOutAnimation);
        leafNumberLayout.setVisibility(View.INVISIBLE);
        leafNumberTextLayout.startAnimation(slideInAnimation);
        leafNumberTextLayout.setVisibility(View.VISIBLE);
        // The bounce starts before the new bitmap is set. Both happen in the same frame, so the
        // new icon is what bounces.
        leafNumberImageSelected.startAnimation(bounceAnimation);
        switch (str) {
            case "20":
                leafNumberText.setText("Leaf Number " + leafNumberLabels[1]);
                leafNumberImageSelected.setImageBitmap(leafBitmaps.get(1));
                return;
            case "50":
                leafNumberText.setText("Leaf Number " + leafNumberLabels[0]);
                leafNumberImageSelected.setImageBitmap(leafBitmaps.get(0));
                return;
            case "10":
                leafNumberText.setText("Leaf Number " + leafNumberLabels[2]);
                leafNumberImageSelected.setImageBitmap(leafBitmaps.get(2));
                return;
            default:
                leafNumberText.setText("Leaf Number " + leafNumberLabels[1]);
                leafNumberImageSelected.setImageBitmap(leafBitmaps.get(1));
                return;
        }
    }

    /**
     * Stores one boolean synchronously. Used by the three rain visibility toggles, which pass
     * their key and the new state.
     */
    private void saveBooleanPref(String s, Boolean b) {
        prefsEditor.putBoolean(s, b);
        prefsEditor.commit();
    }

    /**
     * str must parse to 0 or 1, because it indexes the drop type bitmaps at the front of
     * dropBitmaps. A larger value would pick a count icon, and a non-number makes parseInt throw.
     * menu is only the display label.
     */
    private void updateDropSelection(String str, String menu) {
        prefsEditor.putString("drop_selection", str);
        prefsEditor.commit();
        fallingTypeLayout.startAnimation(slideOutAnimation);
        fallingTypeLayout.setVisibility(View.INVISIBLE);
        fallingTypeTextLayout.startAnimation(slideInAnimation);
        fallingTypeTextLayout.setVisibility(View.VISIBLE);
        fallingTypeImageSelected.startAnimation(bounceAnimation);
        // For example, str "1" stores "1" under "drop_selection" and shows dropBitmaps.get(1), the
        // second drop type icon.
        fallingTypeImageSelected.setImageBitmap(dropBitmaps.get(Integer.parseInt(str)));
        fallingTypeText.setText("Current " + menu);
    }

    /**
     * overridePendingTransition is called right after finish so the exit uses the
     * right_in/left_out pair instead of the default transition.
     */
    private void closeActivity() {
        finish();
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * Same flow as updateLeafNumber but for "fallingdrop_number". Icons come from the count block
     * of dropBitmaps: "50" uses index 2, "30" index 3 and "15" index 4. Unknown strings display
     * Normal.
     */
    private void updateFallingDropCount(String str) {
        prefsEditor.putString("fallingdrop_number", str);
        prefsEditor.commit();
        fallingNumberLayout.startAnimation(slideOutAnimation);
        fallingNumberLayout.setVisibility(View.INVISIBLE);
        fallingNumberTextLayout.startAnimation(slideInAnimation);
        fallingNumberTextLayout.setVisibility(View.VISIBLE);
        fallingNumberImageSelected.startAnimation(bounceAnimation);
        switch (str) {
            case "30":
                fallingNumberText.setText("Current Count " + countLabels[1]);
                // With dropSelectionLabels.length = 2, "30" gives index 3, the scaled ic_normal
                // bitmap.
                fallingNumberImageSelected.setImageBitmap(dropBitmaps.get(dropSelectionLabels.length + 1));
                return;
            case "50":
                fallingNumberText.setText("Current Count " + countLabels[0]);
                fallingNumberImageSelected.setImageBitmap(dropBitmaps.get(dropSelectionLabels.length));
                return;
            case "15":
                fallingNumberText.setText("Current Count " + countLabels[2]);
                fallingNumberImageSelected.setImageBitmap(dropBitmaps.get(dropSelectionLabels.length + 2));
                return;
            default:
                fallingNumberText.setText("Current Count " + countLabels[1]);
                fallingNumberImageSelected.setImageBitmap(dropBitmaps.get(dropSelectionLabels.length + 1));
                return;
        }
    }

    /**
     * Stores the static drop type and shows its icon from the last block of dropBitmaps. The index
     * is 2 + 3 + parsed str, so "0" gives 5 (multi) and "2" gives 7 (small). str must parse to
     * 0-2.
     */
    private void updateStaticDropSelection(String str, String menu) {
        prefsEditor.putString("static_drop_selection", str);
        prefsEditor.commit();
        staticTypeLayout.startAnimation(slideOutAnimation);
        staticTypeLayout.setVisibility(View.INVISIBLE);
        staticTypeTextLayout.startAnimation(slideInAnimation);
        staticTypeTextLayout.setVisibility(View.VISIBLE);
        staticTypeImageSelected.startAnimation(bounceAnimation);
        staticTypeImageSelected.setImageBitmap(dropBitmaps.get((dropSelectionLabels.length + countLabels.length) + Integer.parseInt(str)));
        staticTypeText.setText("Current " + menu);
    }

    /**
     * Mirrors updateFallingDropCount with the key "staticdrop_number" and the static views. Both
     * share the same count bitmaps, so "15" again uses index 4.
     */
    private void updateStaticDropCount(String str) {
        prefsEditor.putString("staticdrop_number", str);
        prefsEditor.commit();
        staticNumberLayout.startAnimation(slideOutAnimation);
        staticNumberLayout.setVisibility(View.INVISIBLE);
        staticNumberTextLayout.startAnimation(slideInAnimation);
        staticNumberTextLayout.setVisibility(View.VISIBLE);
        staticNumberImageSelected.startAnimation(bounceAnimation);
        switch (str) {
            case "30":
                staticNumberText.setText("Current Count " + countLabels[1]);
                staticNumberImageSelected.setImageBitmap(dropBitmaps.get(dropSelectionLabels.length + 1));
                return;
            case "50":
                staticNumberText.setText("Current Count " + countLabels[0]);
                staticNumberImageSelected.setImageBitmap(dropBitmaps.get(dropSelectionLabels.length));
                return;
            case "15":
                staticNumberText.setText("Current Count " + countLabels[2]);
                staticNumberImageSelected.setImageBitmap(dropBitmaps.get(dropSelectionLabels.length + 2));
                return;
            default:
                staticNumberText.setText("Current Count " + countLabels[1]);
                staticNumberImageSelected.setImageBitmap(dropBitmaps.get(dropSelectionLabels.length + 1));
                return;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The no-title feature must be requested before setContentView, because Android rejects
        // window feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_funny_panda_settings);
        // The banner request is sent before the network check. The check only hides the view with
        // GONE, which also removes the space it takes up.
        AdView mAdView = (AdView) findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice(getString(R.string.device_id)).build());
        // getActiveNetworkInfo returns null when no network is active, so that case is tested
        // before isConnectedOrConnecting.
        NetworkInfo activeNetwork = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (activeNetwork == null || !activeNetwork.isConnectedOrConnecting())
            mAdView.setVisibility(View.GONE);
        // The same default preferences file is read here for initial display and written through
        // prefsEditor by every listener.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();
        // Width in pixels that drives every button and bitmap size below. For example, at 1080 px,
        // leaf count buttons are 135 px (/8) and their bitmaps 98 px (/11, integer division).
        int screenWidth = getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        leafTypeLayout = (LinearLayout) findViewById(R.id.firflytype);
        leafTypeImage = (ImageView) findViewById(R.id.fireflytype_image);
        leafTypeImageSelected = (ImageView) findViewById(R.id.fireflytype_image_selected);
        leafTypeTextLayout = (LinearLayout) findViewById(R.id.firefly_type_text_layout);
        leafTypeText = (TextView) findViewById(R.id.firefly_type_text_edit);
        leafNumberLayout = (LinearLayout) findViewById(R.id.firflynumber);
        leafNumberImage = (ImageView) findViewById(R.id.fireflynumber_image);
        leafNumberImageSelected = (ImageView) findViewById(R.id.fireflynumber_image_selected);
        leafNumberTextLayout = (LinearLayout) findViewById(R.id.firefly_number_text_layout);
        leafNumberText = (TextView) findViewById(R.id.firefly_number_text_edit);
        leafOnOffImage = (ImageView) findViewById(R.id.onoffleaf_image_selected);
        leafOnOffText = (TextView) findViewById(R.id.onoffleaf_text_edit);
        pandaImageSelected = (ImageView) findViewById(R.id.funnypanda_image_selected);
        pandaImage = (ImageView) findViewById(R.id.funnypanda_image);
        monkeyImageSelected = (ImageView) findViewById(R.id.funnymonkey_image_selected);
        monkeyImage = (ImageView) findViewById(R.id.funnymonkey_image);
        manyLeafButton = (FloatingActionButton) findViewById(R.id.ic_many_leaf);
        normalLeafButton = (FloatingActionButton) findViewById(R.id.ic_normal_leaf);
        fewLeafButton = (FloatingActionButton) findViewById(R.id.ic_few_leaf);
        manyLeafButton.setButtonSize(screenWidth / 8);
        normalLeafButton.setButtonSize(screenWidth / 8);
        fewLeafButton.setButtonSize(screenWidth / 8);
        // Same order as leafNumberIcons, so loop index i puts icon i on button i and into
        // leafBitmaps at i.
        FloatingActionButton[] leafNumberButtons = new FloatingActionButton[]{manyLeafButton, normalLeafButton, fewLeafButton};
        leafBitmaps = new ArrayList<>();
        for (int i = 0; i < leafNumberIcons.length; i++) {
            // Each resource is decoded at full size and then replaced by a square scaled copy.
            // Only the scaled copy is kept, in the list and on the button.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), leafNumberIcons[i]);
            int w = screenWidth / 11;
            bitmap = Bitmap.createScaledBitmap(bitmap, w,
                    w, true);
            leafBitmaps.add(bitmap);
            leafNumberButtons[i].setImageBitmap(bitmap);
        }
        // The animations are loaded here, after the first bitmaps and before any listener is
        // registered, so the listeners find them non-null on the first tap.
        slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.ltr);
        slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.rtl);
        bounceAnimation = AnimationUtils.loadAnimation(this, R.anim.bounce);
        // Only this bounce instance gets the DampedCosineInterpolator with the arguments 0.2 and
        // 20.0. The slide animations keep whatever interpolator their resources define.
        bounceAnimation.setInterpolator(new DampedCosineInterpolator(0.2d, 20.0d));
        // "funnytypepanda" defaults to true. settingbutton2 is shown on the chosen option and
        // settingbutton1 on the other.
        if (prefs.getBoolean("funnytypepanda", true)) {
            pandaImage.setImageResource(R.drawable.settingbutton2);
            monkeyImage.setImageResource(R.drawable.settingbutton1);
        } else {
            pandaImage.setImageResource(R.drawable.settingbutton1);
            monkeyImage.setImageResource(R.drawable.settingbutton2);
        }
        // The click targets are the *_selected views, while the images swapped are the plain ones.
        // Each tap writes the boolean in the background with apply.
        pandaImageSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pandaImage.setImageResource(R.drawable.settingbutton2);
                monkeyImage.setImageResource(R.drawable.settingbutton1);
                prefsEditor.putBoolean("funnytypepanda", true);
                prefsEditor.apply();
            }
        });
        monkeyImageSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                monkeyImage.setImageResource(R.drawable.settingbutton2);
                pandaImage.setImageResource(R.drawable.settingbutton1);
                prefsEditor.putBoolean("funnytypepanda", false);
                prefsEditor.apply();
            }
        });
        // "leaf_number" defaults to "20", which resolves to Normal. The two switches below must
        // stay consistent with updateLeafNumber.
        String string = prefs.getString("leaf_number", "20");
        int countCase = -1;
        switch (string) {
            case "10":
                countCase = 2;
                break;
            case "20":
                countCase = 0;
                break;
            case "50":
                countCase = 1;
                break;
        }
        // countCase is a case number, not an index. 0 means "20" (Normal, bitmap 1), 1 means "50" (Many,
        // bitmap 0) and 2 means "10" (Few, bitmap 2). Anything else, -1 included, shows Normal.
        switch (countCase) {
            case 0:
                leafNumberText.setText("Leaf Number " + leafNumberLabels[1]);
                leafNumberImageSelected.setImageBitmap(leafBitmaps.get(1));
                break;
            case 1:
                leafNumberText.setText("Leaf Number " + leafNumberLabels[0]);
                leafNumberImageSelected.setImageBitmap(leafBitmaps.get(0));
                break;
            case 2:
                leafNumberText.setText("Leaf Number " + leafNumberLabels[2]);
                leafNumberImageSelected.setImageBitmap(leafBitmaps.get(2));
                break;
            default:
                leafNumberText.setText("Leaf Number " + leafNumberLabels[1]);
                leafNumberImageSelected.setImageBitmap(leafBitmaps.get(1));
                break;
        }
        // Only four icons exist, so leafTypeBitmaps holds indices 0-3, while leafTypeLabels
        // has five entries.
        int[] leafIcons = new int[]{R.drawable.ic_pa_lefrand, R.drawable.ic_pa_lef1, R.drawable.ic_pa_lef2, R.drawable.ic_pa_lef3};
        for (int i = 0; i < leafIcons.length; i++) {
            // These buttons are created in code and appended to leafTypeLayout in this order.
            // The loop index becomes the stored "leaf_type" value.
            FloatingActionButton floatingActionButton = new FloatingActionButton(getApplicationContext());
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), leafIcons[i]);
            // Leaf type icons are width/10 and their buttons width/6. For example, at 720 px that
            // gives 72 px icons on 120 px buttons.
            int w = screenWidth / 10;
            bitmap = Bitmap.createScaledBitmap(bitmap, w, w, true);
            leafTypeBitmaps.add(bitmap);
            floatingActionButton.setImageBitmap(bitmap);
            floatingActionButton.setButtonSize(screenWidth / 6);
            // A final copy of the loop index is needed because the anonymous listener captures it.
            // Each button keeps its own index.
            final int finalI = i;
            floatingActionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The index is stored as a string. This is the value parsed back with
                    // Integer.parseInt when the screen opens.
                    prefsEditor.putString("leaf_type", String.valueOf(finalI));
                    prefsEditor.apply();
                    // leafTypeScroll is assigned only later in onCreate. This works because a tap
                    // cannot run until onCreate has returned.
                    leafTypeScroll.startAnimation(slideOutAnimation);
                    leafTypeScroll.setVisibility(View.INVISIBLE);
                    leafTypeTextLayout.startAnimation(slideInAnimation);
                    leafTypeTextLayout.setVisibility(View.VISIBLE);
                    leafTypeText.setText("Current: " + leafTypeLabels[finalI]);
                    leafTypeImageSelected.startAnimation(bounceAnimation);
                    leafTypeImageSelected.setImageBitmap(leafTypeBitmaps.get(finalI));
                }
            });
            // Buttons are appended in loop order, so their left-to-right position matches their
            // stored index.
            leafTypeLayout.addView(floatingActionButton);
        }
        // The stored value indexes leafTypeBitmaps, so it must parse as an int from 0 to 3. A
        // non-numeric string makes parseInt throw here.
        int leafType = Integer.parseInt(prefs.getString("leaf_type", "0"));
        // The initial label uses "Leaf Type ", while a tap replaces it with "Current: " followed
        // by the label.
        leafTypeText.setText("Leaf Type " + leafTypeLabels[leafType]);
        leafTypeImageSelected.setImageBitmap(leafTypeBitmaps.get(leafType));
        // Must be assigned before the user can tap. Both the leaf type buttons and the toggle
        // listener below read it.
        leafTypeScroll = (HorizontalScrollView) findViewById(R.id.firefly_type_click_layout);

        // Opens the leaf type picker when it is hidden, first closing the leaf count picker if it
        // is open, so at most one leaf picker shows. When the picker is already showing, it closes
        // it and brings back the summary.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (leafTypeScroll.getVisibility() == View.INVISIBLE) {
                    if (leafNumberLayout.getVisibility() == View.VISIBLE) {
                        leafNumberLayout.startAnimation(slideOutAnimation);
                        leafNumberLayout.setVisibility(View.INVISIBLE);
                        leafNumberTextLayout.startAnimation(slideInAnimation);
                        leafNumberTextLayout.setVisibility(View.VISIBLE);
                    }
                    leafTypeTextLayout.startAnimation(slideOutAnimation);
                    leafTypeTextLayout.setVisibility(View.INVISIBLE);
                    leafTypeScroll.startAnimation(slideInAnimation);
                    leafTypeScroll.setVisibility(View.VISIBLE);
                    return;
                }
                leafTypeScroll.startAnimation(slideOutAnimation);
                leafTypeScroll.setVisibility(View.INVISIBLE);
                leafTypeTextLayout.startAnimation(slideInAnimation);
                leafTypeTextLayout.setVisibility(View.VISIBLE);
            }
        };
        // The summary row and the leaf type icon share one listener instance, so they behave the
        // same.
        leafTypeTextLayout.setOnClickListener(listener);
        leafTypeImage.setOnClickListener(listener);
        // Opens the leaf count picker when hidden, closing the leaf type picker first if it is
        // visible. Otherwise it collapses the count picker back to its summary.
        leafNumberTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (leafNumberLayout.getVisibility() == View.INVISIBLE) {
                    if (leafTypeScroll.getVisibility() == View.VISIBLE) {
                        leafTypeScroll.startAnimation(slideOutAnimation);
                        leafTypeScroll.setVisibility(View.INVISIBLE);
                        leafTypeTextLayout.startAnimation(slideInAnimation);
                        leafTypeTextLayout.setVisibility(View.VISIBLE);
                    }
                    leafNumberTextLayout.startAnimation(slideOutAnimation);
                    leafNumberTextLayout.setVisibility(View.INVISIBLE);
                    leafNumberLayout.startAnimation(slideInAnimation);
                    leafNumberLayout.setVisibility(View.VISIBLE);
                    return;
                }
                leafNumberLayout.startAnimation(slideOutAnimation);
                leafNumberLayout.setVisibility(View.INVISIBLE);
                leafNumberTextLayout.startAnimation(slideInAnimation);
                leafNumberTextLayout.setVisibility(View.VISIBLE);
            }
        });
        // This has the same behaviour as the listener on leafNumberTextLayout. Both views open
        // and close the count picker.
        leafNumberImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (leafNumberLayout.getVisibility() == View.INVISIBLE) {
                    if (leafTypeScroll.getVisibility() == View.VISIBLE) {
                        leafTypeScroll.startAnimation(slideOutAnimation);
                        leafTypeScroll.setVisibility(View.INVISIBLE);
                        leafTypeTextLayout.startAnimation(slideInAnimation);
                        leafTypeTextLayout.setVisibility(View.VISIBLE);
                    }
                    leafNumberTextLayout.startAnimation(slideOutAnimation);
                    leafNumberTextLayout.setVisibility(View.INVISIBLE);
                    leafNumberLayout.startAnimation(slideInAnimation);
                    leafNumberLayout.setVisibility(View.VISIBLE);
                    return;
                }
                leafNumberLayout.startAnimation(slideOutAnimation);
                leafNumberLayout.setVisibility(View.INVISIBLE);
                leafNumberTextLayout.startAnimation(slideInAnimation);
                leafNumberTextLayout.setVisibility(View.VISIBLE);
            }
        });
        // The three leaf count buttons pass the stored strings "50", "20" and "10".
        // updateLeafNumber maps these back to labels and icons.
        manyLeafButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateLeafNumber("50");
            }
        });
        normalLeafButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateLeafNumber("20");
            }
        });
        fewLeafButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateLeafNumber("10");
            }
        });
        // "showflowers" defaults to true. The counter parity is seeded from it so the first tap
        // flips the stored state.
        if (prefs.getBoolean("showflowers", true)) {
            leafOnOffCounter = 3;
            leafOnOffImage.setImageResource(R.drawable.ic_panda_leafon);
            leafOnOffText.setText("Current On");
        } else {
            leafOnOffCounter = 2;
            leafOnOffImage.setImageResource(R.drawable.ic_panda_leafoff);
            leafOnOffText.setText("Current Off");
        }
        ((LinearLayout) findViewById(R.id.onoffleaf_text_layout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: with the flag stored on, the counter starts at 3. A tap sees 3 % 2 = 1,
                // stores false and drops to 2. The next tap sees 0, stores true and returns to 3.
                if (leafOnOffCounter % 2 == 0) {
                    prefsEditor.putBoolean("showflowers", true);
                    prefsEditor.apply();
                    leafOnOffImage.setImageResource(R.drawable.ic_panda_leafon);
                    leafOnOffText.setText("Current On");
                    leafOnOffCounter++;
                    return;
                }
                prefsEditor.putBoolean("showflowers", false);
                prefsEditor.apply();
                leafOnOffImage.setImageResource(R.drawable.ic_panda_leafoff);
                leafOnOffText.setText("Current Off");
                leafOnOffCounter--;
            }
        });
        leafOnOffImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (leafOnOffCounter % 2 == 0) {
                    prefsEditor.putBoolean("showflowers", true);
                    prefsEditor.apply();
                    leafOnOffImage.setImageResource(R.drawable.ic_panda_leafon);
                    leafOnOffText.setText("Current On");
                    leafOnOffCounter++;
                    return;
                }
                prefsEditor.putBoolean("showflowers", false);
                prefsEditor.apply();
                leafOnOffImage.setImageResource(R.drawable.ic_panda_leafoff);
                leafOnOffText.setText("Current Off");
                leafOnOffCounter--;
            }
        });
        // Lookups for the rain section. These must happen before the bitmap loop below, which sets
        // images on the buttons found here.
        fallingTypeLayout = (LinearLayout) findViewById(R.id.fallingtype);
        fallingTypeImage = (ImageView) findViewById(R.id.fallingtype_image);
        fallingTypeImageSelected = (ImageView) findViewById(R.id.fallingtype_image_selected);
        fallingNumberLayout = (LinearLayout) findViewById(R.id.fallingnumber);
        fallingNumberImage = (ImageView) findViewById(R.id.fallingnumber_image);
        fallingNumberImageSelected = (ImageView) findViewById(R.id.fallingnumber_image_selected);
        fallingTypeTextLayout = (LinearLayout) findViewById(R.id.falling_type_text_layout);
        fallingTypeText = (TextView) findViewById(R.id.falling_type_text_edit);
        fallingNumberTextLayout = (LinearLayout) findViewById(R.id.falling_number_text_layout);
        fallingNumberText = (TextView) findViewById(R.id.falling_number_text_edit);
        staticTypeLayout = (LinearLayout) findViewById(R.id.statictype);
        staticTypeImage = (ImageView) findViewById(R.id.statictype_image);
        staticTypeImageSelected = (ImageView) findViewById(R.id.statictype_image_selected);
        staticNumberLayout = (LinearLayout) findViewById(R.id.staticnumber);
        staticNumberImage = (ImageView) findViewById(R.id.staticnumber_image);
        staticNumberImageSelected = (ImageView) findViewById(R.id.staticnumber_image_selected);
        staticTypeTextLayout = (LinearLayout) findViewById(R.id.static_type_text_layout);
        staticTypeText = (TextView) findViewById(R.id.static_type_text_edit);
        staticNumberTextLayout = (LinearLayout) findViewById(R.id.static_number_text_layout);
        staticNumberText = (TextView) findViewById(R.id.static_number_text_edit);
        fallingDropImage = (ImageView) findViewById(R.id.fallingdrop_image);
        fallingDropImageSelected = (ImageView) findViewById(R.id.fallingdrop_image_selected);
        staticDropImage = (ImageView) findViewById(R.id.statidrop_image);
        staticDropImageSelected = (ImageView) findViewById(R.id.statidrop_image_selected);
        rainImage = (ImageView) findViewById(R.id.rain_image);
        rainImageSelected = (ImageView) findViewById(R.id.rain_image_selected);
        drop2Button = (FloatingActionButton) findViewById(R.id.ic_drop2);
        drop1Button = (FloatingActionButton) findViewById(R.id.ic_drop1);
        multiDropButton = (FloatingActionButton) findViewById(R.id.ic_drop_multi);
        bigDropButton = (FloatingActionButton) findViewById(R.id.ic_drop_big);
        smallDropButton = (FloatingActionButton) findViewById(R.id.ic_drop_small);
        // Drop type and static type buttons are width/6, and their icons below are width/8.
        drop2Button.setButtonSize(screenWidth / 6);
        drop1Button.setButtonSize(screenWidth / 6);
        multiDropButton.setButtonSize(screenWidth / 6);
        bigDropButton.setButtonSize(screenWidth / 6);
        smallDropButton.setButtonSize(screenWidth / 6);
        manyButton = (FloatingActionButton) findViewById(R.id.ic_many);
        normalButton = (FloatingActionButton) findViewById(R.id.ic_normal);
        fewButton = (FloatingActionButton) findViewById(R.id.ic_few);
        manyButton.setButtonSize(screenWidth / 6);
        normalButton.setButtonSize(screenWidth / 6);
        fewButton.setButtonSize(screenWidth / 6);
        manyStaticButton = (FloatingActionButton) findViewById(R.id.ic_many_static);
        normalStaticButton = (FloatingActionButton) findViewById(R.id.ic_normal_static);
        fewStaticButton = (FloatingActionButton) findViewById(R.id.ic_few_static);
        manyStaticButton.setButtonSize(screenWidth / 6);
        normalStaticButton.setButtonSize(screenWidth / 6);
        fewStaticButton.setButtonSize(screenWidth / 6);
        // Bitmap order: drop types, then counts (many/normal/few), then static drop types
        FloatingActionButton[] fallingTypeButton = new FloatingActionButton[]{drop1Button, drop2Button, manyButton, normalButton, fewButton,
                multiDropButton, bigDropButton, smallDropButton};
        dropBitmaps = new ArrayList<>();
        for (int i = 0; i < dropIcons.length; i++) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), dropIcons[i]);
            bitmap = Bitmap.createScaledBitmap(bitmap,
                    screenWidth / 8, screenWidth / 8, true);
            dropBitmaps.add(bitmap);
            fallingTypeButton[i].setImageBitmap(bitmap);
        }
        // The static count buttons are given the existing count bitmaps instead of newly decoded
        // ones.
        FloatingActionButton[] staticTypeButton = new FloatingActionButton[]{manyStaticButton, normalStaticButton, fewStaticButton};
        for (int i = 0; i < staticTypeButton.length; i++) {
            // i = 0 gives dropBitmaps index 2 (many), and i = 2 gives index 4 (few).
            staticTypeButton[i].setImageBitmap(dropBitmaps.get(dropSelectionLabels.length + i));
        }

        slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.ltr);
        slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.rtl);
        bounceAnimation = AnimationUtils.loadAnimation(this, R.anim.bounce);
        // "drop_selection" defaults to "0". The parsed value indexes both dropSelectionLabels and
        // dropBitmaps, so only 0 or 1 is valid.
        int dropSelection = Integer.parseInt(prefs.getString("drop_selection", "0"));
        fallingTypeText.setText("Current " + dropSelectionLabels[dropSelection]);
        fallingTypeImageSelected.setImageBitmap(dropBitmaps.get(dropSelection));
        // "fallingdrop_number" defaults to "30", which shows Normal.
        string = prefs.getString("fallingdrop_number", "30");
        countCase = -1;
        // Case numbers 0, 1 and 2 mean normal, many and few.
        switch (string) {
            case "15":
                countCase = 2;
                break;
            case "30":
                countCase = 0;
                break;
            case "50":
                countCase = 1;
                break;
        }
        switch (countCase) {
            case 0:
                fallingNumberText.setText("Current Count " + countLabels[1]);
                fallingNumberImageSelected.setImageBitmap(dropBitmaps.get(dropSelectionLabels.length + 1));
                break;
            case 1:
                fallingNumberText.setText("Current Count " + countLabels[0]);
                fallingNumberImageSelected.setImageBitmap(dropBitmaps.get(dropSelectionLabels.length));
                break;
            case 2:
                fallingNumberText.setText("Current Count " + countLabels[2]);
                fallingNumberImageSelected.setImageBitmap(dropBitmaps.get(dropSelectionLabels.length + 2));
                break;
            default:
                fallingNumberText.setText("Current Count " + countLabels[1]);
                fallingNumberImageSelected.setImageBitmap(dropBitmaps.get(dropSelectionLabels.length + 1));
                break;
        }
        // "static_drop_selection" defaults to "0". n indexes staticDropLabels, and 5 + n indexes
        // dropBitmaps, so n must be 0-2.
        int n = Integer.parseInt(prefs.getString("static_drop_selection", "0"));
        staticTypeText.setText("Current " + staticDropLabels[n]);
        staticTypeImageSelected.setImageBitmap(dropBitmaps.get(dropSelectionLabels.length + countLabels.length + n));
        String str = prefs.getString("staticdrop_number", "30");
        countCase = -1;
        // The same dispatch as the falling count, applied to "staticdrop_number" with a default
        // of "30".
        switch (str) {
            case "15":
                countCase = 2;
                break;
            case "30":
                countCase = 0;
                break;
            case "50":
                countCase = 1;
                break;
        }
        switch (countCase) {
            case 0:
                staticNumberText.setText("Current Count " + countLabels[1]);
                staticNumberImageSelected.setImageBitmap(dropBitmaps.get(dropSelectionLabels.length + 1));
                break;
            case 1:
                staticNumberText.setText("Current Count " + countLabels[0]);
                staticNumberImageSelected.setImageBitmap(dropBitmaps.get(dropSelectionLabels.length));
                break;
            case 2:
                staticNumberText.setText("Current Count " + countLabels[2]);
                staticNumberImageSelected.setImageBitmap(dropBitmaps.get(dropSelectionLabels.length + 2));
                break;
            default:
                staticNumberText.setText("Current Count " + countLabels[1]);
                staticNumberImageSelected.setImageBitmap(dropBitmaps.get(dropSelectionLabels.length + 1));
                break;
        }
        // "showfallingdrops" defaults to true. The counter is seeded to 3 for on and 2 for off, as
        // with the leaf toggle.
        if (prefs.getBoolean("showfallingdrops", true)) {
            fallingDropCounter = 3;
            fallingDropImageSelected.setImageResource(R.drawable.ic_rain_fallingon);
        } else {
            fallingDropCounter = 2;
            fallingDropImageSelected.setImageResource(R.drawable.ic_rain_fallingoff);
        }
        // Only the plain image is clickable. The *_selected image only shows the on or off state.
        fallingDropImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fallingDropCounter % 2 == 0) {
                    saveBooleanPref("showfallingdrops", true);
                    fallingDropImageSelected.setImageResource(R.drawable.ic_rain_fallingon);
                    fallingDropCounter++;
                    return;
                }
                saveBooleanPref("showfallingdrops", false);
                fallingDropImageSelected.setImageResource(R.drawable.ic_rain_fallingoff);
                fallingDropCounter--;
            }
        });
        // "showstaticdrops" defaults to true and follows the same counter and parity scheme.
        if (prefs.getBoolean("showstaticdrops", true)) {
            staticDropCounter = 3;
            staticDropImageSelected.setImageResource(R.drawable.ic_rain_staticon);
        } else {
            staticDropCounter = 2;
            staticDropImageSelected.setImageResource(R.drawable.ic_rain_staticoff);
        }
        // Flips the static drop flag with a synchronous commit through saveBooleanPref and swaps
        // the on/off icon.
        staticDropImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (staticDropCounter % 2 == 0) {
                    saveBooleanPref("showstaticdrops", true);
                    staticDropImageSelected.setImageResource(R.drawable.ic_rain_staticon);
                    staticDropCounter++;
                    return;
                }
                saveBooleanPref("showstaticdrops", false);
                staticDropImageSelected.setImageResource(R.drawable.ic_rain_staticoff);
                staticDropCounter--;
            }
        });
        // "showraindrops" defaults to true and follows the same counter and parity scheme.
        if (prefs.getBoolean("showraindrops", true)) {
            rainDropCounter = 3;
            rainImageSelected.setImageResource(R.drawable.ic_rain_on);
        } else {
            rainDropCounter = 2;
            rainImageSelected.setImageResource(R.drawable.ic_rain_off);
        }
        // Flips the rain flag based on counter parity and updates only rainImageSelected.
        rainImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rainDropCounter % 2 == 0) {
                    saveBooleanPref("showraindrops", true);
                    rainImageSelected.setImageResource(R.drawable.ic_rain_on);
                    rainDropCounter++;
                    return;
                }
                saveBooleanPref("showraindrops", false);
                rainImageSelected.setImageResource(R.drawable.ic_rain_off);
                rainDropCounter--;
            }
        });
        // Opens the falling type picker after closing each of the other three rain pickers that is
        // visible. The leaf pickers are not touched. If the picker is already open, the tap closes
        // it.
        fallingTypeTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fallingTypeLayout.getVisibility() == View.INVISIBLE) {
                    if (fallingNumberLayout.getVisibility() == View.VISIBLE) {
                        fallingNumberLayout.startAnimation(slideOutAnimation);
                        fallingNumberLayout.setVisibility(View.INVISIBLE);
                        fallingNumberTextLayout.startAnimation(slideInAnimation);
                        fallingNumberTextLayout.setVisibility(View.VISIBLE);
                    }
                    if (staticNumberLayout.getVisibility() == View.VISIBLE) {
                        staticNumberLayout.startAnimation(slideOutAnimation);
                        staticNumberLayout.setVisibility(View.INVISIBLE);
                        staticNumberTextLayout.startAnimation(slideInAnimation);
                        staticNumberTextLayout.setVisibility(View.VISIBLE);
                    }
                    if (staticTypeLayout.getVisibility() == View.VISIBLE) {
                        staticTypeLayout.startAnimation(slideOutAnimation);
                        staticTypeLayout.setVisibility(View.INVISIBLE);
                        staticTypeTextLayout.startAnimation(slideInAnimation);
                        staticTypeTextLayout.setVisibility(View.VISIBLE);
                    }
                    fallingTypeTextLayout.startAnimation(slideOutAnimation);
                    fallingTypeTextLayout.setVisibility(View.INVISIBLE);
                    fallingTypeLayout.startAnimation(slideInAnimation);
                    fallingTypeLayout.setVisibility(View.VISIBLE);
                    return;
                }
                fallingTypeLayout.startAnimation(slideOutAnimation);
                fallingTypeLayout.setVisibility(View.INVISIBLE);
                fallingTypeTextLayout.startAnimation(slideInAnimation);
                fallingTypeTextLayout.setVisibility(View.VISIBLE);
            }
        });
        // Same behaviour as the falling type summary listener, attached to the falling type icon.
        fallingTypeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fallingTypeLayout.getVisibility() == View.INVISIBLE) {
                    if (fallingNumberLayout.getVisibility() == View.VISIBLE) {
                        fallingNumberLayout.startAnimation(slideOutAnimation);
                        fallingNumberLayout.setVisibility(View.INVISIBLE);
                        fallingNumberTextLayout.startAnimation(slideInAnimation);
                        fallingNumberTextLayout.setVisibility(View.VISIBLE);
                    }
                    if (staticNumberLayout.getVisibility() == View.VISIBLE) {
                        staticNumberLayout.startAnimation(slideOutAnimation);
                        staticNumberLayout.setVisibility(View.INVISIBLE);
                        staticNumberTextLayout.startAnimation(slideInAnimation);
                        staticNumberTextLayout.setVisibility(View.VISIBLE);
                    }
                    if (staticTypeLayout.getVisibility() == View.VISIBLE) {
                        staticTypeLayout.startAnimation(slideOutAnimation);
                        staticTypeLayout.setVisibility(View.INVISIBLE);
                        staticTypeTextLayout.startAnimation(slideInAnimation);
                        staticTypeTextLayout.setVisibility(View.VISIBLE);
                    }
                    fallingTypeTextLayout.startAnimation(slideOutAnimation);
                    fallingTypeTextLayout.setVisibility(View.INVISIBLE);
                    fallingTypeLayout.startAnimation(slideInAnimation);
                    fallingTypeLayout.setVisibility(View.VISIBLE);
                    return;
                }
                fallingTypeLayout.startAnimation(slideOutAnimation);
                fallingTypeLayout.setVisibility(View.INVISIBLE);
                fallingTypeTextLayout.startAnimation(slideInAnimation);
                fallingTypeTextLayout.setVisibility(View.VISIBLE);
            }
        });
        // Opens the falling count picker after closing the falling type, static count and static
        // type pickers if they are visible. A second tap collapses it.
        fallingNumberTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fallingNumberLayout.getVisibility() == View.INVISIBLE) {
                    if (fallingTypeLayout.getVisibility() == View.VISIBLE) {
                        fallingTypeLayout.startAnimation(slideOutAnimation);
                        fallingTypeLayout.setVisibility(View.INVISIBLE);
                        fallingTypeTextLayout.startAnimation(slideInAnimation);
                        fallingTypeTextLayout.setVisibility(View.VISIBLE);
                    }
                    if (staticNumberLayout.getVisibility() == View.VISIBLE) {
                        staticNumberLayout.startAnimation(slideOutAnimation);
                        staticNumberLayout.setVisibility(View.INVISIBLE);
                        staticNumberTextLayout.startAnimation(slideInAnimation);
                        staticNumberTextLayout.setVisibility(View.VISIBLE);
                    }
                    if (staticTypeLayout.getVisibility() == View.VISIBLE) {
                        staticTypeLayout.startAnimation(slideOutAnimation);
                        staticTypeLayout.setVisibility(View.INVISIBLE);
                        staticTypeTextLayout.startAnimation(slideInAnimation);
                        staticTypeTextLayout.setVisibility(View.VISIBLE);
                    }
                    fallingNumberTextLayout.startAnimation(slideOutAnimation);
                    fallingNumberTextLayout.setVisibility(View.INVISIBLE);
                    fallingNumberLayout.startAnimation(slideInAnimation);
                    fallingNumberLayout.setVisibility(View.VISIBLE);
                    return;
                }
                fallingNumberLayout.startAnimation(slideOutAnimation);
                fallingNumberLayout.setVisibility(View.INVISIBLE);
                fallingNumberTextLayout.startAnimation(slideInAnimation);
                fallingNumberTextLayout.setVisibility(View.VISIBLE);
            }
        });
        // Same behaviour as the falling count summary listener, attached to the falling count
        // icon.
        fallingNumberImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fallingNumberLayout.getVisibility() == View.INVISIBLE) {
                    if (fallingTypeLayout.getVisibility() == View.VISIBLE) {
                        fallingTypeLayout.startAnimation(slideOutAnimation);
                        fallingTypeLayout.setVisibility(View.INVISIBLE);
                        fallingTypeTextLayout.startAnimation(slideInAnimation);
                        fallingTypeTextLayout.setVisibility(View.VISIBLE);
                    }
                    if (staticNumberLayout.getVisibility() == View.VISIBLE) {
                        staticNumberLayout.startAnimation(slideOutAnimation);
                        staticNumberLayout.setVisibility(View.INVISIBLE);
                        staticNumberTextLayout.startAnimation(slideInAnimation);
                        staticNumberTextLayout.setVisibility(View.VISIBLE);
                    }
                    if (staticTypeLayout.getVisibility() == View.VISIBLE) {
                        staticTypeLayout.startAnimation(slideOutAnimation);
                        staticTypeLayout.setVisibility(View.INVISIBLE);
                        staticTypeTextLayout.startAnimation(slideInAnimation);
                        staticTypeTextLayout.setVisibility(View.VISIBLE);
                    }
                    fallingNumberTextLayout.startAnimation(slideOutAnimation);
                    fallingNumberTextLayout.setVisibility(View.INVISIBLE);
                    fallingNumberLayout.startAnimation(slideInAnimation);
                    fallingNumberLayout.setVisibility(View.VISIBLE);
                    return;
                }
                fallingNumberLayout.startAnimation(slideOutAnimation);
                fallingNumberLayout.setVisibility(View.INVISIBLE);
                fallingNumberTextLayout.startAnimation(slideInAnimation);
                fallingNumberTextLayout.setVisibility(View.VISIBLE);
            }
        });
        // Drop type buttons pass their index as a string plus the matching label. "0" and "1" are
        // also the dropBitmaps indices of their icons.
        drop1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateDropSelection("0", dropSelectionLabels[0]);
            }
        });
        drop2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateDropSelection("1", dropSelectionLabels[1]);
            }
        });
        // Falling count buttons store "50", "30" or "15". updateFallingDropCount maps these to
        // count icons 2, 3 and 4.
        manyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateFallingDropCount("50");
            }
        });
        normalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateFallingDropCount("30");
            }
        });
        fewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateFallingDropCount("15");
            }
        });
        // Opens the static type picker after closing the static count, falling count and falling
        // type pickers if they are visible. A second tap collapses it.
        staticTypeTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (staticTypeLayout.getVisibility() == View.INVISIBLE) {
                    if (staticNumberLayout.getVisibility() == View.VISIBLE) {
                        staticNumberLayout.startAnimation(slideOutAnimation);
                        staticNumberLayout.setVisibility(View.INVISIBLE);
                        staticNumberTextLayout.startAnimation(slideInAnimation);
                        staticNumberTextLayout.setVisibility(View.VISIBLE);
                    }
                    if (fallingNumberLayout.getVisibility() == View.VISIBLE) {
                        fallingNumberLayout.startAnimation(slideOutAnimation);
                        fallingNumberLayout.setVisibility(View.INVISIBLE);
                        fallingNumberTextLayout.startAnimation(slideInAnimation);
                        fallingNumberTextLayout.setVisibility(View.VISIBLE);
                    }
                    if (fallingTypeLayout.getVisibility() == View.VISIBLE) {
                        fallingTypeLayout.startAnimation(slideOutAnimation);
                        fallingTypeLayout.setVisibility(View.INVISIBLE);
                        fallingTypeTextLayout.startAnimation(slideInAnimation);
                        fallingTypeTextLayout.setVisibility(View.VISIBLE);
                    }
                    staticTypeTextLayout.startAnimation(slideOutAnimation);
                    staticTypeTextLayout.setVisibility(View.INVISIBLE);
                    staticTypeLayout.startAnimation(slideInAnimation);
                    staticTypeLayout.setVisibility(View.VISIBLE);
                    return;
                }
                staticTypeLayout.startAnimation(slideOutAnimation);
                staticTypeLayout.setVisibility(View.INVISIBLE);
                staticTypeTextLayout.startAnimation(slideInAnimation);
                staticTypeTextLayout.setVisibility(View.VISIBLE);
            }
        });
        // Same behaviour as the static type summary listener, attached to the static type icon.
        staticTypeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (staticTypeLayout.getVisibility() == View.INVISIBLE) {
                    if (staticNumberLayout.getVisibility() == View.VISIBLE) {
                        staticNumberLayout.startAnimation(slideOutAnimation);
                        staticNumberLayout.setVisibility(View.INVISIBLE);
                        staticNumberTextLayout.startAnimation(slideInAnimation);
                        staticNumberTextLayout.setVisibility(View.VISIBLE);
                    }
                    if (fallingNumberLayout.getVisibility() == View.VISIBLE) {
                        fallingNumberLayout.startAnimation(slideOutAnimation);
                        fallingNumberLayout.setVisibility(View.INVISIBLE);
                        fallingNumberTextLayout.startAnimation(slideInAnimation);
                        fallingNumberTextLayout.setVisibility(View.VISIBLE);
                    }
                    if (fallingTypeLayout.getVisibility() == View.VISIBLE) {
                        fallingTypeLayout.startAnimation(slideOutAnimation);
                        fallingTypeLayout.setVisibility(View.INVISIBLE);
                        fallingTypeTextLayout.startAnimation(slideInAnimation);
                        fallingTypeTextLayout.setVisibility(View.VISIBLE);
                    }
                    staticTypeTextLayout.startAnimation(slideOutAnimation);
                    staticTypeTextLayout.setVisibility(View.INVISIBLE);
                    staticTypeLayout.startAnimation(slideInAnimation);
                    staticTypeLayout.setVisibility(View.VISIBLE);
                    return;
                }
                staticTypeLayout.startAnimation(slideOutAnimation);
                staticTypeLayout.setVisibility(View.INVISIBLE);
                staticTypeTextLayout.startAnimation(slideInAnimation);
                staticTypeTextLayout.setVisibility(View.VISIBLE);
            }
        });
        // Opens the static count picker after closing the static type, falling count and falling
        // type pickers if they are visible. A second tap collapses it.
        staticNumberTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (staticNumberLayout.getVisibility() == View.INVISIBLE) {
                    if (staticTypeLayout.getVisibility() == View.VISIBLE) {
                        staticTypeLayout.startAnimation(slideOutAnimation);
                        staticTypeLayout.setVisibility(View.INVISIBLE);
                        staticTypeTextLayout.startAnimation(slideInAnimation);
                        staticTypeTextLayout.setVisibility(View.VISIBLE);
                    }
                    if (fallingNumberLayout.getVisibility() == View.VISIBLE) {
                        fallingNumberLayout.startAnimation(slideOutAnimation);
                        fallingNumberLayout.setVisibility(View.INVISIBLE);
                        fallingNumberTextLayout.startAnimation(slideInAnimation);
                        fallingNumberTextLayout.setVisibility(View.VISIBLE);
                    }
                    if (fallingTypeLayout.getVisibility() == View.VISIBLE) {
                        fallingTypeLayout.startAnimation(slideOutAnimation);
                        fallingTypeLayout.setVisibility(View.INVISIBLE);
                        fallingTypeTextLayout.startAnimation(slideInAnimation);
                        fallingTypeTextLayout.setVisibility(View.VISIBLE);
                    }
                    staticNumberTextLayout.startAnimation(slideOutAnimation);
                    staticNumberTextLayout.setVisibility(View.INVISIBLE);
                    staticNumberLayout.startAnimation(slideInAnimation);
                    staticNumberLayout.setVisibility(View.VISIBLE);
                    return;
                }
                staticNumberLayout.startAnimation(slideOutAnimation);
                staticNumberLayout.setVisibility(View.INVISIBLE);
                staticNumberTextLayout.startAnimation(slideInAnimation);
                staticNumberTextLayout.setVisibility(View.VISIBLE);
            }
        });
        // Same behaviour as the static count summary listener, attached to the static count icon.
        staticNumberImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (staticNumberLayout.getVisibility() == View.INVISIBLE) {
                    if (staticTypeLayout.getVisibility() == View.VISIBLE) {
                        staticTypeLayout.startAnimation(slideOutAnimation);
                        staticTypeLayout.setVisibility(View.INVISIBLE);
                        staticTypeTextLayout.startAnimation(slideInAnimation);
                        staticTypeTextLayout.setVisibility(View.VISIBLE);
                    }
                    if (fallingNumberLayout.getVisibility() == View.VISIBLE) {
                        fallingNumberLayout.startAnimation(slideOutAnimation);
                        fallingNumberLayout.setVisibility(View.INVISIBLE);
                        fallingNumberTextLayout.startAnimation(slideInAnimation);
                        fallingNumberTextLayout.setVisibility(View.VISIBLE);
                    }
                    if (fallingTypeLayout.getVisibility() == View.VISIBLE) {
                        fallingTypeLayout.startAnimation(slideOutAnimation);
                        fallingTypeLayout.setVisibility(View.INVISIBLE);
                        fallingTypeTextLayout.startAnimation(slideInAnimation);
                        fallingTypeTextLayout.setVisibility(View.VISIBLE);
                    }
                    staticNumberTextLayout.startAnimation(slideOutAnimation);
                    staticNumberTextLayout.setVisibility(View.INVISIBLE);
                    staticNumberLayout.startAnimation(slideInAnimation);
                    staticNumberLayout.setVisibility(View.VISIBLE);
                    return;
                }
                staticNumberLayout.startAnimation(slideOutAnimation);
                staticNumberLayout.setVisibility(View.INVISIBLE);
                staticNumberTextLayout.startAnimation(slideInAnimation);
                staticNumberTextLayout.setVisibility(View.VISIBLE);
            }
        });
        // Static type buttons pass "0", "1" or "2", which select Multi, Big or Small and
        // dropBitmaps indices 5, 6 or 7.
        multiDropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateStaticDropSelection("0", staticDropLabels[0]);
            }
        });
        bigDropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateStaticDropSelection("1", staticDropLabels[1]);
            }
        });
        smallDropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateStaticDropSelection("2", staticDropLabels[2]);
            }
        });
        // Static count buttons store "50", "30" or "15" under "staticdrop_number", the same
        // strings the falling count uses.
        manyStaticButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateStaticDropCount("50");
            }
        });
        normalStaticButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateStaticDropCount("30");
            }
        });
        fewStaticButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateStaticDropCount("15");
            }
        });
    }
}
