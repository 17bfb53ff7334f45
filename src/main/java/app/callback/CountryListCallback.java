package app.callback;

import com.alibaba.fastjson.JSON;
import com.galnovo.common.http.HttpCallback;
import com.galnovo.main.activity.LoginWithPhoneActivity;
import com.galnovo.main.bean.CountryBean;

import java.util.Arrays;

public class CountryListCallback extends HttpCallback {
    public final LoginWithPhoneActivity activity;
    public CountryListCallback(LoginWithPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int code, String message, String[] info) {
        // Results that arrive after the activity starts finishing are ignored.
        if (code == 0 && !this.activity.isFinishing()) {
            // The info entries are joined into one JSON array string, the same way as in
            // CashListCallback.
            activity.countryList = JSON.parseArray(Arrays.toString(info), CountryBean.class);
            // This is later passed to CountryActivity as the "fromService" extra.
            activity.isPending = true;
            activity.loadDefaultCountry();
        }
    }
}
