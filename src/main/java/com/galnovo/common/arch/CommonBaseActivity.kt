/*
 * Base activity that wraps every content view in a SwipeBackLayout and, on request, builds a
 * shared frame with a title bar, a content container and an error-page slot. setContentView(Int)
 * inflates the root, wraps it, then calls initTitleBar and initNestedContent in that order; both
 * read views through rootLayout. During an edge swipe, onEdgeTouch picks the previous activity
 * from OhSwipeBackActivityManager's stack, collects its windows into a SwipeBackgroundView placed
 * behind this window, and onStateChanged either clears that view on cancel or finishes the
 * activity on completion. canSwipe lets a swipe start only when the manager's stack holds more
 * than one activity and canSwipeBack allows it.
 */
package com.galnovo.common.arch

import android.app.Activity
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import com.galnovo.common.welsario.WelsaRioPhotoActivity
import com.galnovo.common.views.impl.DefaultTitleView
import com.galnovo.main.activity.LikesMeActivity
import app.config.AnimRes
import app.config.IdRes
import app.config.LayoutRes
import swipeback.OhSwipeBackActivityManager
import app.DensityUtils
import widget.ErrorPageView
import widget.TitleView
import kotlin.math.abs

/**
 * 通用 BaseActivity 框架
 *
 * 功能：
 * - 标题栏支持
 * - 状态页（错误页）
 * - 自动 inflate 子页面
 * - 侧滑返回
 *
 */
abstract class CommonBaseActivity : AbsActivity() {
    /**
     * Set in onEdgeTouch, either reused from the decor view's first child or newly inserted there,
     * and set back to null when a swipe is cancelled.
     */
    @JvmField
    var swipeBackground: SwipeBackgroundView? = null

    /** A request started from this screen is in flight (repeat taps are refused). */
    var isProcessing: Boolean = false

    /** This screen's log / wake-lock tag. */
    val mTag: String
        get() = "flipchat:" + javaClass.simpleName
    @JvmField
    val swipeStateListener: SwipeBackLayout.SwipeListener =
        object : SwipeBackLayout.SwipeListener {
            override fun onViewPositionChanged(edgeFlag: Int, fromActivityAlpha: Int, direction: Float) {
                if (this@CommonBaseActivity.swipeBackground != null) {
                    // Clamps the swipe progress to 0..1 (1.4 becomes 1, -0.2 becomes 0); the
                    // filter strength passed on is (1 - alpha) times |DEFAULT_VALUE|.
                    var alpha = 1f.coerceAtMost(direction)
                    alpha = 0f.coerceAtLeast(alpha)
                    SwipeBackLayout.setBackColorFilter(
                        this@CommonBaseActivity.swipeBackground, fromActivityAlpha,
                        ((1f - alpha) * abs(DEFAULT_VALUE)).toInt()
                    )
                }
            }

            override fun onStateChanged(direction: Int, scrollPercent: Float) {
                // Only acts when direction is 0, and only if a background was prepared by
                // onEdgeTouch.
                if (direction == 0) {
                    if (this@CommonBaseActivity.swipeBackground != null) {
                        // A percent of 0 or less is treated as a cancelled swipe, so the captured
                        // windows are released and the background is detached from this activity.
                        if (scrollPercent <= 0.0f) {
                            // 滑动取消，清空背景视图的窗口信息
                            val swipeBackView = this@CommonBaseActivity.swipeBackground!!
                            if (swipeBackView.windowInfos != null) {
                                swipeBackView.windowInfos!!.clear()
                            }
                            swipeBackView.windowInfos = null
                            swipeBackView.isViewCover = false
                            this@CommonBaseActivity.swipeBackground = null
                        } else if (scrollPercent >= 1.0f) {
                            this@CommonBaseActivity.finish()
                            // The still exit animation is chosen only when more than one window of
                            // the previous activity was captured; otherwise the normal swipe exit
                            // is used.
                            this@CommonBaseActivity.overridePendingTransition(
                                AnimRes.swipe_back_enter,
                                if ((if (this@CommonBaseActivity.swipeBackground != null && this@CommonBaseActivity.swipeBackground!!.windowInfos != null && this@CommonBaseActivity.swipeBackground!!.windowInfos!!.size > 1) 1 else 0) == 1) AnimRes.swipe_back_exit_still else AnimRes.swipe_back_exit
                            )
                        }
                    }
                }
            }

