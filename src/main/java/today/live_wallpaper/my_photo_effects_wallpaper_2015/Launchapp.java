/*
 * A launcher screen that opens the image picker, rating, sharing and store pages, either from four
 * bouncing buttons or from a side drawer. Button taps only record a choice in selectedAction and
 * start the shared bounce animation; the chosen action runs in onAnimationEnd. Picking an image
 * may first show the interstitial ad held in HomeScreenActivity, whose static counters and timer
 * decide when an ad is due. The picked image is handed to CropImage together with the screen size,
 * which onCreate stores in the static screenWidth and screenHeight fields.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper12.Crop.CropImage;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.f.PermissionHelper;

public class Launchapp extends Activity implements Animation.AnimationListener {
	/**
	 * Static so the size measured in onCreate is still there when onActivityResult builds the crop
	 * request; both stay 0 until onCreate has run.
	 */
	public static int screenWidth,screenHeight;
	LinearLayout app1Layout, app2Layout, app3Layout;
	private ImageView rateButton, moreButton, creationButton, nameShareButton;
	/**
	 * Set by each main button's click listener before its bounce finishes: 1 picks an image, 2
	 * rates, 3 shares, 4 opens the store search. Any other value, including the initial 0, makes
	 * onAnimationEnd do nothing.
	 */
	private int selectedAction;

	/**
	 * One Animation instance shared by all four main buttons, so its single listener, this
	 * activity, cannot tell which view finished and relies on selectedAction instead.
	 */
	private Animation bounceAnimation;

	// Drawer Navigation
	private DrawerLayout drawerLayout;
	LinearLayout shareLayout, rateLayout, likeLayout, moreLayout, homeLayout;
	TextView homeText, rateText, moreText, shareText, likeText;
	ImageView homeIcon, rateIcon, moreIcon, shareIcon, likeIcon;
	RelativeLayout drawerContent;
	DisplayMetrics displayMetrics;

	private void rateApp() {
		// Opens this package's own store page through the market URI scheme; with no app that
		// handles that scheme, startActivity throws.
		Uri uri = Uri.parse("market://details?id=today.live_wallpaper.my_photo_effects_wallpaper_2015");
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(uri);
		startActivity(intent);
	}

	private void shareApp() {
		String sharelinkSubject = getString(R.string.share_title);
		String shareLinkText = getString(R.string.share_text_prefix);
		String shareContentText = getString(R.string.share_text_content);
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, sharelinkSubject);
		// The prefix and content strings are joined with no separator, so any spacing between them
		// has to be part of the resources.
		shareIntent.putExtra(Intent.EXTRA_TEXT, shareLinkText + shareContentText);
		startActivity(Intent.createChooser(shareIntent, getTitle()));
	}

	/**
	 * Either shows the shared interstitial or goes straight to pickImage, so the picker opens
	 * exactly once per tap whichever branch is taken.
	 */
	private void showAdThenPickImage() {
		if (HomeScreenActivity.interstitialAd != null) {
			// The listener is replaced on every call, so the closing of this ad always leads back
			// to this activity's picker.
			HomeScreenActivity.interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					super.onAdClosed();

					// Counting the closed ad and restarting the timer makes the next tap skip the
					// ad until the timer state in HomeScreenActivity changes; the ad is reloaded
					// so one is ready for the next round.
					HomeScreenActivity.adCount = HomeScreenActivity.adCount + 1;
					HomeScreenActivity.adTimer.start();

					AdRequest adRequest = new AdRequest.Builder()
							.addTestDevice(getString(R.string.device_id)).build();
					HomeScreenActivity.interstitialAd.loadAd(adRequest);
					pickImage();
				}
			});
		}
		// An ad is due either before any ad has been shown while the timer is still running, or
		// after at least one ad once the timer has finished. For example, a first tap with adCount
		// 0 and timerFinished false shows a loaded ad, while a tap with adCount 1 and
		// timerFinished false goes straight to the picker.
		if ((HomeScreenActivity.timerFinished == false && HomeScreenActivity.adCount == 0) || (HomeScreenActivity.timerFinished == true && HomeScreenActivity.adCount > 0)) {
			if (HomeScreenActivity.interstitialAd == null) {
				pickImage();
			} else if (HomeScreenActivity.interstitialAd.isLoaded()) {
				HomeScreenActivity.interstitialAd.show();
			} else {
				pickImage();
			}
		} else {
			pickImage();
		}
	}

	private void pickImage() {
		Intent intent = null;
		// Below API 19 the generic content picker is used; from API 19 on, the document picker
		// with CATEGORY_OPENABLE only lists files that can be opened as a stream.
		if (Build.VERSION.SDK_INT < 19) {
			intent = new Intent();
			intent.setAction(Intent.ACTION_GET_CONTENT);
		}else {
			intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
		}
		intent.setType("image/*");
		// Request code 789 must match the check in onActivityResult, or the picked image is
		// ignored.
		startActivityForResult(intent, 789);

	}

	public Intent createFacebookIntent() {

		try {
			PackageManager packageManager = getPackageManager();
			// getPackageInfo throws NameNotFoundException when the package is absent, and the
			// catch then picks the fallback URI; any other exception leads to the same fallback.
			packageManager.getPackageInfo("com.facebook.katana", 0);
			return new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.fb_installed)));
		} catch (Exception e) {

			return new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.fb_not_installed)));
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Built before the request check, but started only for a 789 result that carries data; a
		// cancelled pick normally returns null data and does nothing.
		Intent intent = new Intent(getApplicationContext(),CropImage.class);
		if (requestCode == 789 && data != null) {
			try {
				intent.setData(data.getData());
				intent.putExtra("scale",true);
				// Passing the screen pixel size as the aspect ratio makes the crop match the
				// screen shape, for example 1080 by 1920 for a 9:16 crop.
				intent.putExtra("aspectX",screenWidth);
				intent.putExtra("aspectY",screenHeight);
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Runs after the bounce finishes, so the tapped button visibly bounces before the picker,
		// store or share sheet takes over the screen.
		switch (selectedAction) {
		case 1: {
			showAdThenPickImage();
		}
			break;
		case 2: {
			rateApp();
		}
			break;
		case 3: {
			shareApp();
		}
			break;
		case 4: {
			Uri uri = Uri
					.parse("market://search?q=pub:Sample%20Studio&hl=en");
			Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(uri);
			startActivity(goToMarket);
		}
		default:
			break;
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PermissionHelper.initialize(this, getString(R.string.app_name));
		setContentView(R.layout.launch__app);
		AdView adView = (AdView) findViewById(R.id.adView);
		// The banner request also lists test devices, one of them taken from the device_id string.
		AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice(getString(R.string.device_id))
				.build();
		adView.loadAd(adRequest);
		// Check if network connection exists or not.
		ConnectivityManager cm = (ConnectivityManager) getSystemService
				(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo =
				cm.getActiveNetworkInfo();
		// The ad is still requested, but the banner is removed from the layout when there is no
		// active network or it is not connecting, so it takes no space.
		if (!(networkInfo != null && networkInfo.isConnectedOrConnecting())) {
			adView.setVisibility(View.GONE);
		}
		// Pixel size of the current display, so it reflects the orientation at creation time.
		displayMetrics = getResources().getDisplayMetrics();
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;

		// UI Bindings
		rateButton = (ImageView) findViewById(R.id.rate);
		moreButton = (ImageView) findViewById(R.id.more);
		nameShareButton = (ImageView) findViewById(R.id.name_share);
		creationButton = (ImageView) findViewById(R.id.creation);
		bounceAnimation = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.bounce);
		bounceAnimation.setAnimationListener(this);

		// DRAWER Navigation
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerContent = (RelativeLayout) findViewById(R.id.drawerll);
		final ImageView navigation = (ImageView) findViewById(R.id.navigationnn);

		navigation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				drawerLayout.openDrawer(drawerContent);
			}
		});
		homeLayout = (LinearLayout) findViewById(R.id.homel);
		rateLayout = (LinearLayout) findViewById(R.id.ratel);
		likeLayout = (LinearLayout) findViewById(R.id.likel);
		shareLayout = (LinearLayout) findViewById(R.id.sharel);
		moreLayout = (LinearLayout) findViewById(R.id.morel);
		app1Layout = (LinearLayout) findViewById(R.id.app1);
		app2Layout = (LinearLayout) findViewById(R.id.app2);
		app3Layout = (LinearLayout) findViewById(R.id.app3);

		homeIcon = (ImageView) findViewById(R.id.home_l);
		rateIcon = (ImageView) findViewById(R.id.rate_l);
		likeIcon = (ImageView) findViewById(R.id.like_l);
		shareIcon = (ImageView) findViewById(R.id.share_l);
		moreIcon = (ImageView) findViewById(R.id.more_l);

		homeText = (TextView) findViewById(R.id.homet);
		rateText = (TextView) findViewById(R.id.ratet);
		likeText = (TextView) findViewById(R.id.liket);
		shareText = (TextView) findViewById(R.id.sharet);
		moreText = (TextView) findViewById(R.id.moret);

		homeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				drawerLayout.closeDrawer(drawerContent);

			}
		});

		rateLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				drawerLayout.closeDrawer(drawerContent);
				rateApp();

			}
		});

		likeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				drawerLayout.closeDrawer(drawerContent);
				// The intent comes from createFacebookIntent, which uses the fb_installed string
				// if the app package exists and fb_not_installed otherwise.
				startActivity(createFacebookIntent());

			}
		});

		shareLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				drawerLayout.closeDrawer(drawerContent);
				shareApp();

			}
		});

		moreLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Uri uri = Uri
						.parse("market://search?q=pub:Sample%20Studio&hl=en");
				Intent goToMarket = new Intent(Intent.ACTION_VIEW)
						.setData(uri);
				startActivity(goToMarket);
				drawerLayout.closeDrawer(drawerContent);

			}
		});

		app1Layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				drawerLayout.closeDrawer(drawerContent);
				Uri uri = Uri
						.parse("market://details?id=best.birthdayphotoframe.Greetings");
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(uri);
				startActivity(intent);

			}
		});
		app2Layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				drawerLayout.closeDrawer(drawerContent);
				Uri uri = Uri
						.parse("market://details?id=cc.faceprojector.faceprojectorsimulator");
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(uri);
				startActivity(intent);

			}
		});
		app3Layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				drawerLayout.closeDrawer(drawerContent);
				Uri uri = Uri
						.parse("market://details?id=com.creativecurve_nameartcreator");
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(uri);
				startActivity(intent);
			}
		});
		// Parallel arrays: index i of each belongs to the same drawer row, so the order must match
		// across all four, and the loop length comes from the icon array.
		ImageView[] navigationImage = { homeIcon, rateIcon, likeIcon, shareIcon, moreIcon };
		TextView[] navigationText = { homeText, rateText, likeText, shareText, moreText };
		final int[] navigationIcon_srcres = { R.drawable.ic_home, R.drawable.ic_rate, R.drawable.ic_fb, R.drawable.ic_share, R.drawable.ic_more };
		// Every row uses the same text colour; getColor with a resource id is the older Resources
		// call that ignores the theme.
		final int[] navigationColor_srcres = { R.color.textcolor, R.color.textcolor, R.color.textcolor, R.color.textcolor, R.color.textcolor };

		for (int i = 0; i < navigationIcon_srcres.length; i++) {
			navigationImage[i].setImageResource(navigationIcon_srcres[i]);
			navigationText[i].setTextColor(getResources().getColor(
					navigationColor_srcres[i]));
		}
		navigation.setImageResource(R.drawable.ic_dpng);

		moreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The other three buttons' animations are cleared first so only the tapped button
				// bounces; selectedAction is assigned right after, which is still before
				// onAnimationEnd can run on the UI thread.
				creationButton.clearAnimation();
				nameShareButton.clearAnimation();
				rateButton.clearAnimation();
				moreButton.startAnimation(bounceAnimation);
				selectedAction = 4;
			}
		});

		nameShareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				creationButton.clearAnimation();
				rateButton.clearAnimation();
				moreButton.clearAnimation();
				nameShareButton.startAnimation(bounceAnimation);
				selectedAction = 3;
			}
		});

		creationButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nameShareButton.clearAnimation();
				rateButton.clearAnimation();
				moreButton.clearAnimation();
				creationButton.startAnimation(bounceAnimation);
				selectedAction = 1;
			}
		});

		rateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				creationButton.clearAnimation();
				nameShareButton.clearAnimation();
				moreButton.clearAnimation();
				rateButton.startAnimation(bounceAnimation);
				selectedAction = 2;
			}
		});
	}
}
