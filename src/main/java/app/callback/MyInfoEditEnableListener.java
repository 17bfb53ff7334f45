/*
 * On click, opens MyInfoEditActivity's image source dialog through the static
 * showImageSourceDialog with the flag true; MyInfoEditDisableListener makes the same call with
 * false.
 */
package app.callback;

import android.view.View;

import com.galnovo.main.activity.MyInfoEditActivity;

import org.jetbrains.annotations.Nullable;

import app.NoDoubleClickListener;

public final class MyInfoEditEnableListener extends NoDoubleClickListener {

    public final MyInfoEditActivity activity;

    public MyInfoEditEnableListener(MyInfoEditActivity myInfoEditActivity) {
        this.activity = myInfoEditActivity;
    }

    @Override
    public void onNoDoubleClick(@Nullable View param1View) {
        MyInfoEditActivity.showImageSourceDialog(this.activity, true);
    }

}
