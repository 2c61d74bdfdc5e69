package today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper8;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.Random;

public class FlyingSprite {
	int kind;

	private Bitmap scaled;

	float scale;

	/** The horizontal coordinate. */
	private float posX, posY;
	private float startX;

	private float speed;

	/** The maximum bounds. */
	private int bottomY;

	private float moveStep;
	private boolean done;
	private float driftX;
	Bitmap source;

	/**
	 * This constructor sets no bitmap; setBitmap must be called before draw, moveToward or
	 * stepVertically.
	 */
	public FlyingSprite(int height, int width, String scale, int type) {
		kind = type;

		final Random random = new Random();

		speed = 1.0f + random.nextFloat() * 3.0f;
		// an unknown code leaves the current scale unchanged
		float scaleX = this.scale;
		float scaleY = this.scale;
		switch (scale) {
		case "0":
			scaleX = 0.4f;
			scaleY = 0.4f;
			break;

		case "1":
			scaleX = 0.6f;
			scaleY = 0.6f;
			break;

		case "2":
			scaleX = 0.8f;
			scaleY = 0.8f;
			break;
		}
		this.scale = scaleX;
		startX = random.nextFloat() * width;

		// set the y component to just offscreen
		posX =  startX;
		posY = -150;
		// The bottom limit is 20 px below the screen, regardless of the bitmap height.
		bottomY = height + 20;
		// step used by moveToward
		moveStep = 8;
		done = false;
		// driftX lies in [-1.5, 1.5): values of 1.5 or more are shifted down by 3, e.g. 2.1
		// becomes -0.9.
		driftX = random.nextFloat() * 3.0f;
		if (driftX >= 1.5) {
			driftX -= 3.0f;
		}
	}

	/**
	 * An unknown scaleCode leaves scale at 0, so the zero-size fallback below scales the bitmap to
	 * a quarter.
	 */
	public FlyingSprite(Bitmap source, int height, int width, String scaleCode) {
		this.source = source;

		final Random random = new Random();

		speed = 1.0f + random.nextFloat() * 3.0f;
		// an unknown code leaves the current scale unchanged
		float scaleX = scale;
		float scaleY = scale;
		switch (scaleCode) {
		case "0":
			scaleX = 0.4f;
			scaleY = 0.4f;
			break;

		case "1":
			scaleX = 0.6f;
			scaleY = 0.6f;
			break;

		case "2":
			scaleX = 0.8f;
			scaleY = 0.8f;
			break;
		}
		scale = scaleX;

		// compute the source scaled version
		int scaledWidth = (int) (source.getWidth() * scaleX);
		int scaledHeight = (int) (source.getHeight() * scaleY);

		// if scaledWidth/Height became 0!
		if (scaledWidth == 0 || scaledHeight == 0) {
			scaledWidth = source.getWidth() / 4;
			scaledHeight = source.getHeight() / 4;
		}

		// create the scaled version
		scaled = Bitmap.createScaledBitmap(source, scaledWidth, scaledHeight, true);

		startX = random.nextFloat() * width;

		// set the y component to just offscreen
		posX =  startX;
		posY = -150;
		// This constructor sets its bottom limit one full source height below the screen, not 20
		// px.
		bottomY = height  + source.getHeight();
		// step used by moveToward
		moveStep = 8;
		done = false;
		driftX = random.nextFloat() * 3.0f;
		if (driftX >= 1.5) {
			driftX -= 3.0f;
		}
	}

	public float getPosX() {
		return posX;
	}

	/**
	 * Move the sprite to targetXY
	 */
	public void moveToward(float x, float y) {
		float currentX = posX + scaled.getWidth() / 2.0f;
		float currentY = posY + scaled.getHeight() / 2.0f;
		if (currentX <= x) {
			posX -= moveStep;
			if (currentY <= y) {
				posY = posY - moveStep;
			} else {
				posY = posY + moveStep;
			}
		} else {
			posX += moveStep;
			if (currentY <= y) {
				posY -= moveStep;
			} else {
				posY = posY + moveStep;
			}
		}
		moveStep = (float) (moveStep * 0.9);
		if (moveStep < 1) {
			moveStep = 8;
			done = false;
		}
	}

	/** Set the picture as the sprite's bitmap. */
	public void setBitmap(Bitmap bitmap) {
		this.source = bitmap;

		// compute the source scaled version
		int scaledWidth = (int) (source.getWidth() * scale);
		int scaledHeight = (int) (source.getHeight() * scale);

		// if scaledWidth/Height became 0!
		if (scaledWidth == 0 || scaledHeight == 0) {
			scaledWidth = source.getWidth() / 4;
			scaledHeight = source.getHeight() / 4;
		}

		// create the scaled version
		scaled = Bitmap.createScaledBitmap(source, scaledWidth, scaledHeight, true);
	}

	/** Draw the sprite to canvas. */
	public void draw(Canvas canvas) {
		// create the matrix for translation / scolling
		Matrix matrix = new Matrix();

		// transpose the bitmap
		float translateX = posX + scaled.getWidth() / 2;
		float translateY = posY + scaled.getHeight() / 2;
		matrix.postTranslate(-scaled.getWidth() / 2, -scaled.getHeight() / 2);
		matrix.postTranslate(translateX, translateY);

		// draw
		canvas.drawBitmap(scaled, matrix, null);
	}

	/**
	 * Wallpaper "0" rises and re-enters at the bottom; any other value falls and re-enters 50 px
	 * less than its height above the top.
	 */
	public void stepVertically(String wallpaper) {
		if (wallpaper.equals("0")) {
			posY -= speed;
			posX += driftX;
			if (posY <= -150) {
				// wrap the edges
				posY = bottomY;
				posX = startX;
			}
		} else {
			posY += speed;
			posX += driftX;
			if (posY >= bottomY) {
				// wrap the edges
				posY = -scaled.getHeight() + 50;
				posX = startX;
			}
		}
	}

	public void setDone(boolean done) {
		this.done = done;
	}

	public float getPosY() {
		return posY;
	}

	/**
	 * Rescales from source, so source must be set first.
	 */
	public void applyScale(String scale) {
		// an unknown code leaves the current scale unchanged
		float scaleX = this.scale;
		float scaleY = this.scale;
		switch (scale) {
		case "0":
			scaleX = 0.4f;
			scaleY = 0.4f;
			break;

		case "1":
			scaleX = 0.6f;
			scaleY = 0.6f;
			break;

		case "2":
			scaleX = 0.8f;
			scaleY = 0.8f;
			break;
		}
		this.scale = scaleX;

		// compute the source scaled version
		int scaledWidth = (int) (source.getWidth() * scaleX);
		int scaledHeight = (int) (source.getHeight() * scaleY);

		// if scaledWidth/Height became 0!
		if (scaledWidth == 0 || scaledHeight == 0) {
			scaledWidth = source.getWidth() / 4;
			scaledHeight = source.getHeight() / 4;
		}

		// create the scaled version
		scaled = Bitmap.createScaledBitmap(source, scaledWidth, scaledHeight, true);
	}

	public boolean isDone() {
		return done;
	}

	public Bitmap getBitmap() {
		return scaled;
	}
}
