/**
 *   Simple affine transformation, 2D to 2D.
 */
class Matrix2D {
    
	/**
     * X part of multiplied vector will be:
     * new_x = xx*x + xy*y + xo
     */
    float xx = 1, xy, xo;

    /**
     * Y part of multiplied vector will be:
     * new_y = yx*x + yy*y + yo
     */
    float yx, yy = 1, yo;
    
    /**
     * Copies all six coefficients into a new matrix; callers get an Object and must cast it.
     */
    public Object clone() {
        Matrix2D r = new Matrix2D();
        r.xo = xo;
        r.yo = yo;
        r.xx = xx;
        r.xy = xy;
        r.yx = yx;
        r.yy = yy;
        return r;
    }

    /**
     * The result maps p to mat(this(p)); temporaries hold all six new values because each one
     * reads the old coefficients.
     */
    void mult(Matrix2D mat) {
        float nxx = xx * mat.xx + yx * mat.xy;
        float nxy = xy * mat.xx + yy * mat.xy;
        float nxo = xo * mat.xx + yo * mat.xy + mat.xo;
        float nyx = xx * mat.yx + yx * mat.yy;
        float nyy = xy * mat.yx + yy * mat.yy;
        float nyo = xo * mat.yx + yo * mat.yy + mat.yo;
        xx = nxx;
        xy = nxy;
        xo = nxo;
        yx = nyx;
        yy = nyy;
        yo = nyo;
    }

    /**
     * The result maps p to this(mat(p)), the opposite order to mult.
     */
    void mult2(Matrix2D mat) {
        float nxx = mat.xx * xx + mat.yx * xy;
        float nxy = mat.xy * xx + mat.yy * xy;
        float nxo = mat.xo * xx + mat.yo * xy + xo;
        float nyx = mat.xx * yx + mat.yx * yy;
        float nyy = mat.xy * yx + mat.yy * yy;
        float nyo = mat.xo * yx + mat.yo * yy + yo;
        xx = nxx;
        xy = nxy;
        xo = nxo;
        yx = nyx;
        yy = nyy;
        yo = nyo;
    }

    void rotate(double angle, float rotx, float roty) {
        // The angle is in degrees; offsets are shifted so (rotx, roty) is the origin, rotated,
        // then shifted back: rotating the identity by 90 about (10,0) gives xo 10 and yo -10,
        // keeping (10,0) fixed.
        angle *= Math.PI / 180.0;
        double c = Math.cos(angle);
        double s = Math.sin(angle);
        xo -= rotx;
        yo -= roty;
        float nyx = (float)(yx * c + xx * s);
        float nyy = (float)(yy * c + xy * s);
        float nyo = (float)(yo * c + xo * s);
        float nxx = (float)(xx * c - yx * s);
        float nxy = (float)(xy * c - yy * s);
        float nxo = (float)(xo * c - yo * s);
        
        xx = nxx;
        xy = nxy;
        xo = nxo + rotx;
        yx = nyx;
        yy = nyy;
        yo = nyo + roty;
    }

    /**
     * Scales the output with offsets included, so xo 5 scaled by 2 becomes 10.
     */
    void scale(float s) {
        xx *= s;
        xy *= s;
        xo *= s;
        yx *= s;
        yy *= s;
        yo *= s;
    }
    
    void scale(float sx, float sy) {
        xx *= sx;
        xy *= sx;
        xo *= sx;
        yx *= sy;
        yy *= sy;
        yo *= sy;
    }
    
    /*  Matrix times vector*/
    void transform(float[] in, float[] out) {
        // Treats in as x,y pairs; an odd trailing value is ignored.
        transform(in, out, 0, in.length / 2);
    }

    /**
     * off is an array index, not a pair index. Points run from last to first, and each pair is
     * read before it is written, so in and out may be the same array.
     */
    void transform(float[] in, float[] out, int off, int count) {
        float rxx = xx;
        float rxy = xy;
        float rxo = xo;
        float ryx = yx;
        float ryy = yy;
        float ryo = yo;
        for (int p = count * 2; (p -= 2) >= 0;) {
            float x = in[p + off];
            float y = in[p+1 + off];
            out[p + off] = x * rxx + y * rxy + rxo;
            out[p+1 + off] = x * ryx + y * ryy + ryo;
        }
    }
    
    /**
     * Adds to the output after the current mapping, so the shift is not scaled or rotated by it.
     */
    void translate(float transx, float transy) {
        xo += transx;
        yo += transy;
    }
}
