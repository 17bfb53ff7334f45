// Stand-in for the image view's gesture transformer of the image-zoom library copied into
// imagetransform/ (its own class is missing): the owner that imagetransform/PointerSlopeTracker
// measures two-finger slopes for; the tracker uses nothing of it.
package imagetransform;

public class ImageTransformer {
}
