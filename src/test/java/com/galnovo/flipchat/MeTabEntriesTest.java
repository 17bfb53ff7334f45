package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galnovo.main.activity.CrmPreloadActivity;
import com.galnovo.main.activity.MainActivity;
import com.galnovo.main.activity.VipDialogActivityV2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import aihelp.AiHelpSupport;
import aihelp.ShowConversationTask;
import app.AppPreferences;
import app.main.MainMePage;
import app.res2.IdRes;
import backend.BackendServer;

/**
 * From the launcher's Me tab: a VIP changes the avatar (non-VIPs are offered
 * VIP), a host hides being online, the service icon opens customer service, a host's income page
 * opens in the CRM web view.
 */
@RunWith(RobolectricTestRunner.class)
public class MeTabEntriesTest {
    private BackendServer server;

    @Before
    public void backend() {
        Backend.freshApp();
        server = Backend.start();
    }

    /** A verified host, as the launcher lets her through to the main screen. */
    private Map<String, Object> host(String phone, String name) {
        Map<String, Object> host = server.addUser(phone, 2, name);
        Backend.approvedHost(host);
        return host;
    }

    /** Launcher, then the Me tab with the user's profile loaded; the Me list. */
    private static RecyclerView meTab(MainActivity main, String name) {
        main.findViewById(IdRes.main_tab_me).performClick();
        RecyclerView list = main.findViewById(IdRes.recyclerView);
        Backend.await(() -> Screens.rows(list).contains(name));
        return list;
    }

    @Test
    public void vipChangesAvatarWhileOthersAreOfferedVip() throws Exception {
        Map<String, Object> ned = server.addUser("5553202", 1, "Ned");
        MainActivity main = Screens.launch(ned);
        meTab(main, "Ned").findViewById(IdRes.main_me_v3_top_avatar_item_avatar).performClick();
        Screens.next(VipDialogActivityV2.class);

        Map<String, Object> max = server.addUser("5553201", 1, "Max");
        max.put("vip_type", 1);
        main = Screens.launch(max);
        RecyclerView list = meTab(main, "Max");
        list.findViewById(IdRes.main_me_v3_top_avatar_item_avatar).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(Screens.visibleTexts(picker.getWindow().getDecorView()).contains("Album"));
        picker.dismiss();
        // What the picker hands back once the photo is chosen and cropped.
        File photo = File.createTempFile("avatar", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4});
        }
        ((MainMePage) main.getPage(MainActivity.TAB_ME)).getAvatarPicker().callback.onSuccess(photo);
        View tips = list.findViewById(IdRes.avatar_under_review_tips);
        Backend.await(() -> tips.getVisibility() == View.VISIBLE);
        assertEquals(1, max.get("avatar_review_status"));
    }

    @Test
    public void hostHidesBeingOnline() {
        Map<String, Object> eve = host("5553203", "Eve");
        eve.put("online_status", 3);
        MainActivity main = Screens.launch(eve);
        RecyclerView list = meTab(main, "Eve");
        View shown = list.findViewById(IdRes.ll_show_online);
        View hidden = list.findViewById(IdRes.ll_close_online);
        Backend.await(() -> shown.getVisibility() == View.VISIBLE);

        list.findViewById(IdRes.iv_show_online).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment ask = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("closeDialog");
        assertNotNull(ask);
        ask.getDialog().findViewById(IdRes.bt_me_confirm).performClick();
        Backend.await(() -> hidden.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, shown.getVisibility());
        assertEquals(0, eve.get("online_status"));

        // She taps to show herself online again and turns the phone: the main screen comes back
        // without a dialog that has lost what to do.
        list.findViewById(IdRes.iv_close_online).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        for (Dialog shownDialog : ShadowDialog.getShownDialogs()) {
            assertFalse(shownDialog.isShowing() && shownDialog.findViewById(IdRes.bt_me_confirm) != null);
        }
    }

    @Test
    public void serviceIconOpensCustomerServiceTaggedVip() {
        Map<String, Object> vip = server.addUser("5553204", 1, "Val");
        vip.put("vip_type", 1);
        MainActivity main = Screens.launch(vip);
        RecyclerView list = meTab(main, "Val");
        list.findViewById(IdRes.service_img).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShowConversationTask shown = AiHelpSupport.getShownConversation();
        assertNotNull(shown);
        assertEquals(String.valueOf(vip.get("id")), shown.userId);
        assertEquals("Val", shown.userName);
        assertTrue(shown.metadata, shown.metadata.contains("vip"));
    }

    @Test
    public void hostIncomeOpensTheProfitPage() throws Exception {
        Map<String, Object> ivy = host("5553205", "Ivy");
        // Joy joined Ivy's agency with its invitation code, so Ivy is an agent.
        Backend.call("Family.SetFamily", host("5553206", "Joy"), "&code=F" + ivy.get("id"));
        MainActivity main = Screens.launch(ivy);
        RecyclerView list = meTab(main, "Ivy");
        Backend.await(() -> Screens.rows(list).contains("Income"));
        Screens.rowWith(list, "Income").performClick();
        CrmPreloadActivity crm = Screens.next(CrmPreloadActivity.class);
        Backend.await(() -> crm.viewMap.get("crm_profit") != null);
        View page = crm.viewMap.get("crm_profit");
        WebView web = page instanceof WebView ? (WebView) page : null;
        assertNotNull(web);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.contains("/crm/crm_profit") && url.contains("uid=" + ivy.get("id")));
        // The page's own title shows once it has loaded; the agent is offered the agency pages too.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "My income");
        assertEquals("My income", crm.titleView.getText().toString());
        assertTrue(Screens.rows(list).containsAll(List.of("Agency CRM", "Agency center")));
    }
}
