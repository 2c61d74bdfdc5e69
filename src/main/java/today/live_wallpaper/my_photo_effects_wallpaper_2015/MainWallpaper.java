/*
 * Starts a libGDX live wallpaper whose scene is a RippleWallpaper, configured through its static
 * fields before the listener is created. onCreate records the app files directory and the static
 * instance; createListener then loads ripple settings from the "photo_in_water_settings"
 * preferences, prepares the picture from BitmapShapes.shapedBitmap and returns the new listener.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015;

import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.util.DisplayMetrics;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;

import java.io.File;

import today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper5.RippleWallpaper;

public class MainWallpaper extends AndroidLiveWallpaperService implements SensorEventListener {


    public static MainWallpaper instance;
    public static AssetManager assetManager;
    public static String filesDirPath = "";

    public SharedPreferences mainPreferences;


    @Override
    public void onCreate() {
        // Both statics are set before super.onCreate runs.
        filesDirPath = getFilesDir().getAbsolutePath();
        File file = new File(filesDirPath);
        file.mkdirs();
        instance = this;
        super.onCreate();
        System.out.println("oncreateee");
    }
    @Override
    public ApplicationListener createListener() {
        assetManager=getAssets();
        SharedPreferences prefs = getSharedPreferences("photo_in_water_settings", MODE_PRIVATE);
        // Stored values are numeric strings plus one, e.g. the default "2" gives 3; a non-numeric
        // string makes parseInt throw NumberFormatException.
        RippleWallpaper.rippleSize = Integer.parseInt(prefs.getString("ripple_size1", "2")) + 1;
        RippleWallpaper.touchStrength = Integer.parseInt(prefs.getString("ripple_size_random", "2")) + 1;
        RippleWallpaper.idleRipples=prefs.getBoolean("rippleshaking", false);
        RippleWallpaper.randomRipples=prefs.getBoolean("randomrippleonoff", true);
        RippleWallpaper.enabled=prefs.getBoolean("checkboxPref", false);
        mainPreferences=getSharedPreferences("main_preference", MODE_PRIVATE);
        // The shape is scaled to 1024x512, mirrored left to right, then turned 90 degrees
        // counter-clockwise, giving a 512-wide, 1024-high bitmap.
        Bitmap bitmapTmp=Bitmap.createScaledBitmap(BitmapShapes.shapedBitmap, 1024, 512, true);
        Matrix matrix=new Matrix();
        matrix.postRotate(-90);
        matrix.preScale(-1, 1);
        RippleWallpaper.wallpaperBitmap = Bitmap.createBitmap(bitmapTmp, 0, 0, 1024, 512,matrix, true);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // 1 when the display is taller than wide, 0 otherwise, including square.
        RippleWallpaper.frameCount = (displayMetrics.widthPixels < displayMetrics.heightPixels) ? 1 : 0;
        return new RippleWallpaper();
    }

    @Override
    public AndroidApplicationConfiguration createConfig() {
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useGL20 = false;
        return config;
    }

    /**
     * Scroll offsets and sensor readings are ignored.
     */
    @Override
    public void offsetChange(ApplicationListener game, float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
