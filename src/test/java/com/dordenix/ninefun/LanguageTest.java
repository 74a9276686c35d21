/*
 * Checks the login chooser's language dialog on a device set to simplified Chinese through the
 * Robolectric qualifier. Picking an entry stores a language code through Store and brings the
 * chooser back in that locale. Because choosing destroys the current chooser, the tests wait for
 * its destruction and then take the replacement from the lifecycle monitor's resumed activities.
 * Text checks walk the whole view tree of the account-login row.
 */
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
import java.util.Locale;

/** The language dialog of the login chooser (job 23), on a device whose system language is Chinese. */
@Config(qualifiers = "zh-rCN")
public class LanguageTest extends SdkTestBase {

    /**
     * Collects the text of every TextView under v into the given list, depth first, and returns
     * that list. Views that are neither TextView nor ViewGroup add nothing.
     */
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

    /** Picks entry i of the chooser's language dialog; the chooser shown anew in that language. */
    private static Activity choose(Activity chooser, int i) {
        // The dialog's list is looked up by resource name at run time. performItemClick passes i
        // as both position and id.
        click(chooser, "login_language_cut");
        ListView list = ShadowDialog.getLatestDialog().findViewById(chooser.getResources().getIdentifier(
                "switch_language_listview", "id", chooser.getPackageName()));
        list.performItemClick(null, i, i);
        // The replacement is the resumed SDKOtherLoginActivity, and get() throws if none has
        // resumed.
        Host.waitFor(() -> chooser.isDestroyed());
        return ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).stream()
                .filter(a -> a instanceof SDKOtherLoginActivity).findFirst().get();
    }

    @Test
    public void choosingEnglishStoresItAndScreensShowEnglish() {
        initGame();
        SDKOtherLoginActivity chooser = openChooser();
        // Under zh-rCN the row first shows its Chinese label, so the English text found later can
        // only come from the choice.
        assertTrue(texts(view(chooser, "view_account_login"), new ArrayList<>()).contains("账号登录"));

        click(chooser, "login_language_cut");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(chooser.getResources().getIdentifier(
                "switch_language_listview", "id", chooser.getPackageName()));
        // Position 1 of the adapter holds English. In the other test, positions 2 and 0 give zh_TW
        // and zh_CN.
        assertEquals("English", list.getAdapter().getItem(1));
        list.performItemClick(null, 1, 1);
        Host.waitFor(() -> chooser.isDestroyed());

        // English is stored as the short code "en", while the Chinese entries store the region
        // forms zh_TW and zh_CN.
        assertEquals("en", Store.getLanguageLocal(main));
        Activity shown = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).stream()
                .filter(a -> a instanceof SDKOtherLoginActivity).findFirst().get();
        assertTrue(texts(view(shown, "view_account_login"), new ArrayList<>()).contains("Account login"));
    }

    @Test
    public void choosingTraditionalThenSimplifiedChineseSetsTheirLocales() {
        initGame();
        Activity shown = choose(openChooser(), 2);
        assertEquals("zh_TW", Store.getLanguageLocal(main));
        // Besides the stored code, the recreated screen's first configured locale must equal
        // Locale.TRADITIONAL_CHINESE.
        assertEquals(Locale.TRADITIONAL_CHINESE, shown.getResources().getConfiguration().getLocales().get(0));

        // Choosing again from the recreated screen returns to entry 0, so choose also works on a
        // chooser it returned itself.
        shown = choose(shown, 0);
        assertEquals("zh_CN", Store.getLanguageLocal(main));
        assertEquals(Locale.SIMPLIFIED_CHINESE, shown.getResources().getConfiguration().getLocales().get(0));
    }
}
