/*
 * Runs a one-to-one chat screen: it wires the message list, the text, emoji and voice input, the
 * emoji and common-words panels, media viewing and the bottom action buttons, and sends the user's
 * messages. Each outgoing text, image or voice message is first built into pendingMessage, gated
 * on VIP status when needVipChat is set, and then cleared by a server "Im.Check" request whose
 * sendCallback adds it to the adapter and may start translation. Incoming messages, block and
 * follow changes and common-word lists arrive as EventBus events, registered in initView and
 * unregistered in release. A VipCheckHandler polls the VIP status about once a second after the
 * user returns from a VIP prompt. release and onDestroy tear down the recorder, the player, the
 * handlers and pending requests.
 */
package chatroom;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galnovo.common.arch.AbsActivity;
import com.galnovo.common.bean.ChatReceiveGiftBean;
import com.galnovo.common.bean.CommonWordsBean;
import com.galnovo.common.bean.ConfigBean;
import com.galnovo.common.bean.PhotoBean;
import com.galnovo.common.bean.ReportOptionsBeanV2;
import com.galnovo.common.bean.UserBean;
import com.galnovo.common.bean.VideoBean;
import com.galnovo.common.event.BlackEvent;
import com.galnovo.common.event.ChatPlayVideoEvent;
import com.galnovo.common.event.FollowEvent;
import com.galnovo.common.http.CommonHttpUtil;
import com.galnovo.common.http.HttpCallback;
import com.galnovo.common.http.HttpClient;
import com.galnovo.common.utils.DialogUitl;
import com.galnovo.im.R;
import com.galnovo.im.activity.ChatRoomActivity;
import com.galnovo.im.bean.ImMessageBean;
import com.galnovo.im.bean.RobotInfoBean;
import com.galnovo.im.custom.SendCircleView;
import com.galnovo.im.custom.VoiceCircleView;
import com.galnovo.im.event.CommonWordsAddEvent;
import com.galnovo.im.event.CommonWordsListEvent;
import com.galnovo.im.event.ImRemoveAllMsgEvent;
import com.galnovo.im.utils.VoiceMediaPlayerUtil;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMSoundElem;
import com.tencent.imsdk.TIMTextElem;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;

import app.chat.translate.MessageAdapter;
import app.chat.translate.TranslateCallback2;
import app.chat.translate.TranslateHttpCallback;
import base.BannerActivityHolder;
import org.greenrobot.eventbus.EventBus;
import app.message.ChatPresenter;
import app.message.ChatSender;
import chat.ChatPresenterImpl;
import app.chat.commonwords.ChooseImagePermissionCallback;
import app.chat.commonwords.VipStatusHelper;
import app.chat.commonwords.PhotoPanelPermissionCallback;
import chatbar.ChatBarCallback;
import app.config.CommonAppConfig;
import app.dialog.ReportDialog;
import app.dialog.VipRechargeDialog;
import app.ui.adapter.EmojiPagerAdapter;
import stats.AnalyticsEvent;
import stats.PageStatEvent;
import stats.ReportEvent;
import stats.SpmClickEvent;
import stats.BaseStatEvent;
import gift.ChatGiftPanel;
import player.TextUtil;
import player.UserUtil;
import app.im.offline.ChatGiftDialog;
import app.im.offline.ChatPopup;
import imkit.ChatManager;
import imkit.EmojiUtil;
import imkit.ImMessageUtilImpl;
import imkit.VoiceRecorder;
import app.chat.ChatMediaHelper;
import app.chat.PhotoUnlockCallback;
import app.chat.VideoUnlockCallback;
import app.live.AnalyticsTracker;
import permission.ProcessResultUtil;
import prefs.PreferenceWriter;
import adapter.BaseRecycleAdapter;
import report.EventReporter;
import analytics.Analytics;
import app.AppPreferences;
import app.AppRouter;
import app.AvatarPicker;
import app.FileNameUtil;
import app.NoDoubleClickListener;
import app.ToastUtil;
import app.WordUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Panel attached to the chat screen. It acts as the click listener for most controls and as the
 * callback for the message adapter. It overrides insertFace and deleteFace and is passed to the
 * EmojiPagerAdapter built in initView. Between initView and release it is also an EventBus
 * subscriber.
 */
public class ChatRoomPanel extends BannerActivityHolder implements View.OnClickListener, ChatBarCallback, MessageAdapter.MessageAdapterCallback {
    /**
     * Read once in the constructor from the signed-in user. initView uses it to decide
     * needVipChat, so a later change to the user's flag has no effect on this panel.
     */
    public boolean isAlAuthUser;
    public UserBean peerUser;
    /* 聊天的用户id */
    public String peerUid;
    public boolean isFollowing;
    public boolean isBlack;
    public RecyclerView messageList;
    public MessageAdapter messageAdapter;
    /**
     * Message waiting for the server check. sendText, sendImage and finishVoiceRecord set it just
     * before checkAndSend. sendCallback reads it when the response arrives, so the callback acts
     * on whatever message is stored here at that moment.
     */
    public ImMessageBean pendingMessage;
    public EditText inputEdit;
    public InputMethodManager inputMethodManager;
    public VoiceMediaPlayerUtil voicePlayer;
    public ChatPresenter presenter;
    public boolean pendingFlag;
    /**
     * Created lazily in onResume. It drives the once-per-second VIP polling; onDestroy empties it
     * and drops it.
     */
    public VipCheckHandler delayHandler;
    /**
     * Number of automatic VIP checks already rescheduled. checkVipStatus stops scheduling at 9 and
     * resets it to 0; a successful upgrade also resets it.
     */
    public int retryCount;
    public ImageView userRoleImg;
    public ImageView userVipImg;
    public TextView userNameTv;
    public ImageView userStateImg;
    public TextView userStateTv;
    /**
     * Set whenever this panel opens a VIP dialog. onResume consumes it to start polling the VIP
     * status once the user comes back.
     */
    public boolean pendingVipPrompt;
    public ReportDialog sessionHelper;
    public ChatPopup popupWindow;
    /**
     * Shared response handler for each "Im.Check" request made by checkAndSend. It is built in
     * initView, so no send path works before initView has run.
     */
    public HttpCallback sendCallback;
    public ReportOptionsBeanV2 reportOptions;
    public boolean showFollowOptions;
    /**
     * True when sending needs VIP. initView makes it true only when the current user lacks the
     * isAlAuth flag and the peer id is neither "admin" nor "administrator".
     */
    public boolean needVipChat;
    /* 输入表情 */
    public ImageView faceButton;
    public TextView voiceRecordButton;
    public VoiceCircleView voiceCircleView;
    public SendCircleView sendButton;
    /* 录音文件 */
    public File voiceFile;
    /* 录音时长 */
    public long voiceDuration;
    /**
     * Created on the first press of the voice button and reused after that. release stops and
     * frees its MediaRecorder and shuts down its executor.
     */
    public VoiceRecorder voiceRecorder;
    public Drawable voiceBgNormal;
    public Drawable voiceBgPressed;
    public String pressSayText;
    public String unpressStopText;
    /**
     * Main-thread handler for the 60 s recording timeout and the 200 ms panel tasks.
     * finishVoiceRecord clears all its callbacks. release nulls it, so later posts are skipped
     * behind the null checks.
     */
    public Handler timeoutHandler;
    public View facePanel;
    public ViewGroup facePanelContainer;
    public View wordsPanel;
    public ViewGroup wordsPanelContainer;
    public ImageView wordsButton;
    public ChatMediaHelper mediaViewer;
    public LinearLayout voiceRightLayout;
    public ConstraintLayout tipBecomeVipLayout;
    public View videoButton;
    public ImageView translateButton;