            override fun onEdgeTouch(edgeFlag: Int, fromActivityAlpha: Int) {
                val decorView =
                    this@CommonBaseActivity.getWindow().decorView as ViewGroup
                val manager = OhSwipeBackActivityManager.instance
                    ?: throw IllegalAccessError("the OhSwipeBackActivityManager is not initialized; please call OhSwipeBackActivityManager.init(Application) in your application.")
                // Target choice: with stack [A, B, C] and this = C, the second-from-top B is used;
                // if this = B (not on top), the entry before B, A, is used; if this is at index 0
                // of a two-entry stack, the last entry is used. Any exception here leaves the
                // current choice in place.
                var preActivity: Activity? = null
                try {
                    if (manager.activityStack.size > 1) {
                        preActivity =
                            manager.activityStack.get(manager.activityStack.size - 2)
                        if (this@CommonBaseActivity == preActivity && manager.activityStack.indexOf(
                                this@CommonBaseActivity
                            ) > 0
                        ) {
                            preActivity =
                                manager.activityStack.get(manager.activityStack.indexOf(this@CommonBaseActivity) - 1)
                        } else if (this@CommonBaseActivity == preActivity && manager.activityStack.indexOf(
                                this@CommonBaseActivity
                            ) == 0
                            && manager.activityStack.size == 2
                        ) {
                            preActivity = manager.activityStack.lastElement()
                        }
                    }
                } catch (e: Exception) {
                }
                // The background view sits at index 0 of the decor view, beneath the activity's
                // own content, and is reused if an earlier swipe already inserted it.
                val firstView = decorView.getChildAt(0)
                if (firstView is SwipeBackgroundView) {
                    this@CommonBaseActivity.swipeBackground =
                        decorView.getChildAt(0) as SwipeBackgroundView?
                } else {
                    this@CommonBaseActivity.swipeBackground =
                        SwipeBackgroundView(this@CommonBaseActivity)
                    decorView.addView(
                        this@CommonBaseActivity.swipeBackground, 0, FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                        )
                    )
                }
                val swipeBackView = this@CommonBaseActivity.swipeBackground
                // Earlier window data is cleared so each swipe starts from a fresh capture of the
                // previous activity.
                swipeBackView!!.isViewCover = false
                if (swipeBackView.windowInfos != null) {
                    swipeBackView.windowInfos!!.clear()
                }
                var viewParent: View? = null
                run fillWindowInfos@{
                    // When the previous activity is in another orientation and not locked to
                    // portrait or landscape, no capture is made; this window is made transparent
                    // and converted to translucent instead. A locked one is still captured but
                    // flagged as a cover.
                    if (preActivity!!.resources.configuration.orientation != swipeBackView.resources.configuration.orientation) {
                        if (preActivity!!.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT &&
                            preActivity!!.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        ) {
                            this@CommonBaseActivity.getWindow().decorView
                                .setBackgroundColor(Color.TRANSPARENT)
                            this@CommonBaseActivity.convertToTranslucentCauseOrientationChanged()
                            return@fillWindowInfos
                        } else {
                            swipeBackView.isViewCover = true
                        }
                    }
                    // 通过反射读取上一个页面的所有窗口，用于绘制侧滑背景
                    try {
                        // Reads the window manager's private mGlobal and its parallel mViews and
                        // mParams lists, where index i of one matches index i of the other.
                        val windowToken: IBinder? = preActivity!!.getWindow().decorView.windowToken
                        val globalField =
                            preActivity!!.windowManager.javaClass.getDeclaredField("mGlobal")
                        globalField.isAccessible = true
                        val mGlobal = globalField[preActivity!!.windowManager]
                        if (mGlobal != null) {
                            val classZ = mGlobal.javaClass
                            val viewsField = classZ.getDeclaredField("mViews")
                            viewsField.isAccessible = true
                            val layoutParamsField = classZ.getDeclaredField("mParams")
                            layoutParamsField.isAccessible = true
                            val layoutParamsList =
                                layoutParamsField[mGlobal] as List<WindowManager.LayoutParams>
                            val viewsList = viewsField[mGlobal] as List<View>
                            var parentToken: IBinder? = null
                            // Scanning from the newest window down, the first view whose window
                            // token matches the previous activity's decor view gives the parent
                            // token used below.
                            for (i in layoutParamsList.indices.reversed()) {
                                val element = viewsList[i]
                                if (element.getWindowToken() == windowToken) {
                                    parentToken = layoutParamsList[i].token
                                    break
                                }
                            }
                            if (parentToken != null) {
                                // Collects, top to bottom, every window that belongs to the
                                // previous activity or whose token equals the parent token or the
                                // activity's own token, preferring each window's content view over
                                // its root view.
                                for (i in layoutParamsList.indices.reversed()) {
                                    val layoutParams = layoutParamsList[i]
                                    val element = viewsList[i]
                                    val isSameActivity = element.windowToken === windowToken
                                    val token = layoutParams.token
                                    if (isSameActivity || token === parentToken || token === windowToken) {
                                        viewParent = element.findViewById(android.R.id.content)
                                        if (swipeBackView.windowInfos == null) swipeBackView.windowInfos =
                                            ArrayList<SwipeBackgroundView.WindowInfo>()
                                        if (viewParent != null) {
                                            swipeBackView.windowInfos!!.add(
                                                SwipeBackgroundView.WindowInfo(viewParent, layoutParams, isSameActivity)
                                            )
                                        } else swipeBackView.windowInfos!!.add(
                                            SwipeBackgroundView.WindowInfo(
                                                element, layoutParams, isSameActivity
                                            )
                                        )
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                    } finally {
                        // If reflection failed or matched nothing, the previous activity's content
                        // view alone is recorded with no layout params, so the background always
                        // has at least one entry.
                        if (swipeBackView.windowInfos == null || swipeBackView.windowInfos!!.isEmpty()) {
                            viewParent = preActivity!!.findViewById(android.R.id.content)
                            if (swipeBackView.windowInfos == null) swipeBackView.windowInfos =
                                ArrayList()
                            swipeBackView.windowInfos!!.add(SwipeBackgroundView.WindowInfo(viewParent, null, true))
                        }
                    }
                }
                // Redraws with the new window list and applies the filter strength |DEFAULT_VALUE|
                // for the start of the swipe.
                swipeBackView.invalidate()
                SwipeBackLayout.setBackColorFilter(
                    this@CommonBaseActivity.swipeBackground, fromActivityAlpha,
                    abs(DEFAULT_VALUE)
                )
            }

            override fun onSwipeFinished() {}
        }

    @JvmField
    val swipeEdgeChecker: SwipeBackLayout.SwipeEdgeChecker =
        object : SwipeBackLayout.SwipeEdgeChecker {
            override fun canSwipe(layout: SwipeBackLayout, edgeFlag: Int, edge: Int): Boolean {
                val manager = OhSwipeBackActivityManager.instance
                    ?: throw IllegalAccessError("the OhSwipeBackActivityManager is not initialized; please call OhSwipeBackActivityManager.init(Application) in your application.")
                val canSwipe: Boolean
                // A swipe needs at least two activities in the manager's stack, so the first
                // activity can never be swiped away, and subclasses can veto it through
                // canSwipeBack.
                canSwipe = if (manager.activityStack.size > 1 && canSwipeBack()) {
                    true
                } else {
                    false
                }
                return canSwipe
            }

            override fun isTouchInEdge(layout: SwipeBackLayout, x: Float, y: Float, edge: Int): Boolean {
                // The trigger zone is 20 dp converted to pixels; if that gives 60 px, edge 1
                // accepts x < 60, edge 2 accepts x > width - 60 (above 1020 on a 1080 px layout),
                // 3 and 4 do the same for y, and any other edge value always counts as touched.
                val triggerDistance =
                    DensityUtils.dp2px(layout.getContext(), 20)
                var result = false
                when (edge) {
                    1 -> result =
                        x < triggerDistance

                    2 -> result =
                        x > layout.width - triggerDistance

                    3 -> result = y < triggerDistance

                    4 -> result =
                        y > layout.height - triggerDistance

                    else -> result = true
                }
                return result
            }
        }


    lateinit var rootLayout: View
    lateinit var nestedContainer: FrameLayout
    @JvmField
    var headerLayout: FrameLayout? = null

    @JvmField
    var titleView: TitleView? = null

    @JvmField
    var networkErrorLayout: FrameLayout? = null

    @JvmField
    var statusView: ErrorPageView? = null

    /**
     * 是否使用nested layout。
     */
    open fun usesNestedLayout(): Boolean {
        // Nested layout is enabled just by overriding titleResId with a value other than -1; the
        // default -1 keeps the subclass's plain layout.
        return this.titleResId != -1
    }

    open fun isLikesMe(): Boolean {
        return this is LikesMeActivity
    }

    open fun onRefresh2() {

    }

    open fun isFullScreenPhoto(): Boolean {
        return this is WelsaRioPhotoActivity
    }

    /**
     * 初始化标题栏：创建 TitleView 并放入头部容器，绑定返回按钮与标题文字。
     */
    open fun initTitleBar() {
        if (!usesNestedLayout()) {
            return
        }

        // Runs after rootLayout is inflated; headerLayout is emptied first so a repeated call does
        // not stack several title views.
        val title = createTitleView()
        titleView = title
        headerLayout = findRootViewById<FrameLayout>(IdRes.lib_layout_header)
        headerLayout?.visibility = View.VISIBLE
        headerLayout?.removeAllViews()
        title?.inflateView(headerLayout)
        var titleTextView: TextView? = null
        if (titleView != null) {
            titleTextView = titleView!!.titleTextView
        }
        if (titleView != null && titleView!!.backButton != null) {
            titleView!!.backButton?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    this@CommonBaseActivity.finish()
                }
            })
        }

