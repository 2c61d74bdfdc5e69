// Stand-in for libgdx (an engine and renderer whose API of this age is not served), under the
// obfuscated names the app calls: Graphics: the surface's size, the frame time and the GL.
package com.badlogic.gdx;

import com.badlogic.gdx.graphics.c;

public class f {
    public int width, height;
    public float deltaTime;
    private final c gl = new c();

    /** getGL10 */
    public c b() {
        return gl;
    }

    /** getWidth */
    public int e() {
        return width;
    }

    /** getHeight */
    public int f() {
        return height;
    }

    /** getDeltaTime, in seconds */
    public float g() {
        return deltaTime;
    }
}