    /* 是否开启翻译 */
    public boolean translateEnabled = true;//默认开启

    public BaseRecycleAdapter<CommonWordsBean> chatWordsAdapter;
    public RecyclerView wordsRecyclerView;
    /**
     * Local copy of the common-words list. A list event replaces it and an add event puts a new
     * entry at its front.
     */
    public List<CommonWordsBean> commonWords;
    public Group wordsBodyGroup;
    public Group noWordsGroup;

    /**
     * Passes all arguments to the base holder, then caches whether the current user has the
     * isAlAuth flag.
     */
    public ChatRoomPanel(Context context, ViewGroup parentView, UserBean peerUser, boolean isFollowing, boolean isBlack, boolean showFollowOptions) {
        super(context, parentView, peerUser, isFollowing, isBlack, showFollowOptions);
        isAlAuthUser = CommonAppConfig.getInstance().getUserBean().isAlAuth();
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_chat_room1;
    }

    /**
     * Hides the soft keyboard for the input field's window. It returns true whenever both the
     * manager and the field exist, whether or not a keyboard was actually showing.
     */
    public final boolean hideKeyboard() {
        if (inputMethodManager != null && inputEdit != null) {
            inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
            return true;
        }
        return false;
    }

    /**
     * Any visibility other than GONE counts as shown, so INVISIBLE counts as well.
     */
    public final boolean isFacePanelShown() {
        return facePanelContainer != null && facePanelContainer.getVisibility() != View.GONE;
    }

    public final boolean isWordsPanelShown() {
        return wordsPanelContainer != null && wordsPanelContainer.getVisibility() != View.GONE;
    }

