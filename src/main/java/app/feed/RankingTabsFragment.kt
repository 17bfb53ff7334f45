/*
 * Shows a ranking screen in one of two modes, chosen once in onCreate from the "RankingFragment"
 * argument. "charm_ranking" is one mode, and any other value gets the rich/profit styling.
 * onViewCreated binds the views, styles the header, the top-three avatars and the list rows for
 * the mode, and wires three tab indicators. It then calls loadRankList, which resets to page 1,
 * scrolls to the top and posts a "Rank.Anchor" request handled by RankListCallback. The top three
 * entries are read from topList and the rest from rankList, both public so other classes can fill
 * them. A scroll listener fades in the title bar and swaps which indicators show, while EventBus
 * follow events patch the follow flag on matching entries.
 */
package app.feed

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.makeramen.roundedimageview.RoundedImageView
import com.galnovo.common.event.FollowEvent
import com.galnovo.common.http.HttpClient
import com.galnovo.common.recycleview.MultiItemTypeAdapter
import com.galnovo.common.views.LockableNestedScrollView
import com.galnovo.im.activity.ChatRoomActivity
import com.galnovo.main.bean.RankNewBean

import app.AppRouter
import app.ToastUtil
import app.WordUtil
import api.FeedApi
import app.callback.AuthUtils
import app.config.CommonAppConfig
import image.ImageLoader
import app.indicator.IndicatorHolder
import adapter.AdapterViewHolder
import adapter.BaseRecycleAdapter
import app.res2.Drawable2
import app.res2.R

