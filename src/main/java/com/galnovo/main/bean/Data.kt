/*
 * Holds a single nullable count that defaults to 0 rather than null.
 */
package com.galnovo.main.bean

data class Data(
        val cs_message_count: Int? = 0
)
