/*
 * Shows a user's profile screen, either another user's or one's own. A top area (photo pager,
 * preview strip, private album row, online state) sits over a bottom view with info and feed
 * lists, inside a continuous nested scroll layout. The target uid comes from the "toUid" extra or
 * from a routed link. Either path runs initViews to build both scroll areas, then loadUserInfo,
 * whose TopHttpCallback fills the top area, call buttons and follow state. EventBus subscribers
 * keep the follow button, fan count, feeds, block flag and album seen-state in step with events
 * posted elsewhere. Companion helpers drive the block/report dialog, report submission and the
 * full-screen story viewer.
 */
package com.galnovo.main.activity

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.galnovo.common.bean.ReportOptionsBeanV2
import com.galnovo.common.bean.UserBean
import com.galnovo.common.custom.nestedscroll.OhContinuousNestedBottomAreaBehavior
import com.galnovo.common.custom.nestedscroll.OhContinuousNestedScrollLayout
import com.galnovo.common.custom.nestedscroll.OhContinuousNestedTopAreaBehavior
import com.galnovo.common.custom.nestedscroll.OhContinuousNestedTopConstraintLayout
import com.galnovo.common.event.BlackEvent
import com.galnovo.common.event.FeedInfoUpdateEvent
import com.galnovo.common.event.FollowEvent
import com.galnovo.common.event.PhotoBurnedEvent
import com.galnovo.common.event.VideoBurnedEvent
import com.galnovo.common.http.CommonHttpUtil
import com.galnovo.common.http.HttpCallback
import com.galnovo.common.http.HttpClient
import com.galnovo.common.utils.DialogUitl
import com.galnovo.common.widget.roundwidget.OhRoundLinearLayout
import com.galnovo.dynamic.activity.AbsDynamicActivity
import com.galnovo.main.adapter.UserHomeTopPhotoPreviewAdapter
import com.galnovo.main.bean.MainMeCommonDisplayInfoBean
import com.galnovo.main.bean.WallBean
import com.galnovo.main.views.UserHomeContinuousBottomView

import stats.AnalyticsEvent
import stats.PlayErrorEvent
import report.EventReporter
import app.live.AnalyticsTracker
import app.dialog.ReportDialog
import app.purchase.FeedCache
import app.main.WallThumbnailView
import app.chat.ChatCallManager
import app.config.CommonAppConfig
import app.event.LoadMoreSuccessEvent
import api.FeedApi
import permission.ProcessResultUtil
import listener.ItemClickListener
import app.res2.IdRes
import app.res2.LayoutRes
import app.res2.StringRes
import app.ui.list.AlbumLoadMoreAdapter
import app.ui.list.PrivateAlbumAdapter
import app.ui.list.UserHomeFeedAdapter
import app.ui.list.UserHomeInfoAdapter
import app.AppRouter
import task.SuccessListener
import task.FailureListener
import route.RouteResolver
import route.RouteResult
import org.greenrobot.eventbus.EventBus

import app.callback.AttentionClickListener
import app.callback.MessageClickListener
import app.callback.ReportResultCallback2
import callback.TopPageChangeListener
import app.callback.UserHomeBackClickListener
import app.callback.UserHomeBackClickListener2
import app.callback.UserHomeClickBinder
import app.callback.UserHomeDialogItemListener
import app.callback.UserHomeFeedListener
import app.callback.UserHomeListCallback
import app.callback.UserHomeLoadListener
import app.callback.UserHomeMediaCallback
import callback.UserHomeMoreClickListener
import callback.UserHomeMoreClickListener2
import app.callback.UserHomeNeedVipCallback
import app.callback.UserHomePageChangeListener
import app.callback.UserHomeReportCacheCallback
import app.callback.UserHomeReportFieldCallback
import app.callback.UserHomeScrollListener
import app.callback.UserHomeTopPhotoPageListener
import callback.UserHomeVoiceCallback
import app.callback.VideoCallClickListener
import app.callback.VideoCallVisibilityCallback
import app.callback.WallPagerAdapter

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Registers the activity under this path so the router can open it by path instead of by class.
 */
@Route(path = "/main/UserHomeActivityV3")
class UserHomeActivityV3 : AbsDynamicActivity() {
    
