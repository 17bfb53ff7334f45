/*
 * Shown when the session is no longer valid. main posts AppSwitchToBackground and
 * LoginInvalidEvent, shows the "tip" extra centred, clears the stored login, cancels notifications
 * and logs out of chat. Back is ignored, so the confirm button is the only way out; it opens a
 * fresh login task and finishes.
 */
package com.galnovo.main.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galnovo.common.arch.AbsActivity;
import com.galnovo.common.event.AppSwitchToBackground;
import com.galnovo.common.event.LoginInvalidEvent;

import app.config.CommonAppConfig;
import app.res2.IdRes;
import app.res2.LayoutRes;
import imkit.ChatManager;
import notification.ForegroundNotifier;

/**
 * 登录失效 的弹窗
 */


@Route(path = "/main/LoginInvalidActivity")
public class LoginInvalidActivity extends AbsActivity implements View.OnClickListener {

    @Override
    public void main() {

        org.greenrobot.eventbus.EventBus.getDefault().post(new AppSwitchToBackground());

        TextView contentText = findViewById(IdRes.content);
        String contentMsg = this.getIntent().getStringExtra("tip");
        contentText.setGravity(Gravity.CENTER_HORIZONTAL);
        contentText.setText(contentMsg);
        findViewById(IdRes.btn_confirm).setOnClickListener(this);
        org.greenrobot.eventbus.EventBus.getDefault().post(new LoginInvalidEvent());
        CommonAppConfig.getInstance().clearLoginInfo();
        ForegroundNotifier.NotificationFactoryHolder.INSTANCE.cancelAll();
        ChatManager.getInstance().logout();
    }


    @Override
    public int getLayoutId() {
        return LayoutRes.activity_login_invalid;
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onClick(View v) {
        // launch() clears the task, so this screen and all others give way to the login screen.
        LoginActivityV2.launch();
        finish();
    }


}
