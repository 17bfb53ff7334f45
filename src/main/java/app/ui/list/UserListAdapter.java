/*
 * Binds user entries into home-page cards showing cover, flag, online state, age, nickname and fan
 * count, and reports a page-stat event each time a card is bound. The holder handles clicks
 * itself: it finds the item from the adapter position at click time and forwards it to the item
 * listener inherited from RefreshAdapter. sourceTag is only passed through to that event.
 */
package app.ui.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.AppUtil;
import app.DensityUtil;
import app.FontUtil;
import app.config.CommonAppConfig;
import stats.PageStatEvent;
import image.ImageLoader;
import report.EventReporter;
import app.res2.ColorRes;
import app.res2.DrawableIds;
import app.res2.IdRes;
import app.res2.LayoutRes;

import com.makeramen.roundedimageview.RoundedImageView;
import com.galnovo.common.adapter.RefreshAdapter;
import com.galnovo.main.bean.MainPageBean;

public class UserListAdapter extends RefreshAdapter<MainPageBean> {

    public String sourceTag;

    public UserListAdapter(Context context, String sourceTag) {
        super(context);
        this.sourceTag = sourceTag;
    }
    /**
     * Position 0 reports its own view type, 10000, so RecyclerView pools its holder separately;
     * onCreateViewHolder still builds the same holder for every type.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 10000;
        }
        return super.getItemViewType(position);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(LayoutRes.item_main_home_page_layout, parent, false);
        return new UserViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, final int position) {
        UserViewHolder viewHolder = (UserViewHolder) vh;
        MainPageBean bean = mList.get(position);
        ImageLoader.display(mContext, bean.getAvatar(), DrawableIds.common_big_portrait_place_holder, viewHolder.coverImg);
        ImageLoader.display(mContext, bean.getIcon(), viewHolder.flagImage);
        String userType = bean.getSex();

        // getOnline must hold a decimal integer string; anything else, null included, makes
        // parseInt throw NumberFormatException.
        AppUtil.updateOnlineState(viewHolder.statusTv, viewHolder.statusCircleView,Integer.parseInt( bean.getOnline()));

        // A birthday of "0" hides the age badge; any other value is passed to
        // CommonAppConfig.getAge.
        if ("0".equals(bean.getBirthday())) {
            viewHolder.ageTv.setVisibility(View.GONE);
        } else {
            viewHolder.ageTv.setVisibility(View.VISIBLE);
            // Sex "1" gets one badge colour and any other value, null included, gets the other;
            // both use an 8dp corner radius converted to pixels.
            if ("1".equals(userType)) {
                AppUtil.setRoundBackground(viewHolder.ageTv, DensityUtil.dp2px(8), mContext.getColor(ColorRes.oye_ocean));
            } else {
                AppUtil.setRoundBackground(viewHolder.ageTv, DensityUtil.dp2px(8), mContext.getColor(ColorRes.color_EA5395));
            }

            int age=CommonAppConfig.getAge(bean.getBirthday());
            viewHolder.ageTv.setText(String.valueOf(age));
        }
        viewHolder.nameTv.setText(bean.getUserNickname());
        viewHolder.likeNumTv.setText(bean.getFans());
        // Both views are hidden on every bind, so this adapter never shows their content.
        viewHolder.selfIntroduceTv.setVisibility(View.GONE);
        viewHolder.characterTv.setVisibility(View.GONE);
        // Fires on each bind, so scrolling a card back into view reports it again; the position is
        // sent 1-based, so index 0 is sent as "1".
        EventReporter.report(new PageStatEvent("01010010001", bean.getId(), String.valueOf(position + 1), sourceTag, 18));
    }

    /**
     * An inner class, so the click handler can read mList and the inherited item listener.
     */
    public class UserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public LinearLayout statusLayout;
        public View statusCircleView;
        public RoundedImageView coverImg;
        public TextView nameTv;
        public TextView statusTv;
        public TextView ageTv;
        public ImageView flagImage;
        public TextView likeNumTv;
        public TextView selfIntroduceTv;
        public TextView characterTv;
        public UserViewHolder(View itemView) {
            super(itemView);
            statusLayout = itemView.findViewById(IdRes.user_status_layout);
            // The status pill gets its 10dp rounded background once, when the holder is created,
            // not on each bind.
            AppUtil.setRoundBackground(statusLayout,DensityUtil.dp2px(10),   statusLayout.getContext().getColor(ColorRes.oye_black_bg_33));
            statusCircleView = itemView.findViewById(IdRes.user_status_circle_view);
            coverImg = itemView.findViewById(IdRes.user_cover_img);
            nameTv = itemView.findViewById(IdRes.name_tv);
            FontUtil.applyStyledFont(nameTv, 2);
            statusTv = itemView.findViewById(IdRes.user_status_tv);
            ageTv = itemView.findViewById(IdRes.age_tv);
            flagImage = itemView.findViewById(IdRes.user_flag_img);
            likeNumTv = itemView.findViewById(IdRes.like_num_tv);
            selfIntroduceTv = itemView.findViewById(IdRes.self_introduce_tv);
            FontUtil.applyStyledFont(selfIntroduceTv, 2);
            characterTv = itemView.findViewById(IdRes.character_tv);
            FontUtil.applyStyledFont(characterTv, 2);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                try {
                    MainPageBean mainPageBean = mList.get(position);
                    mOnItemClickListener.onItemClick(mainPageBean, position);
                } catch (IndexOutOfBoundsException ex) {
                    ex.toString();
                }
            }
        }

    }
}
