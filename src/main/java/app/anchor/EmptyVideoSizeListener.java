/*
 * Video size listener that ignores every change. The single shared instance serves wherever a
 * listener must be set but no reaction is wanted.
 */
package app.anchor;

import com.aliyun.player.IPlayer;

public final class EmptyVideoSizeListener implements IPlayer.OnVideoSizeChangedListener {

    public static final EmptyVideoSizeListener instance = new EmptyVideoSizeListener();

    @Override
    public final void onVideoSizeChanged(int width, int height) {
        // do nothing
    }
}
