/*
 * A custom View that swings a panda image back and forth from the top centre of the canvas and
 * animates fading bitmaps and flakes in front of it. Each onDraw advances the swing angle and
 * draws the rotated panda. It then adds at most one sprite per layer while the fading list holds
 * fewer than 101, moves and draws the first 25 sprites of each layer, and invalidates for the next
 * frame.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.Random;

import today.live_wallpaper.my_photo_effects_wallpaper_2015.R;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper2.FadingBitmap;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper2.Flake;

public class PandaView extends View {
	private ArrayList<Bitmap> bitmaps;
	private Paint paint;
	private ArrayList<FadingBitmap> fadingBitmaps = new ArrayList<>();
	private ArrayList<Flake> flakes = new ArrayList<>();

	public PandaView(Context context, ArrayList<Bitmap> list) {
		super(context);
		this.paint = new Paint();
		this.bitmaps = list;
		this.pandaBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.funnypanda_image);
	}

	private float angleStep = 1.0f;
	private float angle = 10.0f;

	private Bitmap pandaBitmap;

	public void clearSprites() {
		fadingBitmaps.clear();
		flakes.clear();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The angle starts at 10 with a step of 1 and climbs 11, 12 and so on up to 16. From there
		// the step becomes -0.2 and the angle swings down to about -10, where the step flips to
		// +0.2. The result is an oscillation between roughly -10 and 16 degrees.
		if (angle >= 16) {
			angleStep = -0.2f;
		} else if (angle <= -10) {
			angleStep = 0.2f;
		}

		angle = angle + angleStep;

		Matrix matrix = new Matrix();
		// Matrix post-operations apply in call order. The half-width shift must come before the
		// rotation so the pivot is the midpoint of the bitmap's top edge, and the last shift moves
		// that pivot to x = canvas width / 2, y = 0.
		int imagePosX = canvas.getWidth() / 2;
		matrix.postTranslate(-pandaBitmap.getWidth() / 2,
				0);
		matrix.postRotate(angle); // swing around the top centre of the bitmap
		matrix.postTranslate(imagePosX, 0);
		canvas.drawBitmap(pandaBitmap, matrix, null);

		// These sprites are drawn after the panda, so they appear in front of it. New flakes are
		// also gated on the fading list's size.
		if (fadingBitmaps.size() < 101) {
			FadingBitmap newSprite = new FadingBitmap(bitmaps.get(0), canvas.getHeight(), canvas.getWidth());
			fadingBitmaps.add(newSprite);
		}

		int spritesCount = Math.min(25, fadingBitmaps.size());
		for (int i = 0; i < spritesCount; i++) {
			FadingBitmap s = fadingBitmaps.get(i);
			s.move(true);
			s.draw(canvas);
		}
// flakes
		if (fadingBitmaps.size() < 101) {
			Random random = new Random();
			int w = random.nextInt(2) + 1;
			Bitmap image = bitmaps.get(w - 1);
			Flake newFlake = new Flake(image, canvas.getHeight(), canvas.getWidth());
			flakes.add(newFlake);
		}

		spritesCount = Math.min(25, flakes.size());
		for (int i = 0; i < spritesCount; i++) {
			Flake s = flakes.get(i);

			s.update(true);
			s.draw(canvas);
		}
		this.invalidate();

	}

}
