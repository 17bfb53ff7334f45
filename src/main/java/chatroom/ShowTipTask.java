/*
 * Shows the face panel container if it is not already shown, and stops the audio animation as it
 * opens.
 */
package chatroom;

import android.view.View;

public class ShowTipTask implements Runnable {
    public final ChatRoomPanel panel;

    public ShowTipTask(ChatRoomPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        if (!panel.isFacePanelShown()) {
            panel.facePanelContainer.setVisibility(View.VISIBLE);
            panel.stopAudioAnimation();
        }
    }
}
