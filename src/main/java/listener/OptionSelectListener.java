package listener;

import android.content.DialogInterface;

/** An options dialog's result: the indices of the options chosen, in the order chosen, and its closing. */
public interface OptionSelectListener {
    void onOptionsSelected(Integer[] selectedIndices);

    void onDismiss(DialogInterface dialog);
}
