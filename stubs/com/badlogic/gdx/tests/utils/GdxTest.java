// Stand-in for libgdx (an engine and renderer whose API of this age is not served): GdxTest, an application listener and input processor whose dispose does nothing by default.
package com.badlogic.gdx.tests.utils;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.InputProcessor;

public abstract class GdxTest implements ApplicationListener, InputProcessor {
    public void dispose() {
    }
}
