/*
 * Turns the photo-cube settings into the drawing state of CubeRenderer. reload reads the shared
 * preferences and the photos PotoCube_Settings_Activity holds in static fields, picks six face
 * bitmaps, a frame, a star, a size and a speed, and ends by calling texturesChanged. The
 * constructor runs reload once, so these fields are set before the engine uses the renderer.
 * GLExample's engine calls reload again each time the wallpaper becomes visible and calls turn on
 * each finger move. turn only changes the two inherited angles.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015.PhotoCube3D;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;

import today.live_wallpaper.my_photo_effects_wallpaper_2015.R;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.renderer.CubeRenderer;

/**
 * The cube wallpaper's renderer: the cube drawn as PotoCube_Settings_Activity sets it up, with its
 * one photo or its six gallery photos, frame, star, size, speed and touch choice.
 */
public class CubeWallpaperRenderer extends CubeRenderer implements GLSurfaceView2.Renderer {
    /**
     * Indexed by the "cube_size" preference: "0" gives 0.6, "1" gives 0.8 and "2" gives 1.0.
     */
    private static final float[] SIZES = {0.6f, 0.8f, 1.0f};
    /**
     * Indexed by "cube_speed": "0" gives 0.5, "1" gives 1 and "2" gives 2.
     */
    private static final float[] SPEEDS = {0.5f, 1f, 2f};
    /**
     * Frame choice n from 1 to 15 selects FRAMES[n - 1]. Choice 0 means no frame, so the array has
     * no entry for it.
     */
    private static final int[] FRAMES = {R.drawable.cube_frame1, R.drawable.cube_frame2, R.drawable.cube_frame3,
            R.drawable.cube_frame4, R.drawable.cube_frame5, R.drawable.cube_frame6, R.drawable.cube_frame7, R.drawable.cube_frame8,
            R.drawable.cube_frame9, R.drawable.cube_frame10, R.drawable.cube_frame11, R.drawable.cube_frame12, R.drawable.cube_frame13,
            R.drawable.cube_frame14, R.drawable.cube_frame15};
    /**
     * Indexed directly by the "star" preference, so "0" is gstar1 and the values run from 0 to 16.
     */
    private static final int[] STARS = {R.drawable.gstar1, R.drawable.gstar2, R.drawable.gstar3, R.drawable.gstar4, R.drawable.gstar5,
            R.drawable.gstar6, R.drawable.gstar7, R.drawable.gstar8, R.drawable.gstar9, R.drawable.gstar10, R.drawable.gstar11,
            R.drawable.gstar12, R.drawable.gstar13, R.drawable.gstar14, R.drawable.gstar15, R.drawable.gstar16, R.drawable.gstar17};
    /**
     * Read by turn and set from "touchonoff" on every reload; it is true when the key is absent.
     */
    public boolean touchEnabled;

    public CubeWallpaperRenderer(Context context) {
        super(context, null);
        // Runs here so the faces and settings are filled in before the first frame.
        reload();
    }

    /** Reads the settings again: photos, frame ("0" none), star, size, speed and touch. */
    public void reload() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Used for every face whose chosen photo is null.
        Bitmap fallback = BitmapFactory.decodeResource(context.getResources(), R.drawable.defaltpic);
        Bitmap[] six = {PotoCube_Settings_Activity.thumbnail0, PotoCube_Settings_Activity.thumbnail1, PotoCube_Settings_Activity.thumbnail2,
                PotoCube_Settings_Activity.thumbnail3, PotoCube_Settings_Activity.thumbnail4, PotoCube_Settings_Activity.thumbnail5};
        Bitmap single = PotoCube_Settings_Activity.singlePhotoThumb;
        // The thumbnail held in memory wins. The file path saved under "singlephotoimage" is
        // decoded only when no thumbnail is held.
        if (single == null && prefs.getString("singlephotoimage", null) != null) {
            single = BitmapFactory.decodeFile(prefs.getString("singlephotoimage", null));
        }
        for (int i = 0; i < 6; i++) {
            // In single-photo mode all six faces show the same bitmap. Otherwise face i takes
            // thumbnail i, so if only thumbnail3 is missing, that one face shows the default
            // picture.
            Bitmap photo = PotoCube_Settings_Activity.singlePhotoEnabled ? single : six[i];
            faces[i] = photo != null ? photo : fallback;
        }
        // The choice is stored as a string: "4" gives cube_frame4 through FRAMES[3], and "0" or a
        // missing key leaves frame null.
        int frameChoice = Integer.parseInt(prefs.getString("frame", "0"));
        frame = frameChoice > 0 ? BitmapFactory.decodeResource(context.getResources(), FRAMES[frameChoice - 1]) : null;
        star = BitmapFactory.decodeResource(context.getResources(), STARS[Integer.parseInt(prefs.getString("star", "0"))]);
        size = SIZES[Integer.parseInt(prefs.getString("cube_size", "0"))];
        speed = SPEEDS[Integer.parseInt(prefs.getString("cube_speed", "0"))];
        touchEnabled = prefs.getBoolean("touchonoff", true);
        // Called only after every field above has been set.
        texturesChanged();
    }

    /** A finger drag turns the cube, when touch is on. */
    public void turn(float dx, float dy) {
        // With touch off, drags are ignored and the angles stay as they were.
        if (!touchEnabled) return;
        // Horizontal motion changes angleY and vertical motion changes angleX, each by a quarter
        // of the pixel distance; a 40-pixel drag to the right adds 10 to angleY.
        angleY += dx / 4;
        angleX += dy / 4;
    }
}
