/*
 * Page for adding a withdrawal account of one of three kinds, numbered 1, 2 and 3, each mapped to
 * a label string. A tap on the type button opens a popup that offers the two kinds not currently
 * chosen. A tap on confirm checks the inputs of the current kind, clears them, hides the page and
 * sends them to Cash.SetUserAccount. The shared addAccountCallback, built in initViews, appends
 * the returned account to the hosting CashActivity's list. A tap on the root view hides the page.
 * initViews must run before any click, because onClick reads the fields it fills.
 */
package app.main;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galnovo.common.http.HttpCallback;
import com.galnovo.common.http.HttpClient;
import com.galnovo.main.activity.CashActivity;
import com.galnovo.main.bean.CashAccountBean;

import app.DensityUtil;
import app.ToastUtil;
import app.config.CommonAppConfig;
import app.res2.DrawableIds;
import app.res2.IdRes;
import app.res2.LayoutRes;
import app.res2.StringRes;
import app.ui.list.CashAccountAdapter;
import wb.BannerActivityHolder;

@Deprecated
public class AddCashAccountPage extends BannerActivityHolder implements View.OnClickListener {
    /**
     * Maps each account kind (1, 2, 3) to its label string resource. SparseIntArray keeps its keys
     * sorted, so keyAt(0), keyAt(1) and keyAt(2) are 1, 2 and 3, and the popup code depends on
     * that index order.
     */
    public SparseIntArray cashTypes;
    /**
     * Currently selected kind, 1 at start. It decides which input group is checked on confirm and
     * is sent as the type parameter.
     */
    public int cashType;
    public LayoutInflater inflater;
    public TextView chooseTypeButton;
    public View inputGroup1;
    public View inputGroup2;
    public View inputGroup3;
    public EditText aliAccountInput;
    public EditText aliNameInput;
    public EditText wxAccountInput;
    public EditText bankNameInput;
    public EditText bankAccountInput;
    public EditText bankUserNameInput;
    public HttpCallback addAccountCallback;
    /**
     * Set true by onShow and false by onHide.
     */
    public boolean submitted;