    /**
     * Returns true only when it actually collapsed the panel and cleared the emoji toggle, so
     * callers can tell whether anything changed.
     */
    public final boolean hideFacePanel() {
        if (isFacePanelShown()) {
            facePanelContainer.setVisibility(View.GONE);
            faceButton.setSelected(false);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same contract as hideFacePanel, applied to the common-words panel and its toggle button.
     */
    public final boolean hideWordsPanel() {
        if (isWordsPanelShown()) {
            wordsPanelContainer.setVisibility(View.GONE);
            wordsButton.setSelected(false);
            return true;
        } else {
            return false;
        }
    }


    /**
     * Expects exactly this order: the peer UserBean, then the Boolean flags for following, blocked
     * and show-follow-options. A missing element throws, and a null Boolean fails when it is
     * unboxed.
     */
    @Override
    public void setData(Object... objects) {
        this.peerUser = (UserBean) objects[0];
        this.peerUid = this.peerUser.getId();
        this.isFollowing = (boolean) objects[1];
        this.isBlack = (boolean) objects[2];
        this.showFollowOptions = (boolean) objects[3];
    }

    /**
     * Tears down everything tied to this screen. It is the counterpart of initView, since it
     * unregisters the EventBus subscription made there.
     */
    public void release() {
        // "checkIm" is the tag checkAndSend gives its request, so any send check still in flight
        // under that tag is cancelled here.
        AnalyticsTracker.cancel("checkIm");
        AnalyticsTracker.cancel("chargeSendIm");
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
        timeoutHandler = null;
        if (voiceRecorder != null) {
            // stop can throw when the recorder never started or has already stopped. That is why
            // the stop calls are wrapped, and release runs in finally either way.
            MediaRecorder mediaRecorder = voiceRecorder.mediaRecorder;
            if (mediaRecorder != null) {
                try {
                    mediaRecorder.setOnErrorListener(null);
                    voiceRecorder.mediaRecorder.setOnInfoListener(null);
                    voiceRecorder.mediaRecorder.setPreviewDisplay(null);
                    voiceRecorder.mediaRecorder.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    mediaRecorder.release();
                }
            }
            // shutdownNow interrupts a recording task that is running and drops any tasks still
            // queued.
            ExecutorService executor = voiceRecorder.executor;
            if (executor != null) {
                executor.shutdownNow();
            }
        }
        voiceRecorder = null;
        if (voicePlayer != null) {
            voicePlayer.release();
        }
        voicePlayer = null;
        // Cancels the voice-bubble animation and clears the adapter's references to the player,
        // the playing item and this panel as its callback. After this the adapter holds nothing
        // from this screen.
        if (messageAdapter != null) {
            ValueAnimator animator = messageAdapter.voiceAnimator;
            if (animator != null) {
                animator.cancel();
            }
            messageAdapter.voiceView = null;
            messageAdapter.voicePlayer = null;
            messageAdapter.playingBean = null;
            messageAdapter.callback = null;
        }
        messageAdapter = null;
        // Tells the IM sender that no chat is current. The sender comes from ChatManager and may
        // be null.
        ChatSender sender = (ChatSender) ChatManager.getInstance().sender;
        if (sender != null) {
            ((ImMessageUtilImpl) sender).clearCurrentChat();
        }
        EventBus.getDefault().unregister(this);
        presenter = null;
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        popupWindow = null;
    }

    /**
     * Creates the media helper once, on the first photo or video tap. It attaches a listener that
     * copies unlock results back into the message list.
     */
    public final void initMediaListener() {
        if (mediaViewer == null) {
            mediaViewer = new ChatMediaHelper(context, peerUser);
            mediaViewer.listener = new ChatMediaHelper.MediaListener() {
                @Override
                public void onCanSeeChanged(String mediaId, int canSee) {
                    MessageAdapter messageAdapter = ChatRoomPanel.this.messageAdapter;
                    // Updates the first message of type 8 whose robot info has the given media id,
                    // then stops. An empty id, or no match, leaves the list unchanged.
                    if (!TextUtils.isEmpty(mediaId)) {
                        int size = messageAdapter.list.size();
                        for (int i = 0; i < size; i++) {
                            ImMessageBean bean = messageAdapter.list.get(i);
                            if (8 == bean.getType() && mediaId.equals(bean.getRobotInfoBean().getMediaId())) {
                                bean.getRobotInfoBean().setCanSee(canSee);
                                return;
                            }
                        }
                    }
                }
            };
        }
    }

    /**
     * Builds a PhotoBean from a message's media info. It either opens the photo directly or first
     * asks the server whether it may be seen.
     */
    public void onPhotoClick(RobotInfoBean mediaBean) {
        initMediaListener();
        PhotoBean photo = new PhotoBean();
        // Own media is always viewable, so cansee is forced to 1 and the owner is the current
        // user. Peer media keeps its stored flag and logs a Firebase event for actions 30 and 31.
        if (mediaBean.isFromSelf()) {
            photo.setCansee(1);
            photo.setUid(CommonAppConfig.getInstance().getUid());
        } else {
            photo.setCansee(mediaBean.getCanSee());
            photo.setUid(peerUid);
            Bundle bundle = new Bundle();
            bundle.putString("item_id", mediaBean.getMediaId());
            if (30 == mediaBean.getAction()) {
                FirebaseAnalytics.getInstance(context).logEvent("fire_message_click_rb_free_photo", bundle);
            } else if (31 == mediaBean.getAction()) {
                FirebaseAnalytics.getInstance(context).logEvent("fire_message_click_rb_private_photo", bundle);
            }
        }
        photo.setCoin(mediaBean.getCoin());
        photo.setId(mediaBean.getMediaId());
        photo.setIsprivate(mediaBean.getIsPrivate());
        photo.setThumb(mediaBean.getThumb());
        photo.setDuration(mediaBean.getDuration());
        // Skips the server check when the photo belongs to the current user or is already
        // unlocked. Otherwise PhotoUnlockCallback receives the check result together with the
        // helper and the photo.
        if (UserUtil.isSelf(photo.getUid()) || photo.isCanSee()) {
            mediaViewer.viewPhoto(photo);
        } else {
            CommonHttpUtil.checkPhotoCanSee(photo.getId(), photo.getUid(), new PhotoUnlockCallback(mediaViewer, photo));
        }
    }

    /**
     * Same flow as onPhotoClick, for videos. Actions 32 and 33 select the Firebase events, and the
     * video URL is copied into href.
     */
    public void onVideoClick(RobotInfoBean mediaBean) {
        initMediaListener();
        VideoBean video = new VideoBean();
        if (mediaBean.isFromSelf()) {
            video.setCansee(1);
            video.setUid(CommonAppConfig.getInstance().getUid());
        } else {
            video.setCansee(mediaBean.getCanSee());
            video.setUid(peerUid);
            Bundle bundle = new Bundle();
            bundle.putString("item_id", mediaBean.getMediaId());
            if (32 == mediaBean.getAction()) {
                FirebaseAnalytics.getInstance(context).logEvent("fire_message_click_rb_free_video", bundle);
            } else if (33 == mediaBean.getAction()) {
                FirebaseAnalytics.getInstance(context).logEvent("fire_message_click_rb_private_video", bundle);
            }
        }
        video.setCoin(mediaBean.getCoin());
        video.setId(mediaBean.getMediaId());
        video.setThumb(mediaBean.getThumb());
        video.setIsprivate(mediaBean.getIsPrivate());
        video.setHref(mediaBean.getVideoUrl());
        video.setDuration(mediaBean.getDuration());
        // Own videos are not played here; they are posted as a ChatPlayVideoEvent carrying the
        // current user's bean. Unlocked peer videos play through the helper, and locked ones go
        // through a server check first.
        if (UserUtil.isSelf(video.getUid())) {
            video.setUserBean(CommonAppConfig.getInstance().getUserBean());
            EventBus.getDefault().post(new ChatPlayVideoEvent(video));
        } else if (video.isCanSee()) {
            mediaViewer.playVideo(video);
        } else {
            CommonHttpUtil.checkVideoCanSee(video.getId(), video.getUid(), new VideoUnlockCallback(mediaViewer, video));
        }
    }

    /**
     * Looks up the views and wires their listeners, then builds the send callback, registers for
     * EventBus and creates timeoutHandler. It then inflates the emoji and common-words panels once
     * each and requests the common-words list.
     */
    @Override
    public void initView() {
        needVipChat = true;
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        facePanelContainer = (ViewGroup) findViewById(R.id.face_container);
        wordsPanelContainer = (ViewGroup) findViewById(R.id.words_container);
        messageList = (RecyclerView) findViewById(R.id.recyclerView);
        messageList.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        messageList.setLayoutManager(layoutManager);

        userRoleImg = (ImageView) findViewById(R.id.user_role_img);
        userVipImg = (ImageView) findViewById(R.id.user_vip_img);
        userStateImg = (ImageView) findViewById(R.id.user_state_img);
        userNameTv = (TextView) findViewById(R.id.user_name_tv);
        userStateTv = (TextView) findViewById(R.id.user_state_tv);
        videoButton = findViewById(R.id.bottom_video_img);
        faceButton = (ImageView) findViewById(R.id.btn_face);
        wordsButton = (ImageView) findViewById(R.id.iv_words);
        voiceCircleView = (VoiceCircleView) findViewById(R.id.voice_circle_view);
        ConstraintLayout bottomMenuLayout = (ConstraintLayout) findViewById(R.id.bottom_menu_layout);
        voiceRightLayout = (LinearLayout) findViewById(R.id.voice_right_layout);
        tipBecomeVipLayout = (ConstraintLayout) findViewById(R.id.tip_become_vip_layout);
        findViewById(R.id.btn_close_follow).setOnClickListener(this);
        TextView becomeVipTv = (TextView) findViewById(R.id.become_vip_tv);
        becomeVipTv.setOnClickListener(this);
        // Replaces the earlier true. VIP gating is off for isAlAuth users and for chats with the
        // "admin" or "administrator" accounts.
        needVipChat = !isAlAuthUser && !"admin".equals(peerUid) && !"administrator".equals(peerUid);

        translateButton = (ImageView) findViewById(R.id.iv_translate);
        // The translate toggle starts selected when the user may use it, that is when no VIP is
        // needed or the user already has VIP.
        translateButton.setSelected(!needVipChat || VipStatusHelper.isCurrentUserVip());
        translateButton.setOnClickListener(this);
        inputEdit = (EditText) findViewById(R.id.edit);
        ConfigBean configBean = CommonAppConfig.getInstance().getConfig();
        inputEdit.requestFocus();
        inputEdit.setHint(configBean.getImTip());
        inputEdit.setHorizontallyScrolling(false);
        inputEdit.setMaxLines(Integer.MAX_VALUE);
        // Only afterTextChanged does anything: the send button shows as selected while the field
        // holds any text.
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String sText = s.toString();
                sendButton.setSelected(!TextUtils.isEmpty(sText));
            }
        });
        // The keyboard's Send action sends the text and consumes the action. Any other action
        // falls through to the default handling.
        inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendText();
                    return true;
                }
                return false;
            }
        });
        inputEdit.setOnClickListener(this);
        voiceRecordButton = (TextView) findViewById(R.id.btn_voice_record_edit);
        if (voiceRecordButton != null) {
            voiceBgNormal = context.getDrawable(R.drawable.bg_chat_voice_record_0);
            voiceBgPressed = context.getDrawable(R.drawable.bg_chat_voice_record_1);
            pressSayText = WordUtil.getString(R.string.im_press_say);
            unpressStopText = WordUtil.getString(R.string.im_unpress_stop);
            // Press-and-hold recording. DOWN starts recording into a fresh file, and UP or CANCEL
            // finishes it. Returning true keeps this button receiving the rest of the gesture.
            voiceRecordButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            if (voiceRecordButton == null) {
                                break;
                            }
                            voiceRecordButton.setBackground(voiceBgPressed);
                            voiceRecordButton.setText(unpressStopText);
                            if (voiceRecorder == null) {
                                voiceRecorder = new VoiceRecorder();
                            }
                            // Creates the voice directory if it is missing. Each press gets a new
                            // File with a generated name ending in .m4a, which the recorder writes
                            // to.
                            File voiceDir = new File(CommonAppConfig.VOICE_PATH);
                            if (!voiceDir.exists()) {
                                voiceDir.mkdirs();
                            }
                            voiceFile = new File(voiceDir, FileNameUtil.generateFileName() + ".m4a");
                            VoiceRecorder recorder = voiceRecorder;
                            recorder.outputPath = voiceFile.getAbsolutePath();
                            // The recording itself runs on the recorder's executor, off the main
                            // thread.
                            recorder.executor.submit(recorder.recordTask);
                            // Schedules a RefreshRunnable 60 000 ms ahead. finishVoiceRecord
                            // removes all timeoutHandler callbacks, so this runs only if the
                            // button is held for the full minute.
                            if (timeoutHandler != null) {
                                timeoutHandler.postDelayed(new RefreshRunnable(ChatRoomPanel.this), 60 * 1000);
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            finishVoiceRecord(ChatRoomPanel.this);
                            break;
                    }
                    return true;
                }
            });
        }
        findViewById(R.id.btn_back).setOnClickListener(this);
        faceButton.setOnClickListener(this);
        if (CommonAppConfig.getInstance().getUserBean().isAlAuth()) {
            wordsButton.setVisibility(View.VISIBLE);
            wordsButton.setOnClickListener(this);
        }
        sendButton = (SendCircleView) findViewById(R.id.view_chat_room_btn_send);
        // NoDoubleClickListener filters rapid repeat taps before the analytics log and sendText
        // run.
        sendButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Analytics.log("01010060404", 19);
                sendText();
            }
        });
        voiceCircleView.setOnClickListener(this);
        findViewById(R.id.bottom_picture_img).setOnClickListener(this);
        findViewById(R.id.bottom_camera_img).setOnClickListener(this);
        findViewById(R.id.bottom_present_img).setOnClickListener(this);
        // Sets how the call button becomes visible. For a current user with isAlAuth,
        // ToggleViewCallback handles the getAnchorCheck response for this peer. For other users
        // the button is shown at once.
        videoButton.setOnClickListener(new CallClickListener(this));
        UserBean selfUser = CommonAppConfig.getInstance().getUserBean();
        if (selfUser != null && selfUser.isAlAuth()) {
            CommonHttpUtil.getAnchorCheck(peerUid, new ToggleViewCallback(this));
        } else {
            videoButton.setVisibility(View.VISIBLE);
        }

        //点击外部区域隐藏键盘和表情面板
        messageList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Only the DOWN event is considered. It is consumed when hideKeyboard or
                // hideFacePanel reports true; otherwise the list handles the touch normally.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    return hideKeyboard() || hideFacePanel();
                }
                return false;
            }
        });
        // Handles the result of the "Im.Check" request. Code 0 lets the pending message go out and
        // 900 opens recharge. 1003 opens the VIP dialog and arms VIP polling, and any other code
        // only shows the server's text.
        sendCallback = new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    if (pendingMessage != null) {
                        // Type 1 is the text type set in sendText, so only text sends clear the
                        // input box. Images (type 2) and voice (type 3) leave it alone.
                        if (pendingMessage.getType() == 1) {
                            inputEdit.setText("");
                        }
                        if (messageAdapter != null) {
                            // The message is shown at once in a loading state. addMessage returns
                            // its row, and NO_POSITION means nothing further is done.
                            boolean translate = pendingMessage.isNeedTranslate();
                            final ImMessageBean bean = pendingMessage;
                            bean.setLoading(true);
                            final int position = messageAdapter.addMessage(bean);
                            if (position != RecyclerView.NO_POSITION) {
                                if (translate) {
                                    final TranslateCallback2 callback2 = new TranslateCallback2(messageAdapter, bean, position);
                                    final TIMMessage timMessage = bean.getTimRawMessage();
                                    // Only the first element is read for text; for sendText that
                                    // is the user's content. If the first element is not text,
                                    // message stays null and the translation callback is told it
                                    // failed.
                                    TIMElem timElem = timMessage.getElement(0);
                                    String message = null;
                                    if (timElem instanceof TIMTextElem) {
                                        TIMTextElem textElem = (TIMTextElem) timElem;
                                        message = textElem.getText();
                                    }
                                    if (TextUtils.isEmpty(message)) {
                                        callback2.onTranslated(false);
                                    } else {
                                        // Strips bracketed emoji tokens made of CJK ideographs or
                                        // word characters before translating, so "hi[smile]"
                                        // becomes "hi". The stripped text is also kept as
                                        // originalContent for the callback.
                                        message = message.replaceAll("\\[([\u4e00-\u9fa5\\w])+\\]", "");
                                        final String[] content = {message};
                                        final String originalContent = message;
                                        final long startTime = System.currentTimeMillis();
                                        // TranslateHttpCallback receives the adapter, the original
                                        // text, the bean, the start time and the
                                        // TranslateCallback2 made for this row. That lets the
                                        // result be tied back to the same row.
                                        CommonHttpUtil.translateText(content, bean.getTargetLanguage(), new TranslateHttpCallback(messageAdapter, originalContent, bean, startTime, callback2));
                                    }
                                } else {
                                    // Without translation, the adapter is told directly that the
                                    // message at this row was sent.
                                    messageAdapter.onMessageSent(pendingMessage, position);
                                }
                            }
                        }
                    } else {
                        // A success with no pending message has nothing to send, so it is reported
                        // to the user as a failure.
                        ToastUtil.show(WordUtil.getString(R.string.im_msg_send_failed));
                    }
                } else {
                    if (code == 900) {
                        AppRouter.openRechargeDialog("screen_chat_room_send_message", "recharge", "message_M", false);
                    } else if (code == 1003) {
                        AppRouter.openVipDialog(ChatRoomPanel.this.context, 1, "screen_message_vipchat", "message_M_SendM");
                        pendingVipPrompt = true;
                    } else {
                        // Unknown error codes return before hideKeyboard. The keyboard is hidden
                        // only after the recharge or VIP dialog has been opened.
                        ToastUtil.show(msg);
                        return;
                    }
                    hideKeyboard();
                }
            }
        };

        // This registration pairs with the unregister call in release. The subscriber methods
        // below run on the main thread.
        EventBus.getDefault().register(this);
        // Bound to the thread that runs initView. The RefreshRunnable and the panel tasks run
        // there.
        timeoutHandler = new Handler();

        // For the admin and administrator peers, the more-options button is made invisible (it
        // keeps its space) and the bottom view is removed from the layout. Other peers get the
        // options click handler.
        if ("admin".equals(peerUid) || "administrator".equals(peerUid)) {
            findViewById(R.id.btn_option_more).setVisibility(View.INVISIBLE);
            findViewById(R.id.bottom).setVisibility(View.GONE);
        } else {
            findViewById(R.id.btn_option_more).setOnClickListener(this);
        }

        // The emoji panel is inflated only once per instance. The null check stops a second
        // initView from adding it twice.
        if (facePanel == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            facePanel = layoutInflater.inflate(R.layout.view_chat_face, facePanelContainer, false);
            RadioGroup radioGroup = (RadioGroup) facePanel.findViewById(R.id.radio_group);
            ViewPager viewPager = (ViewPager) facePanel.findViewById(R.id.viewPager);
            // Keeps up to 10 pages on each side of the current one alive, so swiping does not
            // rebuild them.
            viewPager.setOffscreenPageLimit(10);
            EmojiPagerAdapter pagerAdapter = new EmojiPagerAdapter(context, ChatRoomPanel.this);
            viewPager.setAdapter(pagerAdapter);
            viewPager.addOnPageChangeListener(new FacePageListener(ChatRoomPanel.this, radioGroup));
            int count = pagerAdapter.getCount();
            for (int i = 0; i < count; i++) {
                RadioButton radioButton = (RadioButton) layoutInflater.inflate(R.layout.view_chat_indicator, radioGroup, false);
                // One indicator is added per pager page, with id 10000 plus the index (page 2 gets
                // 10002), and the first one is checked. FacePageListener receives the same
                // RadioGroup.
                radioButton.setId(10000 + i);
                if (i == 0) {
                    radioButton.setChecked(true);
                }
                radioGroup.addView(radioButton);
            }
            facePanelContainer.addView(facePanel);
        }


        // Builds the common-words panel, also only once. It holds the list, one add handler shared
        // by the header action and the empty-state button, a manage handler, and the two groups
        // that showWordsEmpty toggles.
        if (wordsPanel == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            wordsPanel = layoutInflater.inflate(R.layout.view_chat_words, wordsPanelContainer, false);
            wordsRecyclerView = (RecyclerView) wordsPanel.findViewById(R.id.recyclerView);
            wordsRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            chatWordsAdapter = new CommonWordsAdapter(this, context, R.layout.item_chat_words);
            chatWordsAdapter.onItemClickListener = new CommonWordClickListener(ChatRoomPanel.this);
            wordsRecyclerView.setAdapter(chatWordsAdapter);
            View actionAdd = wordsPanel.findViewById(R.id.view_add);
            View actionManage = wordsPanel.findViewById(R.id.view_manage);
            Button btnAdd = (Button) wordsPanel.findViewById(R.id.btnAdd);
            WordsAddClick wordsAddClick = new WordsAddClick(ChatRoomPanel.this);
            actionAdd.setOnClickListener(wordsAddClick);
            btnAdd.setOnClickListener(wordsAddClick);
            actionManage.setOnClickListener(new WordsItemMenuClick(ChatRoomPanel.this));
            wordsBodyGroup = (Group) wordsPanel.findViewById(R.id.group_body);
            noWordsGroup = (Group) wordsPanel.findViewById(R.id.group_no_words);
            wordsPanelContainer.addView(wordsPanel);
        }

        /* 常用语列表 */
        CommonHttpUtil.getCommonWordsList(new LoadCommonWordsCallback(ChatRoomPanel.this));
    }

    /**
     * Static, so the touch listener passes the panel explicitly. It restores the button and stops
     * the recorder if it was recording. It then either queues the voice message for sending or
     * deletes the file.
     */
    public static void finishVoiceRecord(ChatRoomPanel _this) {
        ImMessageBean bean = null;
        // Clearing all callbacks cancels the 60 s timeout, and also any panel task still pending
        // on the same handler.
        if (_this.timeoutHandler != null) {
            _this.timeoutHandler.removeCallbacksAndMessages(null);
        }
        if (_this.voiceRecordButton != null) {
            _this.voiceRecordButton.setBackground(_this.voiceBgNormal);
            _this.voiceRecordButton.setText(_this.pressSayText);
            VoiceRecorder recorder = _this.voiceRecorder;
            long duration;
            // Only a live recording is stopped, and the duration is measured from the recorder's
            // startTime. stop can throw, which is caught. When nothing was recording, the duration
            // is 0 and the press is rejected as too short.
            if (recorder.recording) {
                recorder.recording = false;
                try {
                    recorder.mediaRecorder.setOnErrorListener(null);
                    recorder.mediaRecorder.setOnInfoListener(null);
                    recorder.mediaRecorder.setPreviewDisplay(null);
                    recorder.mediaRecorder.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                duration = System.currentTimeMillis() - recorder.startTime;
            } else {
                duration = 0;
            }
            _this.voiceDuration = duration;
            // Anything under 2 000 ms is rejected. A 1 500 ms press, for example, shows the
            // too-short toast, and the file is deleted at the end.
            if (duration < 2000) {
                ToastUtil.show(WordUtil.getString(R.string.im_record_audio_too_short));
            } else {
                ChatManager instance = ChatManager.getInstance();
                File targetFile = _this.voiceFile;
                long sourceDuration = _this.voiceDuration;
                ChatSender sender = (ChatSender) instance.sender;
                if (sender != null) {
                    TIMMessage message = new TIMMessage();
                    TIMSoundElem elem = new TIMSoundElem();
                    elem.setPath(targetFile.getAbsolutePath());
                    // The sound element takes whole seconds, so 3 500 ms becomes 3.
                    elem.setDuration(sourceDuration / 1000);
                    // A type-3 bean exists only when a sender is available and adding the element
                    // returns 0. Otherwise pendingMessage becomes null and the file is deleted.
                    if (message.addElement(elem) == 0) {
                        bean = new ImMessageBean(CommonAppConfig.getInstance().getUid(), message, 3, true);
                    }
                }
                _this.pendingMessage = bean;
                if (bean != null) {
                    // An allowed send returns early, so the file is kept for upload. A VIP refusal
                    // opens the dialog, arms polling and falls through, which deletes the
                    // recording.
                    if (!_this.needVipChat || VipStatusHelper.isCurrentUserVip()) {
                        _this.checkAndSend("voice");
                        return;
                    } else {
                        AppRouter.openVipDialog(_this.context, 1, "screen_message_vipchat", "message_M_SendM");
                        _this.pendingVipPrompt = true;
                    }
                }
            }
            _this.clearVoiceFile();
        }
    }

    /**
     * Deletes the recording if one exists and resets the duration, so the next recording starts
     * from a clean state.
     */
    public final void clearVoiceFile() {
        if (voiceFile != null && voiceFile.exists()) {
            voiceFile.delete();
        }
        voiceFile = null;
        voiceDuration = 0;
    }

    /**
     * Asks the server for the user's VIP flag, stores it in the current user bean and saves that
     * bean as JSON. With isAuto set, it also schedules the next poll through delayHandler.
     */
    public final void checkVipStatus(final boolean isAuto) {
        CommonHttpUtil.getMyVip(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // The first info entry is a JSON object whose isvip field holds the flag.
                    // fastjson's getIntValue reads a missing field as 0.
                    if (info != null && info.length > 0) {
                        //是否VIP用户
                        JSONObject obj = JSON.parseObject(info[0]);
                        int isvip = obj.getIntValue("isvip");
                        Context context = ChatRoomPanel.this.context;
                        // Screen work happens only while the activity is still alive. The context
                        // must be an Activity, and an AbsActivity for the dialog.
                        if (context != null && !((Activity) context).isFinishing()) {
                            if (isAuto) {
                                // Compares with the locally known status before it is overwritten
                                // below. The success dialog therefore appears only on a change
                                // from non-VIP to VIP, and then polling is stopped and the counter
                                // reset.
                                if (1 == isvip && !VipStatusHelper.isCurrentUserVip()) {
                                    VipRechargeDialog vipRechargeDialog = new VipRechargeDialog();
                                    vipRechargeDialog.show(((AbsActivity) ChatRoomPanel.this.context).getSupportFragmentManager(), "VipRechargeSuccessDialog");

                                    if (delayHandler != null) {
                                        delayHandler.removeCallbacksAndMessages(null);
                                    }
                                    retryCount = 0;
                                }
                            }
                        }
                        // The user bean is updated even when the screen is finishing. The whole
                        // bean is then written back to preferences under "userInfo".
                        CommonAppConfig.getInstance().getUserBean().setIsvip(obj.getIntValue("isvip"));

                        AppPreferences preferences = AppPreferences.getInstance();
                        String userJson = JSON.toJSONString(CommonAppConfig.getInstance().getUserBean());
                        PreferenceWriter.putString(preferences.preferences, "userInfo", userJson);
                    }
                }
            }

            @Override
            public void onFinish() {

            }
        });
        // Scheduling runs right after the request starts, without waiting for the reply. While
        // retryCount is below 9, a message is posted 1 s ahead and the counter grows. A poll that
        // starts from 0 therefore makes at most 10 checks about a second apart before the counter
        // resets.
        if (isAuto) {
            if (retryCount < 9) {
                if (delayHandler != null) {
                    delayHandler.sendEmptyMessageDelayed(0, 1000);
                }
                retryCount++;
            } else {
                retryCount = 0;
            }
        }
    }

    /**
     * Checks the typed text and applies the VIP gate, then decides on translation. It builds the
     * IM message and hands it to checkAndSend as the pending message.
     */
    public final void sendText() {
        String content = TextUtil.getText(inputEdit);
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(R.string.content_empty);
            return;
        }
        // A user who needs VIP but lacks it gets the VIP dialog instead. The text stays in the
        // box, and pendingVipPrompt starts polling on the next resume.
        if (needVipChat && !VipStatusHelper.isCurrentUserVip()) {
            AppRouter.openVipDialog(context, 1, "screen_message_vipchat", "message_M_SendM");
            pendingVipPrompt = true;
            return;
        }
        boolean needTranslate = false;
        // Translation is requested only when all of these hold: text remains after emoji tokens
        // are stripped, the peer has a system language, the toggle is on, and that language
        // differs from the device's. "[smile]" alone never translates. "hello" to a peer on "es"
        // from an "en" device does.
        if (!TextUtils.isEmpty(content.replaceAll("\\[([\u4e00-\u9fa5\\w])+\\]", ""))) {
            String targetLang = peerUser.getSystemLanguage();
            if (!TextUtils.isEmpty(targetLang)) {
                String sourceLang = Locale.getDefault().getLanguage();
                if (translateEnabled && !targetLang.equals(sourceLang)) {
                    needTranslate = true;
                }
            }
        }
        // With no sender, or when adding the first element fails, bean stays null and the
        // send-failed toast is shown.
        ChatSender sender = (ChatSender) ChatManager.getInstance().sender;
        ImMessageBean bean = null;
        if (sender != null) {
            TIMMessage message = new TIMMessage();
            TIMTextElem textElem = new TIMTextElem();
            textElem.setText(content);
            if (message.addElement(textElem) == 0) {
                if (!TextUtils.isEmpty(null)) {
                    TIMTextElem extraElem = new TIMTextElem();
                    extraElem.setText(null);
                    message.addElement(extraElem);
                }
                // After the content, three more text elements carry the sender's nickname, avatar
                // thumb and a "sender:norobot" marker as prefixed strings. The content stays at
                // element 0, which sendCallback reads for translation.
                TIMTextElem nameElem = new TIMTextElem();
                nameElem.setText("nickName:" + CommonAppConfig.getInstance().getUserBean().getUserNiceName());
                message.addElement(nameElem);
                TIMTextElem avatarElem = new TIMTextElem();
                avatarElem.setText("avatar:" + CommonAppConfig.getInstance().getUserBean().getAvatarThumb());
                message.addElement(avatarElem);
                TIMTextElem senderElem = new TIMTextElem();
                senderElem.setText("sender:norobot");
                message.addElement(senderElem);
                bean = new ImMessageBean(CommonAppConfig.getInstance().getUid(), message, 1, true);
            }
        }
        if (bean == null) {
            ToastUtil.show(R.string.im_msg_send_failed);
            return;
        }
        // sendCallback reads both values from the bean when it decides on translation and performs
        // it.
        bean.setNeedTranslate(needTranslate);
        bean.setTargetLanguage(peerUser.getSystemLanguage());
        pendingMessage = bean;
        checkAndSend("text");
    }

    /**
     * Same path as sendText, for a local image file. An empty path is ignored and the VIP gate
     * applies. The type-2 message carries the image plus the nickname and avatar elements, and is
     * never translated.
     */
    public void sendImage(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        if (needVipChat && !VipStatusHelper.isCurrentUserVip()) {
            AppRouter.openVipDialog(context, 1, "screen_message_vipchat", "message_M_SendM");
            pendingVipPrompt = true;
            return;
        }
        ChatSender sender = (ChatSender) ChatManager.getInstance().sender;
        ImMessageBean bean = null;
        if (sender != null) {
            TIMMessage message = new TIMMessage();
            TIMImageElem imageElem = new TIMImageElem();
            imageElem.setPath(filePath);
            if (message.addElement(imageElem) == 0) {
                TIMTextElem nameElem = new TIMTextElem();
                nameElem.setText("nickName:" + CommonAppConfig.getInstance().getUserBean().getUserNiceName());
                message.addElement(nameElem);
                TIMTextElem avatarElem = new TIMTextElem();
                avatarElem.setText("avatar:" + CommonAppConfig.getInstance().getUserBean().getAvatarThumb());
                message.addElement(avatarElem);
                bean = new ImMessageBean(CommonAppConfig.getInstance().getUid(), message, 2, true);
            }
        }
        if (bean == null) {
            ToastUtil.show(R.string.im_msg_send_failed);
            return;
        }
        pendingMessage = bean;
        checkAndSend("image");
    }

    /**
     * Final step shared by all message types. It needs IM to be ready and a pending message,
     * reports a page stat with the send type, then asks the server whether the user may message
     * this peer. sendCallback finishes the send.
     */
    public final void checkAndSend(String sendType) {
        // Without IM, the message stays pending and a toast tells the user that IM is not
        // available.
        if (!CommonAppConfig.getInstance().imReady) {
            ToastUtil.show("IM暂未接入，无法使用");
            return;
        }

        if (pendingMessage != null) {
            try {
                // Stat reporting is wrapped so that a failure there cannot stop the send check.
                PageStatEvent statEvent = new PageStatEvent("01010060000", sendType, peerUid, 16);
                EventReporter.report(statEvent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The "checkIm" tag is what lets release cancel this request.
            HttpClient.getInstance().get("Im.Check", "checkIm")
                    .params("uid", CommonAppConfig.getInstance().getUid())
                    .params("token", CommonAppConfig.getInstance().getToken())
                    .params("touid", peerUid)
                    .execute(sendCallback);
        } else {
            ToastUtil.show(R.string.im_msg_send_failed);
        }
    }

    /**
     * Inserts the emoji span at the selection start. Any selected text is kept, and the span goes
     * in front of it.
     */
    @Override
    public void insertFace(String name, int code) {
        if (inputEdit != null) {
            Editable edit = inputEdit.getText();
            edit.insert(inputEdit.getSelectionStart(), EmojiUtil.getFaceSpan(name, code));
        }
    }

    /**
     * Works as backspace for the emoji panel. If the character before the cursor is "]",
     * everything from the nearest "[" before it is removed as one token, so "hi[ab]" with the
     * cursor at 6 becomes "hi". Otherwise one character is removed, and at position 0 nothing
     * happens.
     */
    @Override
    public void deleteFace() {
        if (inputEdit != null) {
            int selectionStart = inputEdit.getSelectionStart();
            String src = inputEdit.getText().toString();
            if (selectionStart > 0) {
                String lastStr = src.substring(selectionStart - 1, selectionStart);
                if ("]".equals(lastStr)) {
                    int start = src.lastIndexOf("[", selectionStart);
                    if (start >= 0) {
                        inputEdit.getText().delete(start, selectionStart);
                        return;
                    }
                }
                inputEdit.getText().delete(selectionStart - 1, selectionStart);
            }
        }
    }

    /**
     * Returning from a VIP dialog starts polling 1 s later. This happens once per prompt, because
     * the flag is cleared here. A paused voice player is resumed too.
     */
    @Override
    public void onResume() {
        if (pendingVipPrompt) {
            if (delayHandler == null) {
                delayHandler = new VipCheckHandler(this);
            }
            delayHandler.sendEmptyMessageDelayed(0, 1000);
            pendingVipPrompt = false;
        }
        if (voicePlayer != null) {
            voicePlayer.resume();
        }
    }

    @Override
    public void onPause() {
        if (voicePlayer != null) {
            voicePlayer.pause();
        }
    }

    /**
     * Stops the voice-bubble animation in the adapter. It is called when an emoji or words panel
     * opens.
     */
    public void stopAudioAnimation() {
        if (messageAdapter != null) {
            messageAdapter.stopVoiceAnimation();
        }
    }

    /**
     * Single dispatcher for the panel's buttons, keyed on the view id.
     */
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Back reports a stat, hides the keyboard and asks the hosting activity to leave the chat.
        // Without a presenter, only the stat and the keyboard step happen.
        if (vId == R.id.btn_back) {
            ReportEvent reportEvent = new ReportEvent("01010060101", 19);
            EventReporter.report(reportEvent);
            hideKeyboard();
            if (null != presenter) {
                ((ChatPresenterImpl) presenter).activity.exitChat();
            }
        } else if (vId == R.id.btn_send) {
            sendText();
        } else if (vId == R.id.btn_face) {
            // The toggle's new state picks the branch: selected means the emoji panel should open,
            // unselected means going back to the keyboard.
            faceButton.setSelected(!faceButton.isSelected());
            if (faceButton.isSelected()) {
                BaseStatEvent report = new SpmClickEvent("01010060403", null);
                report.biz_action = "ClickSPM";
                EventReporter.report(report);
                // Switching over from the words panel shows the emoji panel at once and closes the
                // words panel. Otherwise a ShowTipTask is posted 200 ms later.
                if (isWordsPanelShown()) {
                    if (!isFacePanelShown()) {
                        facePanelContainer.setVisibility(View.VISIBLE);
                        stopAudioAnimation();
                    }
                    hideWordsPanel();
                } else {
                    if (timeoutHandler != null) {
                        timeoutHandler.postDelayed(new ShowTipTask(ChatRoomPanel.this), 200);
                    }
                }
                hideKeyboard();
                // Leaves voice mode: the voice toggle is cleared, the text field is shown and
                // focused, and the hold-to-record button is hidden.
                if (voiceCircleView.isSelected()) {
                    voiceCircleView.setSelected(false);
                    if (inputEdit.getVisibility() != View.VISIBLE) {
                        inputEdit.setVisibility(View.VISIBLE);
                        inputEdit.requestFocus();
                    }
                    if (voiceRecordButton.getVisibility() == View.VISIBLE) {
                        voiceRecordButton.setVisibility(View.GONE);
                    }
                }
            } else {
                // Closing the emoji panel forces the keyboard back up on the input field.
                hideFacePanel();
                if (inputMethodManager != null && inputEdit != null) {
                    inputMethodManager.showSoftInput(inputEdit, InputMethodManager.SHOW_FORCED);
                    inputEdit.requestFocus();
                }
            }
        } else if (vId == R.id.edit) {
            // Tapping the input field closes both the emoji and the words panel.
            hideFacePanel();
            hideWordsPanel();
        } else if (vId == R.id.voice_circle_view) {
            Analytics.log("01010060401", 19);
            // The voice toggle flips both its selection and its drawn state. It then asks for
            // storage and audio permissions, and PhotoPanelPermissionCallback handles the result.
            voiceCircleView.setSelected(!voiceCircleView.isSelected());
            voiceCircleView.setCurState(!voiceCircleView.getCurState());
            if (null != presenter) {
                ChatPresenterImpl presenterImpl = (ChatPresenterImpl) presenter;
                ChatRoomActivity activity = presenterImpl.activity;
                PhotoPanelPermissionCallback permissionCallback = new PhotoPanelPermissionCallback(presenterImpl);
                ProcessResultUtil processResultUtil = activity.processResultUtil;
                if (processResultUtil != null) {
                    processResultUtil.requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO"}, permissionCallback);
                }
            }
        } else if (vId == R.id.bottom_picture_img) {
            /* im-相册 */
            if (null != presenter) {
                Analytics.log("01010060502", 19);
                ChatRoomActivity activity = ((ChatPresenterImpl) presenter).activity;
                ProcessResultUtil processResultUtil = activity.processResultUtil;
                // Picking a photo needs read and write storage permission.
                // ChooseImagePermissionCallback receives the activity to continue from there.
                if (processResultUtil != null) {
                    processResultUtil.requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                            "android.permission.WRITE_EXTERNAL_STORAGE"}, new ChooseImagePermissionCallback(activity));
                }
            }
        } else if (vId == R.id.bottom_camera_img) {
            /* im-拍照 */
            if (null != presenter) {
                Analytics.log("01010060501", 19);
                AvatarPicker avatarPicker = ((ChatPresenterImpl) presenter).activity.avatarPicker;
                if (avatarPicker != null) {
                    avatarPicker.openCamera(false);
                }
            }
        } else if (vId == R.id.btn_close_follow) {
            Analytics.log("01010060105", 19);
            tipBecomeVipLayout.setVisibility(View.GONE);
        } else if (vId == R.id.become_vip_tv) {
            ReportEvent reportEvent2 = new ReportEvent("01010060201", 19);
            EventReporter.report(reportEvent2);
            AppRouter.openVip("message_M_Popup");
        } else if (vId == R.id.btn_option_more) {
            // Menu entries depend on the state at tap time. With showFollowOptions there are four
            // entries (home, follow or following, block or blocked, report); otherwise there are
            // two. The EventBus handlers below keep isFollowing and isBlack current.
            ArrayList<Integer> options = new ArrayList<>();
            if (showFollowOptions) {
                options.add(R.string.im_forward_ta_home);
                options.add(isFollowing ? R.string.following : R.string.follow);
            }
            options.add(isBlack ? R.string.black_ing : R.string.black);
            options.add(R.string.report);
            DialogUitl.showStringArrayDialog(context, options.toArray(new Integer[options.size()]),
                    true, new MoreMenuClickListener(ChatRoomPanel.this));
        } else if (vId == R.id.bottom_present_img) {
            Analytics.log("01010060504", 19);
            // Gifts are refused with a toast when follow options are off. Otherwise a
            // ChatGiftDialog opens for the peer, with session id "0" and the activity as its gift
            // panel listener.
            if (!showFollowOptions) {
                ToastUtil.show(R.string.chat_gift_user_not_auth);
                return;
            }
            if (null != presenter) {
                ChatPresenterImpl presenterImpl = (ChatPresenterImpl) presenter;
                UserBean toUser = presenterImpl.activity.toUserBean;
                if (toUser != null) {
                    EventReporter.report(new AnalyticsEvent("01010060504", "", toUser.getId() != null ? toUser.getId() : "", 18));
                    ChatGiftDialog giftDialog = new ChatGiftDialog();
                    Bundle bundle = new Bundle();
                    bundle.putString("liveUid", presenterImpl.activity.toUserBean.getId());
                    bundle.putString("chatSessionId", "0");
                    bundle.putString("chatParamType", "chat");
                    bundle.putString("firebase_type", "screen_message_send_gift");
                    giftDialog.setArguments(bundle);
                    ChatRoomActivity activity = presenterImpl.activity;
                    giftDialog.mGiftPanelListener = activity;
                    giftDialog.show(activity.getSupportFragmentManager(), "ChatGiftDialogFragment");
                }
            }
        } else if (vId == R.id.iv_translate) {
            // The translation toggle is VIP-gated like sending, but passes type 4 to the VIP
            // dialog instead of 1.
            if (needVipChat && !VipStatusHelper.isCurrentUserVip()) {
                AppRouter.openVipDialog(context, 4, "screen_message_vipchat", "message_M_SendM");
                pendingVipPrompt = true;
                return;
            }
            // Only translateEnabled affects sending; sendText reads it for the next text message.
            translateButton.setSelected(!translateButton.isSelected());
            translateEnabled = !translateEnabled;
        } else if (vId == R.id.iv_words) {
            // Mirror of the emoji branch, for the common-words panel. It posts ShowWordsTask in
            // the delayed case.
            wordsButton.setSelected(!wordsButton.isSelected());
            if (wordsButton.isSelected()) {
                if (isFacePanelShown()) {
                    if (!isWordsPanelShown()) {
                        wordsPanelContainer.setVisibility(View.VISIBLE);
                        stopAudioAnimation();
                    }
                    hideFacePanel();
                } else {
                    if (timeoutHandler != null) {
                        timeoutHandler.postDelayed(new ShowWordsTask(ChatRoomPanel.this), 200);
                    }
                }
                hideKeyboard();
            } else {
                hideWordsPanel();
                if (inputMethodManager != null && inputEdit != null) {
                    inputMethodManager.showSoftInput(inputEdit, InputMethodManager.SHOW_FORCED);
                    inputEdit.requestFocus();
                }
            }
        }
    }


    /**
     * Stops VIP polling and cancels any pending request under the "getAnchorCheck" tag. The rest
     * of the teardown is in release.
     */
    @Override
    public void onDestroy() {
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
            delayHandler = null;
        }
        CommonHttpUtil.cancel("getAnchorCheck");
    }

    /**
     * Handles ImMessageBean posts, but only those from the peer, and ignores them entirely during
     * a video or voice call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImMessageBean(ImMessageBean bean) {
        if (bean.getUid().equals(peerUid) && !CommonAppConfig.getInstance().inVideoCall && !CommonAppConfig.getInstance().inVoiceCall) {
            if (messageAdapter != null) {

                try {
                    //IM-聊天详情页 - 收到对方消息
                    String uid = bean.getUid() != null ? bean.getUid() : "";
                    String hasText = String.valueOf(bean.getType());
                    EventReporter.report(new AnalyticsEvent("01010060000", uid, hasText, 14));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // New messages are marked read right away, since this chat is open.
                messageAdapter.addMessage(bean);
                ChatManager.getInstance().markAllMessagesAsRead(peerUid, false);
            }
            // Gift messages also play in the activity's gift panel, which is created on first use.
            // This is skipped while the activity is paused.
            if (context instanceof ChatRoomActivity && bean.getGiftBean() != null) {
                //礼物消息
                ChatRoomActivity activity = (ChatRoomActivity) context;
                ChatReceiveGiftBean giftBean = bean.getGiftBean();
                if (!activity.paused) {
                    if (activity.giftPanel == null) {
                        activity.giftPanel = new ChatGiftPanel(activity.mContext, activity.giftContainer);
                        activity.giftPanel.addToParent();
                    }
                    activity.giftPanel.showGift(giftBean);
                }
            }
        }

    }

    /**
     * Clears the adapter's list in place for this peer and refreshes the whole list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImRemoveAllMsgEvent(ImRemoveAllMsgEvent event) {
        if (event.getToUid().equals(peerUid) && messageAdapter != null) {
            List<ImMessageBean> list = messageAdapter.list;
            if (list != null) {
                list.clear();
            }
            messageAdapter.notifyDataSetChanged();
        }

    }

    /**
     * isBlack sets the label in the options menu. Events for other users are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBlackEvent(BlackEvent e) {
        if (e.getToUid().equals(peerUid)) {
            isBlack = e.getIsBlack() == 1;
        }
    }

    /**
     * isFollowing sets the follow label in the options menu. Events for other users are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowEvent(FollowEvent e) {
        if (e.getToUid().equals(peerUid)) {
            isFollowing = e.getIsAttention() == 1;
        }
    }

    /**
     * true shows the words list and hides the empty-state group, and false does the reverse.
     * Callers pass whether any words exist.
     */
    public void showWordsEmpty(boolean isShow) {
        wordsBodyGroup.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        noWordsGroup.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    /**
     * Replaces the list with the server's list. The list must be an ArrayList for the adapter
     * cast, and the empty state follows its size.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatCommonWordsEventEvent(CommonWordsListEvent e) {
        this.commonWords = e.getList();
        chatWordsAdapter.setList((ArrayList<CommonWordsBean>) commonWords);
        showWordsEmpty(commonWords.size() > 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommonWordsAddEvent(CommonWordsAddEvent e) {
        if (commonWords == null) {
            commonWords = new ArrayList<>();
        }
        showWordsEmpty(true);
        // A new word goes to the front of both the local list and the adapter. The list then
        // scrolls to the top so the new entry is visible.
        commonWords.add(0, e.getBean());
        chatWordsAdapter.insertItem(0, e.getBean());
        wordsRecyclerView.scrollToPosition(0);
    }

    /**
     * Main-thread handler that holds the panel only through a weak reference. Each message it
     * handles triggers at most one VIP check.
     */
    public static class VipCheckHandler extends Handler {
        public WeakReference<ChatRoomPanel> activityRef;

        public VipCheckHandler(ChatRoomPanel activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ChatRoomPanel activity = activityRef.get();
            if (activity != null && activity.context != null
                    && !((Activity) activity.context).isFinishing()) {
                // Polling stops by itself once the user is VIP, because no check runs and so no
                // further message is scheduled.
                if (!VipStatusHelper.isCurrentUserVip()) {
                    activity.checkVipStatus(true);
                }
            }
        }
    }
}
