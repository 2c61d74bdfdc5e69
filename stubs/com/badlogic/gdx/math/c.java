// Stand-in for libgdx (an engine and renderer whose API of this age is not served), under the
// obfuscated names the app calls: Ray.
package com.badlogic.gdx.math;

public class c {
    public final f origin, direction;

    public c(f origin, f direction) {
        this.origin = origin;
        this.direction = direction;
    }
}