import java.util.ArrayList

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RankingTabsFragment : BaseFragment() {
    lateinit var adapter: BaseRecycleAdapter<RankNewBean>
    lateinit var mIvNumOne: RoundedImageView
    lateinit var mIvNumTwo: RoundedImageView
    lateinit var mIvNumThree: RoundedImageView
    private lateinit var mViewLine: View
    private lateinit var mIvBack: ImageView
    /**
     * Entries shown in the RecyclerView below the podium; item clicks index into it by adapter
     * position, so it must stay in the adapter's order.
     */
    var rankList:ArrayList<RankNewBean>?=null

    private var listener: BaseFragment.OnResultListener? = null
    lateinit var incomeTitles : Array<String>
    lateinit var dateTitles : Array<String>

    /**
     * Read once in onViewCreated; it decides whether the income-type indicator can ever be shown.
     */
    private var hasAuth = false
    /**
     * Podium entries: index 0, 1 and 2 back the first, second and third avatar clicks, and a
     * shorter list leaves those clicks doing nothing.
     */
    var topList = arrayListOf<RankNewBean>()
    /**
     * Sent as the "type" request parameter; only setDateType changes it, and only to "day", "week"
     * or "month".
     */
    private var dateType = "day"
    var callType = "answer_call"
    /**
     * Sent as "p"; loadRankList always resets it to 1.
     */
    var page = 1
    /**
     * Overwritten in onCreate before any view is built, so every check in onViewCreated sees the
     * argument value.
     */
    var rankingType = "charm_ranking"
    val charmDateIndicators = IndicatorHolder()
    val richDateIndicators = IndicatorHolder()
    val typeIndicators = IndicatorHolder()
    /**
     * Sent as "rank_channel": 1 by default, set to 2 only for an authenticated user in charm mode.
     */
    var rankChannel = 1

    companion object {
        /**
         * dateTitles is lateinit and assigned in onViewCreated, so calling this before the view
         * exists throws UninitializedPropertyAccessException.
         */
        @JvmStatic
        fun getDateTitles(fragment: RankingTabsFragment): Array<String> {
            return fragment.dateTitles
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowEvent(e: FollowEvent) {
        val toUid = e.toUid
        val attention = e.isAttention
        if (toUid != null) {
            // Looks in the podium list first, then the rest of the list, and stops at the first
            // entry whose user id matches; if neither has it, the event is ignored.
            val rankNewBean = topList.find { toUid == it.user.id } ?:
            rankList?.find { toUid == it.user.id } ?: return
            // Only the bean's flag changes here.
            rankNewBean.user.is_attention = attention
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_ranking, container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The guard prevents a second registration when the view is recreated, because
        // unregistering happens only in onDestroy, not in onDestroyView.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        mIvNumOne = requireView().findViewById(R.id.ivNumOne)
        mIvNumTwo = requireView().findViewById(R.id.ivNumTwo)
        mIvNumThree = requireView().findViewById(R.id.ivNumThree)
        mViewLine = requireView().findViewById(R.id.viewLine)
        mIvBack = requireView().findViewById(R.id.ivBack)
        requireView().findViewById<ConstraintLayout>(R.id.clBar)

        mIvBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val activity = getActivity()
                activity?.finish()
            }
        })

        requireView().findViewById<ImageView>(R.id.ivMoveTop).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                initContent()
            }
        })

        // Authentication both shows the income-type tabs and switches the request to channel 2, so
        // it must be read before the first loadRankList at the end of this method.
        hasAuth = CommonAppConfig.getInstance().userBean.hasAuth()
        if (rankingType == "charm_ranking") {
            if (hasAuth) {
                requireView().findViewById<MagicIndicator>(R.id.indicatorType).visibility = View.VISIBLE
                rankChannel = 2
            } else {
                requireView().findViewById<MagicIndicator>(R.id.indicatorType).visibility = View.GONE
            }
            requireView().findViewById<MagicIndicator>(R.id.indicatorDateTypeCharm).setBackgroundResource(R.drawable.bg_indicator_charm)
            requireView().findViewById<TextView>(R.id.tv_type).text = WordUtil.getString(R.string.consume_rank)
            context?.let { con ->
                con.resources?.getDrawable(R.drawable.bg_th)?.let {
                    requireView().findViewById<TextView>(R.id.tv_type).background = it
                }
            }
        } else {
            requireView().findViewById<MagicIndicator>(R.id.indicatorType).visibility = View.GONE
            requireView().findViewById<MagicIndicator>(R.id.indicatorDateTypeCharm).setBackgroundResource(R.drawable.bg_indicator_rich)
            requireView().findViewById<TextView>(R.id.tv_type).text = WordUtil.getString(R.string.profit_rank)
            context?.let { con ->
                con.resources?.getDrawable(R.drawable.bg_ml)?.let {
                    requireView().findViewById<TextView>(R.id.tv_type).background = it
                }
            }
        }
        requireView().findViewById<TextView>(R.id.tv_type).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                listener?.onResult(rankingType)
            }
        })


        // Built after the view exists because the navigator adapters created below receive this
        // fragment and can read these arrays.
        incomeTitles = arrayOf(
            getString(R.string.video_call_income),
            getString(R.string.gift_income),
            getString(R.string.outgoing_call_income)
        )
        dateTitles = arrayOf(
            WordUtil.getString(R.string.day_rank),
            WordUtil.getString(R.string.week_rank),
            WordUtil.getString(R.string.month_rank)
        )

        // Three separate navigators: the charm-date indicator sits in the expanded header, the
        // type indicator beside it, and the "Rick" date indicator appears once the header has
        // scrolled away, as toggled by setIndicatorVisible.
        val commonNavigatorDate = CommonNavigator(context)
        commonNavigatorDate.adapter = RankNavigatorAdapter(this)
        (requireView().findViewById<View>(R.id.indicatorDateTypeCharm) as MagicIndicator).navigator = commonNavigatorDate
        // Each MagicIndicator is also added to its IndicatorHolder's list so it can be reached
        // through that holder.
        charmDateIndicators.indicators.add(requireView().findViewById<View>(R.id.indicatorDateTypeCharm) as MagicIndicator)
        val commonNavigatorType = CommonNavigator(context)
        commonNavigatorType.titleContainer
        commonNavigatorType.adapter = IncomeTypeNavigatorAdapter(this)
        (requireView().findViewById<View>(R.id.indicatorType) as MagicIndicator).navigator = commonNavigatorType
        typeIndicators.indicators.add(requireView().findViewById<View>(R.id.indicatorType) as MagicIndicator)
        val commonNavigatorDate2 = CommonNavigator(context)
        commonNavigatorDate2.adapter = RankingTabNavigatorAdapter(this)
        (requireView().findViewById<View>(R.id.indicatorDateTypeRick) as MagicIndicator).navigator = commonNavigatorDate2
        richDateIndicators.indicators.add(requireView().findViewById<View>(R.id.indicatorDateTypeRick) as MagicIndicator)
        if ("charm_ranking" == rankingType) {
            requireView().findViewById<View>(R.id.clTop).setBackgroundResource(R.drawable.ranking_top_bg_charm)
            requireView().findViewById<ImageView>(R.id.ivNumOneBg).setImageResource(R.drawable.red_circle)
            requireView().findViewById<ImageView>(R.id.ivPodium).setImageResource(R.drawable.icon_ranking_charm_large)
            mIvNumOne.borderColor = resources.getColor(R.color.head_annulus_charm_one)
            mIvNumTwo.borderColor = resources.getColor(R.color.head_annulus_charm_two)
            mIvNumThree.borderColor = resources.getColor(R.color.head_annulus_charm_three)
        } else {
            requireView().findViewById<View>(R.id.clTop).setBackgroundResource(R.drawable.ranking_top_bg_rich)
            requireView().findViewById<ImageView>(R.id.ivNumOneBg).setImageResource(R.drawable.blue_circle)
            requireView().findViewById<ImageView>(R.id.ivPodium).setImageResource(R.drawable.icon_ranking_rick_large)
            mIvNumOne.borderColor = resources.getColor(R.color.head_annulus_rich_one)
            mIvNumTwo.borderColor = resources.getColor(R.color.head_annulus_rich_two)
            mIvNumThree.borderColor = resources.getColor(R.color.head_annulus_rich_two)
        }

        // Charm mode marks scores with a heart and other modes with a coin; the same drawable
        // instance is set on all three podium labels, each with 6 px of padding.
        val drawable = resources.getDrawable(
            if ("charm_ranking" == rankingType) R.drawable.icon_heart else R.drawable.icon_coin
        )
        requireView().findViewById<TextView>(R.id.tvNumOneCoin).setCompoundDrawablesWithIntrinsicBounds(drawable ,null, null, null)
        requireView().findViewById<TextView>(R.id.tvNumTwoCoin).setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        requireView().findViewById<TextView>(R.id.tvNumThreeCoin).setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        requireView().findViewById<TextView>(R.id.tvNumOneCoin).compoundDrawablePadding = 6
        requireView().findViewById<TextView>(R.id.tvNumTwoCoin).compoundDrawablePadding = 6
        requireView().findViewById<TextView>(R.id.tvNumThreeCoin).compoundDrawablePadding = 6

        // Posted so it runs after layout, when the first avatar's height is known; the second and
        // third avatars are pushed down in proportion, e.g. a 200 px avatar gives top margins of
        // 188 px and 244 px.
        mIvNumOne.post(object : Runnable {
            override fun run() {
                val height = mIvNumOne.height
                (mIvNumTwo.layoutParams as ConstraintLayout.LayoutParams).apply {
                    setMargins(0, (height * 0.94).toInt(), 0, 0)
                    mIvNumTwo.layoutParams = this
                }
                (mIvNumThree.layoutParams as ConstraintLayout.LayoutParams).apply {
                    setMargins(0, (height * 1.22).toInt(), 0, 0)
                    mIvNumThree.layoutParams = this
                }
            }
        })

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).apply {
            // Moves the refresh spinner's start and end positions to 120 px and 220 px from the
            // top.
            setProgressViewOffset(false, 120, 220)
        }

        adapter = object :BaseRecycleAdapter<RankNewBean>(activity,R.layout.item_ranking){
            override fun convert(holder: AdapterViewHolder, item: RankNewBean?, position: Int) {
                item as RankNewBean
                // List rows start after the podium, so adapter position 0 is shown as rank 4,
                // position 1 as rank 5, and so on.
                holder.setText(R.id.tv_order,(position + 4).toString())
                holder.setText(R.id.tv_name,item.user.nickname)
                holder.setText(R.id.tv_coin,item.score)
                // The online badge shows only when the user's online field is exactly "3".
                holder.setVisible(R.id.cl_online,item.user.online == "3")

                ImageLoader.display(
                    holder.context,item.user.avatar_thumb,holder.getView(R.id.iv_avatar) as ImageView,Drawable2.icon_avatar_placeholder
                )
                (holder.getView(R.id.ivCoin) as ImageView).setImageResource(
                    if (rankingType == "charm_ranking") R.drawable.icon_heart else R.drawable.icon_coin
                )

            }
        }

        adapter.onItemClickListener = object : MultiItemTypeAdapter.ItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                // Uses rankList rather than the adapter's own data, so the two must hold the same
                // entries in the same order.
                rankList?.get(position)?.let { v -> handleRankItemClick(v)  }
            }
        }

        val layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).run {
            this.layoutManager = layoutManager
            adapter = this@RankingTabsFragment.adapter
        }

        requireView().findViewById<LockableNestedScrollView>(R.id.nestedScrollView).run {
            setScrollingEnabled(false)
            setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
                override fun onScrollChange(
                    v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int
                ) {
                    // h is the scroll offset where the fade begins: half of the header height
                    // minus the title bar height. For example, a 600 px header and a 120 px bar
                    // give h = 240, so the fade band runs from 240 to 340.
                    val h = (requireView().findViewById<View>(R.id.clTop).height - resources.getDimension(
                        R.dimen.ranking_title_bar
                    )) / 2
                    if (scrollY < h) {
                        resetTitleBar()
                    } else if (scrollY <= h + 100f) {
                        // Maps the offset into the 100 px band to an alpha from 0 to 255, which
                        // becomes the white bar's opacity.
                        val divideDecimal = AppRouter.divideDecimal((scrollY - h).toDouble(), 100.0, 2) * 255
                        val alpha = divideDecimal.toInt()
                        mViewLine.visibility = View.GONE
                        requireView().findViewById<ConstraintLayout>(R.id.clBar).setBackgroundColor(
                            Color.argb(alpha, 255, 255, 255)
                        )
                        var isWhite = true
                        // Past an alpha of 125 the bar is light enough that the dark back icon
                        // replaces the white one. The header indicators are hidden and the
                        // collapsed ones shown once the dark icon is in use.
                        if (alpha > 125) {
                            mIvBack.setImageResource(R.drawable.icon_back_ranking)
                            isWhite = false
                        } else {
                            mIvBack.setImageResource(R.drawable.common_white_back_icon)
                        }
                        setIndicatorVisible(isWhite)
                    } else if (scrollY > h + 100f) {
                        // Distance from the top at which the content's bottom edge is reached:
                        // child height minus the scroll view's own height.
                        val contentBottom = v!!.getChildAt(0)?.let { it.measuredHeight - v.measuredHeight }
                        if (contentBottom != null && scrollY == contentBottom) {
                            // Scrolled to the bottom of the content; nothing else happens here.
                        }
                        // Beyond the band the bar is fully opaque white, with the divider line
                        // shown and the collapsed indicator set visible.
                        mViewLine.visibility = View.VISIBLE
                        mIvBack.setImageResource(R.drawable.icon_back_ranking)
                        requireView().findViewById<ConstraintLayout>(R.id.clBar).setBackgroundColor(
                            Color.argb(255, 255, 255, 255)
                        )
                        setIndicatorVisible(false)
                    }
                }
            })
        }

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            // A pull-to-refresh reloads from page 1 with the current date type and channel.
            loadRankList()
        }

        mIvNumOne.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                topList.getOrNull(0)?.let { handleRankItemClick(it) }
            }
        })
        mIvNumTwo.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                topList.getOrNull(1)?.let { handleRankItemClick(it) }
            }
        })
        mIvNumThree.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                topList.getOrNull(2)?.let { handleRankItemClick(it) }
            }
        })
        // The first load runs only after all views, adapter and listeners are in place.
        loadRankList()
    }

    /**
     * Shared by the move-to-top button and loadRankList: jumps to the top and restores the
     * transparent title bar, because scrollTo alone would leave the bar in its scrolled state.
     */
    override fun initContent() {
        view?.findViewById<NestedScrollView>(R.id.nestedScrollView)?.scrollTo(0, 0)
        resetTitleBar()
    }

    /**
     * true means the expanded-header state: the charm date tabs and rank-type label show, and the
     * collapsed date tabs and move-to-top button hide. false swaps all of them.
     */
    private fun setIndicatorVisible(visible: Boolean) {
        // The type indicator is only touched in charm mode with authentication, so in every other
        // case it stays GONE as set in onViewCreated.
        if (("charm_ranking" == rankingType) and hasAuth) {
            requireView().findViewById<MagicIndicator>(R.id.indicatorType).visibility =
                if (visible) View.VISIBLE else View.GONE
        }
        requireView().findViewById<MagicIndicator>(R.id.indicatorDateTypeCharm).visibility =
            if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<MagicIndicator>(R.id.indicatorDateTypeRick).visibility =
            if (visible) View.GONE else View.VISIBLE
        requireView().findViewById<ImageView>(R.id.ivMoveTop).visibility =
            if (visible) View.GONE else View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_type).visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    private fun resetTitleBar() {
        mViewLine.visibility = View.GONE
        mIvBack.setImageResource(R.drawable.common_white_back_icon)
        requireView().findViewById<ConstraintLayout>(R.id.clBar).setBackgroundColor(
            Color.argb(0, 255, 255, 255)
        )
        setIndicatorVisible(true)
    }

    /**
     * Index 0 means day, 1 means week, and any other index means month, so setDateType(5) selects
     * "month".
     */
    fun setDateType(i: Int) {
        val dateType = when (i) {
            0 -> "day"
            1 -> "week"
            else -> "month"
        }

        // Re-selecting the current tab does nothing, which avoids a duplicate request.
        if (dateType == this.dateType) return
        this.dateType = dateType
        loadRankList()
    }

    /**
     * Resets paging and scroll position before each request, so the header and title bar start
     * from their top state.
     */
    fun loadRankList() {
        page = 1
        initContent()

        HttpClient.getInstance().getNoArrayData("Rank.Anchor", "RankAnchor")
            .params("uid", CommonAppConfig.getInstance().uid)
            .params("token", CommonAppConfig.getInstance().token)
            .params("type", dateType)
            .params("rank_channel", rankChannel)
            .params("p", page)
            .execute(RankListCallback(this))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The rank-type label forwards rankingType only when the host activity implements
        // OnResultListener; otherwise the click has no effect.
        if (context is BaseFragment.OnResultListener) {
            listener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without the argument, the fragment falls back to charm mode.
        rankingType = arguments?.getString("RankingFragment") ?: "charm_ranking"
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending requests under these two tags are cancelled before EventBus registration is
        // removed.
        FeedApi.cancel("profitList")
        FeedApi.cancel("consumeList")
        EventBus.getDefault().unregister(this)
    }

    private fun handleRankItemClick(bean: RankNewBean) {
        val configBean = CommonAppConfig.getInstance().userBean
        // Action is taken only if the current user's sex is 2 or the ranked user's sex is anything
        // but 1.
        if (configBean.sex == 2 || (bean.user.sex != 1)) {
            // Authenticated ranked users open their home page. Otherwise the chat room opens if
            // AuthUtils.checkAuth returns true, and a toast appears if it does not.
            if (bean.user.is_auth == 1) {
                AppRouter.openUserHome(bean.user.id, false, "RankingAnchorFragment")
            } else if (AuthUtils.checkAuth("CommonAppConfig.getInstance()")) {
                ChatRoomActivity.start(activity, bean.user.id)
            } else {
                ToastUtil.show(WordUtil.getString(R.string.rank_auth_tip))
            }
        }
    }
}
