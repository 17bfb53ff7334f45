package app.callback;

import android.location.Address;
import android.location.Geocoder;

import com.galnovo.main.activity.MainActivity;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * 根据经纬度反查地址，并把结果交给 MainActivity 处理。
 */
public final class ReverseGeocodeTask implements Runnable {
    public final MainActivity activity;
    public final double latitude;
    public final double longitude;

    public ReverseGeocodeTask(MainActivity activity, double latitude, double longitude) {
        this.activity = activity;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Geocoder.getFromLocation blocks on network I/O, so this should run off the main thread.
     */
    @Override
    public final void run() {
        MainActivity activity1 = activity;
        double latitude1 = latitude;
        double longitude1 = longitude;
        Geocoder geocoder = new Geocoder(activity1, Locale.getDefault());
        try {
            // Out-of-range latitude or longitude throws IllegalArgumentException, which the catch
            // below does not handle.
            List<Address> searchResults = geocoder.getFromLocation(latitude1, longitude1, 1);
            Address address =
                    searchResults != null && searchResults.size() > 0
                            ? searchResults.get(0) : null;
            activity1.uploadLocation(latitude1, longitude1, address);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
