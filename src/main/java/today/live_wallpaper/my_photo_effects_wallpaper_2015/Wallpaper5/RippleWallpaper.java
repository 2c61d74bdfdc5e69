package today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper5;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;

import com.badlogic.gdx.b.b;
import com.badlogic.gdx.e;
import com.badlogic.gdx.graphics.c;
import com.badlogic.gdx.graphics.h;
import com.badlogic.gdx.graphics.j;
import com.badlogic.gdx.graphics.l;
import com.badlogic.gdx.graphics.m;
import com.badlogic.gdx.graphics.n;
import com.badlogic.gdx.i;
import com.badlogic.gdx.math.d;
import com.badlogic.gdx.math.f;

import java.io.ByteArrayOutputStream;
import java.util.Random;

public class RippleWallpaper extends com.badlogic.gdx.d.a.a implements i {
	public static RippleWallpaper instance = null;
	// Size of touch ripples and strength of the random ripples.
	public static int rippleSize = 3, touchStrength = 3;
	public static Boolean randomRipples = true, idleRipples = false, enabled = false;
	public static int frameCount = 0;
	// Constant size of surface array. 
	final int FIX = 50;
	// Sharedtexture contains the loaded image to render on the surface.
	public static j sharedTexture;
	float[][] heightMap;
	float[][] nextHeightMap;
	float[][] blendedMap;
	float[] vertexData;
	float phaseX;
	float phaseY;
	float phaseZ;
	float phaseW;
	com.badlogic.gdx.graphics.i camera;
	com.badlogic.gdx.graphics.g2d.a spriteBatch;
	h mesh;
	float touchSpeed =0;
	float frameTime;
	float lastTouchX = 0;
	float lastTouchY = 0;
	float lastTouchZ = 0;
	boolean initialized = false;
	d plane = new d(new f(), new f(1, 0, 0), new f(0, 1, 0));
	f tempVector = new f();
	public static l wallpaperTexture = null;
	j backgroundTexture = null;
	b[] sprites=new b[4];
	b[] otherSprites=new b[5];
	static m fallbackSource = null;
	public static Bitmap wallpaperBitmap;
	Random random = new Random();
	/**
	 * Compresses the bitmap to PNG at quality 100 and decodes those bytes into a texture; returns
	 * null when the bitmap is null or compression fails, and leaves sharedTexture unchanged in
	 * that case.
	 */
	private j createTexture(Bitmap num) {
		ByteArrayOutputStream saved = new ByteArrayOutputStream();
		// Convert a bitmap to byte array.
		if (num != null && num.compress(Bitmap.CompressFormat.PNG, 100, saved)) {
			byte[] readBuffer = saved.toByteArray();
			// The previous image is released; its texture no longer needs it.
			if (sharedTexture != null) {
				sharedTexture.c();
			}
			// Decode the png bytes into an image.
			sharedTexture = new j(readBuffer, 0, readBuffer.length);
			return sharedTexture;
		} else {
			return null;
		}
	}
	private void blendHeights(float t) {
		// Lerp between the height map and the next map.
		for (int y = 0; y<FIX; y++) {
			for (int x = 0; x<FIX; x++) {
				blendedMap[x][y] = (nextHeightMap[x][y] * t) + ((1 - t) * heightMap[x][y]);
			}
		}
	}
	final static float WDAMP = 25;
	
