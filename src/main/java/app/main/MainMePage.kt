/*
 * Builds the user's own profile page as one RecyclerView: the adapter's header holds the avatar,
 * nickname and age, ID, completion bar, online-status switches and setting/service buttons, and
 * the rows below are menu entries. initViews wires every view and click handler once, while
 * onPrepare fetches the profile through FeedApi.getMyInfo and fills the header and rows from it.
 * onPause sets pendingRefresh, and onResume refetches only if that flag and the inherited loading
 * flag are both set. GuideBaseInfo events on the EventBus also trigger a refetch. onDestroy
 * cancels the pending request, unregisters from the bus and releases the permission and avatar
 * helpers.
 */
package app.main

import android.Manifest
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.AppRouter
import app.AvatarPicker
import app.NoDoubleClickListener
import app.ToastUtil
import app.WordUtil
import analytics.Analytics
import api.FeedApi
import picker.AvatarPickerListener
import listener.PermissionCallback
import app.config.CommonAppConfig
import app.dialog2.OnlineStatusDialog
import stats.PageStatEvent
import stats.ReportEvent
import org.greenrobot.eventbus.EventBus
import image.ImageLoader
import permission.ProcessResultUtil
import report.EventReporter
import app.res2.R
import app.upload.UploadItem
import upload.Uploader
import com.google.firebase.analytics.FirebaseAnalytics
import com.galnovo.common.bean.UserItemBean
import com.galnovo.common.custom.CenterImgLayout
import com.galnovo.common.custom.TextTipLayout
import com.galnovo.common.http.CommonHttpUtil
import com.galnovo.common.upload.UploadQnImpl
import com.galnovo.common.utils.DialogUitl
import com.galnovo.common.webview.WebViewActivity
import com.galnovo.main.activity.AlbumDetailActivity
import com.galnovo.main.activity.AlbumVideoActivity
import com.galnovo.main.activity.CrmPreloadActivity
import com.galnovo.main.activity.HostVerifyBeforeActivity
import com.galnovo.main.activity.MainActivity
import com.galnovo.main.activity.MyInfoEditActivity
import com.galnovo.main.activity.PrivateAlbumActivity
import com.galnovo.main.activity.SettingActivity
import com.galnovo.main.adapter.MainMeV3Adapter
import com.galnovo.main.bean.MainMeCommonDisplayInfoBean
import com.galnovo.main.bean.MainMeUserBean
import com.galnovo.main.custom.BananaView
import com.galnovo.main.custom.MainMeItemDecorationV2
import com.galnovo.main.guide.GuideBaseInfo
import com.galnovo.main.guide.SuccessRetakeVideoEvent
import java.io.File
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Page bound to the host context; several casts below need that context to be a FragmentActivity,
 * and more narrowly a MainActivity.
 */
