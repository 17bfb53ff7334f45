package app.config;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Bundle;

import com.galnovo.common.CommonAppContext;

import java.lang.ref.WeakReference;

import callback.ActivityListener;

/**
 * Follows the app's activities (the current one, the open ones, whether the app is in the
 * background) and hands the network's changes to the application's listeners.
 */
public class ActivityLifecycleTracker extends ConnectivityManager.NetworkCallback
        implements Application.ActivityLifecycleCallbacks {
    private final CommonAppContext app;
    private int started;

    public ActivityLifecycleTracker(CommonAppContext app) {
        this.app = app;
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            manager.registerDefaultNetworkCallback(this);
        }
    }

    @Override
    public void onAvailable(Network network) {
        for (ActivityListener listener : app.lifecycleListeners.toArray(new ActivityListener[0])) {
            listener.onAvailable(network);
        }
    }

    @Override
    public void onLost(Network network) {
        for (ActivityListener listener : app.lifecycleListeners.toArray(new ActivityListener[0])) {
            listener.onLost(network);
        }
    }

    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
        for (ActivityListener listener : app.lifecycleListeners.toArray(new ActivityListener[0])) {
            listener.onCapabilitiesChanged(network, capabilities);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        app.activities.add(activity);
        app.pageCount++;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
        app.isInBackground = false;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        app.currentActivityRef = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started--;
        app.isInBackground = started <= 0;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        app.activities.remove(activity);
    }
}
