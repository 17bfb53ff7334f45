/*
 * Shows one of two leaderboards chosen by rankType: "charm_ranking" requests Home.profitList with
 * a date and income type, and any other value requests Home.consumeList with only a date type.
 * onViewCreated styles the header for the chosen kind, wires three tab indicators through adapters
 * that receive this fragment, and ends with refreshData, which resets page to 1, scrolls to the
 * top and calls loadList. The shared httpCallback splits the first page into topList (the first
 * three, shown on the podium) and rankList (the rest, fed to the RecyclerView adapter); later
 * pages are appended to both rankList and the adapter. Scrolling the nested scroll view fades in
 * the title bar, swaps which indicators are visible, and at the exact bottom requests the next
 * page. FollowEvent posts update the attention flag of matching entries in either list.
 */
package app.feed

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.fastjson.JSON
import com.makeramen.roundedimageview.RoundedImageView
import com.galnovo.common.event.FollowEvent
import com.galnovo.common.http.HttpCallback
import com.galnovo.common.http.HttpClient
import com.galnovo.common.recycleview.MultiItemTypeAdapter
import com.galnovo.common.views.LockableNestedScrollView
import com.galnovo.im.activity.ChatRoomActivity
import com.galnovo.main.bean.ListBean
import app.config.CommonAppConfig
import app.callback.AuthUtils
import app.AppRouter
import app.ToastUtil
import app.WordUtil
import adapter.AdapterViewHolder
import adapter.BaseRecycleAdapter
import api.FeedApi
import image.ImageLoader
import org.greenrobot.eventbus.EventBus
import app.indicator.IndicatorHolder
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Arrays

/**
 * Works only after onCreate has read rankType and onViewCreated has bound the views and assigned
 * adapter, because httpCallback and the scroll listener use both.
 */
class RankingFragment2 : BaseFragment() {
    // 更新列表数据
    private lateinit var adapter: BaseRecycleAdapter<ListBean>
    /**
     * Holds entries from fourth place on, and stays null until a first page with data arrives. Row
     * clicks index into it by adapter position, so every change here must be mirrored in adapter's
     * data or clicks open the wrong user.
     */
    private var rankList: ArrayList<ListBean>? = null
    /**
     * Set in onAttach only when the host activity implements OnResultListener; otherwise taps on
     * tv_type do nothing.
     */
    private var listener: BaseFragment.OnResultListener? = null // 声明接口成员变量
    /**
     * Public and lateinit, so reading it before onViewCreated assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var incomeTitles: Array<String>
    /**
     * Read from outside only through the companion's getDateTitles, and likewise unset until
     * onViewCreated runs.
     */
    private lateinit var dateTitles: Array<String>
    /**
     * Read once in onViewCreated; with charm_ranking it decides whether the income-type indicator
     * may ever be shown, including later toggles in updateIndicatorVisibility.
     */
    private var hasAuth: Boolean = false

    //titleBar 区域
    private lateinit var mIvNumOne: RoundedImageView
    private lateinit var mIvNumTwo: RoundedImageView
    private lateinit var mIvNumThree: RoundedImageView
    private lateinit var mViewLine: View
    private lateinit var mIvBack: ImageView
    private lateinit var mClBar: ConstraintLayout
    //保存topList
    private var topList = ArrayList<ListBean>()

    /**
     * Sent as the "type" parameter; it holds "day", "week" or "month" and is changed only through
     * setDateType.
     */
    private var dateType = "day"
    /**
     * Sent as "incomeType" only in the charm_ranking request; the consume request ignores it.
     */
    var incomeType = "answer_call"

    /**
     * One-based. It is raised before a bottom-of-list request and lowered again when that page
     * comes back empty; httpCallback reads it when the answer arrives to choose between replacing
     * and appending.
     */
    private var page = 1
    /**
     * Replaced in onCreate by the argument under key "RankingFragment"; any value other than
     * "charm_ranking" selects the consume branch and the rich styling.
     */
    var rankType = "charm_ranking"

    /**
     * Each of these three holders gets exactly one MagicIndicator in onViewCreated, matching the
     * navigator built for it there.
     */
    val dateCharmHolder = IndicatorHolder()
    val dateRickHolder = IndicatorHolder()
    val typeHolder = IndicatorHolder()

