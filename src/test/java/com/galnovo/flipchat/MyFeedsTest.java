package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.galnovo.common.bean.UserBean;
import com.galnovo.main.activity.MyFeedsActivity;
import com.galnovo.main.adapter.MyFeedsAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import app.config.CommonAppConfig;
import app.res2.IdRes;

/**
 * Job 23: "my stories" lists only the signed-in user's stories (Tweet.my); deleting one after the
 * confirmation removes it from the list and from the backend (Tweet.destroy).
 */
@RunWith(RobolectricTestRunner.class)
public class MyFeedsTest {
    private String myId;
    private String otherId;

    @Before
    public void signIn() {
        Backend.freshApp();
        JSONObject me = (JSONObject) Backend.start().addUser("15550301", 2, "Cleo");
        JSONObject other = (JSONObject) Backend.start().addUser("15550302", 2, "Dana");
        myId = me.getString("id");
        otherId = other.getString("id");
        CommonAppConfig.getInstance().setLoginInfo(myId, me.getString("token"), false);
        UserBean bean = new UserBean();
        bean.setId(myId);
        CommonAppConfig.getInstance().userBean = bean;
    }

    @Test
    public void myStoriesAreListedAndOneIsDeleted() {
        Backend.start().addFeed(myId, "text", "First sunset here", null);
        Backend.start().addFeed(otherId, "text", "Not mine", null);
        Backend.start().addFeed(myId, "text", "Coffee and rain", null);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyFeedsActivity.class);
        MyFeedsActivity page = Robolectric.buildActivity(MyFeedsActivity.class, intent).setup().get();
        MyFeedsAdapter adapter = MyFeedsActivity.getAdapter(page);
        Backend.await(() -> adapter.getItemCount() == 2);

        RecyclerView list = page.findViewById(IdRes.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        List<String> texts = Screens.visibleTexts(page);
        assertTrue(texts.contains("First sunset here"));
        assertTrue(texts.contains("Coffee and rain"));
        assertFalse(texts.contains("Not mine"));

        String deletedId = adapter.getFeeds().get(0).getId();
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        row.findViewById(IdRes.delete_button).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment confirm = null;
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                confirm = (DialogFragment) f;
            }
        }
        Dialog dialog = confirm.getDialog();
        dialog.findViewById(IdRes.confirm_button).performClick();
        Backend.await(() -> adapter.getItemCount() == 1);

        assertFalse(deletedId.equals(adapter.getFeeds().get(0).getId()));

        // Opened again, the list comes from the backend: the deleted story is gone there too.
        MyFeedsActivity again = Robolectric.buildActivity(MyFeedsActivity.class, intent).setup().get();
        MyFeedsAdapter againAdapter = MyFeedsActivity.getAdapter(again);
        Backend.await(() -> againAdapter.getItemCount() == 1);
        assertEquals(adapter.getFeeds().get(0).getId(), againAdapter.getFeeds().get(0).getId());
    }
}
