// Stand-in for the Aliyun ApsaraVideo player SDK (not served): the kinds of information a player reports.
package com.aliyun.player.bean;

public enum InfoCode {
    LoopingStart, CacheSuccess, CacheError
}
