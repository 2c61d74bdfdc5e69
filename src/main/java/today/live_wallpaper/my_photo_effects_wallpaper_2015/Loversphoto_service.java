/*
 * Runs an animated Android live wallpaper in which a pair of photo pendulums swing over a
 * background image, while falling heart sprites and emitted symbol particles move around them. The
 * service creates one HeartEngine that holds all drawing state. Its onCreate reads the shared
 * preferences and loads the bitmaps, and onSurfaceCreated measures the canvas and sends the first
 * handler message. drawFrame then redraws everything and queues the next message, so one
 * self-rescheduling message chain drives the whole animation. Preference changes and touches
 * change engine fields between frames, and destroying the surface or the engine removes the
 * pending message, which stops the chain.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015;

import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.os.Message;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.util.Base64;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.Random;

import today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper13.ColorParticle;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper13.FallingLeaf;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper13.LovePendulamSettingsActivity;

public class Loversphoto_service extends WallpaperService {

    /**
     * Canvas size shared through static fields: written in onSurfaceCreated, then read when hearts
     * and particles are built from their spawn coordinates.
     */
    static int screenWidth;
    static int screenHeight;
    int swingDelay;
    int startY;
    int endY;
    /**
     * Holds the most recently created engine; onDestroy clears it.
     */
    private HeartEngine engine;
    private String bgImagePath;
    /**
     * Bitmap drawn at the origin on every frame, chosen by bgType and scaled to the screen size at
     * the end of onSurfaceCreated.
     */
    private Bitmap background;
    /**
     * Source of the background: 0 is the bundled frame resource, 1 a Base64 string stored under
     * "bgimage", 2 a file path stored under the same key.
     */
    private int bgType;
    private SharedPreferences prefs;
    private boolean backgroundDirty;
    /**
     * Shared by drawBackground, so the background is not drawn with a new Paint allocated on every
     * frame.
     */
    private Paint paint = new Paint();

    /**
     * Fills with the gray color first, so any area the bitmap does not cover still shows a solid
     * color rather than the white fill that came before it.
     */
    private void drawBackground(Canvas c) {


        c.drawColor(getResources().getColor(R.color.gray1));

        c.drawBitmap(background, 0, 0, paint);

    }

    /**
     * Turns a Base64 string stored in preferences into a Bitmap. Invalid Base64 throws inside the
     * try and yields null, and bytes that are not an image make decodeByteArray return null, so
     * callers get null in both cases.
     */
    public Bitmap decodeBase64Image(String encodedImage) {

        try {
            byte[] decodedString = Base64.decode(encodedImage, Base64.DEFAULT);

            return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        } catch (Exception e) {

            e.getMessage();

            return null;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public Engine onCreateEngine() {
        this.engine = new HeartEngine();
        return engine;
    }

    @Override
    public void onDestroy() {

        engine = null;
        super.onDestroy();
    }

    /**
     * A single engine that draws frames, listens for preference changes and receives gestures
     * through its GestureDetector.
     */
    private class HeartEngine extends Engine implements
            SharedPreferences.OnSharedPreferenceChangeListener,
            Preference.OnPreferenceClickListener, GestureDetector.OnGestureListener {
        /**
         * Falling heart sprites, built in onSurfaceChanged and resized when "heart_count" changes.
         * drawFrame only walks the first min(heartCount, size) entries.
         */
        private ArrayList<FallingLeaf> hearts;
        /**
         * Symbol particles: four are added on each frame while the swing is near its middle, and
         * each is drawn and then updated on every frame.
         */
        private ArrayList<ColorParticle> symbolParticles;
        private Bitmap heartBlue;
        private Bitmap heartRed;
        private Bitmap heartGreen;
        private Bitmap heartViolet;
        private Bitmap symbolBitmap;
        private Bitmap leftPendulum;
        private Bitmap rightPendulum;
        /**
         * Swing state in degrees. angle starts at 10 and moves by swingStep once per frame.
         * swingStep flips to -1 after angle passes 30 and back to +1 at -30, so angle stays within
         * -30 to 31.
         */
        float swingStep = 1.0f;
        float angle = 10;
        private Bitmap cachedBitmap;
        private Paint bitmapPaint;
        private Paint linePaint;
        /**
         * Last touch-down position, passed to hearts that report they are finished. Both start at
         * -1 until onDown records a real position.
         */
        private float touchX;
        private float touchY;
        private GestureDetector gestureDetector;
        String pendulumSelection;
        String heartSelection;
        String heartSymbolSelection;
        int heartCount;
        String heartSize;
        /**
         * Delay in milliseconds between frames, used as the delay for sendEmptyMessageDelayed.
         */
        int heartSpeed;
        Random random;
        float wallpaperOffsetX;

        HeartEngine() {
            super();
        }

        /**
         * Message what 0 is the only message used, and each one draws a single frame. drawFrame
         * queues the next message itself, so only one message is normally pending at a time.
         */
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    try {
                        drawFrame();
                    } catch (NullPointerException e) {

                        drawFrame();
                    }
                }
            }
        };

        /**
         * Draws in back-to-front order: white fill, background, hearts, particles, then the two
         * pendulums, so each later layer covers the earlier ones. Any exception is swallowed; a
         * locked canvas is still posted and the next frame still queued.
         */
        private void drawFrame() {
            SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = null;
            try {
                canvas = holder.lockCanvas();
                canvas.drawRGB(255, 255, 255);
                drawBackground(canvas);
                // Taking the minimum keeps the index in range when heartCount and the list size
                // differ, for example after a failed change of "heart_count".
                int k = Math.min(heartCount, hearts.size());
                for (int i = 0; i < k; i++) {
                    FallingLeaf fl = hearts.get(i);
                    // Hearts that report they are finished are repositioned using the last touch
                    // point; the others keep falling.
                    if (fl.isFinished()) {
                        fl.updatePosition(touchX, touchY);
                    } else {
                        fl.fall("0");
                    }
                    fl.draw(canvas);
                }

                for (int i = 0; i < symbolParticles.size(); i++) {
                    symbolParticles.get(i).draw(canvas, bitmapPaint);
                    symbolParticles.get(i).update();
                }
                for (int i = symbolParticles.size() - 1; i >= 0; i--)
                    if (symbolParticles.get(i).isFaded()) symbolParticles.remove(i);

                // The direction is checked before angle is incremented. At 30 the step is still
                // +1, so angle reaches 31, and the next frame sees 31 > 30 and reverses. At -30
                // the <= test reverses at once.
                if (angle > 30) {
                    swingStep = -1;
                } else if (angle <= -30) {
                    swingStep = 1;
                }

                // Near the middle of the swing, emit new symbols
                if (angle < 10 && angle > -10) {


                    // Spawn point comes from the screen size; on a 1080×1920 canvas it is about
                    // (495, 1010.5).
                    symbolParticles.add(new ColorParticle(screenHeight, (float) (screenWidth / 2.18182), (float) (screenHeight / 1.9), symbolBitmap));
                    symbolParticles.add(new ColorParticle(screenHeight, (float) (screenWidth / 2.18182), (float) (screenHeight / 1.9), symbolBitmap));
                    symbolParticles.add(new ColorParticle(screenHeight, (float) (screenWidth / 2.18182), (float) (screenHeight / 1.9), symbolBitmap));
                    symbolParticles.add(new ColorParticle(screenHeight, (float) (screenWidth / 2.18182), (float) (screenHeight / 1.9), symbolBitmap));

                }
                angle += swingStep;
                // The first translate moves the bitmap's top-center to the origin, the rotation
                // turns it about that point, and the last translate puts the pivot at the top
                // center of the canvas, so the pendulum hangs and swings from there.
                Matrix leftMatrix = new Matrix();
                leftMatrix.postTranslate(-leftPendulum.getWidth() / 2, 0.0f);
                leftMatrix.postRotate(angle);
                leftMatrix.postTranslate(canvas.getWidth() / 2, 0);
                canvas.drawBitmap(leftPendulum, leftMatrix, null);
                Matrix rightMatrix = new Matrix();
                rightMatrix.postTranslate(-rightPendulum.getWidth() / 2, 0.0f);
                // The right pendulum uses the negated angle, so the two always swing as mirror
                // images about the center.
                rightMatrix.postRotate(-angle);
                rightMatrix.postTranslate(canvas.getWidth() / 2, 0);
                canvas.drawBitmap(rightPendulum, rightMatrix, null);

            } catch (Exception e) {

            } finally {
                try {
                    if (canvas != null)
                        holder.unlockCanvasAndPost(canvas);
                } catch (IllegalArgumentException e) {}
            }
            handler.sendEmptyMessageDelayed(0, heartSpeed);
        }

        private void resetSprites() {

        }

        /**
         * Each selection value pairs a mask with a frame drawable. The left pendulum uses
         * photo1Bitmap and the right uses photo2Bitmap from LovePendulamSettingsActivity, and each
         * falls back to the slectpic resource while its photo is null. Values other than "0" to
         * "4" leave both bitmaps as they were.
         */
        private void loadPendulum(String value) {

            switch (value) {
                case "0":

                    leftPendulum = composeMask(LovePendulamSettingsActivity.photo1Bitmap != null ? LovePendulamSettingsActivity.photo1Bitmap : BitmapFactory.decodeResource(getResources(), R.drawable.slectpic), BitmapFactory.decodeResource(getResources(), R.drawable.h3), R.drawable.h2);
                    rightPendulum = composeMask(LovePendulamSettingsActivity.photo2Bitmap != null ? LovePendulamSettingsActivity.photo2Bitmap : BitmapFactory.decodeResource(getResources(), R.drawable.slectpic), BitmapFactory.decodeResource(getResources(), R.drawable.h3), R.drawable.h2);
                    break;
                case "1":

                    leftPendulum = composeMask(LovePendulamSettingsActivity.photo1Bitmap != null ? LovePendulamSettingsActivity.photo1Bitmap : BitmapFactory.decodeResource(getResources(), R.drawable.slectpic), BitmapFactory.decodeResource(getResources(), R.drawable.pd_mask2), R.drawable.pd_2);
                    rightPendulum = composeMask(LovePendulamSettingsActivity.photo2Bitmap != null ? LovePendulamSettingsActivity.photo2Bitmap : BitmapFactory.decodeResource(getResources(), R.drawable.slectpic), BitmapFactory.decodeResource(getResources(), R.drawable.pd_mask2), R.drawable.pd_2);

                    break;
                case "2":

                    leftPendulum = composeMask(LovePendulamSettingsActivity.photo1Bitmap != null ? LovePendulamSettingsActivity.photo1Bitmap : BitmapFactory.decodeResource(getResources(), R.drawable.slectpic), BitmapFactory.decodeResource(getResources(), R.drawable.pd_mask3), R.drawable.pd_3);
                    rightPendulum = composeMask(LovePendulamSettingsActivity.photo2Bitmap != null ? LovePendulamSettingsActivity.photo2Bitmap : BitmapFactory.decodeResource(getResources(), R.drawable.slectpic), BitmapFactory.decodeResource(getResources(), R.drawable.pd_mask3), R.drawable.pd_3);

                    break;
                case "3":

                    leftPendulum = composeMask(LovePendulamSettingsActivity.photo1Bitmap != null ? LovePendulamSettingsActivity.photo1Bitmap : BitmapFactory.decodeResource(getResources(), R.drawable.slectpic), BitmapFactory.decodeResource(getResources(), R.drawable.pd_mask4), R.drawable.pd_4);
                    rightPendulum = composeMask(LovePendulamSettingsActivity.photo2Bitmap != null ? LovePendulamSettingsActivity.photo2Bitmap : BitmapFactory.decodeResource(getResources(), R.drawable.slectpic), BitmapFactory.decodeResource(getResources(), R.drawable.pd_mask4), R.drawable.pd_4);
                    break;
                case "4":

                    leftPendulum = composeMask(LovePendulamSettingsActivity.photo1Bitmap != null ? LovePendulamSettingsActivity.photo1Bitmap : BitmapFactory.decodeResource(getResources(), R.drawable.slectpic), BitmapFactory.decodeResource(getResources(), R.drawable.pd_mask5), R.drawable.pd_5);
                    rightPendulum = composeMask(LovePendulamSettingsActivity.photo2Bitmap != null ? LovePendulamSettingsActivity.photo2Bitmap : BitmapFactory.decodeResource(getResources(), R.drawable.slectpic), BitmapFactory.decodeResource(getResources(), R.drawable.pd_mask5), R.drawable.pd_5);
                    break;


            }

        }

        /**
         * Picks the bitmap given to new particles; any value outside "0" to "4" sets it to null.
         */
        private void loadSymbol(String value) {

            switch (value) {
                case "0":
                    symbolBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lovesymbol);
                    break;
                case "1":
                    symbolBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pinksymbol);
                    break;
                case "2":
                    symbolBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bluesymbol);
                    break;
                case "3":
                    symbolBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.yllowsymbol);
                    break;
                case "4":
                    symbolBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.love_violet);
                    break;
                default:
                    symbolBitmap = null;
                    break;
            }
        }

        // Cuts the photo with the mask and places it into the pendulum frame image
        public Bitmap composeMask(Bitmap src, Bitmap mask, int pendulumImage) {

            // The photo is scaled to exactly the mask's size first, so the DST_IN pass below lines
            // up pixel for pixel.
            Bitmap source = Bitmap.createScaledBitmap(src, mask.getWidth(), mask.getHeight(), true);
            Bitmap resultBitmap = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas mCanvas = new Canvas(resultBitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // With DST_IN, the photo already on the canvas is kept only where the mask has alpha,
            // so the result takes the mask's shape with the photo inside it.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            mCanvas.drawBitmap(source, 0, 0, null);
            mCanvas.drawBitmap(mask, 0, 0, paint);
            // Cleared here because the same paint draws onto the frame below, where plain
            // source-over drawing is needed.
            paint.setXfermode(null);

            // Rescales the cut-out by fixed factors; a 300×300 mask gives (int)(300/1.02105263) =
            // 293 by (int)(300/0.97) = 309.
            resultBitmap = Bitmap.createScaledBitmap(resultBitmap, (int) (mask.getWidth() / 1.02105263), (int) (mask.getHeight() / .97), true);

            Bitmap pendulum = BitmapFactory.decodeResource(getResources(), pendulumImage);

            Bitmap out = Bitmap.createBitmap(pendulum.getWidth(), pendulum.getHeight(), Bitmap.Config.ARGB_8888);

            Canvas frameCanvas = new Canvas(out);


            // The offset is derived from the frame size; a 562×720 frame places the cut-out at
            // (12, 500). The frame is drawn next, over the photo, so its edges overlap the photo.
            frameCanvas.drawBitmap(resultBitmap, (int) (frameCanvas.getWidth() / 46.833333), (int) (frameCanvas.getHeight() / 1.44), paint);

            frameCanvas.drawBitmap(pendulum, 0, 0, paint);


            return out;

        }

        /**
         * "0" picks randomly: nextInt(4) + 1 gives 1 to 4, mapping to green, blue, violet and red.
         * "1" to "4" are fixed colors, and any other value keeps the green default.
         */
        Bitmap selectHeartBitmap(String value) {
            Bitmap bitmap = heartGreen;
            switch (value) {
                case "0":
                    int heart = random.nextInt(4) + 1;
                    switch (heart) {
                        case 1:
                            bitmap = heartGreen;
                            break;
                        case 2:
                            bitmap = heartBlue;
                            break;
                        case 3:
                            bitmap = heartViolet;

                            break;
                        case 4:
                            bitmap = heartRed;
                            break;
                    }
                    break;
                case "1":
                    bitmap = heartRed;
                    break;
                case "2":
                    bitmap = heartBlue;
                    break;
                case "3":
                    bitmap = heartGreen;
                    break;
                case "4":
                    bitmap = heartViolet;
                    break;
            }

            return bitmap;
        }

        @SuppressLint("NewApi")
        @Override
        public void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);

            // Both lists are created here, before any other callback can reach them.
            hearts = new ArrayList<FallingLeaf>();
            symbolParticles = new ArrayList<ColorParticle>();

            WallpaperManager w = WallpaperManager.getInstance(getApplicationContext());
            w.setWallpaperOffsetSteps(0.10f, 0.0f);


            heartGreen = BitmapFactory.decodeResource(getResources(), R.drawable.love_green);
            heartViolet = BitmapFactory.decodeResource(getResources(), R.drawable.love_violet);
            heartRed = BitmapFactory.decodeResource(getResources(), R.drawable.love_red);
            heartBlue = BitmapFactory.decodeResource(getResources(), R.drawable.love_blue);


            this.bitmapPaint = new Paint();
            this.bitmapPaint.setAntiAlias(true);
            this.linePaint = new Paint();
            this.linePaint.setAntiAlias(true);

            // The engine itself is the listener, so onDown and the other gesture methods below
            // receive the detected gestures.
            this.gestureDetector = new GestureDetector(this);
            this.touchX = -1;
            this.touchY = -1;
            this.random = new Random();

            prefs = PreferenceManager.getDefaultSharedPreferences(Loversphoto_service.this);
            prefs.registerOnSharedPreferenceChangeListener(this);
            // The background is decoded here and again in onSurfaceCreated, which also scales it
            // to the screen. Type 0 ignores the stored string.
            bgImagePath = prefs.getString("bgimage", "0");
            bgType = prefs.getInt("bgvalue", 0);
            backgroundDirty = false;
            if (bgType == 0) {
                background = BitmapFactory.decodeResource(getResources(),
                        R.drawable.default_frame, null);

            } else if (bgType == 1) {
                background = decodeBase64Image(bgImagePath);

            } else if (bgType == 2) {
                background = BitmapFactory.decodeFile(bgImagePath);

            }
            heartSize = prefs.getString("heart_size", "0");
            // Numeric settings are stored as strings, so parseInt throws NumberFormatException if
            // a stored value is not a number.
            heartSpeed = Integer.parseInt(prefs.getString("heart_speed", "10"));
            heartSelection = prefs.getString("heart_selection", "0");
            heartCount = Integer.parseInt(prefs.getString("heart_count", "30"));
            heartSymbolSelection = prefs.getString("heart_selection1", "0");
            pendulumSelection = prefs.getString("pendulum_selection1", "0");
            // Both selections must be read before these loads, since each switches on the stored
            // string.
            loadSymbol(heartSymbolSelection);
            loadPendulum(pendulumSelection);
            // Without this, the system does not deliver onTouchEvent to the engine, and touches
            // never reach the gesture detector.
            setTouchEventsEnabled(true);

        }

        @Override
        public void onDestroy() {
            // Removing the pending frame message ends the draw chain; the listener is unregistered
            // from the same default preferences it was registered with.
            handler.removeMessages(0);
            PreferenceManager.getDefaultSharedPreferences(Loversphoto_service.this)
                    .unregisterOnSharedPreferenceChangeListener(this);
            super.onDestroy();
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Only the position is stored; drawFrame uses it on the next frame for hearts that
            // have finished.
            this.touchX = e.getX();
            this.touchY = e.getY();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public void onOffsetsChanged(
                float xOffset,
                float yOffset,
                float xStep,
                float yStep,
                int xPixels,
                int yPixels) {
            wallpaperOffsetX = xPixels;
            super.onOffsetsChanged(xOffset, yOffset, xStep, yStep, xPixels, yPixels);
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            // Only the key "bgImagePref1" is handled, and it rebuilds just the right pendulum,
            // with the first mask and frame pair, from photo2Bitmap.
            if (preference.getKey().equals("bgImagePref1")) {

                rightPendulum = composeMask(LovePendulamSettingsActivity.photo2Bitmap, BitmapFactory.decodeResource(getResources(), R.drawable.h3), R.drawable.h2);

            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            return false;
        }

        @SuppressLint("NewApi")
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                              String key) {

            // Each key updates only its own field. Bitmaps that depend on the value are rebuilt
            // here, while values that are only read later take effect on the next frame or the
            // next surface creation.
            switch (key) {
                case "bgimage":
                    bgImagePath = sharedPreferences.getString(key, "0");
                    // The bitmap from BitmapLoader is used as returned; the scaling to screen size
                    // happens only in onSurfaceCreated.
                    background = new BitmapLoader().decodeBitmap(bgImagePath);

                    break;

                case "bgvalue":
                    // Only the type is stored; it is applied the next time onSurfaceCreated
                    // decodes the background.
                    bgType = sharedPreferences.getInt(key, 0);

                    break;
                case "heart_speed":
                    heartSpeed = Integer.parseInt(sharedPreferences.getString(key, "10"));

                    break;
                case "heart_selection":
                    heartSelection = sharedPreferences.getString(key, "0");

                    // Loops to heartCount rather than the list size, so both must match for every
                    // heart to get the new bitmap.
                    for (int i = 0; i < heartCount; i++) {
                        hearts.get(i).setBitmap(selectHeartBitmap(heartSelection));
                    }
                    break;
                case "heart_selection1":
                    heartSymbolSelection = sharedPreferences.getString(key, "0");

                    loadSymbol(heartSymbolSelection);
                    break;
                case "pendulum_selection1":
                    pendulumSelection = sharedPreferences.getString(key, "0");

                    loadPendulum(pendulumSelection);
                    break;
                case "heart_size":
                    heartSize = sharedPreferences.getString(key, "0");

                    for (int i = 0; i < heartCount; i++) {
                        hearts.get(i).resize(heartSize);
                    }
                    break;
                case "heart_count":
                    // Hearts are added or removed at the end of the list. For example, 30 to 45
                    // adds 15 new hearts with the current color and size, and 30 to 20 removes the
                    // last 10. The finally block stores the new count even if the list change
                    // throws, and drawFrame's min keeps drawing within the list.
                    int newCount = Integer.parseInt(sharedPreferences.getString(key, "30"));

                    try {
                        if (newCount > heartCount) {
                            for (int i = 0; i < newCount - heartCount; i++) {

                                hearts.add(new FallingLeaf(selectHeartBitmap(heartSelection),
                                        screenHeight, screenWidth,
                                        heartSize));
                            }
                        } else if (newCount < heartCount) {
                            for (int i = 0; i < heartCount - newCount; i++) {
                                hearts.remove(hearts.size() - 1);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        heartCount = newCount;
                    }
                    break;
            }

        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {

            return false;
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width,
                                     int height) {
            super.onSurfaceChanged(holder, format, width, height);
            bgImagePath = prefs.getString("bgimage", "0");
            bgType = prefs.getInt("bgvalue", 0);
            backgroundDirty = false;
            // The old hearts are dropped and heartCount new ones are built for the current screen
            // size. This relies on the static screen size already being set by onSurfaceCreated,
            // which the system calls before onSurfaceChanged.
            hearts.removeAll(hearts);
            hearts.clear();
            for (int i = 0; i < heartCount; i++) {

                hearts.add(new FallingLeaf(selectHeartBitmap(heartSelection),
                        screenHeight, screenWidth,
                        heartSize));
            }
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            bgImagePath = prefs.getString("bgimage", "0");
            bgType = prefs.getInt("bgvalue", 0);
            backgroundDirty = false;

            // Same decoding as in onCreate, repeated so a type or path saved while the surface was
            // gone is picked up.
            if (bgType == 0) {
                background = BitmapFactory.decodeResource(getResources(),
                        R.drawable.default_frame, null);

            } else if (bgType == 1) {
                background = decodeBase64Image(bgImagePath);

            } else if (bgType == 2) {
                background = BitmapFactory.decodeFile(bgImagePath);

            }
            if (background == null) {
                // A photo that no longer decodes, e.g. a deleted file, gives the default frame.
                background = BitmapFactory.decodeResource(getResources(),
                        R.drawable.default_frame, null);
            }
            try {

                // The canvas is locked only to read its size; it is posted back unchanged after
                // setup.
                Canvas mCanvas = holder.lockCanvas();
                screenHeight = mCanvas.getHeight();
                screenWidth = mCanvas.getWidth();

                startY = screenHeight;

                endY = screenHeight + 400;

                // Both pendulums start from the placeholder photo with the first mask and frame
                // pair. onVisibilityChanged later replaces them with the chosen style and photos.
                leftPendulum = composeMask(BitmapFactory.decodeResource(getResources(), R.drawable.slectpic), BitmapFactory.decodeResource(getResources(), R.drawable.h3), R.drawable.h2);
                rightPendulum = composeMask(BitmapFactory.decodeResource(getResources(), R.drawable.slectpic), BitmapFactory.decodeResource(getResources(), R.drawable.h3), R.drawable.h2);
                swingDelay = screenWidth - rightPendulum.getWidth() - 50;

                SharedPreferences.Editor editor = prefs.edit();
                // The stored "height_of_canvas" keeps the largest height seen. A stored 1280 with
                // a 1184 canvas makes screenHeight 1280, while a 1920 canvas overwrites the stored
                // value with 1920.
                if (prefs.contains("height_of_canvas")) {
                    int height_of_canvas = prefs.getInt("height_of_canvas", 1024);

                    if (screenHeight <= height_of_canvas) {
                        screenHeight = height_of_canvas;

                    } else {
                        editor.putInt("height_of_canvas", screenHeight);

                    }
                } else {
                    editor.putInt("height_of_canvas", screenHeight);

                }
                editor.commit();

                holder.unlockCanvasAndPost(mCanvas);
                loadSymbol(heartSymbolSelection);
                // Queues the first frame, starting the self-rescheduling loop in drawFrame.
                handler.sendEmptyMessage(0);

            } catch (Exception e) {

            }
            // Runs after the try block, so the background is scaled even if setup inside the try
            // failed. If the failure came before the size was read, the last static size is used.
            background = Bitmap.createScaledBitmap(background, screenWidth, screenHeight, true);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            // Stops the draw chain before the surface is gone, since drawFrame locks a canvas on
            // this surface.
            handler.removeMessages(0);
            if (cachedBitmap != null) {
                cachedBitmap.recycle();
                cachedBitmap = null;
            }
            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);
            // Passing the event on lets the detector call onDown, which records the touch point.
            this.gestureDetector.onTouchEvent(event);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            // Each time the wallpaper becomes visible, the pendulums are rebuilt from the saved
            // selection and the current static photos, so photos picked in the settings screen
            // appear.
            if (visible) {
                resetSprites();
                loadPendulum(pendulumSelection);

            }
        }
    }
}