    /**
     * Current loading state, passed to the story viewer as the "isLoading" extra in
     * openStoryPicture.
     */
    @JvmField var isLoading = false
    /**
     * Set before the private album request is sent, so LoadMoreCallback sends no second request
     * while it stays true.
     */
    var isAlbumRequested = false
    var isFeedLoaded = false
    /**
     * Holders for report options and the report dialogs; the two flags below make each options
     * request run at most once per activity.
     */
    @JvmField var reportOptions: ReportOptionsBeanV2? = null
    @JvmField var isBlackOptionsRequested = false
    @JvmField var isReportOptionsRequested = false
    @JvmField var reportDialog: ReportDialog? = null
    @JvmField var secondReportDialog: ReportDialog? = null
    
    lateinit var bottomView: UserHomeContinuousBottomView
    
    @JvmField var infoAdapter: UserHomeInfoAdapter? = null
    var feedAdapter: UserHomeFeedAdapter? = null
    var callHelper: ProcessResultUtil? = null
    var vipHelper: ChatCallManager? = null
    /**
     * Uid of the profile shown; empty or null means nothing is built in main until a routed link
     * supplies one.
     */
    @JvmField var targetUid: String? = null
    var isPreview = false
    @JvmField var userInfo: JSONObject? = null
    @JvmField var userBean: UserBean? = null
    /**
     * Receives one WallThumbnailView per photo in the profile's photos_list.
     */
    @JvmField val albumItems: MutableList<WallThumbnailView> = mutableListOf()
    /**
     * Both album adapters are created with the activity; initViews picks which one the album row
     * uses.
     */
    val privateAlbumLoader =
        AlbumLoadMoreAdapter(this, MediaItemClickListener, LoadMoreCallback())
    val albumItemHelper = PrivateAlbumAdapter(this, MediaClickListener())
    /**
     * Feed page counter: reset to 1 by loadUserInfo, overwritten by LoadMoreSuccessEvent and
     * handed to the story viewer as "page_index".
     */
    @JvmField var pageIndex = 1
    /**
     * Page number sent as "p" in the private album request.
     */
    var page = 1
    /**
     * -1 means the fan count has not loaded yet; onFollowEvent leaves the count alone until
     * TopHttpCallback replaces it.
     */
    var fansCount = -1
    /**
     * Prefix of the feed cache key and the "Service_Name" extra for the story viewer.
     */
    var serviceName = "Tweet.zone"
    /**
     * Empty until openStoryPicture builds a key; LoadMoreSuccessEvent is acted on only when its
     * key equals this one.
     */
    var infoKey = ""
    var prePage = ""
    /**
     * Kept so onDestroy can stop the looping call-button pulse.
     */
    private var callButtonAnimator: ObjectAnimator? = null

    override fun getLayoutId(): Int = LayoutRes.activity_user_home_v3

    /**
     * Two entry paths run here. The route parse may later call initViews and loadUserInfo from a
     * link, and the "toUid" extra path does the same at once. The EventBus registration comes
     * before the early return so that onDestroy's unregister always matches it.
     */
    override fun main() {
        super.main()
        RouteResolver.getInstance()
            .parse(intent)
            .onSuccess(this, RouteSuccessListener())
            .onFailure(this, FailureCallback)
        EventBus.getDefault().register(this)
        targetUid = intent.getStringExtra("toUid")
        isPreview = intent.getBooleanExtra("isPreview", false)
        prePage = intent.getStringExtra("prePage") ?: ""
        // With no "toUid" extra, the helpers and views stay unset and only a successful route can
        // build the page.
        if (TextUtils.isEmpty(targetUid)) return
        callHelper = ProcessResultUtil(this)
        vipHelper =
            ChatCallManager(this, "screen_profile_video_call", "me_BecomeVIP")
        initViews()
        loadUserInfo()
        // Asks the server whether VIP is needed; UserHomeNeedVipCallback handles the answer.
        CommonHttpUtil.checkNeedVip(1, UserHomeNeedVipCallback(this))
    }

