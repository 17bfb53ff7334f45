package lb;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.IPlayer;
import com.aliyun.player.nativeclass.CacheConfig;

/**
 * Shared set-up of the wall video players: applies the scale mode to the player and hands back a
 * fresh cache config for the caller to fill in and set.
 */
public final class PlayerConfigurator {
    private PlayerConfigurator() {
    }

    public static CacheConfig createCacheConfig(AliPlayer player, IPlayer.ScaleMode scaleMode) {
        if (player != null && scaleMode != null) {
            player.setScaleMode(scaleMode);
        }
        return new CacheConfig();
    }
}
