/*
 * User record where only is_attention is mutable; nickname and the numeric flags are non-null.
 */
package com.galnovo.main.bean

data class User (

	val avatar : String?,
	val avatar_thumb : String?,
	val id : String?,
	var is_attention : Int,
	val is_auth : Int,
	val level : String?,
	val level_anchor : String?,
	val nickname : String,
	val online : String?,
	val sex : Int,
)
