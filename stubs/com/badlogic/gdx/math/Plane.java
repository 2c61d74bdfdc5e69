// Stand-in for libgdx (an engine and renderer whose API of this age is not served): Plane.
package com.badlogic.gdx.math;

public class Plane {
    final Vector3 normal;
    final float distance;

    public Plane(Vector3 p1, Vector3 p2, Vector3 p3) {
        Vector3 u = new Vector3(p1.x - p2.x, p1.y - p2.y, p1.z - p2.z), v = new Vector3(p2.x - p3.x, p2.y - p3.y, p2.z - p3.z);
        normal = new Vector3(u.y * v.z - u.z * v.y, u.z * v.x - u.x * v.z, u.x * v.y - u.y * v.x).nor();
        distance = -normal.dot(p1);
    }
}
