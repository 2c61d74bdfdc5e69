// Stand-in for libgdx (an engine and renderer whose API of this age is not served), under the
// obfuscated names the app calls: PerspectiveCamera, looking down -z with +y up; its pick ray is real.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.e;
import com.badlogic.gdx.math.f;

public class i {
    /** position */
    public final f a = new f();
    /** combined projection and view */
    public final com.badlogic.gdx.math.e f = new com.badlogic.gdx.math.e();
    /** near and far */
    public float h = 1, i = 100;
    private final float fieldOfView, viewportWidth, viewportHeight;
    private final com.badlogic.gdx.math.e inverse = new com.badlogic.gdx.math.e();

    public i(float fieldOfView, float viewportWidth, float viewportHeight) {
        this.fieldOfView = fieldOfView;
        this.viewportWidth = viewportWidth;
        this.viewportHeight = viewportHeight;
    }

    /** update: the combined matrix and its inverse */
    public void a() {
        com.badlogic.gdx.math.e projection = new com.badlogic.gdx.math.e().setToProjection(h, i, fieldOfView, viewportWidth / viewportHeight);
        com.badlogic.gdx.math.e view = new com.badlogic.gdx.math.e().setToTranslation(-a.a, -a.b, -a.c);
        f.set(projection.mul(view));
        inverse.set(f).inv();
    }

    /** getPickRay: the ray through a point of the screen, y down */
    public com.badlogic.gdx.math.c a(float screenX, float screenY) {
        f near = unproject(screenX, screenY, 0), far = unproject(screenX, screenY, 1);
        f direction = new f(far.a - near.a, far.b - near.b, far.c - near.c).nor();
        return new com.badlogic.gdx.math.c(near, direction);
    }

    private f unproject(float screenX, float screenY, float depth) {
        float x = 2 * screenX / e.b.e() - 1;
        float y = 2 * (e.b.f() - screenY - 1) / e.b.f() - 1;
        return inverse.project(x, y, 2 * depth - 1);
    }
}
