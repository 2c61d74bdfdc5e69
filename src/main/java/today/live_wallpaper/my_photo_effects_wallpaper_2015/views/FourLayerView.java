/*
 * A custom View that animates four sprite layers (falling, rising and sliding leaves, plus
 * flakes), each with its own bitmap list. While the falling-leaf list holds fewer than 50 sprites,
 * each onDraw adds one sprite to every layer at once, so all four lists grow in step. It then
 * advances and draws only the first 5 sprites of each layer and invalidates to request the next
 * frame. clearSprites empties all four lists, after which spawning starts again at one sprite per
 * layer per frame.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.util.ArrayList;
import java.util.Random;

import today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper11.FallingLeaf;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper11.FlakeSprite;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper11.RisingLeaf;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper11.SlidingLeaf;

public class FourLayerView extends View {

	private ArrayList<Bitmap> fallingBitmaps;
	private ArrayList<Bitmap> risingBitmaps;
	private ArrayList<Bitmap> slidingBitmaps;
	private ArrayList<Bitmap> flakeBitmaps;
	private ArrayList<FallingLeaf> fallingLeaves = new ArrayList<>();
	private ArrayList<RisingLeaf> risingLeaves = new ArrayList<>();
	private ArrayList<SlidingLeaf> slidingLeaves = new ArrayList<>();
	private ArrayList<FlakeSprite> flakes = new ArrayList<>();

	/**
	 * The parameters come in the order rising, sliding, flake, falling, which differs from the
	 * field order, so callers must match it. Each list needs at least four bitmaps, because onDraw
	 * reads indexes 0 to 3.
	 */
	public FourLayerView(Context context, ArrayList<Bitmap> risingBitmaps, ArrayList<Bitmap> slidingBitmaps, ArrayList<Bitmap> flakeBitmaps, ArrayList<Bitmap> fallingBitmaps) {
		super(context);

		this.fallingBitmaps = fallingBitmaps;
		this.risingBitmaps = risingBitmaps;
		this.slidingBitmaps = slidingBitmaps;
		this.flakeBitmaps = flakeBitmaps;
	}

	public void clearSprites() {
		fallingLeaves.clear();
		risingLeaves.clear();
		slidingLeaves.clear();
		flakes.clear();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// one sprite of each kind, all from the same random index
		if (fallingLeaves.size() < 50) {
			Random random = new Random();
			// nextInt(4) returns 0 to 3, so w runs from 1 to 4 and w - 1 is always a valid index.
			// For example, a result of 2 picks the third bitmap from every list.
			int w = random.nextInt(4) + 1;
			Bitmap fallingBitmap = fallingBitmaps.get(w - 1);
			Bitmap risingBitmap = risingBitmaps.get(w - 1);
			Bitmap slidingBitmap = slidingBitmaps.get(w - 1);
			Bitmap flakeBitmap = flakeBitmaps.get(w - 1);
			FallingLeaf newSpriteFalling = new FallingLeaf(fallingBitmap, canvas.getHeight(), canvas.getWidth());
			fallingLeaves.add(newSpriteFalling);
			RisingLeaf newSpriteRising = new RisingLeaf(risingBitmap, canvas.getHeight(), canvas.getWidth());
			risingLeaves.add(newSpriteRising);
			SlidingLeaf newSpriteSliding = new SlidingLeaf(slidingBitmap, canvas.getHeight(), canvas.getWidth());
			slidingLeaves.add(newSpriteSliding);
			FlakeSprite newSprite = new FlakeSprite(flakeBitmap, canvas.getHeight(), canvas.getWidth());
			flakes.add(newSprite);
		}

		// Only indexes 0 to 4 are advanced and drawn. Sprites added after the fifth frame stay in
		// the lists until clearSprites.
		int spritesCount = Math.min(5, fallingLeaves.size());
		for (int i = 0; i < spritesCount; i++) {
			FallingLeaf s = fallingLeaves.get(i);
			s.advance();
			s.draw(canvas);
		}
		spritesCount = Math.min(5, risingLeaves.size());
		for (int i = 0; i < spritesCount; i++) {
			RisingLeaf s = risingLeaves.get(i);
			s.advance();
			s.draw(canvas);
		}

		spritesCount = Math.min(5, slidingLeaves.size());
		for (int i = 0; i < spritesCount; i++) {
			SlidingLeaf s = slidingLeaves.get(i);
			s.advance();
			s.draw(canvas);
		}

		spritesCount = Math.min(5, flakes.size());
		for (int i = 0; i < spritesCount; i++) {
			FlakeSprite s = flakes.get(i);
			s.advance();
			s.draw(canvas);
		}
		// Invalidating from onDraw keeps the frames coming while the view is attached.
		FourLayerView.this.invalidate();
	}
}
