// Stand-in for libgdx (an engine and renderer whose API of this age is not served), under the
// obfuscated names the app calls: Gdx, the running backend's graphics (b) and input (d).
package com.badlogic.gdx;

public final class e {
    public static f b;
    public static g d;

    private e() {
    }
}
