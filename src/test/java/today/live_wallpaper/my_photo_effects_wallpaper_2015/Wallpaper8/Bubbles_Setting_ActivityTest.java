/*
 * Checks that a photo picked on the preference-based bubbles settings screen reaches
 * `PhotoBubbleWallpaperService`, cut into whichever bubble or frame image is chosen by its visible
 * name. The photo goes through a content picker and the crop screen into the static
 * `selectedBitmap`. The wallpaper then draws frames whose pixels are counted by colour, requiring
 * the chosen image's colour and none of the other images' colours. A second test reaches into the
 * engine's private sprite list to check that touches push sprites away, and that a size change on
 * a fresh engine before its surface exists leaves the expected number of sprites. A third test
 * runs `WallpaperStart`'s shared checks for a deleted photo and a failed canvas lock.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper8;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.List;

import today.live_wallpaper.my_photo_effects_wallpaper_2015.PhotoBubbleWallpaperService;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.R;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.WallpaperStart;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper12.Crop.CropImage;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper12.Crop.CropImageTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static today.live_wallpaper.my_photo_effects_wallpaper_2015.WallpaperStart.colorOf;
import static today.live_wallpaper.my_photo_effects_wallpaper_2015.WallpaperStart.count;

/** The settings screen picks the photo, and the wallpaper cuts it into the chosen shapes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Bubbles_Setting_ActivityTest {
    /**
     * Solid fill colour of the picked photo, counted in the frame to show the picked photo was
     * drawn.
     */
    private static final int PHOTO = 0xFF22AA44;
    /**
     * Every bubble image `countOnly` must rule out. An image left out of this list would not fail
     * the test if it were drawn instead of the chosen one.
     */
    private static final int[] BUBBLES = {R.drawable.heart_bubble1, R.drawable.heart_bubble2, R.drawable.heart_bubble3, R.drawable.heart_bubble4,
            R.drawable.round_bubble1, R.drawable.round_bubble2, R.drawable.round_bubble3, R.drawable.round_bubble4,
            R.drawable.default_bubble1, R.drawable.default_bubble2, R.drawable.default_bubble3};
    /**
     * Every frame image, checked the same way as the bubbles.
     */
    private static final int[] FRAMES = {R.drawable.heart_frame1, R.drawable.heart_frame2, R.drawable.heart_frame3, R.drawable.heart_frame4,
            R.drawable.heartframe_d1, R.drawable.heartframe_d2, R.drawable.heartframe_d3,
            R.drawable.heartframe_dd1, R.drawable.heartframe_dd2, R.drawable.heartframe_dd3};

    /** How many pixels show the colour of the chosen image, failing if any other image shows. */
    private static int countOnly(Bitmap frame, int chosen) {
        // Fails on the first other image whose colour (as `colorOf` gives it) appears at all, then
        // returns the chosen image's pixel count. A chosen image outside both lists simply means
        // every listed image must be absent.
        for (int[] group : new int[][]{BUBBLES, FRAMES}) {
            for (int drawable : group) {
                if (drawable != chosen) assertEquals(0, count(frame, colorOf(drawable)));
            }
        }
        return count(frame, colorOf(chosen));
    }

    /** Chooses the entry of that name in the list row, as its dialog does. */
    private static void choose(Bubbles_Setting_Activity screen, String key, String entry) {
        ListPreference list = (ListPreference) screen.findPreference(key);
        list.setValueIndex(java.util.Arrays.asList(list.getEntries()).indexOf(entry));
    }

    /** Picks a solid photo through the screen's photo row and the crop screen. */
    private static void pickPhoto() throws Exception {
        // Uses its own instance of the screen, so the test's later instance sees the photo only
        // through the static `selectedBitmap` and the stored preferences.
        Bubbles_Setting_Activity screen = Robolectric.buildActivity(Bubbles_Setting_Activity.class).setup().get();
        PreferenceScreen root = screen.getPreferenceScreen();
        // Clicking position 0 of the root preference list opens the photo row. Unlike the helper
        // in the love-symbols test, the picker starts at once, without polling.
        root.onItemClick(null, null, 0, 0);
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        Bitmap photo = Bitmap.createBitmap(500, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(PHOTO);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        Uri uri = Uri.parse("content://media/picked/bubble");
        // The supplier builds a new stream on every open, so the screen can read the uri more than
        // once.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(bytes.toByteArray()));
        shadowOf(screen).receiveResult(pick.intent, Bubbles_Setting_Activity.RESULT_OK, new Intent().setData(uri));
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        // The next start must be the crop screen itself, checked by class name.
        assertEquals(CropImage.class.getName(), crop.intent.getComponent().getClassName());
        CropImageTest.save(crop.intent);
        shadowOf(screen).receiveResult(crop.intent, Bubbles_Setting_Activity.RESULT_OK, null);
        // The 500 by 400 photo is expected to end up 320 pixels wide after picking and cropping.
        assertEquals(320, Bubbles_Setting_Activity.selectedBitmap.getWidth());
    }

    @Test
    public void thePickedPhotoIsCutIntoTheBubbleOrFrameChosenByName() throws Exception {
        pickPhoto();
        Bubbles_Setting_Activity screen = Robolectric.buildActivity(Bubbles_Setting_Activity.class).setup().get();
        choose(screen, "falling_selection", "Bubbles");
        choose(screen, "bubble_selection", "Heart bubble 3");
        // A different colour for the fallback photo, so `PHOTO` pixels can only come from the
        // photo picked on the screen.
        WallpaperStart.putPhoto(0xFF3366CC);
        WallpaperStart.Running running = WallpaperStart.Running.start(PhotoBubbleWallpaperService.class);
        // A 2000 ms run gives the falling shapes time to enter the frame.
        running.run(2000);
        Bitmap frame = running.holder.frame;
        assertTrue(count(frame, PHOTO) > 0);
        assertTrue(countOnly(frame, R.drawable.heart_bubble3) > 0);

        // The choices change while the wallpaper keeps running, so after the 500 ms run the
        // running engine must draw the new frame image without a restart.
        choose(screen, "falling_selection", "Frames");
        choose(screen, "frame_selection", "D frame 2");
        running.run(500);
        assertTrue(count(frame, PHOTO) > 0);
        assertTrue(countOnly(frame, R.drawable.heartframe_d2) > 0);
        assertEquals("2", PreferenceManager.getDefaultSharedPreferences(screen).getString("falling_selection", null));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void aTouchMovesTheNearShapesAwayAndASizeChangeBeforeTheSurfaceIsSafe() throws Exception {
        WallpaperStart.putPhoto(0xFF3366CC);
        WallpaperStart.Running running = WallpaperStart.Running.start(PhotoBubbleWallpaperService.class);
        running.run(1000);
        // The engine keeps its sprites in a private field named "bubbles", read here by
        // reflection. Renaming that field breaks this test.
        Field field = running.engine.getClass().getDeclaredField("bubbles");
        field.setAccessible(true);
        FlyingSprite near = ((List<FlyingSprite>) field.get(running.engine)).get(0);
        float startX = near.getPosX(), startY = near.getPosY();
        // The touch lands 10 pixels down and right of the first sprite's centre. With no run in
        // between, the assertion needs the touch itself to move that sprite more than 20 pixels up
        // and to the left.
        running.touch(near.getPosX() + near.getBitmap().getWidth() / 2f + 10, near.getPosY() + near.getBitmap().getHeight() / 2f + 10);
        assertTrue(near.getPosX() < startX - 20 && near.getPosY() < startY - 20);

        // A second service and engine are created, and `onCreate` gets the holder without any
        // surface-created callback. This lets the size change below arrive before the surface
        // exists.
        PhotoBubbleWallpaperService service = Robolectric.setupService(PhotoBubbleWallpaperService.class);
        android.service.wallpaper.WallpaperService.Engine engine = service.onCreateEngine();
        engine.onCreate(running.holder);
        PreferenceManager.getDefaultSharedPreferences(service).edit().putString("heart_size", "2").commit();
        // After the size preference is set to "2", the new engine's sprite list is expected to
        // hold 22 sprites.
        assertEquals(22, ((List<FlyingSprite>) field.get(engine)).size());
    }

    @Test
    public void aDeletedPhotoGivesTheDefaultFrameAndAFailedLockStopsNothing() throws Exception {
        WallpaperStart.assertRunsOnADeletedPhotoAndAFailedLock(PhotoBubbleWallpaperService.class);
    }
}
