// Stand-in for libgdx (an engine and renderer whose API of this age is not served), under the
// obfuscated names the app calls: Matrix4, column-major as GL takes it (b holds the values).
package com.badlogic.gdx.math;

public class e {
    public final float[] b = new float[16];

    public e() {
        b[0] = b[5] = b[10] = b[15] = 1;
    }

    public e set(e other) {
        System.arraycopy(other.b, 0, b, 0, 16);
        return this;
    }

    public e setToProjection(float near, float far, float fovy, float aspect) {
        java.util.Arrays.fill(b, 0);
        float focal = (float) (1 / Math.tan(Math.toRadians(fovy) / 2));
        b[0] = focal / aspect;
        b[5] = focal;
        b[10] = (far + near) / (near - far);
        b[11] = -1;
        b[14] = 2 * far * near / (near - far);
        return this;
    }

    public e setToTranslation(float x, float y, float z) {
        b[12] = x;
        b[13] = y;
        b[14] = z;
        return this;
    }

    /** This times other. */
    public e mul(e other) {
        float[] r = new float[16];
        for (int col = 0; col < 4; col++)
            for (int row = 0; row < 4; row++)
                for (int k = 0; k < 4; k++)
                    r[col * 4 + row] += b[k * 4 + row] * other.b[col * 4 + k];
        System.arraycopy(r, 0, b, 0, 16);
        return this;
    }

    /** Inverts in place by Gauss-Jordan elimination. */
    public e inv() {
        double[][] m = new double[4][8];
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) m[row][col] = b[col * 4 + row];
            m[row][4 + row] = 1;
        }
        for (int col = 0; col < 4; col++) {
            int pivot = col;
            for (int row = col + 1; row < 4; row++) if (Math.abs(m[row][col]) > Math.abs(m[pivot][col])) pivot = row;
            double[] swap = m[col];
            m[col] = m[pivot];
            m[pivot] = swap;
            double scale = m[col][col];
            for (int k = 0; k < 8; k++) m[col][k] /= scale;
            for (int row = 0; row < 4; row++) {
                if (row == col) continue;
                double factor = m[row][col];
                for (int k = 0; k < 8; k++) m[row][k] -= factor * m[col][k];
            }
        }
        for (int row = 0; row < 4; row++)
            for (int col = 0; col < 4; col++) b[col * 4 + row] = (float) m[row][4 + col];
        return this;
    }

    /** The point times this matrix, divided by w. */
    public f project(float x, float y, float z) {
        float w = b[3] * x + b[7] * y + b[11] * z + b[15];
        return new f((b[0] * x + b[4] * y + b[8] * z + b[12]) / w, (b[1] * x + b[5] * y + b[9] * z + b[13]) / w,
                (b[2] * x + b[6] * y + b[10] * z + b[14]) / w);
    }
}
