// Stand-in for libgdx (an engine and renderer whose API of this age is not served), under the
// obfuscated names the app calls: Plane through three points.
package com.badlogic.gdx.math;

public class d {
    final f normal;
    final float distance;

    public d(f p1, f p2, f p3) {
        f u = new f(p1.a - p2.a, p1.b - p2.b, p1.c - p2.c), v = new f(p2.a - p3.a, p2.b - p3.b, p2.c - p3.c);
        normal = new f(u.b * v.c - u.c * v.b, u.c * v.a - u.a * v.c, u.a * v.b - u.b * v.a).nor();
        distance = -normal.dot(p1);
    }
}
