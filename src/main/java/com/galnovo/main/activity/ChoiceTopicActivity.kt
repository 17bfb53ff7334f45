/*
 * Lets the user pick a topic from a pull-to-refresh list and returns it to the caller as an
 * activity result. Opening the screen triggers autoRefresh. The refresh listener then posts
 * topic.getTopicList with the current uid and token and passes the response to TopicListCallback.
 * The adapter reads the same topics instance that this activity holds.
 */
package com.galnovo.main.activity

import app.ui.list.TopicAdapter
import android.app.Activity
import android.content.Intent
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback.TopicListCallback
import com.galnovo.common.arch.CommonBaseActivity
import com.galnovo.common.http.HttpClient
import com.galnovo.main.bean.TopicBean
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import app.config.CommonAppConfig
import res.R
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class ChoiceTopicActivity : CommonBaseActivity() {
    /**
     * Declared val, so the activity and the adapter always share this one list instance.
     */
    val topics = ArrayList<TopicBean>()
    var topicAdapter: TopicAdapter? = null

    override fun getLayoutId(): Int = R.layout.activity_choice_topic

    override fun main() {
        super.main()

        val ivBack: ImageView = findViewById(R.id.iv_back)
        ivBack.setOnClickListener { finish() }

        val rvTopic: RecyclerView = findViewById(R.id.rv_topic)
        rvTopic.layoutManager = LinearLayoutManager(this)
        topicAdapter = TopicAdapter(this, topics)
        topicAdapter?.listener = object : TopicAdapter.TopicClickListener {
            override fun onItemClick(position: Int, bean: TopicBean) {
                // A tap returns RESULT_OK with the topic's trans as topicName and its id as
                // topicId, then closes the screen. Leaving with back returns no data.
                val intent = Intent()
                intent.putExtra("topicName", bean.trans)
                intent.putExtra("topicId", bean.id)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
        rvTopic.adapter = topicAdapter

        val refreshLayout: SmartRefreshLayout = findViewById(R.id.refreshView)
        refreshLayout.setOnRefreshListener(OnRefreshListener {
            HttpClient.getInstance()
                .noArrayDataPost("topic.getTopicList", "topicgetTopicList")
                .params("uid", CommonAppConfig.getInstance().getUid())
                .params("token", CommonAppConfig.getInstance().getToken())
                .execute(TopicListCallback(this@ChoiceTopicActivity))
        })
        // autoRefresh runs the refresh listener above, so the first load needs no separate
        // request.
        refreshLayout.autoRefresh()
    }
}
