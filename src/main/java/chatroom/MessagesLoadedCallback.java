/*
 * Replaces the chat's message list with a freshly loaded batch, reports one analytics event per
 * message and refreshes the message adapter.
 */
package chatroom;

import com.galnovo.im.bean.ImMessageBean;

import app.chat.translate.MessageAdapter;
import result.ResultCallback;
import stats.AnalyticsEvent;
import report.EventReporter;

import java.util.List;

public class MessagesLoadedCallback extends ResultCallback {
    public final ChatRoomPanel panel;

    public MessagesLoadedCallback(ChatRoomPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onResult(Object obj) {
        List<ImMessageBean> messages = (List<ImMessageBean>) obj;

        if (panel.messageAdapter != null) {
            MessageAdapter adapter = panel.messageAdapter;
            // A null or empty batch keeps the current list instead of clearing it.
            if (adapter.list != null && messages != null && messages.size() > 0) {
                adapter.list.clear();
                adapter.list.addAll(messages);
                adapter.notifyDataSetChanged();
            }

            if (messages != null && messages.size() > 0) {
                // Walks from the last message to the first; with 3 messages idx takes 2, 1, 0.
                int idx = messages.size();
                while (--idx >= 0) {
                    // Each event carries the message's rand value as a string.
                    EventReporter.report(new AnalyticsEvent("01010000000", String.valueOf(messages.get(idx).getTimRawMessage().getRand()), 12));
                }
            }
            // Called even when the batch was empty and the list was left unchanged.
            panel.messageAdapter.refresh();
        }
    }
}
