package widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.galnovo.flipchat.R;

/**
 * A small non-cancelable notice with a spinner and a line of text (e.g. the host's "free trial
 * call" notice at the start of a call).
 */
public class WaitingDialog extends Dialog {
    private String content;
    private TextView contentView;

    public WaitingDialog(Context context) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /** The notice with the text of contentResId (0: no text); style is the notice kind. */
    public WaitingDialog(Context context, int contentResId, int style) {
        this(context);
        if (contentResId != 0) {
            content = context.getString(contentResId);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_waiting);
        contentView = findViewById(R.id.waiting_content);
        if (content != null) {
            contentView.setText(content);
        }
    }

    public void setContent(String content) {
        this.content = content;
        if (contentView != null) {
            contentView.setText(content);
        }
    }
}
