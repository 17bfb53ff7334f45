package com.galnovo.main.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galnovo.common.bean.ChatV2AnchorParam;
import com.galnovo.common.bean.ChatV2AudienceParam;
import com.galnovo.common.event.MainActivityReadyEvent;
import com.galnovo.common.http.HttpClient;
import com.galnovo.dynamic.activity.AbsDynamicActivity;
import com.galnovo.main.bean.UnFinishPayOrderBean;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import api.FeedApi;
import app.AppRouter;
import app.callback.CoinCountdownTimer;
import app.callback.ForegroundNotificationCallback;
import app.callback.LocationSuccessListener;
import app.callback.LoginResultHandler;
import app.callback.MainEmptyCallback;
import app.callback.ReverseGeocodeTask;
import app.callback.UnreadCountCallback;
import app.config.CommonAppConfig;
import app.listener.ViewCallback;
import app.main.BaseGuidePage;
import app.res2.R;
import wb.BannerActivityHolder;

/**
 * The main screen with the app's tabs: Home, Videos, Match, Moments, Messages and Me. Each tab is a
 * page (a {@link BannerActivityHolder}) inside one container; only the current one is shown. On
 * start it fetches the remote config (then the new-user gift bag), registers the push token, asks
 * for the foreground notification and the Moments badge, and uploads the user's location.
 */
@Route(path = "/main/MainActivity")
public class MainActivity extends AbsDynamicActivity {
    public static final int TAB_HOME = 0;
    public static final int TAB_FEED = 1;
    public static final int TAB_MATCH = 2;
    public static final int TAB_STORY = 3;
    public static final int TAB_MESSAGE = 4;
    public static final int TAB_ME = 5;

    /** The index of the messages tab among the main tabs. */
    public static int messagePageIndex = TAB_MESSAGE;

    /** The page class of each tab, in tab order. */
    static final Class<?>[] PAGE_CLASSES = {
            app.main.HomeFragment.class,
            app.main.FeedTabFragment.class,
            app.main.MatchV3Fragment.class,
            app.main.StoryTabsFragment.class,
            app.main.MessageV2Fragment.class,
            app.main.MainMePage.class,
    };

    public String launchExtra;
    /** The new-user coin package entry, its countdown text and the timer that hides it at zero. */
    public View giftBagView;
    /** The free trial call offer once shown (FreeCallAnchorsCallback makes it), and its entry icon. */
    public app.dialog2.FreeCallDialog callbackHolder;
    public View freeAllView;
    public boolean giftBagVisible;
    public TextView timeView;
    public CoinCountdownTimer exitTimer;
    public FirebaseRemoteConfig remoteConfig;
    /** Google Play orders paid but not yet confirmed by the backend. */
    public final List<UnFinishPayOrderBean> unfinishedOrders = new ArrayList<>();
    /** True once the stored unfinished orders are loaded; only then are they written back. */
    private boolean unfinishedOrdersLoaded;
    /**
     * Google Play billing, connected at start to finish what an earlier pay screen left: orders
     * paid but not confirmed are reported again (PaymentNotifyCallback), purchases not consumed
     * are reported and then consumed (PurchaseVerifyCallback), and purchases that complete while
     * this screen runs are consumed and then reported (PurchaseVerifyListener).
     */
    public com.android.billingclient.api.BillingClient billingClient;

    public final BannerActivityHolder[] pages = new BannerActivityHolder[PAGE_CLASSES.length];
    public TextView[] tabViews;
    public TextView storyBadge;
    public FrameLayout pageContainer;
    public int currentTab = -1;
    /** The last location handed over, or null before the first one. */
    public Location lastLocation;
    private LocationListener locationUpdateListener;
    private final ExecutorService geocoder = Executors.newSingleThreadExecutor();

