package dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSON;
import com.galnovo.common.bean.ImpressBean;
import com.galnovo.common.http.HttpCallback;

import java.util.ArrayList;
import java.util.List;

import app.ToastUtil;
import app.WordUtil;
import app.res2.StringRes;

/**
 * A sheet listing the tags the backend offers (loadTags), with those already chosen ticked; at
 * most MAX_CHECKED can be ticked. Confirm hands the ticked tags to onChosen and closes the sheet.
 */
public abstract class ChooseTagsDialogFragment extends DialogFragment {
    public static final int MAX_CHECKED = 3;

    /** The sex the tags are for (1 male, 2 female). */
    public Integer sex;
    public LinearLayout tagList;
    public final List<ImpressBean> tags = new ArrayList<>();
    public final List<CheckBox> boxes = new ArrayList<>();

    /** The tags chosen before the sheet opened. */
    protected abstract List<ImpressBean> chosenBefore();

    protected abstract String title();

    protected abstract void loadTags(HttpCallback callback);

    protected abstract void onChosen(List<ImpressBean> chosen);

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = dp(14);
        root.setPadding(pad, pad, pad, pad);

        TextView titleView = new TextView(requireContext());
        titleView.setText(title());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(0xFF222222);
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView);

        tagList = new LinearLayout(requireContext());
        tagList.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(requireContext());
        scroll.addView(tagList);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(300)));

        TextView confirm = new TextView(requireContext());
        confirm.setText(WordUtil.getString(StringRes.confirm));
        confirm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        confirm.setTextColor(0xFFFE3052);
        confirm.setGravity(Gravity.CENTER);
        confirm.setPadding(pad, pad, pad, pad);
        confirm.setOnClickListener(v -> {
            List<ImpressBean> chosen = new ArrayList<>();
            for (int i = 0; i < boxes.size(); i++) {
                if (boxes.get(i).isChecked()) {
                    chosen.add(tags.get(i));
                }
            }
            onChosen(chosen);
            dismiss();
        });
        root.addView(confirm);

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
        loadTags(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code != 0) {
                    ToastUtil.show(msg);
                    return;
                }
                showTags(JSON.parseArray(java.util.Arrays.toString(info), ImpressBean.class));
            }
        });
        return dialog;
    }

    private void showTags(List<ImpressBean> list) {
        if (tagList == null || getContext() == null) {
            return;
        }
        tags.clear();
        boxes.clear();
        tagList.removeAllViews();
        List<ImpressBean> before = chosenBefore();
        for (ImpressBean bean : list) {
            CheckBox box = new CheckBox(getContext());
            box.setText(bean.getName());
            if (before != null) {
                for (ImpressBean b : before) {
                    if (b.getId() != null && b.getId().equals(bean.getId())) {
                        box.setChecked(true);
                    }
                }
            }
            box.setOnCheckedChangeListener((button, checked) -> {
                if (checked && checkedCount() > MAX_CHECKED) {
                    button.setChecked(false);
                    ToastUtil.show(String.format(WordUtil.getString(StringRes.choose_tags_max), MAX_CHECKED));
                }
            });
            tags.add(bean);
            boxes.add(box);
            tagList.addView(box);
        }
    }

    private int checkedCount() {
        int n = 0;
        for (CheckBox b : boxes) {
            if (b.isChecked()) {
                n++;
            }
        }
        return n;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
