package route;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import task.FailureListener;
import task.SuccessListener;

/**
 * Resolves the deep link a screen was opened with (the intent's data URI). parse(intent) gives a
 * pending result; onSuccess gets the link when the intent carries one, onFailure gets the error
 * when reading it failed. An intent without a link calls neither.
 */
public final class RouteResolver {
    private static final RouteResolver INSTANCE = new RouteResolver();

    private RouteResolver() {
    }

    public static RouteResolver getInstance() {
        return INSTANCE;
    }

    public Pending parse(Intent intent) {
        try {
            Uri data = intent == null ? null : intent.getData();
            return new Pending(data == null ? null : new RouteResult(data.toString()), null);
        } catch (RuntimeException e) {
            return new Pending(null, e);
        }
    }

    public static final class Pending {
        private final RouteResult result;
        private final Exception error;

        Pending(RouteResult result, Exception error) {
            this.result = result;
            this.error = error;
        }

        public Pending onSuccess(Activity activity, SuccessListener<RouteResult> listener) {
            if (result != null && activity != null && !activity.isFinishing()) {
                listener.onSuccess(result);
            }
            return this;
        }

        public Pending onFailure(Activity activity, FailureListener listener) {
            if (error != null && activity != null && !activity.isFinishing()) {
                listener.onFailure(error);
            }
            return this;
        }
    }
}
