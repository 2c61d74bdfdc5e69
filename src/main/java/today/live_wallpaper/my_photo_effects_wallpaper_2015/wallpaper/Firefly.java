package today.live_wallpaper.my_photo_effects_wallpaper_2015.wallpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

/**
 * A drifting, blinking star. The layer (1 back, 2 middle, 3 front) sets its size and speed: the
 * nearer the layer, the bigger and faster. It lives a random number of updates, then is done and
 * invisible; the next update brings it back elsewhere.
 */
public class Firefly {
	private static final float[] LAYER_SCALE = {0.4f, 0.7f, 1.0f};
	private static final float[] LAYER_SPEED = {0.5f, 1.0f, 1.6f};

	private final Random random = new Random();
	private final Paint paint = new Paint();
	private final int canvasHeight;
	private final int canvasWidth;
	private final int layer;
	private Bitmap bitmap;
	private float x, y, dx, dy;
	private float phase, blinkSpeed;
	private int life;
	private boolean done;

	public Firefly(Bitmap bitmap, int canvasHeight, int canvasWidth, int layer) {
		this.canvasHeight = canvasHeight;
		this.canvasWidth = canvasWidth;
		this.layer = Math.max(1, Math.min(3, layer));
		setBitmap(bitmap);
		spawn();
	}

	/** Keeps the layer's size for the new image. */
	public void setBitmap(Bitmap source) {
		float scale = LAYER_SCALE[layer - 1];
		bitmap = Bitmap.createScaledBitmap(source, Math.max(1, (int) (source.getWidth() * scale)),
				Math.max(1, (int) (source.getHeight() * scale)), true);
	}

	private void spawn() {
		x = random.nextFloat() * canvasWidth;
		y = random.nextFloat() * canvasHeight;
		double angle = random.nextDouble() * 2 * Math.PI;
		float speed = LAYER_SPEED[layer - 1];
		dx = (float) Math.cos(angle) * speed;
		dy = (float) Math.sin(angle) * speed;
		phase = random.nextFloat() * (float) Math.PI;
		blinkSpeed = 0.05f + random.nextFloat() * 0.1f;
		life = 100 + random.nextInt(200);
		done = false;
	}

	public void update() {
		if (done) {
			spawn();
			return;
		}
		// Drifts, turning a little each step, and wraps at the edges.
		float turn = (random.nextFloat() - 0.5f) * 0.2f;
		float ndx = dx - dy * turn;
		dy = dy + dx * turn;
		dx = ndx;
		x = (x + dx + canvasWidth) % canvasWidth;
		y = (y + dy + canvasHeight) % canvasHeight;
		phase += blinkSpeed;
		if (--life <= 0) {
			done = true;
		}
	}

	public void draw(Canvas canvas) {
		paint.setAlpha(done ? 0 : (int) (255 * Math.abs(Math.sin(phase))));
		canvas.drawBitmap(bitmap, x - bitmap.getWidth() / 2f, y - bitmap.getHeight() / 2f, paint);
	}

	public boolean isDone() {
		return done;
	}
}
