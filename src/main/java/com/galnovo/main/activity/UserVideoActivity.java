package com.galnovo.main.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.galnovo.common.arch.AbsActivity;
import com.galnovo.main.bean.MainPageBean;

import app.res2.IdRes;
import app.res2.LayoutRes;
import image.ImageLoader;

/**
 * A user's video page, opened from the home lists with the whole card bean as the
 * "UserVideoActivity_key" extra. For now it shows the user's cover and name.
 */
public class UserVideoActivity extends AbsActivity {

    public MainPageBean userBean;
    public ImageView coverView;

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_user_video;
    }

    @Override
    public void main() {
        userBean = (MainPageBean) getIntent().getSerializableExtra("UserVideoActivity_key");
        coverView = findViewById(IdRes.user_video_cover);
        TextView nameView = findViewById(IdRes.user_video_name);
        if (userBean == null) {
            finish();
            return;
        }
        nameView.setText(userBean.getUserNickname());
        ImageLoader.display(mContext, userBean.getAvatar(), coverView);
    }
}
