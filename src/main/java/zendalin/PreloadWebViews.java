/*
 * Creates hidden WebViews ahead of use and keeps them in a static map keyed by page name. preload
 * takes views from WebViewPool with the application context, has configure set them up and start
 * loading, and records the bean lists by key. configure also installs a client that shrinks
 * oversized images after each load and keeps link navigation inside the same view.
 */
package zendalin;

import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galnovo.common.CommonAppContext;
import com.galnovo.common.bean.PreloadBean;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PreloadWebViews {
    public static LinkedHashMap<String,WebView> webViews;
    public static Map<String, List<PreloadBean>> preloadBeans;


    public static void preload(Map<String, List<PreloadBean>> preloadBeans){
        // A null or empty map creates and records nothing.
        if(preloadBeans == null || preloadBeans.size() == 0){
            return;
        }

        if(webViews == null){
            webViews = new LinkedHashMap<String,WebView>();
        }

        // The first call keeps the caller's own map as preloadBeans, so later puts also change
        // that caller's map.
        if(PreloadWebViews.preloadBeans == null){
            PreloadWebViews.preloadBeans = preloadBeans;
        }


        for(Map.Entry<String,List<PreloadBean>> entry: preloadBeans.entrySet()){

            // Keys whose list is null or empty are skipped and not recorded.
            if(entry.getValue() == null || entry.getValue().isEmpty()){
                continue;
            }
            PreloadWebViews.preloadBeans.put(entry.getKey(),entry.getValue());
            for(int i=0; i< entry.getValue().size();i++){
                WebView webView = WebViewPool.getInstance().obtain(CommonAppContext.instance);
                configure(webView,entry.getValue().get(i).getPageUrl());
                // Views are keyed by page name, so a later bean with the same name replaces the
                // earlier view in the map.
                webViews.put(entry.getValue().get(i).getPageName(),webView);

            }
        }

    }


    /**
     * 配置预设的webview
     */
    public static WebView configure(final WebView webView,String url) {
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setDisplayZoomControls(false);
        //编码
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        //不使用缓存
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        //允许访问文件
        webView.getSettings().setAllowFileAccess(true);
        //同意网页中的图片加载
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setUseWideViewPort(true);

        webView.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        //激活JavaScript
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setVisibility(View.INVISIBLE);

        // Loading starts only for a non-null, non-empty URL. Otherwise the view is configured but
        // left blank.
        if(url != null && !url.equals("")){
            webView.loadUrl(url);
        }

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Defines a page function that caps each image's width at the body width. With a
                // 360-pixel body, an 800-pixel image becomes 360 wide, and narrower images are
                // untouched.
                view.loadUrl("javascript:function ResizeImages() {" +
                                "var myimg,oldwidth;" +
                                "var maxwidth = document.body.clientWidth;" +
                                "for(i=0;i <document.images.length;i++){" +
                                "myimg = document.images[i];" +
                                "if(myimg.width > maxwidth){" +
                                "oldwidth = myimg.width;" +
                                "myimg.width = maxwidth;" +
                                "}" +
                                "}" +
                                "}");
                //重置webview中img标签的图片大小
                view.loadUrl("javascript:ResizeImages();");
            }

            @Override
            public void onReceivedSslError(WebView webView, final SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(webView, handler, error);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link loads in this same WebView, and returning true keeps any other app
                // from handling it.
                view.loadUrl(url);
                return true;
            }

        });

        return webView;
    }
}
