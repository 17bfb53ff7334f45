package permission;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks for runtime permissions through the activity and calls back the result. Permissions that
 * are already granted are answered at once; the rest go to the system's permission prompt through
 * a fragment without a view added to the activity.
 */
public class ProcessResultUtil {
    static final String TAG = "ProcessResultUtil";

    private FragmentActivity activity;

    public ProcessResultUtil(FragmentActivity activity) {
        this.activity = activity;
    }

    public void requestPermissions(String[] permissions, PermissionCallback callback) {
        if (activity == null || callback == null) {
            return;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onResult(Boolean.TRUE);
            return;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        if (manager.isStateSaved() || manager.isDestroyed()) {
            return;
        }
        RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        fragment.request(missing.toArray(new String[0]), callback);
    }

    /** The same request for a typed callback (app.listener.PermissionCallback). */
    @SuppressWarnings("unchecked")
    public <T> void requestPermissions(String[] permissions, app.listener.PermissionCallback<T> callback) {
        requestPermissions(permissions, new PermissionCallback() {
            @Override
            public void onResult(Object granted) {
                callback.onGranted((T) granted);
            }

            @Override
            public void onDenied(Object granted, List denied) {
                callback.onDenied((T) granted, (List<List<String>>) denied);
            }
        });
    }

    /** Starts intent for a result; listener hears the answer (OK: onResult(data), else onCancel). */
    public void startActivityForResult(android.content.Intent intent, activityresult.ActivityResultListener listener) {
        if (activity == null || listener == null) {
            return;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        if (manager.isStateSaved() || manager.isDestroyed()) {
            return;
        }
        RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        fragment.resultListener = listener;
        fragment.startActivityForResult(intent, RequestFragment.RESULT_CODE_BASE + (listener.requestCode & 0xff));
    }

    /** Drops the pending request and the fragment; later results go nowhere. */
    public void release() {
        if (activity != null) {
            FragmentManager manager = activity.getSupportFragmentManager();
            Fragment fragment = manager.findFragmentByTag(TAG);
            if (fragment != null && !manager.isStateSaved() && !manager.isDestroyed()) {
                manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        }
        activity = null;
    }

    /** Holds one request at a time and turns the system's answer into the callback's calls. */
    public static class RequestFragment extends Fragment {
        private static final int REQUEST_CODE = 0x5051;
        static final int RESULT_CODE_BASE = 0x5100;
        private PermissionCallback callback;
        activityresult.ActivityResultListener resultListener;

        @Override
        public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            activityresult.ActivityResultListener listener = resultListener;
            if (listener == null || requestCode != RESULT_CODE_BASE + (listener.requestCode & 0xff)) {
                return;
            }
            resultListener = null;
            if (resultCode == android.app.Activity.RESULT_OK) {
                listener.onResult(data);
            } else {
                listener.onCancel();
            }
        }

        void request(String[] permissions, PermissionCallback callback) {
            this.callback = callback;
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE || callback == null) {
                return;
            }
            PermissionCallback target = callback;
            callback = null;
            List<String> neverAsk = new ArrayList<>();
            List<String> refused = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                if (!granted) {
                    if (shouldShowRequestPermissionRationale(permissions[i])) {
                        refused.add(permissions[i]);
                    } else {
                        neverAsk.add(permissions[i]);
                    }
                }
            }
            // An empty answer means the prompt was interrupted: nothing was granted.
            boolean allGranted = permissions.length > 0 && neverAsk.isEmpty() && refused.isEmpty();
            target.onResult(allGranted);
            if (!allGranted) {
                target.onDenied(Boolean.FALSE, new ArrayList<List<String>>(Arrays.asList(neverAsk, refused)));
            }
        }
    }
}
