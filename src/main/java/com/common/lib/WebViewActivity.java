/*
 * Shows one page in a WebView with JavaScript and DOM storage on, loading the URL that Builder
 * puts into the Intent. The BaseActivity hooks read that extra, set the layout by name, look up
 * the top bar, progress bar and WebView, and then wire the clients. processLogic uses the fields
 * that findViewById stores, so that hook must run before it. Back steps through the page history
 * before the screen closes, and activity results are passed on to the chrome client.
 */
package com.common.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.common.lib.sdk.BaseActivity;
import com.common.lib.utils.ResourceUtil;
import com.common.lib.widget.TopBarView;

/**
 * Shows one web page under a top bar. Open it with
 * {@code new WebViewActivity.Builder().setContext(c).setUrl(u).build()}.
 */
public class WebViewActivity extends BaseActivity {

    /**
     * Key that Builder.build writes the URL under and getExtraParams reads it back from.
     */
    private static final String EXTRA_URL = "url";

    private String url;
    private TopBarView tbView;
    private ProgressBar progressBar;
    private WebView webView;
    private PaxWebChromeClient chromeClient;

    @Override
    protected void getExtraParams() {
        // Null when the screen was started without the extra, and processLogic then loads nothing.
        url = getIntent().getStringExtra(EXTRA_URL);
    }

    @Override
    protected void loadViewLayout() {
        setContentView("activity_web_view");
    }

    @Override
    protected void findViewById() {
        tbView = (TopBarView) findViewById("tbView");
        progressBar = (ProgressBar) findViewById("progress_bar");
        webView = (WebView) findViewById("web_view");
    }

    @Override
    protected void setListener() {
        // The bar's back button steps back in the page first, like the device back key.
        tbView.setLeftBtnClickListener(this);
    }

    @Override
    protected void processLogic() {
        // The title TextView is looked up by resource name inside the top bar and given to the
        // chrome client with the progress bar.
        TextView tvTitle = (TextView) tbView.findViewById(ResourceUtil.getId(this, "tvTitle"));
        chromeClient = new PaxWebChromeClient(this, progressBar, tvTitle);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Links open inside this WebView rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(chromeClient);
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        // The top bar's left button lands here, so it behaves exactly like the device back key.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // webView is still null if this runs before findViewById has set it, and the screen then
        // simply closes.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // chromeClient is only set in processLogic, so a result that arrives before then is not
        // passed on.
        if (chromeClient != null) {
            chromeClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView's resources; the null check covers a screen whose views were never
        // looked up.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    public static class Builder {
        private Context context;
        private String url;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * Starts the screen; from a context that is not an Activity it opens in a new task.
         */
        public void build() {
            // context must be set before build, because it is used both to create the Intent and
            // to start it.
            Intent intent = new Intent(context, WebViewActivity.class);
            // A null url is stored as it is, and the screen then shows an empty WebView.
            intent.putExtra(EXTRA_URL, url);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
