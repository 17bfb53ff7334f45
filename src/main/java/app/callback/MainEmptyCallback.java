/*
 * An HttpCallback whose onSuccess ignores every reply; the MainActivity passed in is not kept.
 */
package app.callback;

import com.galnovo.common.http.HttpCallback;
import com.galnovo.main.activity.MainActivity;

public class MainEmptyCallback extends HttpCallback {

    public MainEmptyCallback(MainActivity activity) {
    }

    @Override
    public void onSuccess(int code, String msg, String[] datas) {

    }
}
