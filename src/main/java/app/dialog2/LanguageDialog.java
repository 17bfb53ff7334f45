/*
 * Shows a bottom-sheet list of text options with single selection and a submit button, then
 * reports the chosen index and a caller-given type as a LanguagePotision event on EventBus.
 * onCreateView reads the options, preselected position, type and title from the arguments and
 * builds the LanguageItem list. The adapter, the view holders and the submit handler all share
 * that list: holders change the selected flags on tap, and submit reads them. onStart expands the
 * sheet and clears its container background.
 */
package app.dialog2;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res2.IdRes;
import app.res2.LayoutRes;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.galnovo.main.bean.LanguagePotision;
import com.galnovo.main.custom.CheckLanguageIItemView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LanguageDialog extends BottomSheetDialogFragment {
    public List<LanguageItem> items;
    public int type;
    public LanguageAdapter adapter;
    public TextView submitButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //获取传递过来的参数
        Bundle bundle=getArguments();
        // Callers must pass arguments with a "data" string list; "position" defaults to -1,
        // meaning nothing preselected, and "type" defaults to 0.
        List<String> txtlist=bundle.getStringArrayList("data");
        int pos=bundle.getInt("position",-1);
        int type=bundle.getInt("type",0);
        String title = bundle.getString("title");
        this.type=type;
        items = new ArrayList<>();
        for (int i=0;i<txtlist.size();i++){
            // Only the item at pos starts selected; pos 2 over four strings gives flags false,
            // false, true, false, while -1 or a position past the end selects none.
            if(pos!=-1&&pos==i)
                items.add(new LanguageItem(txtlist.get(i),true));
            else
                items.add(new LanguageItem(txtlist.get(i),false));
        }

        View view = inflater.inflate(LayoutRes.dialog_language_layout, container, false);
        RecyclerView recyclerView = view.findViewById(IdRes.language_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        adapter = new LanguageAdapter();
        recyclerView.setAdapter(adapter);
        TextView titleTextView=view.findViewById(IdRes.title_tv);
        titleTextView.setText(title);
        submitButton = view.findViewById(IdRes.sumit_btn);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the index of the first selected item and closes; if nothing is selected
                // the click does nothing and the sheet stays open.
                for (int i=0;i<items.size();i++){
                    if(items.get(i).selected){
                        EventBus.getDefault().post(new LanguagePotision(i,LanguageDialog.this.type));
                        dismiss();
                        break;
                    }
                }
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The cast holds because BottomSheetDialogFragment's default dialog is a
        // BottomSheetDialog; clearing the container background lets the layout's own background
        // show.
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        dialog.getWindow().findViewById(IdRes.design_bottom_sheet)                 //获取背景布局
                .setBackground(new ColorDrawable(Color.TRANSPARENT));       //将背景颜色设置成透明
        FrameLayout bottomSheet = (FrameLayout) dialog.getDelegate().findViewById(IdRes.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);                 //设置弹窗展开
        }

    }

    /**
     * Selection state lives in this model rather than in the views, so it survives row recycling.
     */
    public class LanguageItem{
        public String text;
        public boolean selected;

        public LanguageItem(String text, boolean selected) {
            this.text = text;
            this.selected = selected;
        }
    }
    /**
     * Raw adapter over the shared items list; it casts every holder to LanguageViewHolder, which
     * onCreateViewHolder always creates.
     */
    public class LanguageAdapter extends RecyclerView.Adapter{
        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            LanguageViewHolder viewHolder = (LanguageViewHolder) holder;
            LanguageItem item = items.get(position);
            String language=item.text;
            // Redraws text and check state from the model on each bind, since a recycled view
            // still shows the previous row's state.
            viewHolder.itemView.fillView(language,item.selected);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(LayoutRes.language_recyclvew_item,parent,false);
            LanguageViewHolder viewHolder = new LanguageViewHolder(view);
            return viewHolder;
        }

    }

    public class LanguageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public CheckLanguageIItemView itemView;

        public LanguageViewHolder(View itemView) {
            super(itemView);
            // This field hides ViewHolder.itemView with the inner custom view, so code typed as
            // LanguageViewHolder, such as onBindViewHolder, gets the custom view.
            this.itemView = (CheckLanguageIItemView) itemView.findViewById(IdRes.language_item_view);
            this.itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Tapping the row that is already selected returns with no change. Tapping another row
            // selects it, clears the rest, enables submit and redraws the list. With row 1
            // selected, tapping row 3 leaves only row 3 selected.
            int index = getAdapterPosition();
            for (int i=0;i<items.size();i++){
                if(index==i){
                    if(!items.get(i).selected)
                        items.get(i).selected=true;
                    else
                        return;
                }else{
                    items.get(i).selected=false;
                }
            }
            submitButton.setEnabled(true);
            adapter.notifyDataSetChanged();
        }
    }
}
