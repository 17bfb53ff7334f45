/*
 * Binds a list of fans (UserBean) into rows that show an avatar, nickname, level badge, coin text,
 * VIP mark and online icon, and opens a chat screen when a row's message button is tapped.
 * RefreshAdapter supplies mList, mInflater and mContext. FansViewHolder wires the button to
 * clickListener, and onBindViewHolder stores the row's UserBean as the tag that clickListener
 * later reads. The level badge depends on shared CommonAppConfig state, which the bind step may
 * first fill from cached preferences.
 */
package com.galnovo.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.galnovo.common.adapter.RefreshAdapter;
import com.galnovo.common.bean.LevelBean;
import com.galnovo.common.bean.UserBean;
import com.galnovo.im.activity.ChatRoomActivity;
import com.galnovo.main.activity.FansActivity;

import app.config.CommonAppConfig;
import image.ImageLoader;
import app.res2.IdRes;
import app.res2.LayoutRes;
import app.purchase.IconRes;
import app.AppUtil;
import prefs.SpUtil;

/**
 * 粉丝
 */

public class FansAdapter extends RefreshAdapter<UserBean> {

    /**
     * Acts as both a gate and a context source: chat opens only when this is set, and it is cast
     * to FansActivity to reach mContext, so whatever is assigned here must be a FansActivity.
     */
    public FansListener listener;
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Taps that AppUtil.isFastClick rejects as too quick are dropped before any work is
            // done.
            if ( !AppUtil.isFastClick() ) return ;
            Object tag = view.getTag();
            if (tag == null) {
                return;
            }
            // The tag was set to the row's UserBean in onBindViewHolder, so this cast matches. The
            // follow and block flags and "auth equal to 1" are passed straight to the chat screen.
            UserBean u = (UserBean) tag;
            if (listener != null) {
                ChatRoomActivity.forward(((FansActivity) listener).mContext, u, u.isFollowing(), u.isBlacking(), u.getAuth() == 1,false);
            }
        }
    };

    public FansAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FansViewHolder(mInflater.inflate(LayoutRes.item_fans, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, final int position) {
        FansViewHolder vh = (FansViewHolder) h;
        UserBean bean = mList.get(position);
        // Both the row and the button carry the bean, but only the button has a click listener, so
        // a tap on the rest of the row does nothing here.
        vh.itemView.setTag(bean);
        vh.messageButton.setTag(bean);
        ImageLoader.loadAvatar(mContext, bean.getAvatar(), vh.avatarView);
        vh.nameView.setText(bean.getUserNiceName());
        CommonAppConfig appConfig = CommonAppConfig.getInstance();
        int level = bean.getLevel();
        // 等级配置未加载时，从缓存的config中读取
        if (appConfig.levelMap == null) {
            // Runs only when the level map is still null. The cached "config" JSON is parsed and
            // its "level" field is handed to setLevel. An empty cached string leaves the map null.
            String configString = SpUtil.getInstance().mSharedPreferences.getString("config", "");
            if (!TextUtils.isEmpty(configString)) {
                appConfig.setLevel(JSON.parseObject(configString).getString("level"));
            }
        }
        SparseArray<LevelBean> levelMap = appConfig.levelMap;
        LevelBean l = null;
        // With a null or empty map, l stays null and no badge image is loaded for this row.
        if (levelMap != null && levelMap.size() != 0) {
            l = appConfig.levelMap.get(level);
        }
        if (l != null) {
            ImageLoader.loadImage(mContext, l.getThumb(), vh.levelView);
        }
        vh.coinView.setText(bean.getCoin());
        // Visibility is changed only when it differs, and both branches are needed because holders
        // are reused between VIP and non-VIP users.
        if(bean.isVip()){
            if (vh.vipView.getVisibility() != View.VISIBLE) {
                vh.vipView.setVisibility(View.VISIBLE);
            }
        }else {
            if (vh.vipView.getVisibility() == View.VISIBLE) {
                vh.vipView.setVisibility(View.GONE);
            }
        }
        vh.onlineView.setImageResource(IconRes.getOnlineStatusIcon(bean.getOnLineStatus()));
    }



    public class FansViewHolder extends RecyclerView.ViewHolder {

        public ImageView avatarView;
        public TextView nameView;
        public ImageView levelView;
        public TextView coinView;
        public View messageButton;
        public View vipView;
        public ImageView onlineView;

        public FansViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(IdRes.avatar);
            nameView = (TextView) itemView.findViewById(IdRes.name);
            levelView = (ImageView) itemView.findViewById(IdRes.level);
            coinView = (TextView) itemView.findViewById(IdRes.coin);
            messageButton = itemView.findViewById(IdRes.btn_pri_msg);
            vipView = itemView.findViewById(IdRes.vip);
            // The listener is attached once per holder. Per-row data arrives through the tag set
            // at bind time, not through the listener.
            messageButton.setOnClickListener(clickListener);
            onlineView = itemView.findViewById(IdRes.on_line);
        }
    }

    /**
     * Declares no methods. It serves only as the type of the listener field, which the click
     * handler casts to FansActivity.
     */
    public interface FansListener {

    }

}
