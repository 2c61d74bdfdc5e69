// Stand-in for libgdx (an engine and renderer whose API of this age is not served): Intersector.
package com.badlogic.gdx.math;

import com.badlogic.gdx.math.collision.Ray;

public final class Intersector {
    private Intersector() {
    }

    /** The hit point goes into intersection. */
    public static boolean intersectRayPlane(Ray ray, Plane plane, Vector3 intersection) {
        float denominator = ray.direction.dot(plane.normal);
        if (denominator == 0) return false;
        float t = -(ray.origin.dot(plane.normal) + plane.distance) / denominator;
        if (t < 0) return false;
        intersection.set(ray.origin.x + ray.direction.x * t, ray.origin.y + ray.direction.y * t, ray.origin.z + ray.direction.z * t);
        return true;
    }
}
