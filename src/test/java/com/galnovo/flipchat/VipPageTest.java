package com.galnovo.flipchat;

import static org.junit.Assert.*;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galnovo.main.activity.MainActivity;
import com.galnovo.main.activity.VipDialogActivityV2;
import com.galnovo.main.activity.VipNewActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.res2.IdRes;
import backend.BackendServer;

/**
 * Job 67, the VIP page: "VIP" on the Me tab shows the VIP privileges and that the user is not VIP
 * yet; "Become VIP" opens the VIP purchase dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class VipPageTest {

    @Test
    public void showsPrivilegesAndOpensThePurchaseDialog() {
        Backend.freshApp();
        BackendServer server = Backend.start();
        Map<String, Object> me = server.addUser("15550671", 1, "Pia");

        MainActivity main = Screens.launch(me);
        main.findViewById(IdRes.main_tab_me).performClick();
        meEntry(main, "VIP").performClick();
        VipNewActivity page = Screens.next(VipNewActivity.class);

        Backend.await(() -> Screens.visibleTexts(page).contains("You are not a VIP member yet"));
        List<String> texts = Screens.visibleTexts(page);
        assertTrue(texts.toString(), texts.contains("VIP badge"));

        page.findViewById(IdRes.vip_new_buy).performClick();
        Screens.next(VipDialogActivityV2.class);
    }

    /** The Me tab's entry with this title, once the tab has loaded it. */
    private static View meEntry(MainActivity main, String title) {
        RecyclerView list = main.getPage(MainActivity.TAB_ME).mContentView.findViewById(IdRes.recyclerView);
        View[] entry = {null};
        Backend.await(() -> {
            // laid out taller than a phone, so that the last entries are bound too
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (Screens.visibleTexts(list.getChildAt(i)).contains(title)) {
                    entry[0] = list.getChildAt(i);
                }
            }
            return entry[0] != null;
        });
        return entry[0];
    }
}
