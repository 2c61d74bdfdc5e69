/*
 * Runs a live wallpaper that paints a background picture and then a set of FlyingSprite objects.
 * Each sprite carries a bitmap cut from a photo through a shape mask with a frame drawable laid
 * over it. The engine builds those bitmaps in onCreate from a bundled drawable, and rebuilds them
 * from Bubbles_Setting_Activity.selectedBitmap whenever the wallpaper becomes visible.
 * onSurfaceCreated measures the canvas, scales the background and posts the first UPDATE message;
 * each drawFrame then posts the next one, so drawing goes on until the messages are removed.
 * Preference changes update the engine's selection strings and clear bubblesDirty, which makes the
 * next frame reassign sprite bitmaps. Touches pass through a GestureDetector to onDown, which
 * marks nearby sprites so drawFrame moves them toward the touch.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015;

import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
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

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Random;

import today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper8.Bubbles_Setting_Activity;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper8.FlyingSprite;

/**
 * Holds the background state and canvas size that the engine draws with; the canvas size is
 * static, so every engine of this service shares it.
 */
public class PhotoBubbleWallpaperService extends WallpaperService
{

    /**
     * Height used when creating sprites and scaling the background; it may be the larger stored
     * height_of_canvas rather than the measured height.
     */
    static int canvasHeight;
    /**
     * Width measured from the locked canvas in onSurfaceCreated; it stays 0 until a surface has
     * been created.
     */
    static int canvasWidth;

    /**
     * Points to the newest engine returned by onCreateEngine; each call replaces it.
     */
    private BubbleEngine engine;

    /**
     * Separate private preference file; onVisibilityChanged writes the picked photo into it under
     * pic_photo.
     */
    private SharedPreferences mainPreferences;
    /**
     * Default shared preferences that hold bgimage, bgvalue and the selection keys; the engine
     * registers itself as their change listener.
     */
    private SharedPreferences defaultPreferences;


    /**
     * Background source whose meaning depends on backgroundType: a Base64 string for 1, a file
     * path for 2, and ignored for 0.
     */
    private String backgroundImage;
    /**
     * Drawn at the origin on every frame; after onSurfaceCreated it is scaled to exactly
     * canvasWidth by canvasHeight.
     */
    private Bitmap backgroundBitmap;
    /**
     * 0 selects the default_frame drawable, 1 decodes backgroundImage as Base64, and 2 reads it as
     * a file path; any other value leaves the previous bitmap in place.
     */
    private int backgroundType;

    /**
     * Shared by drawBackground; no flags or transfer modes are set on it.
     */
    private Paint paint = new Paint();
    int preferenceChanged = 0;
    int pictureSaved = 0;
    int photoState = 0;
    private boolean visibilityFlag;

    /**
     * Fills the canvas with gray1 first, so any area the background bitmap does not cover shows
     * that color rather than the previous frame. The bitmap is drawn unscaled at the top-left
     * corner.
     */
    private void drawBackground(Canvas c)
    {
        c.drawColor(getResources().getColor(R.color.gray1));
        c.drawBitmap(backgroundBitmap, 0, 0, paint);
    }

    /**
     * Turns a Base64 string back into a bitmap, the inverse of encodeBitmap. Malformed Base64
     * makes Base64.decode throw, and the catch turns that into null; bytes that are not an image
     * make decodeByteArray return null. Callers must therefore expect null for any bad input.
     */
    public Bitmap decodeBase64Bitmap(String input)
    {
        try
        {
            byte[] decodedString = Base64.decode(input, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(decodedString, 0,
                    decodedString.length);
        } catch (Exception e)
        {
            e.getMessage();
            return null;
        }
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
    }

    @Override
    public Engine onCreateEngine()
    {
        // A new engine is built on each call and the field then points to the latest one; each
        // engine keeps its own sprites and bitmaps but shares the static canvas size.
        engine = new BubbleEngine();
        return engine;
    }

    @Override
    public void onDestroy()
    {
        // Drops the reference to the newest engine; the bitmap cleanup happens in
        // BubbleEngine.onDestroy.
        engine = null;
        super.onDestroy();
    }

    /**
     * Holds all drawing state for one wallpaper surface: the sprite list, the prepared sprite
     * bitmaps, the current selection strings and the last touch point. It acts as its own
     * preference listener and gesture listener, and its handler drives the frame loop.
     */
    private class BubbleEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener, GestureDetector.OnGestureListener
    {

        /**
         * Antialiased paint prepared in onCreate; FlyingSprite.draw takes only the canvas, so this
         * paint is not passed to it.
         */
        private Paint bubblePaint;

        private GestureDetector gestureDetector;

        /**
         * Last touch position, -1 before any touch; drawFrame moves sprites marked done toward
         * this point.
         */
        private float touchX;
        private float touchY;

        /**
         * Only message code the handler reacts to; removing pending messages of this code stops
         * the frame loop.
         */
        private static final int UPDATE = 0;
        private float offsetX;
        /**
         * Scratch slot for the bitmap picked for one sprite inside drawFrame's loops.
         */
        Bitmap currentBitmap;
        /**
         * Mirror the doubletap and showimage preferences, with the same defaults in onCreate and
         * onSharedPreferenceChanged.
         */
        Boolean doubleTapEnabled, showImage;
        /**
         * Value of heart_size, passed to FlyingSprite's constructor and to applyScale.
         */
        String heartSize;
        /**
         * 0 means the sprite bitmaps must be reassigned on the next drawFrame, which sets it to 1
         * after doing so; preference changes and a newly picked photo reset it to 0.
         */
        int bubblesDirty;

        /**
         * Filled 22 sprites at a time by onSurfaceChanged or onSharedPreferenceChanged; drawFrame
         * assigns bitmaps to indexes 0 to 21 and draws only the first bubbleCount.
         */
        private ArrayList<FlyingSprite> bubbles;

        Random random;
        /**
         * Prepared sprite images. The heart, round and heart-frame sets are a photo masked and
         * framed by maskBitmap, while the default bubbles are plain drawables; onDestroy recycles
         * all of them.
         */
        Bitmap heartBubble1, heartBubble2, heartBubble3, heartBubble4, defaultBubble1, defaultBubble2, defaultBubble3, roundBubble1, roundBubble2, roundBubble3, roundBubble4, heartFrame1, heartFrame2, heartFrame3, heartFrame4,
        heartFrameD1, heartFrameD2, heartFrameD3, heartFrameDD1, heartFrameDD2, heartFrameDD3;

        /**
         * Random pick from 1 to the size of the current image set, reused by every branch of
         * drawFrame.
         */
        int randomChoice;
        /**
         * String list values that choose which images drawFrame hands out and the direction passed
         * to stepVertically; all default to "0".
         */
        String fallingSelection, bubbleSelection, frameSelection, fallingDirection;

        /**
         * Editor for mainPreferences, kept so that onVisibilityChanged can store the picked photo.
         */
        SharedPreferences.Editor prefsEditor;

        /**
         * Upper bound on the sprites drawn and hit-tested: with 22 sprites, min(20, 22) = 20, so
         * the last two are not drawn.
         */
        int bubbleCount = 20;

        /**
         * Runs drawFrame on the thread whose looper it was created with; because drawFrame posts
         * UPDATE again each time, a single message keeps the loop going.
         */
        @SuppressLint("HandlerLeak")
        private Handler drawHandler = new Handler()
        {
            @SuppressLint("HandlerLeak")
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);

                // Other message codes are ignored.
                if (msg.what == UPDATE)
                {
                    try
                    {
                        drawFrame();
                    } catch (NullPointerException e)
                    {
                        drawFrame();
                    }
                }

            }
        };

