// Stand-in for ARouter's Postcard (com.alibaba:arouter-api): a route path with the extras, flags and
// transition to start it with; navigation() hands it to the ARouter stand-in.
package com.alibaba.android.arouter.facade;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.alibaba.android.arouter.launcher.ARouter;

public final class Postcard {
    private final String path;
    private final Bundle extras = new Bundle();
    private int flags = 0;
    private int enterAnim = -1;
    private int exitAnim = -1;

    public Postcard(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public Bundle getExtras() {
        return extras;
    }

    public int getFlags() {
        return flags;
    }

    public int getEnterAnim() {
        return enterAnim;
    }

    public int getExitAnim() {
        return exitAnim;
    }

    public Postcard withString(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public Postcard withBoolean(String key, boolean value) {
        extras.putBoolean(key, value);
        return this;
    }

    public Postcard withInt(String key, int value) {
        extras.putInt(key, value);
        return this;
    }

    public Postcard withParcelable(String key, Parcelable value) {
        extras.putParcelable(key, value);
        return this;
    }

    /** Replaces the intent flags the activity is started with. */
    public Postcard withFlags(int flags) {
        this.flags = flags;
        return this;
    }

    /** The enter and exit animations, applied when navigation starts from an activity. */
    public Postcard withTransition(int enterAnim, int exitAnim) {
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
        return this;
    }

    /** Starts the route from the application. */
    public Object navigation() {
        return navigation(null);
    }

    /** Starts the route from context, or from the application when context is null. */
    public Object navigation(Context context) {
        return ARouter.getInstance().navigation(context, this);
    }
}