    companion object {
        const val DEFAULT_VALUE = 0

        // Valid only after onViewCreated has built dateTitles; called earlier it throws because
        // the field is lateinit.
        fun getDateTitles(fragment: RankingFragment2): Array<String> {
            return fragment.dateTitles
        }

        // Decides where a tapped entry leads. If the current user's sex is not 2 and the entry's
        // sex is 1, nothing happens; for example, a current user with sex 1 tapping an entry with
        // sex 1 gets no response. Otherwise an entry with isAuth equal to 1 opens that user's home
        // page, else a passing AuthUtils.checkAuth opens the chat room with that uid, and in every
        // other case a tip toast is shown.
        fun handleRankClick(fragment: RankingFragment2, bean: ListBean) {
            val userBean = CommonAppConfig.getInstance().userBean
            // 当前用户性别不为 2 且对方性别为 1 时，不做任何处理
            if (userBean.sex != 2 && bean.sex == 1) {
                return
            }

            // 根据认证状态处理跳转
            when {
                bean.isAuth == 1 -> {
                    // 已认证用户跳转到用户主页
                    AppRouter.openUserHome(bean.uid, false, "RankingFragment")
                }
                AuthUtils.checkAuth("CommonAppConfig.getInstance()") -> {
                    // 对方未认证但校验通过时跳转到聊天页面
                    ChatRoomActivity.start(fragment.activity, bean.uid)
                }
                else -> {
                    // 未认证且无权限，显示提示
                    ToastUtil.show(WordUtil.getString(R.string.rank_auth_tip))
                }
            }
        }
    }

