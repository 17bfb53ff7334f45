// Stand-in for the share SDK's platform (share SDK, not served; its list adapter was copied into
// share/): one place to share to, with its name and icon; a share is kept as the platform's last
// shared item instead of opening the platform's app.
package com.galnovo.common.share;

import android.graphics.drawable.Drawable;

import id.ShareItem;
import rb.I18nShareItem;
import rb.MediaShareItem;
import rb.PostShareItem;

public class SharePlatform {
    private final String name;
    private final Drawable icon;
    /** The item last shared through this platform, or null. */
    public ShareItem lastShared;

    public SharePlatform(String name, Drawable icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void shareI18n(I18nShareItem item) {
        lastShared = item;
    }

    public void shareMedia(MediaShareItem item) {
        lastShared = item;
    }

    public void sharePost(PostShareItem item) {
        lastShared = item;
    }
}
