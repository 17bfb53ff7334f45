package listener;

import android.view.View;

import com.galnovo.main.adapter.MainMessageV2PaymentAdapter;

import app.callback.MultiClickListener;

/**
 * A tap on the payment banner of the messages page: opens the banner's page, as
 * MultiClickListener does for that adapter.
 */
public class PaymentBannerClickListener implements View.OnClickListener {
    public final MainMessageV2PaymentAdapter adapter;

    public PaymentBannerClickListener(MainMessageV2PaymentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        new MultiClickListener(adapter).onClick(v);
    }
}
