package app.config;

/** Addresses of the app's h5 pages (opened in WebViewActivity or a screen's own WebView). */
public class H5Urls {
    /** Host of the h5 pages. */
    public static final String H5_HOST = "http://h5.chatapp.example/app-host";
    /** The host's withdrawal records. */
    public static final String cashRecordUrl = H5_HOST + "/cash/cash_record.html";
    /** The host's browse history (who viewed the profile). */
    public static final String HISTORY_RECORD = H5_HOST + "/history/history_record.html";
    /** The wallet detail pages (app.main.WebPage, view_wallet_detail): coin records. */
    public static final String PRIMARY_PAGE_URL = H5_HOST + "/wallet/coin_detail.html";
    /** The wallet detail pages: income records. */
    public static final String SECONDARY_PAGE_URL = H5_HOST + "/wallet/profit_detail.html";
    /** The wallet detail pages: withdrawal records. */
    public static final String ALT_PAGE_URL = H5_HOST + "/wallet/cash_detail.html";
}
