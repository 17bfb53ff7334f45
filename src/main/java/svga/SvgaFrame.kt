/*
 * Holds one animation frame: its opacity, layout box, 2D transform, optional clip path and the
 * shapes drawn in it. One constructor reads a protobuf FrameEntity and the other a JSONObject, and
 * both fill the same fields. Missing alpha and layout values default to 0, and a missing transform
 * leaves the identity matrix.
 */
package svga

import android.graphics.Matrix
import com.opensource.svgaplayer.proto.FrameEntity
import org.json.JSONException
import org.json.JSONObject
import svgautil.LayoutRect

/** 每帧的 shapes 与布局信息。 */
class SvgaFrame {

    var shapes: List<ShapeItem>
    var alpha: Double
    var layout: LayoutRect
    var matrix: Matrix
    /**
     * Null when the source has no clip path or only an empty one.
     */
    var clipPath: ClipPath?

    constructor(obj: FrameEntity) {
        // A missing alpha becomes 0, which means fully transparent rather than opaque.
        this.alpha = (obj.alpha ?: 0f).toDouble()
        this.layout = obj.layout?.let {
            LayoutRect(
                x = (it.x ?: 0f).toDouble(),
                y = (it.y ?: 0f).toDouble(),
                width = (it.width ?: 0f).toDouble(),
                height = (it.height ?: 0f).toDouble()
            )
        } ?: LayoutRect(x = 0.0, y = 0.0, width = 0.0, height = 0.0)
        // Starts as the identity, so a frame without a transform is drawn untransformed.
        this.matrix = Matrix()
        obj.transform?.let {
            // Android Matrix takes row-major values. a, c, tx fill the first row, b, d, ty the
            // second, and 0, 0, 1 the last. For example, a=2, d=2 scales by 2 with no shift.
            val values = FloatArray(9)
            // a and d default to 1, so a transform missing them keeps unit scale.
            values[0] = it.a ?: 1f
            values[1] = it.c ?: 0f
            values[2] = it.tx ?: 0f
            values[3] = it.b ?: 0f
            values[4] = it.d ?: 1f
            values[5] = it.ty ?: 0f
            values[6] = 0f
            values[7] = 0f
            values[8] = 1f
            this.matrix.setValues(values)
        }
        this.clipPath = obj.clipPath?.takeIf { it.isNotEmpty() }?.let { ClipPath(it) }
        // Each shape is converted in the order the source lists it.
        this.shapes = obj.shapes.map { ShapeItem(it) }
    }

    @Throws(JSONException::class)
    constructor(obj: JSONObject) {
        this.alpha = obj.optDouble("alpha", 0.0)
        val layoutJson = obj.optJSONObject("layout")
        this.layout = layoutJson?.let {
            LayoutRect(
                x = it.optDouble("x", 0.0),
                y = it.optDouble("y", 0.0),
                width = it.optDouble("width", 0.0),
                height = it.optDouble("height", 0.0)
            )
        } ?: LayoutRect(x = 0.0, y = 0.0, width = 0.0, height = 0.0)
        this.matrix = Matrix()
        obj.optJSONObject("transform")?.let {
            val a = it.optDouble("a", 1.0)
            val b = it.optDouble("b", 0.0)
            val c = it.optDouble("c", 0.0)
            val d = it.optDouble("d", 1.0)
            val tx = it.optDouble("tx", 0.0)
            val ty = it.optDouble("ty", 0.0)
            val values = FloatArray(9)
            values[0] = a.toFloat()
            values[1] = c.toFloat()
            values[2] = tx.toFloat()
            values[3] = b.toFloat()
            values[4] = d.toFloat()
            values[5] = ty.toFloat()
            values[6] = 0f
            values[7] = 0f
            values[8] = 1f
            this.matrix.setValues(values)
        }
        // optString gives an empty string for a missing key, and takeIf turns that into a null
        // clipPath.
        this.clipPath = obj.optString("clipPath").takeIf { it.isNotEmpty() }?.let { ClipPath(it) }
        val shapesArray = obj.optJSONArray("shapes")
        // A missing shapes array gives an empty list.
        this.shapes = shapesArray?.let { arr ->
            val list = ArrayList<ShapeItem>()
            for (i in 0 until arr.length()) {
                val item = arr.optJSONObject(i)
                // Entries that are not JSON objects are skipped.
                if (item != null) {
                    list.add(ShapeItem(item))
                }
            }
            list.toList()
        } ?: emptyList()
    }
}
