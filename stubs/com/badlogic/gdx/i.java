// Stand-in for libgdx (an engine and renderer whose API of this age is not served), under the
// obfuscated names the app calls: InputProcessor.
package com.badlogic.gdx;

public interface i {
    /** keyTyped */
    boolean a(char character);

    /** keyDown */
    boolean a(int keycode);

    /** keyUp */
    boolean b(int keycode);

    /** touchDragged */
    boolean a(int x, int y, int pointer);

    /** touchDown */
    boolean a(int x, int y, int pointer, int button);

    /** touchUp */
    boolean b(int x, int y, int pointer, int button);
}
