package com.galnovo.im.event

/**
 * 通话连接的心跳事件
 *
 * @param interval 心跳时间间隔
 */
data class CallConnectionHeartBeatEvent(val uid:String?,val interval:Long){

}
