// Stand-in for libgdx (an engine and renderer whose API of this age is not served), under the
// obfuscated names the app calls: ApplicationListener.
package com.badlogic.gdx;

public interface b_2 {
    /** create */
    void a();

    /** render */
    void b();

    /** pause */
    void c();

    /** resume */
    void d();

    /** dispose */
    void e();
}
