/*
 * Receives a user object and writes its coin value into the wallet screen's balance text, skipping
 * when either the user or the text view is null.
 */
package app.callback;

import com.galnovo.common.bean.UserBean;
import com.galnovo.main.activity.WalletActivity;
import listener.PermissionCallback;

public class WalletBalanceCallback extends PermissionCallback {
    public final WalletActivity activity;

    public WalletBalanceCallback(WalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object userBean) {
        if (userBean != null && activity.coinText != null) {
            // The cast assumes a UserBean; any other type throws ClassCastException.
            activity.coinText.setText(((UserBean) userBean).getCoin());
        }
    }
}
