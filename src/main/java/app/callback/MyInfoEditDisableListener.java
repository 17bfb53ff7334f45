/*
 * On click, opens MyInfoEditActivity's image source dialog through the static
 * showImageSourceDialog with the flag false; MyInfoEditEnableListener makes the same call with
 * true.
 */
package app.callback;

import android.view.View;

import com.galnovo.main.activity.MyInfoEditActivity;

import org.jetbrains.annotations.Nullable;

import app.NoDoubleClickListener;

public final class MyInfoEditDisableListener extends NoDoubleClickListener {

    public final MyInfoEditActivity activity;

    public MyInfoEditDisableListener(MyInfoEditActivity myInfoEditActivity) {
        this.activity = myInfoEditActivity;
    }

    @Override
    public void onNoDoubleClick(@Nullable View param1View) {
        MyInfoEditActivity.showImageSourceDialog(this.activity, false);
    }

}
