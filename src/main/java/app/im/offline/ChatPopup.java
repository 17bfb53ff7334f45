package app.im.offline;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

/** A small popup shown over a chat view (e.g. an options bubble). */
public class ChatPopup extends PopupWindow {
    public ChatPopup(Context context, View content) {
        super(content, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }
}
