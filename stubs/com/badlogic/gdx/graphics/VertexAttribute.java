// Stand-in for libgdx (an engine and renderer whose API of this age is not served): VertexAttribute.
package com.badlogic.gdx.graphics;

public class VertexAttribute {
    public VertexAttribute(int usage, int numComponents, String alias) {
    }
}
