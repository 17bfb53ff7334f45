/*
 * Bottom sheet that lists a feed's comments, lets the user write or reply through a separate input
 * fragment with a shared emoji panel, and plays voice comments with a per-second countdown.
 * onCreateDialog reads the feed from the "commentFeed" argument, registers with EventBus and wires
 * a CommonRefreshView. That view's DataHelper builds the adapter, loads pages through CommentApi
 * and parses them. Parsing posts a DynamicCommentEvent, which this dialog receives itself to
 * update the comment count in the first row. Voice state (player, handler, countdown, duration and
 * target view) is shared by the adapter callbacks, playVoice and the download callback, and
 * onDestroy releases it.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.galnovo.common.adapter.RefreshAdapter;
import com.galnovo.common.custom.CommonRefreshView;
import com.galnovo.common.http.HttpCallback;
import com.galnovo.common.recycleview.XLinearLayoutManager;
import com.galnovo.dynamic.bean.DynamicBean;
import com.galnovo.dynamic.bean.DynamicCommentBean;
import com.galnovo.dynamic.event.DynamicCommentEvent;
import com.galnovo.im.utils.VoiceMediaPlayerUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.NameUtil;
import app.VoiceDownloader;
import app.config.CommonAppConfig;
import app.res.ChatIdRes;
import app.res.ChatLayoutRes;
import app.res2.IdRes;
import app.res2.LayoutRes;
import app.ui.adapter.EmojiPagerAdapter;
import app.voice.VideoInputDialogFragment;
import feed.FeedCommentAdapter;
import org.greenrobot.eventbus.EventBus;
import listener.ItemClickListener;
import net.melsatia.CommentApi;
import player.CountdownTextUtil;
import text.JsonStrings;

public class FeedCommentDialog extends BottomSheetDialogFragment {

    /**
     * Emoji panel, inflated on the first showInputDialog call and kept for later calls; its null
     * check is what limits the inflation to once.
     */
    public View faceView;
    /**
     * Natural height of the emoji panel, passed to each input fragment as "videoFaceHeight".
     */
    public int faceHeight;
    /**
     * Most recently shown input fragment, replaced on each showInputDialog; emoji, delete and send
     * events from the panel are forwarded to it.
     */
    public VideoInputDialogFragment inputDialog;
    public FeedCommentAdapter adapter;
    public CommonRefreshView refreshView;
    public String feedId;
    public String userId;
    public FragmentActivity activity;
    public DynamicBean dynamicBean;
    /**
     * Created on the first playVoice call; message 0 is the one-second countdown tick.
     */
    public Handler countdownHandler;
    /**
     * Length in seconds of the selected voice comment; countdown is reset to this after playback
     * ends or is stopped.
     */
    public int voiceDuration;
    /**
     * Seconds left in the current playback, written into durationView on each tick.
     */
    public int countdown;
    /**
     * TextView of the comment whose voice was last clicked; all countdown text goes there.
     */
    public TextView durationView;
    public RelativeLayout emptyView;
    public VoiceMediaPlayerUtil voicePlayer;
    public VoiceDownloader voiceDownloader;

    /**
     * Shows a new input fragment each time. open becomes "videoOpenFace". bean is passed as
     * "videoCommnetBean"; it is null for a new top-level comment and the tapped comment for a
     * reply.
     */
    public void showInputDialog(boolean open, String feedId, String uid, DynamicCommentBean bean) {
        if (faceView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View faceGroup = inflater.inflate(ChatLayoutRes.view_chat_face, null);
            // Zero specs mean unspecified size, so the panel reports its natural height before it
            // is attached to any parent.
            faceGroup.measure(0, 0);
            faceHeight = faceGroup.getMeasuredHeight();
            faceGroup.findViewById(ChatIdRes.btn_send).setOnClickListener(new SendClickListener(this));
            RadioGroup radioGroup = faceGroup.findViewById(ChatIdRes.radio_group);
            ViewPager viewPager = faceGroup.findViewById(ChatIdRes.viewPager);
            // Keeps up to ten pages on each side of the current one alive, so emoji pages are not
            // rebuilt while swiping.
            viewPager.setOffscreenPageLimit(10);
            EmojiPagerAdapter adapter = new EmojiPagerAdapter(getContext(), new ChatFaceListener(this));
            viewPager.setAdapter(adapter);
            viewPager.addOnPageChangeListener(new FacePageChangeListener(this, radioGroup));
            // Adds one indicator radio button per emoji page, with the first one checked.
            int rbCount = adapter.getCount();
            for (int i = 0; i < rbCount; i++) {
                RadioButton rb = (RadioButton) inflater.inflate(ChatLayoutRes.view_chat_indicator, radioGroup, false);
                // Indicator ids are offset by 10000, so page 0 gets id 10000 and page 2 gets id
                // 10002.
                rb.setId(i + 10000);
                if (i == 0) {
                    rb.setChecked(true);
                }
                radioGroup.addView(rb);
            }
            faceView = faceGroup;
        }
        VideoInputDialogFragment fragment = new VideoInputDialogFragment();
        fragment.feedId = feedId;
        fragment.userId = uid;
        Bundle bundle = new Bundle();
        bundle.putBoolean("videoOpenFace", open);
        bundle.putInt("videoFaceHeight", faceHeight);
        bundle.putParcelable("videoCommnetBean", bean);
        fragment.setArguments(bundle);
        // Stored before show, so the panel's emoji and send listeners, which read this field,
        // reach the new fragment.
        inputDialog = fragment;
        fragment.listener = new VideoInputDialogFragment.VideoInputListener() {
        };
        fragment.show(getFragmentManager(), "VideoInputDialogFragment");
    }

    /**
     * Plays a local voice file and starts the countdown from voiceDuration. Callers set
     * voiceDuration, countdown and durationView first, as onVoiceClick does. The handler and
     * player are created on the first call and reused after that.
     */
    public final void playVoice(File file) {
        if (countdownHandler == null) {
            // Counts the remaining seconds down once per second while the voice plays
            countdownHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Each tick decrements first. With voiceDuration 3, the view shows 2 after one
                    // second and 1 after two seconds. The third tick brings countdown to 0, resets
                    // it to 3 and schedules nothing more.
                    countdown--;
                    if (countdown > 0) {
                        if (countdownHandler != null) {
                            countdownHandler.sendEmptyMessageDelayed(0, 1000);
                        }
                        if (durationView != null) {
                            CountdownTextUtil.setCountdownText(new StringBuilder(), countdown, "", durationView);
                        }
                    } else {
                        countdown = voiceDuration;
                    }
                }
            };
        }
        if (voicePlayer == null) {
            voicePlayer = new VoiceMediaPlayerUtil(getContext());
            // When playback ends, the countdown resets to the full duration, the view shows it
            // again and any pending tick is cancelled.
            voicePlayer.playListener = new VoiceMediaPlayerUtil.PlayListener() {
                @Override
                public void onPlayEnd() {
                    countdown = voiceDuration;
                    if (durationView != null) {
                        CountdownTextUtil.setCountdownText(new StringBuilder(), countdown, "", durationView);
                    }
                    if (countdownHandler != null) {
                        countdownHandler.removeMessages(0);
                    }
                }
            };
        }
        voicePlayer.startPlay(file.getAbsolutePath());
        // The first tick fires one second after startPlay is called.
        if (countdownHandler != null) {
            countdownHandler.sendEmptyMessageDelayed(0, 1000);
        }
        if (durationView != null) {
            // Shows the full duration at once, before the first tick changes it.
            CountdownTextUtil.setCountdownText(new StringBuilder(), voiceDuration, "", durationView);
        }
    }

    /**
     * Handles every DynamicCommentEvent, including those posted by processData; feedId is not
     * compared. It shows the list, copies the comment count onto the adapter's bean and rebinds
     * only item 0 with a payload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicComment(DynamicCommentEvent e) {
        refreshView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        if (adapter != null) {
            String comments = e.getComments();
            adapter.dynamicBean.setComments(comments);
            adapter.notifyItemChanged(0, "payload");
        }
    }


    /**
     * Builds the bottom sheet, wires the input buttons and the comment list, and starts the first
     * load.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        View dialogView = View.inflate(getContext(), LayoutRes.dialog_feed_comment , null);
        dialog.setContentView(dialogView);
        ViewGroup.LayoutParams params = dialogView.getLayoutParams();
        // The sheet is 67% of the screen height; on a 2000 px tall display that is 1340 px.
        int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.67);
        params.height = height;
        dialogView.setLayoutParams(params);
        // Registered here and unregistered in onDestroy, so events arrive only while the dialog
        // exists.
        EventBus.getDefault().register(this);
        activity = getActivity();
        Bundle bundle = getArguments();
        // getArguments must not be null here. If "commentFeed" is missing, feedId stays null and
        // loadData never sends a request.
        DynamicBean bean = bundle.getParcelable("commentFeed");
        if (bean != null) {
            dynamicBean = bean;
            feedId = bean.getId();
            userId = bean.getUid();
        }
        refreshView = dialogView.findViewById(IdRes.feed_view);
        emptyView = dialogView.findViewById(IdRes.rl_comment_empty);
        // The face button opens the input with the emoji panel open; the input field opens it
        // without the panel. Both start a new comment with no reply target.
        dialogView.findViewById(IdRes.btn_face).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInputDialog(true, feedId, userId, null);
            }
        });
        dialogView.findViewById(IdRes.input).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInputDialog(false, feedId, userId, null);
            }
        });
        refreshView.setLayoutManager(new XLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<DynamicCommentBean>() {
            @Override
            public RefreshAdapter<DynamicCommentBean> getAdapter() {
                // The adapter is built once and reused. Null is returned while the fragment has no
                // context, and a later call tries again.
                if (adapter == null) {
                    Context context = getContext();
                    if (context == null) {
                        return null;
                    }
                    adapter = new FeedCommentAdapter(context, dynamicBean, false);
                    adapter.itemClickListener = new ItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int p) {
                            DynamicCommentBean c = (DynamicCommentBean) o;
                            if (TextUtils.isEmpty(feedId) || TextUtils.isEmpty(userId)) {
                                return;
                            }
                            showInputDialog(false, feedId, userId, c);

                        }
                    };
                    adapter.commentActionListener = new FeedCommentAdapter.CommentActionListener() {
                        @Override
                        public void onLoadChildren(DynamicCommentBean bean) {
                            DynamicCommentBean parentNodeBean = bean.getParentNodeBean();
                            if (parentNodeBean == null) {
                                return;
                            }
                            String parentId = parentNodeBean.getId();
                            String nodeId = bean.getId();
                            int page = parentNodeBean.getChildPage();
                            CommentApi.getChildComments(parentId, nodeId, page, new HttpCallback() {
                                @Override
                                public void onSuccess(int code, String msg, String[] info) {
                                    if (code == 0 && info != null && info.length > 0) {
                                        JSONObject o = JSON.parseObject(info[0]);
                                        // Each new child gets the parent link, so later load or
                                        // collapse taps on it resolve to the same parent.
                                        List<DynamicCommentBean> childList = JSON.parseArray(o.getString("lists"), DynamicCommentBean.class);
                                        if (childList == null || childList.size() == 0) {
                                            return;
                                        }
                                        for (DynamicCommentBean child : childList) {
                                            child.setParentNodeBean(parentNodeBean);
                                        }
                                        List<DynamicCommentBean> childList2 = parentNodeBean.getChildList();
                                        // If the parent has no child list, the fetched replies are
                                        // dropped and the adapter is not notified.
                                        if (childList2 != null) {
                                            childList2.addAll(childList);
                                            if (adapter != null) {
                                                adapter.notifyChildLoaded(bean);
                                            }
                                        }
                                    }
                                }
                            });
                        }

                        @Override
                        public void onVoiceClick(DynamicCommentBean bean, TextView dTextView) {
                            if (bean.isVoice()) {
                                // The duration string must be a plain integer, or parseInt throws.
                                // For "15", both voiceDuration and countdown become 15.
                                countdown = voiceDuration = Integer.parseInt(bean.getVoiceDuration());
                                durationView = dTextView;
                                String voiceLink = bean.getVoiceLink();
                                if (!TextUtils.isEmpty(voiceLink)) {
                                    String fileName = NameUtil.getFileName(voiceLink);
                                    String dir = CommonAppConfig.VOICE_PATH;
                                    // The cache path is the voice directory followed by the file
                                    // name taken from the link.
                                    String path = JsonStrings.concat(new StringBuilder(), dir, fileName);
                                    File file = new File(path);
                                    // Play a cached file directly, download it first otherwise
                                    if (file.exists()) {
                                        playVoice(file);
                                    } else {
                                        if (voiceDownloader == null) {
                                            // A single downloader is created on first need and
                                            // reused for later downloads.
                                            voiceDownloader = new VoiceDownloader();
                                        }
                                        voiceDownloader.download("voice", dir, fileName, voiceLink, new VoiceDownloadCallback(FeedCommentDialog.this));
                                    }
                                }
                            }
                        }

                        @Override
                        public void onVoiceStop(DynamicCommentBean bean) {
                            if (voicePlayer != null && voicePlayer.playing) {
                                voicePlayer.pausePlay();
                            }
                            if (countdownHandler != null) {
                                countdownHandler.removeMessages(0);
                            }
                        }

                        @Override
                        public void onStopPlayback(DynamicCommentBean bean) {
                            if (voicePlayer != null) {
                                voicePlayer.stopPlay();
                            }
                            if (countdownHandler != null) {
                                countdownHandler.removeMessages(0);
                            }
                            countdown = voiceDuration;
                            if (durationView != null) {
                                CountdownTextUtil.setCountdownText(new StringBuilder(), countdown, "", durationView);
                            }
                        }

                        @Override
                        public void onVoicePlayClick(DynamicCommentBean bean) {
                            if (bean != null && bean.isVoice()) {
                                String voiceLink = bean.getVoiceLink();
                                // Nothing happens before the first playVoice call, because no
                                // player exists yet.
                                if (voicePlayer != null) {
                                    // Resume a paused voice, otherwise start it from the link
                                    if (voicePlayer.isPaused()) {
                                        voicePlayer.resumePlay();
                                    } else {
                                        voicePlayer.startPlay(voiceLink);
                                    }
                                    if (countdownHandler != null) {
                                        // Restarts ticking from the current countdown, so a
                                        // resumed voice keeps counting down from where it paused.
                                        countdownHandler.sendEmptyMessageDelayed(0, 1000);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onCollapseClick(DynamicCommentBean bean) {
                            DynamicCommentBean parentNodeBean = bean.getParentNodeBean();
                            if (parentNodeBean == null) {
                                return;
                            }
                            List<DynamicCommentBean> childList = parentNodeBean.getChildList();
                            DynamicCommentBean targetChild = childList.get(0);
                            int childSize = childList.size();
                            parentNodeBean.removeChild();
                            parentNodeBean.setChildPage(1);
                            if (adapter != null) {
                                adapter.insertChild(targetChild);
                            }
                        }
                    };
                }
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                if (!TextUtils.isEmpty(feedId)) {
                    CommentApi.getComments(feedId, p, new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info) {
                            // Responses that arrive after the activity is gone or finishing are
                            // dropped, so the refresh view is never updated for a closed screen.
                            if (activity == null || activity.isFinishing()) {
                                return;
                            }
                            callback.onSuccess(code, msg, info);
                        }

                        @Override
                        public void onError(String error) {
                            if (activity == null || activity.isFinishing()) {
                                return;
                            }
                            callback.onError(error);
                        }

                        @Override
                        public void onFinish() {
                            if (activity == null || activity.isFinishing()) {
                                return;
                            }
                            callback.onFinish();
                        }
                    });
                }
            }

            @Override
            public List<DynamicCommentBean> processData(String[] info) {
                List<DynamicCommentBean> list = new ArrayList<>();
                if (info != null && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    String comments = obj.getString("comments");
                    EventBus.getDefault().post(new DynamicCommentEvent(feedId, comments));
                    list = JSON.parseArray(obj.getString("commentlist"), DynamicCommentBean.class);
                    if (list.size() > 0) {
                        for (DynamicCommentBean bean : list) {
                            if (bean != null) {
                                // Marks each top-level comment as a parent node, so child loading
                                // and collapsing treat it as the root of a reply list.
                                bean.setParentNode(true);
                            }
                        }
                    }
                }

                // Switches between the list and the empty view based on the size of this page.
                if (list.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    refreshView.setVisibility(View.GONE);
                } else if (list.size() > 0) {
                    refreshView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }

                return list;
            }

            @Override
            public void onLoadMoreFailure() {
            }

            @Override
            public void onLoadMoreSuccess(List<DynamicCommentBean> list, int count) {
            }

            @Override
            public void onRefreshFailure() {
            }

            @Override
            public void onRefreshSuccess(List<DynamicCommentBean> list, int count) {
            }
        });
        if (refreshView != null) {
            refreshView.initData();
        }
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (voicePlayer != null) {
            voicePlayer.release();
        }
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
        }
    }
}
