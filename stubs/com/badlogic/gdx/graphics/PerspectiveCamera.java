// Stand-in for libgdx (an engine and renderer whose API of this age is not served): PerspectiveCamera.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;

public class PerspectiveCamera {
    public final Vector3 position = new Vector3();
    /** The projection times the view. */
    public final Matrix4 combined = new Matrix4();
    public float near = 1, far = 100;
    private final float fieldOfView, viewportWidth, viewportHeight;
    private final Matrix4 inverse = new Matrix4();

    public PerspectiveCamera(float fieldOfView, float viewportWidth, float viewportHeight) {
        this.fieldOfView = fieldOfView;
        this.viewportWidth = viewportWidth;
        this.viewportHeight = viewportHeight;
    }

    /** The combined matrix and its inverse. */
    public void update() {
        Matrix4 projection = new Matrix4().setToProjection(near, far, fieldOfView, viewportWidth / viewportHeight);
        Matrix4 view = new Matrix4().setToTranslation(-position.x, -position.y, -position.z);
        combined.set(projection.mul(view));
        inverse.set(combined).inv();
    }

    /** The ray through a point of the screen, y down. */
    public Ray getPickRay(float screenX, float screenY) {
        Vector3 nearPoint = unproject(screenX, screenY, 0), farPoint = unproject(screenX, screenY, 1);
        Vector3 direction = new Vector3(farPoint.x - nearPoint.x, farPoint.y - nearPoint.y, farPoint.z - nearPoint.z).nor();
        return new Ray(nearPoint, direction);
    }

    private Vector3 unproject(float screenX, float screenY, float depth) {
        float x = 2 * screenX / Gdx.graphics.getWidth() - 1;
        float y = 2 * (Gdx.graphics.getHeight() - screenY - 1) / Gdx.graphics.getHeight() - 1;
        return inverse.project(x, y, 2 * depth - 1);
    }
}
