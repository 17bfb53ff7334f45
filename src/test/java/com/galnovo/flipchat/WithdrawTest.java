package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.galnovo.main.activity.CashActivity;
import com.galnovo.main.activity.MyProfitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.config.CommonAppConfig;
import app.res2.IdRes;

/** A host adds a withdrawal account, picks it and withdraws part of the balance. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {
    @Test
    public void addedAccountTakesAWithdrawalOffTheBalance() {
        Backend.freshApp();
        JSONObject host = (JSONObject) (Object) Backend.start().addUser("15550911", 2, "Ivy");
        host.put("coin", "500");
        CommonAppConfig.getInstance().setLoginInfo(host.getString("id"), host.getString("token"), false);

        // Built by hand: nothing in the first commit starts MyProfitActivity.
        ActivityController<MyProfitActivity> profitScreen = Robolectric.buildActivity(MyProfitActivity.class).setup();
        MyProfitActivity profit = profitScreen.get();
        Backend.await(() -> "500".equals(profit.canText.getText().toString()));
        profit.findViewById(IdRes.btn_choose_account).performClick();
        Intent next = shadowOf(profit).getNextStartedActivity();
        assertEquals(CashActivity.class.getName(), next.getComponent().getClassName());

        CashActivity cash = Robolectric.buildActivity(CashActivity.class, next).setup().get();
        cash.findViewById(IdRes.btn_add_cash_account).performClick();
        ((EditText) cash.findViewById(IdRes.input_ali_account)).setText("ivy@pay.example");
        ((EditText) cash.findViewById(IdRes.input_ali_name)).setText("Ivy Lane");
        cash.findViewById(IdRes.btn_confirm).performClick();
        Backend.await(() -> cash.adapter.accounts.size() == 1);
        assertEquals("ivy@pay.example", cash.adapter.accounts.get(0).getAccount());

        RecyclerView list = cash.findViewById(IdRes.cash_recyclerView);
        Screens.rows(list);
        list.getChildAt(0).performClick();
        assertEquals(true, cash.isFinishing());

        profitScreen.pause().resume();
        assertEquals("ivy@pay.example", profit.accountText.getText().toString());
        profit.voteEdit.setText("200");
        profit.findViewById(IdRes.btn_cash).performClick();
        Backend.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Withdrawal submitted: 200"));
        assertEquals("300", host.getString("coin"));
    }
}