class MainMePage(context: Context, parentView: ViewGroup) :
    BaseGuidePage(context, parentView) {
    private lateinit var mRecyclerView: RecyclerView
    lateinit var mAvatar: ImageView
    lateinit var mAvatarUnderReviewTips: TextView
    /**
     * Created in initViews and released in onDestroy; its success callback starts the avatar
     * upload.
     */
    var avatarPicker: AvatarPicker? = null
    private lateinit var mCopy: RelativeLayout
    lateinit var llShowOnline: LinearLayout
    lateinit var llCloseOnline: LinearLayout
    private lateinit var ivShowOnline: ImageView
    private lateinit var ivCloseOnline:ImageView
    private lateinit var mProcessResultUtil: ProcessResultUtil
    private lateinit var mInfoCompletionProgressBar: BananaView
    private lateinit var mNickNameAndAge: TextView
    private lateinit var mEditButton: CenterImgLayout
    private lateinit var userIdView: TextView
    private lateinit var tipsLayout: TextTipLayout

    private var uploader: Uploader? = null
    /**
     * A new loading dialog is created and shown each time a picked file starts uploading, and is
     * kept here so it outlives the callback that created it.
     */
    var uploadDialog: Dialog? = null

    private lateinit var mAdapter: MainMeV3Adapter

    private lateinit var settingImg: ImageView
    private lateinit var serviceImg: ImageView

    /**
     * Set before asking for VIP status from the service button, so repeated taps while userInfo is
     * still null don't start another request.
     */
    var vipRequesting = false

    /**
     * Replaced on every successful load, because the decoration is built with the item count; the
     * old one is removed first so decorations don't stack.
     */
    private var itemDecoration: MainMeItemDecorationV2? = null
    override fun onResume() {
        // Refetches only when the page was paused and the inherited loading flag is set;
        // pendingRefresh is cleared either way, so one pause causes at most one refetch.
        if (loading && pendingRefresh) {
            onPrepare()
        }
        pendingRefresh = false
    }

    override fun initViews() {
        mParentView.isFocusableInTouchMode = true
        // Throws a ClassCastException if the page is hosted by a context that is not a
        // FragmentActivity.
        avatarPicker = AvatarPicker(mContext as FragmentActivity)
        avatarPicker!!.setListener(object : AvatarPickerListener {
            override fun beforeCamera() {
            }

            override fun onSuccess(file: File?) {
                uploadDialog = DialogUitl.createLoadingDialog(mContext)
                uploadDialog!!.show()
                // The uploader is made lazily on the first picked file and reused for later
                // uploads.
                if (uploader == null) {
                    uploader = UploadQnImpl(mContext)
                }

                // A one-item list holding just the picked file; it is declared as List but built
                // as an ArrayList so the item can be added.
                val uploadItems: List<UploadItem> = ArrayList()
                (uploadItems as ArrayList<UploadItem>).add(UploadItem(file))
                uploader?.upload(uploadItems, true, AvatarUploadListener(this@MainMePage))
                return
            }

        })
        mRecyclerView = findViewById(R.id.recyclerView) as RecyclerView
        mRecyclerView.setHasFixedSize(true)
        mRecyclerView.layoutManager =
            LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        mAdapter = MainMeV3Adapter(mContext)
        mRecyclerView.adapter = mAdapter
        // Starts with a count of 0 because no rows exist yet; onPrepare swaps in one sized to the
        // loaded list.
        itemDecoration = MainMeItemDecorationV2(
            mContext,
            LinearLayoutManager.VERTICAL,
            mContext.getColor(R.color.color_313334),
            0
        )
        mRecyclerView.addItemDecoration(itemDecoration!!)

        // Header views come from the adapter's headerView, not from the page layout, so these
        // lookups must run after the adapter is created.
        mAvatar =
            mAdapter.headerView.findViewById<View>(R.id.main_me_v3_top_avatar_item_avatar) as ImageView
        mAvatarUnderReviewTips =
            mAdapter.headerView.findViewById<View>(R.id.avatar_under_review_tips) as TextView
        mCopy = mAdapter.headerView.findViewById<View>(R.id.main_me_v3_top_avatar_rl_copy) as RelativeLayout
        mInfoCompletionProgressBar =
            mAdapter.headerView.findViewById<View>(R.id.main_me_v3_top_avatar_item_info_completion_progressBar) as BananaView
        tipsLayout = mAdapter.headerView.findViewById<View>(R.id.tipslayout) as TextTipLayout
        mNickNameAndAge =
            mAdapter.headerView.findViewById<View>(R.id.main_me_v3_top_avatar_item_nick_name_and_age) as TextView
        mEditButton =
            mAdapter.headerView.findViewById<View>(R.id.main_me_v3_top_avatar_item_info_edit_button) as CenterImgLayout
        userIdView =
            mAdapter.headerView.findViewById<View>(R.id.main_me_v3_top_avatar_item_id) as TextView
        settingImg =
            mAdapter.headerView.findViewById<View>(R.id.setting_img) as ImageView
        serviceImg =
            mAdapter.headerView.findViewById<View>(R.id.service_img) as ImageView
        llShowOnline = mAdapter.headerView.findViewById<View>(R.id.ll_show_online) as LinearLayout
        llCloseOnline = mAdapter.headerView.findViewById<View>(R.id.ll_close_online) as LinearLayout
        ivCloseOnline = mAdapter.headerView.findViewById<View>(R.id.iv_close_online) as ImageView
        ivShowOnline = mAdapter.headerView.findViewById<View>(R.id.iv_show_online) as ImageView

        // Both online rows stay hidden until onPrepare learns the status, and they stay hidden for
        // users without isAlAuth.
        llShowOnline.visibility = View.GONE
        llCloseOnline.visibility = View.GONE
        // Opens the status dialog in mode 2, where only onCloseOnline acts and sends
        // setOnlineStatus(true); the dialog is shown only when the context is a MainActivity, so
        // elsewhere the tap does nothing.
        ivShowOnline.setOnClickListener {
            val onlineStatusDialog = OnlineStatusDialog(2,object:OnlineStatusDialog.OnlineStatusListener{
                override fun onShowOnline() {

                }

                override fun onCloseOnline() {
                    FeedApi.setOnlineStatus(true,OnlineStatusCallback(this@MainMePage, true))
                }

            })
            if(mContext is MainActivity){
                onlineStatusDialog.show((mContext as MainActivity).supportFragmentManager,"closeDialog")
            }
        }
        // Mirror of the handler above: dialog mode 1, where only onShowOnline acts and sends
        // setOnlineStatus(false).
        ivCloseOnline.setOnClickListener {
            val onlineStatusDialog = OnlineStatusDialog(1,object:OnlineStatusDialog.OnlineStatusListener{
                override fun onShowOnline() {
                    FeedApi.setOnlineStatus(false,OnlineStatusCallback(this@MainMePage, false))
                }

                override fun onCloseOnline() {

                }

            })
            if(mContext is MainActivity){
                onlineStatusDialog.show((mContext as MainActivity).supportFragmentManager,"showDialog")
            }
        }
        // Users with isAlAuth go to profile editing. For other users, an avatar under review
        // (status 1) ignores the tap, VIPs get a camera/album chooser, and everyone else gets the
        // VIP dialog.
        mAvatar.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                val userBean = CommonAppConfig.getInstance().userBean
                if (userBean.isAlAuth) {
                    EventReporter.report(ReportEvent("", 0))
                    // The progress extra is taken from the last loaded profile and is null if none
                    // has loaded yet.
                    var intent = Intent(mContext, MyInfoEditActivity::class.java)
                    intent.putExtra(
                        "myInfoCompletionProgress",
                        userInfo?.speed
                    )
                    mContext.startActivity(intent)
                } else {
                    if (userInfo != null && 1 == userInfo!!.avatarReviewStatus) {

                    } else {
                        val userBean = CommonAppConfig.getInstance().userBean
                        if (userBean.isVip) {
                                DialogUitl.showStringArrayDialog(
                                    mContext,
                                    arrayOf(
                                        R.string.camera,
                                        R.string.alumb
                                    ),
                                    true,
                                    MediaPickerItemListener(this@MainMePage)
                            )
                        } else {
                            AppRouter.openVipDialog(mContext, 4, "", "")
                        }
                    }
                }
            }
        })

        // Copies the loaded user ID as a plain-text clip with no label; the report and the toast
        // only happen when the clipboard service is a ClipboardManager.
        mCopy.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val id = userInfo?.id
                val cmb = mContext.getSystemService(Context.CLIPBOARD_SERVICE)
                if(cmb is ClipboardManager){
                    EventReporter.report(ReportEvent("", 0))
                    val clip = ClipData.newPlainText(null,id)
                    cmb.setPrimaryClip(clip)
                    ToastUtil.show(WordUtil.getString(R.string.copy_success))
                }
            }

        })

        // Same editing screen as the avatar tap for isAlAuth users, but open to every user and
        // logged to Firebase as well.
        mEditButton.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                Analytics.report("")
                FirebaseAnalytics.getInstance(mContext).logEvent("fire_person_click_edit",null)
                val intent = Intent(mContext, MyInfoEditActivity::class.java)
                intent.putExtra(
                    "myInfoCompletionProgress",
                    userInfo?.speed
                )
                mContext.startActivity(intent)
            }
        })
        settingImg.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                EventReporter.report(ReportEvent("", 0))
                val settingIntent = Intent(mContext, SettingActivity::class.java)
                // Passes the profile's agentstatus on so the settings screen can decide what to
                // show; it is null before the first load.
                settingIntent.putExtra("isApplyAgentShow", userInfo?.agentstatus)
                mContext.startActivity(settingIntent)
            }
        })
        // With a loaded profile, its isVip is handed to the helper directly. Without one, VIP
        // status is fetched once, guarded by vipRequesting.
        serviceImg.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                Analytics.report("")
                val u = userInfo
                if (u != null) {
                    AppRouter.notifyAiHelp(u.isVip)
                } else if (!vipRequesting) {
                    vipRequesting = true
                    CommonHttpUtil.getMyVip(VipStatusCallback(this@MainMePage))
                }

            }
        })

        mAdapter.listener = object : MainMeV3Adapter.AdapterListener {
            override fun onItemClick(data: UserItemBean) {
                // An item with a non-empty href always opens in the web view, whatever its id.
                if (!TextUtils.isEmpty(data.href)) {
                    WebViewActivity.forward(mContext, data.href, false)
                    return
                }
                // Ids without a branch here, and any id not listed below, do nothing on tap.
                when (data.id) {
                    1 -> {
                        // 充值
                        Analytics.report("")
                        FirebaseAnalytics.getInstance(mContext).logEvent("fire_mine_recharge",null)
                        AppRouter.openCoinCharge("me_AddCoins")
                    }
                    2 ->{
                        Analytics.report("")
                        FirebaseAnalytics.getInstance(mContext).logEvent("fire_mine_vip",null)
                        AppRouter.openVip("me_BecomeVIP")
                    }
                    3 -> {
                        // Profit
                        val intent = Intent(mContext, CrmPreloadActivity::class.java)
                        intent.putExtra("type", "crm_profit")
                        mContext.startActivity(intent)
                    }
                    // Ids 4, 12 and 13 first ask for storage, camera and audio permissions; the
                    // callback gets the id so it can tell which entry was tapped.
                    4, 12, 13 -> {
                        mProcessResultUtil.requestPermissions(
                            arrayOf(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA,
                                Manifest.permission.RECORD_AUDIO,
                            ),
                            ItemPermissionCallback(this@MainMePage, data.id)
                        )
                    }
                    8 -> {
                        // Retake a video
                        if (userInfo?.isUserauth != 1) {
                            return
                        }
                        EventBus.getDefault().post(SuccessRetakeVideoEvent())
                        val intent = Intent(mContext, HostVerifyBeforeActivity::class.java)
                        val bundle = Bundle()
                        bundle.putString("verifyStatus", "2")
                        intent.putExtras(bundle)
                        mContext.startActivity(intent)
                    }
                    9 -> {
                        val intent = Intent(mContext, CrmPreloadActivity::class.java)
                        intent.putExtra("type", "")
                        mContext.startActivity(intent)
                    }
                    10 -> {
                        val intent = Intent(mContext, CrmPreloadActivity::class.java)
                        intent.putExtra("type", "crm_proxy")
                        mContext.startActivity(intent)
                    }
                    11 ->{
                        mContext.startActivity(Intent(mContext, com.galnovo.main.activity.MyFeedsActivity::class.java))
                    }
                }
            }

            override fun onTopAvatarClick() {
                mContext.startActivity(Intent(mContext, PrivateAlbumActivity::class.java))
            }

            // Type 1 opens the image detail and type 2 the video screen; any other type is
            // ignored.
            override fun onCommonItemClick(data: MainMeCommonDisplayInfoBean) {
                when (data.type) {
                    1 -> {
                        val intent = Intent(mContext, AlbumDetailActivity::class.java)
                        intent.putExtra("imgPath", data.thumb)
                        intent.putExtra("id", data.id)
                        mContext.startActivity(intent)
                    }
                    2 -> {
                        val intent = Intent(mContext, AlbumVideoActivity::class.java)
                        intent.putExtra("id", data.id)
                        intent.putExtra("uid", data.uid)
                        intent.putExtra("href", data.href)
                        mContext.startActivity(intent)
                    }
                }
            }

        }
        // Register only when this page is not subscribed yet
        val eventBus = EventBus.getDefault()
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // initViews from failing.
        val registered = synchronized(eventBus) { eventBus.isRegistered(this) }
        if (!registered) {
            EventBus.getDefault().register(this)
        }
        // Created last in initViews, which is why onDestroy checks isInitialized before releasing
        // it.
        mProcessResultUtil = ProcessResultUtil(mContext as MainActivity)
        EventReporter.report(PageStatEvent("", 0))


    }

    /**
     * Set by onPause and read and cleared by onResume.
     */
    private var pendingRefresh = false

    /**
     * Null until the first successful getMyInfo, so the click handlers read it with safe calls.
     */
    var userInfo: MainMeUserBean? = null

    override fun getLayoutId(): Int {
        return R.layout.view_main_me
    }

    override fun onPrepare() {
        // A null result leaves the page as it was; userInfo is replaced only by a non-null
        // profile.
        FeedApi.getMyInfo(object : PermissionCallback() {
            override fun onResult(msgBean: Any?){
                val info = msgBean as MainMeUserBean?

                if (info != null) {
                    this@MainMePage.userInfo = info
                    val userBean = CommonAppConfig.getInstance().userBean
                    if (userBean.isAlAuth) {
                        // Status 3 shows the show-online row and status 0 the close-online row;
                        // any other value leaves both rows as they were.
                        if (3 == info.onLineStatus){
                            llShowOnline.visibility = View.VISIBLE
                            llCloseOnline.visibility = View.GONE
                        }else if(info.onLineStatus == 0){
                            llShowOnline.visibility = View.GONE
                            llCloseOnline.visibility = View.VISIBLE
                        }
                        ImageLoader.load(
                            mContext,
                            info.avatarThumb,
                            mAvatar
                        )
                    } else {
                        llShowOnline.visibility = View.GONE
                        llCloseOnline.visibility = View.GONE
                        // While the avatar is under review, the pending picture is shown if it has
                        // a URL, otherwise the current thumbnail; the review tip stays visible in
                        // both cases.
                        if (1 == info.avatarReviewStatus) {
                            mAvatarUnderReviewTips.visibility = View.VISIBLE
                            if (!TextUtils.isEmpty(info.underReviewAvatar)) {
                                ImageLoader.load(
                                    mContext,
                                    info.underReviewAvatar,
                                    mAvatar
                                )
                            } else {
                                ImageLoader.load(
                                    mContext,
                                    info.avatarThumb,
                                    mAvatar
                                )
                            }
                        } else {
                            mAvatarUnderReviewTips.visibility = View.GONE
                            ImageLoader.load(
                                mContext,
                                info.avatarThumb,
                                mAvatar
                            )
                        }
                    }

                    // speed is a percentage: 75 gives a bar value of 0.75 and the tip text "75%".
                    mInfoCompletionProgressBar.progress = info.speed.toFloat() / 100
                    tipsLayout.setProgressTips("${info.speed}" + "%")
                    tipsLayout.updateDirection("left")
                    // A missing birthday is passed as an empty string, and an age of 0 shows the
                    // nickname alone; otherwise it shows as "nickname, 25".
                    val age = CommonAppConfig.getAge(info.birthday ?: "")
                    if (0 != age)
                        mNickNameAndAge.text = "" + info.userNiceName + ", " + age
                    else
                        mNickNameAndAge.text = info.userNiceName
                    userIdView.text = StringBuilder("").append(info.id).toString()
                    // Move the entries with ids 10 and 9 right behind the entry with id 3
                    var eBPPosition = -1
                    // crmPosition tracks id 9 and crmProxyPosition id 10; below, crm ends up
                    // holding the id-10 entry and crmProxy the id-9 entry.
                    var crmPosition = -1
                    var crmProxyPosition = -1
                    var index = 0
                    for (bean in info.list) {
                        if (bean.getId() === 3) {
                            eBPPosition = index
                        }
                        if (bean.getId() === 9) {
                            crmPosition = index
                        }
                        if (bean.getId() === 10) {
                            crmProxyPosition = index
                        }
                        index++
                    }
                    var crm: UserItemBean? = null
                    var crmProxy: UserItemBean? = null
                    // Worked case with ids [3,5,9,10] and 3 at index 0: id 10 moves to index 1,
                    // giving [3,10,5,9]; then id 9 is inserted at index 1, giving [3,9,10,5].
                    if (crmProxyPosition != -1) {
                        crm = info.list[crmProxyPosition]
                    }
                    if (crmPosition != -1) {
                        crmProxy = info.list[crmPosition]
                    }
                    // If no entry has id 3, neither entry moves.
                    if (crm != null && eBPPosition != -1) {
                        info.list.remove(crm)
                        info.list.add(eBPPosition + 1, crm)
                    }
                    if (crmProxy != null && eBPPosition != -1) {
                        info.list.remove(crmProxy)
                        info.list.add(eBPPosition + 1, crmProxy)
                    }


                    mAdapter.userInfo = info
                    // The adapter gets a copy without ids 6 and 7, while its userInfo still
                    // carries the full list.
                    mAdapter.items = ArrayList(info.list.filter { it.id != 6 && it.id != 7 })
                    mAdapter.notifyDataSetChanged()
                    // Removes the decoration from the previous load before adding one sized to
                    // this list.
                    if(itemDecoration != null){
                        mRecyclerView.removeItemDecoration(itemDecoration!!)
                    }
                    itemDecoration = MainMeItemDecorationV2(
                        mContext,
                        LinearLayoutManager.VERTICAL,
                        mContext.getColor(R.color.color_313334),
                        info.list.size
                    )
                    mRecyclerView.addItemDecoration(itemDecoration!!)
                }
            }
        })

    }

    /**
     * Runs on the main thread for every GuideBaseInfo post; the payload is ignored and the whole
     * profile is fetched again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loadNewData(info: GuideBaseInfo) {
        onPrepare()
    }

    override fun onPause() {
        // Marks the page for a refetch on the next onResume.
        pendingRefresh = true
    }

    override fun onDestroy() {
        // Cancels any request still running under the "getNewBaseInfo" tag, then stops event
        // delivery to this page.
        FeedApi.cancel("getNewBaseInfo")
        EventBus.getDefault().unregister(this)
        if (::mProcessResultUtil.isInitialized) {
            mProcessResultUtil.release()
        }
        // The picker exists only once initViews has run, hence the null check.
        if (avatarPicker != null) {
            avatarPicker!!.release()
        }

    }
}
