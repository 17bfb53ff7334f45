// Stand-in for ARouter (com.alibaba:arouter-api 1.5.2). The real router finds its route tables by
// scanning the app's dex files, which the JVM has none of. This one resolves a path among the
// activities the manifest declares (PackageManager's activity list of the app), by the @Route path
// each class carries, and starts the match with the postcard's extras and flags.
package com.alibaba.android.arouter.launcher;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.HashMap;
import java.util.Map;

public final class ARouter {
    private static final String TAG = "ARouter";
    private static final ARouter INSTANCE = new ARouter();

    private Application application;
    private Map<String, Class<?>> routes;

    private ARouter() {
    }

    public static ARouter getInstance() {
        return INSTANCE;
    }

    /** Sets the application that context-less navigation starts from (otherwise the current one). */
    public static synchronized void init(Application application) {
        INSTANCE.application = application;
        INSTANCE.routes = null;
    }

    public Postcard build(String path) {
        if (path == null || path.isEmpty()) {
            throw new IllegalArgumentException("ARouter::Parameter is invalid!");
        }
        return new Postcard(path);
    }

    /** The activity class whose @Route path is path, or null when the manifest declares none. */
    public synchronized Class<?> findRoute(Context context, String path) {
        if (routes == null) {
            Map<String, Class<?>> found = new HashMap<>();
            try {
                PackageInfo info = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
                if (info.activities != null) {
                    for (ActivityInfo activity : info.activities) {
                        try {
                            Class<?> type = Class.forName(activity.name, false, context.getClassLoader());
                            Route route = type.getAnnotation(Route.class);
                            if (route != null) {
                                found.put(route.path(), type);
                            }
                        } catch (ClassNotFoundException | LinkageError e) {
                            Log.w(TAG, "manifest activity not loadable: " + activity.name);
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.w(TAG, "no package info for " + context.getPackageName());
            }
            routes = found;
        }
        return routes.get(path);
    }

    /** Starts the postcard's activity from context (the application when null); returns null. */
    public Object navigation(Context context, Postcard postcard) {
        final Context from = context != null ? context : application();
        if (from == null) {
            throw new IllegalStateException("ARouter::Init::Invoke init(context) first!");
        }
        Class<?> target = findRoute(from, postcard.getPath());
        if (target == null) {
            Log.w(TAG, "There's no route matched! Path = [" + postcard.getPath() + "]");
            return null;
        }
        final Intent intent = new Intent(from, target);
        intent.putExtras(postcard.getExtras());
        if (postcard.getFlags() != 0) {
            intent.setFlags(postcard.getFlags());
        }
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Runnable start = () -> {
            from.startActivity(intent);
            if (from instanceof Activity && postcard.getEnterAnim() != -1 && postcard.getExitAnim() != -1) {
                ((Activity) from).overridePendingTransition(postcard.getEnterAnim(), postcard.getExitAnim());
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            start.run();
        } else {
            new Handler(Looper.getMainLooper()).post(start);
        }
        return null;
    }

    @SuppressLint({"PrivateApi", "DiscouragedPrivateApi"})
    private synchronized Context application() {
        if (application == null) {
            try {
                application = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException | RuntimeException e) {
                return null;
            }
        }
        return application;
    }
}
