/*
 * Shows the user's album through an AlbumHelper attached to the container view, with an add button
 * that opens MyPhotoPubActivity. The album data is reloaded on every resume, including after
 * returning from that screen.
 */
package com.galnovo.main.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import app.WordUtil;
import app.main.AlbumHelper;
import app.res2.IdRes;
import app.res2.LayoutRes;
import app.res2.StringRes;

import com.galnovo.common.arch.AbsActivity;
import com.galnovo.common.custom.CommonRefreshView;

@Deprecated
public class MyPhotoActivity extends AbsActivity implements View.OnClickListener {

    public AlbumHelper albumHelper;

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_my_album;
    }

    @Override
    public void main() {
        setTitle(WordUtil.getString(StringRes.video_my_album));
        findViewById(IdRes.btn_add).setOnClickListener(this);
        // The helper is attached to the container and initialised in main, before onResume reads
        // its refresh view.
        albumHelper = new AlbumHelper(mContext, (ViewGroup) findViewById(IdRes.container));
        albumHelper.addToParent();
        albumHelper.init();
    }

    @Override
    public void onClick(View v) {
        // Only the add button uses this listener, so every click opens the publish screen.
        mContext.startActivity(new Intent(mContext, MyPhotoPubActivity.class));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both null checks make resume a no-op when the helper or its refresh view is absent.
        if (albumHelper != null) {
            CommonRefreshView refreshView = albumHelper.refreshView;
            if (refreshView != null) {
                refreshView.initData();
            }
        }
    }
}
