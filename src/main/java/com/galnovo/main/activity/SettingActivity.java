/*
 * Builds the settings screen and handles its clicks. main() reads stored preferences and view
 * references into fields, settingClick(View) picks a branch by the clicked view's id and uses
 * those fields, and onDestroy() undoes what they set up. The chat-sound and dark-mode toggles each
 * flip an in-memory flag, redraw the switch icon and save the flag under the same preference key
 * main() read it from. When the agent-apply entry is shown, main() preloads its web page, and
 * onDestroy() returns the preloaded WebView to the shared pool.
 */
package com.galnovo.main.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.MutableContextWrapper;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.login.LoginManager;
import com.galnovo.common.CommonAppContext;
import com.galnovo.common.arch.AbsActivity;
import com.galnovo.common.bean.PreloadBean;
import com.galnovo.common.http.CommonHttpUtil;
import com.galnovo.common.utils.DialogUitl;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import callback.BackDoorClickListener;
import app.callback.SettingCacheClearTask;
import app.callback.UpgradeCheckCallback;
import app.config.CommonAppConfig;
import app.dialog2.ContactUsDialog;
import imkit.ChatManager;
import notification.ForegroundNotifier;
import imkit.ImMessageUtilImpl;
import app.message.ChatSender;
import zendalin.PreloadWebViews;
import zendalin.WebViewPool;
import prefs.SpUtil;
import app.res2.Drawable2;
import app.res2.IdRes;
import app.res2.LayoutRes;
import app.res2.StringRes;
import theme.DarkModeReporter;
import app.AppPreferences;
import app.DensityUtils;
import utils.ImageCacheClearTask;
import utils.ImageCacheManager;
import app.VersionUpdate;
import app.WordUtil;

public class SettingActivity extends AbsActivity {
    public TextView versionText;
    public TextView cacheSizeText;
    public Drawable chatMusicOnIcon;
    public Drawable chatMusicOffIcon;
    public ImageView chatMusicButton;
    /**
     * Mirrors the stored "chatMusicClose" preference; true means the message sound is off.
     */
    public boolean chatMusicClosed;
    public FrameLayout applyAgentButton;
    /**
     * Created on the first cache-clear click and used only to post the delayed end of clearing;
     * onDestroy empties it.
     */
    public Handler handler;
    public long[] loadTimes = new long[5];
    /**
     * Maps a preload type key to its pages; non-null only when main() showed the agent-apply
     * button.
     */
    public Map<String, List<PreloadBean>> preloadPages;
    public ImageView darkModeButton;
    public boolean darkModeOn;

    /**
     * 获取图片缓存大小
     */
    public final String getImageCacheSize() {
        // Creates the shared ImageCacheManager on first use, then measures the
        // image_manager_disk_cache folder under the app's internal cache directory and formats the
        // byte count; any exception yields an empty string, so the size label is left blank.
        if (ImageCacheManager.instance == null) {
            ImageCacheManager.instance = new ImageCacheManager();
        }
        ImageCacheManager manager = ImageCacheManager.instance;
        String size;
        try {
            size = ImageCacheManager.getFormatSize(manager.getFolderSize(new File(CommonAppContext.instance.getCacheDir() + "/image_manager_disk_cache")));
        } catch (Exception e) {
            e.printStackTrace();
            size = "";
        }
        return size;
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_setting;
    }

    @Override
    public boolean isStatusBarWhite() {
        return true;
    }

