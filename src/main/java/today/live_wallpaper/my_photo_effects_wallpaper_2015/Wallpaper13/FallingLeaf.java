package today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper13;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.Random;

/**
 * A leaf bitmap that falls or rises across the surface, wrapping to its start column, and can be
 * pushed away from a touch point.
 */
public class FallingLeaf {
	Bitmap bitmap;
	Random rand;
	private float x, y;
	private float startX, fallSpeed, swaySpeed;
	private int rotation;
	float scale;
	private boolean finished;
	private Bitmap scaledBitmap;
	private int bottomY;
	int scaledWidth;
	int scaledHeight;
	private float drift;
	public FallingLeaf(Bitmap srcBitmap, int surfaceHeight, int surfaceWidth, String type) {
		
		rotation = 0;
		rand = new Random();
		bitmap=srcBitmap;
		fallSpeed = rand.nextFloat() * 3f + 1f; 
		
		// Type "0" gives a scale of either 0.5 or a value in 0.6..0.8; an unknown type leaves
		// scale at 0 and falls back to the quarter-size branch.
		if (type.equals("0")) {
			scale = rand.nextFloat()*0.8f;  
			if(scale <= .6){
				scale = 0.5f;
			}
		}
		if (type.equals("1")) {
			scale = rand.nextFloat()*.5f;
					}
		if (type.equals("2")) {
			scale = rand.nextFloat()*.7f;
					}
		if (type.equals("3")) {
			scale = rand.nextFloat()*.8f;
					}
		// Example: a 100 px wide source at scale 0.004 truncates to 0, so the quarter-size
		// fallback (25 px) is used instead.
		scaledWidth = (int) (srcBitmap.getWidth() * scale);
		scaledHeight = (int) (srcBitmap.getHeight() * scale);

		// In case resizing goes wrong...
		if (scaledWidth == 0 || scaledHeight == 0) {
			scaledWidth = srcBitmap.getWidth()/4;
			scaledHeight = srcBitmap.getHeight()/4;
		}
		scaledBitmap = Bitmap.createScaledBitmap(srcBitmap, scaledWidth, scaledHeight, true);
		
		startX = rand.nextFloat() * surfaceWidth;
		x = startX; 

		y = -scaledBitmap.getHeight();
		// The bottom limit uses the unscaled height, so the leaf wraps only after it is well past
		// the edge.
		bottomY = surfaceHeight + srcBitmap.getHeight();

		swaySpeed = 8f;
		finished = false;
		drift = rand.nextFloat() * 3;

		// This maps drift from 0..3 into roughly -1.5..1.5 pixels per frame.
		if (drift >= 1.5) {
			drift -= 3f;
		}
		
	}

	/**
	 * Moves the leaf 8 px away from the touch horizontally and toward it vertically, then decays
	 * the push by 10% per call and restores 8 once it is below 1.
	 */
	public void updatePosition(float mx, float my) {

		float leafCenterX = x + (scaledBitmap.getWidth() / 2f);
		float leafCenterY = y + (scaledBitmap.getHeight() / 2f);

		if (leafCenterX <= mx) {
			x -= swaySpeed;

			if (leafCenterY <= my) {
				y -= swaySpeed;

			} else {
				y += swaySpeed;
			}

			
		} else {
			x += swaySpeed;

			if (leafCenterY <= my) {
				y -= swaySpeed;

			} else {
				y += swaySpeed;
			}
			
		}

		// Gradually reduce the sway speed and reset it to normal speed
		// once it drops below 1
		swaySpeed *= 0.9;

		if (swaySpeed < 1.0) {
			swaySpeed = 8f;
			finished = false;
		}

	}
	 public void setBitmap(Bitmap bitmap) {
		 this.bitmap=bitmap;
		        // Reuses the size chosen by the last resize().
		        scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int)scaledWidth, (int)scaledHeight, true);

		
	}

	public void draw(Canvas canvas) {
		// Draw it at a half width as it is a bitmap and we need to get the
		// center of it
		Matrix matrix = new Matrix();
		float centreX = x + scaledBitmap.getWidth() / 2;
		float centreY = y + scaledBitmap.getHeight() / 2;
		// The bitmap is already scaled, so it is only rotated about its origin.
		matrix.postRotate(rotation);
		matrix.postTranslate(centreX, centreY);
		canvas.drawBitmap(scaledBitmap, matrix, null);
		
		
	}

	public void resize(String type) {
		
		if (type.equals("0")) {
			scale = rand.nextFloat()*0.8f;  
			if(scale <= .6){
				scale = 0.5f;
			}
		}
		if (type.equals("1")) {
			scale = rand.nextFloat()*.5f;
					}
		if (type.equals("2")) {
			scale = rand.nextFloat()*.7f;
					}
		if (type.equals("3")) {
			scale = rand.nextFloat()*.8f;
					}
		
		
		scaledWidth = (int) (bitmap.getWidth() * scale);
		scaledHeight = (int) (bitmap.getHeight() * scale);

		// In case resizing goes wrong...
		if (scaledWidth == 0 || scaledHeight == 0) {
			scaledWidth = bitmap.getWidth()/4;
			scaledHeight = bitmap.getHeight()/4;
		}
		scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
	}

	public boolean isFinished() {
		return finished;
	}

	public void fall(String type) {
		// Type "0" falls down, any other type rises up; both wrap around
		if (type.equals("0")) {
			rotation++;
			y += fallSpeed;
			x += drift;

			if (y >= bottomY) {
				y = -scaledBitmap.getHeight();
				x = startX;
			}
		}
		else{
			rotation++;
			y -= fallSpeed;
			x += drift;

			// A rising leaf re-enters from the bottom limit once it is fully above the top.
			if (y <= -scaledBitmap.getHeight()) {
				y = bottomY;
				x = startX;
			}
			
		}
		
	}
}
