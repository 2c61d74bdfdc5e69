/*
 * Runs an animated live wallpaper in which each engine draws a background photo, a field of
 * falling circle sprites and an analog clock that can be dragged and pinch-zoomed. Settings come
 * from the default SharedPreferences. The engine reads them in onCreate and applies later edits in
 * onSharedPreferenceChanged by rebuilding sprites, bitmaps or timing. onSurfaceCreated loads the
 * background, scales it to the canvas and starts the loop. From then on drawFrame posts itself
 * through redrawHandler every fallingDelay milliseconds until the wallpaper is hidden or its
 * surface or engine is destroyed. Touch events build a shared transform matrix that drawFrame
 * applies before drawing the clock.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Random;

import today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper9.FallingSprite;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.wallpaper.ClockPositionImages;

/**
 * Touch clock live wallpaper service
 * SharedPreferences are used for storing non-GUI settings like current window size
 * Force redraw is done all the time
 */
public class Touch_ClockService extends WallpaperService {
    /**
     * Only defers to the framework; all per-wallpaper setup happens in the engine's onCreate.
     */
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public Engine onCreateEngine() {
        // Each call replaces the stored reference, so only the most recently created engine is
        // held here.
        engine = new ClockEngine();
        return engine;
    }

    private ClockEngine engine;
    /**
     * Transform applied to the whole clock in drawFrame; onTouchEvent rebuilds it from savedMatrix
     * on each move, and the engine's onCreate resets both to identity.
     */
    Matrix matrix = new Matrix();
    /**
     * Snapshot taken when a drag or pinch starts, so each move applies its total offset or scale
     * to the starting state instead of compounding onto the previous move.
     */
    Matrix savedMatrix = new Matrix();
    /**
     * Assigned in the engine's onCreate and read again in onSurfaceCreated, so it must be set
     * before the surface is created.
     */
    SharedPreferences preferences;
    /**
     * The engine declares its own paint field that shadows this one, so the hand drawing calls
     * reach it through Touch_ClockService.this.paint.
     */
    public Paint paint;
    /**
     * Background source read from the bgvalue preference in onCreate and onSurfaceCreated.
     */
    private int backgroundType;
    private String backgroundPath;
    private boolean backgroundLoaded;
    /**
     * From the show_dial preference; when false, drawFrame skips the dial and centres the hands a
     * little higher than the dial centre would be.
     */
    private boolean dialVisible;
    @Override
    public void onDestroy() {
        engine = null;
        super.onDestroy();
    }

    /**
     * One running wallpaper instance that owns the sprite list and all bitmaps, listens for
     * preference edits and drives its own redraw loop through redrawHandler. The gesture and
     * preference-click interfaces let it serve as those listeners, though most of these callbacks
     * return false and do nothing.
     */
    private class ClockEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener, GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener
    {
        /**
         * Integer parsed from circles_moving and handed to FallingSprite.moveInDirection on every
         * frame.
         */
        private int movingMode;
        private Bitmap dialBitmap;
        private String movingSetting;
        private int clockOffsetY;
        private Paint textPaint;
        /**
         * Sprites drawn each frame; the draw and hit-test loops only visit the first
         * min(circleCount, size) entries, so a list that differs from circleCount stays in bounds
         * there.
         */
        private ArrayList<FallingSprite> circles;
        private Bitmap background;
        /**
         * Number of sprites wanted, parsed from circles_number; onSurfaceChanged builds exactly
         * this many.
         */
        private int circleCount;
        private Random random;
        /**
         * Antialiased, bitmap-filtering paint for the background and the dial.
         */
        private Paint paint;
        /**
         * Gates the tap hit-test in onDown.
         */
        private boolean interactive;
        private Bitmap whiteCircle;
        private Bitmap redCircle;
        private Bitmap pinkCircle;
        private Bitmap yellowCircle;
        private Bitmap greenCircle;
        private Bitmap violetCircle;
        private Bitmap orangeCircle;
        private Bitmap blueCircle;
        /**
         * Canvas size measured in onSurfaceCreated, where screenHeight may be raised to the stored
         * height_of_canvas value; sprite creation, background scaling and the circles_moving
         * reposition all use these.
         */
        private int screenHeight, screenWidth;
        /**
         * Last touch-down point, -1 until the first touch; sprites marked done move toward it each
         * frame.
         */
        private float touchX;
        private float touchY;
        /**
         * Milliseconds between frames, because drawFrame reschedules itself with this delay; it
         * comes from circles_falling_speed.
         */
        private int fallingDelay;
        /**
         * Index into the ClockPositionImages arrays; loadClockBitmaps uses it to pick the dial and
         * hand images.
         */
        int clockPosition;
        Calendar currentCalendar;
        /**
         * Chooses the second-hand style in drawFrame: false gives whole-second ticks, true gives
         * fractional, continuous motion.
         */
        boolean countdownMode;
        Calendar visibleCalendar;
        /**
         * Remaining time to targetTime split into units, recomputed at the end of every frame.
         */
        long hoursLeft;
        long secondsLeft;
        long minutesLeft;
        long daysLeft;
        Calendar fixedCalendar;
        private Bitmap hourHand;
        private Bitmap minuteHand;
        private Bitmap secondHand;
        private String circlesSelection;

