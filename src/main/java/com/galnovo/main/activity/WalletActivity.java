package com.galnovo.main.activity;

import android.view.View;
import android.widget.TextView;

import api.FeedApi;
import app.callback.WalletBalanceCallback;
import app.res2.IdRes;
import app.res2.LayoutRes;
import com.galnovo.common.arch.AbsActivity;

/**
 * The user's wallet: shows the coin balance from the signed-in user's profile (refreshed each
 * time the screen is shown) and opens the coin store.
 */
public class WalletActivity extends AbsActivity {
    public TextView coinText;

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_wallet;
    }

    @Override
    public boolean isStatusBarWhite() {
        return true;
    }

    @Override
    public void main() {
        coinText = findViewById(IdRes.coin);
        findViewById(IdRes.btn_back).setOnClickListener(v -> finish());
        findViewById(IdRes.btn_charge).setOnClickListener(v -> app.AppRouter.INSTANCE.openCoinCharge("wallet"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        FeedApi.getBaseInfo(new WalletBalanceCallback(this), "WalletActivity");
    }
}
