/*
 * Shows the user's earnings in the configured vote unit and lets them request a withdrawal. main
 * binds the views, labels them with the votes name from the app config, attaches a watcher to the
 * amount field, and requests Cash.getProfit with uid and token, handing the reply to a
 * MyProfitCallback built on this activity. onResume reloads the chosen cash account from user
 * preferences into accountId and the account row. cashVotes sends Cash.setCash with the typed
 * amount and that accountId. Both requests carry tags, getProfit and doCash, which onDestroy
 * cancels.
 */
package com.galnovo.main.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovo.common.arch.AbsActivity;
import com.galnovo.common.bean.ConfigBean;
import com.galnovo.common.http.HttpClient;
import com.galnovo.common.webview.WebViewActivity;

import api.FeedApi;
import app.callback.MyProfitCallback;
import app.callback.MyProfitToastCallback;
import app.config.CommonAppConfig;
import app.config.H5Urls;
import app.purchase.IconRes;
import app.res2.IdRes;
import app.res2.LayoutRes;
import app.res2.StringRes;
import strings.StringBuilders;
import player.TextUtil;
import app.AppPreferences;
import app.PriceFormatter;
import app.ToastUtil;
import app.WordUtil;

/**
 *    * remark:收益
 */

@Deprecated
public class MyProfitActivity extends AbsActivity implements View.OnClickListener {


    /**
     * Shows the converted amount for the typed votes and is cleared whenever the field becomes
     * empty.
     */
    public TextView moneyText;
    public TextView allNameText;
    public TextView allText;
    public TextView canNameText;
    public TextView canText;
    public TextView getNameText;
    public TextView tipText;
    public EditText voteEdit;
    public String votesName;
    public View cashButton;
    /**
     * Upper bound the watcher clamps typed input to.
     */
    public long maxVotes;
    /**
     * Votes per displayed currency unit, used as an integer divisor; while it is zero the money
     * text is not updated.
     */
    public int votePrice;
    public View chooseTipView;
    /**
     * Set by onResume only when a complete cached account exists, otherwise null. cashVotes
     * refuses to send without it, and the choose-account button passes it to CashActivity as
     * cashAccountID.
     */
    public String accountId;
    public View accountGroupView;
    public ImageView accountIconView;
    public TextView accountText;


    @Override
    public void main() {

        allNameText = (TextView) findViewById(IdRes.all_name);
        allText = (TextView) findViewById(IdRes.all);
        canNameText = (TextView) findViewById(IdRes.can_name);
        canText = (TextView) findViewById(IdRes.can);
        getNameText = (TextView) findViewById(IdRes.get_name);
        tipText = (TextView) findViewById(IdRes.tip);
        moneyText = (TextView) findViewById(IdRes.money);
        voteEdit = (EditText) findViewById(IdRes.edit);
        voteEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field clears the money text and disables the cash button; any other
                // text is parsed as a long.
                boolean isZero = s.length() == 0;
                if (!isZero) {
                    long votes = Long.parseLong(s.toString());
                    // never allow more than the withdrawable amount
                    if (votes > maxVotes) {
                        // Rewriting the text fires this watcher again with the clamped value, and
                        // the cursor is moved to the end so typing continues after it; with
                        // maxVotes 500, typing 5000 becomes 500.
                        String maxVotesString = String.valueOf(maxVotes);
                        voteEdit.setText(maxVotesString);
                        voteEdit.setSelection(maxVotesString.length());
                        votes = maxVotes;
                    }
                    // Integer division truncates: with votePrice 10, 25 votes show as the
                    // formatted value of 2. With a zero price the previous money text stays in
                    // place.
                    if (votePrice != 0) {
                        moneyText.setText(StringBuilders.create("").append(PriceFormatter.format(String.valueOf(votes / votePrice))).toString());
                    }
                } else {
                    moneyText.setText("");
                }
                cashButton.setEnabled(!isZero);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ConfigBean configBean = CommonAppConfig.getInstance().getConfig();
        // Falls back to an empty unit name when no config is loaded, so each label reads as the
        // bare string plus a trailing space.
        votesName = configBean != null ? configBean.getVotesName() : "";
        allNameText.setText(WordUtil.getString(StringRes.profit_total) + " " + votesName);
        canNameText.setText(WordUtil.getString(StringRes.profit_withdrawal) + " " + votesName);
        getNameText.setText(WordUtil.getString(StringRes.profit_withdrawal_num) + " " + votesName);
        cashButton = findViewById(IdRes.btn_cash);
        findViewById(IdRes.btn_choose_account).setOnClickListener(this);
        findViewById(IdRes.btn_cash_record).setOnClickListener(this);
        chooseTipView = findViewById(IdRes.choose_tip);
        accountGroupView = findViewById(IdRes.account_group);
        accountIconView = (ImageView) findViewById(IdRes.account_icon);
        accountText = (TextView) findViewById(IdRes.account);
        MyProfitCallback callback = new MyProfitCallback(this);
        HttpClient.getInstance().get("Cash.getProfit", "getProfit")
                .params("uid", CommonAppConfig.getInstance().getUid())
                .params("token", CommonAppConfig.getInstance().getToken())
                .execute(callback);
    }




