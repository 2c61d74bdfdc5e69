// Stand-in for libgdx (an engine and renderer whose API of this age is not served): ApplicationListener.
package com.badlogic.gdx;

public interface ApplicationListener {
    void create();

    void render();

    void pause();

    void resume();

    void dispose();
}