    /**
     * Takes the user id from a routed link. Example: a link whose path is "/12345" yields
     * targetUid "12345", and the page is then built and loaded.
     */
    private inner class RouteSuccessListener : SuccessListener<RouteResult> {

        override fun onSuccess(result: RouteResult?) {
            var uri: Uri? = null
            // A null result, data or link leaves uri null, so nothing happens.
            val link = result?.data?.link
            if (link != null) {
                uri = Uri.parse(link)
            }
            if (uri != null) {
                val path = uri.path
                if (!TextUtils.isEmpty(path)) {
                    // The user id is the link path without its leading slash
                    targetUid = path!!.substring(1)
                    if (!TextUtils.isEmpty(targetUid)) {
                        initViews()
                        loadUserInfo()
                    }
                }
            }
        }
    }

    /**
     * Requests one page of the target's private album. The request is tagged
     * "getUserHomePrivateAlbum" and carries the viewer's uid and token, the target uid, the
     * preview flag as 1 or 0, and the page.
     */
    private inner class LoadMoreCallback : AlbumLoadMoreAdapter.OnLoadMoreListener {

        override fun onLoadMore() {
            // The page is captured first so the same number goes to both the request and
            // UserHomeListCallback.
            val i = page
            if (!isAlbumRequested) {
                isAlbumRequested = true
                HttpClient.getInstance().get("Photo.GetHomePrivate", "getUserHomePrivateAlbum")
                    .params("uid", CommonAppConfig.getInstance().uid)
                    .params("token", CommonAppConfig.getInstance().token)
                    .params("liveuid", targetUid)
                    .params("is_preview", if (isPreview) 1 else 0)
                    .params("p", i)
                    .execute(UserHomeListCallback(this@UserHomeActivityV3, i))
            }
        }
    }

    /**
     * Click handler for the album row shown on one's own profile or in preview.
     */
    private inner class MediaClickListener : ItemClickListener<MainMeCommonDisplayInfoBean> {

        override fun onItemClick(bean: MainMeCommonDisplayInfoBean?, position: Int) {
            // The first cell opens PrivateAlbumActivity. Every other cell needs a non-null bean:
            // type 1 opens the photo detail with its thumb and id, type 2 opens the video screen
            // with id, uid and href, and any other type does nothing.
            if (position == 0) {
                startActivity(Intent(mContext, PrivateAlbumActivity::class.java))
            } else {
                val intent: Intent
                if (1 == bean!!.type) {
                    intent = Intent(mContext, AlbumDetailActivity::class.java)
                    intent.putExtra("imgPath", bean.thumb)
                    intent.putExtra("id", bean.id)
                } else {
                    if (2 != bean.type) {
                        return
                    }
                    intent = Intent(mContext, AlbumVideoActivity::class.java)
                    intent.putExtra("id", bean.id)
                    intent.putExtra("uid", bean.uid)
                    intent.putExtra("href", bean.href)
                }
                mContext.startActivity(intent)
            }
        }
    }


