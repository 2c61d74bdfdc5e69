/*
 * A custom View that swings two framed pictures in opposite directions from the top centre of the
 * canvas, with falling photo sprites behind them and heart particles that burst out while the
 * swing passes through the middle. composeBitmap builds both pictures once, in the constructor.
 * Each onDraw spawns and draws the falling sprites, draws, updates and prunes the particles,
 * advances the angle, then draws the two rotated pictures and invalidates.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;

import java.util.ArrayList;
import java.util.Random;

import today.live_wallpaper.my_photo_effects_wallpaper_2015.R;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper13.FallingLeaf;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper13.ColorParticle;

public class RotatingPhotoView extends View {
	private ArrayList<Bitmap> photos;
	private Paint paint;
	private ArrayList<FallingLeaf> fallingLeaves = new ArrayList<>();
	private Bitmap firstBitmap;
	private Bitmap secondBitmap;
	private Bitmap loveBitmap;
	private int width;
	private int height;
	private ArrayList<ColorParticle> colorParticles;


	public RotatingPhotoView(Context context, ArrayList<Bitmap> bitmaps, int i, int j) {
		super(context);
		this.paint = new Paint();
		this.photos = bitmaps;
		this.width = i;
		this.height = j;
		this.colorParticles = new ArrayList<>();
		this.firstBitmap = composeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.slectpic), BitmapFactory.decodeResource(getResources(), R.drawable.h3), R.drawable.h2);
		this.secondBitmap = composeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.slectpic), BitmapFactory.decodeResource(getResources(), R.drawable.h3), R.drawable.h2);
		this.loveBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lovesymbol);
	}

	/**
	 * Scales the image to the mask's size, then draws the mask over it with DST_IN, which keeps
	 * image pixels only where the mask has alpha. The result is rescaled by fixed ratios and drawn
	 * at a fixed offset into a new bitmap the size of the border drawable (resId), with the border
	 * drawn on top.
	 */
	public Bitmap composeBitmap(Bitmap selectedImage, Bitmap mask, int resId) {
		selectedImage = Bitmap.createScaledBitmap(selectedImage, mask.getWidth(), mask.getHeight(), true);
		Bitmap image2 = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas mCanvas = new Canvas(image2);
		Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		mCanvas.drawBitmap(selectedImage, 0, 0, null);
		mCanvas.drawBitmap(mask, 0, 0, maskPaint);
		maskPaint.setXfermode(null);
		// Width is divided by 1.02105263 and height by 0.97. For example, a 200x100 mask gives a
		// 195x103 picture.
		image2 = Bitmap.createScaledBitmap(image2, (int) (mask.getWidth() / 1.02105263), (int) (mask.getHeight() / 0.97), true);
		Bitmap border = BitmapFactory.decodeResource(getResources(), resId);
		Bitmap image4 = Bitmap.createBitmap(border.getWidth(), border.getHeight(), Bitmap.Config.ARGB_8888);
		mCanvas = new Canvas(image4);
		// For example, a 287x288 border places the picture at (6, 200).
		mCanvas.drawBitmap(image2, (int) ((mCanvas.getWidth() / 47.833333)), (int) (mCanvas.getHeight() / 1.44), maskPaint);
		mCanvas.drawBitmap(border, 0, 0, maskPaint);
		return image4;
	}

	float angleStep = 1.0f;
	float angle = 10.0f;

	public void clearPhotos() {
		fallingLeaves.clear();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// At most one falling sprite is added per frame, up to 101. Sprites come from photos
		// indexes 0 to 2, so that list needs at least three bitmaps.
		if (fallingLeaves.size() < 101) {
			Random random = new Random();
			int w = random.nextInt(3) + 1;
			Bitmap image = this.photos.get(w - 1);
			FallingLeaf newSprite = new FallingLeaf(image, canvas.getHeight(), canvas.getWidth(), "0");
			fallingLeaves.add(newSprite);
		}

		int spritesCount = Math.min(15, fallingLeaves.size());
		for (int i = 0; i < spritesCount; i++) {
			FallingLeaf s = fallingLeaves.get(i);

			// Finished sprites are still drawn but no longer moved.
			if (!s.isFinished()) {
				s.fall("0");
			}
			s.draw(canvas);
		}
		// Particles are drawn, then updated, and removed once faded.
		for (int i = 0; i < colorParticles.size(); i++) {
			ColorParticle p = colorParticles.get(i);

			p.draw(canvas, paint);
			p.update();
		}
		// Removing from the end backwards keeps the indexes of entries not yet checked valid.
		for (int i = colorParticles.size() - 1; i >= 0; i--)
			if (colorParticles.get(i).isFaded()) colorParticles.remove(i);

		// The angle first climbs by 1 per frame from 10 to 31. After that it swings between about
		// -30 and 30.5 at 0.5 per frame.
		if (angle > 30) {
			angleStep = -0.5f;

		} else if (angle <= -30) {
			angleStep = 0.5f;

		}


		// The angle is tested before this frame's step is added. While it is between -10 and 10,
		// four hearts spawn per frame at (width / 2.18182, height / 1.9); for example, 1080x1920
		// gives about (495, 1010).
		if (angle < 10 && angle > -10) {
			colorParticles.add(new ColorParticle(height, (float) (width / 2.18182), (float) (height / 1.9), this.loveBitmap));
			colorParticles.add(new ColorParticle(height, (float) (width / 2.18182), (float) (height / 1.9), this.loveBitmap));
			colorParticles.add(new ColorParticle(height, (float) (width / 2.18182), (float) (height / 1.9), this.loveBitmap));
			colorParticles.add(new ColorParticle(height, (float) (width / 2.18182), (float) (height / 1.9), this.loveBitmap));
		}

		angle = angle + angleStep;

		// Both pictures share the same pivot at the top middle of the canvas. The second is drawn
		// last, so it covers the first where they overlap.
		Matrix firstMatrix = new Matrix();
		int imagePosX = canvas.getWidth() / 2;
		firstMatrix.postTranslate(-firstBitmap.getWidth() / 2,
				0);
		firstMatrix.postRotate(angle); // swing around the top centre of the bitmap
		firstMatrix.postTranslate(imagePosX, 0);
		canvas.drawBitmap(firstBitmap, firstMatrix, null);

		Matrix secondMatrix = new Matrix();
		secondMatrix.postTranslate(-secondBitmap.getWidth() / 2,
				0);
		secondMatrix.postRotate(-angle); // swings opposite to the first bitmap
		secondMatrix.postTranslate(imagePosX, 0);
		canvas.drawBitmap(secondBitmap, secondMatrix, null);

		this.invalidate();

	}

}
