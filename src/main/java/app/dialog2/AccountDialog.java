/*
 * Shows a bottom sheet in which the user edits one account value and hands the result back through
 * a listener. onCreateView inflates and styles the content and prefills it from the "user_account"
 * and "user_url" arguments. onStart makes the sheet container transparent and opens it fully.
 * onDismiss passes the current text to the listener. The caller must set the public listener field
 * before the sheet is dismissed, or the edited text is dropped.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import org.jetbrains.annotations.NotNull;

import app.AppUtil;
import app.DensityUtil;
import app.res2.ColorRes;
import app.res2.DrawableIds;
import app.res2.IdRes;
import app.res2.LayoutRes;
import app.res2.StyleRes;

import image.ImageLoader;

/**
 * 账户输入对话框
 */
public class AccountDialog extends BottomSheetDialogFragment {
    /**
     * Optional receiver of the edited text; when null, dismissal reports nothing.
     */
    public AccountInputListener listener;
    public ConstraintLayout rootLayout;              // 背景
    public ImageView accountImage;                   // 信息图标
    public EditText accountEdit;               // 账户信息
    public View bottomBg;

    @NotNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Replaces the default dialog with a themed BottomSheetDialog; onStart casts getDialog()
        // to BottomSheetDialog and depends on this.
        return new BottomSheetDialog(getContext(), StyleRes.CommentBottomSheetStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.fragment_setting_account, container, false);
        rootLayout = view.findViewById(IdRes.rootlayout);
        View topLineView = view.findViewById(IdRes.top_line_view);
        AppUtil.setRoundBackground(topLineView, DensityUtil.dp2px(3), getActivity().getColor(ColorRes.color_4b4c4f));
        bottomBg = view.findViewById(IdRes.bottom_bg);
        accountImage = view.findViewById(IdRes.account_img);
        accountEdit = view.findViewById(IdRes.account_edit);

        // 仅顶部两角为圆角的背景
        float radius = DensityUtil.dp2px(12);
        // GradientDrawable reads these as x/y radius pairs for top-left, top-right, bottom-right
        // and bottom-left, so the first four 12dp values round the top two corners and the four
        // zeros keep the bottom square.
        float[] round = new float[]{radius, radius, radius, radius, 0, 0, 0, 0};
        GradientDrawable background = new GradientDrawable();
        background.setColor(getActivity().getColor(ColorRes.color_252729));
        background.setCornerRadii(round);
        rootLayout.setBackground(background);
        AppUtil.setStrokeBackground(bottomBg, DensityUtil.dp2px(4), getActivity().getColor(ColorRes.color_212324), 1, getActivity().getColor(ColorRes.color_4b4c4f));

        // Arguments are optional; without them the field stays empty and the image shows whatever
        // the layout provides.
        Bundle args = getArguments();
        if (args != null) {
            String user_account = args.getString("user_account");
            String user_url = args.getString("user_url");
            if (!TextUtils.isEmpty(user_account)) {
                accountEdit.setText(user_account);
                // Puts the cursor after the prefilled text so typing appends; for "abc" the
                // selection lands at index 3.
                accountEdit.setSelection(user_account.length());
            }

            // A missing or empty URL falls back to a bundled icon set as the background; otherwise
            // the image is loaded from the URL into the same view.
            if (TextUtils.isEmpty(user_url)) {
                accountImage.setBackgroundResource(DrawableIds.icon_whatsapp);
            } else {
                ImageLoader.load(getContext(), user_url, accountImage);
            }
        }
        return view;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // The EditText keeps its content after super.onDismiss, so the listener receives the final
        // text, which may be an empty string.
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onAccountEntered(accountEdit.getText().toString());
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Clearing the container's background lets the rounded rootLayout background show, and
        // expanding the sheet opens it at full height rather than partly.
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        dialog.getWindow().findViewById(IdRes.design_bottom_sheet)                 //获取背景布局
                .setBackground(new ColorDrawable(Color.TRANSPARENT));       //将背景颜色设置成透明
        // The container is looked up again through the delegate; if it is absent, expansion is
        // skipped and the sheet keeps its default state.
        FrameLayout bottomSheet = (FrameLayout) dialog.getDelegate().findViewById(IdRes.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);                 //设置弹窗展开
        }

    }

    public interface AccountInputListener {
        void onAccountEntered(String account);
    }
}
