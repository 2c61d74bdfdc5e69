/*
 * Runs a live wallpaper that scatters heart-shaped particles over a background image and redraws
 * them in a continuous loop on the wallpaper surface. The engine reads its settings from the
 * default shared preferences when it is created. It reads them again each time it becomes visible,
 * and then rebuilds the particle set through ParticleManager. onVisibilityChanged must build the
 * two static paints before spawnSymbols hands them to the particles, and onSurfaceCreated scales
 * the background and sends message 0, which starts drawFrame. Each drawFrame advances
 * ParticleManager, paints the background, rings and hearts, then reposts itself while running is
 * true; touches move ParticleManager's wall and pause state.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper12.b.ParticleManager;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper12.b.ScreenSize;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper12.a.HeartParticle;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper12.a.RingParticle;

public class LoveSymbolsService extends WallpaperService {
    private String bgImagePath;
    /**
     * Static stroke paints, rebuilt on every visibility change from the current colours;
     * spawnSymbols passes them to the hearts, so they must exist before it runs.
     */
    public static Paint primaryPaint, secondaryPaint;
    /**
     * Symbol chosen by selectSymbolBitmap from the five decoded resources; it stays null when the
     * "symbols" value is outside "0" to "4", and every heart uses it in love mode.
     */
    public static Bitmap selectedBitmap;
    /**
     * Colour values from the "color" and "color1" preferences; they only reach the paints when
     * onVisibilityChanged rebuilds them.
     */
    private int primaryColor, secondaryColor;
    /**
     * Default paint, used only to draw the background bitmap.
     */
    private Paint symbolPaint = new Paint();
    /**
     * Background picture; after onSurfaceCreated it is scaled to the canvas width and to the
     * largest canvas height stored so far.
     */
    private Bitmap bgBitmap;
    /**
     * 0 selects the bundled default frame, 1 decodes bgImagePath through BitmapLoader, 2 decodes
     * it directly as a file path; any other value keeps the previous bitmap.
     */
    private int bgType;
    private boolean redrawPending;
    /**
     * Holds the engine most recently returned by onCreateEngine; each call replaces it.
     */
    private SymbolsEngine engine;

    /**
     * Filling the whole canvas first means any area the bitmap leaves uncovered, or its
     * transparent pixels, shows the colour instead of the previous frame; the bitmap is drawn at
     * its own size from the top-left corner.
     */
    private void drawBackground(Canvas canvas) {
        //Clear with the background colour
        canvas.drawColor(getResources().getColor(R.color.gray1));
        //Draw the background image
        canvas.drawBitmap(bgBitmap, 0, 0, symbolPaint);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public Engine onCreateEngine() {
        engine = new SymbolsEngine();
        return engine;
    }

    @Override
    public void onDestroy() {
        engine = null;
        super.onDestroy();
    }


    /**
     * Engine that owns the particle setup, the draw loop, the preference listener and the touch
     * handling for one wallpaper surface.
     */
    private class SymbolsEngine extends Engine implements
            SharedPreferences.OnSharedPreferenceChangeListener,
            GestureDetector.OnGestureListener {


        private int canvasWidth;
        private int canvasHeight;
        SharedPreferences imagePrefs;

        private Bitmap[] symbolBitmaps;
        /**
         * Starts at 20 and is replaced by setQuantity (40, 70 or 100) in onSurfaceCreated or when
         * "quantity" changes.
         */
        private int symbolCount = 20;
        /**
         * Surface size from onSurfaceChanged; -1 until the first call.
         */
        private int surfaceWidth = -1;
        private int surfaceHeight = -1;
        /**
         * Gates the draw loop: drawFrame reposts itself only while this is true.
         */
        private boolean running = true;
        /**
         * When true every heart uses selectedBitmap; when false the hearts use the images at
         * imgPath and imgPath1 with the two paints.
         */
        boolean loveMode;
        /**
         * Read from "i1" and "i2"; they decide which heart groups spawnSymbols creates.
         */
        private boolean shapeOneEnabled, shapeTwoEnabled;

        SharedPreferences settingsPrefs;
        private String symbolSetting;
        String imgPath, imgPath1;
        private String shapeSetting;
        // Quantity of symbols on the screen
        private String quantitySetting;
        //Gesture Detector
        private GestureDetector gestureDetector;
        private float touchStartX, touchStartY;

        @SuppressLint("HandlerLeak")
        private Handler handler = new Handler() {

            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                if (message.what == 0) {
                    try {
                        drawFrame();
                    } catch (NullPointerException e) {
                        drawFrame();
                    }
                }
            }

        };

        //Offset of the wallpaper
        float scrollOffset;
        /**
         * Posted to the handler to draw one frame; drawFrame posts it again, which keeps the loop
         * going.
         */
        private final Runnable drawLoop = new Runnable() {
            @Override
            public void run() {
                drawFrame();
            }
        };

        /**
         * Clears ParticleManager and queues a new set of hearts plus one ring, using the current
         * surface size, symbolCount, paints and settings. The base size is max(2, min(width,
         * height) / 200) and each heart's size is that value plus up to twice it; e.g. on
         * 1080x1920 it is 1080 / 200 = 5, giving sizes from 5 up to 15, while a 300-pixel side
         * gives 1, raised to 2. Every heart starts at a random position with zero velocity.
         */
        private void spawnSymbols() {
            ParticleManager.reset();
            final int min = Math.min(surfaceWidth, surfaceHeight);
            int maxVelocity = min / 200 < 2 ? 2 : min / 200;
            // Decoded once and shared by all hearts that use the first image.
            Bitmap domeBitmap = new BitmapLoader().decodeBitmap(imgPath);
            if (!loveMode) {
                HeartParticle heartParticle;

                // Group one adds symbolCount hearts with the first image and primaryPaint; with
                // both groups enabled the total is twice symbolCount, and with neither no hearts
                // are queued.
                if (shapeOneEnabled) {
                    for (int i = 0; i < symbolCount; i++) {
                        heartParticle = new HeartParticle(getApplicationContext(),
                                shapeSetting, domeBitmap, primaryPaint);
                        heartParticle.x = (int) (Math.random() * surfaceWidth);
                        heartParticle.y = (int) (Math.random() * surfaceHeight);
                        heartParticle.velocityX = 0.0f;
                        heartParticle.velocityY = 0.0f;
                        heartParticle.size = maxVelocity + (float) (Math.random() * 2.0f * maxVelocity);
                        ParticleManager.queueSprite(heartParticle);
                    }
                }

                Bitmap secondaryBitmap = new BitmapLoader().decodeBitmap(imgPath1);
                // Group two splits symbolCount: the first 3/5 (integer division) use the first
                // image and primaryPaint, the rest the second image and secondaryPaint; e.g. 70
                // gives 42 and 28, and 40 gives 24 and 16.
                if (shapeTwoEnabled) {
                    for (int i = 0; i < (3 * symbolCount) / 5; i++) {
                        heartParticle = new HeartParticle(getApplicationContext(),
                                shapeSetting, domeBitmap, primaryPaint);
                        heartParticle.x = (int) (Math.random() * surfaceWidth);
                        heartParticle.y = (int) (Math.random() * surfaceHeight);
                        heartParticle.velocityX = 0.0f;
                        heartParticle.velocityY = 0.0f;
                        heartParticle.size = maxVelocity + (float) (Math.random() * 2.0f * maxVelocity);
                        ParticleManager.queueSprite(heartParticle);
                    }
                    for (int i = (3 * symbolCount) / 5; i < symbolCount; i++) {
                        heartParticle = new HeartParticle(getApplicationContext(),
                                shapeSetting, secondaryBitmap, secondaryPaint);
                        heartParticle.x = (int) (Math.random() * surfaceWidth);
                        heartParticle.y = (int) (Math.random() * surfaceHeight);
                        heartParticle.velocityX = 0.0f;
                        heartParticle.velocityY = 0.0f;
                        heartParticle.size = maxVelocity + (float) (Math.random() * 2.0f * maxVelocity);
                        ParticleManager.queueSprite(heartParticle);
                    }
                }
            } else {
                // Love mode ignores both groups and queues symbolCount hearts that all draw
                // selectedBitmap.
                for (int i = 0; i < symbolCount; i++) {
                    HeartParticle heartParticle = new HeartParticle(getApplicationContext(),
                            selectedBitmap);
                    heartParticle.x = (int) (Math.random() * surfaceWidth);
                    heartParticle.y = (int) (Math.random() * surfaceHeight);
                    heartParticle.velocityX = 0.0f;
                    heartParticle.velocityY = 0.0f;
                    heartParticle.size = maxVelocity + (float) (Math.random() * 2.0f * maxVelocity);
                    ParticleManager.queueSprite(heartParticle);
                }
            }
            // One ring is placed at the surface centre with radius 10 and size 5, queued through
            // queueBubble apart from the hearts.
            RingParticle ringParticle = new RingParticle();
            ringParticle.radius = 10.0f;
            ringParticle.x = surfaceWidth / 2;
            ringParticle.y = surfaceHeight / 2;
            ringParticle.size = 5.0f;
            ringParticle.velocityX = 0.0f;
            ringParticle.velocityY = 0.0f;
            ParticleManager.queueBubble(ringParticle);
        }

        /**
         * Maps "0" to "4" onto the five bitmaps decoded in onCreate; clearing first means any
         * other value leaves selectedBitmap null.
         */
        private void selectSymbolBitmap(String symbol) {
            selectedBitmap = null;
            // Depending on the symbol preference, select a bitmap
            switch (symbol) {
                case "0":
                    selectedBitmap = symbolBitmaps[0];
                    break;
                case "1":
                    selectedBitmap = symbolBitmaps[1];
                    break;
                case "2":
                    selectedBitmap = symbolBitmaps[2];
                    break;
                case "3":
                    selectedBitmap = symbolBitmaps[3];
                    break;
                case "4":
                    selectedBitmap = symbolBitmaps[4];
                    break;
            }
        }

        /**
         * Locks the canvas, advances ParticleManager one step, paints the background, then active
         * rings and active hearts. Any Throwable is printed so the loop keeps running, and the
         * finally block unlocks only a canvas that was actually obtained.
         */
        private void drawFrame() {
            final SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = null;
            try {
                canvas = holder.lockCanvas();
                ParticleManager.update();
                drawBackground(canvas);
                // Rings are drawn before hearts, so hearts appear on top; entries marked inactive
                // are skipped.
                for (RingParticle ringParticle : ParticleManager.obstacles) {
                    if (!ringParticle.inactive)
                        ringParticle.draw(canvas);
                }
                for (HeartParticle heartParticle : ParticleManager.sprites) {
                    if (!heartParticle.inactive)
                        heartParticle.draw(canvas);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            } finally {
                if (canvas != null)
                    holder.unlockCanvasAndPost(canvas);
            }

            // Removing any pending drawLoop before posting keeps at most one queued, even when
            // drawFrame is also reached through message 0 or the post in onVisibilityChanged; the
            // 1 ms delay lets the loop run about as fast as the handler allows.
            handler.removeCallbacks(drawLoop);
            if (running) {
                handler.postDelayed(drawLoop, 1);
            }
        }

        /**
         * Keeps "0" to "4" as they are and maps any other value to "5"; e.g. "7" becomes "5".
         */
        private void setShapeType(String style) {
            switch (style) {
                case "0":
                    shapeSetting = "0";
                    break;
                case "1":
                    shapeSetting = "1";
                    break;
                case "2":
                    shapeSetting = "2";
                    break;
                case "3":
                    shapeSetting = "3";
                    break;
                case "4":
                    shapeSetting = "4";
                    break;
                default:
                    shapeSetting = "5";
                    break;
            }
        }

        /**
         * "0" gives 40, "1" gives 70, anything else 100; the new count applies the next time
         * spawnSymbols runs.
         */
        private void setQuantity(String quantity) {
            switch (quantity) {
                case "0":
                    symbolCount = 40;
                    break;
                case "1":
                    symbolCount = 70;
                    break;
                default:
                    symbolCount = 100;
                    break;
            }
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            // Registers for preference changes, loads the five bundled symbol bitmaps, reads each
            // setting with its default, and picks the initial background and symbol; imagePrefs
            // and settingsPrefs are both the default shared preferences, so they read the same
            // values.
            super.onCreate(surfaceHolder);

            //Get the sharedPrefrences
            this.settingsPrefs =
                    PreferenceManager.getDefaultSharedPreferences(LoveSymbolsService.this);
            //Register the listener
            this.settingsPrefs.registerOnSharedPreferenceChangeListener(this);
            // Set the gesture detector
            this.gestureDetector = new GestureDetector(this);
            //Set the default love
            this.loveMode = this.settingsPrefs.getBoolean("love", true);

            // Lode the different bitmaps
            this.symbolBitmaps = new Bitmap[5];
            // Index order matters: selectSymbolBitmap maps "0" to love_1 through "4" to love_5.
            this.symbolBitmaps[0] = BitmapFactory.decodeResource(getResources(),
                    R.drawable.love_1);
            this.symbolBitmaps[1] = BitmapFactory.decodeResource(getResources(),
                    R.drawable.love_2);
            this.symbolBitmaps[2] = BitmapFactory.decodeResource(getResources(),
                    R.drawable.love_3);
            this.symbolBitmaps[3] = BitmapFactory.decodeResource(getResources(),
                    R.drawable.love_4);
            this.symbolBitmaps[4] = BitmapFactory.decodeResource(getResources(),
                    R.drawable.love_5);

            //  Get the preferences
            this.imagePrefs = PreferenceManager.getDefaultSharedPreferences(LoveSymbolsService.this);
            // Paths of the images used by the two heart groups when love mode is off.
            this.imgPath = this.imagePrefs.getString("img_path", null);
            this.imgPath1 = this.imagePrefs.getString("img_path1", null);
            this.symbolSetting = this.settingsPrefs.getString("symbols", "0");
            this.shapeSetting = this.settingsPrefs.getString("shapes", "3");
            this.quantitySetting = this.settingsPrefs.getString("quantity", "1");
            // Both colours default to black when unset.
            primaryColor = this.imagePrefs.getInt("color", Color.BLACK);
            secondaryColor = this.imagePrefs.getInt("color1", Color.BLACK);
            this.shapeOneEnabled = this.settingsPrefs.getBoolean("i1", false);
            this.shapeTwoEnabled = this.settingsPrefs.getBoolean("i2", false);
            //BG image initial
            this.settingsPrefs = PreferenceManager.getDefaultSharedPreferences(LoveSymbolsService.this);
            // Read before the type checks below, since types 1 and 2 decode this path.
            bgImagePath = this.settingsPrefs.getString("bgimage", "0");
            bgType = this.settingsPrefs.getInt("bgvalue", 0);
            //Set default background if no background selected
            if (bgType == 0)
                bgBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.default_frame, null);
                //If background image selected
            else if (bgType == 1)
                bgBitmap = new BitmapLoader().decodeBitmap(bgImagePath);
                //If background image file selected
            else if (bgType == 2)
                bgBitmap = BitmapFactory.decodeFile(bgImagePath);
            // Without this the engine's onTouchEvent receives no touches.
            setTouchEventsEnabled(true);
            selectSymbolBitmap(this.symbolSetting);
        }

        @Override
        public void onDestroy() {
            // Drops a pending message 0 so no frame starts after the engine is gone, and
            // unregisters the listener registered in onCreate.
            handler.removeMessages(0);
            PreferenceManager.getDefaultSharedPreferences(LoveSymbolsService.this)
                    .unregisterOnSharedPreferenceChangeListener(this);
            super.onDestroy();
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset,
                                     float xOffsetStep, float yOffsetStep,
                                     int xPixelOffset, int yPixelOffset) {
            // Get the horizontal offset
            super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep,
                    xPixelOffset, yPixelOffset);
            this.scrollOffset = xOffset;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        /**
         * Changes are only stored here: symbol, shape and quantity take effect at the next
         * spawnSymbols, and colours at the next paint rebuild in onVisibilityChanged.
         */
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // According to the particular preference
            // which was changed, implement the corresponding work
            switch (key) {
                case "symbols":
                    // Change the symbol
                    this.symbolSetting = sharedPreferences.getString(key, "0");
                    selectSymbolBitmap(this.symbolSetting);
                    break;
                case "shapes":
                    this.shapeSetting = sharedPreferences.getString(key, "3");
                    // Normalize the shape style
                    setShapeType(this.shapeSetting);
                    break;
                case "quantity":
                    this.quantitySetting = sharedPreferences.getString(key, "1");
                    // Update the symbol count
                    setQuantity(this.quantitySetting);
                    break;
                case "color":
                    primaryColor = sharedPreferences.getInt("color", Color.BLACK);
                    break;
                case "color1":
                    secondaryColor = sharedPreferences.getInt("color1", Color.BLACK);
                    break;
                case "bgimage":
                    bgImagePath = sharedPreferences.getString(key, "0");
                    // The new path is decoded through BitmapLoader whatever bgType is, and the
                    // result is drawn at its decoded size until onSurfaceCreated scales it again.
                    bgBitmap = new BitmapLoader().decodeBitmap(bgImagePath);
                    break;
                case "bgvalue":
                    // Only the type is stored; the background is reloaded with it on the next
                    // onSurfaceCreated.
                    bgType = sharedPreferences.getInt(key, 0);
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
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // The size feeds spawnSymbols and, through ScreenSize, the particle code.
            this.surfaceWidth = width;
            this.surfaceHeight = height;
            redrawPending = false;
            bgImagePath = settingsPrefs.getString("bgimage", "0");
            ScreenSize.width = width;
            ScreenSize.height = height;
            super.onSurfaceChanged(holder, format, width, height);
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            // Reloads the background for the current type, falls back to the default frame when
            // decoding yields null, measures the canvas, starts drawing through message 0 and
            // scales the background.
            super.onSurfaceCreated(holder);
            redrawPending = false;
            bgImagePath = settingsPrefs.getString("bgimage", "0");
            bgType = settingsPrefs.getInt("bgvalue", 0);
            //Set default background if no background selected
            if (bgType == 0)
                bgBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.default_frame, null);
                //If background image selected
            else if (bgType == 1)
                bgBitmap = new BitmapLoader().decodeBitmap(bgImagePath);
                //If background image file selected
            else if (bgType == 2)
                bgBitmap = BitmapFactory.decodeFile(bgImagePath);
            //A photo that no longer decodes, e.g. a deleted file, gives the default background
            if (bgBitmap == null)
                bgBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.default_frame, null);
            try {
                // The canvas is locked only to read its size and is posted back unchanged.
                Canvas canvas = holder.lockCanvas();
                canvasHeight = canvas.getHeight();
                canvasWidth = canvas.getWidth();
                SharedPreferences.Editor prefsEditor = this.settingsPrefs.edit();
                // "height_of_canvas" keeps the largest height seen, and canvasHeight becomes that
                // maximum; e.g. with 1920 stored and a 1080-high canvas, canvasHeight stays 1920,
                // while a 2000-high canvas stores and uses 2000. The first run stores the current
                // height.
                if (!settingsPrefs.contains("height_of_canvas")) {
                    canvasHeight = canvas.getHeight();
                    prefsEditor.putInt("height_of_canvas", canvasHeight);
                } else {
                    int tempHeight = settingsPrefs.getInt("height_of_canvas", 1024);
                    if (canvasHeight > tempHeight) {
                        canvasHeight = canvas.getHeight();
                        prefsEditor.putInt("height_of_canvas", canvasHeight);
                    } else {
                        canvasHeight = tempHeight;
                    }
                }
                // commit writes synchronously, so the stored height is saved before this method
                // goes on.
                prefsEditor.commit();
                // Normalises shape and quantity from the values read in onCreate, which moves
                // symbolCount off its starting 20.
                setShapeType(shapeSetting);
                setQuantity(quantitySetting);
                holder.unlockCanvasAndPost(canvas);
                // Message 0 makes the handler call drawFrame, which then keeps reposting drawLoop.
                handler.sendEmptyMessage(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after the try, so it uses the size recorded above, or the size from an earlier
            // call if measuring failed; when the stored height exceeds the canvas, the lower part
            // of the bitmap falls off-screen.
            bgBitmap = Bitmap.createScaledBitmap(bgBitmap, canvasWidth, canvasHeight, true);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            handler.removeMessages(0);
            super.onSurfaceDestroyed(holder);
            // Clearing running stops drawFrame from reposting, and removing the callback drops the
            // frame already queued.
            this.running = false;
            handler.removeCallbacks(this.drawLoop);
        }

        @Override
        public void onTouchEvent(MotionEvent motionEvent) {
            super.onTouchEvent(motionEvent);
            int action = motionEvent.getAction();
            if (action == MotionEvent.ACTION_MOVE) {
                float motionX = motionEvent.getX();
                float motionY = motionEvent.getY();
                ParticleManager.wallX = motionX;
                ParticleManager.wallY = motionY;
                ParticleManager.paused = true;
            } else {
                if (action != MotionEvent.ACTION_DOWN) {
                    if (action == MotionEvent.ACTION_UP) {
                        ParticleManager.paused = false;
                    }
                } else {
                    touchStartX = motionEvent.getX();
                    touchStartY = motionEvent.getY();
                    ParticleManager.wallX = touchStartX;
                    ParticleManager.wallY = touchStartY;
                    ParticleManager.wallRadius = 50.0f;
                    ParticleManager.paused = true;
                }
            }
            this.gestureDetector.onTouchEvent(motionEvent);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // Set the visibility Bool variable
            this.running = visible;

            primaryPaint = new Paint();
            primaryPaint.setXfermode(null);
            primaryPaint.setStyle(Paint.Style.STROKE);
            primaryPaint.setColor(primaryColor);
            primaryPaint.setStrokeWidth(8);

            secondaryPaint = new Paint();
            secondaryPaint.setXfermode(null);
            secondaryPaint.setStyle(Paint.Style.STROKE);
            secondaryPaint.setColor(secondaryColor);
            secondaryPaint.setStrokeWidth(8);

            if (visible) {
                this.imagePrefs = PreferenceManager.getDefaultSharedPreferences(LoveSymbolsService.this);
                this.settingsPrefs = PreferenceManager.getDefaultSharedPreferences(LoveSymbolsService.this);
                this.imgPath = this.imagePrefs.getString("img_path", null);
                this.imgPath1 = this.imagePrefs.getString("img_path1", null);
                this.shapeOneEnabled = this.settingsPrefs.getBoolean("i1", false);
                this.shapeTwoEnabled = this.settingsPrefs.getBoolean("i2", false);
                this.loveMode = this.imagePrefs.getBoolean("love", true);
                // spawnSymbols needs the paints built above, so this order must stay.
                spawnSymbols();
                handler.post(drawLoop);
            } else {
                // Hiding only drops the queued frame; running is already false, so a frame in
                // progress will not repost.
                handler.removeCallbacks(drawLoop);
            }
        }
    }


}
