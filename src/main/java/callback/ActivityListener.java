package callback;

import android.net.ConnectivityManager;

/**
 * A listener to the network's state, which the application hands the changes it hears.
 */
public abstract class ActivityListener extends ConnectivityManager.NetworkCallback {
}
