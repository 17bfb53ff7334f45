// Stand-in for SVGAPlayer's protobuf transform entity (com.github.yyued:SVGAPlayer-Android, not
// served): a frame's 2D affine matrix (a, b, c, d, tx, ty). Absent values are null, as in the proto.
package com.opensource.svgaplayer.proto;

public final class Transform {
    public final Float a;
    public final Float b;
    public final Float c;
    public final Float d;
    public final Float tx;
    public final Float ty;

    public Transform(Float a, Float b, Float c, Float d, Float tx, Float ty) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.tx = tx;
        this.ty = ty;
    }
}
