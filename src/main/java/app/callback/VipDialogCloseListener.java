/*
 * Closes VipDialogActivityV2 when clicked and plays the bottom-view enter and exit animations in
 * place of the default window transition.
 */
package app.callback;

import android.view.View;

import app.res2.AnimRes;

import com.galnovo.main.activity.VipDialogActivityV2;

public final class VipDialogCloseListener implements View.OnClickListener {

    public final VipDialogActivityV2 activity;

    public VipDialogCloseListener(VipDialogActivityV2 vipDialogActivityV2) {
        this.activity = vipDialogActivityV2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        VipDialogActivityV2 vipDialogActivityV2 = this.activity;
        int i = VipDialogActivityV2.DEFAULT_POSITION;
        vipDialogActivityV2.finish();
        // overridePendingTransition applies to the transition just requested, so it must come
        // right after finish.
        vipDialogActivityV2.overridePendingTransition(AnimRes.bottomview_anim_enter, AnimRes.bottomview_anim_exit);
    }
}
