package today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper5;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Plane;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.tests.utils.GdxTest;
import com.badlogic.gdx.utils.Disposable;

import java.io.ByteArrayOutputStream;
import java.util.Random;

public class RippleWallpaper extends GdxTest implements InputProcessor {
	public static RippleWallpaper instance = null;
	// Size of touch ripples and strength of the random ripples.
	public static int rippleSize = 3, touchStrength = 3;
	public static Boolean randomRipples = true, idleRipples = false, enabled = false;
	public static int frameCount = 0;
	// Constant size of surface array. 
	final int FIX = 50;
	// sharedPixmap contains the loaded image to render on the surface.
	public static Pixmap sharedPixmap;
	float[][] heightMap;
	float[][] nextHeightMap;
	float[][] blendedMap;
	float[] vertexData;
	float phaseX;
	float phaseY;
	float phaseZ;
	float phaseW;
	PerspectiveCamera camera;
	SpriteBatch spriteBatch;
	Mesh mesh;
	float accelChange =0;
	float frameTime;
	float lastAccelX = 0;
	float lastAccelY = 0;
	float lastAccelZ = 0;
	boolean initialized = false;
	Plane plane = new Plane(new Vector3(), new Vector3(1, 0, 0), new Vector3(0, 1, 0));
	Vector3 tempVector = new Vector3();
	public static Texture wallpaperTexture = null;
	Pixmap backgroundPixmap = null;
	Disposable[] sprites=new Disposable[4];
	Disposable[] otherSprites=new Disposable[5];
	static TextureData fallbackSource = null;
	public static Bitmap wallpaperBitmap;
	Random random = new Random();
	/**
	 * Compresses the bitmap to PNG at quality 100 and decodes those bytes into a texture; returns
	 * null when the bitmap is null or compression fails, and leaves sharedPixmap unchanged in
	 * that case.
	 */
	private Pixmap createPixmap(Bitmap bitmap) {
		ByteArrayOutputStream saved = new ByteArrayOutputStream();
		// Convert a bitmap to byte array.
		if (bitmap != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, saved)) {
			byte[] readBuffer = saved.toByteArray();
			// The previous image is released; its texture no longer needs it.
			if (sharedPixmap != null) {
				sharedPixmap.dispose();
			}
			// Decode the png bytes into an image.
			sharedPixmap = new Pixmap(readBuffer, 0, readBuffer.length);
			return sharedPixmap;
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
	private void applyRipple(Vector3 r, int size) {
	
		// Visits a square of cells around the point, of side 2*size, clamped to [0, FIX); size 0
		// or less touches no cell.
		for (int ry = Math.max(0, (int)r.y - size); ry<Math.min(FIX, (int)r.y+size);ry++)
		for (int rx = Math.max(0, (int)r.x - size); rx<Math.min(FIX, (int)r.x+size);rx++) {
			float lastHeight = heightMap[rx][ry];
			// Cosine falloff, 1 at the centre and 0 at distance size; for size 3, a cell at
			// distance 1.5 gets cos(pi/4), about 0.71.
			float amount = (float)Math.max(0f,Math.cos(1.5707963267948966 * Math.sqrt(r.dst2(rx, ry, 0)) / size));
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
		mesh.setVertices(vertexData);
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
		mesh.setIndices(indices);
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
	 * Failures are only printed; wallpaperTexture keeps its old value and the fallback in render() may
	 * supply one.
	 */
	private void loadWallpaperTexture() {
		try {
			// Load the wallpaper background.
			sharedPixmap = createPixmap(wallpaperBitmap);
			wallpaperTexture = new Texture(sharedPixmap);
		} catch (Exception ex) {
			ex.printStackTrace();	
		}
	}
	@SuppressLint("DefaultLocale")
	@Override
	public void create() {
		
		instance = this;
		// Set the initial phase values from the screen size.
		phaseX = -(float)(Gdx.graphics.getWidth()/1.6);
		phaseY = (float)(Gdx.graphics.getHeight() / 85.40);
		phaseZ = (float)(Gdx.graphics.getWidth() / 0.96);
		phaseW = (float)(Gdx.graphics.getHeight() / 17.08);
		// Perspective camera looking at the surface.
		camera = new PerspectiveCamera(90, Gdx.graphics.getWidth(), Gdx.graphics.getWidth());
		// Place the camera above the middle of the surface.
		camera.position.set(25,25,25);
		camera.near = 0.1f;
		camera.far = 1000.0f;
		// Allocate surface arrays.
		nextHeightMap = new float[FIX+1][FIX+1];
		heightMap = new float[FIX+1][FIX+1];
		blendedMap = new float[FIX+1][FIX+1];
		vertexData = new float[(FIX+1)*(FIX+1)*5];
		// Vertex and index counts here must match what buildVertices and buildIndices write.
		mesh = new Mesh(false, (FIX+1)*(FIX+1), (FIX)*(FIX)*6, 
                new VertexAttribute(0, 3, "a_Position")
                , new VertexAttribute(3, 2, "a_texCoords")
		    );
		// Load the wallpaper texture.
		loadWallpaperTexture();
		// Generate the triangle indices here, which choose from the vertices.
		buildIndices();
		// Generate the vertices pre-filled with some default wave frame (usually zero/flat)
		buildVertices(heightMap); 
		initialized = true;
		spriteBatch = new SpriteBatch();
		
		// Registers this object as the input processor.
		Gdx.input.setInputProcessor(this);
		
		
	}
	@Override
	public boolean keyTyped(char character) {
		return false;
	}
	@Override
	public boolean keyDown(int keycode) {
		return false;
	}
	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		return false;
	}
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		return false;
	}
	@Override
	public void render() {
		GL10 gl = Gdx.graphics.getGL10();
		gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		float timeStep =0.043f;
		camera.update();
		// Need to update these for OpenGL1.
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadMatrixf(camera.combined.val, 0);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();

		phaseX+=0.6;
		phaseZ-=0.4;
		
		frameTime+= Gdx.graphics.getDeltaTime();
		// Fixed-timestep loop: the simulation advances in 0.043 s steps however long the frame
		// took, and the remainder is carried over.
		while (frameTime > timeStep) {					
			for (int t = 0 ; t<5 ; t++)
			// On touch, ripple the surface.
			if (Gdx.input.isTouched(t)) {
				// This draw is discarded and only advances the random sequence.
				random.nextFloat();
				int lx, ly;
				if (Gdx.graphics.getWidth()>Gdx.graphics.getHeight()) {
					lx = Gdx.input.getX(t);
					ly = Gdx.input.getY(t);
				} else {
					// In portrait the touch axes are swapped and rescaled to match the mesh, which
					// render() rotates by -90 degrees.
					lx = (int) ((Gdx.input.getY(t)*1f/Gdx.graphics.getHeight())*Gdx.graphics.getWidth());
					ly = Gdx.graphics.getHeight() - (int) ((Gdx.input.getX(t)*1f/Gdx.graphics.getWidth())*Gdx.graphics.getHeight());
				}
                // Casts a ray from the touch point onto the z=0 plane; tempVector receives the hit
                // point in grid units.
                Intersector.intersectRayPlane(camera.getPickRay(lx , ly ), plane, tempVector);
				applyRipple(tempVector, rippleSize);
			}
			// Squared change of the accelerometer since the last step, used to measure how
			// much the device moved.
			accelChange = (
						(Gdx.input.getAccelerometerX() - lastAccelX)* 
						(Gdx.input.getAccelerometerX() - lastAccelX))+ 
						((Gdx.input.getAccelerometerY() - lastAccelY) * 
						(Gdx.input.getAccelerometerY() - lastAccelY)
					)+
						((Gdx.input.getAccelerometerZ() - lastAccelZ)* 
						(Gdx.input.getAccelerometerZ() - lastAccelZ));
			lastAccelX = Gdx.input.getAccelerometerX();
			lastAccelY = Gdx.input.getAccelerometerY();
			lastAccelZ = Gdx.input.getAccelerometerZ();

			// Generate a ripple at a random position.
			if (randomRipples) {
                Intersector.intersectRayPlane(camera.getPickRay(random.nextFloat() * 4.0f * Gdx.graphics.getWidth(), (int)(random.nextFloat() * 4.0f * Gdx.graphics.getHeight())), plane, tempVector);
				// Once accelChange reaches 5 the size is 0 or less, so no random ripple is applied.
				applyRipple(tempVector, ((5 - (int)accelChange) * touchStrength)/14);
			}
			
			// Add more ripples the more the device is moved.
			if (idleRipples) 
			for (int t = 1 ; t<accelChange ; t++) {
                Intersector.intersectRayPlane(camera.getPickRay( (int)(Math.random()*Gdx.graphics.getWidth()),(int)(Math.random()*Gdx.graphics.getHeight())), plane, tempVector);
				applyRipple(tempVector, (10 - (int)accelChange)/3);
			}
			
			// Step the wave simulation. 
			stepWaves();
			// Cycle the height maps so we don't need to copy arrays around.						
			float[][] tmp = heightMap;
			heightMap = nextHeightMap;
			nextHeightMap = tmp;
			
			frameTime-= timeStep;
		}
		// frameTime/timeStep lies in [0, 1) and gives the fraction between the two stored states
		// used for the blend.
		blendHeights(frameTime/timeStep);
		buildVertices(blendedMap);
		
		gl.glEnable(GL10.GL_TEXTURE_2D);
		if (Gdx.graphics.getWidth() < Gdx.graphics.getHeight()) {// if portrait, rotate
			gl.glRotatef(-90, 0, 0, 1);// rotate 90 degrees
			gl.glTranslatef(-50, 0, 0);// shift the surface back into view
		}
		
		
		// Falls back to fallbackSource only when the wallpaper bitmap gave no texture.
		if (wallpaperTexture == null) {
			if (fallbackSource != null) {
				wallpaperTexture = new Texture(fallbackSource);
				wallpaperTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			}
		}
		assert wallpaperTexture != null;

		wallpaperTexture.bind();
		// Draw the mesh.
		mesh.render(GL10.GL_TRIANGLES);
		spriteBatch.begin();
		spriteBatch.end();
		
	}
	
	
	@Override
	public boolean keyUp(int keycode) {
		return false;
	}
	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		return false;
	}	

	/**
	 * Both pause() and resume() dispose of the current texture and reload it from wallpaperBitmap.
	 */
	@Override
	public void pause() {
		if (wallpaperTexture != null) {
			wallpaperTexture.dispose();
			wallpaperTexture = null;
		}
		loadWallpaperTexture();
	}	
	@Override
	public void resume() {
		if (wallpaperTexture != null) {
			wallpaperTexture.dispose();
			wallpaperTexture = null;
		}
		loadWallpaperTexture();
	}

	@Override
	public void dispose() {
		super.dispose();
		if (mesh != null) mesh.dispose();
		mesh = null;
		if (spriteBatch != null) spriteBatch.dispose();
		spriteBatch = null;
		if (wallpaperTexture != null) wallpaperTexture.dispose();
		wallpaperTexture = null;
		if (backgroundPixmap == null) backgroundPixmap = null;
		for(Disposable sprite : sprites)if(sprite!= null)sprite.dispose();
		for(Disposable sprite : otherSprites)if(sprite!= null)sprite.dispose();
	
	}
}
