/*
 * Animates a live wallpaper in which a list of particles, each holding one bitmap from the chosen
 * set, is stepped and drawn over a background image in a loop driven by a Handler. The engine
 * reads its settings from the default SharedPreferences in onCreate. onSurfaceCreated loads and
 * scales the background, measures the canvas and posts the first frame message. onSurfaceChanged
 * rebuilds the particle list. Each drawFrame reposts itself after frameDelay ms, while
 * onSharedPreferenceChanged changes the count, bitmaps, speed or background in place. background
 * and bgImagePath sit on the outer service and are shared with the engine.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.Random;

import today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper1.FlowerParticle;

public class FallingFlowerService extends WallpaperService {

	private FlowerEngine engine;

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public Engine onCreateEngine() {
		engine = new FlowerEngine();
		return engine;
	}

	@Override
	public void onDestroy() {
		engine = null;
		super.onDestroy();
	}

	private class FlowerEngine extends Engine implements
			SharedPreferences.OnSharedPreferenceChangeListener,
			GestureDetector.OnDoubleTapListener {

		private int canvasHeight;

		private int canvasWidth;

		/**
		 * Ids of the active set, chosen by loadFlowerType and decoded in order into flowerBitmaps,
		 * so a bitmap's index matches its id's index here.
		 */
		private int[] flowerResIds;

		private ArrayList<FlowerParticle> flowers;

		private int flowerType;

		private ArrayList<Bitmap> flowerBitmaps = new ArrayList<Bitmap>();

		private int bgMode;

		private boolean running;

		private String flowerTypeValue;

		private Paint paint;

		private Random random;

		/**
		 * Passed to every particle's step on each frame; its value is set for each set in
		 * loadFlowerType.
		 */
		private Boolean useAlpha;

		private float touchX;
		private float touchY;
		private boolean touchEnabled;

		/**
		 * Milliseconds between frames, given to sendEmptyMessageDelayed; read from "flower_speed",
		 * default 30.
		 */
		private int frameDelay;

		/**
		 * Number of particles drawn; drawFrame uses the smaller of this and flowers.size().
		 */
		private int flowerCount;

		SharedPreferences prefs;

		/**
		 * Every set has four entries; with the shown callers pickFlowerBitmap returns only entries
		 * 1 to 3, never entry 0.
		 */
		int manyFlowerIds[] = { R.drawable.ic_many, R.drawable.sai_flower5,
				R.drawable.sai_flower1, R.drawable.sai_flower2 };
		int lefFlowerIds[] = { R.drawable.ic_pa_lefrand, R.drawable.ic_pa_lef1,
				R.drawable.ic_pa_lef2, R.drawable.ic_pa_lef3 };
		int bubFlowerIds[] = { R.drawable.ic_pa_bubrand, R.drawable.ic_pa_bub1,
				R.drawable.ic_pa_bub2, R.drawable.ic_pa_bub3 };
		int brandFlowerIds[] = { R.drawable.ic_pa_brand, R.drawable.ic_pa_b1,
				R.drawable.ic_pa_b2, R.drawable.ic_pa_b3 };
		int dandFlowerIds[] = { R.drawable.ic_pa_dandrand,
				R.drawable.ic_pa_dand1, R.drawable.ic_pa_dand2,
				R.drawable.ic_pa_dand3 };
		int fetFlowerIds[] = { R.drawable.ic_pa_fetrand, R.drawable.ic_pa_fet1,
				R.drawable.ic_pa_fet2, R.drawable.ic_pa_fet3 };
		int lovFlowerIds[] = { R.drawable.ic_pa_lovrand, R.drawable.ic_pa_lov1,
				R.drawable.ic_pa_lov2, R.drawable.ic_pa_lov3 };
		int snwFlowerIds[] = { R.drawable.ic_pa_snwrand, R.drawable.ic_pa_snw1,
				R.drawable.ic_pa_snw2, R.drawable.ic_pa_snw3 };
		int satrsFlowerIds[] = { R.drawable.ic_pa_satrsrand,
				R.drawable.ic_pa_str1, R.drawable.ic_pa_str2,
				R.drawable.ic_pa_str3 };

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onDoubleTapEvent(MotionEvent e) {
			return false;
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset,
				float xOffsetStep, float yOffsetStep, int xPixelOffset,
				int yPixelOffset) {
			super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep,
					xPixelOffset, yPixelOffset);
		}

		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPref,
				String key) {
			switch (key) {
			case "flower_number":
				// The count is stored as a string, so it is parsed here; a non-numeric value
				// throws before the try.
				String countText = sharedPref.getString(key, "30");
				int currentCount = Integer.parseInt(countText);
				try {
					// Growing adds the difference, so going from 30 to 45 adds 15 new particles;
					// shrinking removes the difference, and any failure is caught and printed.
					if (currentCount > this.flowerCount)
						for (int i = 0; i < currentCount - this.flowerCount; i++)
							flowers.add(new FlowerParticle(pickFlowerBitmap(Integer
									.parseInt(flowerTypeValue)), canvasWidth,
									canvasHeight));
					else if (currentCount < this.flowerCount)
						for (int i = 0; i < this.flowerCount - currentCount; i++)
							flowers.remove(flowers.size() - 1);

				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					// Set in finally so the new count holds even if resizing threw, and drawFrame
					// still caps the loop at the list size.
					this.flowerCount = currentCount;
				}
				break;
			case "whitchtype":
				// Switches to another set: loadFlowerType rebuilds flowerBitmaps, then every
				// existing particle gets a new bitmap so none keeps one from the old set.
				flowerType = sharedPref.getInt(key, 0);
				loadFlowerType(sharedPref);
				for (int i = 0; i < flowers.size(); i++)
					flowers.get(i).setBitmap(
							pickFlowerBitmap(Integer.parseInt(flowerTypeValue)));
				break;
			case "typepfrefname":
				// Picks the entry within the current set; "0" makes pickFlowerBitmap choose at
				// random from entries 1 to 3.
				flowerTypeValue = sharedPref.getString(key, "0");
				for (int i = 0; i < flowers.size(); i++)
					flowers.get(i).setBitmap(
							pickFlowerBitmap(Integer.parseInt(flowerTypeValue)));
				break;
			case "flower_speed":
				frameDelay = Integer.parseInt(sharedPref.getString(key, "30"));
				break;
			case "bgimage":
				// Scaled to the canvas size so that drawBackground can draw it at 0,0 to fill the
				// surface.
				bgImagePath = sharedPref.getString(key, "0");
				background = new BitmapLoader().decodeBitmap(bgImagePath);
				background = Bitmap.createScaledBitmap(background, canvasWidth,
						canvasHeight, true);
				break;
			case "bgvalue":
				// Only stored; the background is reloaded by this mode the next time
				// onSurfaceCreated runs.
				bgMode = sharedPref.getInt(key, 0);
				break;
			}
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return false;
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format,
				int width, int height) {
			running = false;

			// New particles are built from canvasWidth and canvasHeight measured in
			// onSurfaceCreated, not from this call's width and height.
			flowers.removeAll(flowers);
			flowers.clear();

			int type = Integer.parseInt(flowerTypeValue);
			for (int i = 0; i < flowerCount; i++) {
				flowers.add(new FlowerParticle(pickFlowerBitmap(type),
						canvasWidth, canvasHeight));
			}
			super.onSurfaceChanged(holder, format, width, height);
		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			random = new Random();
			flowers = new ArrayList<FlowerParticle>();

			// Registered here so that later changes are applied live; onDestroy unregisters it.
			prefs = PreferenceManager
					.getDefaultSharedPreferences(FallingFlowerService.this);
			prefs.registerOnSharedPreferenceChangeListener(this);
			running = false;

			bgImagePath = prefs.getString("bgimage", "0");

			String speed = prefs.getString("flower_speed", "30");
			String numberOfFlowers = prefs.getString("flower_number", "30");

			frameDelay = Integer.parseInt(speed);
			flowerCount = Integer.parseInt(numberOfFlowers);
			touchEnabled = prefs.getBoolean("touch", true);

			flowerType = prefs.getInt("whitchtype", 0);
			loadFlowerType(prefs);
			flowerTypeValue = prefs.getString("typepfrefname", "0");

			for (int res : flowerResIds)
				flowerBitmaps.add(BitmapFactory.decodeResource(getResources(),
						res));

			paint = new Paint();
			paint.setAntiAlias(true);

			touchX = -1;
			touchY = -1;

			setTouchEventsEnabled(true);
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
			running = false;

			bgImagePath = prefs.getString("bgimage", "0");
			bgMode = prefs.getInt("bgvalue", 0);

			// Mode 0 uses the bundled frame, 1 decodes the stored string with BitmapLoader, 2
			// reads it as a file path.
			if (bgMode == 0) {
				background = BitmapFactory.decodeResource(getResources(),
						R.drawable.default_frame, null);
			} else if (bgMode == 1) {
				background = new BitmapLoader().decodeBitmap(bgImagePath);
			} else if (bgMode == 2) {
				background = BitmapFactory.decodeFile(bgImagePath);
			}
			if (background == null) {
				// A photo that no longer decodes, e.g. a deleted file, gives the default frame.
				background = BitmapFactory.decodeResource(getResources(),
						R.drawable.default_frame, null);
			}

			try {
				// The canvas is locked once only to read its size, then posted back without
				// drawing.
				Canvas c = holder.lockCanvas();
				canvasHeight = c.getHeight();
				canvasWidth = c.getWidth();

				SharedPreferences.Editor editor = prefs.edit();

				// Keeps the largest height seen: with 1920 stored and the canvas reporting 1800,
				// canvasHeight becomes 1920; if it reports 2000, 2000 is stored.
				if (!prefs.contains("height_of_canvas")) {
					System.out.println("---------no height");
					editor.putInt("height_of_canvas", canvasHeight);
				} else {
					System.out.println("-----------height");
					int h = prefs.getInt("height_of_canvas", 1024);

					if (canvasHeight <= h) {
						System.out.println("-------------1111111111111");
						canvasHeight = h;
					} else {
						System.out.println("-----------111");
						editor.putInt("height_of_canvas", canvasHeight);
					}
				}
				editor.commit();
				holder.unlockCanvasAndPost(c);
				// Starts the frame loop, replacing one still queued from an earlier surface; after
				// this each drawFrame schedules the next one.
				frameHandler.removeMessages(0);
				frameHandler.sendEmptyMessage(0);
			} catch (Exception e) {
			}

			// Scaled outside the try, using whatever size was measured above.
			background = Bitmap.createScaledBitmap(background, canvasWidth,
					canvasHeight, true);
		}

		@Override
		public void onDestroy() {
			// Removing pending messages ends the loop, because frames are only scheduled by a
			// drawFrame that runs.
			frameHandler.removeMessages(0);
			SharedPreferences p = PreferenceManager
					.getDefaultSharedPreferences(FallingFlowerService.this);
			p.unregisterOnSharedPreferenceChangeListener(this);
			super.onDestroy();
		}

		private void drawFrame() {
			SurfaceHolder holder = getSurfaceHolder();
			Canvas c = null;
			try {
				c = holder.lockCanvas();

				drawBackground(c);

				// Bounded by both values so that a count larger than the list never indexes past
				// its end.
				int n = Math.min(flowerCount, flowers.size());
				for (int i = 0; i < n; i++) {
					FlowerParticle particle = flowers.get(i);
					particle.step(useAlpha);
					particle.draw(c);
				}

			} catch (Exception e) {

			} finally {
				if (c != null)
					holder.unlockCanvasAndPost(c);
			}
			// Scheduled after every frame, drawn or not, so the loop goes on.
			frameHandler.sendEmptyMessageDelayed(0, frameDelay);

		}

		/**
		 * Message code 0 means "draw one frame"; no other code is acted on.
		 */
		private Handler frameHandler = new Handler() {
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

		@Override
		public void onTouchEvent(MotionEvent event) {
			super.onTouchEvent(event);
		}

		/**
		 * Maps flowerType 0 to 8 to an id set and alpha flag, and any other value keeps the
		 * previous set. It then re-reads the entry choice and decodes the set into the
		 * just-cleared flowerBitmaps.
		 */
		private void loadFlowerType(SharedPreferences pref) {
			flowerBitmaps.clear();
			switch (flowerType) {
			case 0:
				flowerResIds = manyFlowerIds;
				useAlpha = true;
				break;
			case 1:
				flowerResIds = lefFlowerIds;
				useAlpha = true;
				break;
			case 2:
				flowerResIds = bubFlowerIds;
				useAlpha = false;
				break;
			case 3:
				flowerResIds = brandFlowerIds;
				useAlpha = false;
				break;
			case 4:
				flowerResIds = dandFlowerIds;
				useAlpha = true;
				break;
			case 5:
				flowerResIds = fetFlowerIds;
				useAlpha = true;
				break;
			case 6:
				flowerResIds = lovFlowerIds;
				useAlpha = false;
				break;
			case 7:
				flowerResIds = snwFlowerIds;
				useAlpha = true;
				break;
			case 8:
				flowerResIds = satrsFlowerIds;
				useAlpha = true;
				break;
			default:

				break;
			}
			flowerTypeValue = pref.getString("typepfrefname", "0");

			for (int res : flowerResIds)
				flowerBitmaps.add(BitmapFactory.decodeResource(getResources(),
						res));

		}

		private void drawBackground(Canvas c) {
			// Filled with a solid color first, so any area the background bitmap does not cover is
			// not left with the previous frame.
			c.drawColor(getResources().getColor(R.color.gray1));
			c.drawBitmap(background, 0, 0, paint);
		}

		/**
		 * A positive type returns that index, so type 2 gives bitmap 2. Otherwise nextInt(3) gives
		 * 0 to 2, plus one, so a draw of 1 returns bitmap 2.
		 */
		Bitmap pickFlowerBitmap(int type) {
			if (type > 0)
				return flowerBitmaps.get(Integer.parseInt(flowerTypeValue));
			else
				return flowerBitmaps.get(random.nextInt(3) + 1);
		}

	}

	/**
	 * Held by the service rather than the engine; the engine reads and replaces them.
	 */
	private Bitmap background;
	private String bgImagePath;

}
