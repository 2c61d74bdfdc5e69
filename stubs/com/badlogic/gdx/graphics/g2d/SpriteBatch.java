// Stand-in for libgdx (an engine and renderer whose API of this age is not served): SpriteBatch. It draws nothing.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.utils.Disposable;

public class SpriteBatch implements Disposable {
    public void begin() {
    }

    public void end() {
    }

    public void dispose() {
    }
}
