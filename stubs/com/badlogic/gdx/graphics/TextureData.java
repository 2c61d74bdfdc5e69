// Stand-in for libgdx (an engine and renderer whose API of this age is not served): TextureData.
package com.badlogic.gdx.graphics;

public interface TextureData {
}
