/*
 * Runs when the first frame renders: it hides the owner's cover image if it is showing, then
 * reports a video state event with the milliseconds elapsed since the owner's loadStartTime.
 */
package app.main;

import android.view.View;
import android.widget.ImageView;

import com.aliyun.player.IPlayer;

import report.EventReporter;
import stats.VideoStateEvent;

public class RenderingStartListener2 implements IPlayer.OnRenderingStartListener {

    public final WallDetailVideoView owner;

    public RenderingStartListener2(WallDetailVideoView owner) {
        this.owner = owner;
    }

    @Override
    public void onRenderingStart() {
        ImageView imageView = owner.coverImage;
        if (imageView != null && imageView.getVisibility() == View.VISIBLE) {
            // INVISIBLE rather than GONE keeps the cover's layout space, so the surrounding layout
            // does not shift.
            owner.coverImage.setVisibility(View.INVISIBLE);
        }
        EventReporter.report(new VideoStateEvent("01010000000", String.valueOf(System.currentTimeMillis() - owner.loadStartTime), "", ""));
    }
}
