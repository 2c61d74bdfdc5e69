// Stand-in for libgdx (an engine and renderer whose API of this age is not served): Disposable.
package com.badlogic.gdx.utils;

public interface Disposable {
    void dispose();
}
