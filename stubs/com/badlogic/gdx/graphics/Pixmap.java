// Stand-in for libgdx (an engine and renderer whose API of this age is not served): Pixmap.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.utils.Disposable;

public class Pixmap implements Disposable {
    public Pixmap(byte[] encodedData, int offset, int length) {
    }

    public void dispose() {
    }
}
