package com.galnovo.main.activity;

import android.content.Context;
import android.content.Intent;

import android.view.View;
import android.widget.TextView;

import com.galnovo.common.arch.AbsActivity;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.callback.CoinCountdownTimer;

/**
 * The main screen with the app's tabs.
 */
public class MainActivity extends AbsActivity {
    /** The index of the messages tab among the main tabs. */
    public static int messagePageIndex;
    public String launchExtra;
    /** The new-user coin package entry, its countdown text and the timer that hides it at zero. */
    public View giftBagView;
    public boolean giftBagVisible;
    public TextView timeView;
    public CoinCountdownTimer exitTimer;
    public FirebaseRemoteConfig remoteConfig;

    public static void startMainActivity(Context context, boolean isNewUser) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("isNewUser", isNewUser);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void forward(Context context, String launchExtra) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("launchExtra", launchExtra);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