    public static void startMainActivity(Context context, boolean isNewUser) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("isNewUser", isNewUser);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void forward(Context context, String launchExtra) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("launchExtra", launchExtra);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void main() {
        launchExtra = getIntent().getStringExtra("launchExtra");
        pageContainer = findViewById(R.id.main_page_container);
        giftBagView = findViewById(R.id.main_gift_bag);
        freeAllView = findViewById(R.id.main_free_call);
        freeAllView.setOnClickListener(v -> FeedApi.requestFreeCall(new app.callback.FreeCallAnchorsCallback(this)));
        timeView = findViewById(R.id.main_gift_bag_time);
        storyBadge = findViewById(R.id.main_story_badge);
        tabViews = new TextView[]{
                findViewById(R.id.main_tab_home),
                findViewById(R.id.main_tab_feed),
                findViewById(R.id.main_tab_match),
                findViewById(R.id.main_tab_story),
                findViewById(R.id.main_tab_message),
                findViewById(R.id.main_tab_me),
        };
        for (int i = 0; i < tabViews.length; i++) {
            final int tab = i;
            tabViews[i].setOnClickListener(v -> showTab(tab));
        }
        // The customer-service SDK opens its conversations from the main screen (AppRouter.notifyAiHelp).
        aihelp.AiHelpSupport.init(this, getString(R.string.aihelp_app_key), getString(R.string.aihelp_domain), getString(R.string.aihelp_app_id));
        createPages();
        showTab(TAB_HOME);
        EventBus.getDefault().post(new MainActivityReadyEvent());
        // A user who has not had the free trial call yet is offered hosts to call for free.
        FeedApi.requestFreeCall(new app.callback.FreeCallAnchorsCallback(this));

        remoteConfig = FirebaseRemoteConfig.getInstance();
        // When the config is in, ViewCallback asks whether to offer the new-user gift bag.
        remoteConfig.fetchAndActivate().addOnCompleteListener(new ViewCallback(this));
        // A user who has just signed up is offered the sign-up gift (free VIP days) to claim.
        FeedApi.getRegisterGift(new app.callback.NewUserGiftHttpCallback(this));
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(LoginResultHandler.mainInstance);
        requestForegroundNotification();
        requestStoryBadge();
        requestLocation();
        openPendingChat(getIntent());
        connectBilling();
        EventBus.getDefault().register(this);
        openPushTarget(com.galnovo.common.CommonAppContext.instance.backStageEvent);
    }

