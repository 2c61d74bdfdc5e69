// Stand-in for libgdx (an engine and renderer whose API of this age is not served), under the
// obfuscated names the app calls: GL10. Under the host GL draws nothing, so every call does nothing.
package com.badlogic.gdx.graphics;

public class c {
    public static final int GL_COLOR_BUFFER_BIT = 0x4000;
    public static final int GL_PROJECTION = 0x1701;
    public static final int GL_MODELVIEW = 0x1700;
    public static final int GL_TEXTURE_2D = 0x0DE1;
    public static final int GL_TRIANGLES = 0x0004;

    public void glViewport(int x, int y, int width, int height) {
    }

    public void glClear(int mask) {
    }

    public void glEnable(int capability) {
    }

    /** glMatrixMode */
    public void d(int mode) {
    }

    /** glLoadMatrixf */
    public void a(float[] matrix, int offset) {
    }

    /** glLoadIdentity */
    public void a() {
    }

    /** glRotatef */
    public void a(float angle, float x, float y, float z) {
    }

    /** glTranslatef */
    public void a(float x, float y, float z) {
    }
}
