/*
 * Shows SDKOtherLoginDialog as a fragment on MainActivity, with a proxy listener that records the
 * name of each method called. The test clicks the Google, Facebook, Naver and fast-login buttons
 * in that order. The recorded calls must match one to one and in the same order, so a button wired
 * to the wrong method or calling twice fails the list comparison.
 */
package com.dordenix.ninefun;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.common.lib.R;
import com.common.lib.listener.OtherLoginListener;
import com.common.lib.sdk.SDKOtherLoginDialog;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** SDKOtherLoginDialog forwards each of its four buttons to its OtherLoginListener (job 25). */
public class OtherLoginDialogTest extends SdkTestBase {

    @Test
    public void eachButtonReachesItsListenerMethod() {
        List<String> calls = new ArrayList<>();
        SDKOtherLoginDialog dialog = new SDKOtherLoginDialog();
        dialog.setOtherLoginListener((OtherLoginListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{OtherLoginListener.class}, (proxy, method, args) -> calls.add(method.getName())));
        dialog.show(main.getFragmentManager(), "other_login");
        // Idling the main looper runs the pending fragment transaction, so getView() has a view to
        // search.
        shadowOf(Looper.getMainLooper()).idle();

        dialog.getView().findViewById(R.id.view_google_login).performClick();
        dialog.getView().findViewById(R.id.view_facebook_login).performClick();
        dialog.getView().findViewById(R.id.view_naver_login).performClick();
        dialog.getView().findViewById(R.id.view_fast_login).performClick();
        assertEquals(List.of("onGoogleLogin", "onFacebookLogin", "onNaverLogin", "onFastLogin"), calls);
    }
}