    /**
     * Builds the screen once targetUid is known. The top area is inflated without attaching and
     * then handed to the nested scroll layout with the top behavior; the bottom view gets the
     * bottom behavior. The bottom view's adapters are set before it is attached, so its lists are
     * ready when scrolling begins.
     */
    fun initViews() {
        findViewById<ImageView>(IdRes.user_home_v3_activity_top_bar_back_button).setOnClickListener(
            UserHomeBackClickListener(this)
        )
        findViewById<ImageView>(IdRes.user_home_v3_activity_top_bar_more_button).setOnClickListener(
            UserHomeMoreClickListener(this)
        )
        // Inflated with the coordinator as parent only so its layout params resolve;
        // setTopAreaView attaches it with topLp.
        val topView = layoutInflater.inflate(
            LayoutRes.user_home_v3_top_layout,
            findViewById<OhContinuousNestedScrollLayout>(IdRes.user_home_v3_activity_coordinator),
            false
        ) as OhContinuousNestedTopConstraintLayout
        val topLp = CoordinatorLayout.LayoutParams(
            CoordinatorLayout.LayoutParams.MATCH_PARENT,
            CoordinatorLayout.LayoutParams.WRAP_CONTENT
        )
        // The top and bottom behaviors let the two areas scroll as one continuous surface.
        topLp.behavior = OhContinuousNestedTopAreaBehavior(this)
        findViewById<OhContinuousNestedScrollLayout>(IdRes.user_home_v3_activity_coordinator).setTopAreaView(
            topView,
            topLp
        )
        // The private album row: one's own (or a preview) through albumItemHelper, another user's
        // through the paging loader; its first page is loaded at once.
        val albumList = topView.findViewById<RecyclerView>(IdRes.user_home_v3_top_layout_private_album_recyclerView)
        albumList.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        albumList.adapter = if (isPreview || targetUid == CommonAppConfig.getInstance().uid) albumItemHelper else privateAlbumLoader
        LoadMoreCallback().onLoadMore()
        // The bottom view gets the target uid so it can load that user's data.
        bottomView = UserHomeContinuousBottomView(this)
        bottomView.mToUid = targetUid
        val bottomLp = CoordinatorLayout.LayoutParams(
            CoordinatorLayout.LayoutParams.MATCH_PARENT,
            CoordinatorLayout.LayoutParams.MATCH_PARENT
        )
        bottomLp.behavior = OhContinuousNestedBottomAreaBehavior()
        infoAdapter = UserHomeInfoAdapter(this, UserHomeVoiceCallback(this))
        bottomView.mInfoAdapter = infoAdapter
        if (!isPreview) {
            targetUid?.equals(CommonAppConfig.getInstance().uid)
        }
        // Voice and feed callbacks all point back at this activity so their handlers can reach its
        // fields.
        infoAdapter?.voiceReadyCallback = UserHomeClickBinder(this)
        feedAdapter = UserHomeFeedAdapter(this, UserHomeLoadListener(this))
        feedAdapter?.setListener(UserHomeFeedListener(this))
        bottomView.mFeedAdapter = feedAdapter
        // Media callback for the AbsDynamicActivity base, built from this activity.
        mediaCallback = UserHomeMediaCallback(this)
        findViewById<OhContinuousNestedScrollLayout>(IdRes.user_home_v3_activity_coordinator).setBottomAreaView(
            bottomView,
            bottomLp
        )
        // UserHomeScrollListener gets this activity and is called on scroll in the continuous
        // layout.
        findViewById<OhContinuousNestedScrollLayout>(IdRes.user_home_v3_activity_coordinator).addOnScrollListener(
            UserHomeScrollListener(this)
        )
        // On one's own profile both more buttons are hidden, the top-bar one and the top-layout
        // one, so the block/report menu cannot be reached.
        if (targetUid != null && targetUid.equals(CommonAppConfig.getInstance().userBean.id)) {
            findViewById<ImageView>(IdRes.user_home_v3_activity_top_bar_more_button).visibility =
                View.GONE
            findViewById<ImageView>(IdRes.user_home_v3_top_layout_more_button).visibility =
                View.GONE
        }
        // The bottom bar with message, call and follow is hidden in preview and on one's own
        // profile, and shown otherwise.
        if (isPreview || (targetUid != null && targetUid.equals(CommonAppConfig.getInstance().getUid()))) {
            findViewById<ConstraintLayout>(IdRes.user_home_v3_activity_bottom_button_area).visibility =
                View.GONE
        } else {
            findViewById<ConstraintLayout>(IdRes.user_home_v3_activity_bottom_button_area).visibility =
                View.VISIBLE
        }
        // Sends an analytics event each time the views are built.
        EventReporter.report(
            PlayErrorEvent(
                "01010070101", "", "", "", "", "", "", "", "", "", "", "", ""
            )
        )
        findViewById<ImageView>(IdRes.user_home_v3_top_layout_back_button).setOnClickListener(
            UserHomeBackClickListener2(this)
        )
        findViewById<ImageView>(IdRes.user_home_v3_top_layout_more_button).setOnClickListener(
            UserHomeMoreClickListener2(this)
        )
        // The top pager gets a TopPageChangeListener here; TopHttpCallback adds a second listener
        // once photos load.
        findViewById<ViewPager>(IdRes.user_home_v3_top_layout_viewPager).addOnPageChangeListener(
            TopPageChangeListener()
        )
    }

    /**
     * Starts the profile request, whose reply goes to TopHttpCallback, and resets feed paging to
     * page 1. The report option lists are fetched only the first time, even when a routed link
     * causes a second call.
     */
    fun loadUserInfo() {
        FeedApi.getUserHome(targetUid, TopHttpCallback())
        pageIndex = 1
        if (!isBlackOptionsRequested) {
            CommonHttpUtil.getReportOptionsV2(
                1,
                UserHomeReportFieldCallback(this)
            )
            isBlackOptionsRequested = true
        }
        if (!isReportOptionsRequested) {
            CommonHttpUtil.getReportOptionsV2(
                6,
                UserHomeReportCacheCallback(this)
            )
            isReportOptionsRequested = true
        }
    }

