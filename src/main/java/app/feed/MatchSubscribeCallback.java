/*
 * Handles the reply to a match subscription for the match subscribe page. It reveals the page's
 * countdown and shows a one-button dialog. The dialog's title and content come from localized
 * string resources.
 */
package app.feed;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.galnovo.common.http.HttpCallback;

import org.jetbrains.annotations.Nullable;

import app.WordUtil;
import app.dialog.SingleButtonDialog;
import app.res2.StringRes;

public final class MatchSubscribeCallback extends HttpCallback {
    public final MatchSubscribeFragment owner;

    @Override
    public void onSuccess(int code, @Nullable String msg, @Nullable String[] info) {
        // Code 200 marks a successful subscription. While the page still has its view, the
        // countdown is shown first, then a one-button confirmation dialog opens.
        if (200 == code && owner.isAdded() && owner.getView() != null) {
            owner.setCountdownVisible(true);
            Fragment fragment = owner;
            String title = WordUtil.getString(StringRes.match_subscribed_title);
            String content = WordUtil.getString(StringRes.match_subscribed_content);
            SingleButtonDialog dialog = new SingleButtonDialog();
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("content", content);
            bundle.putString("btnContent", null);
            dialog.setArguments(bundle);
            // Because of the isAdded check above, getChildFragmentManager can be called here; it
            // throws IllegalStateException on a fragment that is not attached. The dialog is
            // attached to this fragment under the tag CommonSingleButtonDialog.
            dialog.show(fragment.getChildFragmentManager(), "CommonSingleButtonDialog");
        }
    }

    public MatchSubscribeCallback(MatchSubscribeFragment owner) {
        this.owner = owner;
    }
}
