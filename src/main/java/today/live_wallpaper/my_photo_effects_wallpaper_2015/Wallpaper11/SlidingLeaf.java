/*
 * Moves one scaled bitmap right along a fixed random row and wraps it back to just left of the
 * screen once it is past the right edge; it is scaled to 0.8 and drawn rotated about its centre
 * like FallingLeaf and RisingLeaf.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper11;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.Random;

public class SlidingLeaf {
	private Bitmap bitmap;
	private boolean paused;

	private float x;
	private float y;
	private float speed;
	private float startY;

	private int bottomBound;

	int rotation;

	public SlidingLeaf(Bitmap bitmap, int screenHeight, int screenWidth) {
		Random rnd = new Random();

		// Pixels per advance call, from 1 up to just under 4.
		speed = rnd.nextFloat() * 3 + 1.0f;

		float scale= rnd.nextFloat()*0.1f;
		// This is always 0.8, since nextFloat()*0.1 stays under 0.1.
		scale=scale>0.8?scale:0.8f;
		Bitmap  scaled = Bitmap.createScaledBitmap(bitmap,(int)(bitmap.getWidth()*scale),(int)(bitmap.getHeight()*scale) , true);

		this.bitmap = scaled;

		// The first pass starts in the middle third of the width rather than at the left edge;
		// after a wrap each pass starts from -width.
		x = rnd.nextFloat() * screenWidth/3 + screenWidth/3;
		// Each pass, the first included, runs along the row startY.
		startY = rnd.nextFloat() * screenHeight;
		y = startY;

		// The leaf slides along x, so it wraps once it is past the right edge.
		bottomBound = screenWidth + this.bitmap.getWidth();

		paused = false;
	}

	public void advance() {
		x += speed;

		if (x >= bottomBound) {
			// Placing the leaf one bitmap width left of x = 0 lets it slide in from fully off
			// screen.
			x = -bitmap.getWidth();
			y = startY;
		}
	}

	public void draw(Canvas canvas) {

		Matrix m = new Matrix();
		float px = x + bitmap.getWidth() / 2;
		float py = y + bitmap.getHeight() / 2;

		// Rotation by rotation degrees happens about the bitmap centre, so turning the leaf does
		// not move it off its row.
		m.postTranslate(-bitmap.getWidth() / 2, -bitmap.getHeight() / 2);
		m.postRotate(rotation);
		m.postTranslate(px, py);

		canvas.drawBitmap(bitmap, m, null);
	}

	
}
