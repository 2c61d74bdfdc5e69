/*
 * Exercises the photo cube settings screen from its buttons through to the values it stores in
 * default shared preferences. The tests also cover single-photo and six-photo picking, including a
 * gallery driven by taps through AppStart.Screens. They cover picks that must leave earlier
 * choices untouched, the storage permission request with an interrupted prompt, and the gallery's
 * film-strip mode. Picked paths come back through onActivityResult with request code 1 for one
 * photo and 2 for several, and through the static selectedPhotoPaths.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015.PhotoCube3D;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import today.live_wallpaper.my_photo_effects_wallpaper_2015.AppStart;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.HomeScreenActivity;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.Launchapp;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.R;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper12.LoveSymbols_Wall_Settings_ActivityTest;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.custom_galry.GalleryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PotoCube_Settings_ActivityTest {
    /**
     * Opens the settings screen as if the system had launched it, with storage access already
     * granted so photo picks go straight to the picker.
     */
    private static PotoCube_Settings_Activity open() {
        HomeScreenActivity.interstitialAd = null; // opened by the system in a fresh process
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // setup() runs create, start and resume, so the views and their listeners are ready to
        // click.
        return Robolectric.buildActivity(PotoCube_Settings_Activity.class).setup().get();
    }

    @Test
    public void writesEachChoicePicksOnePhotoAndBackLeaves() throws Exception {
        PotoCube_Settings_Activity screen = open();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(screen);
        // Each choice is made in two steps: an icon opens its options, then a child or button
        // writes the value. Child 3 of the frame list stores "3", and child 5 of the star list
        // stores "5".
        screen.findViewById(R.id.frame_image).performClick();
        ((ViewGroup) screen.findViewById(R.id.frameslyout)).getChildAt(3).performClick();
        screen.findViewById(R.id.star_image).performClick();
        ((ViewGroup) screen.findViewById(R.id.starlyout)).getChildAt(5).performClick();
        screen.findViewById(R.id.cubesize_image).performClick();
        screen.findViewById(R.id.cubesize_big).performClick();
        screen.findViewById(R.id.cubespeed_image).performClick();
        screen.findViewById(R.id.cubespeed_slow).performClick();
        // The on/off icon flips touch from its default of true to a stored false.
        screen.findViewById(R.id.cubeonoff_image).performClick();
        assertEquals("3", prefs.getString("frame", null));
        assertEquals("5", prefs.getString("star", null));
        assertEquals("2", prefs.getString("cube_size", null));
        assertEquals("0", prefs.getString("cube_speed", null));
        assertEquals(false, prefs.getBoolean("touchonoff", true));

        // A single-photo pick stores 1 under "singlephotovalue" and labels the option as enabled.
        LoveSymbols_Wall_Settings_ActivityTest.pickPhoto(screen, R.id.singlephoto_text_layout);
        assertEquals(1, prefs.getInt("singlephotovalue", 0));
        assertEquals("Enabled", ((TextView) screen.findViewById(R.id.singlephoto_text_edit)).getText().toString());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void sixPhotosPickedByTouchInTheGalleryComeBackAsSixTiles() throws Exception {
        Bitmap photo = Bitmap.createBitmap(1200, 1600, Bitmap.Config.ARGB_8888); // a phone camera's size
        photo.eraseColor(0xFF22AA44);
        // Seven photos are placed in the gallery, one more than the six the cube takes.
        for (int i = 0; i < 7; i++) {
            File file = File.createTempFile("photo", ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                photo.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            AppStart.putPhoto(file);
        }
        AppStart.Screens screens = new AppStart.Screens(PotoCube_Settings_Activity.class);
        // imageView1:1 is the album's cover; the grid's seven tiles follow it.
        screens.tap("multiphoto_image,imageView1:2,imageView1:3,imageView1:4,imageView1:5,imageView1:6,imageView1:7,imageView1:8");
        assertTrue(screens.top() instanceof GalleryActivity);
        assertEquals("Maximum 6 photos can be selected.", ShadowToast.getTextOfLatestToast());
        // After tapping "image", pressing done is refused because six photos are no longer
        // selected.
        screens.tap("image,imageDone1");
        assertEquals("Please select 6 images", ShadowToast.getTextOfLatestToast());
        // Tapping the seventh tile again makes six, so done returns to the settings screen.
        screens.tap("imageView1:8,imageDone1");
        assertTrue(screens.top() instanceof PotoCube_Settings_Activity);
        assertEquals(6, PotoCube_Settings_Activity.selectedPhotoPaths.size());
        // The returned paths become six visible tiles in the multi-photo layout.
        ViewGroup tiles = screens.top().findViewById(R.id.multiphotolay);
        assertEquals(6, tiles.getChildCount());
        assertEquals(View.VISIBLE, tiles.getVisibility());
    }

    @Test
    public void aPickWithoutAFilePathAndSixPhotosWithOneUndecodableLeaveThePhotoModesAsTheyWere() throws Exception {
        PotoCube_Settings_Activity screen = open();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(screen);
        // The current multi-photo label is kept so it can be compared after the failed pick.
        String multiPhoto = ((TextView) screen.findViewById(R.id.multiphoto_text_edit)).getText().toString();
        screen.findViewById(R.id.singlephoto_text_layout).performClick();
        ShadowActivity.IntentForResult pick = LoveSymbols_Wall_Settings_ActivityTest.nextStarted(screen);
        Uri uri = Uri.parse("content://cloud.photos/7");
        // The content URI answers with a cursor that has no file path.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(uri, LoveSymbols_Wall_Settings_ActivityTest.withoutAFilePath());
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        ArrayList<String> paths = new ArrayList<>();
        Bitmap photo = Bitmap.createBitmap(40, 50, Bitmap.Config.ARGB_8888);
        // Five readable PNGs and one file of plain text make a set of six with one that cannot be
        // decoded.
        for (int i = 0; i < 6; i++) {
            File file = File.createTempFile("photo", ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                if (i < 5) photo.compress(Bitmap.CompressFormat.PNG, 100, out);
                else out.write("not an image".getBytes());
            }
            paths.add(file.getPath());
        }
        PotoCube_Settings_Activity.selectedPhotoPaths = paths;
        // Request code 2 delivers the six paths under the "multipleimages" extra, the same list
        // placed in selectedPhotoPaths.
        screen.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("multipleimages", paths));
        // Polls for up to 100 × 20 ms while the progress dialog shows, idling the main looper so
        // background decoding can post its result.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Neither pick changed anything: the single-photo value stays 0, "singlephoto" is not set
        // to false, and the multi-photo label is unchanged.
        assertEquals(0, prefs.getInt("singlephotovalue", 0));
        assertTrue(prefs.getBoolean("singlephoto", true));
        assertEquals(multiPhoto, ((TextView) screen.findViewById(R.id.multiphoto_text_edit)).getText().toString());
    }

    @Test
    public void storageIsAskedForReadingAndWritingAndAnInterruptedPromptOpensNothing() throws Exception {
        Robolectric.buildActivity(Launchapp.class).setup(); // the home screen sets up the permission checks
        // The ad is cleared again after the launch screen has run, just as open() does.
        HomeScreenActivity.interstitialAd = null;
        PotoCube_Settings_Activity screen = Robolectric.buildActivity(PotoCube_Settings_Activity.class).setup().get();
        // Storage is not granted here, so the click asks for permissions instead of opening the
        // picker.
        screen.findViewById(R.id.singlephoto_text_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(request.requestedPermissions));
        shadowOf(screen).clearNextStartedActivities(); // the system's prompts
        // Empty arrays stand for an interrupted prompt, and no picker may start.
        screen.onRequestPermissionsResult(request.requestCode, new String[0], new int[0]);
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
        // With both permissions granted, the single-photo picker starts with request code 1.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(1, shadowOf(screen).getNextStartedActivityForResult().requestCode);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theFilmStripGalleryReturnsThreePicks() throws Exception {
        Bitmap photo = Bitmap.createBitmap(40, 50, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 3; i++) {
            File file = File.createTempFile("photo", ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                photo.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            AppStart.putPhoto(file);
        }
        // The "isfilmstrip" extra opens the gallery in film-strip mode. Three taps and done are
        // accepted there, with no demand for six.
        AppStart.Screens screens = new AppStart.Screens(new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class)
                .putExtra("isfilmstrip", true));
        Activity gallery = screens.top();
        screens.tap("imageView1:2,imageView1:3,imageView1:4,imageDone1");
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        assertEquals(3, ((List<?>) shadowOf(gallery).getResultIntent().getSerializableExtra("multipleimages")).size());
    }
}
