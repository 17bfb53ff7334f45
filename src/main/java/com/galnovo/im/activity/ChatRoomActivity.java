package com.galnovo.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnovo.im.bean.ImMessageBean;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Collections;
import java.util.List;

import com.alibaba.fastjson.JSON;
import com.galnovo.common.arch.AbsActivity;
import com.galnovo.common.bean.ChatGiftBean;
import com.galnovo.common.bean.UserBean;
import com.galnovo.common.http.HttpCallback;

import api.FeedApi;

import app.AppRouter;
import app.ToastUtil;
import app.chat.translate.MessageAdapter;
import app.config.CommonAppConfig;
import app.res2.StringRes;
import imkit.ChatManager;
import imkit.ImMessageUtilImpl;
import app.im.offline.ChatGiftDialog;

import app.res2.IdRes;
import app.res2.LayoutRes;

/**
 * The one-to-one chat with another user, opened with that user's id (extra "toUid"). For now it
 * shows whom the chat is with (the user's name, once loaded), the text messages of the conversation
 * (kept by the IM), and sends what the user types to that user through the IM.
 */
public class ChatRoomActivity extends AbsActivity implements ChatGiftDialog.GiftPanelListener {
    public static final String EXTRA_TO_UID = "toUid";

    public String toUid;
    /** Whether the screen is in the background (gift animations are skipped then). */
    public boolean paused;
    /** Where gift animations are shown, over the message list. */
    public ViewGroup giftContainer;
    public RecyclerView messageList;
    public MessageAdapter messageAdapter;
    public EditText inputEdit;
    /** The user of this chat, once loaded. */
    public UserBean toUserBean;
    /** The photo/camera picker of the chat's bottom bar (set by the chat's init). */
    public app.AvatarPicker avatarPicker;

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
        giftContainer = findViewById(IdRes.chat_room_gift_container);
        messageList = findViewById(IdRes.chat_room_list);
        messageList.setLayoutManager(new LinearLayoutManager(this));
        messageAdapter = new MessageAdapter(this, toUid, null);
        messageList.setAdapter(messageAdapter);
        inputEdit = findViewById(IdRes.chat_room_input);
        findViewById(IdRes.chat_room_send).setOnClickListener(v -> sendText());
        inputEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                sendText();
                return true;
            }
            return false;
        });
        ChatManager chatManager = ChatManager.getInstance();
        chatManager.ensureLogin(CommonAppConfig.getInstance().getUid());
        ((ImMessageUtilImpl) chatManager.messageUtil).setCurrentChat(toUid);
        chatManager.setChatPageActive(true);
        EventBus.getDefault().register(this);
        loadHistory();
        TextView title = findViewById(IdRes.chat_room_title);
        title.setText(toUid);
        FeedApi.getUserInfo(toUid, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (isFinishing() || code != 0 || info == null || info.length == 0) {
                    return;
                }
                UserBean user = JSON.parseObject(info[0], UserBean.class);
                toUserBean = user;
                if (user != null && !TextUtils.isEmpty(user.getUserNiceName())) {
                    title.setText(user.getUserNiceName());
                }
            }
        });
    }

    /** The last 50 messages with toUid, oldest first; marks them read. */
    public void loadHistory() {
        ImMessageUtilImpl util = (ImMessageUtilImpl) ChatManager.getInstance().messageUtil;
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, util.getPeerId(toUid))
                .getMessage(50, null, new TIMValueCallBack<List<TIMMessage>>() {
                    @Override
                    public void onError(int code, String desc) {
                    }

                    @Override
                    public void onSuccess(List<TIMMessage> messages) {
                        if (isFinishing() || messageAdapter == null) {
                            return;
                        }
                        // The IM gives the newest first.
                        Collections.reverse(messages);
                        messageAdapter.setList(util.toBeans(messages));
                        ChatManager.getInstance().markAllMessagesAsRead(toUid, false);
                    }
                });
    }

    /** Sends the typed text to toUid: the text element first, then the sender's nickname and avatar. */
    public void sendText() {
        String content = inputEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(getString(StringRes.chat_room_empty_text));
            return;
        }
        UserBean me = CommonAppConfig.getInstance().getUserBean();
        TIMMessage message = new TIMMessage();
        TIMTextElem textElem = new TIMTextElem();
        textElem.setText(content);
        message.addElement(textElem);
        TIMTextElem nameElem = new TIMTextElem();
        nameElem.setText("nickName:" + (me == null ? "" : me.getUserNiceName()));
        message.addElement(nameElem);
        TIMTextElem avatarElem = new TIMTextElem();
        avatarElem.setText("avatar:" + (me == null ? "" : me.getAvatarThumb()));
        message.addElement(avatarElem);
        TIMTextElem senderElem = new TIMTextElem();
        senderElem.setText("sender:norobot");
        message.addElement(senderElem);
        ImMessageBean bean = new ImMessageBean(CommonAppConfig.getInstance().getUid(), message, ImMessageBean.TYPE_TEXT, true);
        inputEdit.setText("");
        int position = messageAdapter.addMessage(bean);
        messageAdapter.onMessageSent(bean, position);
    }

    /** A message from the peer of this chat joins the list. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImMessageBean(ImMessageBean bean) {
        if (messageAdapter != null && toUid != null && toUid.equals(bean.getUid())) {
            messageAdapter.addMessage(bean);
            ChatManager.getInstance().markAllMessagesAsRead(toUid, false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        ChatManager chatManager = ChatManager.getInstance();
        ((ImMessageUtilImpl) chatManager.messageUtil).clearCurrentChat();
        chatManager.setChatPageActive(false);
        super.onDestroy();
    }

    /** Leaves the chat (the panel's back button). */
    public void exitChat() {
        finish();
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