        /**
         * Builds a sprite image. src is stretched to the mask's size without keeping its aspect
         * ratio, cut to the mask's shape and placed under the frame drawable; for example, a
         * 400x300 photo with a 100x100 mask is squeezed to 100x100 first. The result has the
         * frame's size and the masked photo sits at its top-left corner, so mask and frame need
         * matching sizes to line up.
         */
        public  Bitmap maskBitmap(Bitmap src, Bitmap mask, Bitmap frame) {

            Bitmap scaledSrc;
            scaledSrc= Bitmap.createScaledBitmap(src, mask.getWidth(), mask.getHeight(), true);





            // Create a new bitmap with same width and height as mask image
            Bitmap output = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
            // ARGB_8888 keeps an alpha channel, which the masking step needs so that pixels
            // outside the shape stay transparent.
            Canvas canvas = new Canvas(output);

            // Draw source image
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // DST_IN keeps the photo already drawn only where the mask is opaque, scaling its
            // alpha by the mask's alpha, so the mask's own colors never appear.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            // The photo goes down first with a null paint, which gives the mask drawn next with
            // the DST_IN paint a destination to trim.
            canvas.drawBitmap(scaledSrc, 0, 0, null);

            // Draw mask image
            canvas.drawBitmap(mask, 0, 0, paint);
            // Resetting the mode makes the two draws below ordinary source-over blends, so the
            // frame is layered on top of the masked photo instead of masking it.
            paint.setXfermode(null);




            Bitmap newOutput = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas newCanvas = new Canvas(newOutput);



            // Draw result
            newCanvas.drawBitmap(output, 0, 0, paint);
            // The frame is drawn last, so its opaque parts cover the edges of the photo.
            newCanvas.drawBitmap(frame, 0, 0, paint);
            return newOutput;
        }


        /**
         * Initiate the engine by loading the preferences and creating the
         * bubble bitmaps needed for rendering the bubbles on the background.
         */
        @SuppressLint("NewApi")
        @Override
        public void onCreate(SurfaceHolder surfaceHolder)
        {
            super.onCreate(surfaceHolder);
            // Initialize the array that holds our bubbles.
            this.bubbles = new ArrayList<FlyingSprite>();

            // Initialize the wallpaper manager, and set the wallpaper look
            // and feel.
            WallpaperManager.getInstance(getApplicationContext()).setWallpaperOffsetSteps(0.1f, 0);

            // Initialize the Paint instances.
            this.bubblePaint = new Paint();

            this.bubblePaint.setAntiAlias(true);


            borderPaint = new Paint();

            borderPaint.setAntiAlias(true);

            // The engine itself is the listener, so onDown and the other gesture methods below
            // receive what the detector recognises.
            this.gestureDetector = new GestureDetector(this);

            // -1 marks that no touch has happened yet.
            this.touchX = -1;
            this.touchY = -1;
            random = new Random();

            initState = 2;


            // Kept apart from the default preferences; onVisibilityChanged stores pic_photo here.
            mainPreferences = getSharedPreferences("main_preference", Context.MODE_PRIVATE);


            defaultPreferences = PreferenceManager.getDefaultSharedPreferences(PhotoBubbleWallpaperService.this);
            // Once registered, later edits to these keys reach onSharedPreferenceChanged;
            // onDestroy unregisters it.
            defaultPreferences.registerOnSharedPreferenceChangeListener(this);

            backgroundImage = defaultPreferences.getString("bgimage", "0");
            backgroundType = defaultPreferences.getInt("bgvalue", 0);


            // Same three-way choice that onSurfaceCreated repeats before scaling the result; on
            // the first creation a bgvalue outside 0 to 2 leaves backgroundBitmap null.
            if (backgroundType == 0)
            {
                backgroundBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.default_frame, null);

            } else if (backgroundType == 1)
            {
                backgroundBitmap = decodeBase64Bitmap(backgroundImage);
            } else if (backgroundType == 2)
            {
                backgroundBitmap = BitmapFactory.decodeFile(backgroundImage);
            }


            // These defaults must match those in onSharedPreferenceChanged, or a key's value would
            // differ before and after its first change.
            doubleTapEnabled = defaultPreferences.getBoolean("doubletap", true);

            showImage = defaultPreferences.getBoolean("showimage", false);
            heartSize = defaultPreferences.getString("heart_size", "0");
            fallingSelection = defaultPreferences.getString("falling_selection", "0");
            bubbleSelection = defaultPreferences.getString("bubble_selection", "0");
            frameSelection = defaultPreferences.getString("frame_selection", "0");

            fallingDirection = defaultPreferences.getString("falling_direction", "0");

            // Without this the engine receives no onTouchEvent calls, and sprites could not react
            // to touches.
            setTouchEventsEnabled(true);

            // One editor is kept for the engine's lifetime and reused by every commit in
            // onVisibilityChanged.
            prefsEditor = mainPreferences.edit();
            System.out.println("-----oncreate");


            // Every masked set is first built from the bundled slectpic1 drawable, so sprites have
            // images before any photo is picked; onVisibilityChanged rebuilds the same sets from
            // the chosen photo. Each call decodes three resources anew.
            heartBubble1 = maskBitmap(BitmapFactory.decodeResource(getResources(),
                    R.drawable.slectpic1), BitmapFactory.decodeResource(getResources(),
                    R.drawable.heart_bubble_mask), BitmapFactory.decodeResource(getResources(),
                    R.drawable.heart_bubble1));

            heartBubble2 = maskBitmap(BitmapFactory.decodeResource(getResources(),
                    R.drawable.slectpic1), BitmapFactory.decodeResource(getResources(),
                    R.drawable.heart_bubble_mask), BitmapFactory.decodeResource(getResources(),
                    R.drawable.heart_bubble2));

