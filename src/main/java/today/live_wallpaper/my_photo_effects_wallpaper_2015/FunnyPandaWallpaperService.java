/*
 * Runs an animated live wallpaper: a background image, a swaying panda or monkey, drifting leaves,
 * animated falling drops, static drops and rain, all redrawn in a loop on the wallpaper surface.
 * The service creates a WallpaperEngine, which loads bitmaps and settings in onCreate, measures
 * the canvas and starts the loop in onSurfaceCreated, rebuilds the sprite lists in
 * onSurfaceChanged, and stops the loop when the surface or engine is destroyed. A Handler message
 * with what 0 drives drawing, and each drawFrame posts the next one. Preference changes reach
 * onSharedPreferenceChanged, which resizes the sprite lists and sets the flags that drawFrame
 * reads.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Random;

import today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper2.AnimatedSprite;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper2.FadingBitmap;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper2.Flake;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper8.FlyingSprite;

public class FunnyPandaWallpaperService extends WallpaperService {

	/**
	 * The most recently created engine, kept so the service can drop it in onDestroy.
	 */
	private FunnyPandaWallpaperService.WallpaperEngine engine;

	/**
	 * Path or value stored under "bgimage"; it is read by BitmapLoader when backgroundType is 1
	 * and by BitmapFactory.decodeFile when it is 2.
	 */
	private String backgroundImagePath;
	private Bitmap backgroundBitmap;
	/**
	 * Selects the background source on surface or engine creation: 0 is the bundled default frame,
	 * 1 loads backgroundImagePath through BitmapLoader, 2 decodes it as a file, and any other
	 * value keeps the previous bitmap.
	 */
	private int backgroundType;
	private Bitmap pandaBitmap;
	private Bitmap monkeyBitmap;

	/**
	 * Drawable ids used as animation frames by AnimatedSprite; drop_selection "0" picks this set
	 * and "1" the second.
	 */
	int[] firstFallinDropImages;
	int[] secondFallinDropImages;
	
	/**
	 * Current rotation in degrees of the panda or monkey, advanced by swayStep once per frame in
	 * drawFrame.
	 */
	private float swayAngle;
	private float swayStep;

	public FunnyPandaWallpaperService() {
		firstFallinDropImages = new int[] {R.drawable.firstfallin_drop1,
				R.drawable.firstfallin_drop2, R.drawable.firstfallin_drop3,
				R.drawable.firstfallin_drop4, R.drawable.firstfallin_drop5,
				R.drawable.firstfallin_drop6, R.drawable.firstfallin_drop7};
		
		secondFallinDropImages = new int[] {R.drawable.secondfallin_drop1,
				R.drawable.secondfallin_drop2, R.drawable.secondfallin_drop3,
				R.drawable.secondfallin_drop4, R.drawable.secondfallin_drop5,
				R.drawable.secondfallin_drop6, R.drawable.secondfallin_drop6};
		
		// Starting at 10 with step 1.0, the angle climbs one degree per frame until it reaches 16,
		// after which drawFrame switches to steps of 0.2.
		swayAngle = 10;
		swayStep = 1.0f;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public Engine onCreateEngine() {
		System.out.println("Service: onCreateEngine");
		engine = new FunnyPandaWallpaperService.WallpaperEngine();
		return engine;
	}

	@Override
	public void onDestroy() {
		engine = null;

		super.onDestroy();
	}

	/**
	 * Draws the wallpaper and reacts to settings and touches; it registers itself as the
	 * preference listener in onCreate and unregisters in onDestroy.
	 */
	private class WallpaperEngine extends Engine implements
			SharedPreferences.OnSharedPreferenceChangeListener,
			Preference.OnPreferenceClickListener,
			GestureDetector.OnGestureListener {

		SharedPreferences prefs;

		// Message 0 draws a frame; drawFrame re-posts it to keep animating
		private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Only what 0 is handled; any other message is ignored.
				if (msg.what == 0) {
					try {
						drawFrame();
					} catch (java.lang.NullPointerException e) {
						drawFrame();
					}
				}
			}
		};

		private boolean surfaceReady;
		/**
		 * True draws the panda bitmap, false draws the monkey bitmap.
		 */
		private boolean funnyTypePanda;

		private Paint paint;
		private Bitmap rainImageBitmap;
		private Bitmap staticDropBigBitmap;
		private Bitmap staticDropSmallBitmap;
		private Bitmap leaf1Bitmap;
		private Bitmap leaf2Bitmap;
		private Bitmap leaf3Bitmap;
		private Bitmap leaf4Bitmap;
		private Bitmap cachedBitmap1;
		private Bitmap cachedBitmap2;
		private Bitmap cachedBitmap3;
		/**
		 * Canvas size measured in onSurfaceCreated; every sprite is constructed with these values
		 * rather than the width and height passed to onSurfaceChanged.
		 */
		private int canvasWidth, canvasHeight;

		private ArrayList<FadingBitmap> rainDrops;
		private ArrayList<AnimatedSprite> fallingDrops;
		private ArrayList<Flake> staticDrops;
		private ArrayList<FlyingSprite> leaves;
		/**
		 * Target number of sprites; drawFrame draws at most this many even if the list holds more.
		 */
		private int fallingDropCount;
		private int staticDropCount;
		private int[] dropImages;
		private String dropSelection;
		private String staticDropSelection;
		private String leafType;
		private String leafNumber;
		private int leafCount;
		boolean showFallingDrops;
		boolean showStaticDrops;
		boolean showRain;
		boolean showFlowers;

		private Random random;
		private GestureDetector gestureDetector;

		/**
		 * Returning true tells the GestureDetector to keep tracking the gesture; the other gesture
		 * callbacks return false and do nothing.
		 */
		@Override
		public boolean onDown(MotionEvent arg0) {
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
		public void onOffsetsChanged(float xOffset, float yOffset,
				float xOffsetStep, float yOffsetStep, int xPixelOffset,
				int yPixelOffset) {
			super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep,
					xPixelOffset, yPixelOffset);
			System.out.println("xPixelOffset: " + xPixelOffset
					+ ", yPixelOffset: " + yPixelOffset);
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public boolean onPreferenceClick(Preference preference) {

			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onSharedPreferenceChanged(SharedPreferences prefs,
				String key) {
			switch (key) {
			case "fallingdrop_number": {
				// A non-numeric value throws NumberFormatException here, before the try block, so
				// the count is left unchanged in that case.
				int selection = Integer.parseInt(prefs.getString(key, "10"));
				try {
					// Grows or shrinks the list by the difference; for example, a count of 10 and
					// a selection of 15 adds 5 new sprites built from the current dropSelection
					// and dropImages.
					if (selection > fallingDropCount) {
						for (int i = 0; i < selection - fallingDropCount; i++) {
							fallingDrops.add(new AnimatedSprite(getResources(),
									canvasHeight, canvasWidth, dropSelection,
									dropImages));
						}
					} else if (selection < fallingDropCount) {
						for (int i = 0; i < fallingDropCount - selection; i++) {
							fallingDrops.remove(fallingDrops.size() - 1);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// The finally block records the new count even if adding or removing threw, so
					// drawFrame's min(count, size) limit still keeps indexes within the list.
					fallingDropCount = selection;
				}
				break;
			}
			
			case "staticdrop_number": {
				int selection = Integer.parseInt(prefs.getString(key, "30"));
				try {
					if (selection > staticDropCount) {
						for (int i = 0; i < selection - staticDropCount; i++) {
							// Each new static drop gets its own bitmap from pickFallingDropBitmap,
							// so choice "0" gives a random mix of big and small drops.
							staticDrops.add(new Flake(
									pickFallingDropBitmap(staticDropSelection),
									canvasHeight, canvasWidth));
						}
					} else if (selection < staticDropCount) {
						for (int i = 0; i < staticDropCount - selection; i++) {
							staticDrops.remove(staticDrops.size() - 1);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					staticDropCount = selection;
				}
				break;
			}
			case "drop_selection": {
				dropSelection = prefs.getString(key, "0");

				// Values other than "0" and "1" leave dropImages as it was.
				if (dropSelection.equals("0"))
					dropImages = firstFallinDropImages;
				if (dropSelection.equals("1"))
					dropImages = secondFallinDropImages;

				// Existing sprites switch frame sets in place through frameIds rather than being
				// recreated.
				for (int i = 0; i < fallingDrops.size(); i++)
					fallingDrops.get(i).frameIds = dropImages;
				break;
			}

			case "static_drop_selection": {
				staticDropSelection = prefs.getString(key, "0");
				for (int i = 0; i < staticDrops.size(); i++) {
					staticDrops.get(i).setBitmap(
							pickFallingDropBitmap(staticDropSelection));
				}
				break;
			}

			case "showfallingdrops": {
				showFallingDrops = prefs.getBoolean(key, true);
				if (showFallingDrops) {
					// Turning the option on appends fallingDropCount new sprites to whatever the
					// list still holds; drawFrame draws only the first fallingDropCount of them.
					for (int i = 0; i < fallingDropCount; i++) {
						fallingDrops.add(new AnimatedSprite(getResources(),
								canvasHeight, canvasWidth, dropSelection,
								dropImages));
					}
				} else {
					fallingDrops.clear();
				}
				break;
			}

			case "showstaticdrops": {
				showStaticDrops = prefs.getBoolean(key, true);
				if (showStaticDrops) {
					for (int i = 0; i < staticDropCount; i++) {
						staticDrops.add(new Flake(
								pickFallingDropBitmap(staticDropSelection),
								canvasHeight, canvasWidth));
					}
				} else {
					staticDrops.clear();
				}
				break;
			}

			case "leaf_type": {
				leafType = prefs.getString(key, "0");
				// Every leaf in the list, none while the leaves are off.
				for (int i = 0; i < leaves.size(); i++) {
					leaves.get(i).setBitmap(pickLeafBitmap(leafType));
				}
				break;
			}

			case "leaf_number": {
				leafNumber = prefs.getString(key, "20");
				int selection = Integer.parseInt(leafNumber);
				try {
					if (selection > leafCount) {
						for (int i = 0; i < selection - leafCount; i++) {
							// Leaves are built with the fixed argument "2", the same value used in
							// onSurfaceChanged and showflowers.
							leaves.add(new FlyingSprite(
									pickLeafBitmap(leafType), canvasHeight,
									canvasWidth, "2"));
						}
					} else if (selection < leafCount) {
						for (int i = 0; i < leafCount - selection; i++) {
							leaves.remove(leaves.size() - 1);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					leafCount = selection;
				}

				break;
			}

			case "showflowers": {
				showFlowers = prefs.getBoolean(key, true);
				if (showFlowers) {
					for (int i = 0; i < leafCount; i++) {
						leaves.add(new FlyingSprite(pickLeafBitmap(leafType),
								canvasHeight, canvasWidth, "2"));
					}
				} else {
					leaves.clear();
				}
				break;
			}

			case "bgimage": {
				// Only the bitmap is reloaded here; it is scaled to the canvas size only in
				// onSurfaceCreated.
				backgroundImagePath = prefs.getString(key, "0");
				backgroundBitmap = new BitmapLoader()
						.decodeBitmap(backgroundImagePath);
				break;
			}

			case "bgvalue": {
				// Only the type is stored; the bitmap for the new type is loaded on the next
				// onCreate or onSurfaceCreated.
				backgroundType = prefs.getInt(key, 0);
				break;
			}
			case "showraindrops": {
				showRain = prefs.getBoolean(key, true);
				if (showRain) {
					// Rain always uses 100 drops that share one bitmap, matching the cap of 100 in
					// drawFrame.
					for (int i = 0; i < 100; i++) {
						rainDrops
								.add(new FadingBitmap(rainImageBitmap, canvasHeight, canvasWidth));
					}
				} else {
					rainDrops.clear();
				}
				break;
			}
			case "funnytypepanda":
				funnyTypePanda = prefs.getBoolean(key, true);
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

		/**
		 * Empties every sprite list and refills it from the current flags and counts, so a size or
		 * format change always starts with new sprite positions.
		 */
		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format,
				int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			rainDrops.removeAll(rainDrops);
			rainDrops.clear();
			fallingDrops.removeAll(fallingDrops);
			fallingDrops.clear();
			staticDrops.removeAll(staticDrops);
			staticDrops.clear();
			leaves.removeAll(leaves);
			leaves.clear();

			surfaceReady = false;
			backgroundImagePath = prefs.getString("bgimage",
					"0");
			System.gc();

			if (showFlowers) {
				for (int i = 0; i < leafCount; i++) {
					leaves.add(new FlyingSprite(pickLeafBitmap(leafType),
							canvasHeight, canvasWidth, "2"));
				}
			}
			if (showRain) {
				for (int i = 0; i < 100; i++) {
					rainDrops.add(new FadingBitmap(rainImageBitmap,
							canvasHeight, canvasWidth));
				}
			}

			if (showStaticDrops) {
				for (int i = 0; i < staticDropCount; i++) {
					staticDrops.add(new Flake(
							pickFallingDropBitmap(staticDropSelection),
							canvasHeight, canvasWidth));
				}
			}
			
			// dropImages is reset so a selection other than "0" or "1" leaves it null here.
			dropImages = null;
			if (dropSelection.equals("0"))
				dropImages = firstFallinDropImages;
			if (dropSelection.equals("1"))
				dropImages = secondFallinDropImages;

			if (showFallingDrops) {
				for (int i = 0; i < fallingDropCount; i++) {
					fallingDrops.add(new AnimatedSprite(getResources(),
							canvasHeight, canvasWidth, dropSelection,
							dropImages));
				}
			}
		}

		/**
		 * Loads the background, measures the canvas once by locking it, starts the frame loop and
		 * scales the background to the canvas size; the scaling runs after the try block, so it
		 * uses whatever size was recorded.
		 */
		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
			surfaceReady = false;
			backgroundImagePath = prefs.getString("bgimage",
					"0");
			backgroundType = prefs.getInt("bgvalue", 0);
			if (backgroundType == 0) {
				// Same three-way choice of background source as in onCreate, repeated so a changed
				// bgvalue takes effect when the surface is recreated.
				backgroundBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.default_frame, null);
			} else if (backgroundType == 1) {
				backgroundBitmap = new BitmapLoader()
						.decodeBitmap(backgroundImagePath);
			} else if (backgroundType == 2) {
				backgroundBitmap = BitmapFactory.decodeFile(backgroundImagePath);
			}
			if (backgroundBitmap == null) {
				// A photo that no longer decodes, e.g. a deleted file, gives the default frame.
				backgroundBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.default_frame, null);
			}

			try {
				// The canvas is locked only to read its size; nothing is drawn before it is posted
				// back.
				Canvas canvas = holder.lockCanvas();
				canvasHeight = canvas.getHeight();
				canvasWidth = canvas.getWidth();

				// Keep the largest canvas height seen so far
				SharedPreferences.Editor prefsEditor = prefs.edit();
				// Example: with 1920 stored, a 1800-high canvas is treated as 1920 high, while a
				// 2000-high canvas stores 2000 and keeps its own height.
				if (prefs.contains("height_of_canvas")) {
					int tmpHeight = prefs.getInt("height_of_canvas", 1024);
					if (canvasHeight <= tmpHeight) {
						canvasHeight = tmpHeight;
					} else {
						prefsEditor.putInt("height_of_canvas", canvasHeight);
					}
				} else {
					prefsEditor.putInt("height_of_canvas", canvasHeight);
				}
				prefsEditor.commit();

				System.out.println("Width = " + canvasWidth + ", Height = "
						+ canvasHeight);

				holder.unlockCanvasAndPost(canvas);
				// Sends the first frame message; from here drawFrame keeps the loop going.
				handler.sendEmptyMessage(0);
			} catch (Exception e) {
			}

			// Scales to exactly the canvas size, ignoring aspect ratio, so drawBackground can draw
			// it at the origin to fill the canvas.
			backgroundBitmap = Bitmap.createScaledBitmap(backgroundBitmap,
					canvasWidth, canvasHeight, true);

		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			System.out.println("Engine: onSurfaceDestroyed");
			// Removing pending frame messages stops the loop before the surface goes away, so
			// drawFrame does not lock a destroyed surface.
			handler.removeMessages(0);

			if (cachedBitmap1 != null) {
				cachedBitmap1.recycle();
				cachedBitmap1 = null;
			}

			if (cachedBitmap2 != null) {
				cachedBitmap2.recycle();
				cachedBitmap2 = null;
			}

			if (cachedBitmap3 != null) {
				cachedBitmap3.recycle();
				cachedBitmap3 = null;
			}
			super.onSurfaceDestroyed(holder);
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			super.onTouchEvent(event);
			// Touch events are passed on to the GestureDetector, which calls back into this
			// engine's gesture methods.
			gestureDetector.onTouchEvent(event);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);

		}

		/**
		 * Loads all sprite bitmaps and reads every setting, but builds no sprites; the lists are
		 * filled in onSurfaceChanged once the canvas size is known.
		 */
		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			System.out.println("Engine: onCreate");

			fallingDrops = new ArrayList<AnimatedSprite>();
			staticDrops = new ArrayList<Flake>();
			rainDrops = new ArrayList<FadingBitmap>();
			leaves = new ArrayList<FlyingSprite>();

			rainImageBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.raindrops_wallpaper_rainimage);
			staticDropBigBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.staticraindrop_big);
			staticDropSmallBitmap = BitmapFactory.decodeResource(
					getResources(), R.drawable.staticraindrop_small);
			leaf1Bitmap = BitmapFactory
					.decodeResource(getResources(), R.drawable.leaf_1);
			leaf2Bitmap = BitmapFactory
					.decodeResource(getResources(), R.drawable.leaf_2);
			leaf3Bitmap = BitmapFactory
					.decodeResource(getResources(), R.drawable.leaf_3);
			leaf4Bitmap = BitmapFactory
					.decodeResource(getResources(), R.drawable.leaf_4);

			surfaceReady = false;

			paint = new Paint();
			paint.setAntiAlias(true);
			random = new Random();
			// The engine itself serves as the gesture listener.
			gestureDetector = new GestureDetector(this);

			prefs = PreferenceManager
					.getDefaultSharedPreferences(FunnyPandaWallpaperService.this);
			// From here on, any preference edit calls onSharedPreferenceChanged on this engine.
			prefs.registerOnSharedPreferenceChangeListener(this);
			backgroundImagePath = prefs.getString("bgimage",
					"0");
			backgroundType = prefs.getInt("bgvalue", 0);
			if (backgroundType == 0) {
				backgroundBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.default_frame, null);
			} else if (backgroundType == 1) {
				backgroundBitmap = new BitmapLoader()
						.decodeBitmap(backgroundImagePath);
			} else if (backgroundType == 2) {
				backgroundBitmap = BitmapFactory.decodeFile(backgroundImagePath);
			}
			funnyTypePanda = prefs.getBoolean("funnytypepanda", true);

			fallingDropCount = Integer.parseInt(prefs.getString(
					"fallingdrop_number", "10"));
			dropSelection = prefs.getString("drop_selection", "0");
			showFallingDrops = prefs.getBoolean("showfallingdrops", true);

			if (dropSelection.equals("0"))
				dropImages = firstFallinDropImages;

			if (dropSelection.equals("1"))
				dropImages = secondFallinDropImages;

			staticDropCount = Integer.parseInt(prefs.getString("staticdrop_number", "30"));
			showStaticDrops = prefs.getBoolean("showstaticdrops", true);
			staticDropSelection = prefs.getString("static_drop_selection", "0");

			showRain = prefs.getBoolean("showraindrops", true);
			leafType = prefs.getString("leaf_type", "0");
			leafNumber = prefs.getString("leaf_number", "20");
			showFlowers = prefs.getBoolean("showflowers", true);
			// The starting leaf count is half the stored value: the default "20" gives 10 leaves.
			leafCount = Integer.parseInt(leafNumber) / 2;

			pandaBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.funnypanda_image);
			monkeyBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.funnymonkey_image);

			DisplayMetrics dm = new DisplayMetrics();
			WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			windowManager.getDefaultDisplay().getMetrics(dm);
			int densityDpi = dm.densityDpi;
		}

		@Override
		public void onDestroy() {
			System.out.println("Engine: onDestroy");
			// Stops the frame loop and the preference callbacks before the sprite lists are
			// cleared.
			handler.removeMessages(0);
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(FunnyPandaWallpaperService.this);
			prefs.unregisterOnSharedPreferenceChangeListener(this);

			rainDrops.removeAll(rainDrops);
			rainDrops.clear();
			fallingDrops.removeAll(fallingDrops);
			fallingDrops.clear();
			staticDrops.removeAll(staticDrops);
			staticDrops.clear();
			leaves.removeAll(leaves);
			leaves.clear();
			super.onDestroy();
		}

		/**
		 * Draws one frame in layers, each over the previous: black fill, gray and background
		 * bitmap, leaves, the panda or monkey, falling drops, static drops and rain. It then posts
		 * the next frame message with a 1 ms delay, so frames follow as fast as drawing allows.
		 * Every exception is caught and dropped; a locked canvas is still posted.
		 */
		private void drawFrame() {
			SurfaceHolder holder = getSurfaceHolder();
			Canvas canvas = null;
			try {
				canvas = holder.lockCanvas();
				canvas.drawRGB(0, 0, 0);
				
				drawBackground(canvas);
				
				int eHeightFlying;

				if (showFlowers) {
					// Each loop is bounded by min(count, list size), so a list shorter than its
					// count never causes an index out of range.
					int limit = Math.min(leafCount, leaves.size());
					for (int i = 0; i < limit; ++i) {
						FlyingSprite sprite = leaves.get(i);
						eHeightFlying = 1;
						if (!sprite.isDone()) {
							sprite.stepVertically(Integer.toString(eHeightFlying));
						}
						sprite.draw(canvas);
					}
				}
				
                
				// Reverses direction at the ends: at 16 degrees or more the step becomes -0.2, at
				// -10 or less it becomes 0.2. A full swing from 16 to -10 takes 130 frames.
				if (swayAngle >= 16) {
					swayStep = -0.2f;
				} else if (swayAngle <= -10) {
					swayStep = 0.2f;
				}
				swayAngle = swayAngle + swayStep;
				Matrix matrixSway = null;
				Bitmap source;
				if (funnyTypePanda) {
					// Sway for panda
					matrixSway = new Matrix();
					// Integer division before the conversion to float drops any half pixel.
					float pivotX = canvas.getWidth() / 2;
					source = pandaBitmap;
					// Moves the bitmap so its top-center is at the origin, rotates about that
					// point, then moves it to the canvas center; with a 200-wide bitmap on a
					// 1080-wide canvas that is a shift of -100, a rotation, then a shift of +540.
					matrixSway.postTranslate(-pandaBitmap.getWidth() / 2, 0);
					matrixSway.postRotate(swayAngle);
					matrixSway.postTranslate(pivotX, 0);
				} else {
					// Sway for monkey
					matrixSway = new Matrix();
					float pivotX = canvas.getWidth() / 2;
					source = monkeyBitmap;
					matrixSway.postTranslate(-monkeyBitmap.getWidth() / 2, 0);
					matrixSway.postRotate(swayAngle);
					matrixSway.postTranslate(pivotX, 0);
				}
				canvas.drawBitmap(source, matrixSway, null);

				int limit = 0;
				limit = Math.min(fallingDropCount, fallingDrops.size());
				for (int i = 0; i < limit; ++i) {
					AnimatedSprite sprite = fallingDrops.get(i);
					sprite.move(true);
					sprite.draw(canvas);
				}
				limit = Math.min(staticDropCount, staticDrops.size());
				for (int i = 0; i < limit; ++i) {
					Flake flake = staticDrops.get(i);
					flake.update(true);
					flake.draw(canvas);
				}
				// Rain is capped at 100 drops and drawn only while showRain is set; the other
				// layers depend only on their list contents.
				limit = Math.min(100, rainDrops.size());
				if (showRain) {
					for (int i = 0; i < limit; ++i) {
						FadingBitmap raindrop = rainDrops.get(i);
						raindrop.move(true);
						raindrop.draw(canvas);

					}
				}
				
			} catch (Exception e) {
			} finally {
				if (canvas != null)
					holder.unlockCanvasAndPost(canvas);
			}
			// Re-posting message 0 is what keeps the animation running, also after a frame that
			// an exception ended early.
			handler.sendEmptyMessageDelayed(0, 1);
		}

		private void drawBackground(Canvas canvas) {
			// The gray fill shows through any transparent parts of the background bitmap.
			int color = FunnyPandaWallpaperService.this.getResources().getColor(
					R.color.gray1);
			canvas.drawColor(color);

			canvas.drawBitmap(backgroundBitmap, 0f, 0f, paint);
		}

		/**
		 * Returns the static drop bitmap for a setting: "1" is big, "2" is small, "0" picks one at
		 * random with equal odds, and any other value gives null.
		 */
		Bitmap pickFallingDropBitmap(String choice) {
			switch (choice) {
			case "0": {
				// nextInt(2) + 1 yields 1 or 2, so 2 maps to big and 1 to small, each half the
				// time.
				switch (random.nextInt(2) + 1) {
				case 2: {
					return staticDropBigBitmap;
				}
				case 1:
				default: {
					return staticDropSmallBitmap;
				}
				}
			}
			case "1": {
				return staticDropBigBitmap;
			}
			case "2": {
				return staticDropSmallBitmap;
			}
			default:
				return null;
			}
		}

		/**
		 * Returns the leaf bitmap for a setting: "1" to "4" pick that leaf, "0" picks at random,
		 * and any other value gives null.
		 */
		Bitmap pickLeafBitmap(String choice) {
			switch (choice) {
			case "0": {
				// nextInt(5) + 1 yields 1 to 5, and both 4 and 5 fall to leaf4Bitmap, so leaf 4
				// appears 2 times in 5 and each other leaf 1 time in 5.
				switch (random.nextInt(5) + 1) {
				case 1: {
					return leaf1Bitmap;
				}
				case 2: {
					return leaf2Bitmap;
				}
				case 3: {
					return leaf3Bitmap;
				}
				case 4:
				default: {
					return leaf4Bitmap;
				}
				}
			}
			case "1": {
				return leaf1Bitmap;
			}
			case "2": {
				return leaf2Bitmap;
			}
			case "3": {
				return leaf3Bitmap;
			}
			case "4": {
				return leaf4Bitmap;
			}
			default:
				return null;
			}
		}
	}
}
