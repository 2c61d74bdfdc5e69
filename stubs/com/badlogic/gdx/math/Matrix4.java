// Stand-in for libgdx (an engine and renderer whose API of this age is not served): Matrix4.
package com.badlogic.gdx.math;

public class Matrix4 {
    public final float[] val = new float[16];

    public Matrix4() {
        val[0] = val[5] = val[10] = val[15] = 1;
    }

    public Matrix4 set(Matrix4 other) {
        System.arraycopy(other.val, 0, val, 0, 16);
        return this;
    }

    public Matrix4 setToProjection(float near, float far, float fovy, float aspect) {
        java.util.Arrays.fill(val, 0);
        float focal = (float) (1 / Math.tan(Math.toRadians(fovy) / 2));
        val[0] = focal / aspect;
        val[5] = focal;
        val[10] = (far + near) / (near - far);
        val[11] = -1;
        val[14] = 2 * far * near / (near - far);
        return this;
    }

    /**
     * Only the three translation entries are written and the rest of the matrix is kept, whereas
     * libgdx resets it to identity first.
     */
    public Matrix4 setToTranslation(float x, float y, float z) {
        val[12] = x;
        val[13] = y;
        val[14] = z;
        return this;
    }

    /** This times other. */
    public Matrix4 mul(Matrix4 other) {
        float[] r = new float[16];
        for (int col = 0; col < 4; col++)
            for (int row = 0; row < 4; row++)
                for (int k = 0; k < 4; k++)
                    r[col * 4 + row] += val[k * 4 + row] * other.val[col * 4 + k];
        System.arraycopy(r, 0, val, 0, 16);
        return this;
    }

    /** Inverts in place by Gauss-Jordan elimination. */
    public Matrix4 inv() {
        double[][] m = new double[4][8];
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) m[row][col] = val[col * 4 + row];
            m[row][4 + row] = 1;
        }
        for (int col = 0; col < 4; col++) {
            int pivot = col;
            for (int row = col + 1; row < 4; row++) if (Math.abs(m[row][col]) > Math.abs(m[pivot][col])) pivot = row;
            double[] swap = m[col];
            m[col] = m[pivot];
            m[pivot] = swap;
            // A singular matrix leaves a zero pivot here, so the division fills the result with
            // infinities or NaN, whereas libgdx throws.
            double scale = m[col][col];
            for (int k = 0; k < 8; k++) m[col][k] /= scale;
            for (int row = 0; row < 4; row++) {
                if (row == col) continue;
                double factor = m[row][col];
                for (int k = 0; k < 8; k++) m[row][k] -= factor * m[col][k];
            }
        }
        for (int row = 0; row < 4; row++)
            for (int col = 0; col < 4; col++) val[col * 4 + row] = (float) m[row][4 + col];
        return this;
    }

    /** The point times this matrix, divided by w. */
    public Vector3 project(float x, float y, float z) {
        float w = val[3] * x + val[7] * y + val[11] * z + val[15];
        return new Vector3((val[0] * x + val[4] * y + val[8] * z + val[12]) / w, (val[1] * x + val[5] * y + val[9] * z + val[13]) / w,
                (val[2] * x + val[6] * y + val[10] * z + val[14]) / w);
    }
}
