/*
 * A bottom sheet for choosing a height. It reads min, max and current values from the arguments
 * into a SettingHeightLayout, copies each value that layout reports into an EditText, and on
 * dismissal passes the EditText's text to inputListener. onCreateView builds the views and draws a
 * background with rounded top corners. onStart clears the sheet container's background, opens the
 * sheet fully and registers a callback that collapses the sheet when a drag starts while the
 * height layout reports the parent cannot drag. onCreateDialog applies the bottom-sheet style.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.galnovo.main.custom.SettingHeightLayout;

import org.jetbrains.annotations.NotNull;

import app.AppUtil;
import app.DensityUtil;
import app.res2.ColorRes;
import app.res2.IdRes;
import app.res2.LayoutRes;
import app.res2.StyleRes;

public class SettingHeightDialog extends BottomSheetDialogFragment {


    public EditText heightEditText;
    public SettingHeightLayout heightLayout;
    public View contentView, topLineView;
    public ConstraintLayout rootLayout;
    public HeightInputListener inputListener;
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        contentView = inflater.inflate(LayoutRes.fragment_setting_height, container, false);
        rootLayout = contentView.findViewById(IdRes.setheight_root_layout);
        topLineView = contentView.findViewById(IdRes.top_line_view);
        heightEditText = contentView.findViewById(IdRes.height_edittext);
        // A single radius is used for all four rounded values below.
        float radius = DensityUtil.dp(12);

        // Rounded top corners, square bottom corners
        float[] cornerRadii = {radius, radius, radius, radius,
                0, 0, 0, 0};
        GradientDrawable background = new GradientDrawable();
        // getActivity() is dereferenced directly, so the view must be created while the fragment
        // is attached.
        background.setColor(getActivity().getColor(ColorRes.color_252729));
        background.setCornerRadii(cornerRadii);
        rootLayout.setBackground(background);
        AppUtil.setRoundBackground(topLineView,DensityUtil.dp(3),getActivity().getColor(ColorRes.color_4b4c4f));

        heightLayout=contentView.findViewById(IdRes.set_height_layout);
        Bundle arguments = getArguments();
        // Without arguments the layout keeps its own range and the EditText keeps its inflated
        // text. Bundle.getInt returns 0 for a missing key, so a bundle that lacks a key gives 0
        // for that value.
        if(arguments!=null){
            int minValue= arguments.getInt("min_height");
            int maxValue= arguments.getInt("max_height");
            int curValue=arguments.getInt("cur_height");
            // Both bounds go in one call, minimum first.
            heightLayout.setMaxValue(minValue,maxValue);
            heightLayout.setCurValue(curValue);
            heightEditText.setText(String.valueOf(curValue));
        }
        // Keeps the EditText in step with the layout, so onDismiss reports the last value chosen;
        // for example, when the layout reports 175, the field shows "175".
        heightLayout.setProgressCallback(new SettingHeightLayout.ProgressCallback() {
            @Override
            public void getRealValue(int realValue) {
                heightEditText.setText(String.valueOf(realValue));
            }
        });
        return contentView;
    }



    @Override
    public void onStart() {
        super.onStart();
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        // Without this, the container's own background would show behind the rounded drawable set
        // in onCreateView.
        dialog.getWindow().findViewById(IdRes.design_bottom_sheet).setBackground(new ColorDrawable(Color.TRANSPARENT));
        // The same container is fetched again through the delegate as a FrameLayout, which
        // BottomSheetBehavior.from needs.
        FrameLayout bottomSheet = (FrameLayout) dialog.getDelegate().findViewById(IdRes.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior behavior =BottomSheetBehavior.from(bottomSheet);
            // Opens the sheet fully instead of at its peek height.
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(View bottomSheet, int newState) {
                    // isParentCanDrag is read on every state change, so its answer can change
                    // while the sheet is open.
                    if (!heightLayout.isParentCanDrag() && newState == BottomSheetBehavior.STATE_DRAGGING) {
                        // 如果parent不能滑动，锁定状态为收起模式
                        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                }
                @Override
                public void onSlide(View bottomSheet, float slideOffset) {

                }
            };
            // addBottomSheetCallback adds it only once.
            behavior.addBottomSheetCallback(bottomSheetCallback);
        }

    }
    @Override
    @NotNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Every instance is built with the CommentBottomSheetStyle theme.
        return new BottomSheetDialog(getContext(), StyleRes.CommentBottomSheetStyle);
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener receives raw text, not a number; since the field can be edited, the text
        // may be empty or not numeric, so the listener must do its own parsing.
        if (inputListener != null) {
            inputListener.onTextEntered(heightEditText.getText().toString());
        }
    }

    public interface HeightInputListener{
        void onTextEntered(String text);
    }

}
