/*
 * Applies the option picked in a dialog to the authentication form. A position equal to
 * sexOptions[0] stores sex 1 and any other position stores 2, then the shown text and the chosen
 * labels are reset.
 */
package app.callback;

import com.galnovo.common.utils.DialogUitl;
import com.galnovo.main.activity.AuthActivity;

public class AuthItemClickListener implements DialogUitl.ItemClickListener {
   public final AuthActivity activity;

   public AuthItemClickListener(AuthActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onItemClick(String text, int position) {
      AuthActivity activity = this.activity;
      int sex;
      // For example, with sexOptions[0] equal to 0, picking position 0 gives sex 1 and position 1
      // gives sex 2.
      if (position == activity.sexOptions[0].intValue()) {
         sex = 1;
      } else {
         sex = 2;
      }

      // The value is stored even when sexView is null; only the text and the interestGroup and
      // impressGroup resets depend on that view existing.
      activity.sex = sex;
      if (this.activity.sexView != null) {
         this.activity.sexView.setText(text);
         AuthActivity authActivity = this.activity;
         authActivity.interestLabel = null;
         authActivity.label = null;
         authActivity.interestGroup.showData(null);
         this.activity.impressGroup.showData(null);
      }

   }
}
