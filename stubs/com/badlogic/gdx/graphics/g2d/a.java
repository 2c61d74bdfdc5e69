// Stand-in for libgdx (an engine and renderer whose API of this age is not served), under the
// obfuscated names the app calls: SpriteBatch: drawing does nothing.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.b.b;

public class a implements b {
    /** begin */
    public void b() {
    }

    /** end */
    public void d() {
    }

    public void c() {
    }
}
