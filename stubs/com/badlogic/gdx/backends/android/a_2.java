// Stand-in for libgdx (an engine and renderer whose API of this age is not served), under the
// obfuscated names the app calls: AndroidApplicationConfiguration.
package com.badlogic.gdx.backends.android;

public class a_2 {
    /** useGL20 */
    public boolean a;
}
