/*
 * One click listener shared by six targets. Each constructor stores the target and a fixed kind
 * number, and onClick switches on the kind. Kind 0 clears the country search text, 1 finishes the
 * match record screen, 2 opens the banner payment page, 3 dismisses the online status dialog, 4
 * handles the network lost dialog, and 5 passes the click to AddMediaTipDialog.handleClick. Each
 * branch casts the target, so it must be of the class its kind expects.
 */
package app.callback;

import android.view.View;

import app.AppRouter;
import app.config.CommonAppConfig;
import app.dialog2.NetworkLostDialog;
import app.dialog2.OnlineStatusDialog;
import com.galnovo.flipchat.activity.LauncherActivity;
import com.galnovo.main.activity.CountryActivity;
import com.galnovo.main.activity.MatchRecordActivity;
import com.galnovo.main.adapter.MainMessageV2PaymentAdapter;
import com.galnovo.main.guide.AddMediaTipDialog;
import app.listener.ViewCallback;
import report.EventReporter;
import stats.ReportEvent;

public final class MultiClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                ((CountryActivity) target).searchEdit.setText("");
                break;
            case 1:
                ((MatchRecordActivity) target).finish();
                break;
            case 2: {
                MainMessageV2PaymentAdapter adapter = (MainMessageV2PaymentAdapter) target;
                // The report is sent on every click, before the page opens.
                EventReporter.report(new ReportEvent("01010200101", 19));
                // Example: a banner url ending in "?id=5" becomes "?id=5&platform=Android", and
                // "&env=test" or "&env=pre" is added after that when the host matches.
                String url = adapter.banner.getBannerUrl() + "&platform=Android";
                String host = CommonAppConfig.HOST;
                // the banner page is told which server environment is in use
                if (host.contains("apitest.chatapp.example")) {
                    url = url + "&env=test";
                } else if (host.contains("apipre.chatapp.example")) {
                    url = url + "&env=pre";
                }
                AppRouter.openPayWeb(url, "banner", "banner");
                break;
            }
            case 3:
                ((OnlineStatusDialog) target).dismiss();
                break;
            case 4: {
                NetworkLostDialog dialog = (NetworkLostDialog) target;
                NetworkLostDialog.NetworkLostListener callback = dialog.listener;
                // With a listener set, the launcher activity behind it is closed. Without one, only
                // the dialog is dismissed. The cast requires the listener to be a ViewCallback.
                if (callback != null) {
                    LauncherActivity launcherActivity = (LauncherActivity) ((ViewCallback) callback).target;
                    launcherActivity.finish();
                } else {
                    dialog.dismiss();
                }
                break;
            }
            default:
                // Kind 5, and any other kind, ends up here, and the clicked view is passed along.
                AddMediaTipDialog.handleClick((AddMediaTipDialog) target, view);
                break;
        }
    }

    public MultiClickListener(CountryActivity target) {
        this.kind = 0;
        this.target = target;
    }

    public MultiClickListener(MatchRecordActivity target) {
        this.kind = 1;
        this.target = target;
    }

    public MultiClickListener(MainMessageV2PaymentAdapter target) {
        this.kind = 2;
        this.target = target;
    }

    public MultiClickListener(OnlineStatusDialog target) {
        this.kind = 3;
        this.target = target;
    }

    public MultiClickListener(NetworkLostDialog target) {
        this.kind = 4;
        this.target = target;
    }

    public MultiClickListener(AddMediaTipDialog target) {
        this.kind = 5;
        this.target = target;
    }
}
