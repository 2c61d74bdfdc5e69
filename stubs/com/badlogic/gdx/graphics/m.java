// Stand-in for libgdx (an engine and renderer whose API of this age is not served), under the
// obfuscated names the app calls: TextureData.
package com.badlogic.gdx.graphics;

public interface m {
}