    @Override
    public void main() {
        setTitle(WordUtil.getString(StringRes.setting));
        versionText = (TextView) findViewById(IdRes.version);
        cacheSizeText = (TextView) findViewById(IdRes.cache_size);
        chatMusicButton = (ImageView) findViewById(IdRes.btn_radio_chat_music);
        chatMusicOnIcon = mContext.getDrawable(Drawable2.icon_btn_radio_1);
        chatMusicOffIcon = mContext.getDrawable(Drawable2.icon_btn_radio_0);
        chatMusicClosed = AppPreferences.getInstance().preferences.getBoolean("chatMusicClose", false);
        applyAgentButton = (FrameLayout) findViewById(IdRes.btn_apply_agent);

        // 更新消息开关按钮的显示
        chatMusicButton.setImageDrawable(chatMusicClosed ? chatMusicOffIcon : chatMusicOnIcon);

        versionText.setText(VersionUpdate.getVersionName());
        cacheSizeText.setText(getImageCacheSize());

        // 判断是否展示申请代理按钮
        int isApplyAgentShow = getIntent().getIntExtra("isApplyAgentShow", 1);
        // The extra defaults to 1, which hides the button: with no extra the entry is GONE, while
        // any other value, such as 0, shows it and starts preloading its page.
        if (isApplyAgentShow != 1) {
            applyAgentButton.setVisibility(View.VISIBLE);
            preloadPages = new HashMap<>();
            List<PreloadBean> pages = new ArrayList<>();
            PreloadBean pageCrm = new PreloadBean();
            pageCrm.setPageName("crm_agent_apply");

            // The page URL carries the current dark-mode state as a query value, so the preloaded
            // page matches the theme in use now.
            StringBuilder weburlBuilder = new StringBuilder("http://h5.chatapp.example/app-host/agent-center/apply_agent.html?is_dark_mode=");
            weburlBuilder.append(DensityUtils.isDarkMode(this) ? "true" : "false");
            pageCrm.setPageUrl(weburlBuilder.toString());
            pages.add(pageCrm);
            // The type key is the one the agent button later passes to CrmPreloadActivity, while
            // the page name crm_agent_apply is what onDestroy uses to find the preloaded WebView.
            preloadPages.put("crm_proxy_apply", pages);
            PreloadWebViews.preload(preloadPages);
        } else {
            applyAgentButton.setVisibility(View.GONE);
        }

        // 深色模式
        darkModeOn = AppPreferences.getInstance().preferences.getBoolean("isDarkModeOn", false);
        darkModeButton = (ImageView) findViewById(IdRes.btn_set_dark_mode);
        // The dark-mode switch reuses the chat-sound on/off drawables, so both switches look
        // alike.
        darkModeButton.setImageDrawable(darkModeOn ? chatMusicOnIcon : chatMusicOffIcon);

        TextView backDoorButton = (TextView) findViewById(IdRes.back_door_button);
        boolean isCurrDebug = CommonAppConfig.debugMode;
        // The back-door tap target gets its listener only when CommonAppConfig.debugMode is false.
        if (!isCurrDebug) {
            findViewById(IdRes.back_door_key).setOnClickListener(new BackDoorClickListener(this, backDoorButton));
        }

    }

