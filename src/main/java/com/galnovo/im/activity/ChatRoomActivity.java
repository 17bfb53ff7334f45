package com.galnovo.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galnovo.common.arch.AbsActivity;
import com.galnovo.common.bean.ChatGiftBean;
import com.galnovo.common.bean.UserBean;
import com.galnovo.common.http.HttpCallback;

import api.FeedApi;

import app.AppRouter;
import app.im.offline.ChatGiftDialog;

import app.res2.IdRes;
import app.res2.LayoutRes;

/**
 * The one-to-one chat with another user, opened with that user's id (extra "toUid"). For now it
 * shows whom the chat is with (the user's name, once loaded); the conversation itself comes with the chat screen's own job.
 */
public class ChatRoomActivity extends AbsActivity implements ChatGiftDialog.GiftPanelListener {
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

    /** Same as forward: opens the chat with the user toUid. */
    public static void start(Context context, String toUid) {
        forward(context, toUid);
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
        findViewById(IdRes.chat_room_gift).setOnClickListener(v -> openGiftPanel());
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

    /** The gift panel for the user of this chat. */
    public void openGiftPanel() {
        ChatGiftDialog giftDialog = new ChatGiftDialog();
        Bundle bundle = new Bundle();
        bundle.putString("liveUid", toUid);
        bundle.putString("chatSessionId", "0");
        bundle.putString("chatParamType", "chat");
        bundle.putString("firebase_type", "screen_message_send_gift");
        giftDialog.setArguments(bundle);
        giftDialog.mGiftPanelListener = this;
        giftDialog.show(getSupportFragmentManager(), "ChatGiftDialogFragment");
    }

    @Override
    public void onGiftSent(ChatGiftBean gift, int count) {
    }

    @Override
    public void onRecharge() {
        AppRouter.openRechargeDialog("screen_message_send_gift", "chat", "chat", true);
    }
}