	/** Apply a ripple from a point of given size. */
	private void applyRipple(f r, int size) {
	
		// Visits a square of cells around the point, of side 2*size, clamped to [0, FIX); size 0
		// or less touches no cell.
		for (int ry = Math.max(0, (int)r.b - size); ry<Math.min(FIX, (int)r.b+size);ry++)
		for (int rx = Math.max(0, (int)r.a - size); rx<Math.min(FIX, (int)r.a+size);rx++) {
			float lastHeight = heightMap[rx][ry];
			// Cosine falloff, 1 at the centre and 0 at distance size; for size 3, a cell at
			// distance 1.5 gets cos(pi/4), about 0.71.
			float amount = (float)Math.max(0f,Math.cos(1.5707963267948966 * Math.sqrt(r.d(rx, ry, 0)) / size));
			float value = lastHeight + (amount * -WDAMP);
			
			// Heights are clamped to plus or minus WDAMP, so repeated ripples on one spot cannot
			// grow without bound.
			if (value < -WDAMP) value = -WDAMP;
			else if (value > WDAMP) value = WDAMP;
			heightMap[rx][ry] = value;
		}
	}
	/** Fill the mesh with a set of points forming the surface. */
	private void buildVertices(float[][] hmap) {
		float MULT = 0.02f;
		// Build vertices filling the vertex array.
		int o = 0;
		// Emits (FIX+1)*(FIX+1) vertices of 5 floats each (x, y, z, u, v), matching the size of
		// vertexData and the mesh attributes.
		for (int y = 0; y<FIX+1;y++)
		for (int x = 0; x<FIX+1;x++) {		
			float dx = 0, dy = 0;

			// Offset the texture coordinates by the height gradient.
			if (x>0 && x<(FIX) &&
				y>0 && y<(FIX)) {
				dx = (hmap[x-1][y] - hmap[x+1][y]) ;
				dy = (hmap[x][y-1] - hmap[x][y+1]) ;
			}

			vertexData[o++]= x;
			vertexData[o++]= y;
			vertexData[o++]=0;
			// MULT of 0.02 maps the 0..50 grid onto texture coordinates 0..1.
			vertexData[o++]= ((x + dx) * MULT);
			vertexData[o++]= ((y + dy) * MULT);
		}
		// Update the mesh.
		mesh.a(vertexData);
	}
	/** Build array of indices for the mesh. */
	private void buildIndices() {
		// Two triangles per cell give 50*50*6 = 15000 indices, which fits in a short; the vertex
		// index tops out at 2600.
		short numVertices=(short) ((FIX)*FIX*6);
		short[] indices = new short[numVertices];

		int n=(FIX+1);
		int co = 0;
		for (short x = 0; x < FIX ; x++) {
			// Index x*n+y here matches the y*(FIX+1)+x order used in buildVertices only because
			// the grid is square.
			short value=(short) (x*n);
			for (short y = 0; y < FIX ; y++) {
			short c1=value;
			short c2=(short) (value+1);
			short c3=(short) (value+n);
			short c4=(short) (value+n+1);
			value++;
			indices[co++]=c1;
			indices[co++]=c2;
			indices[co++]=c3;
			indices[co++]=c2;
			indices[co++]=c4;
			indices[co++]=c3;
			}
		}
		// Pass the indices to the mesh.
		mesh.a(indices);
	}
	/**
	 * Two-buffer wave step: the new height is the average of the four neighbours in nextHeightMap
	 * minus the old height; the caller then swaps the buffers.
	 */
	private void stepWaves() {
		for (int rx =0; rx<FIX+1; rx++) {
			for (int ry = 0; ry<FIX+1; ry++) {
				// Wave equation.
				if (rx>0 && rx<(FIX) &&
					ry>0 && ry<(FIX)) 
						heightMap[rx][ry] = ((
								nextHeightMap[rx-1][ry] + nextHeightMap[rx+1][ry] + 
								nextHeightMap[rx][ry+1] + nextHeightMap[rx][ry-1]
								) / 4.f) - heightMap[rx][ry];
					// Damping factor.
					heightMap[rx][ry] *= 0.94f;
				}
		}
	}
	/**
	 * Failures are only printed; wallpaperTexture keeps its old value and the fallback in b() may
	 * supply one.
	 */
	private void loadWallpaperTexture() {
		try {
			// Load the wallpaper background.
			sharedTexture = createTexture(wallpaperBitmap);
			wallpaperTexture = new l(sharedTexture);
		} catch (Exception ex) {
			ex.printStackTrace();	
		}
	}
	@SuppressLint("DefaultLocale")
	@Override
	public void a() {
		
		instance = this;
		// Set the initial phase values from the screen size.
		phaseX = -(float)(e.b.e()/1.6);
		phaseY = (float)(e.b.f() / 85.40);
		phaseZ = (float)(e.b.e() / 0.96);
		phaseW = (float)(e.b.f() / 17.08);
		// Perspective camera looking at the surface.
		camera = new com.badlogic.gdx.graphics.i(90, e.b.e(), e.b.e());
		// Place the camera above the middle of the surface.
		camera.a.a(25,25,25);
		camera.h = 0.1f;
		camera.i = 1000.0f;
		// Allocate surface arrays.
		nextHeightMap = new float[FIX+1][FIX+1];
		heightMap = new float[FIX+1][FIX+1];
		blendedMap = new float[FIX+1][FIX+1];
		vertexData = new float[(FIX+1)*(FIX+1)*5];
		// Vertex and index counts here must match what buildVertices and buildIndices write.
		mesh = new h(false, (FIX+1)*(FIX+1), (FIX)*(FIX)*6, 
                new n(0, 3, "a_Position")
                , new n(3, 2, "a_texCoords")
		    );
		// Load the wallpaper texture.
		loadWallpaperTexture();
		// Generate the triangle indices here, which choose from the vertices.
		buildIndices();
		// Generate the vertices pre-filled with some default wave frame (usually zero/flat)
		buildVertices(heightMap); 
		initialized = true;
		spriteBatch = new com.badlogic.gdx.graphics.g2d.a();
		
		// Registers this object as the input processor.
		e.d.a(this);
		
		
	}
	@Override
	public boolean a(char character) {
		return false;
	}
	@Override
	public boolean a(int keycode) {
		return false;
	}
	@Override
	public boolean a(int x, int y, int button) {
		return false;
	}
	@Override
	public boolean a(int character, int x, int y, int pointer) {
		return false;
	}
	@Override
	public void b() {
		c graphics = e.b.b();
		graphics.glViewport(0, 0, e.b.e(), e.b.f());
		graphics.glClear(c.GL_COLOR_BUFFER_BIT);
		float dif =0.043f;
		camera.a();
		// Need to update these for OpenGL1.
		graphics.d(com.badlogic.gdx.graphics.c.GL_PROJECTION);
		graphics.a(camera.f.b, 0);
		graphics.d(com.badlogic.gdx.graphics.c.GL_MODELVIEW);
		graphics.a();

		phaseX+=0.6;
		phaseZ-=0.4;
		
		frameTime+= e.b.g();
		// Fixed-timestep loop: the simulation advances in 0.043 s steps however long the frame
		// took, and the remainder is carried over.
		while (frameTime > dif) {					
			for (int t = 0 ; t<5 ; t++)
			// On touch, ripple the surface.
			if (e.d.c(t)) {
				// This draw is discarded and only advances the random sequence.
				random.nextFloat();
				int lx, ly;
				if (e.b.e()>e.b.f()) {
					lx = e.d.a(t);
					ly = e.d.b(t);
				} else {
					// In portrait the touch axes are swapped and rescaled to match the mesh, which
					// b() rotates by -90 degrees.
					lx = (int) ((e.d.b(t)*1f/e.b.f())*e.b.e());
					ly = e.b.f() - (int) ((e.d.a(t)*1f/e.b.e())*e.b.f());
				}
                // Casts a ray from the touch point onto the z=0 plane; tempVector receives the hit
                // point in grid units.
                com.badlogic.gdx.math.b.a(camera.a(lx , ly ), plane, tempVector);
				applyRipple(tempVector, rippleSize * 1);
			}
			// Squared change of the three values from e.d since the last step, used to measure how
			// much the device moved.
			touchSpeed = (
						(e.d.a() - lastTouchX)* 
						(e.d.a() - lastTouchX))+ 
						((e.d.b() - lastTouchY) * 
						(e.d.b() - lastTouchY)
					)+
						((e.d.c() - lastTouchZ)* 
						(e.d.c() - lastTouchZ));
			lastTouchX = e.d.a();
			lastTouchY = e.d.b();
			lastTouchZ = e.d.c();

			// Generate a ripple at a random position.
			if (randomRipples) {
                com.badlogic.gdx.math.b.a(camera.a(random.nextFloat() * 4.0f * e.b.e(), (int)(random.nextFloat() * 4.0f * e.b.f())), plane, tempVector);
				// Once touchSpeed reaches 5 the size is 0 or less, so no random ripple is applied.
				applyRipple(tempVector, ((5 - (int)touchSpeed) * 1*touchStrength)/14);
			}
			
			// Add more ripples the more the device is moved.
			if (idleRipples) 
			for (int t = 1 ; t<touchSpeed ; t++) {
                com.badlogic.gdx.math.b.a(camera.a( (int)(Math.random()*e.b.e()),(int)(Math.random()*e.b.f())), plane, tempVector);
				applyRipple(tempVector, ((10 - (int)touchSpeed) * 1)/3);
			}
			
			// Step the wave simulation. 
			stepWaves();
			// Cycle the height maps so we don't need to copy arrays around.						
			float[][] tmp = heightMap;
			heightMap = nextHeightMap;
			nextHeightMap = tmp;
			
			frameTime-= dif;
		}
		// frameTime/dif lies in [0, 1) and gives the fraction between the two stored states used
		// for the blend.
		blendHeights(frameTime/dif);
		buildVertices(blendedMap);
		
		graphics.glEnable(c.GL_TEXTURE_2D);
		if (e.b.e() < e.b.f()) {// if portrait, rotate
			graphics.a(-90, 0, 0, 1);// rotate 90 degrees
			graphics.a(-50, 0, 0);// shift the surface back into view
		}
		
		
		// Falls back to fallbackSource only when the wallpaper bitmap gave no texture.
		if (wallpaperTexture == null) {
			if (fallbackSource != null) {
				wallpaperTexture = new l(fallbackSource);
				wallpaperTexture.a(l.a.Linear, l.a.Linear);
			}
		}
		assert wallpaperTexture != null;

		wallpaperTexture.b();
		// Draw the mesh.
		mesh.a(c.GL_TRIANGLES);
		spriteBatch.b();
		spriteBatch.d();
		
	}
	
	
	@Override
	public boolean b(int keycode) {
		return false;
	}
	@Override
	public boolean b(int x, int y, int button, int character) {
		return false;
	}	

	/**
	 * Both c() and d() dispose of the current texture and reload it from wallpaperBitmap.
	 */
	@Override
	public void c() {
		if (wallpaperTexture != null) {
			wallpaperTexture.c();
			wallpaperTexture = null;
		}
		loadWallpaperTexture();
	}	
	@Override
	public void d() {
		if (wallpaperTexture != null) {
			wallpaperTexture.c();
			wallpaperTexture = null;
		}
		loadWallpaperTexture();
	}

	@Override
	public void e() {
		super.e();
		if (mesh != null) mesh.c();
		mesh = null;
		if (spriteBatch != null) spriteBatch.c();
		spriteBatch = null;
		if (wallpaperTexture != null) wallpaperTexture.c();
		wallpaperTexture = null;
		if (backgroundTexture == null) backgroundTexture = null;
		for(b sprite : sprites)if(sprite!= null)sprite.c();
		for(b sprite : otherSprites)if(sprite!= null)sprite.c();
	
	}
}
