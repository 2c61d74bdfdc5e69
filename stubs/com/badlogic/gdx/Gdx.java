// Stand-in for libgdx (an engine and renderer whose API of this age is not served): Gdx, the running backend's graphics and input.
package com.badlogic.gdx;

public final class Gdx {
    public static Graphics graphics;
    public static Input input;

    private Gdx() {
    }
}