    /**
     * A push notification that opened the app (the launcher keeps or posts it): a chat message
     * opens the chat with its sender, a recharge notice the coin store.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void openPushTarget(com.galnovo.common.event.BackStageFireBaseEvent event) {
        if (event == null) {
            return;
        }
        com.galnovo.common.CommonAppContext.instance.backStageEvent = null;
        if (event.getType() == 0) {
            com.galnovo.im.activity.ChatRoomActivity.forward(this, event.getNotifyUid());
        } else if (event.getType() == 1) {
            AppRouter.openCoinCharge("push");
        }
    }

    /** Connects Google Play billing; once it is ready, unfinished purchases are completed. */
    public void connectBilling() {
        billingClient = com.android.billingclient.api.BillingClient.newBuilder(this)
                .setListener((result, purchases) -> {
                    if (result.getResponseCode() == com.android.billingclient.api.BillingClient.BillingResponseCode.OK
                            && purchases != null) {
                        for (com.android.billingclient.api.Purchase purchase : purchases) {
                            consumeAndVerify(purchase);
                        }
                    }
                })
                .enablePendingPurchases()
                .build();
        billingClient.startConnection(new com.android.billingclient.api.BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(com.android.billingclient.api.BillingResult result) {
                if (isFinishing() || result.getResponseCode() != com.android.billingclient.api.BillingClient.BillingResponseCode.OK) {
                    return;
                }
                resendUnfinishedOrders();
                verifyOwnedPurchases();
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /** Reports again each order paid on Google Play that the backend has not confirmed yet. */
    public void resendUnfinishedOrders() {
        String stored = app.AppPreferences.getInstance().preferences.getString("unFinish_order", "");
        List<UnFinishPayOrderBean> orders = android.text.TextUtils.isEmpty(stored) ? null
                : com.alibaba.fastjson.JSON.parseArray(stored, UnFinishPayOrderBean.class);
        if (orders == null) {
            return;
        }
        unfinishedOrdersLoaded = true;
        for (UnFinishPayOrderBean order : orders) {
            if (!unfinishedOrders.contains(order)) {
                unfinishedOrders.add(order);
                FeedApi.notifyGooglePayOrder(order.getPackageName(), order.getSku(), order.getPurchaseToken(),
                        order.getOrderId(), order.getOwnOrderId(), order.getOrderType(),
                        new app.callback.PaymentNotifyCallback(this, order));
            }
        }
    }

    /** Coin purchases paid but not consumed: reported for their order first, consumed once accepted. */
    public void verifyOwnedPurchases() {
        com.android.billingclient.api.Purchase.PurchasesResult owned =
                billingClient.queryPurchases(com.android.billingclient.api.BillingClient.SkuType.INAPP);
        if (owned.getPurchasesList() == null) {
            return;
        }
        for (com.android.billingclient.api.Purchase purchase : owned.getPurchasesList()) {
            if (purchase.getPurchaseState() != com.android.billingclient.api.Purchase.PurchaseState.PURCHASED) {
                continue;
            }
            String orderId = app.AppPreferences.getInstance().getString(purchase.getPurchaseToken());
            FeedApi.notifyGooglePayOrder(purchase.getPackageName(), purchase.getSku(), purchase.getPurchaseToken(),
                    purchase.getOrderId(), orderId, 1, new app.callback.PurchaseVerifyCallback(this, purchase, orderId));
        }
    }

    /** A purchase completed while this screen runs: consumed, then reported for its order. */
    public void consumeAndVerify(com.android.billingclient.api.Purchase purchase) {
        if (purchase.getPurchaseState() != com.android.billingclient.api.Purchase.PurchaseState.PURCHASED) {
            return;
        }
        String orderId = app.AppPreferences.getInstance().getString(purchase.getPurchaseToken());
        billingClient.consumeAsync(com.android.billingclient.api.ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken()).build(),
                new app.callback.PurchaseVerifyListener(purchase, orderId));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.hasExtra("launchExtra")) {
            launchExtra = intent.getStringExtra("launchExtra");
        }
        openPendingChat(intent);
    }

    /**
     * A call accepted from its notification while this screen was not in front comes here first:
     * chatParamType 2 opens the host's chat screen (chatParamAnc), 1 the user's (chatParamAud).
     */
    public void openPendingChat(Intent intent) {
        int type = intent == null ? 0 : intent.getIntExtra("chatParamType", 0);
        if (type == 2) {
            ChatV2AnchorParam param = intent.getParcelableExtra("chatParamAnc");
            intent.removeExtra("chatParamType");
            if (param != null) {
                AppRouter.openAnchorChat(param);
            }
        } else if (type == 1) {
            ChatV2AudienceParam param = intent.getParcelableExtra("chatParamAud");
            intent.removeExtra("chatParamType");
            if (param != null) {
                AppRouter.openAudienceChat(param);
            }
        }
    }

    /** Tabs whose page reads the app config and the signed-in user's profile while it is built. */
    static final int[] SESSION_PAGES = {TAB_HOME, TAB_STORY};
    public boolean sessionPagesCreated;

    /**
     * Builds the tab pages. Home (one list per configured language, or a host's user lists) and
     * Moments read the app config and the signed-in user's profile, which the launcher loads before
     * it opens this screen; when this screen starts without them (its process was restored), those
     * pages are built once both are loaded.
     */
    public void createPages() {
        for (int i = 0; i < PAGE_CLASSES.length; i++) {
            if (!needsSession(i)) {
                createPage(i);
            }
        }
        createSessionPages();
    }

    static boolean needsSession(int tab) {
        for (int sessionTab : SESSION_PAGES) {
            if (sessionTab == tab) {
                return true;
            }
        }
        return false;
    }

    /** Builds the Home and Moments pages once the config and the user are in; the current one is shown. */
    public void createSessionPages() {
        if (sessionPagesCreated || isFinishing() || isDestroyed()) {
            return;
        }
        CommonAppConfig appConfig = CommonAppConfig.getInstance();
        if (appConfig.getConfig() == null) {
            appConfig.fetchConfig(config -> createSessionPages());
            return;
        }
        if (appConfig.getUserBean() == null) {
            FeedApi.getBaseInfo(new listener.PermissionCallback() {
                @Override
                public void onResult(Object user) {
                    if (user != null) {
                        createSessionPages();
                    }
                }
            }, "MainActivity");
            return;
        }
        sessionPagesCreated = true;
        for (int tab : SESSION_PAGES) {
            createPage(tab);
            if (tab == currentTab) {
                setPageVisible(tab, true);
            }
        }
    }

    /** Builds the page of a tab (hidden) from its class. */
    public void createPage(int tab) {
        try {
            BannerActivityHolder page = newPage(tab);
            page.create();
            if (page.mContentView != null) {
                page.mContentView.setVisibility(View.GONE);
            }
            pages[tab] = page;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create page " + PAGE_CLASSES[tab], e.getCause() != null ? e.getCause() : e);
        }
    }

    /**
     * The page of a tab. MatchV3Fragment also takes whether this screen is ready: it is not yet, and
     * the MainActivityReadyEvent posted once all pages exist tells it.
     */
    public BannerActivityHolder newPage(int tab) throws ReflectiveOperationException {
        Class<?> pageClass = PAGE_CLASSES[tab];
        try {
            Constructor<?> constructor = pageClass.getConstructor(Context.class, ViewGroup.class);
            return (BannerActivityHolder) constructor.newInstance(this, pageContainer);
        } catch (NoSuchMethodException e) {
            Constructor<?> constructor = pageClass.getConstructor(Context.class, ViewGroup.class, boolean.class);
            return (BannerActivityHolder) constructor.newInstance(this, pageContainer, false);
        }
    }

    /** Makes a tab the current one: the old page is hidden and deactivated, the new one shown and activated. */
    public void showTab(int tab) {
        if (tab < 0 || tab >= PAGE_CLASSES.length || tab == currentTab) {
            return;
        }
        if (currentTab >= 0) {
            setPageVisible(currentTab, false);
            tabViews[currentTab].setSelected(false);
        }
        currentTab = tab;
        setPageVisible(tab, true);
        tabViews[tab].setSelected(true);
    }

    private void setPageVisible(int tab, boolean visible) {
        BannerActivityHolder page = pages[tab];
        if (page != null) {
            if (visible) {
                page.show();
            } else {
                page.hide();
            }
            if (page instanceof BaseGuidePage) {
                ((BaseGuidePage) page).setLoading(visible);
                if (visible) {
                    // The tab became the current one: it (re)loads its data.
                    ((BaseGuidePage) page).onPrepare();
                }
            }
        }
    }

    public BannerActivityHolder getPage(int tab) {
        return pages[tab];
    }

    /** The Home "match" banner switches to the match tab. */
    /** The free-call entry shows while the free trial call is still there to take. */
    public void updateIconStatus() {
        boolean canFreeTrail = app.AppPreferences.getInstance().preferences.getBoolean("can_free_trail", false);
        freeAllView.setVisibility(canFreeTrail ? View.VISIBLE : View.GONE);
    }

    public void clickMatchTab() {
        showTab(TAB_MATCH);
    }

    public void clickHomeTab() {
        showTab(TAB_HOME);
    }

    /** Shows the number of unread story notifications on the Moments tab; 0 hides the badge. */
    public void updateStoryBadge(int num) {
        if (storyBadge == null) {
            return;
        }
        if (num > 0) {
            storyBadge.setText(num > 99 ? "99+" : String.valueOf(num));
            storyBadge.setVisibility(View.VISIBLE);
        } else {
            storyBadge.setVisibility(View.GONE);
        }
    }

    /** The Moments tab fetched its unread story notifications again (once they are read, say): the badge follows. */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onStoryMessageNumberUpdate(com.galnovo.common.event.StoryMessageNumberUpdateEvent event) {
        updateStoryBadge(event.getNum());
    }

    public void requestStoryBadge() {
        HttpClient.getInstance().signedGetNoArrayData("Tweet.GetMessageNum", "getFeedMessageNum")
                .execute(new UnreadCountCallback(this));
    }

    public void requestForegroundNotification() {
        HttpClient.getInstance().signedGetNoArrayData("User.GetForegroundNotification", "foregroundNotification")
                .execute(new ForegroundNotificationCallback(this));
    }

    /**
     * Hands the last known location to LocationSuccessListener; when there is none, it calls back
     * here and a single fresh fix is requested. Nothing happens without the location permission.
     */
    public void requestLocation() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        String provider = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                ? LocationManager.NETWORK_PROVIDER
                : manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER : null;
        if (provider == null) {
            return;
        }
        try {
            if (lastLocation == null && locationUpdateListener == null) {
                Location known = manager.getLastKnownLocation(provider);
                if (known != null) {
                    new LocationSuccessListener(this).onSuccess(known);
                    return;
                }
            }
            if (locationUpdateListener == null) {
                locationUpdateListener = location -> {
                    locationUpdateListener = null;
                    onLocationReady(location);
                };
                manager.requestSingleUpdate(provider, locationUpdateListener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /** Looks the place up off the main thread; ReverseGeocodeTask then calls uploadLocation. */
    public void onLocationReady(Location location) {
        lastLocation = location;
        geocoder.execute(new ReverseGeocodeTask(this, location.getLatitude(), location.getLongitude()));
    }

    /** Sends the position, with the country and city when the address is known, to the backend. */
    public void uploadLocation(double latitude, double longitude, Address address) {
        String country = "";
        String countryCode = "";
        String city = "";
        if (address != null) {
            country = address.getCountryName() == null ? "" : address.getCountryName();
            countryCode = address.getCountryCode() == null ? "" : address.getCountryCode();
            city = address.getLocality() == null ? "" : address.getLocality();
        }
        HttpClient.getInstance().signedPost("User.SetLocation", "uploadLocation")
                .params("lat", String.valueOf(latitude))
                .params("lng", String.valueOf(longitude))
                .params("country", country)
                .params("country_code", countryCode)
                .params("city", city)
                .execute(new MainEmptyCallback(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The IM session (calls, match and chat commands) is signed in again when it was lost.
        app.call.ImOnlineCheckTask.INSTANCE.run();
        for (BannerActivityHolder page : pages) {
            if (page != null) {
                page.onResume();
            }
        }
    }

    @Override
    protected void onPause() {
        for (BannerActivityHolder page : pages) {
            if (page != null) {
                page.onPause();
            }
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (exitTimer != null) {
            exitTimer.cancel();
        }
        if (locationUpdateListener != null) {
            LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (manager != null) {
                manager.removeUpdates(locationUpdateListener);
            }
            locationUpdateListener = null;
        }
        geocoder.shutdownNow();
        EventBus.getDefault().unregister(this);
        for (BannerActivityHolder page : pages) {
            if (page != null) {
                page.onDestroy();
            }
        }
        HttpClient.getInstance().cancel("getFeedMessageNum");
        HttpClient.getInstance().cancel("foregroundNotification");
        HttpClient.getInstance().cancel("uploadLocation");
        if (billingClient != null) {
            billingClient.endConnection();
        }
        if (unfinishedOrdersLoaded) {
            prefs.PreferenceWriter.putString(app.AppPreferences.getInstance().preferences, "unFinish_order",
                    com.alibaba.fastjson.JSON.toJSONString(unfinishedOrders));
        }
        super.onDestroy();
    }
}
