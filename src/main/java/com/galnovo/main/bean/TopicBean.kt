/*
 * Immutable topic record of id, name and trans, each possibly null.
 */
package com.galnovo.main.bean

data class TopicBean (


    val id: String?,

    val name: String?,

    val trans: String?,

)
