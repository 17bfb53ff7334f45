package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galnovo.main.activity.MainActivity;
import com.galnovo.main.service.VersionUpdateCheckService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.Map;

import app.config.CommonAppConfig;
import app.config.IdRes;
import app.dialog.VersionUpdateDialog;
import app.init.VersionCheckNetworkCallback;

/** A signed-in user on an older version, on the main screen, gets the update prompt after a network change. */
@RunWith(RobolectricTestRunner.class)
public class UpdatePromptTest {
    @Test
    public void networkChangeChecksTheVersionAndShowsThePrompt() {
        Backend.freshApp();
        Map<String, Object> user = Backend.start().addUser("15550912", 1, "Leo");
        Backend.start().setRelease("1.1.0", 2);
        // As on a device, the app's main process is named after its package.
        RuntimeEnvironment.getApplication().getApplicationInfo().processName = RuntimeEnvironment.getApplication().getPackageName();
        MainActivity screen = Screens.launch(user);
        CommonAppConfig.hasCheckedUpdate = false;

        // The system reports a network change to the callback the application registered.
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        ConnectivityManager.NetworkCallback callback = null;
        for (ConnectivityManager.NetworkCallback registered : shadowOf(connectivity).getNetworkCallbacks()) {
            if (registered instanceof VersionCheckNetworkCallback) {
                callback = registered;
            }
        }
        assertNotNull("registered at application start", callback);
        callback.onCapabilitiesChanged(ShadowNetwork.newInstance(1), ShadowNetworkCapabilities.newInstance());

        // The application's own start-up services come first.
        Intent started;
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertNotNull("the check service was started", started);
        } while (!VersionUpdateCheckService.class.getName().equals(started.getComponent().getClassName()));
        Robolectric.buildService(VersionUpdateCheckService.class, started).create().get().onHandleIntent(started);

        Backend.await(() -> screen.getSupportFragmentManager().findFragmentByTag("VersionUpdateDialogV2") != null);
        Fragment dialog = screen.getSupportFragmentManager().findFragmentByTag("VersionUpdateDialogV2");
        assertTrue(dialog instanceof VersionUpdateDialog);
        Backend.await(() -> ((VersionUpdateDialog) dialog).getDialog() != null);
        TextView desc = ((VersionUpdateDialog) dialog).getDialog().findViewById(IdRes.version_update_dialog_v2_desc);
        assertEquals("Version 1.1.0 is available.", desc.getText().toString());
        assertTrue(CommonAppConfig.hasCheckedUpdate);
    }
}
