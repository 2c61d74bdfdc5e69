// Stand-in for libgdx (an engine and renderer whose API of this age is not served): Vector3.
package com.badlogic.gdx.math;

public class Vector3 {
    public float x, y, z;

    public Vector3() {
    }

    public Vector3(float x, float y, float z) {
        set(x, y, z);
    }

    public Vector3 set(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
        return this;
    }

    /** The squared distance to a point. */
    public float dst2(float x, float y, float z) {
        return (x - this.x) * (x - this.x) + (y - this.y) * (y - this.y) + (z - this.z) * (z - this.z);
    }

    float dot(Vector3 v) {
        return x * v.x + y * v.y + z * v.z;
    }

    public Vector3 nor() {
        float length = (float) Math.sqrt(dot(this));
        return length == 0 ? this : set(x / length, y / length, z / length);
    }
}
