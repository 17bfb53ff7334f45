// Stand-in for SVGAPlayer's layout rectangle (com.github.yyued:SVGAPlayer-Android, not served; the
// app's copy in svga/ lacks it): a frame's box in the movie's coordinates.
package svgautil

data class LayoutRect(val x: Double, val y: Double, val width: Double, val height: Double)
