// Stand-in for libgdx (an engine and renderer whose API of this age is not served): Mesh. It draws nothing.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.utils.Disposable;

public class Mesh implements Disposable {
    public Mesh(boolean isStatic, int maxVertices, int maxIndices, VertexAttribute... attributes) {
    }

    public void setVertices(float[] vertices) {
    }

    public void setIndices(short[] indices) {
    }

    public void render(int primitiveType) {
    }

    public void dispose() {
    }
}