            heartBubble3 = maskBitmap(BitmapFactory.decodeResource(getResources(),
                    R.drawable.slectpic1), BitmapFactory.decodeResource(getResources(),
                    R.drawable.heart_bubble_mask), BitmapFactory.decodeResource(getResources(),
                    R.drawable.heart_bubble3));

            heartBubble4 = maskBitmap(BitmapFactory.decodeResource(getResources(),
                    R.drawable.slectpic1), BitmapFactory.decodeResource(getResources(),
                    R.drawable.heart_bubble_mask), BitmapFactory.decodeResource(getResources(),
                    R.drawable.heart_bubble4));


            // Default bubbles are used exactly as decoded, with no mask or frame.
            defaultBubble1 = BitmapFactory.decodeResource(getResources(),
                    R.drawable.default_bubble1);
            defaultBubble2 = BitmapFactory.decodeResource(getResources(),
                    R.drawable.default_bubble2);
            defaultBubble3 = BitmapFactory.decodeResource(getResources(),
                    R.drawable.default_bubble3);

            roundBubble1 = maskBitmap(BitmapFactory.decodeResource(getResources(),
                    R.drawable.slectpic1), BitmapFactory.decodeResource(getResources(),
                    R.drawable.round_bubble_mask), BitmapFactory.decodeResource(getResources(),
                    R.drawable.round_bubble1));

            roundBubble2 = maskBitmap(BitmapFactory.decodeResource(getResources(),
                    R.drawable.slectpic1), BitmapFactory.decodeResource(getResources(),
                    R.drawable.round_bubble_mask), BitmapFactory.decodeResource(getResources(),
                    R.drawable.round_bubble2));

            roundBubble3 = maskBitmap(BitmapFactory.decodeResource(getResources(),
                    R.drawable.slectpic1), BitmapFactory.decodeResource(getResources(),
                    R.drawable.round_bubble_mask), BitmapFactory.decodeResource(getResources(),
                    R.drawable.round_bubble3));

            roundBubble4 = maskBitmap(BitmapFactory.decodeResource(getResources(),
                    R.drawable.slectpic1), BitmapFactory.decodeResource(getResources(),
                    R.drawable.round_bubble_mask), BitmapFactory.decodeResource(getResources(),
                    R.drawable.round_bubble4));

            heartFrame1 = maskBitmap(BitmapFactory.decodeResource(getResources(),
                    R.drawable.slectpic1), BitmapFactory.decodeResource(getResources(),
                    R.drawable.heart_frame_mask), BitmapFactory.decodeResource(getResources(),
                    R.drawable.heart_frame1));

            heartFrame2 = maskBitmap(BitmapFactory.decodeResource(getResources(),
                    R.drawable.slectpic1), BitmapFactory.decodeResource(getResources(),
                    R.drawable.heart_frame_mask), BitmapFactory.decodeResource(getResources(),
                    R.drawable.heart_frame2));

            heartFrame3 = maskBitmap(BitmapFactory.decodeResource(getResources(),
                    R.drawable.slectpic1), BitmapFactory.decodeResource(getResources(),
                    R.drawable.heart_frame_mask), BitmapFactory.decodeResource(getResources(),
                    R.drawable.heart_frame3));

            heartFrame4 = maskBitmap(BitmapFactory.decodeResource(getResources(),
                    R.drawable.slectpic1), BitmapFactory.decodeResource(getResources(),
                    R.drawable.heart_frame_mask), BitmapFactory.decodeResource(getResources(),
                    R.drawable.heart_frame4));

            // The D and DD sets each share one mask and differ only in their frame drawable.
            heartFrameD1 = maskBitmap(BitmapFactory.decodeResource(getResources(),
                    R.drawable.slectpic1), BitmapFactory.decodeResource(getResources(),
                    R.drawable.heartframe_d_mask), BitmapFactory.decodeResource(getResources(),
                    R.drawable.heartframe_d1));


            heartFrameD2 = maskBitmap(BitmapFactory.decodeResource(getResources(),
                    R.drawable.slectpic1), BitmapFactory.decodeResource(getResources(),
                    R.drawable.heartframe_d_mask), BitmapFactory.decodeResource(getResources(),
                    R.drawable.heartframe_d2));

            heartFrameD3 = maskBitmap(BitmapFactory.decodeResource(getResources(),
                    R.drawable.slectpic1), BitmapFactory.decodeResource(getResources(),
                    R.drawable.heartframe_d_mask), BitmapFactory.decodeResource(getResources(),
                    R.drawable.heartframe_d3));


            heartFrameDD1 = maskBitmap(BitmapFactory.decodeResource(getResources(),
                    R.drawable.slectpic1), BitmapFactory.decodeResource(getResources(),
                    R.drawable.heartframe_dd_mask), BitmapFactory.decodeResource(getResources(),
                    R.drawable.heartframe_dd1));

            heartFrameDD2 = maskBitmap(BitmapFactory.decodeResource(getResources(),
                    R.drawable.slectpic1), BitmapFactory.decodeResource(getResources(),
                    R.drawable.heartframe_dd_mask), BitmapFactory.decodeResource(getResources(),
                    R.drawable.heartframe_dd2));

