/*
 * Shows the common phrases panel if it is not already shown, and stops the audio animation as it
 * opens.
 */
package chatroom;

import android.view.View;

public class ShowWordsTask implements Runnable {
    public final ChatRoomPanel panel;

    public ShowWordsTask(ChatRoomPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        if (!panel.isWordsPanelShown()) {
            panel.wordsPanelContainer.setVisibility(View.VISIBLE);
            panel.stopAudioAnimation();
        }
    }
}