        /**
         * Milliseconds in one day, used to reduce epoch time to time of day.
         */
        private long dayMillis = 24 * 3600000L;
        /**
         * 30 degrees per hour mark on a 12-hour dial, and 6 degrees per minute or second tick.
         */
        private Float degreesPerHour = 360 / 12f;
        private Float degreesPerTick = 360 / 60f;
        Point screenSize = new Point();
        Date currentTime = null;
        /**
         * Set when the wallpaper becomes visible. If it is still null when drawFrame reaches the
         * countdown step, the resulting exception is caught by drawFrame's own handler after the
         * clock has been drawn.
         */
        Date targetTime = null;

        /**
         * Decodes a drawable twice: first only its bounds to feed computeScale, then the full
         * image, which createScaledBitmap resizes. For example, on a 720-pixel-wide screen a
         * 500x500 image first gets 720/500 = 1.44, giving 720 wide. That is less than 1440, so the
         * scale becomes 1440/500 = 2.88 and the result is 1440x1440.
         */
        private Bitmap decodeScaledBitmap(Resources context, int resid) {
            // First decode bitmap so we can get it's original width and height
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only pass: no pixels are allocated, only outWidth and outHeight are filled
            // in.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(context, resid, options);
            int origHeight = options.outHeight;
            int origWidth = options.outWidth;
            //calculate scale
            float scale = computeScale(options, origWidth, origHeight);
            //calculate destination width and height
            int resultWidth = (int) (origWidth * scale);
            int resultHeight = (int) (origHeight * scale);
            //create decoding settings and decode the full bitmap
            options = new BitmapFactory.Options();
            options.inDither = false; /* Disable Dithering mode */
            options.inPurgeable = true; /* Tell to gc that whether it needs free memory, the Bitmap can be cleared */
            options.inInputShareable = true; /* Which kind of reference will be used to recover the Bitmap data after being clear, when it will be used in the future */
            Bitmap temp = BitmapFactory.decodeResource(context, resid, options);

            // retry scaling until enough memory is available
            while (true) {
                try {
                    return Bitmap.createScaledBitmap(temp, resultWidth, resultHeight, false);
                } catch (OutOfMemoryError e) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e1) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Load the images required for displaying the clock
         */
        private void loadClockBitmaps() {
            // Replaces the dial and hand bitmaps with the unscaled images at clockPosition. An
            // out-of-range index or a decode failure is printed, and the bitmaps not yet reached
            // keep their previous values.
            try {
                dialBitmap = BitmapFactory.decodeResource(getResources(), ClockPositionImages.dialImages[clockPosition]);
                hourHand = BitmapFactory.decodeResource(getResources(), ClockPositionImages.hourHandImages[clockPosition]);
                minuteHand = BitmapFactory.decodeResource(getResources(), ClockPositionImages.minuteHandImages[clockPosition]);
                secondHand = BitmapFactory.decodeResource(getResources(), ClockPositionImages.secondHandImages[clockPosition]);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void drawBackground(Canvas c) {

            c.drawColor(getResources().getColor(R.color.gray1)); //clear screen with dark gray color
            // Drawn unscaled at the origin; onSurfaceCreated and the bgimage handler scale it to
            // the canvas size beforehand.
            c.drawBitmap(background, 0, 0, paint);
        }

        private float pinchSpacing(MotionEvent event) //distance between two fingers
        {
            // Euclidean distance between pointers 0 and 1; fingers at (100,200) and (400,600) give
            // sqrt(300 squared + 400 squared) = 500. The event must carry at least two pointers.
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return (float) Math.sqrt(x * x + y * y);
        }

        private void computeMidpoint(PointF point, MotionEvent event)//center point between two fingers
        {
            // Writes into the caller's point instead of allocating one; (100,200) and (400,600)
            // give (250,400).
            float x = (event.getX(0) + event.getX(1)) / 2;
            float y = (event.getY(0) + event.getY(1)) / 2;
            point.set(x, y);
        }

        /**
         * draw frame directly to surface in a loop
         */
        private void drawFrame() {
            // Each frame clears the canvas, draws the background, steps and draws each sprite,
            // draws the clock under the touch matrix, updates the countdown fields, posts the
            // canvas and schedules the next frame. An exception skips the rest of the drawing, but
            // the finally block still posts the canvas and the reschedule sits outside the try, so
            // the loop continues.
            final SurfaceHolder holder = getSurfaceHolder();
            final Canvas c = holder.lockCanvas();
            try {
                c.drawRGB(0, 0, 0);
                drawBackground(c);

                // Bounded by both values because circleCount and the list size can differ while
                // circles_number is being changed.
                int len = Math.min(circleCount, circles.size());
                for (int i = 0; i < len; i++) {

                    FallingSprite sprite = circles.get(i);
                    // Sprites marked done by a touch chase the last touch point; the others keep
                    // moving by movingMode.
                    if (sprite.isDone())
                        sprite.moveToward(touchX, touchY);
                    else
                        sprite.moveInDirection(movingMode);
                    sprite.draw(c);
                }
                Display display = ((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                Point size = new Point();
                size.x = display.getWidth(); // deprecated
                size.y = display.getHeight(); // deprecated
                //draw touchclock itself
                int clockX = c.getWidth() / 2 - dialBitmap.getWidth() / 2; //center horizontally
                // A 500-pixel dial sits 20 pixels from the top.
                int clockY = dialBitmap.getHeight()/25; //draw it a little from top
                c.save();

                // setMatrix replaces the canvas transform with the one built by onTouchEvent, so
                // dragging and pinching move and scale the whole clock.
                c.setMatrix(matrix);
                // Density-based vertical offset chosen in onCreate, applied on top of the touch
                // transform.
                c.translate(0, clockOffsetY);
                Calendar calendar = Calendar.getInstance();
                // Adding the zone and daylight offsets turns epoch milliseconds into local
                // wall-clock time, and the modulo keeps only the time of day. At UTC+2 and 10:30
                // UTC the value is 12.5 hours, or 45000000 ms.
                long currentUtcOffset = calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
                long currentUtcTime = (calendar.getTimeInMillis() + currentUtcOffset) % dayMillis;
                if (!countdownMode) {
                    long seconds = System.currentTimeMillis() / 1000 % 60; //whole seconds so the second hand ticks
                    Float minutes = currentUtcTime / 60000f % 60; //to have minutes turning as well
                    // Hours run from 0 to 24, so the angle reaches up to 720 degrees and wraps
                    // twice a day; 12.5 hours gives 375 degrees, the same as 15.
                    Float hours = (currentUtcTime / 3600000f);
                    Float degreesSeconds = seconds * degreesPerTick;
                    // Minutes keep their fraction, so at 12:30:30 the minute hand sits at 30.5 * 6
                    // = 183 degrees.
                    Float degreesMinutes = minutes * degreesPerTick;
                    Float degreesHours = hours * degreesPerHour;


                    c.save();
                    if (dialVisible)
                    {

                    c.drawBitmap(dialBitmap, clockX, clockY, paint);
                        c.restore();
                    // Moves the origin to the dial's centre. rotationMatrix is given the dial's
                    // size, so the point of each hand image at half the dial's width and height
                    // lands on that centre; this lines up when the hand images share the dial's
                    // size.
                    c.translate(clockX + dialBitmap.getWidth() / 2, clockY + dialBitmap.getHeight() / 2);
                     // Hands are drawn minute, hour, second, so the second hand ends up on top.
                     c.drawBitmap(minuteHand, rotationMatrix(degreesMinutes, dialBitmap.getWidth(), dialBitmap.getHeight())
                            , Touch_ClockService.this.paint);
                     c.drawBitmap(hourHand, rotationMatrix(degreesHours, dialBitmap.getWidth(), dialBitmap.getHeight())
                            , Touch_ClockService.this.paint);
                     c.drawBitmap(secondHand, rotationMatrix(degreesSeconds, dialBitmap.getWidth(), dialBitmap.getHeight())
                            , Touch_ClockService.this.paint);
                    }
                    else
                    {
                    // Without the dial, the centre uses height/2.2 instead of height/2; for a
                    // 500-pixel dial that is about 227 instead of 250.
                    c.translate(clockX + dialBitmap.getWidth() / 2, clockY + dialBitmap.getHeight() / 2.2f);
                        c.drawBitmap(minuteHand, rotationMatrix(degreesMinutes, dialBitmap.getWidth(), dialBitmap.getHeight())
                                , Touch_ClockService.this.paint);
                        c.drawBitmap(hourHand, rotationMatrix(degreesHours, dialBitmap.getWidth(), dialBitmap.getHeight())
                                , Touch_ClockService.this.paint);
                        c.drawBitmap(secondHand, rotationMatrix(degreesSeconds, dialBitmap.getWidth(), dialBitmap.getHeight())
                                , Touch_ClockService.this.paint);
                    }


                } else {
                    // At 10.25 seconds past the minute the hand is at 61.5 degrees.
                    Float seconds = currentUtcTime / 1000f % 60; //fractional seconds for smooth motion
                    Float minutes = currentUtcTime / 60000f % 60; //to have minutes turning as well
                    Float hours = (currentUtcTime / 3600000f);
                    Float degreesSeconds = seconds * degreesPerTick;
                    Float degreesMinutes = minutes * degreesPerTick;
                    Float degreesHours = hours * degreesPerHour;


                    // Applies to the engine paint used for the dial; onCreate already enables it.
                    paint.setFilterBitmap(true);


                    c.save();
                    if (dialVisible)
                    {

                    c.drawBitmap(dialBitmap, clockX, clockY, paint);
                        c.restore();
                    c.translate(clockX + dialBitmap.getWidth() / 2, clockY + dialBitmap.getHeight() / 2);
                        c.drawBitmap(minuteHand, rotationMatrix(degreesMinutes, dialBitmap.getWidth(), dialBitmap.getHeight()),
                            Touch_ClockService.this.paint);
                        c.drawBitmap(hourHand, rotationMatrix(degreesHours, dialBitmap.getWidth(), dialBitmap.getHeight()),
                            Touch_ClockService.this.paint);
                        c.drawBitmap(secondHand, rotationMatrix(degreesSeconds, dialBitmap.getWidth(), dialBitmap.getHeight()),
                            Touch_ClockService.this.paint);
                    }
                    else
                    {
                    c.translate(clockX + dialBitmap.getWidth() / 2, clockY + dialBitmap.getHeight() / 2.2f);
                    c.drawBitmap(minuteHand, rotationMatrix(degreesMinutes, dialBitmap.getWidth(), dialBitmap.getHeight()),
                            Touch_ClockService.this.paint);
                    c.drawBitmap(hourHand, rotationMatrix(degreesHours, dialBitmap.getWidth(), dialBitmap.getHeight()),
                            Touch_ClockService.this.paint);
                    c.drawBitmap(secondHand, rotationMatrix(degreesSeconds, dialBitmap.getWidth(), dialBitmap.getHeight()),
                            Touch_ClockService.this.paint);
                    }
                }

                c.restore();
                // Splits the difference to targetTime into days, hours, minutes and seconds;
                // 93784000 ms gives 1 day, 2 hours, 3 minutes and 4 seconds. A target in the past
                // gives negative parts, since Java division and remainder keep the sign.
                currentTime = Calendar.getInstance().getTime();
                long difference = targetTime.getTime() - currentTime.getTime();
                secondsLeft = difference / 1000 % 60L;
                minutesLeft = difference / 1000 / 60 % 60L;
                hoursLeft = difference / 1000 / 60 / 60 % 24L;
                daysLeft = difference / 1000 / 60 / 60 / 24;

                currentCalendar = Calendar.getInstance();
                int year = currentCalendar.get(Calendar.YEAR);
                // Month 6 is July because Calendar months start at 0; the date is rebuilt each
                // frame for the current year.
                fixedCalendar = new GregorianCalendar(year, 6, 18);

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // A null canvas from lockCanvas is not posted, and an IllegalArgumentException
                // from posting is only printed so the loop can continue.
                if (c != null) {
                    try {
                        holder.unlockCanvasAndPost(c);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The handler calls drawFrame again, so removing message 0 is the only way to stop the
            // loop.
            redrawHandler.sendEmptyMessageDelayed(0, fallingDelay);
        }

        /**
         * Read once in the constructor and used as the base width in computeScale.
         */
        private int screenWidthPixels;

        ClockEngine()
        {
            // Runs before onCreate, so decodeScaledBitmap can rely on screenWidthPixels being set.
            Resources resources = getResources();
            screenWidthPixels = resources.getDisplayMetrics().widthPixels;
            Display display = ((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            screenSize.x = display.getWidth(); // deprecated
            screenSize.y = display.getHeight(); // deprecated
        }

        // scale so that the bitmap is at least twice the screen width
        private float computeScale( BitmapFactory.Options options, int width, int height )
        {
            // First fits the image height to the screen width, then widens the image if it would
            // be narrower than two screens. A 2000x1000 image on a 720 screen gets 0.72, giving
            // 1440 wide; that is not less than 1440, so 0.72 stays.
            float scale = (float) screenWidthPixels / (float) height;
            if (width * scale < screenWidthPixels * 2)
                scale = (screenWidthPixels * 2) / (float) width;
            return scale;
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            // Reads every setting, decodes the circle, dial and hand bitmaps, and sets up paints
            // and the density offset. The sprite list stays empty until onSurfaceChanged. A
            // non-numeric circles_moving, circles_falling_speed or circles_number value throws
            // NumberFormatException out of this method.
            super.onCreate(surfaceHolder);
            circles = new ArrayList<FallingSprite>();
            // Fresh identity matrices drop any drag or pinch left from an earlier engine, since
            // these fields belong to the service.
            matrix = new Matrix();
            savedMatrix = new Matrix();
            preferences = PreferenceManager.getDefaultSharedPreferences(Touch_ClockService.this);
            // Registered here and unregistered in onDestroy, so the engine sees every later
            // preference write.
            preferences.registerOnSharedPreferenceChangeListener(this);
            dialVisible = preferences.getBoolean("show_dial", true);
            paint = new Paint();
            random = new Random();
            whiteCircle = BitmapFactory.decodeResource(getResources(), R.drawable.white);
            redCircle = BitmapFactory.decodeResource(getResources(), R.drawable.red);
            pinkCircle = BitmapFactory.decodeResource(getResources(), R.drawable.pink);
            yellowCircle = BitmapFactory.decodeResource(getResources(), R.drawable.yellow);
            greenCircle = BitmapFactory.decodeResource(getResources(), R.drawable.green);
            violetCircle = BitmapFactory.decodeResource(getResources(), R.drawable.violet);
            orangeCircle = BitmapFactory.decodeResource(getResources(), R.drawable.orange);
            blueCircle = BitmapFactory.decodeResource(getResources(), R.drawable.blue);
            // decodeScaledBitmap blocks until memory allows the scaled copy.
            dialBitmap = decodeScaledBitmap(getResources(), R.drawable.dial1);
            hourHand = BitmapFactory.decodeResource(getResources(), R.drawable.hr);
            minuteHand = BitmapFactory.decodeResource(getResources(), R.drawable.min);
            secondHand = BitmapFactory.decodeResource(getResources(), R.drawable.sec);
            movingMode = Integer.parseInt(preferences.getString("circles_moving", "0"));
            circlesSelection = preferences.getString("circles_selection", "0");
            String circlesSpeedStr = preferences.getString("circles_falling_speed", "20");
            String circlesNumberStr = preferences.getString("circles_number", "20");
            clockPosition = preferences.getInt("clock_position", 0);

            backgroundLoaded = false;

            backgroundPath = preferences.getString("bgimage", "0");
            backgroundType = preferences.getInt( "bgvalue", 0);

            fallingDelay = Integer.parseInt(circlesSpeedStr);
            circleCount = Integer.parseInt(circlesNumberStr);
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);

            textPaint = new Paint();
            textPaint.setAntiAlias(true);
            textPaint.setAlpha(255);
            textPaint.setTextSize(38);

            // -1 marks that no touch has happened yet.
            touchX = -1;
            touchY = -1;
            // Needed for onTouchEvent to receive touches.
            setTouchEventsEnabled(true);
            dialBitmap = decodeScaledBitmap(getResources(), R.drawable.dial1);
            dialBitmap.getWidth();

            circles = new ArrayList<FallingSprite>();

            // Overwrites the dial and hands decoded above with the images for clockPosition, so
            // the drawn dial is the unscaled one from ClockPositionImages unless that lookup
            // fails.
            loadClockBitmaps();

            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metrics);
            // Only the low, medium and high buckets get their own offset; every other density
            // falls back to the medium value of 25 pixels.
            switch (metrics.densityDpi) {
                case DisplayMetrics.DENSITY_LOW:
                    clockOffsetY = 19;
                    break;
                case DisplayMetrics.DENSITY_MEDIUM:
                    clockOffsetY = 25;
                    break;
                case DisplayMetrics.DENSITY_HIGH:
                    clockOffsetY = 38;
                    break;
                default:
                    clockOffsetY = 25;
                    break;
            }
        }
        @SuppressLint("HandlerLeak")
        private Handler redrawHandler = new Handler() {
            @SuppressLint("HandlerLeak")
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0)
                {
                    try
                    {
                        drawFrame();
                    }
                    catch (NullPointerException e)
                    {
                        e.printStackTrace();
                    }
                }
            }

        };

        @Override
        public void onDestroy()
        {
            // Stops the loop first so no queued frame draws with recycled bitmaps, then
            // unregisters the listener and recycles the dial and circle bitmaps; the hands and the
            // background are not recycled here.
            redrawHandler.removeMessages(0);
            // Unregisters through the same default preferences that onCreate registered with.
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(Touch_ClockService.this);
            sp.unregisterOnSharedPreferenceChangeListener(this);
            System.gc();
            if (dialBitmap != null)
            {
                dialBitmap.recycle();
                dialBitmap = null;
            }
            if (whiteCircle != null)
            {
                whiteCircle.recycle();
                whiteCircle = null;
            }
            if (redCircle != null)
            {
                redCircle.recycle();
                redCircle = null;
            }
            if (pinkCircle != null)
            {
                pinkCircle.recycle();
                pinkCircle = null;
            }
            if (yellowCircle != null)
            {
                yellowCircle.recycle();
                yellowCircle = null;
            }
            if (greenCircle != null)
            {
                greenCircle.recycle();
                greenCircle = null;
            }
            if ( violetCircle != null)
            {
                violetCircle.recycle();
                violetCircle = null;
            }
            if (orangeCircle != null)
            {
                orangeCircle.recycle();
                orangeCircle = null;
            }
            if (blueCircle != null)
            {
                blueCircle.recycle();
                blueCircle = null;
            }
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Records the point that done sprites chase. When interactive is set, every sprite not
            // yet done whose centre is near the touch is marked done. Returning true keeps the
            // gesture going.
            touchX = (float) e.getX();
            touchY = (float) e.getY();

            if (interactive) {
                int len = Math.min(circleCount, circles.size());
                for (int i = 0; i < len; i++) {
                    FallingSprite sprite = circles.get(i);
                    float xc = sprite.getPosX() + sprite.getBitmap().getWidth() / 2f;
                    float yc = sprite.getPosY() + sprite.getBitmap().getHeight() / 2f;
                    // A box test, not a circle: a sprite centred at (150,150) counts for a touch
                    // at (220,90), because both gaps are at most 80. The xc != touchX check
                    // excludes a touch at exactly the centre's x.
                    if (!sprite.isDone() && Math.abs(xc - touchX) <= 80 && Math.abs(yc - touchY) <= 80 && xc != touchX)
                        sprite.setDone(true);
                }

            }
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
                                     float xOffsetStep, float yOffsetStep, int xPixelOffset,
                                     int yPixelOffset) {

            // Only forwards to the framework; the background is always drawn at 0,0, so it does
            // not scroll with home-screen pages.
            super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep,
                    xPixelOffset, yPixelOffset);
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            // Reloads the clock images when the clock_position preference is clicked; returning
            // false lets normal click handling go on.
            if (preference.getKey().equals("clock_position"))
                loadClockBitmaps();
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

            // Applies one changed setting live, reading each value with the same default as
            // onCreate. A null key throws, because a switch on a String calls its hashCode.
            switch (key) {
                case "circles_number":
                    String circlesNumberStr = sharedPreferences.getString(key, "20");
                    int n = Integer.parseInt(circlesNumberStr);
                    try
                    {
                        // Grows or shrinks the list by the difference: going from 20 to 25 appends
                        // 5 sprites, and going from 20 to 15 removes the last 5. circleCount is
                        // updated in finally even if this fails, and the draw loop's min bound
                        // keeps that in range.
                        if (n > circleCount) {

                            for (int i = 0; i < n - circleCount; i++) {
                                FallingSprite sprite = new FallingSprite(circleBitmapFor(circlesSelection), screenHeight);
                                circles.add(sprite);
                            }
                        } else if (n < circleCount)
                            for (int i = 0; i < circleCount - n; i++)
                                circles.remove(circles.size() - 1);
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    } finally
                    {
                        circleCount = n;
                    }
                    break;

                case "circles_falling_speed":
                    String circlesSpeedStr = sharedPreferences.getString(key, "20");
                    fallingDelay = Integer.parseInt(circlesSpeedStr);
                    break;


                case "circles_moving":
                    movingSetting = sharedPreferences.getString(key, "0");
                    movingMode = Integer.parseInt(movingSetting);
                    // Scatters the first circleCount sprites to random spots on the canvas.
                    // nextInt throws for a zero bound, so this relies on onSurfaceCreated having
                    // measured the canvas.
                    for (int i = 0; i < circleCount; i++) {
                        FallingSprite s = circles.get(i);
                        s.setPosition(random.nextInt(screenWidth), random.nextInt(screenHeight));
                    }
                    break;

                case "circles_selection":
                    circlesSelection = sharedPreferences.getString(key, "0");

                    for (int i = 0; i < circleCount; i++) {
                        FallingSprite s = circles.get(i);
                        // With selection 0, each sprite gets its own random colour, because
                        // circleBitmapFor picks again on every call.
                        s.setBitmap(circleBitmapFor(circlesSelection));


                    }
                    break;
                case "bgimage":
                    backgroundPath = sharedPreferences.getString(key, "0");

                    // Decoded through BitmapLoader whatever bgvalue holds, then scaled to the
                    // canvas size; the clock images are reloaded as well.
                    background = new BitmapLoader().decodeBitmap(backgroundPath);
                    background = Bitmap.createScaledBitmap(background, screenWidth, (int) screenHeight, true);
                    loadClockBitmaps();
                    break;
                case "clock_position":
                    // Only stores the index. The new images load on the next show, bgimage change
                    // or clock_position preference click.
                    clockPosition = sharedPreferences.getInt(key, 0);
                    break;

                default:
                    break;
            }


        }

        @Override
        public void onShowPress(MotionEvent e) {
        }


        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height)
        {
            // Rebuilds the sprite list from scratch on every size or format change, with
            // circleCount new sprites in the current colour choice. The width and height arguments
            // are not stored, so sprites use the screenHeight measured in onSurfaceCreated.
            super.onSurfaceChanged(holder, format, width, height);
            circles.removeAll(circles);
            circles.clear();
            for (int i = 0; i < circleCount; i++)
            {
                Bitmap circle = circleBitmapFor(circlesSelection);
                System.out.println("LOL....." + circle);
                circles.add(new FallingSprite(circle, screenHeight));
            }
        }

        Bitmap circleBitmapFor(String selection)
        {
            // Maps a circles_selection value to one of the eight colour bitmaps: 0 picks one at
            // random per call, 1 to 8 pick fixed colours, and any other string returns null.
            Bitmap bitmap = null;
            switch (selection)
            {
                case "0":
                    // nextInt(8) yields 0 to 7, so adding 1 gives 1 to 8; the default label shares
                    // case 1 and these values never reach it.
                    int choice = random.nextInt(8) + 1; //random integer from 1 to 8
                    System.out.println("LOL....." + choice);
                    switch (choice)
                    {
                        default:
                        case 1:
                            bitmap = whiteCircle;
                            break;
                        case 2:
                            bitmap = redCircle;
                            break;
                        case 3:
                            bitmap = pinkCircle;
                            break;
                        case 4:
                            bitmap = yellowCircle;
                            break;
                        case 5:
                            bitmap = greenCircle;
                            break;
                        case 6:
                            bitmap = violetCircle;
                            break;
                        case 7:
                            bitmap = orangeCircle;
                            break;
                        case 8:
                            bitmap = blueCircle;
                            break;
                    }
                    System.out.println("RAM....." + bitmap);
                    break;
                case "1":
                    bitmap = whiteCircle;
                    break;
                case "2":
                    bitmap = redCircle;
                    break;
                case "3":
                    bitmap = pinkCircle;
                    break;
                case "4":
                    bitmap = yellowCircle;
                    break;
                case "5":
                    bitmap = greenCircle;
                    break;
                case "6":
                    bitmap = violetCircle;
                    break;
                case "7":
                    bitmap = orangeCircle;
                    break;
                case "8":
                    bitmap = blueCircle;
                    break;

            }
            return bitmap;
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder)
        {
            // Loads the background, measures the canvas and reconciles screenHeight with the
            // stored height_of_canvas, then starts the frame loop and finally scales the
            // background to the canvas size.
            super.onSurfaceCreated(holder);
            backgroundLoaded = false;
            backgroundPath = preferences.getString("bgimage", "0");
            backgroundType = preferences.getInt( "bgvalue", 0);


            // bgvalue 0 is the bundled frame, 1 goes through BitmapLoader, and 2 reads the path
            // directly. Any other value leaves the previous background, or null on first creation,
            // which the check below replaces.
            if (backgroundType == 0) {
                background = BitmapFactory.decodeResource(getResources(), R.drawable.default_frame, null);


            } else if (backgroundType == 1) {
                background = new BitmapLoader().decodeBitmap(backgroundPath);

            } else if (backgroundType == 2) {
                background = BitmapFactory.decodeFile(backgroundPath);
            }
            if (background == null) {
                // A photo that no longer decodes, e.g. a deleted file, gives the default frame.
                background = BitmapFactory.decodeResource(getResources(), R.drawable.default_frame, null);
            }
            try {
                // Locks the canvas only to read its size, then posts it unchanged.
                Canvas canvas = holder.lockCanvas();
                screenHeight = canvas.getHeight();
                screenWidth = canvas.getWidth();
                SharedPreferences.Editor edit = preferences.edit();
                // Keeps the largest canvas height seen. A first run stores it, a taller canvas
                // overwrites it, and a shorter one is replaced by the stored value; with 1920
                // stored and an 1800-high canvas, screenHeight becomes 1920.
                int defaultHeight = preferences.getInt("height_of_canvas", 1024);
                if (!preferences.contains("height_of_canvas"))
                {
                    edit.putInt("height_of_canvas", screenHeight);
                } else {
                    if (screenHeight > defaultHeight)
                    {
                        System.out.println("-----------111");
                        edit.putInt("height_of_canvas", screenHeight);
                    } else screenHeight = defaultHeight;
                }
                // When this changes the stored height, it also reaches this engine's
                // onSharedPreferenceChanged, whose default case ignores the key.
                edit.commit();
                holder.unlockCanvasAndPost(canvas);
                // Starts the frame loop here, so frames can begin before the wallpaper is shown
                // and targetTime is set.
                redrawHandler.sendEmptyMessage(0);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Runs even if the canvas step failed; in that case screenWidth and screenHeight may
            // still be zero, and createScaledBitmap throws for zero sizes.
            background = Bitmap.createScaledBitmap(background, screenWidth, (int) screenHeight, true);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            // Stops the loop before the surface goes away, so no frame tries to lock a destroyed
            // surface.
            redrawHandler.removeMessages(0);
            super.onSurfaceDestroyed(holder);
        }

        final String heightKey = "height_of_canvas";

        /**
         * Gesture state for onTouchEvent: DRAG moves the clock with one finger, ZOOM scales it
         * with two.
         */
        private static final int NONE = 0;
            private static final int DRAG = 1;
            private static final int ZOOM = 2;
            private int touchMode = NONE;
            PointF touchStart = new PointF();
            PointF pinchCenter = new PointF();
        /**
         * Both pointers' coordinates at pinch start, stored as x0, x1, y0, y1; set to null on each
         * down and up.
         */
        float[] pointerCoords = null;
            /**
             * Finger spacing at pinch start, used as the divisor for the zoom factor.
             */
            float pinchDistance = 1f;

        @Override
        public void onTouchEvent(MotionEvent event)
        {
            int action = event.getAction();
            // Masking strips the pointer index from the action, so a second finger's down and up
            // events are recognised.
            switch (action & MotionEvent.ACTION_MASK)
            {
                case MotionEvent.ACTION_DOWN:
                    savedMatrix.set(matrix);
                    touchStart.set(event.getX(), event.getY());
                    touchMode = DRAG;
                    pointerCoords = null;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    pinchDistance = pinchSpacing(event);
                    savedMatrix.set(matrix);
                    computeMidpoint(pinchCenter, event);
                    touchMode = ZOOM;
                    pointerCoords = new float[5 - 1];
                    pointerCoords [0] = event.getX(0);
                    pointerCoords [1] = event.getX(1);
                    pointerCoords [2] = event.getY(0);
                    pointerCoords [3] = event.getY(1);
                    break;

                case MotionEvent.ACTION_UP:
                // Lifting any finger ends the gesture, and later moves do nothing until a new
                // down.
                case MotionEvent.ACTION_POINTER_UP:
                    touchMode = NONE;
                    pointerCoords = null;
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (touchMode == DRAG) {
                        // Resets to the starting transform and then adds the full offset since the
                        // down event; a finger that moved from (100,100) to (160,130) shifts the
                        // clock by (60,30).
                        matrix.set(savedMatrix);
                        matrix.postTranslate(event.getX() - touchStart.x,  event.getY() - touchStart.y); //create the transformation in the matrix of points
                    }
                    else if (touchMode == ZOOM && event.getPointerCount() == 2) {
                        float newDist = pinchSpacing(event);
                        matrix.set(savedMatrix);
                        // A spacing of 10 pixels or less leaves the starting transform. Spreading
                        // from 200 to 300 pixels gives a scale of 1.5 about the pinch centre.
                        if (newDist > 10f)
                        {
                            float scale = newDist / pinchDistance;
                            matrix.postScale(scale, scale, pinchCenter.x, pinchCenter.y);
                        }
                    }
                    break;
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // On show, reloads the clock images, restarts the loop and sets targetTime to the
            // current moment, so the countdown fields measure from the moment of showing; on hide,
            // stops the loop.
            super.onVisibilityChanged(visible);

            if (visible)
            {


                loadClockBitmaps();
                redrawHandler.removeMessages(0);//one loop: a frame already queued is replaced
                redrawHandler.sendEmptyMessage(0);//start endless animation
                visibleCalendar = Calendar.getInstance();
                targetTime = visibleCalendar.getTime();
            }

            else
            {

                System.gc();
                redrawHandler.removeMessages(0); //stop animation
            }
        }



        Matrix rotationMatrix(Float degrees, int picWidth, int picHeight) {
            // Rotates about the given size's centre, then shifts that centre to the origin, so
            // after the canvas moves to the dial centre the image pivots there. With a 400x400
            // size and 90 degrees, (200,0) rotates to (400,200) and is shifted to (200,0),
            // pointing right of centre the way a hand points at 15 minutes.
            Matrix matrix = new Matrix();
            int centerX = picWidth / 2;
            int centerY = picHeight / 2;
            matrix.postRotate(degrees, centerX, centerY);
            matrix.postTranslate(-centerX, -centerY);

            return matrix;
        }
    }
}
