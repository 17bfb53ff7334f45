/*
 * Resets the message list when voice playback ends. It stops the animation on the playing voice
 * view and drops the adapter's reference to it. It then unfreezes the list layout.
 */
package chatroom;

import app.chat.translate.MessageAdapter;

import com.galnovo.im.utils.VoiceMediaPlayerUtil;

public class VoicePlayEndListener implements VoiceMediaPlayerUtil.PlayEndCallback {
    public final ChatRoomPanel panel;

    public VoicePlayEndListener(ChatRoomPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onPlayEnd() {
        if (panel.messageAdapter != null) {
            MessageAdapter adapter = panel.messageAdapter;
            if (adapter.voiceLayout != null) {
                adapter.voiceLayout.cancelAnim();
            }
            // Cleared even when it was already null, so that afterwards the adapter holds no
            // playing voice view.
            adapter.voiceLayout = null;
            if (adapter.recyclerView != null) {
                // setLayoutFrozen(false) lets the list lay out and scroll again.
                adapter.recyclerView.setLayoutFrozen(false);
            }
        }
    }
}
