package channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The distribution channel, from the manifest's "CHANNEL" meta-data.
 */
public class ChannelUtils {
    /** The application's context (the running CommonAppContext). */
    public static Context getContext() {
        return com.galnovo.common.CommonAppContext.sInstance;
    }

    public static String getChannel(Context context, String defaultChannel) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String channel = info.metaData == null ? null : info.metaData.getString("CHANNEL");
            return channel == null || channel.isEmpty() ? defaultChannel : channel;
        } catch (PackageManager.NameNotFoundException e) {
            return defaultChannel;
        }
    }

    /** Reports a chat message sent to uid (its type and, for text, the text) to the event log. */
    public static void reportMessage(String uid, int type, String text) {
        stats.ReportEvent event = new stats.ReportEvent("01010250000", uid, type);
        event.params.putString("content", text);
        report.EventReporter.report(event);
    }
}
