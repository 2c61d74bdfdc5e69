// Stand-in for libgdx (an engine and renderer whose API of this age is not served), under the
// obfuscated names the app calls: Disposable.
package com.badlogic.gdx.b;

public interface b {
    /** dispose */
    void c();
}
