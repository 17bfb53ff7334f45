package listener;

import android.content.DialogInterface;

/** A text editor dialog's result: the text submitted, and its closing. */
public interface ContentInputListener {
    void onContentInput(String content);

    void onDismiss(DialogInterface dialog);
}
