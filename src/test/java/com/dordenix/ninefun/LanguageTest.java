package com.dordenix.ninefun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.common.lib.Store;
import com.common.lib.sdk.SDKOtherLoginActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The language dialog of the login chooser (job 23), on a device whose system language is Chinese. */
@Config(qualifiers = "zh-rCN")
public class LanguageTest extends SdkTestBase {

    private static List<String> texts(View v, List<String> into) {
        if (v instanceof TextView) {
            into.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), into);
            }
        }
        return into;
    }

    @Test
    public void choosingEnglishStoresItAndScreensShowEnglish() {
        initGame();
        SDKOtherLoginActivity chooser = openChooser();
        assertTrue(texts(view(chooser, "view_account_login"), new ArrayList<>()).contains("账号登录"));

        click(chooser, "login_language_cut");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(chooser.getResources().getIdentifier(
                "switch_language_listview", "id", chooser.getPackageName()));
        assertEquals("English", list.getAdapter().getItem(1));
        list.performItemClick(null, 1, 1);
        Host.waitFor(() -> chooser.isDestroyed());

        assertEquals("en", Store.getLanguageLocal(main));
        Activity shown = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).stream()
                .filter(a -> a instanceof SDKOtherLoginActivity).findFirst().get();
        assertTrue(texts(view(shown, "view_account_login"), new ArrayList<>()).contains("Account login"));
    }
}
