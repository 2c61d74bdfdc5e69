// Stand-in for libgdx (an engine and renderer whose API of this age is not served), under the
// obfuscated names the app calls: Input: pointers, accelerometer and the input processor.
package com.badlogic.gdx;

public class g {
    public final boolean[] touched = new boolean[10];
    public final int[] x = new int[10], y = new int[10];
    public final float[] accelerometer = new float[3];
    public i processor;

    /** setInputProcessor */
    public void a(i processor) {
        this.processor = processor;
    }

    /** isTouched(pointer) */
    public boolean c(int pointer) {
        return touched[pointer];
    }

    /** getX(pointer) */
    public int a(int pointer) {
        return x[pointer];
    }

    /** getY(pointer) */
    public int b(int pointer) {
        return y[pointer];
    }

    /** getAccelerometerX */
    public float a() {
        return accelerometer[0];
    }

    /** getAccelerometerY */
    public float b() {
        return accelerometer[1];
    }

    /** getAccelerometerZ */
    public float c() {
        return accelerometer[2];
    }
}
