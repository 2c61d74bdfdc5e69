/*
 * Builds a settings screen for a falling-particle wallpaper and writes the user's choices to the
 * default SharedPreferences under "whitchtype", "typepfrefname", "flower_number" and
 * "flower_speed". onCreate wires four collapsible choosers: a row of nine particle families, a row
 * of variants for the chosen family, and two rows of three buttons for count and speed.
 * togglePanel slides a chooser in or out against its summary row, and each opening handler first
 * closes the other three, so at most one chooser is shown. Picking an option stores it, collapses
 * the chooser and refreshes the summary text and bouncing preview image. The back press consults
 * ad state kept in static fields of HomeScreenActivity before finishing with a slide transition.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper1;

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
import today.live_wallpaper.my_photo_effects_wallpaper_2015.floatingactionbutton.FloatingActionButton;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.interpolator.DampedCosineInterpolator;

public class FlowerFalling_SettingsActivity extends Activity implements OnClickListener {

	LinearLayout fireflyTypeLayout, fireflyNumberLayout,
			fireflyNumberTextLayout, fireflySpeedLayout,
			fireflySpeedTextLayout, particleTypeLayout,
			particleTypeTextLayout, particleLayout;

	ImageView fireflyTypeImage, fireflyNumberImage, fireflySpeedImage,
			particleTypeImage, particleSelectedImage,
			fireflyNumberSelectedImage, fireflySpeedSelectedImage,
			particleTypeSelectedImage;

	TextView fireflyTypeText, fireflyNumberText, fireflySpeedText,
			particleTypeText;

	HorizontalScrollView flowerTypeScroll, fireflyTypeScroll;

	private Animation slideInAnimation, slideOutAnimation, bouncAnimation;
	private SharedPreferences.Editor prefsEditor;
	/**
	 * Index i here and index i of optionIcons describe the same count choice.
	 */
	private String[] numberLabels = { "Many", "Normal", "Few" };
	/**
	 * Index i here pairs with optionIcons entry i + numberLabels.length, i.e. entries 3 to 5.
	 */
	private String[] speedLabels = { "Fast", "Medium", "Slow" };
	/**
	 * Order must match optionFabs in onCreate: entry i is decoded into the icon for button i, and
	 * the label methods read the icons back by this same order.
	 */
	private int[] buttonIconIds = { R.drawable.ic_many, R.drawable.ic_normal,
			R.drawable.ic_few, R.drawable.ic_speed, R.drawable.ic_medium,
			R.drawable.ic_slow };

	/**
	 * Filled once in onCreate before updateNumberLabel and updateSpeedLabel first read it.
	 */
	private ArrayList<Bitmap> optionIcons;

	FloatingActionButton manyButton, normalButton, fewButton, fastButton,
			mediumButton, slowButton;

	/**
	 * Index into typeNames and typeIcons of the current family, mirrored in the "whitchtype"
	 * preference.
	 */
	private int selectedType;

	/**
	 * One scaled icon per family, in typeNames order, so a stored "whitchtype" value indexes both
	 * lists.
	 */
	private ArrayList<Bitmap> typeIcons = new ArrayList<>();
	private String[] typeNames = { "Flower", "Leaves", "Bubbles", "Balloons",
			"Dandelions", "Feather", "Love Balloons", "Snowflakes", "stars" };

	/**
	 * Scratch reference reused by every loop that creates a chooser button; each button's listener
	 * captures its own loop index rather than reading this field.
	 */
	private FloatingActionButton particleButton;
	/**
	 * Scaled icons for the buttons currently in particleLayout; rebuilt with the row so icon i
	 * always belongs to button i.
	 */
	private ArrayList<Bitmap> particleBitmaps = new ArrayList<>();
	/**
	 * Point at the current family's icon and name arrays; set by loadParticleType and null until
	 * it first runs.
	 */
	private int[] particleIconIds;
	private String[] particleNames;

	/**
	 * Each family has four names with index 0 the mixed or random choice; the string stored under
	 * "typepfrefname" is an index into the current family's array.
	 */
	private String[] flowerColorNames = { "Multicolor", "Blue", "White", "Pink" };

	private String[] leafNames = { "Random", "Leaf 1", "Leaf 2", "Leaf 3" };

	private String[] bubbleNames = { "Random", "Bubble 1", "Bubble 2",
			"Bubble 3" };

	private String[] balloonNames = { "Random", "Balloons 1", "Balloons 2",
			"Balloons 3" };

	private String[] dandelionNames = { "Random", "Dandelions 1",
			"Dandelions 2", "Dandelions 3" };

	private String[] featherNames = { "Random", "Feather 1", "Feather 2",
			"Feather 3" };

	private String[] loveBalloonNames = { "Random", "Love Balloons 1",
			"Love Balloons 2", "Love Balloons 3" };

	private String[] snowflakeNames = { "Random", "Snowflakes 1",
			"Snowflakes 2", "Snowflakes 3" };

	private String[] starNames = { "Random", "Stars 1", "Stars 2", "Stars 3" };

	/**
	 * Parallel to flowerColorNames entry for entry, as each icon array below is to its name array.
	 */
	int[] flowerIconIds = { R.drawable.ic_flowerrandom, R.drawable.sai_flower5,
			R.drawable.sai_flower1, R.drawable.sai_flower2 };

	int[] leafIconIds = { R.drawable.ic_pa_lefrand, R.drawable.ic_pa_lef1,
			R.drawable.ic_pa_lef2, R.drawable.ic_pa_lef3 };

	int[] bubbleIconIds = { R.drawable.ic_pa_bubrand, R.drawable.ic_pa_bub1,
			R.drawable.ic_pa_bub2, R.drawable.ic_pa_bub3, };

	int[] balloonIconIds = { R.drawable.ic_pa_brand, R.drawable.ic_pa_b1,
			R.drawable.ic_pa_b2, R.drawable.ic_pa_b3, };

	int[] dandelionIconIds = { R.drawable.ic_pa_dandrand,
			R.drawable.ic_pa_dand1, R.drawable.ic_pa_dand2,
			R.drawable.ic_pa_dand3, };

	int[] featherIconIds = { R.drawable.ic_pa_fetrand, R.drawable.ic_pa_fet1,
			R.drawable.ic_pa_fet2, R.drawable.ic_pa_fet3, };

	int[] loveBalloonIconIds = { R.drawable.ic_pa_lovrand,
			R.drawable.ic_pa_lov1, R.drawable.ic_pa_lov2, R.drawable.ic_pa_lov3, };

	int[] snowflakeIconIds = { R.drawable.ic_pa_snwrand, R.drawable.ic_pa_snw1,
			R.drawable.ic_pa_snw2, R.drawable.ic_pa_snw3, };

	int[] starIconIds = { R.drawable.ic_pa_satrsrand, R.drawable.ic_pa_str1,
			R.drawable.ic_pa_str2, R.drawable.ic_pa_str3, };

	private ArrayList<Bitmap> bitmapCache = new ArrayList<>();

	@Override
	public void onBackPressed() {
		// Shows the interstitial ad when one is due and loaded; the activity closes once it is dismissed
		if (HomeScreenActivity.interstitialAd != null) {
			// The listener is attached whenever an interstitial exists, even when the branch below
			// does not show it, and it replaces any earlier listener. On close it bumps adCount,
			// restarts the shared timer and requests the next ad before finishing.
			HomeScreenActivity.interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					super.onAdClosed();
					HomeScreenActivity.adCount++;
					HomeScreenActivity.adTimer.start();

					AdRequest adRequest = new AdRequest.Builder()
							.addTestDevice(getString(R.string.device_id)).build();
					HomeScreenActivity.interstitialAd.loadAd(adRequest);
					closeActivity();
				}
			});
		}
		// Trace: with adCount 0 and the timer still running, a loaded ad is shown. After one ad
		// (adCount 1) while the timer runs, neither side holds and the activity closes directly.
		// Once the timer has finished with adCount above 0, an ad can show again. With adCount 0
		// and the timer finished, it also closes with no ad.
		if ((!HomeScreenActivity.timerFinished && HomeScreenActivity.adCount == 0)
				|| (HomeScreenActivity.timerFinished && HomeScreenActivity.adCount > 0)) {
			// With no interstitial in this branch (a fresh process), the activity closes at once.
			// Shows the ad only if it has loaded; otherwise the activity closes without one.
			if (HomeScreenActivity.interstitialAd != null && HomeScreenActivity.interstitialAd.isLoaded()) {
				HomeScreenActivity.interstitialAd.show();
			} else {
				closeActivity();
			}
		} else
			closeActivity();
	}

	/**
	 * overridePendingTransition must follow finish() so the right_in/left_out pair replaces the
	 * default exit animation.
	 */
	private void closeActivity() {
		finish();
		overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	/**
	 * Saves with commit(), which writes synchronously. It then collapses the speed chooser exactly
	 * as togglePanel(8) would, bounces the preview and refreshes the label. Only onClick calls it,
	 * with "15", "30" or "50".
	 */
	private void setSpeed(String s) {
		prefsEditor.putString("flower_speed", s);
		prefsEditor.commit();
		fireflySpeedLayout.startAnimation(slideOutAnimation);
		fireflySpeedLayout.setVisibility(LinearLayout.INVISIBLE);
		fireflySpeedTextLayout.startAnimation(slideInAnimation);
		fireflySpeedTextLayout.setVisibility(LinearLayout.VISIBLE);
		fireflySpeedSelectedImage.startAnimation(bouncAnimation);
		updateSpeedLabel(s);
	}

	/**
	 * Same steps as setSpeed for the count chooser, stored under "flower_number" and collapsed as
	 * togglePanel(6) would.
	 */
	private void setNumber(String s) {
		prefsEditor.putString("flower_number", s);
		prefsEditor.commit();
		fireflyNumberLayout.startAnimation(slideOutAnimation);
		fireflyNumberLayout.setVisibility(LinearLayout.INVISIBLE);
		fireflyNumberTextLayout.startAnimation(slideInAnimation);
		fireflyNumberTextLayout.setVisibility(LinearLayout.VISIBLE);
		fireflyNumberSelectedImage.startAnimation(bouncAnimation);
		updateNumberLabel(s);
	}

	/**
	 * Each odd case opens a chooser and the next even case closes it: 1/2 the family row against
	 * its summary, 3/4 the variant row, 5/6 count, 7/8 speed. Views are only swapped between
	 * INVISIBLE and VISIBLE, never GONE, because the click handlers decide by testing for
	 * INVISIBLE. Any other value does nothing.
	 */
	void togglePanel(int i) {
		switch (i) {
		case 1:
			particleTypeTextLayout.startAnimation(slideOutAnimation);
			particleTypeTextLayout.setVisibility(LinearLayout.INVISIBLE);
			flowerTypeScroll.startAnimation(slideInAnimation);
			flowerTypeScroll.setVisibility(HorizontalScrollView.VISIBLE);
			break;
		case 2:
			flowerTypeScroll.startAnimation(slideOutAnimation);
			flowerTypeScroll.setVisibility(HorizontalScrollView.INVISIBLE);
			particleTypeTextLayout.startAnimation(slideInAnimation);
			particleTypeTextLayout.setVisibility(LinearLayout.VISIBLE);
			break;
		case 3:
			// fireflyTypeScroll is only looked up near the end of onCreate; cases 3 and 4 are
			// reached from click handlers, which run after onCreate returns.
			fireflyTypeLayout.startAnimation(slideOutAnimation);
			fireflyTypeLayout.setVisibility(LinearLayout.INVISIBLE);
			fireflyTypeScroll.startAnimation(slideInAnimation);
			fireflyTypeScroll.setVisibility(HorizontalScrollView.VISIBLE);
			break;
		case 4:
			fireflyTypeScroll.startAnimation(slideOutAnimation);
			fireflyTypeScroll.setVisibility(HorizontalScrollView.INVISIBLE);
			fireflyTypeLayout.startAnimation(slideInAnimation);
			fireflyTypeLayout.setVisibility(LinearLayout.VISIBLE);
			break;
		case 5:
			fireflyNumberTextLayout.startAnimation(slideOutAnimation);
			fireflyNumberTextLayout.setVisibility(LinearLayout.INVISIBLE);
			fireflyNumberLayout.startAnimation(slideInAnimation);
			fireflyNumberLayout.setVisibility(LinearLayout.VISIBLE);
			break;
		case 6:
			fireflyNumberLayout.startAnimation(slideOutAnimation);
			fireflyNumberLayout.setVisibility(LinearLayout.INVISIBLE);
			fireflyNumberTextLayout.startAnimation(slideInAnimation);
			fireflyNumberTextLayout.setVisibility(LinearLayout.VISIBLE);
			break;
		case 7:
			fireflySpeedTextLayout.startAnimation(slideOutAnimation);
			fireflySpeedTextLayout.setVisibility(LinearLayout.INVISIBLE);
			fireflySpeedLayout.startAnimation(slideInAnimation);
			fireflySpeedLayout.setVisibility(LinearLayout.VISIBLE);
			break;
		case 8:
			fireflySpeedLayout.startAnimation(slideOutAnimation);
			fireflySpeedLayout.setVisibility(LinearLayout.INVISIBLE);
			fireflySpeedTextLayout.startAnimation(slideInAnimation);
			fireflySpeedTextLayout.setVisibility(LinearLayout.VISIBLE);
			break;
		}
	}

	/**
	 * "50" shows Many with icon 0, "30" shows Normal with icon 1 and "15" shows Few with icon 2.
	 * Any other string, such as an unexpected stored value, also shows Normal.
	 */
	void updateNumberLabel(String s) {
		switch (s) {
		case "50":
			fireflyNumberText.setText("Current: " + numberLabels[0]);
			fireflyNumberSelectedImage.setImageBitmap(optionIcons.get(0));
			return;

		case "15":
			fireflyNumberText.setText("Current: " + numberLabels[2]);
			fireflyNumberSelectedImage.setImageBitmap(optionIcons.get(2));
			return;

		case "30":
			fireflyNumberText.setText("Current: " + numberLabels[1]);
			fireflyNumberSelectedImage.setImageBitmap(optionIcons.get(1));
			return;

		default:
			fireflyNumberText.setText("Current: " + numberLabels[1]);
			fireflyNumberSelectedImage.setImageBitmap(optionIcons.get(1));
			return;

		}
	}

	/**
	 * Selects the family by index: 0 flowers, 1 leaves, 2 bubbles, 3 balloons, 4 dandelions, 5
	 * feathers, 6 love balloons, 7 snowflakes, 8 stars. A value outside 0–8 leaves both fields as
	 * they were.
	 */
	void loadParticleType(int t) {
		switch (t) {
		case 0:
			particleNames = flowerColorNames;
			particleIconIds = flowerIconIds;
			break;
		case 1:
			particleNames = leafNames;
			particleIconIds = leafIconIds;
			break;
		case 2:
			particleNames = bubbleNames;
			particleIconIds = bubbleIconIds;
			break;
		case 3:
			particleNames = balloonNames;
			particleIconIds = balloonIconIds;
			break;
		case 4:
			particleNames = dandelionNames;
			particleIconIds = dandelionIconIds;
			break;
		case 5:
			particleNames = featherNames;
			particleIconIds = featherIconIds;
			break;
		case 6:
			particleNames = loveBalloonNames;
			particleIconIds = loveBalloonIconIds;
			break;
		case 7:
			particleNames = snowflakeNames;
			particleIconIds = snowflakeIconIds;
			break;
		case 8:
			particleNames = starNames;
			particleIconIds = starIconIds;
			break;
		}
	}

	void updateSpeedLabel(String s) {
		// speed icons follow the number icons in optionIcons
		switch (s) {
		// "15" gives Fast with icon 0 + 3 = 3, "30" gives Medium with icon 4, "50" gives Slow with
		// icon 5, and any other string gives Medium.
		case "30":
			fireflySpeedText.setText("Current: " + speedLabels[1]);
			fireflySpeedSelectedImage.setImageBitmap(optionIcons
					.get(1 + numberLabels.length));
			return;

		case "15":
			fireflySpeedText.setText("Current: " + speedLabels[0]);
			fireflySpeedSelectedImage.setImageBitmap(optionIcons
					.get(0 + numberLabels.length));
			return;

		case "50":
			fireflySpeedText.setText("Current: " + speedLabels[2]);
			fireflySpeedSelectedImage.setImageBitmap(optionIcons
					.get(2 + numberLabels.length));
			return;

		default:
			fireflySpeedText.setText("Current: " + speedLabels[1]);
			fireflySpeedSelectedImage.setImageBitmap(optionIcons
					.get(1 + numberLabels.length));
			return;

		}
	}

	/**
	 * Both keys use the strings "50", "30" and "15", but for speed, fast stores "15" and slow
	 * stores "50", the reverse of the count mapping; updateSpeedLabel reads them the same way. Ids
	 * not listed are ignored.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ic_many:
			setNumber("50");
			return;

		case R.id.ic_normal:
			setNumber("30");
			return;

		case R.id.ic_few:
			setNumber("15");
			return;

		case R.id.ic_fast:
			setSpeed("15");
			return;

		case R.id.ic_medium:
			setSpeed("30");
			return;

		case R.id.ic_slow:
			setSpeed("50");
			return;
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// requestWindowFeature has to run before setContentView, which is why it comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_flower_falling__settings);
		flowerTypeScroll = (HorizontalScrollView) findViewById(R.id.flowertype_scroll);

		AdView adView = (AdView) findViewById(R.id.adView);

		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
				.addTestDevice(getString(R.string.device_id)).build();

		// The banner is requested before connectivity is checked; with no active or connecting
		// network it is only set to GONE, so it takes no space.
		adView.loadAd(adRequest);
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

		if (activeNetwork == null || !activeNetwork.isConnectedOrConnecting()) {
			adView.setVisibility(View.GONE);
		}

		SharedPreferences sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		// One editor is shared by every handler; setNumber and setSpeed use commit(), and the
		// particle listeners use apply().
		prefsEditor = sharedPrefs.edit();
		DisplayMetrics metrics = getApplicationContext().getResources()
				.getDisplayMetrics();

		// All sizes come from this width. On a 1080 px screen, buttons are 1080/6 = 180, option
		// and variant icons 1080/11 = 98 by integer division, and family icons 1080/10 = 108.
		int screenWidth = metrics.widthPixels;
		particleLayout = (LinearLayout) findViewById(R.id.leaftype);
		fireflyTypeImage = (ImageView) findViewById(R.id.fireflytype_image);
		particleSelectedImage = (ImageView) findViewById(R.id.fireflytype_image_selected);
		fireflyTypeLayout = (LinearLayout) findViewById(R.id.firefly_type_text_layout);
		fireflyTypeText = (TextView) findViewById(R.id.firefly_type_text_edit);
		fireflyNumberLayout = (LinearLayout) findViewById(R.id.firflynumber);
		fireflyNumberImage = (ImageView) findViewById(R.id.fireflynumber_image);
		fireflyNumberSelectedImage = (ImageView) findViewById(R.id.fireflynumber_image_selected);
		fireflyNumberTextLayout = (LinearLayout) findViewById(R.id.firefly_number_text_layout);
		fireflyNumberText = (TextView) findViewById(R.id.firefly_number_text_edit);
		fireflySpeedLayout = (LinearLayout) findViewById(R.id.firflyspeed);
		fireflySpeedImage = (ImageView) findViewById(R.id.fireflyspeed_image);
		fireflySpeedSelectedImage = (ImageView) findViewById(R.id.fireflyspeed_image_selected);
		fireflySpeedTextLayout = (LinearLayout) findViewById(R.id.firefly_speed_text_layout);
		fireflySpeedText = (TextView) findViewById(R.id.firefly_speed_text_edit);
		particleTypeLayout = (LinearLayout) findViewById(R.id.whitchtype);
		particleTypeImage = (ImageView) findViewById(R.id.whitchtype_image);
		particleTypeSelectedImage = (ImageView) findViewById(R.id.whitchtype_image_selected);
		particleTypeTextLayout = (LinearLayout) findViewById(R.id.whitch_type_text_layout);
		particleTypeText = (TextView) findViewById(R.id.whitch_type_text_edit);

		// number
		manyButton = (FloatingActionButton) findViewById(R.id.ic_many);
		normalButton = (FloatingActionButton) findViewById(R.id.ic_normal);
		fewButton = (FloatingActionButton) findViewById(R.id.ic_few);
		manyButton.setButtonSize(screenWidth / 6);
		normalButton.setButtonSize(screenWidth / 6);
		fewButton.setButtonSize(screenWidth / 6);
		// speed
		fastButton = (FloatingActionButton) findViewById(R.id.ic_fast);
		mediumButton = (FloatingActionButton) findViewById(R.id.ic_medium);
		slowButton = (FloatingActionButton) findViewById(R.id.ic_slow);
		fastButton.setButtonSize(screenWidth / 6);
		mediumButton.setButtonSize(screenWidth / 6);
		slowButton.setButtonSize(screenWidth / 6);

		// Same order as buttonIconIds, so the loop below gives button i the icon decoded from
		// entry i.
		FloatingActionButton[] optionFabs = { manyButton, normalButton,
				fewButton, fastButton, mediumButton, slowButton };
		optionIcons = new ArrayList<Bitmap>();

		for (int i = 0; i < buttonIconIds.length; i++) {
			Bitmap decodeResource = BitmapFactory.decodeResource(
					getResources(), buttonIconIds[i]);
			int iconSize = screenWidth / 11;
			Bitmap createScaledBitmap = Bitmap.createScaledBitmap(
					decodeResource, iconSize, iconSize, true);
			optionIcons.add(createScaledBitmap);
			optionFabs[i].setImageBitmap(createScaledBitmap);
		}

		slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.ltr);
		slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.rtl);
		// One bounce animation instance is shared by all preview images, and all of them get the
		// damped interpolator set on the next lines.
		bouncAnimation = AnimationUtils.loadAnimation(this, R.anim.bounce);
		DampedCosineInterpolator dampedCosineInterpolator = new DampedCosineInterpolator(
				0.2D, 20D);
		bouncAnimation.setInterpolator(dampedCosineInterpolator);

		// Nine icons in typeNames order; the loop index becomes the value stored under
		// "whitchtype".
		int[] typeIconIds = { R.drawable.sai_flower1, R.drawable.ic_pa_lef1,
				R.drawable.waterbubble_1, R.drawable.ic_pa_b1,
				R.drawable.ic_pa_dand1, R.drawable.ic_pa_fet1,
				R.drawable.ic_pa_lov1, R.drawable.ic_pa_snw1,
				R.drawable.ic_pa_str1, };

		for (int i = 0; i < typeIconIds.length; i++) {
			particleButton = new FloatingActionButton(getApplicationContext());
			Bitmap decodeResource = BitmapFactory.decodeResource(
					getResources(), typeIconIds[i]);
			Bitmap createScaledBitmap = Bitmap.createScaledBitmap(
					decodeResource, screenWidth / 10, screenWidth / 10, true);
			typeIcons.add(createScaledBitmap);
			particleButton.setImageBitmap(createScaledBitmap);
			particleButton.setButtonSize(screenWidth / 6);
			// A final copy of the counter, captured by the listener that runs after the loop has
			// finished.
			final int index = i;

			particleButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					prefsEditor.putInt("whitchtype", index);
					prefsEditor.apply();

					selectedType = index;
					// Rebuilds the variant row for the new family; clearing particleBitmaps first
					// keeps icon indices aligned with the new buttons.
					loadParticleType(selectedType);
					particleLayout.removeAllViews();
					particleBitmaps.clear();
					for (int i = 0; i < particleIconIds.length; i++) {

						particleButton = new FloatingActionButton(
								getApplicationContext());
						Bitmap decodeResource = BitmapFactory.decodeResource(
								getResources(), particleIconIds[i]);
						Bitmap createScaledBitmap = Bitmap.createScaledBitmap(
								decodeResource, screenWidth / 11,
								screenWidth / 11, true);
						particleBitmaps.add(createScaledBitmap);
						particleButton.setImageBitmap(createScaledBitmap);
						particleButton.setButtonSize(screenWidth / 6);

						// This shadows the family index only inside the inner loop; after the
						// loop, index again means the family, as it does in typeNames[index]
						// below.
						final int index = i;

						particleButton.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View view) {
								prefsEditor.putString("typepfrefname",
										String.valueOf(index));
								prefsEditor.apply();
								togglePanel(4);
								fireflyTypeText.setText("Current: "
										+ particleNames[index]);
								particleSelectedImage
										.startAnimation(bouncAnimation);
								particleSelectedImage
										.setImageBitmap(particleBitmaps
												.get(index));
							}
						});

						particleLayout.addView(particleButton);
					}
					// After the row is rebuilt, the family chooser collapses and the stored
					// variant is reset to "0". This keeps the saved index pointing at the first
					// button of the new row, which the preview then shows under the "Particle Type
					// " prefix.
					togglePanel(2);
					particleTypeText.setText("Current: " + typeNames[index]);
					particleTypeSelectedImage.startAnimation(bouncAnimation);
					particleTypeSelectedImage.setImageBitmap(typeIcons
							.get(index));
					prefsEditor.putString("typepfrefname", "0");
					prefsEditor.apply();
					fireflyTypeText.setText("Particle Type "
							+ particleNames[0]);
					particleSelectedImage.setImageBitmap(particleBitmaps
							.get(0));
				}
			});

			particleTypeLayout.addView(particleButton);
		}

		// Defaults to 0 (flowers) on first run; the value indexes typeNames and typeIcons, so it
		// has to stay within 0–8.
		selectedType = sharedPrefs.getInt("whitchtype", 0);

		particleTypeText.setText("Current: " + typeNames[selectedType]);
		particleTypeSelectedImage.setImageBitmap(typeIcons.get(selectedType));
		// Tapping the family summary, or its image in the next handler, opens the family chooser
		// after closing the count, speed and variant choosers. If the chooser is already open, the
		// tap closes it.
		particleTypeTextLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				System.out.println("llllllllllllll ");
				if (flowerTypeScroll.getVisibility() == HorizontalScrollView.INVISIBLE) {

					if (fireflyNumberLayout.getVisibility() == LinearLayout.VISIBLE) {
						togglePanel(6);
					}

					if (fireflySpeedLayout.getVisibility() == LinearLayout.VISIBLE) {
						togglePanel(8);
					}

					if (fireflyTypeScroll.getVisibility() == LinearLayout.VISIBLE) {
						togglePanel(4);
					}
					togglePanel(1);
				} else
					togglePanel(2);
			}
		});

		particleTypeImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (flowerTypeScroll.getVisibility() == HorizontalScrollView.INVISIBLE) {

					if (fireflyNumberLayout.getVisibility() == LinearLayout.VISIBLE) {
						togglePanel(6);
					}

					if (fireflySpeedLayout.getVisibility() == LinearLayout.VISIBLE) {
						togglePanel(8);
					}

					if (fireflyTypeScroll.getVisibility() == LinearLayout.VISIBLE) {
						togglePanel(4);
					}
					togglePanel(1);
				} else
					togglePanel(2);
			}
		});

		// Builds the variant row for the stored family at start-up, using the same steps as the
		// family click handler.
		loadParticleType(selectedType);
		particleLayout.removeAllViews();
		for (int i = 0; i < particleIconIds.length; i++) {

			particleButton = new FloatingActionButton(getApplicationContext());
			Bitmap decodeResource = BitmapFactory.decodeResource(
					getResources(), particleIconIds[i]);
			Bitmap createScaledBitmap = Bitmap.createScaledBitmap(
					decodeResource, screenWidth / 11, screenWidth / 11, true);
			particleBitmaps.add(createScaledBitmap);
			particleButton.setImageBitmap(createScaledBitmap);
			particleButton.setButtonSize(screenWidth / 6);

			final int index = i;

			particleButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					prefsEditor.putString("typepfrefname",
							String.valueOf(index));
					prefsEditor.apply();
					togglePanel(4);
					fireflyTypeText.setText("Current: "
							+ particleNames[index]);
					particleSelectedImage.startAnimation(bouncAnimation);
					particleSelectedImage
							.setImageBitmap(particleBitmaps.get(index));
				}
			});

			particleLayout.addView(particleButton);
		}
		// The stored variant string is parsed into an index for both particleNames and
		// particleBitmaps; "0" is the default on first run.
		String fireflyType = sharedPrefs.getString("typepfrefname", "0");
		int typeChoice = Integer.parseInt(fireflyType);
		fireflyTypeText.setText("Particle Type " + particleNames[typeChoice]);
		particleSelectedImage.setImageBitmap(particleBitmaps.get(typeChoice));

		// The default "30" for both keys shows Normal and Medium before the user has chosen
		// anything.
		String fireflyNumberValue = sharedPrefs.getString("flower_number", "30");
		updateNumberLabel(fireflyNumberValue);

		String fireflySpeedValue = sharedPrefs.getString("flower_speed", "30");
		updateSpeedLabel(fireflySpeedValue);
		fireflyTypeScroll = (HorizontalScrollView) findViewById(R.id.firefly_type_click_layout);

		// The variant summary and its image open the variant chooser after closing count, speed
		// and family, or close it if it is already open.
		fireflyTypeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (fireflyTypeScroll.getVisibility() == HorizontalScrollView.INVISIBLE) {

					if (fireflyNumberLayout.getVisibility() == LinearLayout.VISIBLE) {
						togglePanel(6);
					}

					if (fireflySpeedLayout.getVisibility() == LinearLayout.VISIBLE) {
						togglePanel(8);
					}

					if (flowerTypeScroll.getVisibility() == HorizontalScrollView.VISIBLE) {
						togglePanel(2);
					}
					togglePanel(3);

				} else
					togglePanel(4);
			}
		});

		fireflyTypeImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (fireflyTypeScroll.getVisibility() == HorizontalScrollView.INVISIBLE) {

					if (fireflyNumberLayout.getVisibility() == LinearLayout.VISIBLE) {
						togglePanel(6);
					}

					if (fireflySpeedLayout.getVisibility() == LinearLayout.VISIBLE) {
						togglePanel(8);
					}

					if (flowerTypeScroll.getVisibility() == HorizontalScrollView.VISIBLE) {
						togglePanel(2);
					}
					togglePanel(3);

				} else
					togglePanel(4);
			}
		});

		// The count summary and its image open the count chooser after closing variant, speed and
		// family, or close it.
		fireflyNumberTextLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (fireflyNumberLayout.getVisibility() == LinearLayout.INVISIBLE) {

					if (fireflyTypeScroll.getVisibility() == HorizontalScrollView.VISIBLE) {
						togglePanel(4);
					}

					if (fireflySpeedLayout.getVisibility() == LinearLayout.VISIBLE) {
						togglePanel(8);
					}

					if (flowerTypeScroll.getVisibility() == HorizontalScrollView.VISIBLE) {
						togglePanel(2);
					}
					togglePanel(5);

				} else
					togglePanel(6);
			}
		});

		fireflyNumberImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (fireflyNumberLayout.getVisibility() == LinearLayout.INVISIBLE) {
					if (fireflyTypeScroll.getVisibility() == HorizontalScrollView.VISIBLE) {
						togglePanel(4);
					}

					if (fireflySpeedLayout.getVisibility() == LinearLayout.VISIBLE) {
						togglePanel(8);
					}

					if (flowerTypeScroll.getVisibility() == HorizontalScrollView.VISIBLE) {
						togglePanel(2);
					}
					togglePanel(5);

				} else
					togglePanel(6);
			}
		});

		// The speed summary and its image open the speed chooser after closing count, variant and
		// family, or close it.
		fireflySpeedTextLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (fireflySpeedLayout.getVisibility() == LinearLayout.INVISIBLE) {

					if (fireflyNumberLayout.getVisibility() == LinearLayout.VISIBLE) {
						togglePanel(6);
					}

					if (fireflyTypeScroll.getVisibility() == HorizontalScrollView.VISIBLE) {
						togglePanel(4);
					}

					if (flowerTypeScroll.getVisibility() == HorizontalScrollView.VISIBLE) {
						togglePanel(2);
					}
					togglePanel(7);

				} else
					togglePanel(8);
			}
		});

		fireflySpeedImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (fireflySpeedLayout.getVisibility() == LinearLayout.INVISIBLE) {

					if (fireflyNumberLayout.getVisibility() == LinearLayout.VISIBLE) {
						togglePanel(6);
					}

					if (fireflyTypeScroll.getVisibility() == HorizontalScrollView.VISIBLE) {
						togglePanel(4);
					}

					if (flowerTypeScroll.getVisibility() == HorizontalScrollView.VISIBLE) {
						togglePanel(2);
					}
					togglePanel(7);

				} else
					togglePanel(8);
			}
		});

		// All six option buttons share the activity's onClick, which picks the preference value by
		// view id.
		manyButton.setOnClickListener(this);
		normalButton.setOnClickListener(this);
		fewButton.setOnClickListener(this);
		fastButton.setOnClickListener(this);
		mediumButton.setOnClickListener(this);
		slowButton.setOnClickListener(this);
	}

}