    /**
     * Fills the screen from the profile reply. A non-zero code or an empty info array ends it at
     * once, and so does a first element that does not parse as an object. Otherwise the raw JSON
     * and the UserBean are both kept, and the nickname, price and bottom-bar click handlers are
     * bound before the visibility rules run.
     */
    private inner class TopHttpCallback : HttpCallback() {

        override fun onSuccess(code: Int, msg: String, info: Array<String>?) {
            var thumbnailView: WallThumbnailView? = null
            if (code != 0 || null == info || info.size == 0) return
            val obj = JSON.parseObject(info[0])
            if (obj == null) return
            userInfo = obj
            userBean = JSON.toJavaObject(obj, UserBean::class.java)
            findViewById<TextView>(IdRes.user_home_v3_activity_top_bar_nickname).text =
                userBean?.userNiceName ?: ""
            val price = findViewById<TextView>(IdRes.user_home_v3_activity_video_call_price)
            price.text = userInfo?.getString("video_value")
            findViewById<ImageView>(IdRes.user_home_v3_activity_message_button).setOnClickListener(
                MessageClickListener(this@UserHomeActivityV3)
            )
            findViewById<View>(IdRes.user_home_v3_activity_video_call_button).setOnClickListener(
                VideoCallClickListener(this@UserHomeActivityV3)
            )
            val followButton =
                findViewById<ImageView>(IdRes.user_home_v3_activity_follow_button)
            followButton.setOnClickListener(AttentionClickListener(this@UserHomeActivityV3))
            // The viewer's own verification state, read from the app config.
            val isVipServiceOn = CommonAppConfig.getInstance().userBean.hasAuth()
            // The call area shows when exactly one of the viewer and the profile owner is verified
            if ((isVipServiceOn && 1 != userInfo?.getIntValue("isauth")) ||
                (!isVipServiceOn && 1 == userInfo?.getIntValue("isauth"))
            ) {
                findViewById<Group>(IdRes.user_home_v3_activity_video_call_group).visibility =
                    View.VISIBLE
                // A verified viewer waits for the anchor check, and VideoCallVisibilityCallback
                // decides what shows. An unverified viewer sees the price, icons and button at
                // once, and the pulse starts.
                if (isVipServiceOn) {
                    CommonHttpUtil.getAnchorCheck(targetUid, VideoCallVisibilityCallback(this@UserHomeActivityV3))
                } else {
                    findViewById<ImageView>(IdRes.user_home_v3_activity_video_call_coin_icon).visibility =
                        View.VISIBLE
                    findViewById<TextView>(IdRes.user_home_v3_activity_video_call_pre_minute).visibility =
                        View.VISIBLE
                    price.visibility = View.VISIBLE
                    findViewById<View>(IdRes.user_home_v3_activity_video_call_button).visibility =
                        View.VISIBLE
                    findViewById<ImageView>(IdRes.user_home_v3_activity_video_call_icon).visibility =
                        View.VISIBLE
                    findViewById<TextView>(IdRes.user_home_v3_activity_video_call_title).visibility =
                        View.VISIBLE
                    findViewById<OhRoundLinearLayout>(IdRes.user_home_v3_activity_video_call_button_animation_view).visibility =
                        View.VISIBLE
                    startCallButtonAnimation()
                }
            } else {
                findViewById<Group>(IdRes.user_home_v3_activity_video_call_group).visibility =
                    View.GONE
                findViewById<ImageView>(IdRes.user_home_v3_activity_video_call_coin_icon).visibility =
                    View.GONE
                findViewById<TextView>(IdRes.user_home_v3_activity_video_call_pre_minute).visibility =
                    View.GONE
                price.visibility = View.GONE
            }
            // Selected means "not following yet". Example: isattent 1 gives false and isattent 0
            // gives true.
            followButton.isSelected = userInfo == null || userInfo?.getIntValue("isattent") != 1

            val photoList =
                JSON.parseArray(userInfo?.getString("photos_list"), WallBean::class.java)
            // Profiles without photos leave the pager, preview strip and albumItems untouched.
            if (!photoList.isNullOrEmpty()) {
                val photoCount = photoList.size
                if (photoCount != 0) {
                    for (i in 0 until photoCount) {
                        thumbnailView = WallThumbnailView(
                            mContext,
                            findViewById<ViewPager>(IdRes.user_home_v3_top_layout_viewPager)
                        )
                        albumItems.add(thumbnailView)
                    }
                    // Keeps every photo page alive. Example: 4 photos set the limit to 3, so all
                    // four stay attached; a single photo keeps the default.
                    if (photoCount > 1) {
                        findViewById<ViewPager>(IdRes.user_home_v3_top_layout_viewPager).offscreenPageLimit =
                            photoCount - 1
                    }
                    findViewById<ViewPager>(IdRes.user_home_v3_top_layout_viewPager).adapter =
                        WallPagerAdapter(this@UserHomeActivityV3, photoCount, photoList)
                    findViewById<RecyclerView>(IdRes.user_home_v3_top_layout_album_preview_recyclerView).layoutManager =
                        LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
                    // The preview strip gets the same photo list as the pager. The same adapter
                    // instance goes to both the strip's listener and the pager's page-change
                    // listener, which links the two.
                    var adapter = UserHomeTopPhotoPreviewAdapter(this@UserHomeActivityV3)
                    findViewById<RecyclerView>(IdRes.user_home_v3_top_layout_album_preview_recyclerView).adapter =
                        adapter
                    adapter.photos = photoList
                    adapter.notifyDataSetChanged()
                    adapter.listener = UserHomeTopPhotoPageListener<WallBean>(this@UserHomeActivityV3, adapter)
                    findViewById<ViewPager>(IdRes.user_home_v3_top_layout_viewPager).addOnPageChangeListener(
                        UserHomePageChangeListener(this@UserHomeActivityV3, adapter)
                    )
                }
            }

            CommonAppConfig.getInstance().userBean.getCoin().toInt()
            // 0 hides the online badge. 1 or 3 show it with a selected icon and the online text,
            // and 2 shows it with an unselected icon and the talking text. Any other value leaves
            // the badge as it was.
            when (userInfo?.getIntValue("online")) {
                0 -> findViewById<OhRoundLinearLayout>(IdRes.user_home_v3_top_layout_online_state_area).visibility =
                    View.GONE
                1, 3 -> {
                    findViewById<OhRoundLinearLayout>(IdRes.user_home_v3_top_layout_online_state_area).visibility =
                        View.VISIBLE
                    findViewById<View>(IdRes.user_home_v3_top_layout_online_state_icon).isSelected =
                        true
                    findViewById<TextView>(IdRes.user_home_v3_top_layout_online_state).text =
                        getString(StringRes.user_home_online_state_online)
                }
                2 -> {
                    findViewById<OhRoundLinearLayout>(IdRes.user_home_v3_top_layout_online_state_area).visibility =
                        View.VISIBLE
                    findViewById<View>(IdRes.user_home_v3_top_layout_online_state_icon).isSelected =
                        false
                    findViewById<TextView>(IdRes.user_home_v3_top_layout_online_state).text =
                        getString(StringRes.user_home_online_state_talking)
                }
            }
            if (userInfo != null) {
                val voiceUrl = userInfo?.getString("voice_introduction")
            }
            if (userInfo != null) {
                val voiceLen = userInfo?.getIntValue("length")
            }
            // Replaces the -1 sentinel. getIntValue yields 0 when "fans" is absent, and a null
            // userInfo also gives 0, so follow events adjust the count from here on.
            fansCount = userInfo?.getIntValue("fans") ?: 0
            // Header data and the info list are refreshed from the same JSON object.
            bottomView.setUpHeaderData(userInfo)
            infoAdapter?.userInfo = userInfo
            infoAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * The anchor-check request is cancelled by tag. Listeners are removed before the animator is
     * cancelled, because cancel also fires onAnimationEnd, and LoopingAnimatorListener would
     * otherwise restart the pulse. The call-tracker cancels run only if vipHelper was created. The
     * bottomView check covers screens where initViews never ran.
     */
    override fun onDestroy() {
        CommonHttpUtil.cancel("getAnchorCheck")
        callButtonAnimator?.removeAllListeners()
        callButtonAnimator?.cancel()
        EventBus.getDefault().unregister(this)
        if (vipHelper != null) {
            AnalyticsTracker.cancel("chatAudToAncStart")
            AnalyticsTracker.cancel("chatAncToAudStart2")
        }
        if (this::bottomView.isInitialized) {
            bottomView.job?.cancel(null)
        }
        super.onDestroy()
    }

    /**
     * Handles follow changes only for this profile's uid, compared case-sensitively, and only
     * while the activity is not finishing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowEvent(event: FollowEvent) {
        if (isFinishing) {
            return
        }
        if (targetUid.equals(event.toUid, ignoreCase = false)) {
            val followBtn = findViewById<ImageView>(IdRes.user_home_v3_activity_follow_button)
            followBtn.isSelected = event.isAttention != 1
            // Only a loaded count is changed. Example: fans 10 and a follow event with isAttention
            // 1 show 11; an unfollow shows 9.
            if (-1 != fansCount) {
                fansCount = if (event.isAttention == 1) {
                    fansCount + 1
                } else {
                    fansCount - 1
                }
                val fans = fansCount.toString()
                if (bottomView.followNumberText != null) bottomView.followNumberText?.text = fans
            }
            userBean?.attent = event.isAttention
            val adapter = feedAdapter
            if (adapter != null) {
                // Every feed whose author is the followed user gets the new state, then the whole
                // list rebinds.
                for ((i, feed) in adapter.feeds.withIndex()) {
                    if (event.toUid == feed.user.id) {
                        feed.user.attention = event.isAttention
                    }
                }
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Copies likes, comments, gifts, like state and follow state into the first feed with the
     * event's id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveFeedInfoUpdateEvent(event: FeedInfoUpdateEvent) {
        if (isFinishing) {
            return
        }
        val feedAdapter = feedAdapter
        if (feedAdapter != null) {
            var position = -1
            for ((i, feed) in feedAdapter.feeds.withIndex()) {
                if (event.feedId == feed.id) {
                    position = i
                    feed.like_num = event.likeNum
                    feed.review_num = event.commentaryNum
                    feed.gift_num = event.giftNum
                    feed.is_like = event.isLike
                    feed.user.attention = event.follow
                    break
                }
            }
            if (-1 != position) {
                // The "updateBottomView" payload reaches the adapter's payload bind, so only the
                // bottom part of that one item rebinds.
                feedAdapter.notifyItemChanged(position, "updateBottomView")
            }
        }
    }

    /**
     * Accepts only events carrying the key built by openStoryPicture. The feed list is redrawn and
     * paging continues from the page the viewer reached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveStoryLoadMoreSuccessEvent(event: LoadMoreSuccessEvent) {
        if (isFinishing || infoKey != event.key) return
        feedAdapter?.notifyDataSetChanged()
        pageIndex = event.pageIndex
    }

    /**
     * A pulse on the call button's overlay: it fades from alpha 0.7 to 0 while widening to 1.13x
     * and growing to 1.4x in height. The 300 ms start delay applies on every restart, so one cycle
     * is about 1000 ms.
     */
    fun startCallButtonAnimation() {
        val hold0 = PropertyValuesHolder.ofFloat("alpha", 0.7f, 0.0f)
        val hold1 = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.13f)
        val hold2 = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.4f)
        val animator = ObjectAnimator.ofPropertyValuesHolder(
            findViewById<OhRoundLinearLayout>(IdRes.user_home_v3_activity_video_call_button_animation_view),
            hold0,
            hold1,
            hold2
        )
        animator.setDuration(700)
        animator.setStartDelay(300)
        animator.addListener(LoopingAnimatorListener(animator))
        callButtonAnimator = animator
        animator.start()
    }

