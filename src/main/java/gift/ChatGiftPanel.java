package gift;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galnovo.common.bean.ChatReceiveGiftBean;

/**
 * Shows received gifts over a chat: a banner "name ×count" in the gift container, for three
 * seconds each.
 */
public class ChatGiftPanel {
    public static final long SHOW_MS = 3000;
    public final Context activity;
    public final ViewGroup container;
    public TextView banner;

    public ChatGiftPanel(Context activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    /** Prepares the panel: adds its (hidden) banner to the container. */
    public void initView() {
        addToParent();
    }

    /** Adds the (hidden) banner to the container. */
    public void addToParent() {
        if (banner != null || container == null) {
            return;
        }
        banner = new TextView(activity);
        banner.setTextSize(18);
        banner.setTextColor(0xFFFFFFFF);
        banner.setBackgroundColor(0x99000000);
        int pad = (int) (activity.getResources().getDisplayMetrics().density * 10);
        banner.setPadding(pad, pad / 2, pad, pad / 2);
        banner.setVisibility(android.view.View.GONE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        container.addView(banner, params);
    }

    /** The same as initView. */
    public void attach() {
        initView();
    }

    /** The same as showGift. */
    public void playGift(ChatReceiveGiftBean gift) {
        showGift(gift);
    }

    public void showGift(ChatReceiveGiftBean gift) {
        if (gift == null) {
            return;
        }
        addToParent();
        if (banner == null) {
            return;
        }
        banner.setText(gift.getGiftName() + " \u00D7" + Math.max(1, gift.getGiftCount()));
        banner.setVisibility(android.view.View.VISIBLE);
        banner.removeCallbacks(hide);
        banner.postDelayed(hide, SHOW_MS);
    }

    private final Runnable hide = () -> {
        if (banner != null) {
            banner.setVisibility(android.view.View.GONE);
        }
    };
}
