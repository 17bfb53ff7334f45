/*
 * One callback object serves several listener interfaces. Each constructor records a kind code and
 * a target, and each callback method casts target back to the type it expects, so a method called
 * on an instance built for a different target throws ClassCastException. onComplete is the only
 * method that branches on kind: 4 and 5 copy a token from the task result into the login
 * activities, and any other kind treats target as MainActivity and posts a gift-bag request.
 */
package app.listener;

import android.animation.Animator;
import android.view.View;
import android.webkit.WebView;

import com.daimajia.androidanimations.library.YoYo;
import com.galnovo.beauty.widget.BeautyBoxGroup;
import com.galnovo.beauty.widget.LiveBeautyControlView;
import com.galnovo.common.http.HttpClient;
import com.galnovo.flipchat.activity.LauncherActivity;
import com.galnovo.im.utils.VoiceMediaPlayerUtil;
import com.galnovo.main.activity.CountryActivity;
import com.galnovo.main.activity.LoginActivityV2;
import com.galnovo.main.activity.LoginVerifyPhoneActivity;
import com.galnovo.main.activity.MainActivity;
import com.galnovo.main.views.SideBarView;

import app.WordUtil;

import app.callback.MainGiftPackageCallback;
import app.callback.ValueReceiver;

import app.config.CommonAppConfig;

import app.dialog2.NetworkLostDialog;
import app.dialog2.VoiceRecordDialog;

import app.res2.StringRes;

import java.util.Objects;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;

public final class ViewCallback implements BeautyBoxGroup.OnCheckedChangeListener, NetworkLostDialog.NetworkLostListener, SideBarView.OnLetterSelectedListener, YoYo.AnimatorCallback, OnCompleteListener, VoiceMediaPlayerUtil.PlayListener {

    /**
     * Object given to the constructor; every callback method casts it to its own expected type.
     */
    public final Object target;
    // Selects which kind of target this callback was created for.
    public final int kind;

    @Override
    public void onCheckedChanged(BeautyBoxGroup group, int checkedId) {
        // Works only on an instance built with the LiveBeautyControlView constructor.
        LiveBeautyControlView.onBeautyBoxChecked((LiveBeautyControlView) target, group, checkedId);
    }

    @Override
    public void onComplete(Task it) {
        // Kinds other than 4 and 5 reach default, which casts to MainActivity, so only the
        // MainActivity constructor's kind 6 fits there.
        switch (kind) {
            case 4: {
                LoginActivityV2 activity = (LoginActivityV2) target;
                if (!it.isSuccessful()) {
                    // On a failed task, accountId (the push token) keeps its previous value.
                    it.getException();
                } else {
                    activity.accountId = ((InstanceIdResult) it.getResult()).getToken();
                }
                return;
            }
            case 5: {
                LoginVerifyPhoneActivity activity = (LoginVerifyPhoneActivity) target;
                if (!it.isSuccessful()) {
                    it.getException();
                } else {
                    // Stores the token from the task's InstanceIdResult on the verify-phone
                    // activity.
                    activity.verifyToken = ((InstanceIdResult) it.getResult()).getToken();
                }
                return;
            }
            default: {
                MainActivity activity = (MainActivity) target;
                if (it.isSuccessful()) {
                    Objects.toString(it.getResult());
                }
                // The gift-bag request below is sent whether or not the task succeeded.
                MainGiftPackageCallback callback = new MainGiftPackageCallback(activity);
                // Posts User.GetGiftbagInfo with the current uid and token from CommonAppConfig,
                // and MainGiftPackageCallback handles the reply for this activity.
                HttpClient.getInstance().post("User.GetGiftbagInfo", "giftBag")
                        .params("uid", CommonAppConfig.getInstance().getUid())
                        .params("token", CommonAppConfig.getInstance().getToken()).execute(callback);
                return;
            }
        }
    }


    @Override
    public void onPlayEnd() {
        // Puts the dialog back into its not-playing state; recordLayout and deleteButton are
        // null-checked, but playButton is not, so it must exist.
        VoiceRecordDialog dialog = (VoiceRecordDialog) target;
        dialog.playing = false;
        if (dialog.recordLayout != null) {
            dialog.recordLayout.setVisibility(View.VISIBLE);
        }
        if (dialog.deleteButton != null) {
            dialog.deleteButton.setVisibility(View.VISIBLE);
        }
        dialog.playButton.setLeftDrawable(dialog.playDrawable);
        dialog.playButton.setText(WordUtil.getString(StringRes.voice_audition));
        // Drops pending messages with what 1 from timerHandler, so no queued tick runs after
        // playback has ended.
        dialog.timerHandler.removeMessages(1);
        // Reset so that the next audition counts from zero.
        dialog.playedSeconds = 0;
    }

    @Override
    public void call(Animator p0) {
        WebView webView = (WebView) target;
        // When the animation calls back, the page's onShow function runs in the WebView, and its
        // result goes to ValueReceiver.zeroInstance.
        webView.evaluateJavascript("javascript:onShow()", ValueReceiver.zeroInstance);
    }

    /**
     * Each constructor pins a distinct kind from 0 to 7, and onComplete depends on 4, 5 and 6
     * matching their target types.
     */
    public ViewCallback(LiveBeautyControlView view) {
        this.kind = 0;
        this.target = view;
    }

    public ViewCallback(LauncherActivity view) {
        this.kind = 1;
        this.target = view;
    }

    public ViewCallback(CountryActivity view) {
        this.kind = 2;
        this.target = view;
    }

    public ViewCallback(MainActivity view) {
        this.kind = 6;
        this.target = view;
    }

    public ViewCallback(LoginActivityV2 view) {
        this.kind = 4;
        this.target = view;
    }

    public ViewCallback(LoginVerifyPhoneActivity view) {
        this.kind = 5;
        this.target = view;
    }

    public ViewCallback(WebView view) {
        this.kind = 3;
        this.target = view;
    }

    public ViewCallback(VoiceRecordDialog view) {
        this.kind = 7;
        this.target = view;
    }
}
