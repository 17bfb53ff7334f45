package app.callback;

import android.app.Dialog;
import android.view.View;

import com.galnovo.common.http.HttpCallback;
import com.galnovo.common.http.HttpClient;
import com.galnovo.common.utils.DialogUitl;
import com.galnovo.main.activity.CashActivity;
import com.galnovo.main.bean.CashAccountBean;

import app.AppPreferences;
import app.ToastUtil;
import app.config.CommonAppConfig;
import app.ui.list.CashAccountAdapter;

public class CashAccountDeleteDialogListener implements DialogUitl.SimpleCallback {
    public final CashActivity activity;
    public final CashAccountBean account;
    public final int position;
    /**
     * position must still index account in adapter.accounts when the delete response arrives.
     */
    public CashAccountDeleteDialogListener(CashActivity activity, CashAccountBean account, int position) {
        this.activity = activity;
        this.account = account;
        this.position = position;
    }

    @Override
    public void onConfirmClick(Dialog dialog, String tag) {
        String id = account.getId();
        HttpClient.getInstance().get("Cash.delUserAccount", "deleteCashAccount")
                .params("uid", CommonAppConfig.getInstance().getUid())
                .params("token", CommonAppConfig.getInstance().getToken())
                .params("id", id)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int i, String s, String[] strings) {
                        if (i == 0) {
                            //删除的账号与当前选中的账号一致时，需要删除sp缓存
                            if (account.getId().equals(activity.cashAccountId)) {
                                // These three keys are cleared together so no part of the selected
                                // account is left behind.
                                AppPreferences.getInstance().remove("cashAccountID", "cashAccount", "cashAccountType");
                            }

                            CashAccountAdapter adapter = activity.adapter;
                            if (adapter != null) {
                                int itemPosition = position;
                                // remove(int) removes by index, not by object, so position decides
                                // which item goes.
                                adapter.accounts.remove(itemPosition);
                                adapter.notifyItemRemoved(itemPosition);
                                // The rows from itemPosition on are rebound with the "payload"
                                // marker.
                                adapter.notifyItemRangeChanged(itemPosition, adapter.accounts.size(), "payload");
                                // emptyView appears once the last account is deleted.
                                if (activity.adapter.getItemCount() == 0 && activity.emptyView.getVisibility() != View.VISIBLE) {
                                    activity.emptyView.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        // The server message is shown on both success and failure.
                        ToastUtil.show(s);
                    }
                });
    }
}
