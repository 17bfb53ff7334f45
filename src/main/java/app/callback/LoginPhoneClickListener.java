package app.callback;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.galnovo.common.CommonAppContext;
import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import com.galnovo.main.activity.CountryActivity;
import com.galnovo.main.activity.LoginWithPhoneActivity;

import app.AppUtil;
import app.ToastUtil;
import app.config.LayoutRes;
import app.config.StyleId;
import app.res2.StringRes;
import api.FeedApi;
import report.EventReporter;
import stats.ActionEvent;

import java.io.Serializable;

/**
 * Mode 0 validates the phone number and asks the server for an SMS code. Any other mode opens the
 * country picker.
 */
public final class LoginPhoneClickListener implements View.OnClickListener {
    public final int mode;
    public final LoginWithPhoneActivity activity;

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                LoginWithPhoneActivity activity1 = activity;
                // The click goes ahead only when isFastClick() returns true; otherwise it is
                // dropped.
                if (!AppUtil.isFastClick()) {
                    return;
                }

                //验证输入的手机号码的有效性
                boolean validNumber;
                try {
                    Context context = CommonAppContext.instance;
                    // This exception is not a NumberParseException, so the catch below does not handle it and it
                    // leaves onClick.
                    if (context == null) {
                        throw new IllegalArgumentException("context could not be null.");
                    }
                    PhoneNumberUtil phoneNumberValidator = PhoneNumberUtil.createInstance(context);
                    validNumber = phoneNumberValidator.isValidNumber(phoneNumberValidator.parse(activity1.phoneNum, activity1.countryCode));
                } catch (NumberParseException e) {
                    e.printStackTrace();
                    //号码解析失败时不拦截，按有效号码处理
                    validNumber = true;
                }

                if (!validNumber) {
                    // The same event id is reported in both branches; the last argument records
                    // whether the number was valid.
                    EventReporter.report(new ActionEvent("01010080101", activity1.phoneNum, activity1.countryCode, false));
                    //提示手机号码无效。
                    ToastUtil.show(activity1.getString(StringRes.invalid_phone_number));
                    return;
                }
                EventReporter.report(new ActionEvent("01010080101", activity1.phoneNum, activity1.countryCode, true));

                // The dialog is built once and reused on later clicks. It cannot be cancelled, so
                // it stays up until LoginSmsCallback.onFinish dismisses it.
                if (activity1.progressDialog == null) {
                    activity1.progressDialog = new Dialog(activity1, StyleId.dialog);
                    activity1.progressDialog.setContentView(LayoutRes.dialog_loading);
                    activity1.progressDialog.setCancelable(false);
                    activity1.progressDialog.setCanceledOnTouchOutside(false);
                }
                activity1.progressDialog.show();
                // LoginSmsCallback.onFinish enables this again after success or error, unless the
                // activity is finishing.
                activity1.nextButton.setEnabled(false);
                //提交手机号码到服务器端。
                FeedApi.getSmsCode(activity1.phoneNum, activity1.countryCode, new LoginSmsCallback(activity1));
                break;
            default:
                LoginWithPhoneActivity activity0 = activity;
                if (!AppUtil.isFastClick()) {
                    return;
                }

                Intent intent = new Intent(activity0, CountryActivity.class);
                // countryList must actually be Serializable, or this cast throws
                // ClassCastException.
                intent.putExtra("countryList", (Serializable) activity0.countryList);
                // CountryListCallback sets isPending to true once the country list has loaded from
                // the server.
                intent.putExtra("fromService", activity0.isPending);
                // The picker's result comes back with request code 273.
                activity0.startActivityForResult(intent, 273);
                break;
        }

    }

    public LoginPhoneClickListener(LoginWithPhoneActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
}
