/*
 * Shows the image held in BitmapShapes.shapedBitmap and offers two actions: setting it as the
 * system wallpaper, or opening the frame editor, possibly after an interstitial ad. The ad
 * decision reads and updates static counters and a timer owned by HomeScreenActivity. The editor
 * launch runs either at once or from the ad's close callback.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.IOException;

public class Preview_and_Set extends Activity {
    ImageView backgroundImage;
    private int action;

    int screenWidth;
    int screenHeight;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.preview_and_set);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay()
                .getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;

        backgroundImage = (ImageView) findViewById(R.id.image_background);

        backgroundImage.setImageBitmap(BitmapShapes.shapedBitmap);

        findViewById(R.id.wallpaper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getApplicationContext());
                try {
                    // The success toast appears only when setBitmap returns; an IOException is
                    // just printed and the user sees nothing.
                    myWallpaperManager.setBitmap(BitmapShapes.shapedBitmap);
                    Toast.makeText(Preview_and_Set.this, "Set Wallpaper Successfully", Toast.LENGTH_SHORT).show();

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        });

        findViewById(R.id.live_wall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must be set before the ad, because startLiveWallpaper may run later from the
                // close callback and only acts when action is 2.
                action = 2;
                showInterstitialAd();
            }
        });
    }

    private void showInterstitialAd() {

        if (HomeScreenActivity.interstitialAd != null) {
            // Replaces any listener already on the shared ad object, so closing the ad returns
            // control to this screen.
            HomeScreenActivity.interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                    // Counting the ad and restarting the timer changes the gate below. The next ad
                    // is requested now so it may be loaded by the next tap.
                    HomeScreenActivity.adCount++;
                    HomeScreenActivity.adTimer.start();
                    com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().
                            addTestDevice((Preview_and_Set.this.getString(R.string.device_id))).build();
                    HomeScreenActivity.interstitialAd.loadAd(adRequest);
                    startLiveWallpaper();
                }
            });
        }

        // Example: a first tap with the timer running and adCount 0 shows an ad. After that
        // adCount is 1, so no ad shows until timerFinished becomes true. A finished timer with
        // adCount still 0 also skips the ad.
        if ((!HomeScreenActivity.timerFinished && HomeScreenActivity.adCount == 0)
                || (HomeScreenActivity.timerFinished && HomeScreenActivity.adCount > 0)) {

            // With no ad object, or if the ad is not ready yet, control falls through and the
            // editor opens without an ad.
            if (HomeScreenActivity.interstitialAd != null && HomeScreenActivity.interstitialAd.isLoaded()) {
                HomeScreenActivity.interstitialAd.show();
                return;
            }
        }

        startLiveWallpaper();

    }

    private void startLiveWallpaper() {
        if (action == 2) {

            startActivity(new Intent(Preview_and_Set.this, EditFrameActivity_Wallpepr.class));
            Toast.makeText(Preview_and_Set.this, "Live wallpaper", Toast.LENGTH_SHORT).show();
        }

        // Runs whether or not an activity was started, applying the fade pair to this transition.
        overridePendingTransition(R.anim.fade, R.anim.fade1);

    }

}
