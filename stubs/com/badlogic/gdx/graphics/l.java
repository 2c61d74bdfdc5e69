// Stand-in for libgdx (an engine and renderer whose API of this age is not served), under the
// obfuscated names the app calls: Texture: binding and filtering do nothing.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.b.b;

public class l implements b {
    public enum a {
        Linear
    }

    public l(j pixmap) {
    }

    public l(m data) {
    }

    /** setFilter */
    public void a(a minFilter, a magFilter) {
    }

    /** bind */
    public void b() {
    }

    public void c() {
    }
}
