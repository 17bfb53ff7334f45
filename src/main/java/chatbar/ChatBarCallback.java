package chatbar;

/**
 * A chat bar's emoji panel talks to its screen through this: a face picked, or the delete key.
 * Screens name the pair either insertFace/deleteFace or insertEmoji/onDeleteClick; each
 * implements one pair and the other pair leads to it.
 */
public interface ChatBarCallback {
    /** Inserts the emoji name whose drawable is code (0: the name is the emoji itself) at the cursor. */
    default void insertFace(String name, int code) {
        insertEmoji(name, code);
    }

    /** Deletes one character, or the whole "[name]" token before the cursor. */
    default void deleteFace() {
        onDeleteClick();
    }

    default void insertEmoji(String name, int code) {
        insertFace(name, code);
    }

    default void onDeleteClick() {
        deleteFace();
    }
}
