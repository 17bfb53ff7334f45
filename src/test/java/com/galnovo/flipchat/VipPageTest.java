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
 * The VIP page: "VIP" on the Me tab shows the VIP privileges and that the user is not VIP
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
        Screens.meEntry(main, "VIP").performClick();
        VipNewActivity page = Screens.next(VipNewActivity.class);

        Backend.await(() -> Screens.visibleTexts(page).contains("You are not a VIP member yet"));
        List<String> texts = Screens.visibleTexts(page);
        assertTrue(texts.toString(), texts.contains("VIP badge"));

        page.findViewById(IdRes.vip_new_buy).performClick();
        Screens.next(VipDialogActivityV2.class);
    }

}
