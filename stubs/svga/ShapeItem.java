// Stand-in for SVGAPlayer's shape entity (com.github.yyued:SVGAPlayer-Android, not served; the
// app's copy in svga/ lacks it): one shape of a frame, read from the proto or from the JSON form.
package svga;

import com.opensource.svgaplayer.proto.ShapeEntity;

import org.json.JSONObject;

public class ShapeItem {
    /** The shape's kind: "shape", "rect", "ellipse" or "keep" (keep the previous frame's shapes). */
    public final String type;

    public ShapeItem(ShapeEntity entity) {
        this.type = entity.type == null ? "shape" : entity.type.name().toLowerCase(java.util.Locale.ROOT);
    }

    public ShapeItem(JSONObject obj) {
        this.type = obj.optString("type", "shape");
    }
}
