/*
 * Animates a live wallpaper of Firefly objects in three layers (arguments 1, 2 and 3) drawn over a
 * background image, repainted by a Handler loop that uses message code 7. onCreate decodes six
 * star bitmaps, reads settings and picks the current star. onSurfaceCreated loads and scales the
 * background, measures the canvas and posts the first frame, and onSurfaceChanged appends
 * fireflies. A preference listener changes the count, star, speed or background while running.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.util.Base64;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import today.live_wallpaper.my_photo_effects_wallpaper_2015.wallpaper.Firefly;

public class FallingFlysservice extends WallpaperService {
	public SharedPreferences prefs;
	private Bitmap background;
	private String bgPath;
	private int bgMode;
	private boolean surfaceReady;

	@Override
	public Engine onCreateEngine() {
		return new FireflyEngine();
	}

	private class FireflyEngine extends Engine implements
			SharedPreferences.OnSharedPreferenceChangeListener {
		
		List<Firefly> fireflies;

		/**
		 * 0 gives a random star for each firefly batch; 1, 2 and 3 pick fixed stars at indexes 0,
		 * 1 and 2.
		 */
		int starColor;
		Bitmap currentStar;
		Bitmap[] starBitmaps;

		int frameDelay = 10;

		private int canvasHeight;
		private int canvasWidth;
		private int fireflyCount = 150;

		private Handler frameHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 7)
					try {
						drawFrame();
					} catch (NullPointerException e) {
						drawFrame();

					}
			}

		};

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			fireflies = new ArrayList<Firefly>();
			surfaceReady = false;

			// Six slots; star1 goes to index 1 and star2 to index 0, so choice 1 shows star2.
			starBitmaps = new Bitmap[6];

			starBitmaps[1] = BitmapFactory.decodeResource(getResources(),
					R.drawable.star1);
			starBitmaps[0] = BitmapFactory.decodeResource(getResources(),
					R.drawable.star2);
			starBitmaps[2] = BitmapFactory.decodeResource(getResources(),
					R.drawable.star6);
			starBitmaps[3] = BitmapFactory.decodeResource(getResources(),
					R.drawable.star3);
			starBitmaps[4] = BitmapFactory.decodeResource(getResources(),
					R.drawable.star4);
			starBitmaps[5] = BitmapFactory.decodeResource(getResources(),
					R.drawable.star5);

			prefs = PreferenceManager
					.getDefaultSharedPreferences(FallingFlysservice.this);
			prefs.registerOnSharedPreferenceChangeListener(this);

			bgPath = prefs.getString("bgimage", "0");
			bgMode = prefs.getInt("bgvalue", 0);

			if (bgMode == 0) {
				background = BitmapFactory.decodeResource(getResources(),
						R.drawable.default_frame, null);
			} else if (bgMode == 1) {
				background = decodeBitmap(bgPath);
			} else if (bgMode == 2) {
				background = BitmapFactory.decodeFile(bgPath);
			}

			starColor = Integer.parseInt(prefs.getString("firefly_color", "0"));
			System.out.println("________star--" + starColor);

			// The stored default of 130 replaces the field's initial 150.
			fireflyCount = Integer.parseInt(prefs.getString("firefly_number",
					"130"));
			frameDelay = Integer.parseInt(prefs
					.getString("firefly_speed", "10"));
			// Sets currentStar before onSurfaceChanged hands it to new fireflies.
			chooseStar();

		}

		@Override
		public void onDestroy() {
			// The loop is stopped before the stars are recycled, so no later frame draws a
			// recycled bitmap.
			frameHandler.removeMessages(7);
			SharedPreferences p = PreferenceManager
					.getDefaultSharedPreferences(FallingFlysservice.this);
			p.unregisterOnSharedPreferenceChangeListener(this);
			super.onDestroy();

			for (int i = 0; i <= 5; i++) {
				if (starBitmaps[i] != null) {
					starBitmaps[i].recycle();
					starBitmaps[i] = null;
				}
			}
		}

		@Override
		public void onSharedPreferenceChanged(SharedPreferences prefs,
				String key) {
			switch (key) {
			case "firefly_number":
				// Changes how many fireflies drawFrame draws.
				fireflyCount = Integer.parseInt(prefs.getString(key, "100"));
				// The list holds three layers per count, so a larger count needs more fireflies.
				for (int i = fireflies.size(); i < fireflyCount * 3; i++)
					fireflies.add(new Firefly(currentStar, canvasHeight, canvasWidth, i % 3 + 1));
				break;
			case "firefly_color":
				starColor = Integer.parseInt(prefs.getString(key, "0"));
				// chooseStar runs once per firefly, so with choice 0 each one gets its own random
				// star.
				for (int i = 0; i < fireflies.size(); i++) {
					chooseStar();
					fireflies.get(i).setBitmap(currentStar);
				}
				break;
			case "firefly_speed":
				frameDelay = Integer.parseInt(prefs.getString(key, "10"));
				break;
			case "bgimage":
				bgPath = prefs.getString(key, "0");
				// Replaces the background with the BitmapLoader result scaled to the canvas, which
				// the next frame draws at 0,0.
				background = Bitmap.createScaledBitmap(new BitmapLoader().decodeBitmap(bgPath),
						canvasWidth, canvasHeight, true);
				break;
			case "bgvalue":
				bgMode = prefs.getInt(key, 0);
				break;
			}
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format,
				int width, int height) {
			surfaceReady = false;

			// Each pass adds three fireflies, one per layer. With 130 this builds 390 entries,
			// but drawFrame draws only the first 130. The list is rebuilt for the new size.
			fireflies.clear();
			for (int i = 0; i < fireflyCount; i++) {

				// With choice 0 a new random star is picked for each pass and shared by that
				// pass's three layers.
				if (starColor == 0) {
					currentStar = randomStar();
				}
				// The constructor takes height before width.
				Firefly flyBg = new Firefly(currentStar, canvasHeight,
						canvasWidth, 1);
				fireflies.add(flyBg);
				Firefly flyMe = new Firefly(currentStar, canvasHeight,
						canvasWidth, 2);
				fireflies.add(flyMe);

				Firefly flyFr = new Firefly(currentStar, canvasHeight,
						canvasWidth, 3);
				fireflies.add(flyFr);
			}
			super.onSurfaceChanged(holder, format, width, height);
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			System.out.println("1111--surface create");
			super.onSurfaceCreated(holder);
			surfaceReady = false;
			bgPath = prefs.getString("bgimage", "0");
			bgMode = prefs.getInt("bgvalue", 0);

			if (bgMode == 0) {
				background = BitmapFactory.decodeResource(getResources(),
						R.drawable.default_frame, null);
			} else if (bgMode == 1) {
				background = decodeBitmap(bgPath);
			} else if (bgMode == 2) {
				background = BitmapFactory.decodeFile(bgPath);
			}
			if (background == null) {
				// A photo that no longer decodes, e.g. a deleted file, gives the default frame.
				background = BitmapFactory.decodeResource(getResources(),
						R.drawable.default_frame, null);
			}

			try {
				Canvas c = holder.lockCanvas();
				canvasHeight = c.getHeight();
				canvasWidth = c.getWidth();

				SharedPreferences.Editor editor = prefs.edit();
				// Keeps the largest height seen: with 1920 stored and a canvas of 1800,
				// canvasHeight becomes 1920.
				if (!prefs.contains("height_of_canvas")) {
					editor.putInt("height_of_canvas", canvasHeight);
				} else {
					int h = prefs.getInt("height_of_canvas", 1024);
					if (canvasHeight > h) {
						editor.putInt("height_of_canvas", canvasHeight);
					} else {
						canvasHeight = h;
					}
				}
				editor.commit();
				holder.unlockCanvasAndPost(c);
				// Starts the frame loop, replacing one still queued from an earlier surface; each
				// drawFrame posts the next message 7.
				frameHandler.removeMessages(7);
				frameHandler.sendEmptyMessage(7);
			} catch (Exception e) {
			}
			background = Bitmap.createScaledBitmap(background, canvasWidth,
					canvasHeight, true);
			
		}

		private void drawFrame() {
			SurfaceHolder holder = getSurfaceHolder();
			Canvas c = null;
			try {
				c = holder.lockCanvas();

				System.out.println("       "+ background+"");
				c.drawBitmap(background, 0, 0, null);

				int n = Math.min(fireflies.size(), fireflyCount);
				for (int i = 0; i < n; i++) {
					Firefly fly = fireflies.get(i);
					fly.update();
					fly.draw(c);
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					// The next frame is queued before the canvas is posted, also after a failed
					// frame; errors are printed and not rethrown.
					frameHandler.sendEmptyMessageDelayed(7, frameDelay);
					if (c != null)
						holder.unlockCanvasAndPost(c);
				} catch (Exception e) {
					e.printStackTrace();

				}
			}
		}

		/**
		 * Choices 1 to 3 map to indexes 0 to 2, and any other nonzero value keeps the previous
		 * currentStar.
		 */
		private void chooseStar() {
			switch (starColor) {

			case 0:
				currentStar = randomStar();
				break;
			case 1:
				currentStar = starBitmaps[0];
				break;
			case 2:
				currentStar = starBitmaps[1];

				break;
			case 3:
				currentStar = starBitmaps[2];

				break;
			default:
				break;
			}
			System.out.println("OUT..." + currentStar);
		}

		private Bitmap randomStar() {
			Random random = new Random();
			// nextInt(6) gives 0 to 5, which covers all six slots.
			int randomBitmapIndex = random.nextInt(6);
			return starBitmaps[randomBitmapIndex];
		}

		/**
		 * Treats the string as Base64 image bytes and returns null if decoding fails or the bytes
		 * are not an image.
		 */
		public Bitmap decodeBitmap(String source) {

			Bitmap b = null;
			try {
				byte[] data = Base64.decode(source, Base64.DEFAULT);
				b = BitmapFactory.decodeByteArray(data, 0, data.length);
			} catch (Exception e) {
				e.getMessage();
			}
			return b;
		}

	}
}
