/*
 * Handles the result of the permission request for publishing. On grant it opens
 * FeedPublishActivity from the owning StoryTabsFragment's context. On denial it may show a dialog
 * offering to open settings, hosted by that context's fragment manager, so the context must be a
 * FragmentActivity.
 */
package app.main;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import app.NoopClickListener;
import app.PermissionMessage;
import app.PermissionSettingListener;
import app.dialog.ConfirmDialog;
import app.res2.StringRes;

import com.galnovo.main.activity.FeedPublishActivity;

import java.util.List;

import app.listener.PermissionCallback;

public class PublishPermissionCallback extends PermissionCallback {

    public final StoryTabsFragment owner;

    public PublishPermissionCallback(StoryTabsFragment storyTabsFragment) {
        owner = storyTabsFragment;
    }

    @Override
    public void onGranted(Object o) {
        Boolean isAllGranted = (Boolean) o;
        Intent i = new Intent(owner.context, FeedPublishActivity.class);
        owner.context.startActivity(i);
    }

    @Override
    public void onDenied(Object o, List list) {
        Boolean isAllGranted = (Boolean) o;
        // The dialog appears only when not everything was granted and the first element of list is
        // itself a non-empty list; its text is built from that list.
        if (!isAllGranted && list.get(0) != null && ((List) list.get(0)).size() > 0) {
            // Cancel does nothing, while the settings button goes to a PermissionSettingListener
            // that receives this callback.
            ConfirmDialog.newInstance(owner.context.getString(StringRes.permission_setting_tip), PermissionMessage.buildPermissionText(list), owner.context.getString(StringRes.cancel), owner.context.getString(StringRes.main_me_v2_item_title_setting), NoopClickListener.INSTANCE, new PermissionSettingListener(this)).show(((FragmentActivity) owner.context).getSupportFragmentManager(), "ShowPhoto");
        }
    }
}
