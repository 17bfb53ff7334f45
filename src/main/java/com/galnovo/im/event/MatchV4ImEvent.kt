/*
 * Pairs a nullable action byte with nullable string content, both as mutable properties.
 */
package com.galnovo.im.event

data class MatchV4ImEvent(
    /**
     * 动作类型
     */
    var action: Byte?,
    /**
     * 数据内容
     */
    var content: String?
)
