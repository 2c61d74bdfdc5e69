package today.live_wallpaper.my_photo_effects_wallpaper_2015;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.android.internal.view.BaseSurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's wallpaper start: plays the system's part for one wallpaper service, named by
 * -Dservice (a class of the app's root package), on a 360x640 surface drawn into a Bitmap. It
 * first stores the preferences of -Dprefs ("key=text;key:int=1;key:bool=true") and, with
 * -Dphoto=FILE, that image as the editor's photo ("bgimage" Base64, "bgvalue" 1). With -Dtaps
 * or -Dpick it then opens the wallpaper's own settings screen in the same process, taps through
 * it and answers its picker as {@link AppStart} does, and presses Back. It runs -Dseconds of
 * frames (3), sends a touch at -Dtouch=X,Y and runs one more second if asked, and writes the last
 * frame to target/screenshots/wallpaper.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class WallpaperStart {
    @Test
    public void start() throws Exception {
        String service = System.getProperty("service", "FallingFlowerService");
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        if (System.getProperty("photo") != null) {
            putPhoto(BitmapFactory.decodeFile(System.getProperty("photo")));
        }
        for (String pair : System.getProperty("prefs", "").split(";")) {
            if (pair.contains("=")) {
                String key = pair.substring(0, pair.indexOf('=')), value = pair.substring(pair.indexOf('=') + 1);
                if (key.endsWith(":int")) editor.putInt(key.substring(0, key.length() - 4), Integer.parseInt(value));
                else if (key.endsWith(":bool")) editor.putBoolean(key.substring(0, key.length() - 5), Boolean.parseBoolean(value));
                else editor.putString(key, value);
            }
        }
        editor.commit();
        Class<? extends WallpaperService> type = Class.forName(getClass().getPackage().getName() + "." + service).asSubclass(WallpaperService.class);
        if (System.getProperty("taps") != null || System.getProperty("pick") != null) {
            AppStart.Screens settings = new AppStart.Screens(settingsOf(type));
            settings.tap(System.getProperty("taps", ""));
            if (settings.top() != null) settings.back();
        }
        Running running = Running.start(type);
        running.run(1000L * Integer.getInteger("seconds", 3));
        if (System.getProperty("touch") != null) {
            String[] xy = System.getProperty("touch").split(",");
            running.touch(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
            running.run(1000);
        }
        File out = new File("target/screenshots/wallpaper.png");
        running.save(out);
        System.out.println(service + " drew " + running.holder.frames + " frames; last frame " + out.getAbsolutePath());
    }

    /** The settings screen that the wallpaper's res/xml names, read as the system reads it. */
    static Class<? extends Activity> settingsOf(Class<? extends WallpaperService> type) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = app.getPackageManager().getServiceInfo(new ComponentName(app, type), PackageManager.GET_META_DATA);
        return Class.forName(new WallpaperInfo(app, info).getSettingsActivity()).asSubclass(Activity.class);
    }

    /** Stores a photo the way the editor's save does; the crop screen's copy is BitmapShapes'. */
    public static void putPhoto(Bitmap photo) {
        BitmapShapes.shapedBitmap = photo;
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("bgimage", new BitmapLoader().encodeBitmap(photo)).putInt("bgvalue", 1).commit();
    }

    /**
     * Starts the wallpaper on a chosen photo file that has since been deleted, checks that it
     * shows the default frame, then that a surface not ready for one frame does not stop it.
     */
    public static void assertRunsOnADeletedPhotoAndAFailedLock(Class<? extends WallpaperService> type) throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("bgimage", "/sdcard/deleted.png").putInt("bgvalue", 2).commit();
        Running running = Running.start(type);
        running.run(500);
        org.junit.Assert.assertTrue(count(running.holder.frame, colorOf(R.drawable.default_frame)) > 0);
        running.holder.failedLocks = 1;
        int frames = running.framesIn(500);
        org.junit.Assert.assertTrue(frames + " frames", frames > 1);
    }

    /** A solid photo of one colour, stored the way the editor's save does. */
    public static int putPhoto(int color) {
        Bitmap photo = Bitmap.createBitmap(300, 500, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        putPhoto(photo);
        return color;
    }

    /** The colour a placeholder drawable is drawn in: its commonest opaque colour. */
    public static int colorOf(int drawable) {
        Bitmap bitmap = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable);
        java.util.HashMap<Integer, Integer> counts = new java.util.HashMap<>();
        int best = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int pixel = bitmap.getPixel(x, y);
                if ((pixel >>> 24) == 0xFF) {
                    counts.merge(pixel, 1, Integer::sum);
                    if (counts.get(pixel) > counts.getOrDefault(best, 0)) best = pixel;
                }
            }
        }
        return best;
    }

    /** How many pixels of the bitmap have this colour, give or take what JPEG changes. */
    public static int count(Bitmap bitmap, int color) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        int n = 0;
        for (int pixel : pixels) {
            if (near(pixel, color)) n++;
        }
        return n;
    }

    private static boolean near(int pixel, int color) {
        return (pixel >>> 24) == (color >>> 24) && Math.abs(((pixel >> 16) & 0xFF) - ((color >> 16) & 0xFF)) <= 4
                && Math.abs(((pixel >> 8) & 0xFF) - ((color >> 8) & 0xFF)) <= 4 && Math.abs((pixel & 0xFF) - (color & 0xFF)) <= 4;
    }

    /** How many pixels differ from the photo colour and are not a blend of it with this colour. */
    public static int notBlendsOf(Bitmap bitmap, int photo, int color) {
        int n = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (!near(bitmap.getPixel(x, y), photo) && Double.isNaN(along(bitmap.getPixel(x, y), photo, color))) n++;
            }
        }
        return n;
    }

    /** How many pixels are a blend of the photo colour with at least 8% of this colour. */
    public static int blendsOf(Bitmap bitmap, int photo, int color) {
        int n = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (along(bitmap.getPixel(x, y), photo, color) > 0.08) n++;
            }
        }
        return n;
    }

    /** How far the pixel lies from the photo colour towards this colour, or NaN if off that line. */
    private static double along(int pixel, int photo, int color) {
        double t = 0, d = 0;
        for (int shift = 0; shift <= 16; shift += 8) {
            int p = (photo >> shift) & 0xFF, c = (color >> shift) & 0xFF;
            if (Math.abs(c - p) > Math.abs(d)) {
                d = c - p;
                t = (((pixel >> shift) & 0xFF) - p) / d;
            }
        }
        for (int shift = 0; shift <= 16; shift += 8) {
            int p = (photo >> shift) & 0xFF, c = (color >> shift) & 0xFF;
            if (Math.abs(p + t * (c - p) - ((pixel >> shift) & 0xFF)) > 8) return Double.NaN;
        }
        return t;
    }

    /** A wallpaper engine running on a surface that draws into {@link Holder#frame}. */
    public static class Running {
        public final WallpaperService service;
        public final WallpaperService.Engine engine;
        public final Holder holder;

        private Running(WallpaperService service, WallpaperService.Engine engine, Holder holder) {
            this.service = service;
            this.engine = engine;
            this.holder = holder;
        }

        public static Running start(Class<? extends WallpaperService> type) throws Exception {
            return start(type, 360, 640);
        }

        public static Running start(Class<? extends WallpaperService> type, int width, int height) throws Exception {
            WallpaperService service = Robolectric.setupService(type);
            WallpaperService.Engine engine = service.onCreateEngine();
            Holder holder = new Holder(width, height);
            Field field = WallpaperService.Engine.class.getDeclaredField("mSurfaceHolder");
            field.setAccessible(true);
            field.set(engine, holder);
            engine.onCreate(holder);
            engine.onSurfaceCreated(holder);
            engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, width, height);
            engine.onVisibilityChanged(true);
            return new Running(service, engine, holder);
        }

        /** Lets the engine's handlers run for the given time. */
        public void run(long millis) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        }

        /** Lets the engine run for the given time and gives the frames it posted meanwhile. */
        public int framesIn(long millis) {
            int before = holder.frames;
            run(millis);
            return holder.frames - before;
        }

        /** A finger put down and lifted at one spot. */
        public void touch(float x, float y) {
            drag(x, y, x, y);
        }

        /** A finger put down, moved if the ends differ, and lifted. */
        public void drag(float fromX, float fromY, float toX, float toY) {
            long now = SystemClock.uptimeMillis();
            send(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
            run(100);
            if (fromX != toX || fromY != toY) send(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, toX, toY, 0));
            send(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, toY, 0));
        }

        /** Hands the engine a touch as the system does: only if it asked for touches. */
        private void send(MotionEvent event) {
            try {
                Field flags = WallpaperService.Engine.class.getDeclaredField("mWindowFlags");
                flags.setAccessible(true);
                if ((flags.getInt(engine) & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0) engine.onTouchEvent(event);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }

        public void stop() {
            engine.onVisibilityChanged(false);
            engine.onSurfaceDestroyed(holder);
            engine.onDestroy();
            service.onDestroy();
        }

        public void save(File out) throws Exception {
            out.getParentFile().mkdirs();
            try (FileOutputStream stream = new FileOutputStream(out)) {
                holder.frame.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
        }
    }

    /**
     * The system's surface: each locked canvas draws into one Bitmap; frames counts the posts.
     * While failedLocks is above 0 a lock gives null, as on a surface that is not ready, and, as
     * the system's surface does, posting a canvas that no lock gave throws.
     */
    public static class Holder extends BaseSurfaceHolder {
        public final Bitmap frame;
        public int frames;
        public int failedLocks;

        Holder(int width, int height) {
            frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            setSurfaceFrameSize(width, height);
        }

        @Override
        public Canvas lockCanvas() {
            if (failedLocks > 0) {
                failedLocks--;
                return null;
            }
            return new Canvas(frame);
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            return lockCanvas();
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            if (canvas == null) throw new IllegalArgumentException("canvas object must be the same instance that was previously returned by lockCanvas");
            frames++;
        }

        @Override
        public void onUpdateSurface() {
        }

        @Override
        public void onRelayoutContainer() {
        }

        @Override
        public boolean onAllowLockCanvas() {
            return true;
        }

        @Override
        public boolean isCreating() {
            return false;
        }

        @Override
        public void setKeepScreenOn(boolean screenOn) {
        }
    }
}
