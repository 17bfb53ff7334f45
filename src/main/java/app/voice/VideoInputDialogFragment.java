package app.voice;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnovo.common.http.HttpCallback;
import com.galnovo.dynamic.bean.DynamicCommentBean;
import com.galnovo.dynamic.event.DynamicCommentEvent;

import org.greenrobot.eventbus.EventBus;

import app.ToastUtil;
import app.dialog2.FeedCommentDialog;
import app.res2.IdRes;
import app.res2.LayoutRes;
import app.res2.StringRes;
import imkit.EmojiUtil;
import net.melsatia.CommentApi;

/**
 * The comment sheet's input bar: a comment on story feedId (by userId), or a reply to the comment
 * in the arguments ("videoCommnetBean"); opens with the sheet's emoji panel shown when
 * "videoOpenFace" is set. Sending posts it, tells the sheet the new count and reloads the sheet.
 */
public class VideoInputDialogFragment extends DialogFragment {
    /** What the sheet hears from the input bar (nothing yet beyond the count event). */
    public interface VideoInputListener {
    }

    public String feedId;
    public String userId;
    public VideoInputListener listener;
    public EditText inputEdit;
    public DynamicCommentBean replyTo;
    private FrameLayout faceContainer;
    private boolean sending;

    /** The sheet that opened this bar, found among the fragments beside it. */
    @Nullable
    private FeedCommentDialog host() {
        if (!isAdded()) {
            return null;
        }
        for (Fragment f : getParentFragmentManager().getFragments()) {
            if (f instanceof FeedCommentDialog && ((FeedCommentDialog) f).inputDialog == this) {
                return (FeedCommentDialog) f;
            }
        }
        return null;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        View root = View.inflate(requireContext(), LayoutRes.dialog_video_input, null);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        Bundle args = getArguments();
        boolean openFace = args != null && args.getBoolean("videoOpenFace");
        int faceHeight = args == null ? 0 : args.getInt("videoFaceHeight");
        replyTo = args == null ? null : args.getParcelable("videoCommnetBean");
        inputEdit = root.findViewById(IdRes.video_input_edit);
        if (replyTo != null && replyTo.getUserinfo() != null) {
            inputEdit.setHint(getString(StringRes.feed_comment_reply_hint, replyTo.getUserinfo().getUserNiceName()));
        }
        faceContainer = root.findViewById(IdRes.video_input_face_container);
        root.findViewById(IdRes.video_input_send).setOnClickListener(v -> send());
        root.findViewById(IdRes.video_input_face).setOnClickListener(v -> showFace(faceContainer.getVisibility() != View.VISIBLE, faceHeight));
        showFace(openFace, faceHeight);
        return dialog;
    }

    /** Shows (or hides) the sheet's emoji panel under the input, with its send button. */
    private void showFace(boolean show, int faceHeight) {
        FeedCommentDialog host = host();
        View face = host == null ? null : host.faceView;
        if (!show || face == null) {
            faceContainer.setVisibility(View.GONE);
            return;
        }
        if (face.getParent() != faceContainer) {
            if (face.getParent() instanceof ViewGroup) {
                ((ViewGroup) face.getParent()).removeView(face);
            }
            faceContainer.addView(face, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    faceHeight > 0 ? faceHeight : ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        View send = face.findViewById(IdRes.btn_send);
        if (send != null) {
            send.setVisibility(View.VISIBLE);
        }
        faceContainer.setVisibility(View.VISIBLE);
    }

    /** Inserts the emoji picked in the sheet's panel at the cursor. */
    public void onFaceSelected(String faceName, int faceId) {
        if (inputEdit != null) {
            inputEdit.getText().insert(Math.max(0, inputEdit.getSelectionStart()), EmojiUtil.getFaceSpan(faceName, faceId));
        }
    }

    /** Deletes the character, or the whole "[name]" emoji token, before the cursor. */
    public void onFaceDelete() {
        if (inputEdit == null) {
            return;
        }
        Editable text = inputEdit.getText();
        int end = inputEdit.getSelectionStart();
        if (end <= 0) {
            return;
        }
        String src = text.toString();
        if (src.charAt(end - 1) == ']') {
            int start = src.lastIndexOf('[', end);
            if (start >= 0) {
                text.delete(start, end);
                return;
            }
        }
        text.delete(end - 1, end);
    }

    /** Posts the typed comment (or reply); an empty text only shows a hint. */
    public void send() {
        if (inputEdit == null || sending) {
            return;
        }
        String content = inputEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(StringRes.feed_comment_hint);
            return;
        }
        sending = true;
        String toUid = replyTo != null ? replyTo.getUid() : userId;
        String commentId = replyTo != null ? replyTo.getId() : null;
        CommentApi.setComment(feedId, toUid, commentId, content, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                sending = false;
                if (code != 0) {
                    ToastUtil.show(msg);
                    return;
                }
                String comments = null;
                if (info != null && info.length > 0) {
                    JSONObject o = JSON.parseObject(info[0]);
                    comments = o.getString("comments");
                }
                FeedCommentDialog host = host();
                EventBus.getDefault().post(new DynamicCommentEvent(feedId, comments));
                if (host != null && host.refreshView != null) {
                    host.refreshView.initData();
                }
                if (inputEdit != null) {
                    inputEdit.setText("");
                }
                if (isAdded()) {
                    dismissAllowingStateLoss();
                }
            }

            @Override
            public void onError(String error) {
                sending = false;
            }
        });
    }
}
