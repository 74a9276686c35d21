/*
 * Opens a full-screen screen that shows an announcement web page in a WebView. During
 * BaseActivity's setup sequence, findViewById gathers the saved token, the package name, the
 * current time and a language code, and builds the notice URL from the URL data held by DataStore.
 * It then configures and loads the WebView twice, first in webviewToload and again in
 * initViewsAndEvents. The page can close the activity by calling sdkBack through the "android"
 * JavaScript bridge, and tapping the close image or its surrounding layout also finishes it.
 */
package com.common.lib.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.lib.DataStore;
import com.common.lib.Store;
import com.common.lib.utils.L;
import com.common.lib.utils.LanguageUtils;
import com.common.lib.utils.ResourceUtil;
import com.common.lib.utils.SharedPreferenceUtil;

public class AnnouncementActivity extends BaseActivity {

    private Context mContext = this;
    private RelativeLayout closeLayout;
    private ImageView closeImage;
    private TextView announcement_text;
    private WebView mwebview;
    private String token;
    private long time;
    private String appid;
    private String language;
    /**
     * findViewById replaces this value before either load, so this URL is never requested.
     */
    private String url = "http://test-www.sample.example/notice?token=YOUR_TOKEN&language=en_US";
    private static final String TAG = AnnouncementActivity.class.getSimpleName();


    /**
     * Callers can match request code 1005 in onActivityResult; no result is set before finish, so
     * it arrives as RESULT_CANCELED.
     */
    public static void Open(Activity activity) {
        activity.startActivityForResult(new Intent(activity, AnnouncementActivity.class),1005);
    }

    @Override
    protected void getExtraParams() {

    }

    @Override
    protected void loadViewLayout() {
        setContentView("activity_announcemt");

    }

    @Override
    protected void findViewById() {

        closeImage = findViewById("announcemt_clone");
        announcement_text = findViewById("announcemt_text");
        mwebview = findViewById("announcemt_webview");
        closeLayout = findViewById("announcemt_clone_rl");

        // The token falls back to an empty string when none is saved, and time is the epoch
        // milliseconds at the moment the page opens.
        token = (String) SharedPreferenceUtil.getPreference(mContext, "token", "");
        time = System.currentTimeMillis();
        appid = DataStore.getInstance().getContext().getPackageName();

        // A stored language wins over the system one, and a stored "en" is widened to "en_US" so
        // the server receives a region; a stored "zh_TW" is sent unchanged.
        if (TextUtils.isEmpty(Store.getLanguageLocal(DataStore.getInstance().getContext()))) {
            language = LanguageUtils.getCurrentLanguage();
        } else {
            language = Store.getLanguageLocal(DataStore.getInstance().getContext());
            if (language.equals("en")) {
                language = "en_US";
            }
            Log.e(TAG, "post:language " + language);
        }


        // With a notice base B, token T and stored language "en", this becomes
        // B?token=T&language=en_US&app_id=<package name>&time=<millis>.
        url = DataStore.getInstance().getUrlData().getSdk_notice() + "?token=" + token + "&language=" + language + "&app_id=" + appid + "&time=" + time;

        Log.e(TAG, "findViewById: 公告 URL ----  >    " + url);
        // webviewToload loads the URL, then initViewsAndEvents changes the settings and loads it
        // again, so its settings (no cache, app cache off) are the ones in force for the second
        // request.
        webviewToload(mwebview, url);
        initViewsAndEvents();
    }

    protected void initViewsAndEvents() {
        // 启用js功能
        mwebview.getSettings().setJavaScriptEnabled(true);
        mwebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mwebview.getSettings().setAppCacheEnabled(false);

        mwebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mwebview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 支持缩放
        mwebview.getSettings().setLoadWithOverviewMode(true);
        mwebview.getSettings().setBuiltInZoomControls(true);
        mwebview.getSettings().setSupportZoom(true);
        // 是否显示缩放按钮，默认false
        mwebview.getSettings().setDisplayZoomControls(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mwebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // 隐藏滚动条
        mwebview.setVerticalScrollBarEnabled(false);
        mwebview.setHorizontalScrollBarEnabled(false);

        // 给WebView添加交互接口
        mwebview.addJavascriptInterface(this, "android");
        // A fixed user agent string replaces the WebView default for every request.
        mwebview.getSettings().setUserAgentString("Mozilla/5.0 (Linux; Android 5.0; SM-G900P Build/LRX21T) " +
                "AppleWebKit/537.36 (KHTML, like Gecko)" +
                "Chrome/70.0.3538.77 Mobile Safari/537.36");
        mwebview.loadUrl(url);
    }

    @Override
    protected void setListener() {

        closeImage.setOnClickListener(this);
        closeLayout.setOnClickListener(this);

    }

    private void webviewToload(WebView webView, String url) {
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        // Blocking and then unblocking leaves network images allowed.
        settings.setBlockNetworkImage(true);
        settings.setBlockNetworkImage(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportZoom(true);// 支持缩放
        settings.setBuiltInZoomControls(false);// 不使用内置缩放控件
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true); //缩放至屏幕的大小

        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);

        int version = Build.VERSION.SDK_INT;

        // The local_obj bridge receives the page HTML sent from onPageFinished; its showSource
        // ignores what it receives.
        webView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // After each page finishes, injects a script that passes the html element's
                // innerHTML, wrapped in head tags, to local_obj.showSource.
                view.loadUrl("javascript:window.local_obj.showSource('<head>'+" +
                        "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

        });
        webView.loadUrl(url);

    }

    final class InJavaScriptLocalObj {
        @JavascriptInterface
        public void showSource(String html) {
        }
    }


    @JavascriptInterface
    public void sdkBack(String urlString) {
        L.e("sdkBack--->", "sdkBack");
        finish();
    }

    @Override
    public void onClick(View v) {
        // Both the close image and its container finish the activity, and their ids are resolved
        // by name on every click.
        if (v.getId() == ResourceUtil.getId(mContext, "announcemt_clone")) {
            finish();
        } else if (v.getId() == ResourceUtil.getId(mContext, "announcemt_clone_rl")) {
            finish();
        }

    }

    @Override
    protected void processLogic() {
    }


}
