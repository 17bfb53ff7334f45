/*
 * Mutable data holder pairing a nullable action byte with nullable string content.
 */
package com.galnovo.im.event

data class MatchV3ImEvent(
    /**
     * 动作类型
     */
    var action: Byte?,
    /**
     * 数据内容
     */
    var content: String?
)
