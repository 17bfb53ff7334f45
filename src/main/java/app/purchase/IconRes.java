package app.purchase;

import android.util.SparseIntArray;

/**
 * The app's drawables (as R.drawable) and the icon of each withdrawal account type:
 * 1 Alipay, 2 WeChat, 3 bank card.
 */
public class IconRes extends com.galnovo.flipchat.R.drawable {
    public static final SparseIntArray icons = new SparseIntArray();

    static {
        icons.put(1, icon_cash_ali);
        icons.put(2, icon_cash_wx);
        icons.put(3, icon_cash_bank);
    }

    /** The status dot of a user: 3 online, 2 in a call, anything else offline. */
    public static int getOnlineStatusIcon(int status) {
        switch (status) {
            case 3:
                return user_state_online_bg;
            case 2:
                return user_state_taliking_bg;
            default:
                return user_state_offline_bg;
        }
    }
}
