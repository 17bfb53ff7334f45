package app.init;

import com.galnovo.common.CommonAppContext;

import status.AppStatus;

/**
 * The application's start-up work after onCreate: the app's modules (services), then its
 * background checks.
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
        app.initModules();
        app.initServices();
    }
}
