// Stand-in for SVGAPlayer's protobuf frame entity (com.github.yyued:SVGAPlayer-Android, not served):
// one frame of a sprite as the movie file holds it. Absent values are null, as in the proto.
package com.opensource.svgaplayer.proto;

import java.util.ArrayList;
import java.util.List;

public final class FrameEntity {
    public final Float alpha;
    public final Layout layout;
    public final Transform transform;
    public final String clipPath;
    public final List<ShapeEntity> shapes;

    public FrameEntity(Float alpha, Layout layout, Transform transform, String clipPath, List<ShapeEntity> shapes) {
        this.alpha = alpha;
        this.layout = layout;
        this.transform = transform;
        this.clipPath = clipPath;
        this.shapes = shapes == null ? new ArrayList<>() : shapes;
    }
}
