// Stand-in for the Aliyun ApsaraVideo player SDK (not served): where and how much a player caches of what
// it plays.
package com.aliyun.player.nativeclass;

public class CacheConfig {
    public boolean mEnable;
    public long mMaxDurationS;
    public String mDir;
    public int mMaxSizeMB;
}
