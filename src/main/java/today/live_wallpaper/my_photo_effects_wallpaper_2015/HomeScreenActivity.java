package today.live_wallpaper.my_photo_effects_wallpaper_2015;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

import today.live_wallpaper.my_photo_effects_wallpaper_2015.exit.ExitActivity1;

/**
 * Launcher. Holds the app-wide interstitial state that every screen's ad gate reads, and the key
 * names of the exit-ads file, then opens the home screen.
 */
public class HomeScreenActivity extends Activity {
	public static InterstitialAd interstitialAd;
	public static int adCount;
	public static boolean timerFinished;
	// Restarted after each closed ad; while it runs no further ad is shown.
	public static CountDownTimer adTimer = new CountDownTimer(30000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			timerFinished = false;
		}

		@Override
		public void onFinish() {
			timerFinished = true;
		}
	};

	// Key names of one app entry in the exit-ads file.
	public static String appNameKey = "app_name";
	public static String appIconLinkKey = "app_icon_link";
	public static String localIconPathKey = "local_icon_path";
	public static String playStoreLinkKey = "play_store_link";
	public static String versionNumberKey = "version_number";

	/** Whether the exit-ads file is there to read. */
	public static boolean getAdsLoaded() {
		return new File(Environment.getExternalStorageDirectory(), ".CreativeCurve/exitAds.txt").exists();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		interstitialAd = new InterstitialAd(this);
		interstitialAd.loadAd(new AdRequest.Builder().addTestDevice(getString(R.string.device_id)).build());
		startActivityForResult(new Intent(this, Launchapp.class), 1);
	}

	/** Back from home opens the exit screen; its close ends the app, its back arrow goes home. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			startActivityForResult(new Intent(this, ExitActivity1.class), 2);
		} else if (resultCode == RESULT_OK) {
			finish();
		} else {
			startActivityForResult(new Intent(this, Launchapp.class), 1);
		}
	}
}
