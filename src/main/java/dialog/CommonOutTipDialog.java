package dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.NoDoubleClickListener;
import com.galnovo.main.R;

/**
 * "Leave this screen?" tip: shows the given text with a cancel and a confirm button. The confirm
 * button runs the listener set with {@link #setClickListener} and closes the tip.
 */
public class CommonOutTipDialog extends CommonDialogFragment {
    private static final String KEY_TIPS = "tips";
    private NoDoubleClickListener clickListener;

    public static CommonOutTipDialog newInstance(String tips) {
        CommonOutTipDialog dialog = new CommonOutTipDialog();
        Bundle args = new Bundle();
        args.putString(KEY_TIPS, tips);
        dialog.setArguments(args);
        return dialog;
    }

    public CommonOutTipDialog setClickListener(NoDoubleClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_common_out_tip, container, false);
        TextView tips = root.findViewById(R.id.out_tip_text);
        tips.setText(getArguments() != null ? getArguments().getString(KEY_TIPS) : null);
        root.findViewById(R.id.out_tip_cancel).setOnClickListener(v -> dismissAllowingStateLoss());
        root.findViewById(R.id.out_tip_confirm).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismissAllowingStateLoss();
                if (clickListener != null) {
                    clickListener.onNoDoubleClick(v);
                }
            }
        });
        return root;
    }
}
