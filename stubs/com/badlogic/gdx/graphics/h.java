// Stand-in for libgdx (an engine and renderer whose API of this age is not served), under the
// obfuscated names the app calls: Mesh: drawing does nothing.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.b.b;

public class h implements b {
    public h(boolean isStatic, int maxVertices, int maxIndices, n... attributes) {
    }

    /** setVertices */
    public void a(float[] vertices) {
    }

    /** setIndices */
    public void a(short[] indices) {
    }

    /** render */
    public void a(int primitiveType) {
    }

    public void c() {
    }
}
