/*
 * Passes a click that reaches onNoDoubleClick to the host dialog's dismiss callback, with the host
 * as its argument. If the host has no callback set, the click does nothing.
 */
package app.dialog2;

import android.view.View;

import app.NoDoubleClickListener;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.Nullable;

public final class CallbackClickListener extends NoDoubleClickListener {

    @Override
    public void onNoDoubleClick(@Nullable View v) {
        Function1 callback = host.getDismissCallback();
        if (callback != null) {
            callback.invoke(host);
        }
    }

    public CallbackClickListener(NewUserVipDialog host) {
        this.host = host;
    }

    public final NewUserVipDialog host;
}