    @Override
    public void onDestroy() {
        // Drops any pending cache-clear completion task before the activity goes away, so it
        // cannot run against a destroyed screen.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        // Runs only when main() preloaded the agent page; each listed page name is looked up in
        // the preload map to recover its WebView.
        if (preloadPages != null && PreloadWebViews.webViews != null) {
            for (Map.Entry<String, List<PreloadBean>> item : preloadPages.entrySet()) {
                if (item.getValue() != null && !item.getValue().isEmpty()) {
                    for (int i = 0; i < item.getValue().size(); i++) {
                        String name = item.getValue().get(i).getPageName();
                        if (name == null) {
                            continue;
                        }

                        // 将预加载的webView放回复用池
                        WebView currWebView = PreloadWebViews.webViews.get(name);
                        if (currWebView != null) {
                            WebViewPool webViewPool = WebViewPool.getInstance();
                            try {
                                // Only WebViews built on a MutableContextWrapper are recycled:
                                // rebasing the wrapper onto the application context detaches it
                                // from this activity before the view goes back into the pool.
                                if (currWebView.getContext() instanceof MutableContextWrapper) {
                                    MutableContextWrapper wrapper = (MutableContextWrapper) currWebView.getContext();
                                    Context context = wrapper.getApplicationContext();
                                    wrapper.setBaseContext(context);
                                    webViewPool.pool.offer(currWebView);
                                }
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                            // 检测泄露
                            if (currWebView.getContext() instanceof Activity) {
                                throw new RuntimeException("activity leaked");
                            }
                        }
                    }
                }
            }
        }
        preloadPages = null;
        super.onDestroy();
    }

    /**
     * Click handler for the setting rows, chosen by the clicked view's id; an id that matches no
     * branch is ignored.
     */
    public void settingClick(View v) {
        int id = v.getId();
        if (id == IdRes.btn_check_update) {
            // Starts an update check whose result is handled by UpgradeCheckCallback bound to this
            // screen.
            CommonHttpUtil.checkUpdateV2(1, new UpgradeCheckCallback(this));

        } else if (id == IdRes.btn_clear_cache) {
            // 清理数据
            Dialog loadingDialog = DialogUitl.loadingDialog(this.mContext,getString(StringRes.setting_clear_cache_ing));
            // The loading dialog stays up until SettingCacheClearTask runs two seconds later,
            // which is posted at the end of this branch.
            loadingDialog .show();
            if (ImageCacheManager.instance == null) {
                ImageCacheManager.instance = new ImageCacheManager();
            }
            ImageCacheManager manager = ImageCacheManager.instance;
            try {
                // 磁盘缓存不能在主线程清理
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    // Glide disk clearing must not block the main thread, so from the main thread
                    // it is handed to ImageCacheClearTask on a new thread; from any other thread
                    // it is cleared in place.
                    new Thread(new ImageCacheClearTask(manager)).start();
                } else {
                    Glide.get(CommonAppContext.instance).clearDiskCache();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // 内存缓存只能在主线程清理
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    Glide.get(CommonAppContext.instance).clearMemory();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Also removes the image cache folder under the external cache directory; the size
            // shown on screen is measured from the internal one.
            manager.deleteFolderFile(CommonAppContext.instance.getExternalCacheDir() + "/image_manager_disk_cache", true);
            File file = new File(CommonAppConfig.cacheFilePath);
            // The single cache file is deleted only when it exists and is non-empty.
            if (file.exists() && file.length() > 0) {
                file.delete();
            }
            // Click handlers run on the main thread, so the handler is bound there and reused for
            // later clicks.
            if (handler == null) {
                handler = new Handler();
            }
            handler.postDelayed(new SettingCacheClearTask(this, loadingDialog), 2000);

        } else if (id == IdRes.btn_logout) {
            // 退出登录
            CommonAppConfig.getInstance().clearLoginInfo();

            // Removes every notification the app is currently showing before the session ends.
            ForegroundNotifier.NotificationFactoryHolder.INSTANCE.cancelAll();

            // Resets both first-upload markers to their preset strings, each through its own
            // editor and asynchronous apply().
            SharedPreferences.Editor videoEditor = AppPreferences.getInstance().preferences.edit();
            videoEditor.putString("isFirstUploadVideo", "video");
            videoEditor.apply();
            SharedPreferences.Editor photoEditor = AppPreferences.getInstance().preferences.edit();
            photoEditor.putString("isFirstUploadPhoto", "photo");
            photoEditor.apply();
            // Signs out of the chat service and the Facebook login session, marks the shared
            // config as logged out, then opens the login screen.
            ChatManager.getInstance().logout();
            LoginManager.getInstance().logOut();
            CommonAppConfig.getInstance().loggedIn =false ;
            LoginActivityV2.launch();

        } else if (id == IdRes.btn_black_list) {
            // 黑名单
            mContext.startActivity(new Intent(mContext, BlackListActivity.class));

        } else if (id == IdRes.btn_radio_chat_music) {
            // 消息提示音
            chatMusicClosed = !chatMusicClosed;
            // The new flag is pushed into the live message sender when one exists, so later
            // messages follow it at once, and it is saved so main() restores it next time.
            chatMusicButton.setImageDrawable(chatMusicClosed ? chatMusicOffIcon : chatMusicOnIcon);

            ChatManager chatManager = ChatManager.getInstance();
            ChatSender messageSender = (ChatSender) chatManager.messageSender;
            if (messageSender != null) {
                ((ImMessageUtilImpl) messageSender).chatMusicClosed = chatMusicClosed;
            }
            SpUtil.putBoolean(AppPreferences.getInstance().preferences, "chatMusicClose", chatMusicClosed);

        } else if (id == IdRes.btn_about_us) {
            // 联系我们
            ContactUsDialog contactUsDialog = new ContactUsDialog();
            contactUsDialog.show(getSupportFragmentManager(), "ContactUsDialogFragment");

        } else if (id == IdRes.btn_apply_agent) {
            // The type extra matches the key main() used in preloadPages, so the next screen can
            // pick up the preloaded page.
            Intent intent = new Intent(mContext, CrmPreloadActivity.class);
            intent.putExtra("type", "crm_proxy_apply");
            mContext.startActivity(intent);

        }else  if(id == IdRes.btn_set_dark_mode){
            //深色模式

            darkModeOn = !darkModeOn;
            darkModeButton.setImageDrawable(darkModeOn ? chatMusicOnIcon : chatMusicOffIcon);
            SpUtil.putBoolean(AppPreferences.getInstance().preferences, "isDarkModeOn", darkModeOn);
            // Reports 1 when dark mode is turned on and 2 when it is turned off.
            if(darkModeOn){
                DarkModeReporter.report(1);
            }else {
                DarkModeReporter.report(2);
            }

        }

    }


}
