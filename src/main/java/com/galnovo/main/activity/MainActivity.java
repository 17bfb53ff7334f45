package com.galnovo.main.activity;

import android.content.Context;
import android.content.Intent;

import com.galnovo.common.arch.AbsActivity;

/**
 * The main screen with the app's tabs.
 */
public class MainActivity extends AbsActivity {
    public String launchExtra;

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
