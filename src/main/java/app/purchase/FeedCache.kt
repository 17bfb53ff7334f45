/*
 * In-memory feed lists by key; re-caching a key replaces its list.
 */
package app.purchase

import com.galnovo.main.bean.FeedInfo

object FeedCache {
    var feeds:MutableMap<String,List<FeedInfo>> = HashMap()
    fun cacheFeeds(key:String,list:List<FeedInfo>){
        feeds[key] = list
    }

}
