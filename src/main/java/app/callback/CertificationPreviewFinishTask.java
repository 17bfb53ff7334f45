/*
 * A Runnable that, when run, dismisses CertificationVideoPreviewActivity's publish dialog if one
 * exists and then finishes the activity.
 */
package app.callback;

import com.galnovo.main.activity.CertificationVideoPreviewActivity;

public final class CertificationPreviewFinishTask implements Runnable {

    public final CertificationVideoPreviewActivity activity;

    public CertificationPreviewFinishTask(CertificationVideoPreviewActivity certificationVideoPreviewActivity) {
        this.activity = certificationVideoPreviewActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        CertificationVideoPreviewActivity certificationVideoPreviewActivity = this.activity;
        // An activity that is already finishing is left alone, so a late run neither dismisses nor
        // finishes it twice.
        if (!certificationVideoPreviewActivity.isFinishing()) {
            if (certificationVideoPreviewActivity.publishDialog != null) {
                certificationVideoPreviewActivity.publishDialog.dismiss();
            }
            // Clearing the field drops the reference to the dismissed dialog, so later code sees
            // no dialog.
            certificationVideoPreviewActivity.publishDialog = null;
            certificationVideoPreviewActivity.finish();
        }
    }
}