    public AddCashAccountPage(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    public void onShow() {
        super.onShow();
        submitted = true;
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.view_add_cash_account;
    }

    @Override
    public void initViews() {
        cashTypes = new SparseIntArray();
        cashTypes.put(1, StringRes.cash_type_ali);
        cashTypes.put(2, StringRes.cash_type_wx);
        cashTypes.put(3, StringRes.cash_type_bank);
        cashType = 1;
        inflater = LayoutInflater.from(mContext);
        // A tap on the root view reaches onClick, which hides the page.
        findViewById(IdRes.root).setOnClickListener(this);
        findViewById(IdRes.btn_confirm).setOnClickListener(this);
        chooseTypeButton = (TextView) findViewById(IdRes.btn_choose_type);
        chooseTypeButton.setOnClickListener(this);
        inputGroup1 = findViewById(IdRes.input_group_1);
        inputGroup2 = findViewById(IdRes.input_group_2);
        inputGroup3 = findViewById(IdRes.input_group_3);
        aliAccountInput = (EditText) findViewById(IdRes.input_ali_account);
        aliNameInput = (EditText) findViewById(IdRes.input_ali_name);
        wxAccountInput = (EditText) findViewById(IdRes.input_wx_account);
        bankNameInput = (EditText) findViewById(IdRes.input_bank_name);
        bankAccountInput = (EditText) findViewById(IdRes.input_bank_account);
        bankUserNameInput = (EditText) findViewById(IdRes.input_bank_user_name);
        // Built once and reused for every submission. On code 0 with data, info[0] is parsed as
        // the new account. mContext must be a CashActivity or the cast throws. The server message
        // is shown as a toast whatever the outcome.
        addAccountCallback = new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info != null && info.length > 0) {
                    CashAccountBean bean = JSON.parseObject(info[0], CashAccountBean.class);
                    CashActivity activity = (CashActivity) mContext;
                    // With no adapter the list is left as it is. Otherwise the empty placeholder
                    // is hidden if it is visible (0 is View.VISIBLE) and the new bean is appended.
                    if (activity.adapter != null) {
                        if (activity.emptyView.getVisibility() == 0) {
                            activity.emptyView.setVisibility(View.INVISIBLE);
                        }

                        CashAccountAdapter adapter = activity.adapter;
                        // The insert position is the old size, so only the new row is bound. For
                        // example, 4 existing accounts give an insertion at index 4.
                        int position = adapter.accounts.size();
                        adapter.accounts.add(bean);
                        adapter.notifyItemInserted(position);
                    }
                }

                ToastUtil.show(msg);
            }
        };
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        String account, name;
        String account_bank = null;
        if (vid == IdRes.root) {
            this.onHide();
        } else {
            int messageRes;
            if (vid == IdRes.btn_choose_type) {
                // The popup is 60dp wide and wraps its height (-2). It is focusable and touchable
                // outside, so an outside tap dismisses it.
                View popView = this.inflater.inflate(LayoutRes.view_cash_type_pop, null);
                PopupWindow pop = new PopupWindow(popView, DensityUtil.dp2px(60), -2, true);
                pop.setOutsideTouchable(true);
                pop.setBackgroundDrawable(mContext.getDrawable(DrawableIds.bg_pop_cash));
                TextView btn1 = popView.findViewById(IdRes.btn_1);
                TextView btn2 = popView.findViewById(IdRes.btn_2);
                // Offers the two kinds other than the current one; each button's tag carries the
                // kind id and its text the label. For example, cashType 2 shows keyAt(0)=1 and
                // keyAt(2)=3.
                if (this.cashType == 1) {
                    btn1.setTag(this.cashTypes.keyAt(1));
                    btn1.setText(this.cashTypes.valueAt(1));
                    btn2.setTag(this.cashTypes.keyAt(2));
                    btn2.setText(this.cashTypes.valueAt(2));
                } else if (this.cashType == 2) {
                    btn1.setTag(this.cashTypes.keyAt(0));
                    btn1.setText(this.cashTypes.valueAt(0));
                    btn2.setTag(this.cashTypes.keyAt(2));
                    btn2.setText(this.cashTypes.valueAt(2));
                } else {
                    btn1.setTag(this.cashTypes.keyAt(0));
                    btn1.setText(this.cashTypes.valueAt(0));
                    btn2.setTag(this.cashTypes.keyAt(1));
                    btn2.setText(this.cashTypes.valueAt(1));
                }

                // Both popup buttons share one listener, which holds this page and the popup.
                FilterItemClickListener listener = new FilterItemClickListener(this, pop);
                btn1.setOnClickListener(listener);
                btn2.setOnClickListener(listener);
                pop.showAsDropDown(this.chooseTypeButton);
            } else if (vid == IdRes.btn_confirm) {
                // Each kind checks its fields in a fixed order. At the first empty field it shows
                // the matching prompt and returns; a field is emptied as soon as it passes.
                if (this.cashType == 1) {
                    account = player.TextUtil.getText(this.aliAccountInput);
                    if (TextUtils.isEmpty(account)) {
                        messageRes = StringRes.cash_input_ali_account;
                        ToastUtil.show(messageRes);
                        return;
                    }

                    this.aliAccountInput.setText("");
                    name = player.TextUtil.getText(this.aliNameInput);
                    if (TextUtils.isEmpty(name)) {
                        messageRes = StringRes.cash_input_ali_name;
                        ToastUtil.show(messageRes);
                        return;
                    }

                    this.aliNameInput.setText("");
                } else if (this.cashType == 2) {
                    account = player.TextUtil.getText(this.wxAccountInput);
                    if (TextUtils.isEmpty(account)) {
                        messageRes = StringRes.cash_input_wx_account;
                        ToastUtil.show(messageRes);
                        return;
                    }

                    this.wxAccountInput.setText("");
                    name = null;
                } else {
                    account = player.TextUtil.getText(this.bankAccountInput);
                    if (TextUtils.isEmpty(account)) {
                        messageRes = StringRes.cash_input_bank_account;
                        ToastUtil.show(messageRes);
                        return;
                    }

                    this.bankAccountInput.setText("");
                    name = player.TextUtil.getText(this.bankUserNameInput);
                    if (TextUtils.isEmpty(name)) {
                        messageRes = StringRes.cash_input_bank_user_name;
                        ToastUtil.show(messageRes);
                        return;
                    }

                    this.bankUserNameInput.setText("");
                    account_bank = player.TextUtil.getText(this.bankNameInput);
                    if (TextUtils.isEmpty(account_bank)) {
                        messageRes = StringRes.cash_input_bank_name;
                        ToastUtil.show(messageRes);
                        return;
                    }

                    this.bankNameInput.setText("");
                }

                // Reached only when every required field of the kind is filled. The page hides
                // before the request is sent, and the result comes back through
                // addAccountCallback.
                this.onHide();
                int typeValue = cashType;
                HttpCallback callback = addAccountCallback;
                HttpClient.getInstance()
                    .get("Cash.SetUserAccount", "addCashAccount")
                    .params("uid", CommonAppConfig.getInstance().getUid())
                    .params("token", CommonAppConfig.getInstance().getToken())
                    .params("account", account)
                    .params("name", name)
                    .params("account_bank", account_bank)
                    .params("type", typeValue).execute(callback);
            }
        }

    }

    @Override
    public void onHide() {
        super.onHide();
        submitted = false;
    }
}
