// Stand-in for libgdx (an engine and renderer whose API of this age is not served), under the
// obfuscated names the app calls: VertexAttribute.
package com.badlogic.gdx.graphics;

public class n {
    public n(int usage, int numComponents, String alias) {
    }
}
