package com.dordenix.ninefun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.common.lib.sdk.SDKOtherLoginActivity;
import com.common.lib.sdk.SDKProtocolActivity;
import com.common.lib.utils.SharedPreferenceUtil;

import org.junit.Test;

/** The protocol screen (job 15): enter works only with both boxes checked, then opens the login chooser. */
public class ProtocolTest extends SdkTestBase {

    @Test
    public void enterOpensChooserOnlyWithBothBoxesChecked() {
        SDKProtocolActivity.open(main);
        SDKProtocolActivity protocol = next(main);

        click(protocol, "tv_protocol_enter");
        click(protocol, "tv_protocol_one");
        click(protocol, "tv_protocol_enter");
        assertFalse(view(protocol, "tv_protocol_enter").isEnabled());
        click(protocol, "tv_protocol_one");
        click(protocol, "tv_protocol_two");
        click(protocol, "tv_protocol_enter");
        assertFalse(view(protocol, "tv_protocol_enter").isEnabled());
        assertNull(shadowOf(protocol).peekNextStartedActivity());
        assertFalse(protocol.isFinishing());

        click(protocol, "tv_protocol_all_agree");
        assertTrue(view(protocol, "tv_protocol_enter").isEnabled());
        click(protocol, "tv_protocol_enter");
        assertTrue(protocol.isFinishing());
        assertEquals(true, SharedPreferenceUtil.getPreference(protocol, "is_agree_protocol", false));
        assertEquals(SDKOtherLoginActivity.class.getName(),
                shadowOf(protocol).getNextStartedActivity().getComponent().getClassName());
    }
}
