/*
 * Checks the SDK's web screens through the URL each WebView was last asked to load, since the page
 * itself never renders. loaded reads that URL from the WebView's shadow, and page strips the query
 * so only the page address is compared, with token, language and order fields checked as query
 * parameters. The tests cover the announcement opened after account login, the language it is
 * given, web pay's URL and its progress and title callbacks, and the portal pages.
 */
package com.dordenix.ninefun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.common.lib.R;
import com.common.lib.Store;
import com.common.lib.WebViewActivity;
import com.common.lib.entity.CosumerData;
import com.common.lib.sdk.AnnouncementActivity;
import com.common.lib.utils.LanguageUtils;
import com.common.lib.utils.SharedPreferenceUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The SDK's web pages: the announcement after login, web pay and the account portal. */
public class WebTest extends SdkTestBase {

    /** The URL the page's WebView was last asked to load (Robolectric's WebView loads nothing). */
    private static Uri loaded(Activity activity, String webViewId) {
        return Uri.parse(shadowOf((WebView) view(activity, webViewId)).getLastLoadedUrl());
    }

    private static String page(Uri url) {
        return url.getScheme() + "://" + url.getEncodedAuthority() + url.getPath();
    }

    @Test
    public void loginOpensAnnouncementWithTokenAndLanguageAndCloseFinishesIt() {
        initGame();
        // Account login opens the announcement, so it is built from the login screen's started
        // Intent.
        AnnouncementActivity notice = next(accountLogin(newAccount()));
        Uri url = loaded(notice, "announcemt_webview");
        assertEquals(server.getBaseUrl() + "pages/sdk_notice", page(url));
        // The page gets the token saved under "token" and the current language.
        assertEquals(SharedPreferenceUtil.getPreference(main, "token", ""), url.getQueryParameter("token"));
        assertEquals(LanguageUtils.getCurrentLanguage(), url.getQueryParameter("language"));
        click(notice, "announcemt_clone");
        assertTrue(notice.isFinishing());
    }

    @Test
    public void announcementTakesChosenLanguageEnAsEnUs() {
        initGame();
        // A chosen "en" is sent as en_US, while zh_TW passes through as is.
        Store.setLanguageLocal(main, "en");
        main.baseChildApi.openAnnouncemt(main);
        AnnouncementActivity notice = next(main);
        assertEquals("en_US", loaded(notice, "announcemt_webview").getQueryParameter("language"));
        // A second close control also finishes the announcement.
        click(notice, "announcemt_clone_rl");
        assertTrue(notice.isFinishing());

        Store.setLanguageLocal(main, "zh_TW");
        main.baseChildApi.openAnnouncemt(main);
        assertEquals("zh_TW", loaded(next(main), "announcemt_webview").getQueryParameter("language"));
    }

    @Test
    public void webPayLoadsPayPageWithTokenAndOrderAndFollowsTitleAndProgress() {
        initGame();
        accountLogin(newAccount());
        CosumerData data = new CosumerData();
        data.setCpsid("s2");
        data.setRole_id("r7");
        data.setRole_name("Hero");
        // Each role field goes to its own query parameter: s2 as cp_sid, r7 as role_id, Hero as
        // role_name, and the whole extension as extension.
        data.setExtension("1001;r7;s2;shop3;ord9");
        main.baseChildApi.webPay(main, data);
        WebViewActivity web = next(main);
        Uri url = loaded(web, "web_view");
        assertEquals(server.getBaseUrl() + "pages/pay", page(url));
        assertEquals(SharedPreferenceUtil.getPreference(main, "token", ""), url.getQueryParameter("token"));
        assertEquals("s2", url.getQueryParameter("cp_sid"));
        assertEquals("r7", url.getQueryParameter("role_id"));
        assertEquals("Hero", url.getQueryParameter("role_name"));
        assertEquals("1001;r7;s2;shop3;ord9", url.getQueryParameter("extension"));

        // The page's callbacks, as the WebView makes them while it loads.
        WebView webView = view(web, "web_view");
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        ProgressBar bar = view(web, "progress_bar");
        // The progress bar shows while the page loads at 40, hides at 100, and shows again when a
        // new load reports 10.
        chrome.onProgressChanged(webView, 40);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(40, bar.getProgress());
        chrome.onProgressChanged(webView, 100);
        assertEquals(View.GONE, bar.getVisibility());
        chrome.onProgressChanged(webView, 10);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(10, bar.getProgress());
        // The page title is copied into the screen's title view.
        chrome.onReceivedTitle(webView, "Shop");
        assertEquals("Shop", ((TextView) view(web, "tvTitle")).getText().toString());
    }

    @Test
    public void webPayBeforeLoginIsRefusedAndAccountPagesOpenThePortal() {
        initGame();
        // With no login, web pay shows the please-login toast and starts no screen.
        main.baseChildApi.webPay(main, new CosumerData());
        assertEquals(main.getString(R.string.please_login_first), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).peekNextStartedActivity());

        String portal = "https://m.gameportal.example/login/?client=1";
        // The login and register pages both load the same portal URL.
        main.baseChildApi.useLogin();
        assertEquals(portal, loaded(next(main), "web_view").toString());
        main.baseChildApi.userRegister();
        assertEquals(portal, loaded(next(main), "web_view").toString());
    }
}
