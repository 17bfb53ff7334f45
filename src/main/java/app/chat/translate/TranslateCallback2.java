package app.chat.translate;

import com.galnovo.im.bean.ImMessageBean;

/**
 * The end of a sent text's translation: translated or not, the message (at position in the list)
 * goes out now; a translation, if any, is already on the bean and shows with it.
 */
public class TranslateCallback2 {
    public final MessageAdapter adapter;
    public final ImMessageBean bean;
    public final int position;

    public TranslateCallback2(MessageAdapter adapter, ImMessageBean bean, int position) {
        this.adapter = adapter;
        this.bean = bean;
        this.position = position;
    }

    public void onTranslated(boolean translated) {
        if (!translated) {
            bean.setTranslateContent(null);
        }
        if (adapter != null) {
            adapter.onMessageSent(bean, position);
        }
    }
}
