/*
 * Binds home-page host entries into list rows and sends taps to two places: the call and message
 * buttons go to the AnchorClickListener given at construction, and the whole row goes to the item
 * listener inherited from RefreshAdapter. The type field chooses between two row variants at bind
 * time. Type 1 shows the call button and a coin figure from getAnchorProfit. Any other type hides
 * the call button and shows up to two language names. Every row inflates the same layout, and each
 * bind sets the click handlers again so they capture that bind's bean and position.
 */
package app.ui.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import app.FontUtil;
import app.NoDoubleClickListener;
import config.CommonDrawables;
import image.ImageLoader;
import app.res2.DrawableIds;
import app.res2.IdRes;
import app.res2.LayoutRes;

import com.makeramen.roundedimageview.RoundedImageView;
import com.galnovo.common.CommonAppContext;
import com.galnovo.common.adapter.RefreshAdapter;
import com.galnovo.main.bean.MainPageBean;

import java.util.List;

public class AnchorAdapter extends RefreshAdapter<MainPageBean> {

    /**
     * May be null; both button handlers check it before calling.
     */
    public AnchorClickListener listener;

    /**
     * 1 selects the call-button variant and any other value selects the language variant; it is
     * read on every bind, so a change affects only rows bound afterwards.
     */
    public int type = 1;

    public AnchorAdapter(Context context, int type, AnchorClickListener listener) {
        super(context);
        this.listener = listener;
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not read, so every row gets this layout.
        View v = mInflater.inflate(LayoutRes.item_main_home_page_anchor, parent, false);
        return new AnchorViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        AnchorViewHolder viewHolder = (AnchorViewHolder) vh;
        final MainPageBean bean = mList.get(position);
        // The avatar shows a large placeholder while it loads; the flag is loaded with none.
        ImageLoader.display(mContext, bean.getAvatar(), DrawableIds.image_place_holder_big, viewHolder.avatarImage);
        ImageLoader.display(mContext, bean.getCountryFlag(), viewHolder.countryFlagImage);
        viewHolder.nameText.setText(bean.getUserNickname());
        viewHolder.tagText.setText(bean.getTag());
        viewHolder.countryNameText.setText(bean.getCountryName());
        viewHolder.vipImage.setVisibility(bean.isVip() ? View.VISIBLE : View.GONE);
        viewHolder.coinsText.setText(bean.getCoin());
        // Statuses "0" and "1" share the offline background, "3" is online and "2" is talking. Any
        // other value leaves the background that the layout or this recycled holder's previous
        // item set. A null status throws NullPointerException, since a switch on a null String
        // does.
        switch (bean.getOnline()) {
            case "0":
            case "1":
                viewHolder.statusView.setBackground(CommonAppContext.sInstance.getDrawable(CommonDrawables.user_state_offline_bg));
                break;
            case "3":
                viewHolder.statusView.setBackground(CommonAppContext.sInstance.getDrawable(CommonDrawables.user_state_online_bg));
                break;
            case "2":
                viewHolder.statusView.setBackground(CommonAppContext.sInstance.getDrawable(CommonDrawables.user_state_taliking_bg));
                break;
        }
        // Read only when type is not 1, and then it must be non-null because size is called on it.
        List<MainPageBean.CharacterinfoBean> charList = bean.getLanginfo();
        if (1 != type) {
            viewHolder.callButton.setVisibility(View.GONE);
            // Two or more entries fill both slots, one entry hides the second group, and an empty
            // list hides both groups.
            if (charList.size() > 0) {
                viewHolder.languageOneGroup.setVisibility(View.VISIBLE);
                viewHolder.languageOneText.setText(charList.get(0).getName());
                viewHolder.languageTwoGroup.setVisibility(charList.size() > 1 ? View.VISIBLE : View.GONE);
                if (charList.size() > 1) {
                    viewHolder.languageTwoText.setText(charList.get(1).getName());
                }
            } else {
                viewHolder.languageOneGroup.setVisibility(View.GONE);
                viewHolder.languageTwoGroup.setVisibility(View.GONE);
            }
        } else {
            // This branch leaves the language groups alone, and the other branch never hides
            // consumeCoinsText, so each keeps what the layout or an earlier bind set.
            viewHolder.callButton.setVisibility(View.VISIBLE);
            viewHolder.consumeCoinsText.setVisibility(View.VISIBLE);
            viewHolder.consumeCoinsText.setText(String.valueOf(bean.getAnchorProfit()));
        }
        // position is the value passed to this bind; it is not looked up again at click time.
        viewHolder.callButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (listener != null) {
                    //呼叫按钮
                    listener.onCallClick(bean, position);
                }
            }
        });
        viewHolder.messageButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (listener != null) {
                    //私信按钮
                    listener.onMessageClick(bean, position);
                }
            }
        });
        // mOnItemClickListener comes from RefreshAdapter and may be null.
        viewHolder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(bean, position);
                }
            }
        });
    }

    /**
     * Finds each child view once, when the row is inflated, so that a bind only assigns values.
     */
    public static class AnchorViewHolder extends RecyclerView.ViewHolder {

        public RoundedImageView avatarImage;
        public ImageView countryFlagImage;
        public ImageView vipImage;
        public TextView nameText;
        public TextView tagText;
        public TextView countryNameText;
        public TextView coinsText;
        public TextView consumeCoinsText;
        public TextView languageOneText;
        public TextView languageTwoText;
        public Group languageOneGroup;
        public Group languageTwoGroup;
        public View statusView;
        public ImageView messageButton;
        public ImageView callButton;

        public AnchorViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(IdRes.tv_name);
            countryNameText = itemView.findViewById(IdRes.tv_country_name);
            tagText = itemView.findViewById(IdRes.tv_tag);
            coinsText = itemView.findViewById(IdRes.tv_coins);
            consumeCoinsText = itemView.findViewById(IdRes.tv_consume_coins);
            languageOneText = itemView.findViewById(IdRes.tv_language_one);
            languageTwoText = itemView.findViewById(IdRes.tv_language_two);
            Group coinsGroup = itemView.findViewById(IdRes.group_coins);
            languageOneGroup = itemView.findViewById(IdRes.group_language_one);
            languageTwoGroup = itemView.findViewById(IdRes.group_language_two);
            avatarImage = itemView.findViewById(IdRes.iv_avatar);
            vipImage = itemView.findViewById(IdRes.iv_vip);

            statusView = itemView.findViewById(IdRes.view_user_status);
            messageButton = itemView.findViewById(IdRes.iv_home_message);
            callButton = itemView.findViewById(IdRes.iv_home_call);
            countryFlagImage = itemView.findViewById(IdRes.iv_user_country);
            // Of the views here, only the coin count gets the custom font.
            FontUtil.applyFont(coinsText);
        }
    }

    /**
     * Receives the bound bean together with its bind-time position.
     */
    public interface AnchorClickListener {
        void onCallClick(MainPageBean bean, int position);

        void onMessageClick(MainPageBean bean, int position);
    }
}
