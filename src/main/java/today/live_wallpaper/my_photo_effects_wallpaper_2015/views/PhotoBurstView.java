/*
 * Draws three parallel Firefly streams that grow by one sprite each per frame, all three built
 * from the same random bitmap with modes 2, 3 and 1. Each onDraw updates and draws at most the
 * first 15 of every list and ends with invalidate() to keep frames coming; clearParticles()
 * empties all lists together so they stay the same length.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.Random;

import today.live_wallpaper.my_photo_effects_wallpaper_2015.wallpaper.Firefly;

public class PhotoBurstView extends View{
	
	private Paint paint = new Paint();

	private ArrayList<Firefly> trailParticles = new ArrayList<Firefly>();
	private ArrayList<Firefly> sparkParticles = new ArrayList<Firefly>();
	private ArrayList<Firefly> particles = new ArrayList<Firefly>();
	private ArrayList<Bitmap> bitmaps;
	private Random random = new Random();
	
	public PhotoBurstView(Context context, ArrayList<Bitmap> bitmaps) {
		super(context);
		this.bitmaps = bitmaps;
		
	}
	
	public void clearParticles(){
		this.trailParticles.clear();
		this.sparkParticles.clear();
		this.particles.clear();
		
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// The three lists grow in step, so checking particles alone caps each of them at 101.
		if (this.particles.size() < 101) {
			// Index 0..5, so bitmaps needs at least six entries.
			int value = random.nextInt(6)+1;
			Bitmap bitmap = bitmaps.get(value-1);
			Firefly nextParticle = new Firefly(bitmap, canvas.getHeight(), canvas.getWidth(), 2);
			this.particles.add(nextParticle);
			Firefly nextParticleTwo = new Firefly(bitmap, canvas.getHeight(), canvas.getWidth(), 3);
			this.trailParticles.add(nextParticleTwo);
			Firefly nextParticleThree = new Firefly(bitmap, canvas.getHeight(), canvas.getWidth(), 1);
			this.sparkParticles.add(nextParticleThree);
		}
		
		int maxParticles = Math.min(15, this.particles.size());
		for (int i = 0; i < maxParticles; i++) {
			Firefly particle = this.particles.get(i);
			particle.update();
			particle.draw(canvas);
		}
		
		int maxParticlesT = Math.min(15, this.trailParticles.size());
		for (int i = 0; i < maxParticlesT; i++) {
			Firefly particle = this.trailParticles.get(i);
			// Finished trail and spark fireflies stay on screen frozen: they are still drawn but
			// no longer updated, unlike the main particles, which update every frame.
			if(!particle.isDone()){
				particle.update();
			}
			particle.draw(canvas);
		}
		
		int maxParticlesS = Math.min(15, this.sparkParticles.size());
		for (int i = 0; i < maxParticlesS; i++) {
			Firefly particle = this.sparkParticles.get(i);
			if(!particle.isDone()){
				particle.update();
			}
			particle.draw(canvas);
		}
		invalidate();
	}

}
