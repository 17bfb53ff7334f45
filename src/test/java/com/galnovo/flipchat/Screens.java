package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.galnovo.flipchat.activity.LauncherActivity;
import com.galnovo.im.activity.ChatRoomActivity;
import com.galnovo.main.activity.MainActivity;
import com.galnovo.main.activity.MyInfoEditActivity;
import com.galnovo.main.activity.UserHomeActivityV3;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import app.dialog.ReportDialog;
import app.im.offline.ChatGiftDialog;

import app.main.HomeFragment;
import app.feed.HotListFragment;
import app.res2.IdRes;
import app.res2.StringRes;
import backend.BackendServer;

/**
 * What a person sees on a screen: the texts of its shown text views, in layout order.
 */
public final class Screens {
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** The texts of a list's rows, after the list is laid out full screen as on a phone. */
    public static List<String> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return visibleTexts(list);
    }

    /** Starts the app signed in as the user: the launcher, then the main screen that it opens. */
    public static MainActivity launch(Map<String, Object> user) {
        Backend.signIn(user);
        Robolectric.buildActivity(LauncherActivity.class).setup();
        return next(MainActivity.class);
    }

    /** The screen that the app started last, checked to be of the type, built and shown. */
    public static <T extends Activity> T next(Class<T> type) {
        Application app = RuntimeEnvironment.getApplication();
        Backend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** From the app icon: the Home tab, the host's card, her profile, its message button: the chat with her. */
    public static ChatRoomActivity chatFromHome(Map<String, Object> me, String hostName) {
        MainActivity main = launch(me);
        Backend.await(() -> main.getPage(MainActivity.TAB_HOME) instanceof HomeFragment);
        HotListFragment all = (HotListFragment) ((HomeFragment) main.getPage(MainActivity.TAB_HOME)).pagerAdapter.getItem(0);
        Backend.await(() -> all.refreshView != null && rows(all.refreshView.mRecyclerView).contains(hostName));
        RecyclerView list = all.refreshView.mRecyclerView;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(IdRes.name_tv);
            if (name != null && hostName.contentEquals(name.getText())) {
                list.getChildAt(i).performClick();
            }
        }
        UserHomeActivityV3 profile = next(UserHomeActivityV3.class);
        Backend.await(() -> profile.userBean != null);
        profile.findViewById(IdRes.user_home_v3_activity_message_button).performClick();
        ChatRoomActivity chat = next(ChatRoomActivity.class);
        Backend.await(() -> chat.panel != null);
        return chat;
    }

    /** From the app icon: the messages tab, the conversation with the peer. */
    public static ChatRoomActivity chatFromMessages(Map<String, Object> me, String peerName) {
        MainActivity main = launch(me);
        main.findViewById(IdRes.main_tab_message).performClick();
        RecyclerView list = main.findViewById(IdRes.main_message_v2_recycler);
        Backend.await(() -> rows(list).contains(peerName));
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (visibleTexts(row).contains(peerName)) {
                row.findViewById(IdRes.main_message_v2_im_message_item_content_area).performClick();
            }
        }
        ChatRoomActivity chat = next(ChatRoomActivity.class);
        Backend.await(() -> chat.panel != null);
        return chat;
    }

    /** The first shown text view, in layout order, whose text is the given one; null if none. */
    public static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for the row of the list that shows the text (laid out tall, so that the last rows are bound too). */
    public static View rowWith(RecyclerView list, String text) {
        View[] row = {null};
        Backend.await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 8000);
            for (int i = 0; i < list.getChildCount() && row[0] == null; i++) {
                if (visibleTexts(list.getChildAt(i)).contains(text)) {
                    row[0] = list.getChildAt(i);
                }
            }
            return row[0] != null;
        });
        return row[0];
    }

    /** Reports the list's stories in turn from each row's more button; each report names its own story. */
    public static void reportEachStory(RecyclerView list, FragmentManager fm, BackendServer server, List<String> feedIds) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        for (int i = 0, filed = server.reports().size() + 1; i < feedIds.size(); i++, filed++) {
            list.findViewHolderForAdapterPosition(i).itemView.findViewById(IdRes.more_button).performClick();
            find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), list.getContext().getString(StringRes.report)).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            ReportDialog report = (ReportDialog) fm.findFragmentByTag("ReportFeedDialog");
            Backend.await(() -> ((ViewGroup) report.getDialog().findViewById(IdRes.report_v3_dialog_report_options_container)).getChildCount() > 0);
            ((ViewGroup) report.getDialog().findViewById(IdRes.report_v3_dialog_report_options_container)).getChildAt(0).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            int count = filed;
            Backend.await(() -> server.reports().size() == count);
            assertEquals("{\"feedId\":\"" + feedIds.get(i) + "\"}", server.reports().get(count - 1).get("content"));
        }
    }

    /** The Me tab's entry that shows the title. */
    public static View meEntry(MainActivity main, String title) {
        return rowWith(main.getPage(MainActivity.TAB_ME).mContentView.findViewById(IdRes.recyclerView), title);
    }

    /** From the app icon: the Me tab, the edit button beside my name: the profile editor. */
    public static MyInfoEditActivity profileEditor(Map<String, Object> me) {
        MainActivity main = launch(me);
        main.findViewById(IdRes.main_tab_me).performClick();
        RecyclerView list = main.getPage(MainActivity.TAB_ME).mContentView.findViewById(IdRes.recyclerView);
        View[] edit = {null};
        Backend.await(() -> rows(list).contains(String.valueOf(me.get("user_nicename")))
                && (edit[0] = list.findViewById(IdRes.main_me_v3_top_avatar_item_info_edit_button)) != null);
        edit[0].performClick();
        return next(MyInfoEditActivity.class);
    }

    /** The host has written to me; from the app icon: the messages tab, her conversation, its gift panel. */
    public static ChatGiftDialog giftPanel(Map<String, Object> me, Map<String, Object> host) {
        TIMManager.getInstance().login(String.valueOf(host.get("id")), "sig-" + host.get("id"), null);
        TIMMessage message = new TIMMessage();
        TIMTextElem text = new TIMTextElem();
        text.setText("Hi, are you there?");
        message.addElement(text);
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, String.valueOf(me.get("id")))
                .sendMessage(message, null);
        shadowOf(Looper.getMainLooper()).idle();
        ChatRoomActivity chat = chatFromMessages(me, String.valueOf(host.get("user_nicename")));
        chat.findViewById(IdRes.bottom_present_img).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ChatGiftDialog panel = (ChatGiftDialog) chat.getSupportFragmentManager().findFragmentByTag("ChatGiftDialogFragment");
        assertNotNull(panel);
        return panel;
    }

    /** Prints the screen and its visible texts, as the README's start command shows them. */
    public static void print(Activity activity) {
        System.out.println("screen: " + activity.getClass().getName());
        for (String text : visibleTexts(activity)) {
            System.out.println("  " + text);
        }
    }

    private Screens() {
    }
}
