/*
 * Runs a live wallpaper that draws a background image, two lists of sprites moving across it and a
 * list of bubble sprites, redrawn in a timed loop. The service creates a FishEngine for each
 * wallpaper instance. The engine loads its bitmaps and settings in onCreate, measures the canvas
 * in onSurfaceCreated, fills the sprite lists in onSurfaceChanged, and then drives drawFrame
 * through a Handler that posts message 0 again after each frame. Settings come from the default
 * SharedPreferences and are applied live through the change listener. Touches reach onDown through
 * a GestureDetector, which flags nearby sprites so that drawFrame calls swim on them instead of
 * their normal step.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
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

import today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper6.BubbleSprite;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper6.FishSprite;

public class FishesFallingService extends WallpaperService {
    /**
     * Canvas size shared by every engine of the service. It is set in onSurfaceCreated and read
     * when sprites are built in onSurfaceChanged. The height can exceed the current canvas,
     * because it is raised to the largest height stored under height_of_canvas.
     */
    static int screenHeight;
    static int screenWidth;
    /**
     * Background bitmap, decoded according to bgvalue and scaled to the screen size in
     * onSurfaceCreated. It is drawn first on every frame.
     */
    private Bitmap background;
    private boolean backgroundLoaded;
    /**
     * Source of the background as read from bgvalue: 0 is the bundled drawable, 1 is Base64 text
     * held in bgimage, and 2 is a file path held in bgimage.
     */
    private int backgroundType;
    private String backgroundImage;
    private Paint paint = new Paint();
    /**
     * Most recently created engine. It is replaced by each onCreateEngine call and cleared when
     * the service is destroyed.
     */
    private FishEngine engine;

    /**
     * Fills the whole canvas with gray1 before drawing the bitmap at the top-left corner. Any area
     * the bitmap does not cover, or covers with transparent pixels, therefore shows that colour
     * rather than the previous frame.
     */
    private void drawBackground(Canvas canvas) {
        canvas.drawColor(getResources().getColor(R.color.gray1));
        canvas.drawBitmap(background, 0, 0, paint);
    }

    public Bitmap decodeBase64Image(String input) {
        try {
            // Flag 0 selects the default Base64 alphabet and padding. Invalid Base64 makes decode
            // throw, which the catch turns into null. Bytes that decode but are not an image make
            // decodeByteArray return null, so callers get null in both cases.
            byte[] decodedBytes = Base64.decode(input, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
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
        // The field is overwritten on every call, so with several wallpaper instances it refers
        // only to the latest engine.
        engine = new FishEngine();
        return engine;

    }

    @Override
    public void onDestroy() {
        engine = null;
        super.onDestroy();
    }

    /**
     * Engine Class
     */
    private class FishEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener,
            GestureDetector.OnGestureListener {
        /**
         * Engine state has three parts: sprite lists filled in onSurfaceChanged, bitmaps decoded
         * once in onCreate and recycled in onDestroy, and preference values that the draw loop
         * reads on every frame. Frame pairs follow a fixed numbering, so image N is always paired
         * with image NN, for example leftFishImage3 with leftFishImage33.
         */
        private ArrayList<BubbleSprite> leftFishes;
        private Bitmap leftFishImage1, leftFishImage2, leftFishImage3, leftFishImage4, leftFishImage5;
        private Bitmap leftFishImage11, leftFishImage22, leftFishImage33, leftFishImage44, leftFishImage55;
        private ArrayList<BubbleSprite> rightFishes;
        private Bitmap rightFishImage1, rightFishImage2, rightFishImage3, rightFishImage4, rightFishImage5;
        private Bitmap rightFishImage11, rightFishImage22, rightFishImage33, rightFishImage44, rightFishImage55;
        private ArrayList<FishSprite> bubbles;
        private Bitmap bubbleImage1, bubbleImage2, bubbleImage3;
        private Paint fishPaint, bubblePaint;
        private int touchIndex;
        /**
         * Last press position from onDown, and -1 until the first touch. Flagged sprites receive
         * these coordinates on every frame.
         */
        private float touchX, touchY;
        /**
         * Integer forms of the direction preferences. bubbleDirection is passed straight to each
         * bubble's move, and fishDirection selects which list drawFrame draws.
         */
        private int bubbleDirection;
        private int fishDirection;
        private String bubbleDirectionPref;
        private String fishDirectionPref;
        private String bubbleSelection;
        private Random random;
        private GestureDetector gestureDetector;
        /**
         * fishRate and bubbleRate are Paint alpha values (0 to 255) applied at the start of each
         * frame. fishDelay is the pause between frames in milliseconds, computed as 50 minus
         * fishspeed: the default fishspeed 20 gives 30 ms, and fishspeed 45 gives 5 ms.
         */
        int fishRate;
        /**
         * fishNumber and bubbleNumber cap how many entries from the front of each list are drawn
         * and hit-tested. The lists themselves gain 50 entries on every onSurfaceChanged.
         */
        int fishNumber;
        int fishDelay;
        int bubbleNumber;
        int fishSize;
        boolean touchFishEnabled;
        boolean touchBubbleEnabled;
        boolean bubbleEnabled;
        int bubbleSize;
        int bubbleRate;
        String leftFishSetting;
        String rightFishSetting;
        /**
         * Hold the frame pair most recently chosen by applyLeftFishImages and
         * applyRightFishImages.
         */
        Bitmap leftFrameA, leftFrameB, rightFrameA, rightFrameB;
        SharedPreferences preferences;
        /**
         * A value of 0 means frame pairs must be assigned on the next drawFrame. onSurfaceChanged
         * resets it to 0 after adding sprites, and drawFrame sets it to 1 once the pairs are
         * applied.
         */
        int needsInit = 0;

        /**
         * Returns one of the three bubble bitmaps with equal chance. nextInt(3) gives 0 to 2, so
         * randomValue is 1, 2 or 3. The initial bubbleImage1 assignment only covers the case of no
         * matching switch branch.
         */
        private Bitmap pickBubbleBitmap() {
            Bitmap returnValue = bubbleImage1;
            int randomValue = random.nextInt(3) + 1;
            switch (randomValue) {
                case 1:
                    returnValue = bubbleImage1;
                    break;
                case 2:
                    returnValue = bubbleImage2;
                    break;
                case 3:
                    returnValue = bubbleImage3;
                    break;
            }
            return returnValue;
        }

        // Calling a Loop and Redrawing according to the delay value
        private Handler handler = new Handler() {
            // Only message 0 triggers a frame. Each drawFrame posts the next message 0 after
            // fishDelay, so one message keeps the loop running until removeMessages(0) is called
            // from onVisibilityChanged, onSurfaceDestroyed or onDestroy.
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

        private void drawFrame() {
            // Frame assignment waits until here because the apply methods call get(0) through
            // get(49). Those calls throw unless onSurfaceChanged has already filled the lists.
            if (needsInit == 0) {
                applyLeftFishImages();
                applyRightFishImages();
                needsInit = 1;
            }
            final SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = null;
            try {
                // If lockCanvas returns null or any step below throws, the outer catch prints the
                // error, and the next frame is still queued below.
                canvas = holder.lockCanvas();
                drawBackground(canvas);
                BubbleSprite fish;
                // Alpha is set once per frame, so a rate change from the listener appears on the
                // next frame.
                fishPaint.setAlpha(fishRate);
                bubblePaint.setAlpha(bubbleRate);
//Drawing Fishes
                int fishCount = Math.min(fishNumber, leftFishes.size());
                // fishDirection 1 draws only the left list, 2 only the right list, and 0 both
                // lists by index. Any other value draws no fish. A flagged sprite is given swim
                // with the last touch point each frame instead of update.
                if (fishDirection == 1) {
                    for (int index = 0; index < fishCount; ++index) {
                        fish = leftFishes.get(index);
                        if (fish.isFlagged()) {
                            fish.swim(touchX, touchY);
                        } else {
                            fish.update();
                        }
                        fish.draw(canvas, fishPaint);
                    }
                } else if (fishDirection == 2) {
                    for (int index = 0; index < fishCount; ++index) {
                        fish = rightFishes.get(index);
                        if (fish.isFlagged()) {
                            System.out.println("touch222");
                            fish.swim(touchX, touchY);
                        } else {
                            fish.update();
                        }
                        fish.draw(canvas, fishPaint);
                    }
                } else if (fishDirection == 0) {
                    // Both sprites at an index are stepped before either is drawn. The right
                    // sprite is drawn after the left one, so it lands on top where they overlap.
                    for (int index = 0; index < fishCount; ++index) {
                        fish = leftFishes.get(index);
                        BubbleSprite shark2 = rightFishes.get(index);
                        if (fish.isFlagged()) {
                            System.out.println("touched1");
                            fish.swim(touchX, touchY);
                        } else {
                            fish.update();
                        }
                        if (shark2.isFlagged()) {
                            System.out.println("touched2");
                            shark2.swim(touchX, touchY);
                        } else {
                            shark2.update();
                        }
                        fish.draw(canvas, fishPaint);
                        shark2.draw(canvas, fishPaint);
                    }
                }
// Drawing Bubbles
                int nBubbles = Math.min(bubbleNumber, bubbles.size());
                for (int index = 0; index < nBubbles; ++index) {
                    FishSprite bubble = bubbles.get(index);
                    if (bubble.isFlagged()) {
                        bubble.swim(touchX, touchY);
                    } else {
                        // The integer bubbleDirection preference is passed through unchanged; what
                        // each value does is decided inside FishSprite.move.
                        bubble.move(bubbleDirection);
                    }
                    bubble.draw(canvas, bubblePaint);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (canvas != null)
                        holder.unlockCanvasAndPost(canvas);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            // The next frame is queued after every frame, drawn or not. A negative fishDelay,
            // from fishspeed above 50, is treated by Handler as no delay.
            handler.sendEmptyMessageDelayed(0, fishDelay);
        }

        /**
         * Assigns frame pairs to the first 50 left sprites according to left_fish. The value "0"
         * picks one of the five pairs at random for each sprite, "1" to "5" give every sprite that
         * numbered pair, and any other value leaves frames as they were. Sprites past index 49,
         * added by later onSurfaceChanged calls, are never touched, and fewer than 50 sprites
         * makes get throw.
         */
        private void applyLeftFishImages() {
            int i;
            if (leftFishSetting.equals("0")) {
                System.out.println("left=0");
                for (i = 0; i < 50; i++) {
                    int index;
                    // nextInt(5) + 1 yields 1 to 5, so every pass matches a case and leftFrameA
                    // and leftFrameB always hold a pair before setFrames.
                    index = random.nextInt(5) + 1;
                    switch (index) {
                        case 1:
                            leftFrameA = leftFishImage1;
                            leftFrameB = leftFishImage11;
                            break;
                        case 2:
                            leftFrameA = leftFishImage2;
                            leftFrameB = leftFishImage22;
                            break;
                        case 3:
                            leftFrameA = leftFishImage3;
                            leftFrameB = leftFishImage33;
                            break;
                        case 4:
                            leftFrameA = leftFishImage4;
                            leftFrameB = leftFishImage44;
                            break;
                        case 5:
                            leftFrameA = leftFishImage5;
                            leftFrameB = leftFishImage55;
                            break;
                    }
                    leftFishes.get(i).setBitmaps(leftFrameA, leftFrameB);
                }
            } else if (leftFishSetting.equals("1")) {
                leftFrameA = leftFishImage1;
                leftFrameB = leftFishImage11;
                for (i = 0; i < 50; i++) {
                    leftFishes.get(i).setBitmaps(leftFrameA, leftFrameB);
                }
            } else if (leftFishSetting.equals("2")) {
                leftFrameA = leftFishImage2;
                leftFrameB = leftFishImage22;
                for (i = 0; i < 50; i++) {
                    leftFishes.get(i).setBitmaps(leftFrameA, leftFrameB);
                }
            } else if (leftFishSetting.equals("3")) {
                leftFrameA = leftFishImage3;
                leftFrameB = leftFishImage33;
                for (i = 0; i < 50; i++) {
                    leftFishes.get(i).setBitmaps(leftFrameA, leftFrameB);
                }
            } else if (leftFishSetting.equals("4")) {
                leftFrameA = leftFishImage4;
                leftFrameB = leftFishImage44;
                for (i = 0; i < 50; i++) {
                    leftFishes.get(i).setBitmaps(leftFrameA, leftFrameB);
                }
            } else if (leftFishSetting.equals("5")) {
                leftFrameA = leftFishImage5;
                leftFrameB = leftFishImage55;
                for (i = 0; i < 50; i++) {
                    leftFishes.get(i).setBitmaps(leftFrameA, leftFrameB);
                }
            }
        }

        /**
         * Works like applyLeftFishImages but for the right list and right_fish, with the same
         * 50-sprite requirement and the same value rules.
         */
        private void applyRightFishImages() {
            int i;
            if (rightFishSetting.equals("0")) {
                System.out.println("left-right=0");
                for (i = 0; i < 50; i++) {
                    int index;
                    index = random.nextInt(5) + 1;
                    switch (index) {
                        case 1:
                            rightFrameA = rightFishImage1;
                            rightFrameB = rightFishImage11;
                            break;
                        case 2:
                            rightFrameA = rightFishImage2;
                            rightFrameB = rightFishImage22;
                            break;
                        case 3:
                            rightFrameA = rightFishImage3;
                            rightFrameB = rightFishImage33;
                            break;
                        case 4:
                            rightFrameA = rightFishImage4;
                            rightFrameB = rightFishImage44;
                            break;
                        case 5:
                            rightFrameA = rightFishImage5;
                            rightFrameB = rightFishImage55;
                            break;
                    }
                    rightFishes.get(i).setBitmaps(rightFrameA, rightFrameB);
                }
            } else if (rightFishSetting.equals("1")) {
                rightFrameA = rightFishImage1;
                rightFrameB = rightFishImage11;
                for (i = 0; i < 50; i++) {
                    rightFishes.get(i).setBitmaps(rightFrameA, rightFrameB);
                }
            } else if (rightFishSetting.equals("2")) {
                rightFrameA = rightFishImage2;
                rightFrameB = rightFishImage22;
                for (i = 0; i < 50; i++) {
                    rightFishes.get(i).setBitmaps(rightFrameA, rightFrameB);
                }
            } else if (rightFishSetting.equals("3")) {
                rightFrameA = rightFishImage3;
                rightFrameB = rightFishImage33;
                for (i = 0; i < 50; i++) {
                    rightFishes.get(i).setBitmaps(rightFrameA, rightFrameB);
                }
            } else if (rightFishSetting.equals("4")) {
                rightFrameA = rightFishImage4;
                rightFrameB = rightFishImage44;
                for (i = 0; i < 50; i++) {
                    rightFishes.get(i).setBitmaps(rightFrameA, rightFrameB);
                }
            } else if (rightFishSetting.equals("5")) {
                rightFrameA = rightFishImage5;
                rightFrameB = rightFishImage55;
                for (i = 0; i < 50; i++) {
                    rightFishes.get(i).setBitmaps(rightFrameA, rightFrameB);
                }
            }
        }

        /**
         * Initialization things
         */
        @SuppressLint("NewApi")
        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            // Runs once per engine, before any surface exists. It builds empty sprite lists,
            // decodes all 23 bitmaps from resources, registers for preference changes and reads
            // every setting. Sprites are not created here because screenWidth and screenHeight are
            // only measured in onSurfaceCreated.
            super.onCreate(surfaceHolder);
            bubbles = new ArrayList<FishSprite>();
            leftFishes = new ArrayList<BubbleSprite>();
            rightFishes = new ArrayList<BubbleSprite>();
            leftFishImage1 = BitmapFactory.decodeResource(getResources(), R.drawable.fish_left_1);
            leftFishImage2 = BitmapFactory.decodeResource(getResources(), R.drawable.fish_left_2);
            leftFishImage3 = BitmapFactory.decodeResource(getResources(), R.drawable.fish_left_3);
            leftFishImage4 = BitmapFactory.decodeResource(getResources(), R.drawable.fish_left_4);
            leftFishImage5 = BitmapFactory.decodeResource(getResources(), R.drawable.fish_left_5);
            leftFishImage11 = BitmapFactory.decodeResource(getResources(), R.drawable.fish_left_11);
            leftFishImage22 = BitmapFactory.decodeResource(getResources(), R.drawable.fish_left_22);
            leftFishImage33 = BitmapFactory.decodeResource(getResources(), R.drawable.fish_left_33);
            leftFishImage44 = BitmapFactory.decodeResource(getResources(), R.drawable.fish_left_44);
            leftFishImage55 = BitmapFactory.decodeResource(getResources(), R.drawable.fish_left_55);

            rightFishImage1 = BitmapFactory.decodeResource(getResources(), R.drawable.fish_right_1);
            rightFishImage2 = BitmapFactory.decodeResource(getResources(), R.drawable.fish_right_2);
            rightFishImage3 = BitmapFactory.decodeResource(getResources(), R.drawable.fish_right_3);
            rightFishImage4 = BitmapFactory.decodeResource(getResources(), R.drawable.fish_right_4);
            rightFishImage5 = BitmapFactory.decodeResource(getResources(), R.drawable.fish_right_5);
            rightFishImage11 = BitmapFactory.decodeResource(getResources(), R.drawable.fish_right_11);
            rightFishImage22 = BitmapFactory.decodeResource(getResources(), R.drawable.fish_right_22);
            rightFishImage33 = BitmapFactory.decodeResource(getResources(), R.drawable.fish_right_33);
            rightFishImage44 = BitmapFactory.decodeResource(getResources(), R.drawable.fish_right_44);
            rightFishImage55 = BitmapFactory.decodeResource(getResources(), R.drawable.fish_right_55);

            bubbleImage1 = BitmapFactory.decodeResource(getResources(), R.drawable.waterbubble_1);
            bubbleImage2 = BitmapFactory.decodeResource(getResources(), R.drawable.waterbubble_2);
            bubbleImage3 = BitmapFactory.decodeResource(getResources(), R.drawable.waterbubble_3);
            fishPaint = new Paint();
            fishPaint.setAntiAlias(true);
            bubblePaint = new Paint();
            bubblePaint.setAntiAlias(true);
            touchIndex = -1;
            random = new Random();
            gestureDetector = new GestureDetector(this);
            // -1 marks that no touch has happened yet.
            touchX = -1;
            touchY = -1;
            backgroundLoaded = false;
            preferences = PreferenceManager.getDefaultSharedPreferences(FishesFallingService.this);
            // Registered here and unregistered in onDestroy. The listener runs for every changed
            // key, including keys its switch ignores.
            preferences.registerOnSharedPreferenceChangeListener(this);
            backgroundImage = preferences.getString("bgimage", "0");
            backgroundType = preferences.getInt("bgvalue", 0);
            // The background is decoded here and again in onSurfaceCreated. A bgvalue other than
            // 0, 1 or 2 leaves the shared service field as it was.
            if (backgroundType == 0) {
                background = BitmapFactory.decodeResource(FishesFallingService.this.getResources(),
                        R.drawable.default_frame, null);

            } else if (backgroundType == 1) {
                background = decodeBase64Image(backgroundImage);

            } else if (backgroundType == 2) {
                background = BitmapFactory.decodeFile(backgroundImage);

            }

            fishRate = preferences.getInt("fishrate", 255);
            bubbleRate = preferences.getInt("bubblerate", 255);
            fishNumber = preferences.getInt("fishnumber", 30);
            // fishDelay is derived rather than stored, and the fishspeed listener case recomputes
            // it with the same formula.
            fishDelay = 50 - preferences.getInt("fishspeed", 20);
            bubbleNumber = preferences.getInt("bubblenumber", 50);
            fishSize = preferences.getInt("fishsize", 1);
            bubbleSize = preferences.getInt("bubblesize", 0);
            touchFishEnabled = preferences.getBoolean("touchfish", true);
            touchBubbleEnabled = preferences.getBoolean("touchbubble", true);
            fishDirectionPref = preferences.getString("fish_direction", "0");
            // The direction preferences are stored as strings and must parse as integers. A
            // non-numeric value makes parseInt throw NumberFormatException, here or in the
            // listener.
            fishDirection = Integer.parseInt(fishDirectionPref);
            bubbleDirectionPref = preferences.getString("bubble_direction", "0");
            bubbleDirection = Integer.parseInt(bubbleDirectionPref);
            bubbleSelection = preferences.getString("bubble_selection", "1");
            leftFishSetting = preferences.getString("left_fish", "0");
            rightFishSetting = preferences.getString("right_fish", "0");

            // Without this call the engine receives no onTouchEvent calls, so onDown would never
            // flag sprites.
            setTouchEventsEnabled(true);
        }

        @Override
        public void onDestroy() {
            // Pending frames are removed first so that no drawFrame runs after the bitmaps below
            // are recycled. The listener is unregistered so that preference changes stop reaching
            // this engine.
            handler.removeMessages(0);
            PreferenceManager.getDefaultSharedPreferences(FishesFallingService.this)
                    .unregisterOnSharedPreferenceChangeListener(FishEngine.this);
            super.onDestroy();
            // Each bitmap is recycled and set to null only if it is still set, so a repeated pass
            // does nothing.
            if (leftFishImage1 != null) {
                leftFishImage1.recycle();
                leftFishImage1 = null;
            }
            if (leftFishImage2 != null) {
                leftFishImage2.recycle();
                leftFishImage2 = null;
            }
            if (leftFishImage3 != null) {
                leftFishImage3.recycle();
                leftFishImage3 = null;
            }
            if (leftFishImage4 != null) {
                leftFishImage4.recycle();
                leftFishImage4 = null;
            }
            if (leftFishImage5 != null) {
                leftFishImage5.recycle();
                leftFishImage5 = null;
            }

            if (leftFishImage11 != null) {
                leftFishImage11.recycle();
                leftFishImage11 = null;
            }
            if (leftFishImage22 != null) {
                leftFishImage22.recycle();
                leftFishImage22 = null;
            }
            if (leftFishImage33 != null) {
                leftFishImage33.recycle();
                leftFishImage33 = null;
            }
            if (leftFishImage44 != null) {
                leftFishImage44.recycle();
                leftFishImage44 = null;
            }
            if (leftFishImage55 != null) {
                leftFishImage55.recycle();
                leftFishImage55 = null;
            }
            if (rightFishImage1 != null) {
                rightFishImage1.recycle();
                rightFishImage1 = null;
            }
            if (rightFishImage2 != null) {
                rightFishImage2.recycle();
                rightFishImage2 = null;
            }
            if (rightFishImage3 != null) {
                rightFishImage3.recycle();
                rightFishImage3 = null;
            }
            if (rightFishImage4 != null) {
                rightFishImage4.recycle();
                rightFishImage4 = null;
            }
            if (rightFishImage5 != null) {
                rightFishImage5.recycle();
                rightFishImage5 = null;
            }

            if (rightFishImage11 != null) {
                rightFishImage11.recycle();
                rightFishImage11 = null;
            }
            if (rightFishImage22 != null) {
                rightFishImage22.recycle();
                rightFishImage22 = null;
            }
            if (rightFishImage33 != null) {
                rightFishImage33.recycle();
                rightFishImage33 = null;
            }
            if (rightFishImage44 != null) {
                rightFishImage44.recycle();
                rightFishImage44 = null;
            }
            if (rightFishImage55 != null) {
                rightFishImage55.recycle();
                rightFishImage55 = null;
            }

            if (bubbleImage1 != null) {
                bubbleImage1.recycle();
                bubbleImage1 = null;
            }
            if (bubbleImage2 != null) {
                bubbleImage2.recycle();
                bubbleImage2 = null;
            }
            if (bubbleImage3 != null) {
                bubbleImage3.recycle();
                bubbleImage3 = null;
            }

        }

        // Touch Event
        @Override
        public boolean onDown(MotionEvent event) {
            // Called by the GestureDetector on every press. It flags every unflagged sprite whose
            // centre lies within 80 px of the touch on both axes, using the scaled bitmap size to
            // find the centre. Example: posX 100 with a 60 px wide bitmap gives cX 130, and a
            // touch at x 200 is 70 px away, so it is in range. Flags are only set here, never
            // cleared, and both fish lists are tested whatever fishDirection is.
            touchX = event.getX();
            touchY = event.getY();
            BubbleSprite fish;
            int fishCount = Math.min(fishNumber, leftFishes.size());
            float cX, cY;
            for (int index = 0; index < fishCount; ++index) {
                fish = leftFishes.get(index);
                cX = fish.getPosX() + fish.getScaledBitmap().getWidth() / 2.0f;
                cY = fish.getPosY() + fish.getScaledBitmap().getHeight() / 2.0f;
                // The cX != touchX test skips a sprite whose centre x equals the touch x exactly.
                // touchFishEnabled is checked per sprite, so turning it off stops new flags but
                // leaves sprites already flagged on the swim path.
                if (!fish.isFlagged()
                        && Math.abs(cX - touchX) <= 80
                        && Math.abs(cY - touchY) <= 80
                        && cX != touchX && touchFishEnabled) {
                    fish.setFlagged(true);
                }
            }
            for (int index = 0; index < fishCount; ++index) {
                fish = rightFishes.get(index);
                cX = fish.getPosX() + fish.getScaledBitmap().getWidth() / 2.0f;
                cY = fish.getPosY() + fish.getScaledBitmap().getHeight() / 2.0f;
                if (!fish.isFlagged()
                        && Math.abs(cX - touchX) <= 80
                        && Math.abs(cY - touchY) <= 80
                        && cX != touchX && touchFishEnabled) {
                    fish.setFlagged(true);
                }
            }

            FishSprite bubble;
            // Bubbles use the same 80 px box, gated by touchBubbleEnabled and limited to the
            // bubbleNumber that drawFrame draws.
            int nBubbles = Math.min(bubbleNumber, bubbles.size());
            for (int index = 0; index < nBubbles; ++index) {
                bubble = bubbles.get(index);
                cX = bubble.getPosX() + bubble.getScaledBitmap().getWidth() / 2.0f;
                cY = bubble.getPosY() + bubble.getScaledBitmap().getHeight() / 2.0f;
                if (!bubble.isFlagged()
                        && Math.abs(cX - touchX) <= 80
                        && Math.abs(cY - touchY) <= 80
                        && cX != touchX && touchBubbleEnabled) {
                    bubble.setFlagged(true);
                }
            }
            // The return value reaches only the detector, because onTouchEvent discards its
            // result.
            return true;
        }

        /**
         * The remaining gesture callbacks do nothing; onDown is the only one that reacts to
         * touches.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
            super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            return false;
        }

        /**
         * Applies one changed setting to the running engine. Plain values take effect on the next
         * frame through fields that drawFrame reads. fishsize and bubblesize are pushed into every
         * existing sprite, left_fish and right_fish reassign frames at once, and bubble_onoff
         * empties the bubble list. The background keys are only picked up when the surface is
         * created again.
         */
        @SuppressLint("NewApi")
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedpreferences, String key) {
            switch (key) {
                case "fishrate":
                    this.fishRate = sharedpreferences.getInt(key, 255);
                    break;
                case "bubblerate":
                    this.bubbleRate = sharedpreferences.getInt(key, 255);
                    break;
                case "fish_direction":
                    this.fishDirectionPref = sharedpreferences.getString(key, "0");
                    this.fishDirection = Integer.parseInt(fishDirectionPref);
                    break;
                case "bubble_direction":
                    this.bubbleDirectionPref = sharedpreferences.getString(key, "0");
                    this.bubbleDirection = Integer.parseInt(bubbleDirectionPref);
                    break;
                case "bubble_selection":
                    this.bubbleSelection = sharedpreferences.getString(key, "0");
                    break;
                case "bubble_onoff":
                    this.bubbleEnabled = sharedpreferences.getBoolean(key, true);
                    // Off clears the list, so no bubbles are drawn or hit-tested; on fills it
                    // with 50 new ones, as onSurfaceChanged does.
                    bubbles.clear();
                    for (int i = 0; bubbleEnabled && i < 50; i++)
                        bubbles.add(new FishSprite(pickBubbleBitmap(), FishesFallingService.screenHeight, FishesFallingService.screenWidth, bubbleSize));
                    break;
                case "touchfish":
                    this.touchFishEnabled = sharedpreferences.getBoolean(key, true);
                    break;
                case "touchbubble":
                    this.touchBubbleEnabled = sharedpreferences.getBoolean(key, true);
                    break;
                case "fishsize":
                    // Unlike the frame assignment, the size change reaches every sprite in both
                    // lists, not only the first 50.
                    fishSize = sharedpreferences.getInt(key, 0);
                    for (int i = 0; i < leftFishes.size(); i++) {
                        BubbleSprite fish = leftFishes.get(i);
                        fish.setFishSize(fishSize);
                    }
                    for (int i = 0; i < rightFishes.size(); i++) {
                        BubbleSprite shark2 = rightFishes.get(i);
                        shark2.setFishSize(fishSize);
                    }
                    break;
                case "left_fish":
                    this.leftFishSetting = sharedpreferences.getString(key, "0");
                    // Frames are applied immediately, which requires the lists to already hold 50
                    // sprites, as they do once onSurfaceChanged has run.
                    applyLeftFishImages();
                    break;
                case "right_fish":
                    this.rightFishSetting = sharedpreferences.getString(key, "0");
                    applyRightFishImages();
                    break;
                case "fishnumber":
                    this.fishNumber = sharedpreferences.getInt(key, 30);
                    break;
                case "fishspeed":
                    this.fishDelay = 50 - sharedpreferences.getInt(key, 20);
                    break;
                case "bubblesize":
                    bubbleSize = sharedpreferences.getInt(key, 3);
                    // setType receives the size value. Every bubble in the list is updated,
                    // including any beyond bubbleNumber.
                    for (int i = 0; i < bubbles.size(); i++) {
                        FishSprite bubble = bubbles.get(i);
                        bubble.setType(bubbleSize);
                    }
                    break;
                case "bubblenumber":
                    this.bubbleNumber = sharedpreferences.getInt(key, 5);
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
            super.onSurfaceChanged(holder, format, width, height);
            // Runs after onSurfaceCreated has measured the canvas, so the static size used by the
            // new sprites is current.
            backgroundLoaded = false;
            backgroundImage = preferences.getString("bgimage", "0");

            // Replaces the lists with 50 fish sprites for each side and 50 bubble sprites, sized
            // for the current canvas; drawFrame uses at most fishNumber or bubbleNumber of them.
            leftFishes.clear();
            rightFishes.clear();
            bubbles.clear();
            for (int i = 0; i < 50; i++) {
                BubbleSprite leftFish = new BubbleSprite(FishesFallingService.screenHeight, FishesFallingService.screenWidth, fishSize, 3, 1);
                leftFishes.add(leftFish);
                BubbleSprite rightFish = new BubbleSprite(FishesFallingService.screenHeight, FishesFallingService.screenWidth, fishSize, 3, 2);
                rightFishes.add(rightFish);
                Bitmap bubbleImage = pickBubbleBitmap();
                FishSprite bubble = new FishSprite(bubbleImage, FishesFallingService.screenHeight, FishesFallingService.screenWidth, bubbleSize);
                bubbles.add(bubble);

            }
            // Makes the next drawFrame assign frame pairs, now that the lists hold at least 50
            // sprites.
            needsInit = 0;
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            // Reloads the background from the current preferences, then measures the canvas by
            // locking it once. The measured size feeds the static fields, the sprite constructors
            // in the following onSurfaceChanged and the final scaling of the background.
            backgroundLoaded = false;
            backgroundImage = preferences.getString("bgimage", "0");
            backgroundType = preferences.getInt("bgvalue", 0);

            if (backgroundType == 0) {
                background = BitmapFactory.decodeResource(FishesFallingService.this.getResources(),
                        R.drawable.default_frame, null);
            } else if (backgroundType == 1) {
                background = decodeBase64Image(backgroundImage);

            } else if (backgroundType == 2) {
                background = BitmapFactory.decodeFile(backgroundImage);
            }
            if (background == null) {
                // A photo that no longer decodes, e.g. a deleted file, gives the default frame.
                background = BitmapFactory.decodeResource(getResources(), R.drawable.default_frame, null);
            }

//Getting the maximum canvas size
            try {
                // The canvas is locked and posted without drawing, only to read its size. The
                // first frame message is queued after the canvas is released.
                Canvas c = holder.lockCanvas();
                FishesFallingService.screenHeight = c.getHeight();
                FishesFallingService.screenWidth = c.getWidth();

                SharedPreferences.Editor editor = preferences.edit();
                // height_of_canvas keeps the tallest height seen so far, and screenHeight is
                // raised to it. Example: a stored 1920 with a new canvas 1280 tall keeps 1920 and
                // sets screenHeight to 1920, while a canvas 2200 tall stores 2200. The default
                // 1024 is never used because contains was checked first. Width is not kept this
                // way.
                if (!preferences.contains("height_of_canvas")) {
                    editor.putInt("height_of_canvas", FishesFallingService.screenHeight);
                } else {
                    int oldHeight = preferences.getInt("height_of_canvas", 1024);
                    if (screenHeight <= oldHeight) {
                        screenHeight = oldHeight;
                    } else {
                        editor.putInt("height_of_canvas", FishesFallingService.screenHeight);
                    }
                }
                // commit writes synchronously; when neither branch added a value, the stored
                // height stays as it was.
                editor.commit();
                holder.unlockCanvasAndPost(c);
                handler.sendEmptyMessage(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Scales to screenWidth by screenHeight, so when the stored height is taller than this
            // canvas, the bottom of the background lies off screen.
            background = Bitmap.createScaledBitmap(background, FishesFallingService.screenWidth, FishesFallingService.screenHeight, true);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            // Stops the frame loop before the surface goes away, so drawFrame does not lock a
            // destroyed surface.
            handler.removeMessages(0);
            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            // Touches are passed to the GestureDetector, which calls back onDown on this engine.
            super.onTouchEvent(event);
            gestureDetector.onTouchEvent(event);
        }

        @Override
        public void onVisibilityChanged(boolean visibility) {
            super.onVisibilityChanged(visibility);
// If wallpaper is visible, call the handler to redraw the canvas
            try {
                // Becoming visible queues one message 0 to restart the loop, in place of one
                // already queued. Hiding removes pending frames, so nothing is drawn while the
                // wallpaper is not shown.
                if (visibility) {
                    handler.removeMessages(0);
                    handler.sendEmptyMessage(0);
                } else {
                    handler.removeMessages(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
