/*
 * Base for guide steps that ask one single-choice question in a vertical list. Subclasses supply
 * the option list and a selection callback. The adapter reads that list afresh on every bind and
 * click, and each option's checked flag is what decides the highlight. A tap clears all flags,
 * checks the tapped option, redraws the list and then calls the subclass callback.
 */
package app.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res2.IdRes;
import app.res2.LayoutRes;

import com.galnovo.main.bean.GuideChoiceBean;

import java.util.List;
import java.util.Map;

public abstract class GuideChoiceBase extends GuideStep {

    public GuideChoiceBase(Context context, ViewGroup stepsRoot, GuideStepListener guideStepListener, Map<String, String> extraParams) {
        super(context, stepsRoot, guideStepListener, extraParams);
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.view_login_guide_list;
    }

    @Override
    public void initViews() {
        super.initViews();
        // The layout given by getLayoutId must contain this RecyclerView, or the cast or the calls
        // below fail.
        RecyclerView recyclerView = (RecyclerView) findView(IdRes.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new ChoiceAdapter());
    }

    /**
     * The list should be the same instance on every call, since selection is kept in the option
     * objects and the adapter calls this repeatedly.
     */
    public abstract List<GuideChoiceBean> getOptions();

    /**
     * May return null; the click handler then skips the callback.
     */
    public abstract OnChoiceSelectedListener getChoiceListener();

    public interface OnChoiceSelectedListener {
        void onChoiceSelected(GuideChoiceBean option, int position);
    }

    private class ChoiceAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ChoiceViewHolder(LayoutInflater.from(context).inflate(LayoutRes.item_guide_list, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ChoiceViewHolder viewHolder = (ChoiceViewHolder) holder;
            // The listener captures the position this row was bound at and resolves the option
            // again when tapped.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GuideChoiceBean option = getOptions().get(position);
                    // Tapping an option that is already checked does nothing, so the callback
                    // fires only when the choice changes.
                    if (!option.isChecked()) {
                        // Clearing every flag before setting one keeps exactly one option checked.
                        for (GuideChoiceBean choice : getOptions()) {
                            choice.setChecked(false);
                        }
                        option.setChecked(true);
                        // Every row is rebound, so the row that lost its check also updates.
                        notifyDataSetChanged();
                        if (getChoiceListener() != null) {
                            getChoiceListener().onChoiceSelected(option, position);
                        }
                    }
                }
            });
            viewHolder.content.setText(getOptions().get(position).getContent());
            // The selected state and the icon both follow the option's checked flag.
            viewHolder.content.setSelected(getOptions().get(position).isChecked());
            viewHolder.selectedIcon.setVisibility(getOptions().get(position).isChecked() ? View.VISIBLE : View.GONE);
        }

        @Override
        public int getItemCount() {
            return getOptions().size();
        }
    }

    public static class ChoiceViewHolder extends RecyclerView.ViewHolder {

        public TextView content;
        public ImageView selectedIcon;

        public ChoiceViewHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(IdRes.item_guide_list_content);
            selectedIcon = itemView.findViewById(IdRes.item_guide_list_selected_icon);
        }
    }
}
