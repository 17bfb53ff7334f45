/*
 * Dialog item listener that runs the stored callback only for the item whose tag equals the
 * confirm string resource.
 */
package app.callback;

import com.galnovo.common.utils.DialogUitl;

import kotlin.jvm.functions.Function0;

import res.StringRes;

public final class DialogItemClickListener implements DialogUitl.ItemClickListener {
    public final Function0 callback;

    public DialogItemClickListener(Function0 callback) {
        this.callback = callback;
    }

    @Override
    public final void onItemClick(String text, int tag) {
        // Every other tag is ignored, and the callback is not run.
        if (tag == StringRes.confirm){
            callback.invoke();
        }
    }
}
