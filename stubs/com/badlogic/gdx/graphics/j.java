// Stand-in for libgdx (an engine and renderer whose API of this age is not served), under the
// obfuscated names the app calls: Pixmap: the image is not decoded.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.b.b;

public class j implements b {
    public j(byte[] data, int offset, int length) {
    }

    public void c() {
    }
}
