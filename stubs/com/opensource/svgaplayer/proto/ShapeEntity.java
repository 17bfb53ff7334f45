// Stand-in for SVGAPlayer's protobuf shape entity (com.github.yyued:SVGAPlayer-Android, not served):
// one shape of a frame, its kind, and the stroke cap and join kinds of its style.
package com.opensource.svgaplayer.proto;

public final class ShapeEntity {
    public final ShapeType type;

    public ShapeEntity(ShapeType type) {
        this.type = type;
    }

    public enum ShapeType {
        SHAPE, RECT, ELLIPSE, KEEP
    }

    public static final class ShapeStyle {
        public enum LineCap {
            LineCap_BUTT, LineCap_ROUND, LineCap_SQUARE
        }

        public enum LineJoin {
            LineJoin_MITER, LineJoin_ROUND, LineJoin_BEVEL
        }
    }
}