        val layoutTitleId = titleResId
        // The title text is only set when the subclass gave a title id and the title view exposes
        // a text view.
        if (layoutTitleId != -1 && titleTextView != null) {
            titleTextView.setText(layoutTitleId)
        }
    }

    /** Click handler of a layout's own back button (android:onClick="backClick"): closes the screen. */
    open fun backClick(v: View) {
        finish()
    }

    /**
     * 每个子 Activity 实现以提供标题 ID
     */
    open val titleResId: Int
        get() = -1


    /**
     * 创建 TitleView 实例。子类可覆写以返回自定义 TitleView。
     */
    open fun createTitleView(): TitleView {
        return DefaultTitleView(this)
    }

    /**
     * Returning null, the default, leaves the error slot empty and registers no refresh listener.
     */
    open fun createStatusView(): ErrorPageView? {
        return null
    }

    /**
     * 初始化嵌套布局的内容区域。子类可覆写以完全接管 nested 容器的内容填充逻辑。
     */

    open fun initNestedContent() {
        // nestedContainer is only assigned here, so showContent and showErrorPage need the nested
        // layout to have been set up first.
        if (!usesNestedLayout()) return
        this.nestedContainer = this.findRootViewById(IdRes.lib_nested_content)
        val inflater = LayoutInflater.from(this)
        // Inflating with the container as parent but attachToRoot false applies the layout's own
        // root layout params, then addView attaches it.
        val contentView = inflater.inflate(
            this.layoutId,
            nestedContainer,
            false
        )
        nestedContainer.addView(contentView)

        this.statusView = this.createStatusView()
        this.networkErrorLayout =
            this.findRootViewById(IdRes.lib_layout_network_error)
        if (networkErrorLayout != null) {
            networkErrorLayout!!.removeAllViews()
        }
        if ((this.statusView != null) && (this.statusView!!.view != null) && (this.networkErrorLayout != null)) {
            this.networkErrorLayout!!.addView(this.statusView!!.view)
        }
        if (this.statusView != null) {
            // A refresh from the error page is forwarded to onRefresh2 only for LikesMeActivity;
            // other screens ignore it.
            this.statusView!!.setOnRefreshListener(object : ErrorPageView.OnRefreshListener {
                override fun onRefresh() {
                    if (isLikesMe())
                        this@CommonBaseActivity.onRefresh2()
                }


            })
        }
    }

