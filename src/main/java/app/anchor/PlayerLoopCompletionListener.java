/*
 * Makes the incoming-call player loop: when playback completes, it seeks back to position 0 and
 * starts again. The player field is read separately for each step, so each call is skipped on its
 * own when the field is null.
 */
package app.anchor;

import com.aliyun.player.IPlayer;

public final class PlayerLoopCompletionListener implements IPlayer.OnCompletionListener {

    public final AudienceIncomingCallFragment playerFragment;

    public PlayerLoopCompletionListener(AudienceIncomingCallFragment fragment) {
        playerFragment = fragment;
    }

    @Override
    public final void onCompletion() {
        IPlayer player = playerFragment.player;
        if (player != null) {
            player.seekTo(0L);
        }
        IPlayer player1 = playerFragment.player;
        if (player1 != null) {
            player1.start();
        }
    }
}
