// Stand-in for SVGAPlayer's protobuf layout entity (com.github.yyued:SVGAPlayer-Android, not served):
// a frame's box. Absent values are null, as in the proto.
package com.opensource.svgaplayer.proto;

public final class Layout {
    public final Float x;
    public final Float y;
    public final Float width;
    public final Float height;

    public Layout(Float x, Float y, Float width, Float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
