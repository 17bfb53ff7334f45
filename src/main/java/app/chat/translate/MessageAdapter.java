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
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

import app.message.ChatSender;
import app.res2.IdRes;
import app.res2.LayoutRes;
import imkit.ChatManager;

/**
 * The messages of the chat with toUid, oldest first: the user's own on the right, the peer's on
 * the left. A message added by the user is sent through ChatManager's sender (onMessageSent) and
 * shows as sending until the IM answers.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.Holder> {
    /** What the chat screen hosting the list is told. */
    public interface MessageAdapterCallback {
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
    private RecyclerView recyclerView;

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
        } else {
            text = bean.getTextContent();
        }
        holder.text.setText(text);
        holder.status.setVisibility(bean.isFromSelf() && (bean.isLoading() || bean.isSendFail()) ? View.VISIBLE : View.GONE);
        holder.status.setText(bean.isSendFail() ? app.res2.StringRes.chat_room_msg_failed : app.res2.StringRes.chat_room_msg_sending);
        ((LinearLayout) holder.itemView).setGravity(bean.isFromSelf() ? Gravity.END : Gravity.START);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final TextView text;
        final TextView status;

        Holder(View itemView) {
            super(itemView);
            text = itemView.findViewById(IdRes.chat_room_msg_text);
            status = itemView.findViewById(IdRes.chat_room_msg_status);
        }
    }
}
