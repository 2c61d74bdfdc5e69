/*
 * Runs an animated live wallpaper that paints a background picture and a set of moving flower
 * sprites on the wallpaper surface. The service hands out a FlowerEngine. The engine reads its
 * settings from the default shared preferences in onCreate, decodes and scales the background in
 * onSurfaceCreated, and adds sprites in onSurfaceChanged. It then keeps a Handler loop going, in
 * which message 0 calls drawFrame and drawFrame posts message 0 again after moveSpeed
 * milliseconds. Touches and preference changes only update engine fields, which the loop reads on
 * its next frame, while the background bitmap and its settings live in the outer service.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.util.Base64;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.Random;

import today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper7.BouncingSprite;

public class NeonFlowerMovingService extends WallpaperService {
    private FlowerEngine engine;
    /**
     * Static, so every engine shares it. onOffsetsChanged and the scroll preference write it, and
     * it is forced to 0 whenever scrolling is turned off.
     */
    static float scrollOffset = 1.0f;
    private SharedPreferences prefs;
    /**
     * Value of the "bgimage" preference. It is read as Base64 picture data when backgroundType is
     * 1 and as a file path when backgroundType is 2.
     */
    private String backgroundImage;
    /**
     * Value of the "bgvalue" preference: 0 selects the bundled default frame, 1 Base64 data and 2
     * a file path. Any other value leaves background as it was.
     */
    private int backgroundType;
    /**
     * Decoded in onSurfaceCreated and then scaled there to the canvas size, so drawBackground can
     * paint it unscaled at the origin on every frame.
     */
    private Bitmap background;
    private Paint backgroundPaint = new Paint();
    /**
     * Set by each FlowerEngine constructor to the application context.
     */
    public static Context appContext;
    private boolean redrawPending;

     /**
      * Fills the whole canvas with the gray1 colour first, so any area the bitmap does not cover
      * shows gray instead of the previous frame. The bitmap is drawn at 0,0 without per-frame
      * scaling, so its size depends on the scaling done in onSurfaceCreated.
      */
     private void drawBackground(Canvas canvas){
        canvas.drawColor(getResources().getColor(R.color.gray1));
        canvas.drawBitmap(background, 0, 0, backgroundPaint);
    }
    /**
     * Flag 0 is Base64.DEFAULT. Malformed Base64 makes decode throw, which is caught here and
     * returns null. Bytes that are not an image make decodeByteArray return null, so callers must
     * expect null in both cases.
     */
    public Bitmap decodeBase64Bitmap(String base64) {
        try {
            byte[] decodedByte = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory
                    .decodeByteArray(decodedByte, 0, decodedByte.length);
        } catch (Exception ex) {
            ex.getMessage();
            return null;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Each call builds a new engine and overwrites the field, so the field only ever holds the
     * most recent engine.
     */
    @Override
    public WallpaperService.Engine onCreateEngine() {
        engine = new FlowerEngine();
        return engine;
    }

    @Override
    public void onDestroy() {
        engine = null;
        super.onDestroy();

    }

    /**
     * Holds the whole animation state for one wallpaper surface. It is its own preference listener
     * and also its own gesture listener, so settings and touches update the same fields that
     * drawFrame reads.
     */
    private class FlowerEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener, GestureDetector.OnGestureListener {

        private boolean visible;
        public int shortSide;
        public int longSide;

        private Random random;

        /**
         * Every onSurfaceChanged call fills it with 25 sprites, so the list can hold more sprites
         * than are drawn. Only the first flowerCount entries are moved and drawn.
         */
        private ArrayList<BouncingSprite> flowers;

        private int canvasHeight;
        private int canvasWidth;
        private int moveSpeed;  // delay for animation, in milliseconds
        /**
         * "0" gives each sprite its own random bitmap out of the 13. "1" to "13" give every sprite
         * that one bitmap. Any other value leaves the sprite bitmaps unchanged.
         */
        private String flowerType;

        @SuppressLint("HandlerLeak")
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0)
                    try {
                        drawFrame();
                    } catch (NullPointerException e) {
                        drawFrame();
                    }
            }
        };

        /**
         * Always true, and passed to every sprite's move call.
         */
        private final boolean engineActive = true;
        private GestureDetector gestureDetector;
        /**
         * touchX and touchY stay at -1 until the first onDown. After that they hold the last touch
         * point, which is the target for sprites whose isDone is true.
         */
        private float touchX;
        private float touchY;
        private Bitmap flowerBitmap1;
        private Bitmap flowerBitmap2;
        private Bitmap flowerBitmap3;
        private Bitmap flowerBitmap4;
        private Bitmap flowerBitmap5;
        private Bitmap flowerBitmap6;
        private Bitmap flowerBitmap7;
        private Bitmap flowerBitmap8;
        private Bitmap flowerBitmap9;
        private Bitmap flowerBitmap10;
        private Bitmap flowerBitmap11;
        private Bitmap flowerBitmap12;
        private Bitmap flowerBitmap13;
        private Paint glowPaint;
        private int fillColor;
        private Bitmap[] flowerBitmaps = new Bitmap[4];
        private int flowerAssignState = 0;  // 0 until the flower bitmaps are assigned after a surface change
        private Paint flowerPaint;
        private boolean scrollEnabled;
        private boolean starsEnabled;
        private boolean touchStarsEnabled;
        /**
         * Read from "flower_number" (default 15). drawFrame and onDown clamp it to the list size,
         * so a value larger than the list never indexes past its end.
         */
        private int flowerCount;

        /**
         * Marks the engine visible from the start, so a frame message that arrives before
         * onVisibilityChanged still draws.
         */
        FlowerEngine() {

            FlowerEngine.this.visible = true;
            appContext = getApplicationContext();
        }
         /**
          * Decodes all 13 bitmaps once, in onCreate, before any sprite is created, and onDestroy
          * recycles them. pickRandomFlowerBitmap and assignFlowerBitmaps refer to them by the
          * numbers 1 to 13.
          */
         private void loadFlowerBitmaps() {

            flowerBitmap1 = BitmapFactory.decodeResource(getResources(),
                    R.drawable.fw_1);
            flowerBitmap2 = BitmapFactory.decodeResource(getResources(),
                    R.drawable.fw_2);
            flowerBitmap3 = BitmapFactory.decodeResource(getResources(),
                    R.drawable.fw_3);
            flowerBitmap4 = BitmapFactory.decodeResource(getResources(),
                    R.drawable.fw_4);
            flowerBitmap5 = BitmapFactory.decodeResource(getResources(),
                    R.drawable.fw_5);
            flowerBitmap6 = BitmapFactory.decodeResource(getResources(),
                    R.drawable.fw_6);
            flowerBitmap7 = BitmapFactory.decodeResource(getResources(),
                    R.drawable.fw_7);
            flowerBitmap8 = BitmapFactory.decodeResource(getResources(),
                    R.drawable.fw_8);
            flowerBitmap9 = BitmapFactory.decodeResource(getResources(),
                    R.drawable.fw_9);
            flowerBitmap10 = BitmapFactory.decodeResource(getResources(),
                    R.drawable.fw_10);
             flowerBitmap11 = BitmapFactory.decodeResource(getResources(),
                     R.drawable.fw_11);
                 flowerBitmap12 = BitmapFactory.decodeResource(getResources(),
                     R.drawable.fw_12);
            flowerBitmap13 = BitmapFactory.decodeResource(getResources(),
                    R.drawable.fw_13);

        }
        /**
         * Draws the background and the flowers on the surface, then schedules the next frame.
         */
        private void drawFrame() {
            // When the engine is not visible, nothing is drawn, but the message is still reposted
            // at the end, so the loop keeps ticking until it is removed.
            if (visible) {
                // assign the flower bitmaps once after the surface has changed
                if (flowerAssignState == 0) {
                    // Waits for the first frame after a surface change, so the 25 sprites just
                    // added also get a bitmap. Resetting flowerAssignState to 0 in
                    // onSurfaceChanged is what triggers this step.
                    assignFlowerBitmaps();
                    flowerAssignState = 1;

                }

                SurfaceHolder holder = getSurfaceHolder();
                Canvas canvas = null;
                try {
                    // Must be paired with unlockCanvasAndPost, which the finally block does even
                    // when drawing fails partway; a surface that is not ready gives no canvas.
                    canvas = holder.lockCanvas();
                    canvas.drawRGB(0, 0, 0);
                     drawBackground(canvas);
                    // Example: flowerCount 15 with 25 sprites draws 15. A preference of 40 after
                    // one surface change draws only the 25 that exist.
                    int numberToDraw = Math.min(flowerCount, flowers.size());

                    for (int i = 0; i < numberToDraw; i++) {
                        BouncingSprite flower = flowers.get(i);
                        // Sprites that onDown marked done head for the last touch point, and all
                        // others use their own movement.
                        if (flower.isDone()) {
                            flower.moveToward(touchX, touchY);
                        } else {
                            flower.move(engineActive);
                        }
                        flower.draw(canvas);
                    }
                } catch (Exception ignored) {
                } finally {
                    if (canvas != null)
                        holder.unlockCanvasAndPost(canvas);
                }

            }
            // send this message again after an interval
            handler.sendEmptyMessageDelayed(0, moveSpeed);
            // The delay is moveSpeed milliseconds. With the default of 10, up to about 100 frames
            // a second are requested.
            System.out.println("interval--"+moveSpeed);

        }

        /**
         * Sets a bitmap on every sprite in the list, not just the first flowerCount, so sprites
         * that become visible later when flowerCount rises already have one. drawFrame calls it
         * after a surface change, and the flower_type listener calls it right away.
         */
        private void assignFlowerBitmaps() {

            if (flowerType.equals("0")) {
                System.out.println("colorflag--0");
                // Each sprite draws independently, so 25 sprites can end up with repeated and
                // mixed bitmaps.
                for (int i = 0; i < flowers.size(); i++) {
                    flowers.get(i).setBitmap(pickRandomFlowerBitmap());
                }
            } else {
                // The string cases "1" to "13" map directly to flowerBitmap1 to flowerBitmap13. An
                // unknown value matches no case and changes nothing.
                switch (flowerType) {
                    case "1":
                        for (int i = 0; i < flowers.size(); i++) {
                            flowers.get(i).setBitmap(flowerBitmap1);
                        }
                        break;
                    case "2":
                        for (int i = 0; i < flowers.size(); i++) {
                            flowers.get(i).setBitmap(flowerBitmap2);
                        }
                        break;
                    case "3":
                        for (int i = 0; i < flowers.size(); i++) {
                            flowers.get(i).setBitmap(flowerBitmap3);
                        }
                        break;
                    case "4":
                        for (int i = 0; i < flowers.size(); i++) {
                            flowers.get(i).setBitmap(flowerBitmap4);
                        }
                        break;
                    case "5":
                        for (int i = 0; i < flowers.size(); i++) {
                            flowers.get(i).setBitmap(flowerBitmap5);
                        }
                        break;
                    case "6":
                        for (int i = 0; i < flowers.size(); i++) {
                            flowers.get(i).setBitmap(flowerBitmap6);
                        }
                        break;
                    case "7":
                        for (int i = 0; i < flowers.size(); i++) {
                            flowers.get(i).setBitmap(flowerBitmap7);
                        }
                        break;
                    case "8":
                        for (int i = 0; i < flowers.size(); i++) {
                            flowers.get(i).setBitmap(flowerBitmap8);
                        }
                        break;
                    case "9":
                        for (int i = 0; i < flowers.size(); i++) {
                            flowers.get(i).setBitmap(flowerBitmap9);
                        }
                        break;
                    case "10":
                        for (int i = 0; i < flowers.size(); i++) {
                            flowers.get(i).setBitmap(flowerBitmap10);
                        }
                        break;
                    case "11":
                        for (int i = 0; i < flowers.size(); i++) {
                            flowers.get(i).setBitmap(flowerBitmap11);
                        }
                        break;
                    case "12":
                        for (int i = 0; i < flowers.size(); i++) {
                            flowers.get(i).setBitmap(flowerBitmap12);
                        }
                        break;
                    case "13":
                        for (int i = 0; i < flowers.size(); i++) {
                            flowers.get(i).setBitmap(flowerBitmap13);
                        }
                        break;
                }
            }
        }

        /**
         * nextInt(13) returns 0 to 12, so adding 1 gives 1 to 13, each equally likely. For
         * example, a draw of 0 becomes 1 and selects flowerBitmap1. The initial value is only a
         * placeholder, because every number 1 to 13 has its own case.
         */
        private Bitmap pickRandomFlowerBitmap() {
            int i = random.nextInt(13) + 1;
            Bitmap flowerBitmap = flowerBitmap1;
            switch (i) {
                case 1:
                    flowerBitmap = flowerBitmap1;
                    break;
                case 2:
                    flowerBitmap = flowerBitmap2;
                    break;
                case 3:
                    flowerBitmap = flowerBitmap3;
                    break;
                case 4:
                    flowerBitmap = flowerBitmap4;
                    break;
                case 5:
                    flowerBitmap = flowerBitmap5;
                    break;
                case 6:
                    flowerBitmap = flowerBitmap6;
                    break;
                case 7:
                    flowerBitmap = flowerBitmap7;
                    break;
                case 8:
                    flowerBitmap = flowerBitmap8;
                    break;
                case 9:
                    flowerBitmap = flowerBitmap9;
                    break;
                case 10:
                    flowerBitmap = flowerBitmap10;
                    break;
                case 11:
                    flowerBitmap = flowerBitmap11;
                    break;
                case 12:
                    flowerBitmap = flowerBitmap12;
                    break;
                case 13:
                    flowerBitmap = flowerBitmap13;
                    break;

            }
            return flowerBitmap;
        }

        /**
         * Runs before the surface exists. It loads the bitmaps, reads every setting and registers
         * the listener, so later callbacks can rely on prefs, random, flowerType and the list
         * being set.
         */
        @Override
        public void onCreate(SurfaceHolder sh) {
            super.onCreate(sh);
            flowers = new ArrayList<>();
            redrawPending = false;
             loadFlowerBitmaps();

            glowPaint = new Paint();
            glowPaint.setAntiAlias(true);

            fillColor = Color.WHITE;

            random = new Random();

            // The engine itself is the listener, so touches passed on from onTouchEvent reach
            // onDown.
            gestureDetector = new GestureDetector(this);
            touchX = -1;
            touchY = -1;
            // Assigns the outer prefs field, which onSurfaceChanged and onSurfaceCreated read
            // later.
            prefs = PreferenceManager.getDefaultSharedPreferences(NeonFlowerMovingService.this);
            prefs.registerOnSharedPreferenceChangeListener(this);
            backgroundImage = prefs.getString("bgimage", "0");
            backgroundType = prefs.getInt("bgvalue", 0);
            // The same three-way choice is made again in onSurfaceCreated. Its result replaces
            // this one before the first frame is drawn.
            if (backgroundType == 0) {
                background = BitmapFactory.decodeResource(getResources(), R.drawable.default_frame, null);
            } else if (backgroundType == 1) {
                background = decodeBase64Bitmap(backgroundImage);
            } else if (backgroundType == 2) {
                background = BitmapFactory.decodeFile(backgroundImage);
            }
            String flowerMoveSpeed = prefs.getString("flower_moving_speed", "10");
            String flowerXnumber = prefs.getString("flower_number", "15");
            System.out.println("surface-oncreate");
            // Integer.parseInt throws NumberFormatException if the stored text is not a whole
            // number. Both values are stored as strings with the defaults "15" and "10".
            flowerCount = Integer.parseInt(flowerXnumber);
            moveSpeed = Integer.parseInt(flowerMoveSpeed);
            scrollEnabled = prefs.getBoolean("scroll", true);
            starsEnabled = prefs.getBoolean("stars", true);
            touchStarsEnabled = prefs.getBoolean("touchstars", true);
            flowerType = prefs.getString("flower_type", "0");
            flowerPaint = new Paint();
            flowerPaint.setAntiAlias(true);

            // Asks for 8 bits per channel, including alpha, on the wallpaper surface.
            sh.setFormat(PixelFormat.RGBA_8888);
            // By default we don't get touch events, so enable them.
            setTouchEventsEnabled(true);

        }

        /**
         * Stops the frame loop and the preference listener before the bitmaps are recycled. This
         * way no queued drawFrame or settings change can reach a recycled bitmap, and each one is
         * set to null after recycling.
         */
        @Override
        public void onDestroy() {
            handler.removeMessages(0);
            PreferenceManager
                    .getDefaultSharedPreferences(NeonFlowerMovingService.this)
                    .unregisterOnSharedPreferenceChangeListener(this);
            System.gc();
            super.onDestroy();
            if (flowerBitmap1 != null) {
                flowerBitmap1.recycle();
                flowerBitmap1 = null;
            }

            if (flowerBitmap2 != null) {
                flowerBitmap2.recycle();
                flowerBitmap2 = null;
            }

            if (flowerBitmap3 != null) {
                flowerBitmap3.recycle();
                flowerBitmap3 = null;
            }

            if (flowerBitmap4 != null) {
                flowerBitmap4.recycle();
                flowerBitmap4 = null;
            }

            if (flowerBitmap5 != null) {
                flowerBitmap5.recycle();
                flowerBitmap5 = null;
            }

            if (flowerBitmap6 != null) {
                flowerBitmap6.recycle();
                flowerBitmap6 = null;
            }

            if (flowerBitmap7 != null) {
                flowerBitmap7.recycle();
                flowerBitmap7 = null;
            }

            if (flowerBitmap8 != null) {
                flowerBitmap8.recycle();
                flowerBitmap8 = null;
            }

            if (flowerBitmap9 != null) {
                flowerBitmap9.recycle();
                flowerBitmap9 = null;
            }

            if (flowerBitmap10 != null) {
                flowerBitmap10.recycle();
                flowerBitmap10 = null;
            }
            if (flowerBitmap11 != null) {
                flowerBitmap11.recycle();
                flowerBitmap11 = null;
            }
            if (flowerBitmap12 != null) {
                flowerBitmap12.recycle();
                flowerBitmap12 = null;
            }
            if (flowerBitmap13 != null) {
                flowerBitmap13.recycle();
                flowerBitmap13 = null;
            }

        }


        /**
         * Marks sprites near the touch as done, which makes drawFrame move them toward the touch
         * point. Distance is measured from the bitmap's centre along each axis. For example, a
         * sprite at x 100 with a 60-wide bitmap has its centre at 130, and a touch at x 200 gives
         * distX 70, which is within 80. Only undone sprites among the first flowerCount with a
         * bitmap are checked.
         */
        @Override
        public boolean onDown(MotionEvent event) {
            touchX = event.getX();
            touchY = event.getY();

            int numberToDraw = Math.min(flowerCount, flowers.size());
            for (int i = 0; i < numberToDraw; i++) {
                BouncingSprite flower = flowers.get(i);
                if (flower.getBitmap() != null) {
                    float posX = flower.getPosX() + flower.getBitmap().getWidth() / 2.0f;
                    float posY = flower.getPosY() + flower.getBitmap().getHeight() / 2.0f;
                    float distX = Math.abs(posX - touchX);
                    float distY = Math.abs(posY - touchY);
                    // The test is a 160 by 160 square around the touch, not a circle. A centre
                    // exactly level with the touch in x is left alone.
                    if (!flower.isDone() && distX <= 80 && distY <= 80 && posX != touchX)
                        flower.setDone(true);
                }
            }
            // Returns true so the detector keeps following the gesture after the down event.
            return true;
        }


        @Override
        public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
                               float arg3) {

            return false;
        }


        @Override
        public void onLongPress(MotionEvent arg0) {

        }

        /**
         * xOffset is the home-screen scroll position, from 0 at the left page to 1 at the right.
         * It is only copied to the shared static field when scrolling is enabled.
         */
        @Override
        public void onOffsetsChanged(float xOffset, float yOffset,
                                     float xOffsetStep, float yOffsetStep, int xPixelOffset,
                                     int yPixelOffset) {
            super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep,
                    xPixelOffset, yPixelOffset);
            if (scrollEnabled)
                scrollOffset = xOffset;
            else
                scrollOffset = 0.0f;
        }

        @Override
        public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
                                float arg3) {

            return false;
        }


        /**
         * Each key updates one field, and the running loop picks it up on its next frame. A new
         * speed takes effect when drawFrame next posts its delayed message.
         */
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                              String key) {
            switch (key) {
                case "flower_number":
                    flowerCount = Integer.parseInt(sharedPreferences.getString(key, "15"));
                    System.out.println("flowernumber--" + flowerCount);
                    break;
                case "scroll":
                    scrollEnabled = sharedPreferences.getBoolean(key, true);
                    if (!scrollEnabled)
                        scrollOffset = 0.0f;
                    break;
                case "stars":
                    starsEnabled = sharedPreferences.getBoolean("stars", true);
                    break;
                case "touchstars":
                    touchStarsEnabled = sharedPreferences.getBoolean("touchstars", true);
                    break;
                // The picture is replaced here without rescaling. It is scaled to the canvas only
                // on the next onSurfaceCreated.
                case "bgimage":
                    backgroundImage = sharedPreferences.getString(key, "0");
                    BitmapLoader bitmapLoader = new BitmapLoader();
                    background = bitmapLoader.decodeBitmap(backgroundImage);
                    break;
                // Only the type is stored. The background is decoded again by that type on the
                // next onSurfaceCreated.
                case "bgvalue":
                    backgroundType = sharedPreferences.getInt(key, 0);
                    break;
                // Reassigns bitmaps at once instead of waiting for a surface change, so every
                // existing sprite switches to the new flower type.
                case "flower_type":
                    flowerType = sharedPreferences.getString(key, "0");
                    assignFlowerBitmaps();
                    System.out.println("flowernu--" + flowerCount);
                    break;
                case "flower_moving_speed":
                    moveSpeed = Integer.parseInt(sharedPreferences.getString(key, "10"));
                    break;
            }

        }

        @Override
        public void onShowPress(MotionEvent arg0) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent arg0) {

            return false;
        }

        /**
         * Records the long and short sides whatever the orientation. For example, 1080 by 1920
         * gives shortSide 1080 and longSide 1920. Sprites are built with the canvas size measured
         * in onSurfaceCreated, which runs before this callback.
         */
        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width,
                                     int height) {
            super.onSurfaceChanged(holder, format, width, height);
            redrawPending = false;
            backgroundImage = prefs.getString("bgimage", "0");
            if(width<height){
                longSide = height;
                shortSide = width;
            }
            else{
                longSide = width;
                shortSide = height;
            }
            System.gc();
            // Each call replaces the list with 25 new sprites. The final constructor argument is
            // passed as it stands.
            flowers.clear();
            for (int i = 0; i < 25; i++)
                flowers.add(new BouncingSprite(canvasHeight, canvasWidth, shortSide, 2));

            // Makes the next drawFrame assign bitmaps to the whole list, including the new
            // sprites.
            flowerAssignState = 0;
        }

        /**
         * Decodes the background and measures the canvas by locking it once. It keeps the largest
         * canvas height in preferences, starts the frame loop and finally scales the background to
         * the measured size.
         */
        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            redrawPending = false;
            System.out.println("surface created2");
            backgroundImage = prefs.getString("bgimage", "0");
            backgroundType = prefs.getInt("bgvalue", 0);
            if (backgroundType == 0) {
                background = BitmapFactory.decodeResource(getResources(), R.drawable.default_frame, null);
            } else if (backgroundType == 1) {
                background = decodeBase64Bitmap(backgroundImage);
            } else if (backgroundType == 2) {
                background = BitmapFactory.decodeFile(backgroundImage);
            }
            if (background == null) {
                // A photo that no longer decodes, e.g. a deleted file, gives the default frame.
                background = BitmapFactory.decodeResource(getResources(), R.drawable.default_frame, null);
            }
            Canvas canvas = null;
            try {
                canvas = holder.lockCanvas();
                canvasHeight = canvas.getHeight();
                canvasWidth = canvas.getWidth();

                SharedPreferences.Editor editor = prefs.edit();
                // keep the largest canvas height seen so far
                if (!prefs.contains("height_of_canvas")) {
                    editor.putInt("height_of_canvas", canvasHeight);
                } else {
                    // Example: with 1920 stored and a canvas now 1800 high, canvasHeight becomes
                    // 1920. A canvas 2000 high stores 2000 instead. The default of 1024 is never
                    // used, because the key is known to exist at this point.
                    int previousVal;
                    previousVal = prefs.getInt("height_of_canvas", 1024);
                    if (canvasHeight <= previousVal) {
                        canvasHeight = previousVal;
                    } else {
                        editor.putInt("height_of_canvas", canvasHeight);
                    }
                }
                // commit writes synchronously, so the stored height is saved before the loop
                // starts.
                editor.commit();

            } catch (OutOfMemoryError | Exception e) {
                e.printStackTrace();
            } finally {
                // Unlocks and starts the frame loop in finally, so animation begins even if
                // measuring or saving fails.
                if (canvas != null)
                    holder.unlockCanvasAndPost(canvas);
                handler.sendEmptyMessage(0);
            }
            // Runs after the loop is started. With the height example above, a 1920-high bitmap on
            // an 1800-high canvas extends below the visible area.
            background = Bitmap.createScaledBitmap(background, canvasWidth, canvasHeight, true);
        }

        /**
         * Removes the pending frame message so nothing tries to lock a surface that no longer
         * exists. onSurfaceCreated restarts the loop.
         */
        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            System.out.println("surface destroy");
            handler.removeMessages(0);
            System.gc();
        }


        /**
         * Written only by onTouchEvent when "touchstars" is on. It starts as 0,0.
         */
        Point followPoint = new Point();

        /**
         * On each move, followPoint is stepped toward the event position by quarter, half and
         * three-quarter steps. The last two assignments then set it to the event position, so
         * after every move it equals the latest touch point. Integer division truncates each step
         * toward zero.
         */
        @Override
        public void onTouchEvent(MotionEvent event) {
            if (touchStarsEnabled) {
                int x1;
                int y1;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        followPoint.x = (int) event.getX();
                        followPoint.y = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        x1 = followPoint.x;
                        y1 = followPoint.y;
                        if (followPoint.x >= (int) event.getX()) {
                            // Example: followPoint.x 100 and event x 20 give 100 - 80/4 = 80.
                            followPoint.x -= (followPoint.x - (int) event.getX()) / 4;
                            if (followPoint.y >= (int) event.getY())
                                followPoint.y -= (followPoint.y - (int) event.getY()) / 4;
                            else
                                followPoint.y += ((int) event.getY() - followPoint.y) / 4;
                            // Returns to the saved starting point before the half step. With the
                            // example, x goes back to 100, then the half step gives 60, and the
                            // three-quarter step gives 60 - 30 = 30.
                            followPoint.x = x1;
                            followPoint.y = y1;
                            followPoint.x -= (followPoint.x - (int) event.getX()) / 2;
                            if (followPoint.y >= (int) event.getY())
                                followPoint.y -= (followPoint.y - (int) event.getY()) / 2;
                            else
                                followPoint.y += ((int) event.getY() - followPoint.y) / 2;
                            followPoint.x -= (followPoint.x - (int) event.getX()) * 3 / 4;
                            if (followPoint.y >= (int) event.getY())
                                followPoint.y -= (followPoint.y - (int) event.getY()) * 3 / 4;
                            else
                                followPoint.y += ((int) event.getY() - followPoint.y) * 3 / 4;
                        } else {
                            followPoint.x += ((int) event.getX() - followPoint.x) / 4;

                            if (followPoint.y >= (int) event.getY())
                                followPoint.y -= (followPoint.y - (int) event.getY()) / 4;
                            else
                                followPoint.y += ((int) event.getY() - followPoint.y) / 4;

                            followPoint.x += ((int) event.getX() - followPoint.x) / 2;
                            if (followPoint.y >= (int) event.getY())
                                followPoint.y -= (followPoint.y - (int) event.getY()) / 2;
                            else
                                followPoint.y += ((int) event.getY() - followPoint.y) / 2;

                            followPoint.x += ((int) event.getX() - followPoint.x) * 3 / 4;
                            if (followPoint.y >= (int) event.getY())
                                followPoint.y -= (followPoint.y - (int) event.getY()) * 3 / 4;
                            else
                                followPoint.y += ((int) event.getY() - followPoint.y) * 3 / 4;
                        }
                        followPoint.x = (int) event.getX();
                        followPoint.y = (int) event.getY();
                        break;
                }
            }
            // Runs whatever the touchstars setting is, so onDown always sees touches and can still
            // mark sprites as done.
            gestureDetector.onTouchEvent(event);
        }

        // Called when the visibility of the wallpaper changes. When we become visible,
        // we post our draw task; when we become invisible, remove it from the
        // queue so that we don't draw needlessly.
        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);

            // Updated before posting, so the drawFrame triggered next sees the new value.
            FlowerEngine.this.visible = visible;
            // If the wallpaper is set to be visible, we post our frame drawing
            // task so it will be drawn. Otherwise we remove it from the queue.
            if (visible) {
                // instantly run drawFrame(), replacing a frame already queued so that only one
                // loop runs
                handler.removeMessages(0);
                handler.sendEmptyMessage(0);
            } else {
                System.gc();
                // With no message queued, the loop stays stopped until the wallpaper becomes
                // visible again and posts message 0.
                handler.removeMessages(0);
            }
        }
    }
}
