/*
 * A custom View that animates three sprite layers on every frame: fading bitmaps and flakes made
 * from the supplied bitmap list, and drops animated through the seven drop drawables. Each onDraw
 * adds at most one new sprite to each layer, moves and draws up to the first 50 of each list, and
 * then invalidates itself so that another frame follows. The lists persist between frames, and
 * only clearSprites empties the fading and flake lists.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.Random;

import today.live_wallpaper.my_photo_effects_wallpaper_2015.R;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper2.AnimatedSprite;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper2.FadingBitmap;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper2.Flake;

public class FallingDropView extends View {
	/**
	 * Source images for two layers. Index 0 feeds the fading layer, and indexes 0 and 1 feed the
	 * flakes, so the list must hold at least two bitmaps.
	 */
	private ArrayList<Bitmap> bitmaps;
	private Paint paint;
	private ArrayList<FadingBitmap> fadingBitmaps = new ArrayList<>();
	private ArrayList<Flake> flakes = new ArrayList<>();
	int[] dropResIds = new int[]{R.drawable.firstfallin_drop1,
			R.drawable.firstfallin_drop2, R.drawable.firstfallin_drop3, R.drawable.firstfallin_drop4, R.drawable.firstfallin_drop5, R.drawable.firstfallin_drop6, R.drawable.firstfallin_drop7};
	private ArrayList<AnimatedSprite> animatedSprites = new ArrayList<>();

	public FallingDropView(Context context, ArrayList<Bitmap> list) {
		super(context);
		this.paint = new Paint();
		this.bitmaps = list;
	}

	/**
	 * The animated drops keep running after this call. The next onDraw starts refilling the two
	 * cleared layers at one sprite per frame.
	 */
	public void clearSprites() {
		fadingBitmaps.clear();
		flakes.clear();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The fading and flake spawn checks use the fading list's size, so both stop growing once
		// it reaches 101; the animated drops have their own cap below.
		if (fadingBitmaps.size() < 101) {
			FadingBitmap newSprite = new FadingBitmap(bitmaps.get(0), canvas.getHeight(), canvas.getWidth());
			fadingBitmaps.add(newSprite);
		}

		// New sprites are appended at the end of the list. Once it holds more than 50, the extra
		// entries are stored but not moved or drawn.
		int spritesCount = Math.min(50, fadingBitmaps.size());
		for (int i = 0; i < spritesCount; i++) {
			FadingBitmap s = fadingBitmaps.get(i);
			s.move(true);
			s.draw(canvas);
		}
// flakes
		if (fadingBitmaps.size() < 101) {
			Random random = new Random();
			// nextInt(2) returns 0 or 1, so w is 1 or 2, and w - 1 picks bitmap index 0 or 1.
			int w = random.nextInt(2) + 1;
			Bitmap image = bitmaps.get(w - 1);
			Flake newFlake = new Flake(image, canvas.getHeight(), canvas.getWidth());
			flakes.add(newFlake);
		}

		spritesCount = Math.min(50, flakes.size());
		for (int i = 0; i < spritesCount; i++) {
			Flake s = flakes.get(i);

			s.update(true);
			s.draw(canvas);
		}

		// drops animated through the dropResIds frames, capped by their own list, which
		// clearSprites keeps
		if (animatedSprites.size() < 101) {
			Random random = new Random();

			AnimatedSprite newSprite = new AnimatedSprite(getResources(),
					canvas.getHeight(), canvas.getWidth(), "1", dropResIds);
			animatedSprites.add(newSprite);
		}

		spritesCount = Math.min(50, animatedSprites.size());
		for (int i = 0; i < spritesCount; i++) {
			AnimatedSprite s = animatedSprites.get(i);
			s.move(true);
			s.draw(canvas);
		}
		// Requesting a redraw from inside onDraw schedules the next frame, so the animation keeps
		// going without any external timer.
		this.invalidate();

	}

}
