/*
 * Event value carrying the page index and service name that finished loading more.
 */
package com.galnovo.common.event

data class StoryMainLoadMoreSuccessEvent (val pageIndex: Int, val serviceName:String)
