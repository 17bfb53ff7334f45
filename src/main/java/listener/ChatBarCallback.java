package listener;

/**
 * The emoji panel's callback under a third pair of names, onFaceSelected / onFaceDelete, for the
 * screens that implement those; the panel itself calls chatbar.ChatBarCallback's pair, which leads
 * here.
 */
public interface ChatBarCallback extends chatbar.ChatBarCallback {
    /** The emoji faceName (drawable faceId, 0 when the name is the emoji itself) was picked. */
    void onFaceSelected(String faceName, int faceId);

    /** The panel's delete key was pressed. */
    void onFaceDelete();

    @Override
    default void insertFace(String name, int code) {
        onFaceSelected(name, code);
    }

    @Override
    default void deleteFace() {
        onFaceDelete();
    }
}
