/*
 * Shows a sign-in web page in a WebView and gives its scripts a bridge back into the app. main()
 * configures the WebView, registers JsBridge under the name android, loads the page and installs a
 * client that keeps every navigation inside the view and shrinks oversized images after each load.
 * The lifecycle overrides pause, resume and destroy the same WebView field, and JavaScript is
 * switched on in onResume rather than in main().
 */
package com.galnovo.main.activity;

import android.net.http.SslError;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galnovo.common.arch.AbsActivity;
import com.galnovo.common.bean.UserBean;

import app.config.CommonAppConfig;
import app.res2.IdRes;
import app.res2.LayoutRes;

@Route(path = "/main/SignInActivity")
public class SignInActivity extends AbsActivity {

   public String signInUrl="http://h5.chatapp.example/app-host/sign-in/sign_in.html";

    public WebView webView;

    @Override
    public int getLayoutId() {
        // Reuses the third-party payment layout, whose WebView container holds the sign-in page.
        return LayoutRes.activity_third_payment;
    }

    @Override
    public void main() {
        super.main();
        webView= findViewById(IdRes.wv_third_payment_container);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        // Caching is turned off, so each visit fetches the page fresh from the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //设置Js和安卓交互
        webView.addJavascriptInterface(new JsBridge(), "android");
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        //加载签到页面
        if (signInUrl!=null && !signInUrl.equals("")){
            webView.loadUrl(signInUrl);
        }
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Defines a script function that caps each image's width at the page body's client
                // width; with a 360px body, an 800px image becomes 360px while a 200px image is
                // left alone.
                view.loadUrl("javascript:function ResizeImages() {"
                        + "var myimg,oldwidth;"
                        + "var maxwidth = document.body.clientWidth;"
                        + "for(i=0;i <document.images.length;i++){"
                        + "myimg = document.images[i];"
                        + "if(myimg.width > maxwidth){"
                        + "oldwidth = myimg.width;"
                        + "myimg.width = maxwidth;"
                        + "}" // end of if()
                        + "}" // end of for()
                        + "}");
                // Runs the function just defined, once per finished page load.
                view.loadUrl("javascript:ResizeImages();");
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Defers to the default WebViewClient handling of certificate errors, which
                // cancels the load.
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded into this same WebView, and true is returned so no outside
                // browser is opened.
                view.loadUrl(url);
                return true;
            }
        });
    }



    /**
     * Exposed to page scripts as window.android; WebView calls these methods on its own background
     * thread, not the main thread.
     */
    public class  JsBridge{

        @JavascriptInterface
        public String getUserId() {
            String str = CommonAppConfig.getInstance().getUserId();
            // Null becomes an empty string, so the page always receives a string.
            return str == null ? "" : str;
        }

        @JavascriptInterface
        public String getToken() {
            String str = CommonAppConfig.getInstance().getToken();
            // Same null-to-empty rule as getUserId, applied to the session token.
            return str == null ? "" : str;
        }


        @JavascriptInterface
        public String getCountry() {
            String country = "";
            UserBean userBean = CommonAppConfig.getInstance().getUserBean();
            // Each link of the user, country-info, code chain is checked, so a missing user or
            // country yields an empty string.
            if (userBean != null && userBean.getCountryInfo() != null && userBean.getCountryInfo().getCountry_code() != null) {
                country = userBean.getCountryInfo().getCountry_code();
            }
            return country;
        }

        @JavascriptInterface
        public void finishPage() {
            // Lets the page close this screen when its flow is done.
            finish();
        }

        @JavascriptInterface
        public void showToast(String text) {
            // A null text is ignored; otherwise it shows as a long toast.
            if (text != null) {
                Toast.makeText(SignInActivity.this, text, Toast.LENGTH_LONG).show();
            }
        }

    }



    @Override
    public void onDestroy() {
        if (webView != null) {
            // Destroys the WebView before the activity's own teardown.
            webView.destroy();
        }
        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
            webView.getSettings().setLightTouchEnabled(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
            // JavaScript is enabled here each time the activity resumes, after super.onResume()
            // and the WebView's own resume.
            webView.getSettings().setJavaScriptEnabled(true);
        }

    }


}