    /**
     * Binds views first, then styles and wires them, builds the adapter, and only then calls
     * refreshData, because the response handler needs adapter and the bound avatar views.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with the unregister call in onDestroy; a recreated view finds this instance
        // already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // These six views are kept in fields because resetTopBar, the scroll listener and the
        // response handler use them after this method returns.
        mIvNumOne = view.findViewById(R.id.ivNumOne)
        mIvNumTwo = view.findViewById(R.id.ivNumTwo)
        mIvNumThree = view.findViewById(R.id.ivNumThree)
        mViewLine = view.findViewById(R.id.viewLine)
        mIvBack = view.findViewById(R.id.ivBack)
        mClBar = view.findViewById(R.id.clBar)
        mIvBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                activity?.finish()
            }
        })
        // Only scrolls back to the top and restores the expanded header; it does not reload data
        // or reset page.
        view.findViewById<ImageView>(R.id.ivMoveTop).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                initContent()
            }
        })

        // A later change in the user's authentication state is not picked up until the view is
        // created again.
        hasAuth = CommonAppConfig.getInstance().userBean.hasAuth()
        // Charm mode shows the income-type indicator only to users with authentication and labels
        // the tv_type toggle with the consume ranking; the other mode always hides it and uses the
        // profit label.
        if ("charm_ranking" == rankType) {
            if (hasAuth) {
                view.findViewById<MagicIndicator>(R.id.indicatorType).visibility = View.VISIBLE
            } else {
                view.findViewById<MagicIndicator>(R.id.indicatorType).visibility = View.GONE
            }
            view.findViewById<MagicIndicator>(R.id.indicatorDateTypeCharm)
                .setBackgroundResource(R.drawable.bg_indicator_charm)
            view.findViewById<TextView>(R.id.tv_type).text = WordUtil.getString(R.string.consume_rank)
            if (context != null) {
                val drawable = context!!.resources?.getDrawable(R.drawable.bg_th)
                if (drawable != null) {
                    view.findViewById<TextView>(R.id.tv_type).background = drawable
                }
            }
        } else {
            view.findViewById<MagicIndicator>(R.id.indicatorType).visibility = View.GONE
            view.findViewById<MagicIndicator>(R.id.indicatorDateTypeCharm)
                .setBackgroundResource(R.drawable.bg_indicator_rich)
            view.findViewById<TextView>(R.id.tv_type).text = WordUtil.getString(R.string.profit_rank)
            if (context != null) {
                val drawable = context!!.resources?.getDrawable(R.drawable.bg_ml)
                if (drawable != null) {
                    view.findViewById<TextView>(R.id.tv_type).background = drawable
                }
            }
        }
        // Hands the current rankType to the host, which can then switch to the other ranking; this
        // fragment does not change rankType itself.
        view.findViewById<TextView>(R.id.tv_type).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // 在点击事件中触发回调
                listener?.onResult(rankType)
            }
        })

        // Built here because getString needs the fragment to be attached; their order matches the
        // tab order the indicator adapters display.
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
        // indicatorDateTypeCharm carries the date tabs shown while the header is expanded, and
        // indicatorDateTypeRick carries the copy shown in the collapsed bar;
        // updateIndicatorVisibility always shows exactly one of the two.
        val commonNavigator = CommonNavigator(context)
        commonNavigator.setAdapter(RankingIndicatorAdapter(this))
        val indicatorDateTypeCharm =
            view.findViewById<MagicIndicator>(R.id.indicatorDateTypeCharm)
        indicatorDateTypeCharm.setNavigator(commonNavigator)
        dateCharmHolder.indicators.add(view.findViewById<MagicIndicator>(R.id.indicatorDateTypeCharm))

        // indicatorType carries the income tabs; outside charm mode or without authentication it
        // stays GONE.
        val incomeCommonNavigator = CommonNavigator(context)
        incomeCommonNavigator.titleContainer
        incomeCommonNavigator.setAdapter(IncomeTabAdapter(this))
        val indicatorDateTypeRich = view.findViewById<MagicIndicator>(R.id.indicatorType)
        indicatorDateTypeRich.setNavigator(incomeCommonNavigator)
        typeHolder.indicators.add(view.findViewById<MagicIndicator>(R.id.indicatorType))

        val richIncomeCommonNavigator = CommonNavigator(context)
        richIncomeCommonNavigator.setAdapter(RankingTabAdapter(this))
        val indicatorDateType = view.findViewById<MagicIndicator>(R.id.indicatorDateTypeRick)
        indicatorDateType.setNavigator(richIncomeCommonNavigator)
        dateRickHolder.indicators.add(view.findViewById<MagicIndicator>(R.id.indicatorDateTypeRick))

        val resources = resources
        // Themes the header, podium and avatar rings for the chosen kind and yields the icon
        // (heart or coin) that is placed left of all three podium score texts below.
        val drawable: Drawable? = if ("charm_ranking" == rankType) {
            view.findViewById<View>(R.id.clTop).setBackgroundResource(R.drawable.ranking_top_bg_charm)
            view.findViewById<ImageView>(R.id.ivNumOneBg).setImageResource(R.drawable.red_circle)
            view.findViewById<ImageView>(R.id.ivPodium)
                .setImageResource(R.drawable.icon_ranking_charm_large)
            mIvNumOne.setBorderColor(
                resources.getColor(
                    R.color.head_annulus_charm_one
                )
            )
            mIvNumTwo.setBorderColor(
                resources.getColor(
                    R.color.head_annulus_charm_two
                )
            )
            mIvNumThree.setBorderColor(
                resources.getColor(
                    R.color.head_annulus_charm_three
                )
            )
            resources.getDrawable(R.drawable.icon_heart)
        } else {
            view.findViewById<View>(R.id.clTop).setBackgroundResource(R.drawable.ranking_top_bg_rich)
            view.findViewById<ImageView>(R.id.ivNumOneBg).setImageResource(R.drawable.blue_circle)
            view.findViewById<ImageView>(R.id.ivPodium)
                .setImageResource(R.drawable.icon_ranking_rick_large)
            mIvNumOne.setBorderColor(
                resources.getColor(
                    R.color.head_annulus_rich_one
                )
            )
            mIvNumTwo.setBorderColor(
                resources.getColor(
                    R.color.head_annulus_rich_two
                )
            )
            mIvNumThree.setBorderColor(
                resources.getColor(
                    R.color.head_annulus_rich_two
                )
            )
            resources.getDrawable(R.drawable.icon_coin)
        }
        view.findViewById<TextView>(R.id.tvNumOneCoin)
            .setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        view.findViewById<TextView>(R.id.tvNumTwoCoin)
            .setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        view.findViewById<TextView>(R.id.tvNumThreeCoin)
            .setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        // The padding value is in pixels, so the gap between icon and text differs with screen
        // density.
        view.findViewById<TextView>(R.id.tvNumOneCoin).setCompoundDrawablePadding(6)
        view.findViewById<TextView>(R.id.tvNumTwoCoin).setCompoundDrawablePadding(6)
        view.findViewById<TextView>(R.id.tvNumThreeCoin).setCompoundDrawablePadding(6)
        // Posted so that it runs after layout, when the first avatar has a measured height; the
        // local named width actually holds that height. With a height of 100 px, the second avatar
        // gets a top margin of 94 px and the third 122 px, so they sit lower than the first.
        mIvNumOne.post(object : Runnable {
            override fun run() {
                val width = mIvNumOne.height
                //让第二名头像往下移动
                val layoutParams = mIvNumTwo.layoutParams as ConstraintLayout.LayoutParams
                val margin: Int = (width * 0.94).toInt()
                layoutParams.setMargins(0, margin, 0, 0)
                mIvNumTwo.layoutParams = layoutParams
                //第三名
                val layoutParams2 = mIvNumThree.layoutParams as ConstraintLayout.LayoutParams
                val margin2: Int = (width * 1.22).toInt()
                layoutParams2.setMargins(0, margin2, 0, 0)
                mIvNumThree.layoutParams = layoutParams2
            }
        })
        //重新设置刷新范围
        val swipeRefreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        // Moves the pull-to-refresh spinner's start and end positions to 120 and 220 px from the
        // top so it appears below the header instead of behind it.
        swipeRefreshLayout.setProgressViewOffset(false, 120, 220)
        // Rows begin after the podium, so position 0 shows rank "4" and position 6 shows rank
        // "10". The icon follows rankType at bind time, just like the podium's icon.
        adapter = object : BaseRecycleAdapter<ListBean>(activity, R.layout.item_ranking) {
            public override fun convert(
                holder: AdapterViewHolder,
                item: ListBean,
                position: Int
            ) {
                holder.setText(R.id.tv_order, (position + 4).toString())
                holder.setText(R.id.tv_name, item.userNiceName)
                holder.setText(R.id.tv_coin, item.getTotalCoinFormat())
                holder.setVisible(R.id.cl_online, item.online == "3")
                ImageLoader.display(
                    holder.context,
                    item.avatarThumb,
                    holder.getView(R.id.iv_avatar) as ImageView,
                    R.mipmap.icon_avatar_placeholder
                )
                val imageView = holder.getView(R.id.ivCoin) as ImageView
                val drawable2: Int = if ("charm_ranking" == rankType) {
                    R.drawable.icon_heart
                } else {
                    R.drawable.icon_coin
                }
                imageView.setImageResource(drawable2)
            }
        }
        // Looks up the entry in rankList rather than in the adapter, so it relies on both holding
        // the same items in the same order.
        adapter.itemClickListener = object : MultiItemTypeAdapter.ItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                val bean = rankList?.get(position) ?: return
                handleRankClick(this@RankingFragment2,bean)
            }
        }

        val linearLayoutManager = LinearLayoutManager(getActivity())
        val listView = view.findViewById<RecyclerView>(R.id.recyclerView)
        listView.setLayoutManager(linearLayoutManager)
        listView.adapter = adapter
        // Scrolling stays locked until a first page delivers more than three entries; httpCallback
        // unlocks it then.
        view.findViewById<LockableNestedScrollView>(R.id.nestedScrollView)
            .setScrollingEnabled(false)
        //添加滑动事件监听
        view.findViewById<LockableNestedScrollView>(R.id.nestedScrollView)
            .setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
                override fun onScrollChange(
                    v: NestedScrollView?,
                    scrollX: Int,
                    scrollY: Int,
                    oldScrollX: Int,
                    oldScrollY: Int
                ) {
                    // Example with a 600 px header and a 200 px title bar: fillHeight is 400 and
                    // scroll is 200, so the bar stays transparent below scrollY 200, fades between
                    // 200 and 300, and is fully opaque above 300.
                    val topView = requireView().findViewById<View>(R.id.clTop)
                    val topHeight = topView.height.toFloat() //顶部区域的高度
                    //如果滑动距离小于 (顶部区域高度 - 标题栏高度) / 2，则直接恢复重置状态
                    val fillHeight: Float =
                        topHeight - resources.getDimension(R.dimen.ranking_title_bar)
                    val scroll = fillHeight / 2
                    if (scrollY < scroll) {
                        resetTopBar()
                    } else {
                        val alphaHeight = (scroll + 100)
                        if (scrollY >= scroll && scrollY <= alphaHeight) {
                            //计算透明度
                            val fraction = (scrollY - scroll)
                            // The fade covers the 100 px band above the threshold; alphaInt
                            // becomes the alpha channel of the white bar background.
                            val alpha = AppRouter.divideDecimal(fraction.toDouble(), 100.0, 2)
                            val alphaInt = (alpha * 255).toInt()
                            mViewLine.visibility = View.GONE
                            mClBar.setBackgroundColor(Color.argb(alphaInt, 255, 255, 255))
                            var show = true
                            // When alphaInt passes 125, the bar is light enough that the dark back
                            // icon and the collapsed indicators are used instead of the white icon
                            // and the header indicators.
                            if (alphaInt > 125) {
                                mIvBack.setImageResource(R.drawable.icon_back_ranking)
                                show = false
                            } else {
                                mIvBack.setImageResource(R.drawable.common_white_back_icon)
                            }
                            updateIndicatorVisibility(show)
                        } else if (scrollY > alphaHeight) {
                            //判断是否滑动到底部
                            val view = v!!.getChildAt(0)
                            var isNestedScrollViewBottom = false
                            if (view != null) {
                                isNestedScrollViewBottom =
                                    scrollY == (view.measuredHeight - v.measuredHeight)
                            }
                            if (isNestedScrollViewBottom) {
                                //如果滑动到底部
                                loadList(++page)
                            }
                            mViewLine.visibility = View.VISIBLE
                            mIvBack.setImageResource(R.drawable.icon_back_ranking)
                            mClBar.setBackgroundColor(Color.argb(255, 255, 255, 255))
                            updateIndicatorVisibility(false)
                        }
                    }
                }
            })
        // Pull-to-refresh reloads from page 1; httpCallback stops the spinner when the answer
        // arrives.
        view.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener(
            object : SwipeRefreshLayout.OnRefreshListener {
                public override fun onRefresh() {
                    refreshData()
                }
            })
        // getOrNull makes a tap on an empty podium place do nothing when fewer than three entries
        // exist.
        mIvNumOne.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                topList.getOrNull(0)?.let { handleRankClick(this@RankingFragment2, it) }
            }
        })
        mIvNumTwo.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                topList.getOrNull(1)?.let { handleRankClick(this@RankingFragment2, it) }
            }
        })
        mIvNumThree.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                topList.getOrNull(2)?.let { handleRankClick(this@RankingFragment2, it) }
            }
        })
        refreshData()
    }

    /**
     * Also called by refreshData and by the move-top button; it touches only the scroll position
     * and the title bar, never page or the lists.
     */
    override fun initContent() {
        //nestedScrollView回到顶部
        val nestedScrollView = view?.findViewById<NestedScrollView>(R.id.nestedScrollView)
        nestedScrollView?.scrollTo(0, 0)
        resetTopBar()
    }

