/*
 * Builds the chat room screen once the peer profile request succeeds. It parses the reply into
 * activity.userBean, which the call and permission callbacks read later, and reports a page event.
 * It then creates the ChatRoomPanel in the container with the follow, block and auth flags, and
 * fills the peer header. It attaches a message adapter, loads the recent C2C history from Tencent
 * IM and requests the report options once. Last, it installs the photo picker with
 * PhotoCaptureCallback and the keyboard listener with ChatRoomIndexCallback. All of this requires
 * activity.mContext to be non-null.
 */
package app.chat.commonwords;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.galnovo.common.http.CommonHttpUtil;
import com.galnovo.common.http.HttpCallback;
import com.galnovo.im.activity.ChatRoomActivity;
import com.galnovo.im.bean.ImUserBean;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;

import app.chat.translate.MessageAdapter;
import app.AppUtil;
import app.AvatarPicker;
import app.KeyboardHeightHelper;
import chatroom.ChatRoomPanel;
import chatroom.MessagesLoadedCallback;
import chatroom.ReportOptionsCallback;
import stats.PageStatEvent;
import imkit.ChatManager;
import imkit.HistoryMessageCallback;
import imkit.ImMessageUtilImpl;
import image.ImageTransform;
import imkit.ImMessageUtil;
import app.call.IdRes;
import report.EventReporter;

/**
 * 获取对方用户信息成功
 */
public class ChatRoomInitCallback extends HttpCallback {
    public final ChatRoomActivity activity;

    public ChatRoomInitCallback(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int code, String msg, String[] info) {
        // A failed reply leaves activity.userBean as it was.
        if (code != 0 || info == null || info.length <= 0) {
            return;
        }
        if (activity.isFinishing()) return;
        ImUserBean u = JSON.parseObject(info[0], ImUserBean.class);
        // The profile is stored before the null check, so a reply that parses to null also clears
        // it.
        activity.userBean = u;
        if (u == null) {
            return;
        }
        EventReporter.report(new PageStatEvent("01010060000",
                u.getId() != null ? u.getId() : "", 19));
        if (activity.isFinishing()) return;   // dont show

        // 填充内容
        boolean followed = u.isFollowing();
        boolean black = u.isBlacking();
        // Only an auth value of exactly 1 counts as authenticated.
        boolean auth = u.getAuth() == 1;
        Context mContext = activity.mContext;
        if (mContext != null) {
            activity.rootView = (ViewGroup) activity.findViewById(IdRes.root);
            // 初始化聊天的Panel
            ChatRoomPanel panel = new ChatRoomPanel(mContext,
                    (ViewGroup) activity.findViewById(IdRes.container), u, followed, black, auth);
            activity.panel = panel;
            panel.presenter = new chat.ChatPresenterImpl(activity);
            panel.setup();

            // Any break out of this labelled block skips straight to the picker and keyboard
            // setup, so those are installed even when the header and history loading stop early.
            ChatRoomPanel current = activity.panel;
            // Fills in the peer's profile and loads the history; skipped once the activity is gone
            loadPeer:
            {
                // Everything in the block depends on the panel holding a non-empty peerUid.
                if (!TextUtils.isEmpty(current.peerUid)) {
                    Context context = current.context;
                    // The panel's context is cast to Activity, so the panel must be built with an
                    // Activity context.
                    if (context != null && !((Activity) context).isFinishing()) {
                        current.showLoading(false);
                        current.userNameTv.setText(current.peerUser.getUserNiceName());
                        try {
                            // Glide refuses to load for a destroyed activity. Both this check and
                            // the catch below stop the rest of the block: online state, VIP badge,
                            // adapter, history and report options.
                            if (((Activity) current.context).isDestroyed()) {
                                break loadPeer;
                            }
                            com.bumptech.glide.Glide.with(current.context).load(current.peerUser.getAvatar())
                                    .transform(new ImageTransform(0.0F, 0)).into(current.userRoleImg);
                        } catch (IllegalArgumentException e) {
                            e.toString();
                            break loadPeer;
                        }
                        AppUtil.updateOnlineState(current.userStateTv, current.userStateImg,
                                current.peerUser.getOnLineStatus());
                        if (current.peerUser.isVip()) {
                            current.userVipImg.setVisibility(View.VISIBLE);
                        }
                        MessageAdapter adapter = new MessageAdapter(current.context, current.peerUid, current.peerUser);
                        current.messageAdapter = adapter;
                        // The panel receives the adapter's callbacks.
                        adapter.callback = current;
                        current.messageList.setAdapter(adapter);
                        ChatManager chatManager = ChatManager.getInstance();
                        String toUid = current.peerUid;
                        MessagesLoadedCallback loadedCallback = new MessagesLoadedCallback(current);
                        ImMessageUtil messageUtil = (ImMessageUtil) chatManager.messageUtil;
                        // Without a message util, the adapter stays empty and no history is
                        // fetched.
                        if (messageUtil != null) {
                            ImMessageUtilImpl impl = (ImMessageUtilImpl) messageUtil;
                            // Fetches up to 50 messages from the peer's conversation with no
                            // starting message, and passes them through HistoryMessageCallback to
                            // MessagesLoadedCallback for the panel.
                            TIMManager.getInstance().getConversation(TIMConversationType.C2C, impl.getPeerId(toUid))
                                    .getMessage(50, null, new HistoryMessageCallback(impl, loadedCallback));
                        }
                        if (!current.reportOptionsLoaded) {
                            CommonHttpUtil.getReportOptionsV2(4, new ReportOptionsCallback(current));
                            // The flag is set as soon as the request is sent, so a later init on
                            // the same panel does not request again, whatever the outcome.
                            current.reportOptionsLoaded = true;
                        }
                    }
                }
            }

            // 初始化图片选择器
            AvatarPicker picker = new AvatarPicker(activity);
            activity.avatarPicker = picker;
            picker.setListener(new PhotoCaptureCallback(activity));

            // 监听键盘高度
            KeyboardHeightHelper helper = new KeyboardHeightHelper(activity);
            // The helper is not stored anywhere; only the listener registration is used.
            helper.setKeyboardListener(new ChatRoomIndexCallback(activity));
        }
    }
}
