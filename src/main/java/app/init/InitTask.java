package app.init;

import com.facebook.FacebookSdk;
import com.galnovo.common.CommonAppContext;

import status.AppStatus;

/**
 * The application's start-up work after onCreate: the sign-in SDK, the app's modules (services),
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
        FacebookSdk.sdkInitialize(app);
        app.initModules();
        app.initServices();
    }
}
