/*
 * Drives the love-symbols settings screen under Robolectric the way a user would, then starts the
 * wallpaper service and counts pixels in the frame it draws. Each tap writes a choice into the
 * default shared preferences, and the wallpaper reads those preferences when it starts. Picking a
 * photo takes a chain of screens: tapping the photo row starts a picker, a faked content-resolver
 * cursor turns the returned uri into a file path, the screen then starts a crop screen, and
 * `CropImageTest.save` runs before that result comes back. The public static helpers are reused by
 * other test classes. The second test covers a provider whose cursor has no file-path column.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper12;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import today.live_wallpaper.my_photo_effects_wallpaper_2015.HomeScreenActivity;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.LoveSymbolsService;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.R;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.WallpaperStart;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper12.Crop.CropImageTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static today.live_wallpaper.my_photo_effects_wallpaper_2015.WallpaperStart.colorOf;
import static today.live_wallpaper.my_photo_effects_wallpaper_2015.WallpaperStart.count;

/** The settings screen picks photo 1, a star and a red border; the wallpaper then shows them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoveSymbols_Wall_Settings_ActivityTest {
    /**
     * Solid fill colour of the picked photo. The first test counts pixels of exactly this colour
     * to show the picked photo, rather than the photo given to `WallpaperStart.putPhoto`, was
     * drawn.
     */
    private static final int PHOTO = 0xFF22AA44;

    /** Waits for the screen's background work to start the next screen. */
    public static ShadowActivity.IntentForResult nextStarted(Activity activity) throws InterruptedException {
        // Polls up to 100 times with a 50 ms sleep between tries, so it waits about 5 seconds
        // before failing. The screen starts its next activity from background work, so no single
        // check is enough.
        for (int i = 0; i < 100; i++) {
            // Runs the tasks queued on the main looper, so a start posted back from the background
            // shows up before the check below.
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
            if (next != null) return next;
            Thread.sleep(50);
        }
        // Fails the test rather than returning null, so callers can use `.intent` at once.
        throw new AssertionError("nothing started");
    }

    /** Picks a solid photo of PHOTO through the given photo row, the picker and the crop screen. */
    public static void pickPhoto(Activity screen, int photoRow) throws Exception {
        // Tapping the row is expected to start a picker for result, which `nextStarted` waits for.
        screen.findViewById(photoRow).performClick();
        ShadowActivity.IntentForResult pick = nextStarted(screen);
        // The photo is written as a real PNG in the cache directory, because the cursor below
        // hands the screen this file's path rather than a stream.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        Bitmap photo = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        photo.eraseColor(PHOTO);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The uri is only a key. The shadow resolver answers queries for it with the cursor below,
        // so its authority and id carry no meaning.
        Uri uri = Uri.parse("content://picked.photos/7");
        // The cursor acts as a one-row result: `moveToFirst` succeeds, only the `MediaStore` DATA
        // column has an index (0), and `getString` returns the file path for any column asked.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(uri, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndex(String column) {
                return MediaStore.Images.Media.DATA.equals(column) ? 0 : -1;
            }

            @Override
            public String getString(int column) {
                return file.getPath();
            }

            // An empty `close` lets the screen close the cursor after reading without hitting the
            // base class.
            @Override
            public void close() {
            }
        });
        // Delivers the picker's answer with the uri as the result data, as the system picker
        // would.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        // After reading the path, the screen is expected to start a crop screen, again from
        // background work.
        ShadowActivity.IntentForResult crop = nextStarted(screen);
        CropImageTest.save(crop.intent);
        // The crop result carries no data intent, so the screen has to rely on whatever
        // `save(crop.intent)` produced.
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, null);
    }

    /** A provider's cursor for a picked photo that has no file path column. */
    public static BaseCursor withoutAFilePath() {
        // Every column lookup, the file-path column included, returns -1. The screen therefore
        // cannot get a path from this cursor, and `getString` is never reached.
        return new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndex(String column) {
                return -1;
            }

            @Override
            public void close() {
            }
        };
    }

    @Test
    public void photoOneCutToAStarWithARedBorderReachesTheWallpaper() throws Exception {
        HomeScreenActivity.interstitialAd = null; // opened by the system in a fresh process
        LoveSymbols_Wall_Settings_Activity screen = Robolectric.buildActivity(LoveSymbols_Wall_Settings_Activity.class).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(screen);
        // Row `photo1_image` maps to the "i1" flag checked below. `img_path` must be set once the
        // crop result is handled.
        pickPhoto(screen, R.id.photo1_image);
        assertTrue(prefs.getBoolean("i1", false));
        assertNotNull(prefs.getString("img_path", null));

        screen.findViewById(R.id.lovesymbolsonoff_image).performClick();
        assertFalse(prefs.getBoolean("love", true));
        // The first tap opens the shapes panel; the panel's child at index 4 is stored as the
        // string "4".
        screen.findViewById(R.id.shapes_image).performClick();
        ((ViewGroup) screen.findViewById(R.id.shapeslyout)).getChildAt(4).performClick();
        assertEquals("4", prefs.getString("shapes", null));
        screen.findViewById(R.id.qunatity_image).performClick();
        // The "few" choice is stored as "0".
        screen.findViewById(R.id.qunatity_few).performClick();
        assertEquals("0", prefs.getString("quantity", null));
        screen.findViewById(R.id.bordercolor1_image).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ViewGroup swatches = (ViewGroup) picker.findViewById(android.R.id.content);
        ((ViewGroup) swatches.getChildAt(0)).getChildAt(3).performClick();
        assertEquals(Color.RED, prefs.getInt("color", 0));
        screen.onBackPressed();
        assertTrue(screen.isFinishing());

        // A different colour from `PHOTO` is given to `putPhoto`, so pixels of `PHOTO` in the
        // frame can only come from the photo picked on the screen.
        WallpaperStart.putPhoto(0xFF3366CC);
        WallpaperStart.Running running = WallpaperStart.Running.start(LoveSymbolsService.class);
        // Runs the wallpaper for 500 ms so at least one frame with the saved choices is drawn.
        running.run(500);
        Bitmap frame = running.holder.frame;
        assertTrue(count(frame, PHOTO) > 0);
        assertTrue(count(frame, Color.RED) > 0);
        // With love symbols switched off, no pixel may carry the colour `colorOf` gives for
        // `love_1`.
        assertEquals(0, count(frame, colorOf(R.drawable.love_1)));
    }

    @Test
    public void aPhotoFromAProviderWithoutAFilePathIsLeftAside() throws Exception {
        HomeScreenActivity.interstitialAd = null;
        LoveSymbols_Wall_Settings_Activity screen = Robolectric.buildActivity(LoveSymbols_Wall_Settings_Activity.class).setup().get();
        screen.findViewById(R.id.photo1_image).performClick();
        ShadowActivity.IntentForResult pick = nextStarted(screen);
        // A different authority from `pickPhoto`'s uri, so only the cursor without a path column
        // answers for it.
        Uri uri = Uri.parse("content://cloud.photos/7");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(uri, withoutAFilePath());
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        // Nothing is expected to start, so there is nothing to poll for. A fixed wait followed by
        // draining the looper gives the background work time to finish.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
        assertNull(PreferenceManager.getDefaultSharedPreferences(screen).getString("img_path", null));
    }
}
