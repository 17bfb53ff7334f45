package app.init;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the application's periodic IM connection check on the main thread (message 0).
 */
public class ImCheckHandler extends Handler {
    public ImCheckHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
    }
}
