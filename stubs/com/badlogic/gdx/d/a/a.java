// Stand-in for libgdx (an engine and renderer whose API of this age is not served), under the
// obfuscated names the app calls: GdxTest, an application listener and input processor whose dispose does nothing by default.
package com.badlogic.gdx.d.a;

import com.badlogic.gdx.b_2;
import com.badlogic.gdx.i;

public abstract class a implements b_2, i {
    public void e() {
    }
}