            heartFrameDD3 = maskBitmap(BitmapFactory.decodeResource(getResources(),
                    R.drawable.slectpic1), BitmapFactory.decodeResource(getResources(),
                    R.drawable.heartframe_dd_mask), BitmapFactory.decodeResource(getResources(),
                    R.drawable.heartframe_dd3));


        }

        /**
         * Stops drawing, unregisters the preference listener and releases
         * the bubble bitmaps when the engine is destroyed.
         */
        @Override
        public void onDestroy()
        {
            // Removing the pending UPDATE stops the frame loop, since drawFrame only continues by
            // posting it again.
            drawHandler.removeMessages(UPDATE);
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PhotoBubbleWallpaperService.this);
            // Unregistering stops preference callbacks from reaching an engine whose bitmaps are
            // about to be recycled.
            prefs.unregisterOnSharedPreferenceChangeListener(this);

            // Each bitmap is recycled and nulled; sprites still hold references to these bitmaps,
            // so no frame may draw after this point, which the removed UPDATE message ensures.
            if (heartBubble1 != null)
            {
                heartBubble1.recycle();
                heartBubble1 = null;
            }
            if (heartBubble2 != null)
            {
                heartBubble2.recycle();
                heartBubble2 = null;
            }

            if (heartBubble3 != null)
            {
                heartBubble3.recycle();
                heartBubble3 = null;
            }

            if (heartBubble4 != null)
            {
                heartBubble4.recycle();
                heartBubble4 = null;
            }

            if (defaultBubble1 != null)
            {
                defaultBubble1.recycle();
                defaultBubble1 = null;
            }
            if (defaultBubble2 != null)
            {
                defaultBubble2.recycle();
                defaultBubble2 = null;
            }

            if (defaultBubble3 != null)
            {
                defaultBubble3.recycle();
                defaultBubble3 = null;
            }

            if (roundBubble1 != null)
            {
                roundBubble1.recycle();
                roundBubble1 = null;
            }

            if (roundBubble2 != null)
            {
                roundBubble2.recycle();
                roundBubble2 = null;
            }
            if (roundBubble3 != null)
            {
                roundBubble3.recycle();
                roundBubble3 = null;
            }

            if (roundBubble4 != null)
            {
                roundBubble4.recycle();
                roundBubble4 = null;
            }


            if (heartFrame1 != null)
            {
                heartFrame1.recycle();
                heartFrame1 = null;
            }
            if (heartFrame2 != null)
            {
                heartFrame2.recycle();
                heartFrame2 = null;
            }

            if (heartFrame3 != null)
            {
                heartFrame3.recycle();
                heartFrame3 = null;
            }

            if (heartFrame4 != null)
            {
                heartFrame4.recycle();
                heartFrame4 = null;
            }


            if (heartFrameD1 != null)
            {
                heartFrameD1.recycle();
                heartFrameD1 = null;
            }
            if (heartFrameD2 != null)
            {
                heartFrameD2.recycle();
                heartFrameD2 = null;
            }

            if (heartFrameD3 != null)
            {
                heartFrameD3.recycle();
                heartFrameD3 = null;
            }

            if (heartFrameDD1 != null)
            {
                heartFrameDD1.recycle();
                heartFrameDD1 = null;
            }
            if (heartFrameDD2 != null)
            {
                heartFrameDD2.recycle();
                heartFrameDD2 = null;
            }

            if (heartFrameDD3 != null)
            {
                heartFrameDD3.recycle();
                heartFrameDD3 = null;
            }
        }

        /**
         * Loop through the bubble objects and find any bubbles that this cursor
         * touched.
         */
        @Override
        public boolean onDown(MotionEvent event)
        {
            // Stored first; this is the point tested here and the one drawFrame moves done sprites
            // toward.
            this.touchX = event.getX();
            this.touchY = event.getY();
            // Only the first bubbleCount sprites are checked, matching what drawFrame draws.
            int bubbleCount = Math.min(this.bubbleCount,
                    this.bubbles.size());
            for (int i = 0; i < bubbleCount; ++i)
            {
                FlyingSprite tmp = this.bubbles.get(i);
                // Sprites receive bitmaps only in drawFrame, so any sprite that has not been
                // assigned one yet is skipped.
                if (tmp.getBitmap() != null)
                {
                    float bubbleX;
                    // The hit test uses the sprite's center, its position plus half the bitmap
                    // size; a 100x100 sprite at (200, 300) has center (250, 350).
                    bubbleX = tmp.getPosX()
                            + tmp.getBitmap().getWidth() / 2f;
                    float bubbleY = tmp.getPosY()
                            + tmp.getBitmap().getHeight() / 2f;
                    // A sprite counts as hit when its center lies within 80 pixels of the stored
                    // touch point on each axis, a square rather than a circle; sprites already
                    // done are left as they are.
                    if (!tmp.isDone()
                            && (Math.abs(bubbleX - touchX) <= 80)
                            && (Math.abs(bubbleY - touchY) <= 80))
                    {
                        if (bubbleX != touchX)
                        {
                            tmp.setDone(true);
                        }
                    }
                }
            }

            // Returning true claims the down event so the detector goes on to track the gesture.
            return true;
        }

        private Paint borderPaint;

        private int initState = 1;

        private int visibilityCount = 0;

        /**
         * Callback invoked when the engine's desired offset changes. Stores
         * the horizontal pixel offset.
         */
        @Override
        public void onOffsetsChanged(float xOffset, float yOffset,
                                     float xOffsetStep, float yOffsetStep, int xPixelOffset,
                                     int yPixelOffset)
        {

            // Kept as the horizontal scroll position in pixels before the base class handles the
            // change.
            offsetX = xPixelOffset;

            super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep,
                    xPixelOffset, yPixelOffset);
        }

        @Override
        public boolean onPreferenceClick(Preference p)
        {
            // Consumes preference clicks without acting on them.
            return true;
        }

        /**
         * Called whenever a shared preference changes. Make sure this class
         * implements SharedPreferences.OnSharedPreferenceChangeListener and
         * then register this callback in your wallpaper service.
         */
        @SuppressLint("NewApi")
        @Override
        public void onSharedPreferenceChanged(final SharedPreferences prefs,
                                              final String key)
        {

            preferenceChanged = 1;
            // Each case copies the new value into the engine, using the same defaults as onCreate;
            // a key not listed here still reaches the list setup and the bubblesDirty reset below.
            switch (key)
            {


                case "bgvalue":
                    // Only the type is updated here; the bitmap changes when bgimage changes or
                    // when the surface is created again.
                    backgroundType = prefs.getInt(key, 0);
                    break;

                case "bgimage":
                    backgroundImage = prefs.getString(key, "0");

                    // Loaded through BitmapLoader instead of the type-based decode used in
                    // onCreate, and not scaled to the canvas here.
                    BitmapLoader loader = new BitmapLoader();
                    backgroundBitmap = loader.decodeBitmap(backgroundImage);
                    break;

                case "heart_size":
                    heartSize = prefs.getString(key, "0");
                    // Rescales the sprites drawFrame gives bitmaps to; an empty list is filled
                    // below with the new size.
                    for (int i = 0; i < Math.min(22, this.bubbles.size()); ++i)
                    {
                        this.bubbles.get(i).applyScale(heartSize);
                    }
                    break;
                case "doubletap":
                    doubleTapEnabled = prefs.getBoolean(key, true);
                    break;

                case "showimage":
                    showImage = prefs.getBoolean(key, false);
                    break;


                case "falling_selection":
                    fallingSelection = prefs.getString(key, "0");
                    break;

                case "bubble_selection":
                    bubbleSelection = prefs.getString(key, "0");

                    break;

                case "frame_selection":
                    frameSelection = prefs.getString(key, "0");


                    break;
                case "falling_direction":
                    fallingDirection = prefs.getString(key, "0");


                    break;
            }
            // If a preference changes before onSurfaceChanged has created sprites, this fills the
            // list so drawFrame's fixed 22-index loops have entries; canvasWidth and canvasHeight
            // are still 0 if no surface has been created yet.
            if (this.bubbles.isEmpty())
            {
                for (int i = 0; i < 22; ++i)
                {
                    FlyingSprite sprite = new FlyingSprite(canvasHeight,
                            canvasWidth, heartSize, 2);
                    this.bubbles.add(sprite);
                }
            }
            // Makes drawFrame reassign every sprite's bitmap according to the new selections on
            // its next run.
            bubblesDirty = 0;
        }

        /**
         * Scroll gestures are not handled.
         *
         * @return always false
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY)
        {

            return false;
        }

        /**
         * Callback invoked when the surface dimensions change.
         */
        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format,
                                     int width, int height)
        {
            super.onSurfaceChanged(holder, format, width, height);

            // Only reads the value; onSurfaceCreated decodes the background and scales it.
            backgroundImage = defaultPreferences.getString("bgimage", "0");

            // Adds 22 sprites each time the surface changes, sized by the canvas measured in
            // onSurfaceCreated; earlier sprites stay in the list, and drawing and hit tests use
            // only the first bubbleCount.
            for (int i = 0; i < 22; ++i)
            {
                FlyingSprite sprite = new FlyingSprite(canvasHeight,
                        canvasWidth, heartSize, 2);
                this.bubbles.add(sprite);
            }

        }

        /**
         * Callback invoked when the surface is created.
         */
        @Override
        public void onSurfaceCreated(SurfaceHolder holder)
        {

            super.onSurfaceCreated(holder);

            backgroundImage = defaultPreferences.getString("bgimage", "0");
            backgroundType = defaultPreferences.getInt("bgvalue", 0);

            // Reloaded on every surface creation, so a background chosen while the surface was
            // gone takes effect.
            if (backgroundType == 0)
            {
                backgroundBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.default_frame, null);

            } else if (backgroundType == 1)
            {
                backgroundBitmap = decodeBase64Bitmap(backgroundImage);
            } else if (backgroundType == 2)
            {
                backgroundBitmap = BitmapFactory.decodeFile(backgroundImage);

            }
            if (backgroundBitmap == null)
            {
                // A photo that no longer decodes, e.g. a deleted file, gives the default frame.
                backgroundBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.default_frame, null);
            }

            SurfaceHolder surfaceHolder = holder;
            Canvas c = null;
            try
            {

                // The canvas is locked only to learn the surface size; it is posted back without
                // anything drawn on it.
                c = surfaceHolder.lockCanvas();
                canvasHeight = c.getHeight();
                canvasWidth = c.getWidth();
                SharedPreferences.Editor editor = defaultPreferences.edit();
                // height_of_canvas keeps the tallest height measured so far, and it replaces any
                // shorter measurement. With 1920 stored, a measured 1800 gives canvasHeight 1920,
                // while a measured 2000 overwrites the stored value with 2000.
                if (defaultPreferences.contains("height_of_canvas"))
                {
                    int getHeight = defaultPreferences.getInt(
                            "height_of_canvas", 1024);
                    if (canvasHeight > getHeight)
                    {
                        editor.putInt("height_of_canvas", canvasHeight);
                    } else
                    {
                        canvasHeight = getHeight;
                    }
                } else
                {
                    editor.putInt("height_of_canvas", canvasHeight);
                }

                // commit writes synchronously on this thread before drawing starts.
                editor.commit();
                surfaceHolder.unlockCanvasAndPost(c);
                // Starts the frame loop; from here on each drawFrame posts the next UPDATE.
                drawHandler.sendEmptyMessage(UPDATE);
            } catch (Exception e)
            {

            }
            // Stretches the background to the canvas size without keeping its aspect ratio, so
            // drawBackground can draw it at the origin and cover the screen.
            backgroundBitmap = Bitmap.createScaledBitmap(backgroundBitmap,
                    canvasWidth, canvasHeight, true);

        }

        /**
         * Callback invoked when the surface is destroyed.
         */
        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder)
        {
            // Stops the loop so that drawFrame does not try to lock a surface that no longer
            // exists.
            drawHandler.removeMessages(UPDATE);
            super.onSurfaceDestroyed(holder);
        }

        /**
         * Handle any touch events happening on screen and convert them into
         * gestures.
         */
        @Override
        public void onTouchEvent(MotionEvent event)
        {
            super.onTouchEvent(event);

            // Forwarding every event lets the detector call onDown and the other listener methods.
            this.gestureDetector.onTouchEvent(event);
        }

        /**
         * Called to inform you of the wallpaper becoming visible or hidden.
         * When it becomes visible and a photo was picked, the bubbles are
         * rebuilt from that photo.
         */
        @Override
        public void onVisibilityChanged(final boolean visible)
        {
            super.onVisibilityChanged(visible);
            if (visible)
            {
                visibilityCount++;
                System.out.println("----visibility");
                visibilityFlag = false;
                // selectedBitmap is a static field set outside this engine, and nothing here
                // clears it, so each time the wallpaper becomes visible with it set, the photo is
                // stored again and all sets are rebuilt.
                if (Bubbles_Setting_Activity.selectedBitmap != null)
                {
                    // Stored as a Base64 PNG under pic_photo, the format that decodeBase64Bitmap
                    // accepts.
                    String encodedString = encodeBitmap(Bubbles_Setting_Activity.selectedBitmap);
                    pictureSaved = 1;
                    prefsEditor.putString("pic_photo", encodedString);
                    prefsEditor.commit();
                    // Same masks and frames as in onCreate, but cut from the picked photo; the
                    // fields then point to the new bitmaps.
                    heartBubble1 = maskBitmap(Bubbles_Setting_Activity.selectedBitmap, BitmapFactory.decodeResource(getResources(),
                            R.drawable.heart_bubble_mask), BitmapFactory.decodeResource(getResources(),
                            R.drawable.heart_bubble1));

                    heartBubble2 = maskBitmap(Bubbles_Setting_Activity.selectedBitmap, BitmapFactory.decodeResource(getResources(),
                            R.drawable.heart_bubble_mask), BitmapFactory.decodeResource(getResources(),
                            R.drawable.heart_bubble2));

                    heartBubble3 = maskBitmap(Bubbles_Setting_Activity.selectedBitmap, BitmapFactory.decodeResource(getResources(),
                            R.drawable.heart_bubble_mask), BitmapFactory.decodeResource(getResources(),
                            R.drawable.heart_bubble3));

                    heartBubble4 = maskBitmap(Bubbles_Setting_Activity.selectedBitmap, BitmapFactory.decodeResource(getResources(),
                            R.drawable.heart_bubble_mask), BitmapFactory.decodeResource(getResources(),
                            R.drawable.heart_bubble4));


                    // The default bubbles are decoded again, although they do not depend on the
                    // photo.
                    defaultBubble1 = BitmapFactory.decodeResource(getResources(),
                            R.drawable.default_bubble1);
                    defaultBubble2 = BitmapFactory.decodeResource(getResources(),
                            R.drawable.default_bubble2);
                    defaultBubble3 = BitmapFactory.decodeResource(getResources(),
                            R.drawable.default_bubble3);

                    roundBubble1 = maskBitmap(Bubbles_Setting_Activity.selectedBitmap, BitmapFactory.decodeResource(getResources(),
                            R.drawable.round_bubble_mask), BitmapFactory.decodeResource(getResources(),
                            R.drawable.round_bubble1));

                    roundBubble2 = maskBitmap(Bubbles_Setting_Activity.selectedBitmap, BitmapFactory.decodeResource(getResources(),
                            R.drawable.round_bubble_mask), BitmapFactory.decodeResource(getResources(),
                            R.drawable.round_bubble2));

                    roundBubble3 = maskBitmap(Bubbles_Setting_Activity.selectedBitmap, BitmapFactory.decodeResource(getResources(),
                            R.drawable.round_bubble_mask), BitmapFactory.decodeResource(getResources(),
                            R.drawable.round_bubble3));

                    roundBubble4 = maskBitmap(Bubbles_Setting_Activity.selectedBitmap, BitmapFactory.decodeResource(getResources(),
                            R.drawable.round_bubble_mask), BitmapFactory.decodeResource(getResources(),
                            R.drawable.round_bubble4));

                    heartFrame1 = maskBitmap(Bubbles_Setting_Activity.selectedBitmap, BitmapFactory.decodeResource(getResources(),
                            R.drawable.heart_frame_mask), BitmapFactory.decodeResource(getResources(),
                            R.drawable.heart_frame1));

                    heartFrame2 = maskBitmap(Bubbles_Setting_Activity.selectedBitmap, BitmapFactory.decodeResource(getResources(),
                            R.drawable.heart_frame_mask), BitmapFactory.decodeResource(getResources(),
                            R.drawable.heart_frame2));

                    heartFrame3 = maskBitmap(Bubbles_Setting_Activity.selectedBitmap, BitmapFactory.decodeResource(getResources(),
                            R.drawable.heart_frame_mask), BitmapFactory.decodeResource(getResources(),
                            R.drawable.heart_frame3));

                    heartFrame4 = maskBitmap(Bubbles_Setting_Activity.selectedBitmap, BitmapFactory.decodeResource(getResources(),
                            R.drawable.heart_frame_mask), BitmapFactory.decodeResource(getResources(),
                            R.drawable.heart_frame4));

                    heartFrameD1 = maskBitmap(Bubbles_Setting_Activity.selectedBitmap, BitmapFactory.decodeResource(getResources(),
                            R.drawable.heartframe_d_mask), BitmapFactory.decodeResource(getResources(),
                            R.drawable.heartframe_d1));


                    heartFrameD2 = maskBitmap(Bubbles_Setting_Activity.selectedBitmap, BitmapFactory.decodeResource(getResources(),
                            R.drawable.heartframe_d_mask), BitmapFactory.decodeResource(getResources(),
                            R.drawable.heartframe_d2));

                    heartFrameD3 = maskBitmap(Bubbles_Setting_Activity.selectedBitmap, BitmapFactory.decodeResource(getResources(),
                            R.drawable.heartframe_d_mask), BitmapFactory.decodeResource(getResources(),
                            R.drawable.heartframe_d3));


                    heartFrameDD1 = maskBitmap(Bubbles_Setting_Activity.selectedBitmap, BitmapFactory.decodeResource(getResources(),
                            R.drawable.heartframe_dd_mask), BitmapFactory.decodeResource(getResources(),
                            R.drawable.heartframe_dd1));

                    heartFrameDD2 = maskBitmap(Bubbles_Setting_Activity.selectedBitmap, BitmapFactory.decodeResource(getResources(),
                            R.drawable.heartframe_dd_mask), BitmapFactory.decodeResource(getResources(),
                            R.drawable.heartframe_dd2));

                    heartFrameDD3 = maskBitmap(Bubbles_Setting_Activity.selectedBitmap, BitmapFactory.decodeResource(getResources(),
                            R.drawable.heartframe_dd_mask), BitmapFactory.decodeResource(getResources(),
                            R.drawable.heartframe_dd3));


                    // Sprites keep references to the old images until the next frame reassigns
                    // them, which this reset triggers.
                    bubblesDirty = 0;
                }


            }
        }

        /**
         * Draws one frame and schedules the next. When bubblesDirty is 0 it first gives each of
         * the 22 sprites a bitmap: fallingSelection "0" picks at random from all 21 images, "1"
         * defers to bubbleSelection and "2" to frameSelection. In those two, "0" picks at random
         * over the whole group, small values pick at random within one shape family, and higher
         * values give every sprite one fixed image.
         */
        private void drawFrame()
        {



            // Bitmaps are chosen once per change rather than on every frame, so each sprite keeps
            // its look between frames.
            if (bubblesDirty == 0)
            {
                switch (fallingSelection)
                {

                    case "0":
                        // Indexes 0 to 21 must exist in bubbles, which holds once either creation
                        // loop has run.
                        for (int p = 0; p < 22; p++)
                        {
                            // nextInt(21) returns 0 to 20, so randomChoice runs from 1 to 21 with
                            // one case per image; for example, 13 picks heartFrameD1.
                            randomChoice = random.nextInt(21) + 1;

                            switch (randomChoice)
                            {
                                case 1:
                                    currentBitmap = heartBubble1;
                                    break;
                                case 2:

                                    currentBitmap = heartBubble2;
                                    break;

                                case 3:

                                    currentBitmap = heartBubble3;
                                    break;

                                case 4:

                                    currentBitmap = heartBubble4;
                                    break;

                                case 5:

                                    currentBitmap = heartFrame1;
                                    break;

                                case 6:

                                    currentBitmap = heartFrame2;
                                    break;

                                case 7:

                                    currentBitmap = heartFrame3;
                                    break;

                                case 8:

                                    currentBitmap = heartFrame4;
                                    break;

                                case 9:

                                    currentBitmap = roundBubble1;
                                    break;

                                case 10:

                                    currentBitmap = roundBubble2;
                                    break;

                                case 11:

                                    currentBitmap = roundBubble3;
                                    break;
                                case 12:

                                    currentBitmap = roundBubble4;
                                    break;

                                case 13:

                                    currentBitmap = heartFrameD1;
                                    break;

                                case 14:

                                    currentBitmap = heartFrameD2;
                                    break;
                                case 15:

                                    currentBitmap = heartFrameD3;
                                    break;
                                case 16:

                                    currentBitmap = heartFrameDD1;
                                    break;

                                case 17:

                                    currentBitmap = heartFrameDD2;
                                    break;
                                case 18:

                                    currentBitmap = heartFrameDD3;
                                    break;
                                case 19:

                                    currentBitmap = defaultBubble1;
                                    break;

                                case 20:

                                    currentBitmap = defaultBubble2;
                                    break;
                                case 21:

                                    currentBitmap = defaultBubble3;
                                    break;


                            }
                            bubbles.get(p).setBitmap(currentBitmap);
                        }

                        break;

                    // Bubbles only: bubbleSelection "0" draws from 11 bubble images, "1" to "3"
                    // from one family, and "4" to "14" set one fixed image.
                    case "1":

                        switch (bubbleSelection)
                        {
                            case "0":
                                for (int p = 0; p < 22; p++)
                                {
                                    // 1 to 11 covers the heart, round and default bubbles but none
                                    // of the frames.
                                    randomChoice = random.nextInt(11) + 1;

                                    switch (randomChoice)
                                    {
                                        case 1:
                                            currentBitmap = heartBubble1;
                                            break;
                                        case 2:

                                            currentBitmap = heartBubble2;
                                            break;

                                        case 3:

                                            currentBitmap = heartBubble3;
                                            break;

                                        case 4:

                                            currentBitmap = heartBubble4;
                                            break;


                                        case 5:

                                            currentBitmap = roundBubble1;
                                            break;

                                        case 6:

                                            currentBitmap = roundBubble2;
                                            break;

                                        case 7:

                                            currentBitmap = roundBubble3;
                                            break;
                                        case 8:

                                            currentBitmap = roundBubble4;
                                            break;


                                        case 9:

                                            currentBitmap = defaultBubble1;
                                            break;

                                        case 10:

                                            currentBitmap = defaultBubble2;
                                            break;
                                        case 11:

                                            currentBitmap = defaultBubble3;
                                            break;


                                    }
                                    bubbles.get(p).setBitmap(currentBitmap);
                                }

                                break;

                            case "1":


                                for (int p = 0; p < 22; p++)
                                {
                                    // Values 1 and 4 both reach the default branch, so
                                    // defaultBubble1 is picked half the time and defaultBubble2
                                    // and defaultBubble3 a quarter of the time each.
                                    randomChoice = random.nextInt(4) + 1;
                                    switch (randomChoice)
                                    {
                                        default:
                                            currentBitmap = defaultBubble1;
                                            break;
                                        case 2:

                                            currentBitmap = defaultBubble2;
                                            break;

                                        case 3:

                                            currentBitmap = defaultBubble3;
                                            break;


                                    }
                                    bubbles.get(p).setBitmap(currentBitmap);
                                }
                                break;

                            case "2":

                                for (int p = 0; p < 22; p++)
                                {
                                    // Each of the four heart bubbles has a one-in-four chance.
                                    randomChoice = random.nextInt(4) + 1;
                                    switch (randomChoice)
                                    {
                                        case 1:
                                            currentBitmap = heartBubble1;
                                            break;
                                        case 2:

                                            currentBitmap = heartBubble2;
                                            break;

                                        case 3:

                                            currentBitmap = heartBubble3;
                                            break;
                                        case 4:

                                            currentBitmap = heartBubble4;
                                            break;

                                    }
                                    bubbles.get(p).setBitmap(currentBitmap);
                                }

                                break;

                            case "3":
                                // Each of the four round bubbles has a one-in-four chance.
                                for (int p = 0; p < 22; p++)
                                {
                                    randomChoice = random.nextInt(4) + 1;
                                    switch (randomChoice)
                                    {
                                        case 1:
                                            currentBitmap = roundBubble1;
                                            break;
                                        case 2:

                                            currentBitmap = roundBubble2;
                                            break;

                                        case 3:

                                            currentBitmap = roundBubble3;
                                            break;
                                        case 4:

                                            currentBitmap = roundBubble4;
                                            break;

                                    }
                                    bubbles.get(p).setBitmap(currentBitmap);
                                }

                                break;


                            // From this value on, every sprite gets the same image.
                            case "4":


                                for (int p = 0; p < 22; p++)
                                {

                                    bubbles.get(p).setBitmap(defaultBubble1);

                                }

                                break;

                            case "5":


                                for (int p = 0; p < 22; p++)
                                {

                                    bubbles.get(p).setBitmap(defaultBubble2);

                                }

                                break;

                            case "6":


                                for (int p = 0; p < 22; p++)
                                {

                                    bubbles.get(p).setBitmap(defaultBubble3);

                                }

                                break;

                            case "7":


                                for (int p = 0; p < 22; p++)
                                {

                                    bubbles.get(p).setBitmap(heartBubble1);

                                }

                                break;

                            case "8":


                                for (int p = 0; p < 22; p++)
                                {

                                    bubbles.get(p).setBitmap(heartBubble2);

                                }

                                break;

                            case "9":


                                for (int p = 0; p < 22; p++)
                                {

                                    bubbles.get(p).setBitmap(heartBubble3);

                                }

                                break;
                            case "10":


                                for (int p = 0; p < 22; p++)
                                {

                                    bubbles.get(p).setBitmap(heartBubble4);

                                }

                                break;

                            case "11":


                                for (int p = 0; p < 22; p++)
                                {

                                    bubbles.get(p).setBitmap(roundBubble1);

                                }

                                break;

                            case "12":


                                for (int p = 0; p < 22; p++)
                                {

                                    bubbles.get(p).setBitmap(roundBubble2);

                                }

                                break;

                            case "13":


                                for (int p = 0; p < 22; p++)
                                {

                                    bubbles.get(p).setBitmap(roundBubble3);

                                }

                                break;

                            case "14":


                                for (int p = 0; p < 22; p++)
                                {

                                    bubbles.get(p).setBitmap(roundBubble4);

                                }

                                break;
                        }
                        break;

                    // Frames only: frameSelection "0" draws from all ten frames, "1" to "3" from
                    // one family, and "4" to "13" set one fixed frame.
                    case "2":
                        switch (frameSelection)
                        {
                            case "0":

                                for (int p = 0; p < 22; p++)
                                {
                                    // 1 to 10 maps onto the ten frame images: four heart frames,
                                    // three D frames and three DD frames.
                                    randomChoice = random.nextInt(10) + 1;

                                    switch (randomChoice)
                                    {
                                        case 1:
                                            currentBitmap = heartFrame1;
                                            break;
                                        case 2:

                                            currentBitmap = heartFrame2;
                                            break;

                                        case 3:

                                            currentBitmap = heartFrame3;
                                            break;
                                        case 4:

                                            currentBitmap = heartFrame4;
                                            break;

                                        case 5:

                                            currentBitmap = heartFrameD1;
                                            break;

                                        case 6:

                                            currentBitmap = heartFrameD2;
                                            break;

                                        case 7:

                                            currentBitmap = heartFrameD3;
                                            break;
                                        case 8:

                                            currentBitmap = heartFrameDD1;
                                            break;
                                        case 9:

                                            currentBitmap = heartFrameDD2;
                                            break;


                                        case 10:

                                            currentBitmap = heartFrameDD3;
                                            break;


                                    }
                                    bubbles.get(p).setBitmap(currentBitmap);
                                }

                                break;

                            case "1":


                                for (int p = 0; p < 22; p++)
                                {
                                    // Each of the four heart frames has a one-in-four chance.
                                    randomChoice = random.nextInt(4) + 1;
                                    switch (randomChoice)
                                    {
                                        case 1:

                                            currentBitmap = heartFrame1;
                                            break;

                                        case 2:

                                            currentBitmap = heartFrame2;
                                            break;

                                        case 3:

                                            currentBitmap = heartFrame3;
                                            break;
                                        case 4:

                                            currentBitmap = heartFrame4;
                                            break;

                                    }
                                    bubbles.get(p).setBitmap(currentBitmap);
                                }
                                break;

                            case "2":

                                for (int p = 0; p < 22; p++)
                                {
                                    // nextInt(3) + 1 gives 1 to 3, matching the three D frames.
                                    randomChoice = random.nextInt(3) + 1;
                                    switch (randomChoice)
                                    {
                                        case 1:
                                            currentBitmap = heartFrameD1;
                                            break;
                                        case 2:

                                            currentBitmap = heartFrameD2;
                                            break;

                                        case 3:

                                            currentBitmap = heartFrameD3;
                                            break;


                                    }
                                    bubbles.get(p).setBitmap(currentBitmap);
                                }

                                break;

                            case "3":
                                for (int p = 0; p < 22; p++)
                                {
                                    // nextInt(3) + 1 gives 1 to 3, matching the three DD frames.
                                    randomChoice = random.nextInt(3) + 1;
                                    switch (randomChoice)
                                    {
                                        case 1:
                                            currentBitmap = heartFrameDD1;
                                            break;
                                        case 2:

                                            currentBitmap = heartFrameDD2;
                                            break;

                                        case 3:

                                            currentBitmap = heartFrameDD3;
                                            break;

                                    }
                                    bubbles.get(p).setBitmap(currentBitmap);
                                }

                                break;


                            // From this value on, every sprite gets the same frame.
                            case "4":


                                for (int p = 0; p < 22; p++)
                                {

                                    bubbles.get(p).setBitmap(heartFrame1);

                                }

                                break;

                            case "5":


                                for (int p = 0; p < 22; p++)
                                {

                                    bubbles.get(p).setBitmap(heartFrame2);

                                }

                                break;

                            case "6":


                                for (int p = 0; p < 22; p++)
                                {

                                    bubbles.get(p).setBitmap(heartFrame3);

                                }

                                break;

                            case "7":


                                for (int p = 0; p < 22; p++)
                                {

                                    bubbles.get(p).setBitmap(heartFrame4);

                                }

                                break;

                            case "8":


                                for (int p = 0; p < 22; p++)
                                {

                                    bubbles.get(p).setBitmap(heartFrameD1);

                                }

                                break;

                            case "9":


                                for (int p = 0; p < 22; p++)
                                {

                                    bubbles.get(p).setBitmap(heartFrameD2);

                                }

                                break;
                            case "10":


                                for (int p = 0; p < 22; p++)
                                {

                                    bubbles.get(p).setBitmap(heartFrameD3);

                                }

                                break;

                            case "11":


                                for (int p = 0; p < 22; p++)
                                {

                                    bubbles.get(p).setBitmap(heartFrameDD1);

                                }

                                break;

                            case "12":


                                for (int p = 0; p < 22; p++)
                                {

                                    bubbles.get(p).setBitmap(heartFrameDD2);

                                }

                                break;

                            case "13":


                                for (int p = 0; p < 22; p++)
                                {

                                    bubbles.get(p).setBitmap(heartFrameDD3);

                                }

                                break;

                        }
                        break;
                }


                // Set even when a selection string matches no case; the sprites then keep the
                // bitmaps they already had.
                bubblesDirty = 1;


            }

            SurfaceHolder surfaceHolder = getSurfaceHolder();

            Canvas c = null;
            try
            {

                // If locking or drawing throws, the finally below still posts a locked canvas and
                // the next UPDATE is still queued.
                c = surfaceHolder.lockCanvas();
                // White goes down first, then drawBackground paints gray and the bitmap over it.
                c.drawRGB(255, 255, 255);
                PhotoBubbleWallpaperService.this.drawBackground(c);


                // Same cap as in onDown: at most bubbleCount sprites are moved and drawn.
                int bubbleCount = Math.min(this.bubbleCount,
                        this.bubbles.size());
                for (int i = 0; i < bubbleCount; ++i)
                {
                    FlyingSprite tmp = this.bubbles.get(i);
                    // Sprites marked done in onDown move toward the last touch point, while the
                    // others step along fallingDirection.
                    if (tmp.isDone())
                    {
                        tmp.moveToward(this.touchX, this.touchY);
                    } else
                    {
                        tmp.stepVertically(fallingDirection);
                    }
                    // Drawn after moving, so the frame shows each sprite's new position.
                    tmp.draw(c);
                }

            } catch (Exception e)
            {

            } finally
            {
                if (c != null)
                    surfaceHolder.unlockCanvasAndPost(c);
            }
            // About 50 frames a second.
            drawHandler.sendEmptyMessageDelayed(UPDATE, 20);
        }

        /**
         * Encodes a bitmap as a Base64 PNG string.
         */
        private String encodeBitmap(final Bitmap toSave)
        {
            ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 has no effect and the alpha channel is
            // kept.
            toSave.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOS);
            byte[] byteArray = byteArrayOS.toByteArray();
            // DEFAULT inserts line breaks into the output; decodeBase64Bitmap decodes with the
            // same flag.
            String encodedString = Base64.encodeToString(byteArray,
                    Base64.DEFAULT);

            return encodedString;
        }

        @Override
        public void onLongPress(MotionEvent e)
        {

        }

        /**
         * Flings are not handled; returning false leaves them unconsumed.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               final float velocityX, final float velocityY)
        {

            return false;
        }

        @Override
        public void onShowPress(MotionEvent e)
        {

        }

        /**
         * Taps are not handled here; returning false leaves the event unconsumed.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent e)
        {


            return false;
        }

    }
}