    fun wrapWithSwipeBack(content: View?): View {
        if (content != null) {
            // Full-screen photo screens skip fitsSystemWindows so their content can draw under the
            // system bars.
            content.setFitsSystemWindows(!this.isFullScreenPhoto())
        }
        val moveMode = SwipeBackLayout.MOVE_VIEW_AUTO
        val nav_layout = SwipeBackLayout.attach(
            content,
            1,
            moveMode,
            swipeEdgeChecker
        )
        // The listener list is created on first use, then this activity's swipe listener is
        // appended to it.
        if (nav_layout.swipeListeners == null) {
            nav_layout.swipeListeners = ArrayList()
        }
        nav_layout.swipeListeners!!.add(this.swipeStateListener)
        return nav_layout
    }

    /**
     * 隐藏错误页，显示内容区域
     */
    fun showContent() {
        // Both showContent and showErrorPage do nothing unless this is LikesMeActivity.
        if (!isLikesMe()) return
        networkErrorLayout?.visibility = View.GONE
        nestedContainer.visibility = View.VISIBLE
    }

    /**
     * 显示错误页，隐藏内容区域
     */
    fun showErrorPage(errorType: Int) {
        if (!isLikesMe()) return
        networkErrorLayout?.visibility = View.VISIBLE
        nestedContainer.visibility = View.GONE
        statusView?.onStateChanged(errorType)
    }

