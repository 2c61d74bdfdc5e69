// Stand-in for libgdx (an engine and renderer whose API of this age is not served): Input: pointers, accelerometer and the input processor.
package com.badlogic.gdx;

public class Input {
    public final boolean[] touched = new boolean[10];
    public final int[] x = new int[10], y = new int[10];
    public final float[] accelerometer = new float[3];
    public InputProcessor processor;

    public void setInputProcessor(InputProcessor processor) {
        this.processor = processor;
    }

    public boolean isTouched(int pointer) {
        return touched[pointer];
    }

    public int getX(int pointer) {
        return x[pointer];
    }

    public int getY(int pointer) {
        return y[pointer];
    }

    public float getAccelerometerX() {
        return accelerometer[0];
    }

    public float getAccelerometerY() {
        return accelerometer[1];
    }

    public float getAccelerometerZ() {
        return accelerometer[2];
    }
}
