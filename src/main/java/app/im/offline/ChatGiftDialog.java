package app.im.offline;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnovo.common.bean.ChatGiftBean;
import com.galnovo.common.bean.UserBean;
import com.galnovo.common.http.HttpCallback;

import java.util.ArrayList;
import java.util.List;

import com.galnovo.common.CommonAppContext;

import app.AppRouter;
import app.ToastUtil;
import app.WordUtil;
import app.config.CommonAppConfig;
import app.res2.IdRes;
import app.res2.LayoutRes;
import app.res2.StringRes;
import app.res2.StyleRes;
import gifthttp.GiftHttpUtil;
import image.ImageLoader;

/**
 * The gift panel: the gift list with the user's coins; a gift is chosen, its count stepped (1, 10,
 * 99), and sent to the user "liveUid" from the chat, call, match or feed named by the arguments
 * (chatSessionId, chatParamType, chatTargetId). Without enough coins, or on "Recharge", the
 * listener's onRecharge runs (the quick top-up when there is no listener).
 */
public class ChatGiftDialog extends DialogFragment {
    /** The host's answers to the panel. */
    public interface GiftPanelListener {
        default void onGiftSent(ChatGiftBean gift, int count) {
            onGiftSelected(gift, count);
        }

        /** The same answer as onGiftSent, for hosts that name it this way. */
        default void onGiftSelected(ChatGiftBean gift, int count) {
        }

        default void onRecharge() {
            onChargeClick();
        }

        default void onChargeClick() {
            onGiftClick();
        }

        /** The same answer as onChargeClick, for hosts that name it this way. */
        default void onGiftClick() {
        }
    }

    private static final int[] COUNTS = {1, 10, 99};

    public GiftPanelListener mGiftPanelListener;

    private final List<ChatGiftBean> gifts = new ArrayList<>();
    private ChatGiftBean selected;
    private int countIndex;
    private boolean sending;
    private TextView coinView;
    private TextView countView;
    private TextView tipView;
    private RecyclerView.Adapter<GiftHolder> adapter;

    private String arg(String key) {
        Bundle args = getArguments();
        return args == null ? null : args.getString(key);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireActivity(), StyleRes.dialog);
        View root = LayoutInflater.from(requireActivity()).inflate(LayoutRes.dialog_chat_gift, null);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
        bind(root);
        return dialog;
    }

    private void bind(View root) {
        coinView = root.findViewById(IdRes.gift_panel_coin);
        countView = root.findViewById(IdRes.gift_panel_count);
        tipView = root.findViewById(IdRes.gift_panel_tip);
        RecyclerView list = root.findViewById(IdRes.gift_panel_list);
        list.setLayoutManager(new GridLayoutManager(requireActivity(), 4));
        adapter = new RecyclerView.Adapter<GiftHolder>() {
            @NonNull
            @Override
            public GiftHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new GiftHolder(LayoutInflater.from(parent.getContext())
                        .inflate(LayoutRes.item_chat_gift, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull GiftHolder holder, int position) {
                ChatGiftBean gift = gifts.get(position);
                holder.name.setText(gift.getName());
                holder.price.setText(String.valueOf(gift.getPrice()));
                if (gift.getIcon() != null && !gift.getIcon().isEmpty()) {
                    ImageLoader.display(holder.itemView.getContext(), gift.getIcon(), holder.icon);
                }
                holder.itemView.setSelected(gift == selected);
                holder.itemView.setBackgroundColor(gift == selected ? 0x33FF4D7D : 0x00000000);
                holder.itemView.setOnClickListener(v -> {
                    selected = gift;
                    notifyDataSetChanged();
                });
            }

            @Override
            public int getItemCount() {
                return gifts.size();
            }
        };
        list.setAdapter(adapter);
        showCount();
        UserBean me = CommonAppConfig.getInstance().getUserBean();
        showCoins(me != null ? me.getCoin() : null);
        countView.setOnClickListener(v -> {
            countIndex = (countIndex + 1) % COUNTS.length;
            showCount();
        });
        root.findViewById(IdRes.gift_panel_charge).setOnClickListener(v -> recharge());
        root.findViewById(IdRes.gift_panel_send).setOnClickListener(v -> send());
        loadGifts();
    }

    private static String text(int res, Object arg) {
        return CommonAppContext.instance.getString(res, arg);
    }

    private void showCount() {
        countView.setText(text(StringRes.gift_panel_count, COUNTS[countIndex]));
    }

    private void showCoins(String coin) {
        coinView.setText(text(StringRes.gift_panel_coins, coin == null || coin.isEmpty() ? "0" : coin));
    }

    private void showTip(int res) {
        tipView.setVisibility(res == 0 ? View.GONE : View.VISIBLE);
        if (res != 0) {
            tipView.setText(res);
        }
    }

    private void loadGifts() {
        showTip(StringRes.gift_panel_loading);
        GiftHttpUtil.getGiftList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code != 0 || info == null || info.length == 0) {
                    showTip(StringRes.gift_panel_load_failed);
                    return;
                }
                JSONObject obj = JSON.parseObject(info[0]);
                List<ChatGiftBean> list = JSON.parseArray(obj.getString("list"), ChatGiftBean.class);
                gifts.clear();
                if (list != null) {
                    gifts.addAll(list);
                }
                if (obj.containsKey("coin")) {
                    showCoins(obj.getString("coin"));
                }
                showTip(0);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError() {
                showTip(StringRes.gift_panel_load_failed);
            }
        });
    }

    private void recharge() {
        if (mGiftPanelListener != null) {
            mGiftPanelListener.onRecharge();
        } else {
            AppRouter.INSTANCE.openRechargeDialog(arg("firebase_type"), "gift", arg("chatParamType"), true);
        }
    }

    private void send() {
        if (selected == null) {
            ToastUtil.show(WordUtil.getString(StringRes.gift_panel_choose));
            return;
        }
        if (sending) {
            return;
        }
        ChatGiftBean gift = selected;
        int count = COUNTS[countIndex];
        sending = true;
        GiftHttpUtil.sendGift(arg("liveUid"), arg("chatSessionId"), arg("chatParamType"), arg("chatTargetId"),
                gift.getId(), String.valueOf(count), new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (code == 1005) {
                            ToastUtil.show(WordUtil.getString(StringRes.gift_panel_not_enough));
                            recharge();
                            return;
                        }
                        if (code != 0) {
                            ToastUtil.show(msg);
                            return;
                        }
                        if (info != null && info.length > 0) {
                            JSONObject obj = JSON.parseObject(info[0]);
                            UserBean me = CommonAppConfig.getInstance().getUserBean();
                            if (me != null) {
                                me.setCoin(obj.getString("coin"));
                                me.setLevel(obj.getIntValue("level"));
                            }
                            showCoins(obj.getString("coin"));
                        }
                        ToastUtil.show(WordUtil.getString(StringRes.gift_panel_sent));
                        if (mGiftPanelListener != null) {
                            mGiftPanelListener.onGiftSent(gift, count);
                        }
                        Bundle args = getArguments();
                        if (args != null && args.getBoolean("needCloseAfterSuccess") && isAdded()) {
                            dismissAllowingStateLoss();
                        }
                    }

                    @Override
                    public void onFinish() {
                        sending = false;
                    }
                });
    }

    static final class GiftHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView price;

        GiftHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(IdRes.gift_item_icon);
            name = itemView.findViewById(IdRes.gift_item_name);
            price = itemView.findViewById(IdRes.gift_item_price);
        }
    }
}
