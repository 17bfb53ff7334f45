/*
 * Shows the current user's own feed through a LiveRoomFragment helper attached to the container
 * view, with a button that opens FeedPublishActivity. main builds the helper, attaches and
 * initialises it, then starts its first data load exactly once by clearing firstLoad. Back presses
 * close an overlay first, before leaving the screen.
 */
package com.galnovo.main.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import app.DensityUtil;
import app.config.CommonAppConfig;
import app.main.LiveRoomFragment;
import app.res2.IdRes;
import app.res2.LayoutRes;

import com.galnovo.common.custom.CommonRefreshView;
import com.galnovo.dynamic.activity.AbsDynamicActivity;
import com.galnovo.main.activity.FeedPublishActivity;

@Deprecated
public class MyDynamicActivity extends AbsDynamicActivity implements View.OnClickListener {

    public LiveRoomFragment dynamicHelper;

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_my_dynamic;
    }


    @Override
    public void main() {
        super.main();
        findViewById(IdRes.btn_to_publish).setOnClickListener(this);
        // Built with the current user's uid and the container view, then attached and initialised
        // before its refresh view is read below.
        dynamicHelper = new LiveRoomFragment(mContext, (ViewGroup) findViewById(IdRes.container), CommonAppConfig.getInstance().getUid(), DensityUtil.dp2px(65), 0);
        dynamicHelper.addToParent();
        dynamicHelper.init();
        // 首次加载时刷新列表
        if (dynamicHelper.firstLoad) {
            dynamicHelper.firstLoad = false;
            CommonRefreshView refreshView = dynamicHelper.refreshView;
            if (refreshView != null) {
                refreshView.initData();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A back press while an overlay is shown only hides it. The next back press leaves the
        // screen.
        if (isOverlayShowing()) {
            hideOverlay();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Any click opens the publish screen. Only the publish button is given this listener.
        startActivity(new Intent(mContext, FeedPublishActivity.class));
    }
}
