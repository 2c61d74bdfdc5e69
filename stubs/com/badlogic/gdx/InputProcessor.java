// Stand-in for libgdx (an engine and renderer whose API of this age is not served): InputProcessor.
package com.badlogic.gdx;

public interface InputProcessor {
    boolean keyTyped(char character);

    boolean keyDown(int keycode);

    boolean keyUp(int keycode);

    boolean touchDragged(int x, int y, int pointer);

    boolean touchDown(int x, int y, int pointer, int button);

    boolean touchUp(int x, int y, int pointer, int button);
}