    @Override
    public void onClick(View v) {
        // btn_cash goes to cashVotes. The account button opens CashActivity with the current
        // accountId, which may be null. The record button opens the cash record page in a web
        // view.
        int i = v.getId();
        if (i == IdRes.btn_cash) {
            cashVotes();

        } else if (i == IdRes.btn_choose_account) {
            Intent intent = new Intent(mContext, CashActivity.class);
            intent.putExtra("cashAccountID", accountId);
            startActivity(intent);

        } else if (i == IdRes.btn_cash_record) {
            WebViewActivity.forward(mContext, H5Urls.cashRecordUrl, true);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // All three cached values must be non-empty for the account row to show; any other result
        // shows the choose-account tip instead.
        String[] datas = AppPreferences.getInstance().getUserCache("cashAccountID", "cashAccount", "cashAccountType");
        if (datas != null && datas.length == 3) {
            String accountID = datas[0];
            String account = datas[1];
            String accountType = datas[2];
            if (!TextUtils.isEmpty(accountID) && !TextUtils.isEmpty(account) && !TextUtils.isEmpty(accountType)) {
                if (chooseTipView.getVisibility() == View.VISIBLE) {
                    chooseTipView.setVisibility(View.INVISIBLE);
                }
                if (accountGroupView.getVisibility() != View.VISIBLE) {
                    accountGroupView.setVisibility(View.VISIBLE);
                }
                accountId = accountID;
                // The stored type string is parsed as an int key into IconRes.icons to pick the
                // account icon.
                accountIconView.setImageResource(IconRes.icons.get(Integer.parseInt(accountType)));
                accountText.setText(account);
                // Returning here keeps the accountId just set; both other branches fall through to
                // the line that clears it.
                return;
            } else {
                if (accountGroupView.getVisibility() == View.VISIBLE) {
                    accountGroupView.setVisibility(View.INVISIBLE);
                }
                if (chooseTipView.getVisibility() != View.VISIBLE) {
                    chooseTipView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (accountGroupView.getVisibility() == View.VISIBLE) {
                accountGroupView.setVisibility(View.INVISIBLE);
            }
            if (chooseTipView.getVisibility() != View.VISIBLE) {
                chooseTipView.setVisibility(View.VISIBLE);
            }
        }
        accountId = null;
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_my_profit;
    }

    @Override
    public void onDestroy() {
        // Cancels the requests by the tags given in main and cashVotes before the activity is torn
        // down.
        FeedApi.cancel("doCash");
        FeedApi.cancel("getProfit");
        super.onDestroy();
    }


    private void cashVotes() {
        // Checks the amount first, then the account, showing a toast and returning on the first
        // one missing. The amount is sent as the typed text, which the watcher has already capped
        // at maxVotes.
        String votes = TextUtil.getInputText(voteEdit);
        if (TextUtils.isEmpty(votes)) {
            ToastUtil.show(String.format(WordUtil.getString(StringRes.profit_input_votes), votesName));
            return;
        }
        if (TextUtils.isEmpty(accountId)) {
            ToastUtil.show(StringRes.profit_choose_account);
            return;
        }
        MyProfitToastCallback callback = new MyProfitToastCallback(this);


        HttpClient.getInstance()
                .get("Cash.setCash", "doCash")
                .params("uid", CommonAppConfig.getInstance().getUid())
                .params("token", CommonAppConfig.getInstance().getToken())
                .params("cashvote", votes)
                .params("accountid", accountId)
                .execute(callback);
    }


}
