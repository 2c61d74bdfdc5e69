/*
 * Moves one scaled bitmap straight down from just above the top edge, wrapping back there once it
 * passes the bottom, and draws it rotated about its centre. advance changes only y, and draw
 * places the bitmap at the current x and y.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper11;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.Random;

public class FallingLeaf {
	private Bitmap bitmap;
	private boolean paused;

	private float x;
	private float y;
	private float speed;
	private float startX;

	private int bottomBound;

	int rotation;

	public FallingLeaf(Bitmap bitmap, int screenHeight, int screenWidth) {
		Random rnd = new Random();

		// Pixels per advance call, from 1 up to just under 4.
		speed = rnd.nextFloat() * 3 + 1.0f;

		// nextFloat()*0.1 stays below 0.1, so the check picks 0.8 every time and each leaf is
		// drawn at 80% of the source size.
		float scale= rnd.nextFloat()*0.1f;
		scale=scale>0.8?scale:0.8f;
		Bitmap  scaled = Bitmap.createScaledBitmap(bitmap,(int)(bitmap.getWidth()*scale),(int)(bitmap.getHeight()*scale) , true);

		this.bitmap = scaled;

		// The column lies in the middle third of the width: a 1080 px wide screen gives x from 360
		// up to just under 720.
		startX = rnd.nextFloat() * screenWidth/3 + screenWidth/3;
		x = startX;
		y = -this.bitmap.getHeight();

		bottomBound = screenHeight + this.bitmap.getHeight();

		paused = false;
	}

	public void advance() {
		y += speed;

		if (y >= bottomBound) {
			y = -bitmap.getHeight();
			x = startX;
		}
	}

	public void draw(Canvas canvas) {

		Matrix m = new Matrix();
		float px = x + bitmap.getWidth() / 2;
		float py = y + bitmap.getHeight() / 2;

		// The centre is moved to the origin, rotated by rotation degrees, then moved to (px, py),
		// so turning the leaf does not shift it.
		m.postTranslate(-bitmap.getWidth() / 2, -bitmap.getHeight() / 2);
		m.postRotate(rotation);
		m.postTranslate(px, py);

		canvas.drawBitmap(bitmap, m, null);
	}

}
