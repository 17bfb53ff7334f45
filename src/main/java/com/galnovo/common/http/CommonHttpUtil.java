package com.galnovo.common.http;

/**
 * Shared backend requests.
 */
public class CommonHttpUtil {
    public static void cancel(String tag) {
        HttpClient.getInstance().cancel(tag);
    }
}
