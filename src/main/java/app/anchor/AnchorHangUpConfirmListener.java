/*
 * On click, shows a simple dialog with the video hang-up tip text. When the anchor confirms, it
 * passes the fragment's default text to showErrorTip. Only onConfirmClick is overridden here, so
 * this listener changes no state when the dialog is left any other way.
 */
package app.anchor;

import android.app.Dialog;
import android.view.View;

import app.NoDoubleClickListener;
import app.WordUtil;
import app.res3.ResStrings;

import com.galnovo.common.utils.DialogUitl;

import org.jetbrains.annotations.Nullable;

public final class AnchorHangUpConfirmListener extends NoDoubleClickListener {

    public final ChatV2AnchorPlayAndPushFragment anchorFragment;

    public AnchorHangUpConfirmListener(ChatV2AnchorPlayAndPushFragment fragment) {
        anchorFragment = fragment;
    }

    @Override
    public void onNoDoubleClick(@Nullable View view) {
        DialogUitl.showSimpleDialog(anchorFragment.getActivity(), WordUtil.getString(ResStrings.chat_hang_up_tip_video), new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                anchorFragment.showErrorTip(anchorFragment.mDefaultText);
            }
        });
    }
}
