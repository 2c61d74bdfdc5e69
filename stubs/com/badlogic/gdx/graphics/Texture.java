// Stand-in for libgdx (an engine and renderer whose API of this age is not served): Texture. It draws nothing.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.utils.Disposable;

public class Texture implements Disposable {
    public enum TextureFilter {
        Linear
    }

    public Texture(Pixmap pixmap) {
    }

    public Texture(TextureData data) {
    }

    public void setFilter(TextureFilter minFilter, TextureFilter magFilter) {
    }

    public void bind() {
    }

    public void dispose() {
    }
}
