package today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper9;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.Random;

public class FallingSprite {
	private Bitmap scaled;
	/** The horizontal coordinate. */
	private float posX, posY;
	private float startX;
	private float speed;
	/** The maximum bounds. */
	private int limit;
	int angle;
	private float moveStep;
	private boolean done;
	private float driftX;
	int scaledWidth;
	int scaledHeight;
	
	/**
	 * A null source leaves scaled unset, so the next line throws; callers must pass a bitmap.
	 */
	public FallingSprite(Bitmap source, int height) {
		final Random random = new Random();
		speed = 1.0f + random.nextFloat() * 3.0f;
		// scale lies in [0.01, 0.5) or is raised to 0.1 at or below 0.01, e.g. 0.005 becomes 0.1.
		float scale = random.nextFloat()*0.5f;
		if( scale<=0.01){
			scale = 0.1f;
		}
		// compute the source scaled version
		if( null != source )
		{
			scaledWidth = (int) (source.getWidth() * scale);
			scaledHeight = (int) (source.getHeight() * scale);
			// create the scaled version
			scaled = Bitmap.createScaledBitmap(source, scaledWidth, scaledHeight, true);

			// startX is drawn from the height, so the start column lies within [0, height).
			startX = random.nextFloat() * height;
			
			posX = startX;
			posY = -scaled.getHeight();
		}
		// set the y component to just offscreen
		limit = height + scaled.getHeight();
		// step used by moveToward
		moveStep = 8;
		done = false;
		// driftX lies in [-1.5, 1.5); values of 1.5 or more are shifted down by 3.
		driftX = random.nextFloat() * 3.0f;
		if (driftX >= 1.5) {
			driftX -=3.0f;
		}
	}

	public float getPosX() {
		return posX;
	}

	public void setPosition(float x, float y){ 
		posX=x;
		posY=y;
	}
	
	/** Step the sprite in direction d (0 down, 1 up, 2 right, 3 left), wrapping at the limit. */
	public void moveInDirection(int d){
		
		// The limit is height plus the sprite height, used for both axes; horizontal runs reuse
		// startX as their row. An unknown d leaves the sprite in place.
		switch(d){
			case 0: posY += speed;
					posX += driftX;
					// Only the downward direction spins the sprite, by 1 degree per step.
					angle++;
					if (posY >= limit) {
						// wrap the edges
						posY = -scaled.getHeight();
						posX = startX;
					}
					break;
				
			case 1: posY -=speed;
					posX += driftX;
					if (posY <= -scaled.getHeight()) {
						// wrap the edges
						posY = limit;
						posX = startX;
					}
					break;
					
			case 2: posX+=speed;
					if( posX >=limit )
					{
						posX = -scaled.getWidth();
						posY = startX;
					}
					break;
					
			case 3: posX-=speed;
					if( posX <=-scaled.getWidth() )
					{
						posX = limit;
						posY = startX;
					}
					break;
		}
		
	}
	
	/** Set the picture as the sprite's bitmap. */
	public void setBitmap(Bitmap source){
		// Keeps the size chosen in the constructor, whatever the size of the new source.
		scaled = Bitmap.createScaledBitmap(source, scaledWidth, scaledHeight, true);
	}
	
	/** Draw the sprite to canvas. */
	public void draw(Canvas canvas) {
		// create the matrix for translation / scolling
		 Matrix matrix = new Matrix();

		 // transpose the bitmap
		 float translateX = posX +scaled.getWidth() / 2 ;
			float translateY = posY  + scaled.getHeight() / 2 ;
			matrix.postTranslate(-scaled.getWidth() / 2, -scaled.getHeight() / 2);
			matrix.postRotate(angle);
			matrix.postTranslate(translateX, translateY);
		// draw
		canvas.drawBitmap(scaled, matrix, null);
	}

	public void setDone(boolean done) {
		this.done = done;
	}
	
	public float getPosY(){
		return posY;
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

	public boolean isDone() {
		return done;
	}

	public Bitmap getBitmap() {
		return scaled;
	}
}
