// Stand-in for SVGAPlayer's clip path (com.github.yyued:SVGAPlayer-Android, not served; the app's
// copy in svga/ lacks it): a frame's clip, kept as its SVG path data.
package svga;

public class ClipPath {
    public final String pathData;

    public ClipPath(String pathData) {
        this.pathData = pathData;
    }
}
