/*
 * On a row tap, takes the item held by the share dialog behind the adapter's listener and passes
 * it to the platform method for its concrete type. A listener of any other type makes the cast
 * throw. A null item does nothing, and an item of none of the three types is ignored.
 */
package share;

import android.view.View;

import com.galnovo.common.share.SharePlatform;

import id.ShareItem;

import java.util.Objects;

import rb.I18nShareItem;
import rb.MediaShareItem;
import rb.PostShareItem;

import sb.ShareDialog;

public class ShareClickListener implements View.OnClickListener {
    public final ShareAdapter adapter;
    public final SharePlatform platform;

    public ShareClickListener(ShareAdapter adapter, SharePlatform config) {
        this.adapter = adapter;
        this.platform = config;
    }

    @Override
    public void onClick(View v) {
        ShareAdapter.ShareListener listener = adapter.listener;
        SharePlatform platform = this.platform;
        // the listener is always the dialog's callback; read the item from the enclosing dialog
        ShareItem item = ((ShareDialog.ShareCallback) listener).dialog.shareItem;
        // Checked before the null-item return, so a missing platform throws even when there is
        // nothing to share.
        Objects.requireNonNull(platform);
        if (item == null) {
            return;
        }
        // The type checks run in order, and the first matching type picks the share method.
        if (item instanceof I18nShareItem) {
            I18nShareItem i18nItem = (I18nShareItem) item;
            platform.shareI18n(i18nItem);
        } else if (item instanceof MediaShareItem) {
            MediaShareItem mediaItem = (MediaShareItem) item;
            platform.shareMedia(mediaItem);
        } else if (item instanceof PostShareItem) {
            PostShareItem postItem = (PostShareItem) item;
            platform.sharePost(postItem);
        }
    }
}
