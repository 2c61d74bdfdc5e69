// Stand-in for libgdx (an engine and renderer whose API of this age is not served), under the
// obfuscated names the app calls: GdxTest, an application listener and input processor that does nothing by default.
package com.badlogic.gdx.d.a;

import com.badlogic.gdx.b_2;
import com.badlogic.gdx.i;

public abstract class a implements b_2, i {
    public void a() {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }

    public void e() {
    }

    public boolean a(char character) {
        return false;
    }

    public boolean a(int keycode) {
        return false;
    }

    public boolean b(int keycode) {
        return false;
    }

    public boolean a(int x, int y, int pointer) {
        return false;
    }

    public boolean a(int x, int y, int pointer, int button) {
        return false;
    }

    public boolean b(int x, int y, int pointer, int button) {
        return false;
    }
}
