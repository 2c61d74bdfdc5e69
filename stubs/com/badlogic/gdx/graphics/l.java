// Stand-in for libgdx (an engine and renderer whose API of this age is not served), under the
// obfuscated names the app calls: Texture: binding and filtering do nothing.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.b.b;

public class l implements b {
    public enum a {
        Linear
    }

    public final j pixmap;

    public l(j pixmap) {
        this.pixmap = pixmap;
    }

    public l(m data) {
        this.pixmap = null;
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
