// Stand-in for libgdx (an engine and renderer whose API of this age is not served): AndroidApplicationConfiguration.
package com.badlogic.gdx.backends.android;

public class AndroidApplicationConfiguration {
    public boolean useGL20;
}
