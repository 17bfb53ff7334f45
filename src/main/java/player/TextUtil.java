package player;

import android.widget.EditText;

/** Reads what the user typed into an input field. */
public class TextUtil {
    /** The field's text without surrounding blanks, "" when empty. */
    public static String getText(EditText editText) {
        if (editText == null || editText.getText() == null) {
            return "";
        }
        return editText.getText().toString().trim();
    }

    /** Same as getText: the typed input, trimmed. */
    public static String getInputText(EditText editText) {
        return getText(editText);
    }
}
