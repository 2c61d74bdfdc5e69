/*
 * Checks the photo cube renderer against a proxy GL10 that logs every call and records the
 * first-pixel colour uploaded to each texture. A run takes the renderer through surface creation,
 * a 360×640 size change and a given number of frames. The assertions then read the log to find
 * which texture was bound at each glDrawArrays, the last glScalef arguments and the renderer's
 * angleY. The tests write settings into static fields of PotoCube_Settings_Activity and into
 * default shared preferences before building each renderer. The last test starts the real
 * wallpaper service and checks that a drag turns the cube.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015.PhotoCube3D;

import android.content.Context;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import today.live_wallpaper.my_photo_effects_wallpaper_2015.GLExample;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.WallpaperStart;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.renderer.CubeRenderer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * The host has no EGL, so these tests play the GPU: a GL that records what the cube asks of it,
 * texture by texture and call by call.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CubeWallpaperRendererTest {
    /**
     * This is the Robolectric application, so preferences committed through it are the ones a
     * renderer built with it sees.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Calls made on the GL, and the colour of the first pixel each texture was given. */
    static class RecordingGL {
        /**
         * Each entry holds the method name followed by its arguments, so call[1] is the first
         * argument.
         */
        final List<Object[]> calls = new ArrayList<>();
        final Map<Integer, Integer> textureColors = new HashMap<>();
        /**
         * Texture ids start at 1, so a strip drawn before any bind looks up texture 0 and gets a
         * null colour from drawnColors.
         */
        private int nextTexture = 1, bound;
        /**
         * One handler serves every GL10 method: it updates the texture bookkeeping for three calls
         * and logs all of them.
         */
        final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class[]{GL10.class}, (proxy, method, args) -> {
            String name = method.getName();
            // glGenTextures(n, textures, offset) gets one fresh id written at the given offset.
            if (name.equals("glGenTextures")) ((int[]) args[1])[(Integer) args[2]] = nextTexture++;
            if (name.equals("glBindTexture")) bound = (Integer) args[1];
            if (name.equals("glTexImage2D")) {
                ByteBuffer pixels = (ByteBuffer) args[8];
                // glTexImage2D's ninth argument is the pixel buffer, and its bytes 0, 1 and 2 are
                // read as red, green and blue of the first pixel. For example, bytes 0x12, 0x34,
                // 0x56 become 0xFF123456. Absolute get(index) reads ignore the buffer's position.
                textureColors.put(bound, 0xFF000000 | (pixels.get(0) & 0xFF) << 16 | (pixels.get(1) & 0xFF) << 8 | (pixels.get(2) & 0xFF));
            }
            // GL methods with no parameters arrive with null args, which gives a one-slot entry
            // holding only the name.
            Object[] call = new Object[(args == null ? 0 : args.length) + 1];
            call[0] = name;
            if (args != null) System.arraycopy(args, 0, call, 1, args.length);
            calls.add(call);
            // Boolean and int queries answer false and 0. Other methods get null, which matches
            // void.
            return method.getReturnType() == boolean.class ? false : method.getReturnType() == int.class ? 0 : null;
        });

        /** The texture colour of each triangle strip drawn after frameStart, in order. */
        List<Integer> drawnColors(int from) {
            // Scans the log from index from and remembers the texture named by the latest
            // glBindTexture. Each glDrawArrays then adds that texture's recorded colour.
            List<Integer> colors = new ArrayList<>();
            int texture = 0;
            for (Object[] call : calls.subList(from, calls.size())) {
                // For glBindTexture(target, texture), the texture id is the second argument, which
                // is call[2].
                if (call[0].equals("glBindTexture")) texture = (Integer) call[2];
                if (call[0].equals("glDrawArrays")) colors.add(textureColors.get(texture));
            }
            return colors;
        }

        /**
         * Returns the most recent logged call with this name, or null if it was never made.
         */
        Object[] last(String name) {
            for (int i = calls.size() - 1; i >= 0; i--) if (calls.get(i)[0].equals(name)) return calls.get(i);
            return null;
        }
    }

    /**
     * A 64×64 bitmap filled with one colour, so its first pixel is that colour.
     */
    private static Bitmap solid(int color) {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * Follows the surface callback order: created, then sized, then frames.
     */
    private static RecordingGL run(CubeRenderer renderer, int frames) {
        RecordingGL recording = new RecordingGL();
        renderer.onSurfaceCreated(recording.gl, null);
        renderer.onSurfaceChanged(recording.gl, 360, 640);
        for (int i = 0; i < frames; i++) renderer.onDrawFrame(recording.gl);
        return recording;
    }

    @Test
    public void eachFaceShowsItsGalleryPhotoOrAllShowTheOnePhoto() {
        // Red equals blue in each colour, as the host's pixel memory order swaps them against a device's.
        int[] colors = {0xFF00FF00, 0xFFFF00FF, 0xFF808080, 0xFF202020, 0xFFFFFFFF, 0xFF40C040};
        // These statics are set before a renderer is built and run, so the cube's textures come
        // from them.
        PotoCube_Settings_Activity.singlePhotoEnabled = false;
        PotoCube_Settings_Activity.thumbnail0 = solid(colors[0]);
        PotoCube_Settings_Activity.thumbnail1 = solid(colors[1]);
        PotoCube_Settings_Activity.thumbnail2 = solid(colors[2]);
        PotoCube_Settings_Activity.thumbnail3 = solid(colors[3]);
        PotoCube_Settings_Activity.thumbnail4 = solid(colors[4]);
        PotoCube_Settings_Activity.thumbnail5 = solid(colors[5]);
        // Frame "0" adds no second draw per face, so draws 0 to 5 are the six faces in order.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("frame", "0").commit();
        RecordingGL recording = run(new CubeWallpaperRenderer(context), 1);
        List<Integer> drawn = recording.drawnColors(0);
        // Face n is expected to be the nth strip drawn and to carry thumbnail n's colour.
        for (int face = 0; face < 6; face++) assertEquals((Integer) colors[face], drawn.get(face));

        // In single-photo mode, the sixth draw is checked for the one photo's colour.
        PotoCube_Settings_Activity.singlePhotoEnabled = true;
        PotoCube_Settings_Activity.singlePhotoThumb = solid(0xFF60A060);
        recording = run(new CubeWallpaperRenderer(context), 1);
        assertEquals((Integer) 0xFF60A060, recording.drawnColors(0).get(5));

        // A CubeRenderer given a bitmap directly shows it on its first drawn face.
        recording = run(new CubeRenderer(context, solid(0xFF345634)), 1);
        assertEquals((Integer) 0xFF345634, recording.drawnColors(0).get(0));
    }

    @Test
    public void sizeSpeedFrameAndTouchFollowTheSettings() {
        // Size "2", speed "2", frame "3" and touch off are the values this first renderer is
        // expected to follow.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("cube_size", "2").putString("cube_speed", "2")
                .putString("frame", "3").putBoolean("touchonoff", false).commit();
        CubeWallpaperRenderer fast = new CubeWallpaperRenderer(context);
        RecordingGL recording = run(fast, 10);
        // Size "2" gives scale 1.0 and size "0" gives 0.6.
        assertArrayEquals(new Object[]{"glScalef", 1.0f, 1.0f, 1.0f}, recording.last("glScalef"));
        // 10 frames reaching 20 degrees means 2 degrees per frame at speed "2". At speed "0", 10
        // frames reach 5, which is 0.5 per frame.
        assertEquals(20f, fast.angleY, 0.001f);
        // Each face is drawn twice, its photo and then the frame over it.
        int frameStart = recording.calls.size();
        fast.onDrawFrame(recording.gl);
        // With a frame chosen, 6 faces × 2 = 12 draws, plus 8 more draws on each frame.
        assertEquals(12 + 8, recording.drawnColors(frameStart).size());
        fast.turn(40, 0);
        // With touch off, a 40-pixel turn moves angleY by only 2, the same as one speed step.
        assertEquals(22f, fast.angleY, 0.001f);

        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("cube_size", "0").putString("cube_speed", "0")
                .putString("frame", "0").putBoolean("touchonoff", true).commit();
        CubeWallpaperRenderer slow = new CubeWallpaperRenderer(context);
        recording = run(slow, 10);
        // With touch on, the result fits one speed step plus a quarter degree per pixel: 5 + 0.5 +
        // 40/4 = 15.5.
        assertArrayEquals(new Object[]{"glScalef", 0.6f, 0.6f, 0.6f}, recording.last("glScalef"));
        assertEquals(5f, slow.angleY, 0.001f);
        frameStart = recording.calls.size();
        slow.onDrawFrame(recording.gl);
        // Without a frame, each face is drawn once: 6 draws plus the same 8.
        assertEquals(6 + 8, recording.drawnColors(frameStart).size());
        slow.turn(40, 0);
        assertEquals(15.5f, slow.angleY, 0.001f);
    }

    @Test
    public void theWallpaperRunsItsGlThreadOnItsSurfaceAndADragTurnsTheCube() throws Exception {
        // Touch must be on, or the drag below would leave angleY unturned.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("touchonoff", true).commit();
        WallpaperStart.Running running = WallpaperStart.Running.start(GLExample.class);
        // The engine's GL thread must render into the same holder that the running wallpaper was
        // given.
        assertSame(running.holder, ((GLWallpaperService.GLEngine) running.engine).glThread.surfaceHolder);
        // The renderer is a private field of the engine, so it is read by reflection.
        Field field = running.engine.getClass().getDeclaredField("renderer");
        field.setAccessible(true);
        CubeWallpaperRenderer renderer = (CubeWallpaperRenderer) field.get(running.engine);
        float before = renderer.angleY;
        // The drag moves 80 pixels sideways at a fixed height, and 80 × 0.25 gives the 20 degrees
        // expected.
        running.drag(100, 300, 180, 300);
        assertEquals(before + 20, renderer.angleY, 0.001f);
        running.stop();
    }
}
