/*
 * Sends a picked country back to the screen that opened the country list. The clicked item goes
 * into a result intent under the key "country", the result code is -1 (Activity.RESULT_OK), and
 * the activity finishes.
 */
package app.callback;

import android.content.Intent;

import com.galnovo.main.activity.CountryActivity;
import com.galnovo.main.bean.CountryBean;
import listener.OnItemClickListener;

public final class CountryPickListener implements OnItemClickListener {
    public final int kind;
    public final CountryActivity activity;

    @Override
    public final void onItemClick(Object o, int position) {
        // Whatever the kind, the clicked object must be a CountryBean, or the cast throws
        // ClassCastException.
        switch (kind) {
            case 0: {
                CountryBean bean = (CountryBean) o;
                Intent intent = new Intent();
                intent.putExtra("country", bean);
                // setResult has to run before finish, or the result is not delivered to the
                // caller.
                activity.setResult(-1, intent);
                activity.finish();
                break;
            }
            default: {
                CountryBean bean = (CountryBean) o;
                Intent intent = new Intent();
                intent.putExtra("country", bean);
                activity.setResult(-1, intent);
                activity.finish();
                break;
            }
        }
    }

    public CountryPickListener(CountryActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
}
