/*
 * Moves a sprite by a random velocity while it spins, pulses in size and fades in and out, and
 * puts it back at its start point when it leaves the area. setBitmap must run before draw, move or
 * moveToward, because all three read the scaled bitmap. Each draw call first advances the
 * animation through updateFrame when animating is set, then paints with a parallax shift.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper7;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.Random;

/**
 * A rotating, pulsing sprite that returns to its start point once it
 * leaves the bounds.
 */
public class BouncingSprite {

	Paint paint;
	private Bitmap sourceBitmap;
	/** The horizontal coordinate. */
	private float posX, posY;
	private float startX, startY;
	/** The horizontal step value. */
	private float velocityX, velocityY;
	private float backSpeed;
	/** The maximum bounds. */
	private int boundX, boundY;
	
	// for animation
	float angle;
	private float alphaStep;
	private float sizeStep;

	boolean animating;

	private int baseWidth;

	private float alpha;

	private int baseHeight;

	private int width;

	private int height;

	private Bitmap scaledBitmap;
	int type;
	private float moveStep;
	private boolean done;

	float parallax;

	private int offset;

	/**
	 * Parameters arrive as height then width. Type 2 gets 2 to 4 px per step on each axis and type
	 * 1 up to 1, each with a random sign; any other type leaves both velocities and backSpeed at
	 * zero.
	 */
	public BouncingSprite(final int height, final int width, int offset, int type) {
		System.out.println("object created");
		angle = 1.0f;
		alpha = 5.0f;
		alphaStep = 5.0f;
		sizeStep  = 2.0f;
		animating = true;
		// initialize the paint
		final Random random = new Random();
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.type = type;
		this.offset = offset;
		if(type==2)
		{
			velocityY = 2.0f + random.nextFloat() * 2.0f;
			if (random.nextBoolean()) {
				velocityY *= -1;
			}
			velocityX = 2.0f + random.nextFloat() * 2.0f ;
			if (random.nextBoolean()) {
				velocityX *= -1;
			}
			backSpeed = random.nextFloat() * 2.0f ;
			// Values from 1.5 up are shifted down by 2, so type 2 ends in [-0.5, 1.5); for
			// example, 1.8 becomes -0.2.
			if (backSpeed >= 1.5) {
				backSpeed -= 2.0f;
			}
		}
		else if(type==1)
		{
			velocityY =0+ random.nextFloat() * 1.0f;
			if (random.nextBoolean()) {
				velocityY *= -1;
			}
			velocityX = 0+random.nextFloat() *1.0f;
			if (random.nextBoolean()) {
				velocityX *= -1;
			}
			backSpeed = random.nextFloat() * 1.0f ;
			if (backSpeed >= 1.5) {
				backSpeed -= 2.0f;
			}
		}
		
		
		
		startX = random.nextFloat() * width;
		startY = random.nextFloat() * height;
		posX = startX;
		posY = startY;
		boundY = height;
		boundX = width;
		// step used by moveToward
		moveStep = 10;
		done = false;
	}

	/**
	 * Alpha ramps by 5 between 0 and 255, and angle steps by 5, dropping to 0 at 355. Each size
	 * check runs before the add, so for baseWidth 100 the width climbs from 70 to 102, turns, and
	 * falls to 68.
	 */
	private void updateFrame() {
		if (alpha <= 0 || alpha >= 255) {
			alphaStep *= -1;
		}
		alpha += alphaStep;

		angle = angle + 5;
		if (angle >= 355) {
			angle = 0;
		}
		if (width>baseWidth || height>baseHeight) {
			sizeStep *= -1;
		}
		if (width < baseWidth - 30 || height < baseHeight - 30) {
			sizeStep *= -1;
		}
		width = (int) (width + sizeStep);
		height = (int) (height + sizeStep);
		// If scaling fails on a non-positive size or low memory, the error is dropped and the
		// previous scaledBitmap stays in use.
		try {
			scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, width, height, true);
		} catch (OutOfMemoryError e) {
		} catch (Exception e) {
		}

		paint.setAlpha((int) alpha);
	}

	public float getPosX() {
		return posX;
	}

	/**
	 * Move the sprite to targetXY
	 */
	public void moveToward(float x, float y) {
		float currentX = posX + scaledBitmap.getWidth() / 2.0f;
		float currentY = posY + scaledBitmap.getHeight() / 2.0f;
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
		// The step shrinks by a tenth per call (10, 9, 8.1). On the 22nd call it falls below 1,
		// resets to 10 and clears done.
		moveStep = (float) (moveStep * 0.9);
		if (moveStep < 1) {
			moveStep = 10;
			done = false;
		}
	}

	/** Set the picture as the sprite's bitmap. */
	public void setBitmap(Bitmap bitmap) {
		sourceBitmap = bitmap;
		Random r = new Random();
		// The clamp gives a factor in [0.7, 0.9); a 350 px source with factor 0.7 gives baseWidth
		// 140 and a starting width of 110.
		float factor = r.nextFloat()*0.9f;
		if( factor <=0.7f)
		{
			factor = 0.7f;
		}
		baseWidth = (int)(sourceBitmap.getWidth() / 1.75f * factor);
		baseHeight = (int)(sourceBitmap.getHeight() / 1.75f * factor);
		width = baseWidth - 30;
		height = baseHeight - 30;
		scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, baseWidth, baseHeight, true);
	}

	/** Draw the sprite to canvas. */
	public void draw(Canvas canvas) {
		// create the matrix for translation / scolling
		 Matrix matrix = new Matrix();
		 
		 matrix.reset();
		 
		 if( animating)
		 {
			 updateFrame();
		 }
		 
		 matrix.postTranslate(-scaledBitmap.getWidth() / 2, -scaledBitmap.getHeight()/  2);
		 matrix.postRotate(angle);
		 matrix.postTranslate(posX + scaledBitmap.getHeight() / 2, posY + scaledBitmap.getWidth() / 2);
		// set the paint attributes
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setFilterBitmap(true);
		

		canvas.save();
		// For example, offset 100 and parallax 0.5 shift the canvas 5 px left; save and restore
		// keep that shift out of later draws.
		canvas.translate(-offset*(parallax * 0.1f), 0);
		// draw
		canvas.drawBitmap(scaledBitmap, matrix, paint);
		canvas.restore();
	}

	public void setDone(boolean done) {
		this.done = done;
	}
	
	public float getPosY(){
		return posY;
	}

	/**
	 * Forward motion resets to the start point, with alpha back to 5, past the far edges or fully
	 * off the left or top. Backward motion subtracts velocityY and backSpeed, and only the top
	 * edge triggers the reset.
	 */
	public void move(boolean good) {
		if (good) {
			System.out.println("moving");
			posY += velocityY;
			posX +=velocityX;
			// check the bounds
			if (posY >= boundY || posX >= boundX || posY <= -scaledBitmap.getHeight() || posX <= -scaledBitmap.getWidth()) {
				// wrap the edges
				posY = startY; 
				posX = startX;
				alpha = 5.0f;
			}
		} else{
			System.out.println("not moving");
			posY -= velocityY;
			posX -= backSpeed;
			if (posY <= -scaledBitmap.getHeight()) {
				// wrap the edges
				posY = startY; 
				posX = startX;
				alpha = 5.0f;
			}
		}
		
	}
	
	public boolean isDone() {
		return done;
	}

	public Bitmap getBitmap() {
		return scaledBitmap;
	}
}
