/*
 * Shared player listener: of all info events it acts only on cache errors, reading the event's
 * extra message, and ignores every other code.
 */
package app.main;

import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;

public final class CacheStatusLogger implements IPlayer.OnInfoListener {
    public static final CacheStatusLogger INSTANCE = new CacheStatusLogger();

    @Override
    public final void onInfo(InfoBean infoBean) {
        // Only a CacheError code enters this branch, because CacheSuccess already fails the
        // equality test.
        if (infoBean.getCode() != InfoCode.CacheSuccess && infoBean.getCode() == InfoCode.CacheError) {
            infoBean.getExtraMsg();
        }
    }
}
