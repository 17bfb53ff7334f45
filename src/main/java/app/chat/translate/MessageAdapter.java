package app.chat.translate;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnovo.common.bean.UserBean;
import com.galnovo.im.bean.ImMessageBean;
import com.galnovo.im.bean.RobotInfoBean;
import com.galnovo.im.utils.VoiceMediaPlayerUtil;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMSoundElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

import app.message.ChatSender;
import app.res2.IdRes;
import app.res2.LayoutRes;
import chatroom.ChatRoomPanel;
import chatroom.VoicePlayEndListener;
import imkit.ChatManager;

/**
 * The messages of the chat with toUid, oldest first: the user's own on the right, the peer's on
 * the left, a text's translation under it. A message added by the user is sent through
 * ChatManager's sender (onMessageSent) and shows as sending until the IM answers. A tap on a
 * photo or video message goes to the callback.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.Holder> {
    /** What the chat screen hosting the list is told: a tap on a media message (type 8), a photo or a video. */
    public interface MessageAdapterCallback {
        void onPhotoClick(RobotInfoBean bean);

        void onVideoClick(RobotInfoBean bean);
    }

    public final Context context;
    public final String toUid;
    public final UserBean toUserBean;
    public final List<ImMessageBean> list = new ArrayList<>();
    public MessageAdapterCallback callback;
    /** The voice message playing, its view and animation (none while nothing plays). */
    public ImMessageBean playingBean;
    public View voiceView;
    public ValueAnimator voiceAnimator;
    public Object voicePlayer;
    public RecyclerView recyclerView;
    /** The row of the voice message playing, animated while it plays (null while none plays). */
    public VoiceLayout voiceLayout;

    public MessageAdapter(Context context, String toUid, UserBean toUserBean) {
        this.context = context;
        this.toUid = toUid;
        this.toUserBean = toUserBean;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /** Puts the history in place of what the list holds. */
    public void setList(List<ImMessageBean> beans) {
        list.clear();
        if (beans != null) {
            list.addAll(beans);
        }
        refresh();
    }

    /** Appends bean and scrolls to it; its position, or RecyclerView.NO_POSITION for null. */
    public int addMessage(ImMessageBean bean) {
        if (bean == null) {
            return RecyclerView.NO_POSITION;
        }
        list.add(bean);
        int position = list.size() - 1;
        notifyItemInserted(position);
        scrollToBottom();
        return position;
    }

    /** Sends the user's bean (at position) to toUid; it shows as failed if the IM refuses it. */
    public void onMessageSent(final ImMessageBean bean, final int position) {
        ChatSender sender = (ChatSender) ChatManager.getInstance().sender;
        if (sender == null || bean == null) {
            return;
        }
        bean.setLoading(true);
        sender.sendMessage(toUid, bean, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                bean.setLoading(false);
                bean.setSendFail(true);
                changed(bean, position);
            }

            @Override
            public void onSuccess(TIMMessage message) {
                bean.setLoading(false);
                bean.setSendFail(false);
                changed(bean, position);
            }
        });
    }

    private void changed(ImMessageBean bean, int position) {
        int index = position >= 0 && position < list.size() && list.get(position) == bean ? position : list.indexOf(bean);
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }

    public void refresh() {
        notifyDataSetChanged();
        scrollToBottom();
    }

    public void scrollToBottom() {
        if (recyclerView != null && !list.isEmpty()) {
            recyclerView.scrollToPosition(list.size() - 1);
        }
    }

    public void stopVoiceAnimation() {
        if (voiceAnimator != null) {
            voiceAnimator.cancel();
        }
        voiceAnimator = null;
        voiceView = null;
        playingBean = null;
        if (voiceLayout != null) {
            voiceLayout.cancelAnim();
            voiceLayout = null;
        }
    }

    /** The file or link of a voice message's sound, or null when it has none. */
    public static String voicePath(ImMessageBean bean) {
        if (bean == null || bean.getTimRawMessage() == null) {
            return null;
        }
        for (int i = 0; i < bean.getTimRawMessage().getElementCount(); i++) {
            TIMElem elem = bean.getTimRawMessage().getElement(i);
            if (elem instanceof TIMSoundElem) {
                String path = ((TIMSoundElem) elem).getPath();
                return path == null || path.isEmpty() ? null : path;
            }
        }
        return null;
    }

    /**
     * A tap on a voice message: plays it with the chat's player (made on first use, the panel's
     * VoicePlayEndListener told when it ends), its row animated and the list held still until the
     * end; a tap on the message playing stops it.
     */
    public void playVoice(ImMessageBean bean, Holder holder) {
        if (!(callback instanceof ChatRoomPanel)) {
            return;
        }
        ChatRoomPanel panel = (ChatRoomPanel) callback;
        String path = voicePath(bean);
        if (path == null) {
            return;
        }
        if (panel.voicePlayer == null) {
            panel.voicePlayer = new VoiceMediaPlayerUtil(context);
            panel.voicePlayer.playListener = new VoicePlayEndListener(panel);
        }
        VoiceMediaPlayerUtil player = panel.voicePlayer;
        voicePlayer = player;
        boolean same = bean == playingBean && player.playing;
        // Ends the clip playing (if any); its end listener resets that row.
        player.stopPlay();
        playingBean = null;
        if (same) {
            return;
        }
        playingBean = bean;
        voiceLayout = new VoiceLayout(holder.itemView);
        voiceLayout.startAnim();
        if (recyclerView != null) {
            recyclerView.setLayoutFrozen(true);
        }
        player.startPlay(path);
    }

    /** A playing voice message's row, pulsing while the clip plays. */
    public static class VoiceLayout {
        public final View view;
        public ValueAnimator animator;

        public VoiceLayout(View view) {
            this.view = view;
        }

        public boolean isAnimating() {
            return animator != null;
        }

        public void startAnim() {
            cancelAnim();
            ValueAnimator a = ValueAnimator.ofFloat(1f, 0.4f);
            a.setDuration(500);
            a.setRepeatCount(ValueAnimator.INFINITE);
            a.setRepeatMode(ValueAnimator.REVERSE);
            a.addUpdateListener(anim -> view.setAlpha((Float) anim.getAnimatedValue()));
            animator = a;
            a.start();
        }

        public void cancelAnim() {
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
            view.setAlpha(1f);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.item_chat_room_message, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ImMessageBean bean = list.get(position);
        String text;
        if (bean.getType() == ImMessageBean.TYPE_IMAGE) {
            text = context.getString(app.res2.StringRes.chat_room_msg_image);
        } else if (bean.getType() == ImMessageBean.TYPE_VOICE) {
            text = context.getString(app.res2.StringRes.chat_room_msg_voice);
        } else if (bean.getType() == ImMessageBean.TYPE_MEDIA) {
            text = context.getString(isVideo(bean.getRobotInfoBean()) ? app.res2.StringRes.chat_room_msg_video : app.res2.StringRes.chat_room_msg_image);
        } else {
            text = bean.getTextContent();
        }
        holder.text.setText(text);
        holder.translate.setText(bean.getTranslateContent());
        holder.translate.setVisibility(android.text.TextUtils.isEmpty(bean.getTranslateContent()) ? View.GONE : View.VISIBLE);
        if (bean.getType() == ImMessageBean.TYPE_VOICE) {
            holder.itemView.setOnClickListener(v -> playVoice(bean, holder));
        } else if (bean.getType() == ImMessageBean.TYPE_MEDIA) {
            holder.itemView.setOnClickListener(v -> {
                if (callback == null) {
                    return;
                }
                if (isVideo(bean.getRobotInfoBean())) {
                    callback.onVideoClick(bean.getRobotInfoBean());
                } else {
                    callback.onPhotoClick(bean.getRobotInfoBean());
                }
            });
        } else {
            holder.itemView.setOnClickListener(null);
        }
        holder.status.setVisibility(bean.isFromSelf() && (bean.isLoading() || bean.isSendFail()) ? View.VISIBLE : View.GONE);
        holder.status.setText(bean.isSendFail() ? app.res2.StringRes.chat_room_msg_failed : app.res2.StringRes.chat_room_msg_sending);
        ((LinearLayout) holder.itemView).setGravity(bean.isFromSelf() ? Gravity.END : Gravity.START);
    }

    /** Actions 32 (free) and 33 (private) are videos, 30 and 31 photos. */
    private static boolean isVideo(RobotInfoBean media) {
        return media.getAction() == 32 || media.getAction() == 33;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final TextView text;
        final TextView translate;
        final TextView status;

        Holder(View itemView) {
            super(itemView);
            text = itemView.findViewById(IdRes.chat_room_msg_text);
            translate = itemView.findViewById(IdRes.chat_room_msg_translate);
            status = itemView.findViewById(IdRes.chat_room_msg_status);
        }
    }
}
