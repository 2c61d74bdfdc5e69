// Stand-in for libgdx (an engine and renderer whose API of this age is not served): Graphics: the surface's size, the frame time and the GL.
package com.badlogic.gdx;

import com.badlogic.gdx.graphics.GL10;

public class Graphics {
    public int width, height;
    public float deltaTime;
    private final GL10 gl = new GL10();

    public GL10 getGL10() {
        return gl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** In seconds. */
    public float getDeltaTime() {
        return deltaTime;
    }
}
