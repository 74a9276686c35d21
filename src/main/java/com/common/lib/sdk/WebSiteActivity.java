/*
 * Opens a web address in an external browser rather than in its own WebView. It reads the "url"
 * extra, appends a language parameter, and shows a browser chooser. The language is the one saved
 * in Store, with "en" widened to "en_US", or the device language when none is saved. The screen
 * finishes once a browser is launched; if no app can handle the address it stays open on its
 * layout.
 */
package com.common.lib.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import com.common.lib.DataStore;
import com.common.lib.Store;
import com.common.lib.utils.LanguageUtils;
import com.common.lib.utils.ResourceUtil;

public class WebSiteActivity extends Activity {
    private static final String TAG = "WebSiteActivity";
    WebView webview;
    private Context mContext = this;
    private String url = null,language;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(ResourceUtil.getLayoutId(mContext, "activity_website"), null);
        setContentView(view);
        if (TextUtils.isEmpty(Store.getLanguageLocal(DataStore.getInstance().getContext()))) {
            language = LanguageUtils.getCurrentLanguage();
        } else {
            language = Store.getLanguageLocal(DataStore.getInstance().getContext());
            if (language.equals("en")){
                language ="en_US";//游戏内语言en， 用平台SDK语言形式是en_US
            }
        }
        initview();
    }

    private void initview() {
        // "?" is always appended, so a "url" extra of "/home" with language "en_US" yields
        // "/home?language=en_US".
        url = getIntent().getStringExtra("url")+"?language="+language;

        Log.e(TAG, "initview:   官网URL  ---> " + url);
        webview = findViewById(ResourceUtil.getId(mContext, "website_view"));
        webview.getSettings().setJavaScriptEnabled(false);
        openBrowser(mContext, url);
    }


    public void openBrowser(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // resolveActivity returns null when no installed app handles the VIEW intent; starting it
        // anyway would throw ActivityNotFoundException.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            intent.resolveActivity(context.getPackageManager());
            context.startActivity(Intent.createChooser(intent,"请选择浏览器"));
            finish();
        }
    }

}
