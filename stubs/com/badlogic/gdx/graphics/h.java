// Stand-in for libgdx (an engine and renderer whose API of this age is not served), under the
// obfuscated names the app calls: Mesh: keeps its vertices and indices; drawing does nothing.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.b.b;

public class h implements b {
    public float[] vertices;
    public short[] indices;

    public h(boolean isStatic, int maxVertices, int maxIndices, n... attributes) {
    }

    /** setVertices */
    public void a(float[] vertices) {
        this.vertices = vertices.clone();
    }

    /** setIndices */
    public void a(short[] indices) {
        this.indices = indices.clone();
    }

    /** render */
    public void a(int primitiveType) {
    }

    public void c() {
    }
}