    /**
     * 判断是否可以触发返回手势，默认（除阅后即焚外）都可
     *
     * 子类可覆写以禁用返回
     */
    open fun canSwipeBack(): Boolean {
        return this !is WelsaRioPhotoActivity
    }

    companion object {
        const val DEFAULT_VALUE: Int = 0
    }

    open fun <T : View> findRootViewById(id: Int): T {
        // Reads rootLayout, which only setContentView(Int) assigns, so calling this after the
        // other setContentView overloads throws for the uninitialized property.
        return this.rootLayout.findViewById(id)
    }

    override fun setContentView(view: View?) {
        // These overloads wrap the given view in the swipe layout but do not build the title bar
        // or nested content.
        super.setContentView(this.wrapWithSwipeBack(view))
    }


    override fun setContentView(view: View?, params: ViewGroup.LayoutParams?) {
        super.setContentView(this.wrapWithSwipeBack(view), params)
    }


    // 布局由 usesNestedLayout() 决定，传入的 layoutResID 不使用
    override fun setContentView(layoutResID: Int) {
        // The order matters: rootLayout must be inflated before wrapping, and initTitleBar and
        // initNestedContent run last because they look up views inside it.
        val contentLayoutId = if (usesNestedLayout()) LayoutRes.lib_activity_base else this.layoutId
        this.rootLayout = LayoutInflater.from(this).inflate(
            contentLayoutId, null
        )
        val wrappedView = this.wrapWithSwipeBack(rootLayout)
        super.setContentView(wrappedView)
        initTitleBar()
        initNestedContent()
    }
}
