// Stand-in for libgdx (an engine and renderer whose API of this age is not served), under the
// obfuscated names the app calls: Intersector.
package com.badlogic.gdx.math;

public final class b {
    private b() {
    }

    /** intersectRayPlane: the hit point goes into intersection */
    public static boolean a(c ray, d plane, f intersection) {
        float denominator = ray.direction.dot(plane.normal);
        if (denominator == 0) return false;
        float t = -(ray.origin.dot(plane.normal) + plane.distance) / denominator;
        if (t < 0) return false;
        intersection.a(ray.origin.a + ray.direction.a * t, ray.origin.b + ray.direction.b * t, ray.origin.c + ray.direction.c * t);
        return true;
    }
}
