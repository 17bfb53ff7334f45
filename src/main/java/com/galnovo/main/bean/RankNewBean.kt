/*
 * Holds one ranking entry: position, score text, user, step coin and beat percent.
 */
package com.galnovo.main.bean

data class RankNewBean(
    val rank: Int,
    val score: String,
    val user: User,
    val step_coin: Int,
    val beat_percent: Int,
)
