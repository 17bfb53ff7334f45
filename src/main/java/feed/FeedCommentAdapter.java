package feed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnovo.dynamic.bean.DynamicBean;
import com.galnovo.dynamic.bean.DynamicCommentBean;
import com.galnovo.common.adapter.RefreshAdapter;

import java.util.ArrayList;
import java.util.List;

import app.res2.IdRes;
import app.res2.LayoutRes;
import app.res2.StringRes;
import listener.ItemClickListener;

/**
 * The comments of a story in the old comments sheet: each top comment (mList) followed by its
 * loaded replies, then a row to load more replies while some are left, or to collapse them once
 * more than one shows. Voice comments show their length; a tap on it plays them. With showHeader,
 * row 0 is the story's comment count.
 */
public class FeedCommentAdapter extends RefreshAdapter<DynamicCommentBean> {
    /** What the sheet does for the rows' actions. */
    public interface CommentActionListener {
        /** More replies after bean (the last loaded reply) are wanted. */
        void onLoadChildren(DynamicCommentBean bean);

        /** The voice comment bean is tapped; durationView shows its countdown. */
        void onVoiceClick(DynamicCommentBean bean, TextView durationView);

        void onVoiceStop(DynamicCommentBean bean);

        void onStopPlayback(DynamicCommentBean bean);

        void onVoicePlayClick(DynamicCommentBean bean);

        /** Collapse the replies that bean (a reply) belongs to. */
        void onCollapseClick(DynamicCommentBean bean);
    }

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_COMMENT = 1;
    private static final int TYPE_MORE = 2;
    private static final int TYPE_COLLAPSE = 3;

    /** One row: its type and the comment it is for (the last reply for MORE and COLLAPSE). */
    private static final class Row {
        final int type;
        final DynamicCommentBean bean;

        Row(int type, DynamicCommentBean bean) {
            this.type = type;
            this.bean = bean;
        }
    }

    public DynamicBean dynamicBean;
    public final boolean showHeader;
    public ItemClickListener itemClickListener;
    public CommentActionListener commentActionListener;
    private final List<Row> rows = new ArrayList<>();

    public FeedCommentAdapter(Context context, DynamicBean dynamicBean, boolean showHeader) {
        super(context);
        this.dynamicBean = dynamicBean;
        this.showHeader = showHeader;
    }

    private void buildRows() {
        rows.clear();
        if (showHeader) {
            rows.add(new Row(TYPE_HEADER, null));
        }
        for (DynamicCommentBean parent : mList) {
            rows.add(new Row(TYPE_COMMENT, parent));
            List<DynamicCommentBean> children = parent.getChildList();
            DynamicCommentBean last = parent;
            for (DynamicCommentBean child : children) {
                child.setParentNodeBean(parent);
                rows.add(new Row(TYPE_COMMENT, child));
                last = child;
            }
            if (parent.hasMoreChildren()) {
                rows.add(new Row(TYPE_MORE, last));
            } else if (children.size() > 1) {
                rows.add(new Row(TYPE_COLLAPSE, last));
            }
        }
    }

    @Override
    public void refreshData(List<DynamicCommentBean> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        buildRows();
        notifyDataSetChanged();
    }

    @Override
    public void insertList(List<DynamicCommentBean> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        mList.addAll(list);
        buildRows();
        notifyDataSetChanged();
    }

    /** More replies were added to the top comment of bean (the reply they follow). */
    public void notifyChildLoaded(DynamicCommentBean bean) {
        DynamicCommentBean parent = bean.getParentNodeBean();
        if (parent != null) {
            parent.setChildPage(parent.getChildPage() + 1);
        }
        buildRows();
        notifyDataSetChanged();
    }

    /** The replies of child's top comment were collapsed down to child. */
    public void insertChild(DynamicCommentBean child) {
        DynamicCommentBean parent = child.getParentNodeBean();
        if (parent != null && !parent.getChildList().contains(child)) {
            parent.getChildList().add(child);
        }
        buildRows();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (rows.isEmpty() && (!mList.isEmpty() || showHeader)) {
            buildRows();
        }
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position).type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_COMMENT ? LayoutRes.item_feed_comment : LayoutRes.item_feed_comment_more;
        return new RecyclerView.ViewHolder(mInflater.inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Row row = rows.get(position);
        View view = holder.itemView;
        if (row.type == TYPE_HEADER) {
            String count = dynamicBean == null || dynamicBean.getComments() == null ? "0" : dynamicBean.getComments();
            ((TextView) view.findViewById(IdRes.feed_comment_more)).setText(mContext.getString(StringRes.feed_comment_count, count));
            view.setOnClickListener(null);
        } else if (row.type == TYPE_MORE) {
            DynamicCommentBean parent = row.bean.getParentNodeBean() != null ? row.bean.getParentNodeBean() : row.bean;
            int left = parent.getReplys() - parent.getChildList().size();
            ((TextView) view.findViewById(IdRes.feed_comment_more)).setText(mContext.getString(StringRes.feed_comment_more_replies, left));
            view.setOnClickListener(v -> {
                if (commentActionListener != null) {
                    commentActionListener.onLoadChildren(row.bean);
                }
            });
        } else if (row.type == TYPE_COLLAPSE) {
            ((TextView) view.findViewById(IdRes.feed_comment_more)).setText(StringRes.feed_comment_collapse);
            view.setOnClickListener(v -> {
                if (commentActionListener != null) {
                    commentActionListener.onCollapseClick(row.bean);
                }
            });
        } else {
            DynamicCommentBean bean = row.bean;
            view.setPaddingRelative(bean.getParentNodeBean() != null ? view.getPaddingTop() * 4 : view.getPaddingTop(),
                    view.getPaddingTop(), view.getPaddingEnd(), view.getPaddingBottom());
            TextView name = view.findViewById(IdRes.feed_comment_name);
            TextView content = view.findViewById(IdRes.feed_comment_content);
            TextView voice = view.findViewById(IdRes.feed_comment_voice);
            name.setText(bean.getUserinfo() == null ? "" : bean.getUserinfo().getUserNiceName());
            if (bean.isVoice()) {
                content.setVisibility(View.GONE);
                voice.setVisibility(View.VISIBLE);
                voice.setText(mContext.getString(StringRes.feed_comment_voice_length, bean.getVoiceDuration()));
                voice.setOnClickListener(v -> {
                    if (commentActionListener != null) {
                        commentActionListener.onVoiceClick(bean, voice);
                    }
                });
            } else {
                voice.setVisibility(View.GONE);
                voice.setOnClickListener(null);
                content.setVisibility(View.VISIBLE);
                content.setText(bean.getContent());
            }
            view.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(bean, holder.getAdapterPosition());
                }
            });
        }
    }
}
