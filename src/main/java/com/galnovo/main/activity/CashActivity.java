package com.galnovo.main.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnovo.common.arch.AbsActivity;
import com.galnovo.common.http.HttpClient;

import app.AppPreferences;
import app.main.AddCashAccountPage;
import app.callback.CashListCallback;
import app.res2.IdRes;
import app.res2.LayoutRes;
import app.ui.list.CashAccountAdapter;

/**
 * The user's withdrawal accounts: picking one makes it the account withdrawals go to (kept in
 * the preferences under cashAccountID / cashAccount / cashAccountType) and closes the page;
 * accounts can be deleted. An empty list shows the empty view.
 */
public class CashActivity extends AbsActivity implements CashAccountAdapter.CashHost {
    public View emptyView;
    public CashAccountAdapter adapter;
    /** The id of the account withdrawals go to now, "" when none is picked. */
    public String cashAccountId;
    public String selectedAccountId;
    /** The add-account form, shown over the list; made on the first tap of "Add". */
    public AddCashAccountPage addAccountPage;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, CashActivity.class));
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_cash;
    }

    @Override
    public boolean isStatusBarWhite() {
        return true;
    }

    @Override
    public void main() {
        cashAccountId = AppPreferences.getInstance().getString("cashAccountID");
        selectedAccountId = cashAccountId;
        findViewById(IdRes.btn_cash_back).setOnClickListener(v -> onBackPressed());
        emptyView = findViewById(IdRes.cash_empty);
        RecyclerView recyclerView = findViewById(IdRes.cash_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new CashAccountAdapter(mContext, cashAccountId);
        adapter.host = this;
        recyclerView.setAdapter(adapter);
        findViewById(IdRes.btn_add_cash_account).setOnClickListener(v -> showAddAccount());
        loadAccounts();
    }

    /** Opens the add-account form (AddCashAccountPage), which sends Cash.SetUserAccount and adds the new account to the list. */
    public void showAddAccount() {
        if (addAccountPage == null) {
            addAccountPage = new AddCashAccountPage(mContext, (android.view.ViewGroup) findViewById(android.R.id.content));
        }
        addAccountPage.show();
    }

    @Override
    public void onBackPressed() {
        if (addAccountPage != null && addAccountPage.isShown()) {
            addAccountPage.hide();
            return;
        }
        super.onBackPressed();
    }

    /** Asks the backend for the user's accounts; CashListCallback fills the list. */
    public void loadAccounts() {
        HttpClient.getInstance().signedGet("Cash.GetUserAccountList", "getCashAccountList")
                .execute(new CashListCallback(this));
    }
}
