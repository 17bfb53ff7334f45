/*
 * Player listener tied to one feed video item that acts when the first frame renders. It hides the
 * item's cover image. If the item is waiting for a render, it clears that flag and may schedule a
 * VIP tip on the item's handler.
 */
package app.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.aliyun.player.IPlayer;
import com.galnovo.dynamic.bean.DynamicBean;
import com.galnovo.main.bean.VipInfoBean;

public final class RenderingStartListener implements IPlayer.OnRenderingStartListener {
    public final FeedVideoItem player;

    public RenderingStartListener(FeedVideoItem player) {
        this.player = player;
    }

    @Override
    public final void onRenderingStart() {
        FeedVideoItem giftClickListener = this.player;
        ImageView coverImage = giftClickListener.coverView;
        if (coverImage != null) {
            // The cover is hidden on every render start, whether or not a tip is scheduled.
            coverImage.setVisibility(View.GONE);
        }
        if (giftClickListener.waitingForRender) {
            // Clearing the flag first means later render starts skip the tip logic until something
            // sets the flag again.
            giftClickListener.waitingForRender = false;
            // The tip is considered only for type 1 items whose vipStatus is not "1".
            if (giftClickListener.type == 1 && !"1".equals(giftClickListener.vipStatus)) {
                RelativeLayout vipTagLayout = giftClickListener.vipTagLayout;
                if (vipTagLayout != null) {
                    // The tag must be a DynamicBean, or the cast below throws.
                    Object object = vipTagLayout.getTag();
                    if (object != null) {
                        VipInfoBean vipInfoBean = ((DynamicBean) object).getVipinfo();
                        // A tip is shown only when the VIP info exists and its is_show value is 1.
                        if (vipInfoBean != null && 1 == vipInfoBean.getIs_show()) {
                            LinearLayout linearLayout = giftClickListener.vipTipLayout;
                            FeedVideoItem.VipTipRunnable vipTipRunnable = giftClickListener.pendingTip;
                            // Any tip already queued is cancelled and cleared, so at most one tip
                            // is pending.
                            if (vipTipRunnable != null) {
                                giftClickListener.handler.removeCallbacks(vipTipRunnable);
                                giftClickListener.pendingTip = null;
                            }
                            FeedVideoItem.VipTipRunnable vipTipRunnable1 = giftClickListener.pendingTip = giftClickListener.new VipTipRunnable(linearLayout);
                            // The tip runs 2000 ms after rendering starts.
                            giftClickListener.handler.postDelayed(vipTipRunnable1, 2000L);
                        }
                    }
                }
            }
        }
    }
}
