// Stand-in for libgdx (an engine and renderer whose API of this age is not served): GL10. Its calls draw nothing.
package com.badlogic.gdx.graphics;

public class GL10 {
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

    public void glMatrixMode(int mode) {
    }

    public void glLoadMatrixf(float[] matrix, int offset) {
    }

    public void glLoadIdentity() {
    }

    public void glRotatef(float angle, float x, float y, float z) {
    }

    public void glTranslatef(float x, float y, float z) {
    }
}
