package app.init;

import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.FacebookSdk;
import com.galnovo.common.CommonAppContext;

import status.AppStatus;

/**
 * The application's start-up work after onCreate: the router, the sign-in SDK, the app's modules (services),
 * then its background checks.
 */
public class InitTask implements Runnable {
    private final CommonAppContext app;
    private final int state;

    public InitTask(CommonAppContext app, int state) {
        this.app = app;
        this.state = state;
    }

    @Override
    public void run() {
        AppStatus.setStatus(state + 1);
        ARouter.init(app);
        FacebookSdk.sdkInitialize(app);
        app.initModules();
        app.initServices();
        registerVersionCheck();
    }

    /** The automatic update check runs from network changes once the user is signed in (VersionCheckNetworkCallback). */
    private void registerVersionCheck() {
        if (!(app instanceof com.galnovo.flipchat.AppContext)) {
            return;
        }
        try {
            android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager)
                    app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                connectivity.registerDefaultNetworkCallback(
                        new VersionCheckNetworkCallback((com.galnovo.flipchat.AppContext) app));
            }
        } catch (RuntimeException e) {
            // no network access permission: the check is run from Settings instead
        }
    }
}
