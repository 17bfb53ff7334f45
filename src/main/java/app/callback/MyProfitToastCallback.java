package app.callback;

import com.galnovo.common.http.HttpCallback;
import com.galnovo.main.activity.MyProfitActivity;

import app.ToastUtil;

public class MyProfitToastCallback extends HttpCallback {

    /**
     * The activity argument is not kept; only the server message is shown.
     */
    public MyProfitToastCallback(MyProfitActivity activity) {}

    @Override
    public void onSuccess(int code, String message, String[] info) {
        ToastUtil.show(message);
    }
}
