/*
 * Draws a textured cube for an OpenGL ES 1.0 GLSurfaceView: the constructor puts one photo on all
 * six faces, and subclasses may swap faces, frame or star and then call texturesChanged. That call
 * only sets a flag, because texture uploads need the GL thread. The next onDrawFrame deletes the
 * old textures and uploads 256x256 copies of all eight bitmaps. Each frame then draws the six
 * faces, draws the frame texture over each face when there is one, and draws star sprites at the
 * eight corners. It ends by advancing angleX and angleY by speed.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015.renderer;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * A turning cube with a photo on each face, optionally framed, with a star sprite at each corner;
 * the editor's preview shows one photo on all six faces.
 */
public class CubeRenderer implements GLSurfaceView.Renderer {
    /** The six faces, each four corners (x, y, z) drawn as a triangle strip. */
    private static final float[] FACES = {
            -1, -1, 1, 1, -1, 1, -1, 1, 1, 1, 1, 1,
            1, -1, -1, -1, -1, -1, 1, 1, -1, -1, 1, -1,
            -1, -1, -1, -1, -1, 1, -1, 1, -1, -1, 1, 1,
            1, -1, 1, 1, -1, -1, 1, 1, 1, 1, 1, -1,
            -1, 1, 1, 1, 1, 1, -1, 1, -1, 1, 1, -1,
            -1, -1, -1, 1, -1, -1, -1, -1, 1, 1, -1, 1};
    /**
     * Texture (s, t) pairs in the same strip order as a face's corners. Bitmap.copyPixelsToBuffer
     * writes the image's top row first, so t=0 is the top. On the front face this puts the top of
     * the image at y=1.
     */
    private static final float[] CORNERS = {0, 1, 1, 1, 0, 0, 1, 0};

    protected final Context context;
    /** The photo of each face; frame and star may be null. */
    protected final Bitmap[] faces = new Bitmap[6];
    protected Bitmap frame, star;
    /** Edge scale and degrees turned per frame. */
    protected float size = 1, speed = 1;
    /**
     * Degrees of rotation about x and y, advanced at the end of every frame.
     */
    public float angleX, angleY;
    /** Texture of each face, then the frame's and the star's (0 for none). */
    public final int[] textures = new int[8];
    /**
     * Starts true, so the first frame uploads the textures. texturesChanged sets it and
     * loadTextures clears it.
     */
    private boolean texturesStale = true;
    /**
     * Direct, native-order buffers because GL reads client arrays from outside the Java heap.
     */
    private final FloatBuffer vertices = buffer(FACES);
    private final FloatBuffer corners = buffer(CORNERS);
    /**
     * A 0.3-unit square in the z=0 plane, centred on the origin, used for each star.
     */
    private final FloatBuffer sprite = buffer(new float[]{-0.15f, -0.15f, 0, 0.15f, -0.15f, 0, -0.15f, 0.15f, 0, 0.15f, 0.15f, 0});

    public CubeRenderer(Context context, Bitmap photo) {
        this.context = context;
        // The same bitmap on every face gives the editor's single-photo preview.
        java.util.Arrays.fill(faces, photo);
    }

    private static FloatBuffer buffer(float[] values) {
        // Four bytes per float; position is reset so GL reads from the first value.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    /** New photos, frame or star take effect on the GL thread's next frame. */
    protected void texturesChanged() {
        texturesStale = true;
    }

    private int load(GL10 gl, Bitmap bitmap) {
        // Returning 0 lets onDrawFrame skip a missing frame or star.
        if (bitmap == null) return 0;
        int[] id = new int[1];
        gl.glGenTextures(1, id, 0);
        // A 256x256 square is a power-of-two size, which OpenGL ES 1.0 textures need, whatever the
        // photo's aspect.
        Bitmap square = Bitmap.createScaledBitmap(bitmap, 256, 256, true);
        ByteBuffer pixels = ByteBuffer.allocateDirect(256 * 256 * 4).order(ByteOrder.nativeOrder());
        square.copyPixelsToBuffer(pixels);
        // copyPixelsToBuffer leaves the position at the end, and glTexImage2D must read from the
        // start.
        pixels.position(0);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, id[0]);
        // Only level 0 is uploaded, so the minifying filter must be one that uses no mipmaps.
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, 256, 256, 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixels);
        return id[0];
    }

    private void loadTextures(GL10 gl) {
        for (int texture : textures) {
            // Zero entries stand for no texture and are skipped.
            if (texture != 0) gl.glDeleteTextures(1, new int[]{texture}, 0);
        }
        for (int i = 0; i < 6; i++) textures[i] = load(gl, faces[i]);
        textures[6] = load(gl, frame);
        textures[7] = load(gl, star);
        texturesStale = false;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        gl.glClearColor(0, 0, 0, 1);
        gl.glEnable(GL10.GL_DEPTH_TEST);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnable(GL10.GL_BLEND);
        // Blending by source alpha lets a frame's transparent parts show the photo beneath.
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        // A new surface may come with a new GL context, so all textures are uploaded again on the
        // next frame.
        texturesChanged();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        gl.glViewport(0, 0, width, height);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // Math.max guards a zero height; for example, 720x1280 gives an aspect of 0.5625.
        GLU.gluPerspective(gl, 45, (float) width / Math.max(1, height), 1, 100);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Uploading here keeps every GL call on the renderer's thread.
        if (texturesStale) loadTextures(gl);
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        gl.glLoadIdentity();
        // Moves the cube 6 units back so its ±1 faces lie between the near (1) and far (100)
        // planes.
        gl.glTranslatef(0, 0, -6);
        gl.glRotatef(angleX, 1, 0, 0);
        gl.glRotatef(angleY, 0, 1, 0);
        // Scaling after the rotations scales along the cube's own axes, and the star offsets scale
        // with it.
        gl.glScalef(size, size, size);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, corners);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertices);
        for (int face = 0; face < 6; face++) {
            gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[face]);
            gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, face * 4, 4);
            if (textures[6] != 0) {
                gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[6]);
                gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, face * 4, 4);
            }
        }
        if (textures[7] != 0) {
            gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[7]);
            // Only the vertex pointer changes; the texture coordinates stay on CORNERS.
            gl.glVertexPointer(3, GL10.GL_FLOAT, 0, sprite);
            for (int corner = 0; corner < 8; corner++) {
                gl.glPushMatrix();
                // The bits of the corner index pick the sign on each axis; corner 5 (binary 101)
                // lands at (1.2, -1.2, 1.2), just outside the faces.
                gl.glTranslatef((corner & 1) == 0 ? -1.2f : 1.2f, (corner & 2) == 0 ? -1.2f : 1.2f, (corner & 4) == 0 ? -1.2f : 1.2f);
                gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
                gl.glPopMatrix();
            }
        }
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        // X turns at half the rate of y; with speed 1, after 60 frames angleY is 60 and angleX is
        // 30. The rate depends on frame rate, not time.
        angleX += speed / 2;
        angleY += speed;
    }
}
