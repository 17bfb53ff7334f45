/*
 * A Runnable that ends the panel's voice recording through ChatRoomPanel.finishVoiceRecord.
 */
package chatroom;

public class RefreshRunnable implements Runnable {

    public final ChatRoomPanel panel;

    public RefreshRunnable(ChatRoomPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        ChatRoomPanel.finishVoiceRecord(panel);
    }
}