    /**
     * show=true is the expanded-header state: the header's date tabs and tv_type are visible,
     * while the collapsed bar's date tabs and the move-top button are hidden; show=false reverses
     * every one of these. indicatorType is touched only in charm mode with authentication, so in
     * every other case it keeps the GONE set in onViewCreated.
     */
    private fun updateIndicatorVisibility(show: Boolean) {
        if ("charm_ranking" == rankType && hasAuth) {
            requireView().findViewById<MagicIndicator>(R.id.indicatorType).visibility =
                if (show) View.VISIBLE else View.GONE
        }
        requireView().findViewById<MagicIndicator>(R.id.indicatorDateTypeCharm).visibility =
            if (show) View.VISIBLE else View.GONE
        requireView().findViewById<MagicIndicator>(R.id.indicatorDateTypeRick).visibility =
            if (show) View.GONE else View.VISIBLE
        requireView().findViewById<ImageView>(R.id.ivMoveTop).visibility =
            if (show) View.GONE else View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_type).visibility =
            if (show) View.VISIBLE else View.GONE
    }

    /**
     * Restores the fully transparent bar with the white back icon, the same state as a scrollY
     * below the fade threshold.
     */
    private fun resetTopBar() {
        mViewLine.visibility = View.GONE
        mIvBack.setImageResource(R.drawable.common_white_back_icon)
        mClBar.setBackgroundColor(Color.argb(0, 255, 255, 255))
        updateIndicatorVisibility(true)
    }

    /**
     * Shared by both ranking requests. It reads the page field when the answer arrives, not when
     * the request is sent, so a refresh that starts in between makes a late next-page answer be
     * handled as a first page.
     */
    private val httpCallback: HttpCallback = object : HttpCallback() {
        public override fun onSuccess(code: Int, msg: String?, info: Array<String?>?) {
            // A non-zero code or null info falls through to the toast at the end; the refresh
            // spinner and page counter are left unchanged.
            if (code == 0) {
                if (info != null) {
                    // When the activity is gone or finishing, or the view is destroyed, only the
                    // message is shown and no view is touched.
                    if (getActivity() == null || getActivity()!!.isFinishing || getView() == null) {
                        ToastUtil.show(msg)
                        return
                    }
                    val refreshLayout =
                        getView()?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
                    // Stops the pull-to-refresh spinner once any answer arrives, for first pages and
                    // appended pages alike.
                    if (refreshLayout != null && refreshLayout.isRefreshing) {
                        refreshLayout.setRefreshing(false)
                    }
                    val p = page
                    // The info strings are joined by Arrays.toString into "[a, b, ...]" and parsed
                    // as one JSON array, so each element must itself be a JSON object text for
                    // ListBean parsing to work.
                    val list = JSON.parseArray(Arrays.toString(info), ListBean::class.java)
                    // A first page replaces everything: the podium is rebuilt and rankList and the
                    // adapter are reset.
                    if (p == 1) {
                        topList.clear()
                        rankList?.clear()
                        if (list != null && list.isNotEmpty()) {
                            requireView().findViewById<Group>(R.id.groupOne).visibility = View.VISIBLE
                            // Place one is always filled when the list is non-empty; places two
                            // and three are shown only when the list has enough entries.
                            val bean = list[0]
                            topList.add(bean)
                            // 第一名 头像，头像框，名字等显示
                            ImageLoader.display(
                                getActivity(),
                                bean.avatarThumb,
                                mIvNumOne,
                                R.mipmap.icon_avatar_placeholder
                            )
                            val tvNumOneName = requireView().findViewById<TextView>(R.id.tvNumOneName)
                            tvNumOneName.text = bean.getUserNiceName()
                            val clOnLineOne =
                                requireView().findViewById<ConstraintLayout?>(R.id.clOnlineOne)
                            // The online badge uses the same rule as the list rows: it is visible
                            // only when online equals "3".
                            clOnLineOne?.visibility =
                                if (bean.online == "3") View.VISIBLE else View.GONE
                            val tvNumOneCoin = requireView().findViewById<TextView>(R.id.tvNumOneCoin)
                            tvNumOneCoin.text = bean.getTotalCoinFormat()

                            //第二名
                            if (list.size > 1) {
                                val secondBean = list[1]
                                topList.add(secondBean)
                                ImageLoader.display(
                                    getActivity(),
                                    secondBean.avatarThumb,
                                    mIvNumTwo,
                                    R.mipmap.icon_avatar_placeholder
                                )
                                val numTwoName =
                                    requireView().findViewById<TextView>(R.id.tvNumTwoName)
                                numTwoName.text = secondBean.getUserNiceName()
                                val clOnLineTwo =
                                    requireView().findViewById<ConstraintLayout?>(R.id.clOnlineTwo)
                                clOnLineTwo?.visibility =
                                    if (secondBean.online == "3") View.VISIBLE else View.GONE
                                val numTwoCoin =
                                    requireView().findViewById<TextView>(R.id.tvNumTwoCoin)
                                numTwoCoin.text = secondBean.getTotalCoinFormat()
                                requireView().findViewById<Group>(R.id.groupTwo)
                                    .visibility = View.VISIBLE
                            } else {
                                // Hides the second place and its badge so that a shorter list does
                                // not leave stale data from an earlier load on screen.
                                requireView().findViewById<Group>(R.id.groupTwo).visibility = View.GONE
                                requireView().findViewById<ConstraintLayout>(R.id.clOnlineTwo).visibility =
                                    View.GONE
                            }

                            if (list.size > 2) {
                                //第三名
                                val bean3 = list[2]
                                topList.add(bean3)
                                ImageLoader.display(
                                    getActivity(),
                                    bean3.avatarThumb,
                                    mIvNumThree,
                                    R.mipmap.icon_avatar_placeholder
                                )
                                val tvNumThreeName =
                                    requireView().findViewById<TextView>(R.id.tvNumThreeName)
                                tvNumThreeName.text = bean3.getUserNiceName()
                                val clOnLineThree =
                                    requireView().findViewById<ConstraintLayout?>(R.id.clOnlineThree)
                                clOnLineThree?.visibility =
                                    if (bean3.online == "3") View.VISIBLE else View.GONE
                                val tvNumThreeCoin =
                                    requireView().findViewById<TextView>(R.id.tvNumThreeCoin)
                                tvNumThreeCoin.text = bean3.getTotalCoinFormat()
                                requireView().findViewById<Group>(R.id.groupThree)
                                    .visibility = View.VISIBLE
                            } else {
                                requireView().findViewById<Group>(R.id.groupThree)
                                    .visibility = View.GONE
                                val clOnLineThree =
                                    requireView().findViewById<ConstraintLayout?>(R.id.clOnlineThree)
                                clOnLineThree?.visibility = View.GONE
                            }

                            // 第四名及之后的数据放入列表
                            rankList =
                                ArrayList(if (list.size <= 3) ArrayList() else list.subList(3, list.size))
                            val ivPodium = requireView().findViewById<ImageView>(R.id.ivPodium)
                            // With rows below, scrolling is unlocked and the smaller podium image
                            // is used; with none, scrolling is locked and the large image fills
                            // the space.
                            val imageRes = if (rankList!!.isNotEmpty()) {
                                // 启用 NestedScrollView 的滚动
                                requireView().findViewById<LockableNestedScrollView>(R.id.nestedScrollView)
                                    .setScrollingEnabled(true)
                                if (rankType == "charm_ranking")
                                    R.drawable.icon_ranking_charm
                                else
                                    R.drawable.icon_ranking_rick
                            } else {
                                // 禁用 NestedScrollView 的滚动
                                requireView().findViewById<LockableNestedScrollView>(R.id.nestedScrollView).setScrollingEnabled(false)
                                if (rankType == "charm_ranking") {
                                    R.drawable.icon_ranking_charm_large
                                } else {
                                    R.drawable.icon_ranking_rick_large
                                }
                            }
                            ivPodium.setImageResource(imageRes)
                        } else {
                            // An empty first page keeps place one INVISIBLE so it still takes up
                            // space, while places two and three collapse.
                            requireView().findViewById<Group>(R.id.groupOne).visibility =
                                View.INVISIBLE
                            requireView().findViewById<Group>(R.id.groupTwo).visibility =
                                View.GONE
                            requireView().findViewById<Group>(R.id.groupThree).visibility =
                                View.GONE
                            requireView().findViewById<ConstraintLayout>(R.id.clOnlineOne).visibility =
                                View.GONE
                            requireView().findViewById<ConstraintLayout>(R.id.clOnlineTwo).visibility =
                                View.GONE
                            requireView().findViewById<ConstraintLayout>(R.id.clOnlineThree).visibility =
                                View.GONE
                            requireView().findViewById<ImageView>(R.id.ivPodium).setImageResource(
                                if (rankType == "charm_ranking")
                                    R.drawable.icon_ranking_charm_large
                                else
                                    R.drawable.icon_ranking_rick_large
                            )
                            requireView().findViewById<LockableNestedScrollView>(R.id.nestedScrollView)
                                .setScrollingEnabled(false)
                            // When no earlier page ever produced rankList, this returns before
                            // setData, so the adapter keeps whatever it already had.
                            if (rankList == null) {
                                return
                            }
                            rankList!!.clear()
                        }
                        adapter.setData(rankList)
                    } else {
                        // An empty appended page undoes the increment, so the next time the bottom
                        // is reached the same page number is requested again.
                        if (list == null || list.size == 0) {
                            page--
                            return
                        }
                        // Appends to both so that row positions keep matching rankList indices for
                        // click handling.
                        rankList?.addAll(list)
                        adapter.addData(list)
                    }
                    return
                }
            }
            // Reached when code is non-zero or info is null; the refresh spinner keeps running and
            // page is not rolled back.
            ToastUtil.show(msg)
        }
    }

    /**
     * Runs on the main thread. It stops at the first match and does not search rankList when a
     * podium entry matched. Only the entry's flag is changed and the adapter is not told, so rows
     * already bound show the new value only after they are bound again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowEvent(e: FollowEvent) {
        val uid = e.toUid
        val isAttention = e.isAttention
        if (uid == null) {
            return
        }
        for (topBean in topList) {
            if (uid == topBean.uid) {
                topBean.setAttention(isAttention)
                return
            }
        }
        if (rankList == null) {
            return
        }
        for (bean in rankList!!) {
            if (uid == bean.uid) {
                bean.setAttention(isAttention)
                break
            }
        }
    }

    /**
     * The host activity becomes the listener only when it implements OnResultListener; otherwise
     * listener stays null.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is BaseFragment.OnResultListener) {
            listener = context
        }
    }

    /**
     * Without arguments rankType keeps "charm_ranking"; with arguments but no "RankingFragment"
     * key, getString returns the same default.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            rankType =
                requireArguments().getString("RankingFragment", "charm_ranking")
        }
    }

    /**
     * Inflated without attaching to container, as the fragment manager adds the view itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_ranking, container, false)
    }

    /**
     * Cancels by the tags "profitList" and "consumeList", the same strings loadList passes as the
     * second argument of get. Unregistering here rather than when the view is destroyed keeps
     * onFollowEvent active while the view is gone, which is why onViewCreated checks before
     * registering.
     */
    override fun onDestroy() {
        super.onDestroy()
        FeedApi.cancel("profitList")
        FeedApi.cancel("consumeList")
        EventBus.getDefault().unregister(this)
    }

    /**
     * The single path that starts over from page 1; used by onViewCreated, pull-to-refresh and
     * setDateType.
     */
    fun refreshData() {
        page = 1
        initContent()
        loadList(page)
    }

    /**
     * Both branches send the uid, date type and page, and only the charm request adds incomeType;
     * both deliver to httpCallback.
     */
    private fun loadList(page: Int) {
        if ("charm_ranking" == rankType) {
            HttpClient.getInstance().get("Home.profitList", "profitList")
                .params("uid", CommonAppConfig.getInstance().uid)
                .params("type", this.dateType)
                .params("incomeType", this.incomeType)
                .params("p", page)
                .execute(this.httpCallback)
        } else {
            HttpClient.getInstance().get("Home.consumeList", "consumeList")
                .params("uid", CommonAppConfig.getInstance().uid)
                .params("type", this.dateType)
                .params("p", page)
                .execute(this.httpCallback)
        }
    }

    /**
     * Index 0 maps to "day", 1 to "week", and any other value, including negatives, to "month".
     * Choosing the type already in use returns without a reload; for example, setDateType(1) while
     * on "day" switches to "week" and reloads from page 1.
     */
    fun setDateType(index: Int) {
        val newType: String = when (index) {
            0 -> "day"
            1 -> "week"
            else -> "month"
        }
        if (newType == dateType) {
            return
        }
        dateType = newType
        refreshData()
    }
}
