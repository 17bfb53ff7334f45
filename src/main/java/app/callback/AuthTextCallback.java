/*
 * Stores the text returned by the dialog as the activity's birthday and shows the same text in
 * birthdayView, with no parsing or checks.
 */
package app.callback;

import com.galnovo.common.utils.DialogUitl;
import com.galnovo.main.activity.AuthActivity;

public class AuthTextCallback implements DialogUitl.DialogTextCallback {
   public final AuthActivity activity;

   public AuthTextCallback(AuthActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onText(String text) {
      AuthActivity activity = this.activity;
      activity.birthday = text;
      activity.birthdayView.setText(text);
   }
}
