/*
 * Carries a page index and key after a successful load-more.
 */
package app.event

data class LoadMoreSuccessEvent(val pageIndex: Int, val key:String) {
    override fun toString(): String {
        return "StoryFullLoadMoreSuccessEvent(pageIndex=$pageIndex, key=$key)"
    }
}
