/*
 * Receives a location lookup result for MainActivity. A non-null Location is passed to
 * onLocationReady, and a null result triggers requestLocation instead.
 */
package app.callback;

import android.location.Location;

import com.galnovo.main.activity.MainActivity;
import com.google.android.gms.tasks.OnSuccessListener;

public final class LocationSuccessListener implements OnSuccessListener {
    public final MainActivity activity;

    @Override
    public final void onSuccess(Object result) {
        // The raw listener type delivers an Object, so the cast assumes a Location result; a null
        // casts without error and is handled below.
        Location location = (Location) result;
        if (location != null) {
            activity.onLocationReady(location);
        } else {
            activity.requestLocation();
        }
    }

    public LocationSuccessListener(MainActivity activity) {
        this.activity = activity;
    }
}
