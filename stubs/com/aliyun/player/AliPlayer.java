// Stand-in for the Aliyun ApsaraVideo player SDK (com.aliyun.sdk.android:AliyunPlayer, not served): the
// player made by AliPlayerFactory, which plays a URL source.
package com.aliyun.player;

import com.aliyun.player.source.UrlSource;

public interface AliPlayer extends IPlayer {
    void setDataSource(UrlSource source);
}
