// Stand-in for libgdx (an engine and renderer whose API of this age is not served), under the
// obfuscated names the app calls: Vector3 (a, b, c are x, y, z).
package com.badlogic.gdx.math;

public class f {
    public float a, b, c;

    public f() {
    }

    public f(float x, float y, float z) {
        a(x, y, z);
    }

    /** set */
    public f a(float x, float y, float z) {
        a = x;
        b = y;
        c = z;
        return this;
    }

    /** dst2: the squared distance to a point */
    public float d(float x, float y, float z) {
        return (x - a) * (x - a) + (y - b) * (y - b) + (z - c) * (z - c);
    }

    float dot(f v) {
        return a * v.a + b * v.b + c * v.c;
    }

    public f nor() {
        float length = (float) Math.sqrt(dot(this));
        return length == 0 ? this : a(a / length, b / length, c / length);
    }
}
