package today.live_wallpaper.my_photo_effects_wallpaper_2015.PhotoCube3D;

import android.Manifest;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import it.sephiroth.android.library.widget.HListView;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.AppStart;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.HomeScreenActivity;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.R;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper12.LoveSymbols_Wall_Settings_ActivityTest;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.custom_galry.GalleryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PotoCube_Settings_ActivityTest {
    private static PotoCube_Settings_Activity open() {
        HomeScreenActivity.interstitialAd = null; // opened by the system in a fresh process
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(PotoCube_Settings_Activity.class).setup().get();
    }

    @Test
    public void writesEachChoicePicksOnePhotoAndBackLeaves() throws Exception {
        PotoCube_Settings_Activity screen = open();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(screen);
        screen.findViewById(R.id.frame_image).performClick();
        ((ViewGroup) screen.findViewById(R.id.frameslyout)).getChildAt(3).performClick();
        screen.findViewById(R.id.star_image).performClick();
        ((ViewGroup) screen.findViewById(R.id.starlyout)).getChildAt(5).performClick();
        screen.findViewById(R.id.cubesize_image).performClick();
        screen.findViewById(R.id.cubesize_big).performClick();
        screen.findViewById(R.id.cubespeed_image).performClick();
        screen.findViewById(R.id.cubespeed_slow).performClick();
        screen.findViewById(R.id.cubeonoff_image).performClick();
        assertEquals("3", prefs.getString("frame", null));
        assertEquals("5", prefs.getString("star", null));
        assertEquals("2", prefs.getString("cube_size", null));
        assertEquals("0", prefs.getString("cube_speed", null));
        assertEquals(false, prefs.getBoolean("touchonoff", true));

        LoveSymbols_Wall_Settings_ActivityTest.pickPhoto(screen, R.id.singlephoto_text_layout);
        assertEquals(1, prefs.getInt("singlephotovalue", 0));
        assertEquals("Enabled", ((TextView) screen.findViewById(R.id.singlephoto_text_edit)).getText().toString());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void sixPhotosPickedInTheGalleryComeBackAsSixTiles() throws Exception {
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF22AA44);
        for (int i = 0; i < 7; i++) {
            File file = File.createTempFile("photo", ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                photo.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            AppStart.putPhoto(file);
        }
        PotoCube_Settings_Activity screen = open();
        screen.findViewById(R.id.multiphoto_image).performClick();
        ShadowActivity.IntentForResult open = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(GalleryActivity.class.getName(), open.intent.getComponent().getClassName());

        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, open.intent).setup().get();
        GridView grid = gallery.findViewById(R.id.gridGallery);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, grid.getAdapter().getCount());
        for (int i = 0; i < 7; i++) grid.performItemClick(null, i, i);
        assertEquals("Maximum 6 photos can be selected.", ShadowToast.getTextOfLatestToast());
        HListView strip = gallery.findViewById(R.id.hListView1);
        ((ViewGroup) strip.getChildAt(0)).getChildAt(0).performClick();
        gallery.findViewById(R.id.imageDone1).performClick();
        assertEquals("Please select 6 images", ShadowToast.getTextOfLatestToast());
        grid.performItemClick(null, 6, 6);
        gallery.findViewById(R.id.imageDone1).performClick();
        assertTrue(gallery.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        assertEquals(6, PotoCube_Settings_Activity.selectedPhotoPaths.size());

        shadowOf(screen).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());
        ViewGroup tiles = screen.findViewById(R.id.multiphotolay);
        for (int i = 0; i < 100 && tiles.getChildCount() < 6; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(6, tiles.getChildCount());
        assertEquals(View.VISIBLE, tiles.getVisibility());
    }
}
