// Stand-in for libgdx (an engine and renderer whose API of this age is not served), under the
// obfuscated names the app calls: Pixmap: only the image bytes are kept.
package com.badlogic.gdx.graphics;

public class j {
    public final byte[] bytes;

    public j(byte[] data, int offset, int length) {
        bytes = java.util.Arrays.copyOfRange(data, offset, offset + length);
    }
}
