package com.galnovo.im.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galnovo.common.arch.AbsActivity;
import com.galnovo.common.bean.UserBean;
import com.galnovo.common.http.HttpCallback;

import api.FeedApi;

import app.res2.IdRes;
import app.res2.LayoutRes;

/**
 * The one-to-one chat with another user, opened with that user's id (extra "toUid"). For now it
 * shows whom the chat is with (the user's name, once loaded); the conversation itself comes with the chat screen's own job.
 */
public class ChatRoomActivity extends AbsActivity {
    public static final String EXTRA_TO_UID = "toUid";

    public String toUid;

    /** Opens the chat with the user toUid; nothing opens without a user. */
    public static void forward(Context context, String toUid) {
        if (context == null || TextUtils.isEmpty(toUid)) {
            return;
        }
        Intent intent = new Intent(context, ChatRoomActivity.class);
        intent.putExtra(EXTRA_TO_UID, toUid);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_chat_room;
    }

    @Override
    public boolean isStatusBarWhite() {
        return true;
    }

    @Override
    public void main() {
        toUid = getIntent().getStringExtra(EXTRA_TO_UID);
        if (TextUtils.isEmpty(toUid)) {
            finish();
            return;
        }
        findViewById(IdRes.chat_room_back).setOnClickListener(v -> finish());
        TextView title = findViewById(IdRes.chat_room_title);
        title.setText(toUid);
        FeedApi.getUserInfo(toUid, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (isFinishing() || code != 0 || info == null || info.length == 0) {
                    return;
                }
                UserBean user = JSON.parseObject(info[0], UserBean.class);
                if (user != null && !TextUtils.isEmpty(user.getUserNiceName())) {
                    title.setText(user.getUserNiceName());
                }
            }
        });
    }
}
