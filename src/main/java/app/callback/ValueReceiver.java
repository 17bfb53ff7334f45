/*
 * Receives a value through the android.webkit ValueCallback interface. Two shared instances exist
 * for modes 0 and 1. Both run the same default branch, which requires the value to be a String or
 * null, else the cast throws ClassCastException.
 */
package app.callback;

import android.webkit.ValueCallback;

import com.galnovo.main.activity.CrmPreloadActivity;

public final class ValueReceiver implements ValueCallback {
   public static final ValueReceiver zeroInstance = new ValueReceiver(0);
   public static final ValueReceiver oneInstance = new ValueReceiver(1);
   public final int mode;

   public ValueReceiver(int i) {
      this.mode = i;
   }

   @Override
   public final void onReceiveValue(Object value) {
      switch (this.mode) {
         default:
            String result = (String) value;
            int what = CrmPreloadActivity.PreloadHandler.MSG_WHAT;
            return;
      }
   }
}
