package today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper11;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.Random;

/**
 * A bitmap that slides left across the screen and wraps back in at the right edge; the fourth
 * mover beside FallingLeaf, RisingLeaf and SlidingLeaf, given bitmaps turned -90 degrees.
 */
public class FlakeSprite {
	private final Bitmap bitmap;
	private final int screenWidth;
	private final float speed;
	private final float startY;
	private float x;
	private float y;

	public FlakeSprite(Bitmap bitmap, int screenHeight, int screenWidth) {
		Random rnd = new Random();
		// Speed is 1 to 4 pixels for each advance() call, at the same 0.8 scale as the others.
		speed = rnd.nextFloat() * 3 + 1.0f;
		this.bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * 0.8f), (int) (bitmap.getHeight() * 0.8f), true);
		this.screenWidth = screenWidth;
		x = rnd.nextFloat() * screenWidth / 3 + screenWidth / 3;
		startY = rnd.nextFloat() * screenHeight;
		y = startY;
	}

	public void advance() {
		x -= speed;
		if (x <= -bitmap.getWidth()) {
			x = screenWidth;
			y = startY;
		}
	}

	public void draw(Canvas canvas) {
		canvas.drawBitmap(bitmap, x, y, null);
	}
}