    /**
     * Loops the animation by starting it again whenever it ends; it must be detached before
     * cancel, as onDestroy does.
     */
    private class LoopingAnimatorListener(private val animator: ObjectAnimator) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator?) {
        }

        override fun onAnimationEnd(animation: Animator?) {
            animator.start()
        }

        override fun onAnimationCancel(animation: Animator?) {
        }

        override fun onAnimationRepeat(animation: Animator?) {
        }
    }

    /**
     * Route failures are ignored; the page then depends only on the "toUid" extra.
     */
    private object FailureCallback : FailureListener {
        override fun onFailure(e: Exception) {
        }
    }

    /**
     * Updates the cached block flag only when the event is about this profile.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBlackEvent(event: BlackEvent) {
        if (!TextUtils.isEmpty(targetUid) && targetUid == event.toUid) {
            userBean?.isblack = event.isBlack
        }
    }

    /**
     * Photo burn events mark type 1 items and video burn events mark type 2 items, the same type
     * codes MediaItemClickListener uses.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPhotoBurned(event: PhotoBurnedEvent) {
        privateAlbumLoader.markSeen(1, event.id)
    }

    /**
     * Reports a view event with the target uid each time the screen returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        EventReporter.report(AnalyticsEvent("01010070000", targetUid, "", 21))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoBurned(event: VideoBurnedEvent) {
        privateAlbumLoader.markSeen(2, event.id)
    }

    companion object {
        @JvmField
        val defaultCode = 0

        /**
         * Does nothing until the profile has loaded. The first entry shows one of two block
         * labels, chosen by isBlacking, and the second is report; choices go to
         * UserHomeDialogItemListener.
         */
        @JvmStatic
        fun showBlackOrReportDialog(
            activity: UserHomeActivityV3
        ) {
            val user = activity.userBean ?: return
            DialogUitl.showStringArrayDialog(
                activity.mContext,
                arrayOfNulls<Int>(2).apply {
                    this[0] = if (user.isBlacking) StringRes.black_ing else StringRes.black
                    this[1] = StringRes.report
                },
                true,
                UserHomeDialogItemListener(activity)
            )
        }

        /**
         * Submits the report against the loaded user's id with the chosen type, text and option
         * id; the result goes to ReportResultCallback2.
         */
        @JvmStatic
        fun submitReport(
            activity: UserHomeActivityV3,
            reportType: Int,
            reportContent: String?,
            option: ReportOptionsBeanV2.ReportOption
        ) {
            CommonHttpUtil.reportSubmitV2(
                activity.userBean?.id,
                reportType,
                reportContent,
                option.id,
                ReportResultCallback2(activity)
            )
        }

        /**
         * Caches the current feed list under a new key, serviceName followed by the millisecond
         * clock, and opens the full-screen viewer with that key, the tapped position, picture
         * index and paging state. The same key is stored in infoKey so later LoadMoreSuccessEvents
         * from that viewer are matched. Nothing happens when no feed adapter exists.
         */
        @JvmStatic
        fun openStoryPicture(activity: UserHomeActivityV3, position: Int, pictureIndex: Int) {
            val feeds = activity.feedAdapter?.feeds ?: return
            activity.infoKey = activity.serviceName + System.currentTimeMillis()
            FeedCache.cacheFeeds(activity.infoKey, feeds)
            val intent =
                Intent(activity, StoryFullPictureAndVideoActivity::class.java).apply {
                    putExtra("position", position)
                    putExtra("page_index", activity.pageIndex)
                    putExtra("Service_Name", activity.serviceName)
                    putExtra("have_mode", activity.feedAdapter?.noMoreData)
                    putExtra("isLoading", activity.isLoading)
                    putExtra("anchorId", activity.targetUid)
                    putExtra("isFromUserHome", true)
                    putExtra("info_key", activity.infoKey)
                    putExtra("picture_index", pictureIndex)
                }
            activity.startActivity(intent)
        }
    }

    /**
     * Click handler for another user's private album. Type 1 opens a burn photo and type 2 opens a
     * burn video; any other type is ignored. The first argument is true unless cansee is 2. A
     * duration that is null or not numeric becomes 0, so "15" gives 15 and "abc" gives 0.
     */
    private object MediaItemClickListener : ItemClickListener<MainMeCommonDisplayInfoBean> {

        override fun onItemClick(media: MainMeCommonDisplayInfoBean, position: Int) {
            if (1 == media.type) {
                AppRouter.openBurnPhoto(
                    2 != media.cansee,
                    media.id,
                    media.thumb,
                    media.coin,
                    media.uid,
                    media.duration?.toIntOrNull() ?: 0,
                    "user_home"
                )
            } else if (2 == media.type) {
                AppRouter.openBurnVideo(
                    2 != media.cansee,
                    media.id,
                    media.thumb,
                    media.href,
                    media.coin,
                    media.uid,
                    media.duration?.toIntOrNull() ?: 0,
                    "user_home"
                )
            }
        }
    }
}
