/*
 * Checks the protocol screen that login() shows on a device that has not agreed. Single box clicks
 * never enable enter, and "agree all" both enables it and saves the agreement. The chooser then
 * opens, and a Google sign-in result completes login.
 */
package com.dordenix.ninefun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.common.lib.DataStore;
import com.common.lib.sdk.SDKOtherLoginActivity;
import com.common.lib.sdk.SDKProtocolActivity;
import com.common.lib.utils.SharedPreferenceUtil;

import org.junit.Test;

/** The protocol screen (job 15): login() on a device that has not agreed shows it; enter needs both boxes. */
public class ProtocolTest extends SdkTestBase {

    @Test
    public void loginShowsProtocolThenChooserThenSignsIn() {
        // Undoes the agreed state that the base setup saves before each test.
        SharedPreferenceUtil.savePreference(main, "is_agree_protocol", false);
        initGame();
        main.login();
        Host.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        SDKProtocolActivity protocol = next(main);

        click(protocol, "tv_protocol_enter");
        click(protocol, "tv_protocol_one");
        click(protocol, "tv_protocol_enter");
        assertFalse(view(protocol, "tv_protocol_enter").isEnabled());
        // Unchecks box one and checks box two, so only box two is on; enter still stays disabled
        // and nothing starts.
        click(protocol, "tv_protocol_one");
        click(protocol, "tv_protocol_two");
        click(protocol, "tv_protocol_enter");
        assertFalse(view(protocol, "tv_protocol_enter").isEnabled());
        assertNull(shadowOf(protocol).peekNextStartedActivity());
        assertFalse(protocol.isFinishing());

        // Only agree-all enables enter here; entering saves is_agree_protocol as true and opens
        // the chooser.
        click(protocol, "tv_protocol_all_agree");
        assertTrue(view(protocol, "tv_protocol_enter").isEnabled());
        click(protocol, "tv_protocol_enter");
        assertTrue(protocol.isFinishing());
        assertEquals(true, SharedPreferenceUtil.getPreference(protocol, "is_agree_protocol", false));
        SDKOtherLoginActivity chooser = next(protocol);

        click(chooser, "view_google_login");
        Intent signIn = shadowOf(chooser).getNextStartedActivity();
        // Answers the sign-in screen with an id, name and token; the game's onLogin must begin
        // with "0," and the new user id.
        shadowOf(chooser).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("id", "p1")
                .putExtra("name", "Pat Protocol").putExtra("token", "tok-p1"));
        Host.waitFor(() -> Host.message("onLogin") != null);
        assertTrue(Host.message("onLogin").startsWith("0," + DataStore.getInstance().getUserInfo().getId() + ","));
    }
}
