/*
 * Exercises LoadView's static loading dialog over MainActivity. showLoading opens a dialog, whose
 * text is checked through shown. stopLoading closes it either at once or, when given a result and
 * a listener, after a delay. Time is advanced with the main looper's shadow clock instead of real
 * sleeping. The release test depends on garbage collection clearing a weak reference to the first
 * dialog.
 */
package com.dordenix.ninefun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.common.lib.R;
import com.common.lib.widget.LoadView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.ref.WeakReference;
import java.time.Duration;

/** The SDK's loading dialog over the game. */
public class LoadViewTest extends SdkTestBase {

    /**
     * Takes the dialog Robolectric last saw shown, asserts that it is showing with the expected
     * tvShow text, and returns it for later checks.
     */
    private static Dialog shown(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(text, ((TextView) dialog.findViewById(R.id.tvShow)).getText().toString());
        return dialog;
    }

    @Test
    public void showsThenStopsWithSuccessOrFailureCallingDismissListener() {
        // Results 2 and 3 are both expected to follow the same delayed close, each on a freshly
        // shown dialog.
        for (int result : new int[]{2, 3}) {
            LoadView.showLoading(main, "wait " + result);
            Dialog dialog = shown("wait " + result);
            int[] calls = {0};
            LoadView.stopLoading(result, () -> calls[0]++);
            // The result shows for 600 ms, then the dialog closes and the listener runs once.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertTrue(dialog.isShowing());
            assertEquals(0, calls[0]);
            // 500 plus 200 ms passes the 600 ms mark, so the dialog is now closed and the counter
            // reads 1.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            assertFalse(dialog.isShowing());
            assertEquals(1, calls[0]);
        }
    }

    @Test
    public void closedLoadingIsReleasedOnceAnotherShows() {
        LoadView.showLoading(main, "first");
        WeakReference<Dialog> first = new WeakReference<>(shown("first"));
        LoadView.stopLoading();
        LoadView.showLoading(main, "second");
        shown("second");
        LoadView.stopLoading();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.reset(); // Robolectric's own record of shown dialogs
        // Up to 20 collections are requested, and the loop stops early once the weak reference
        // clears.
        for (int i = 0; i < 20 && first.get() != null; i++) {
            System.gc();
        }
        assertNull(first.get());
    }

    @Test
    public void stopWithoutResultClosesAtOnce() {
        LoadView.showLoading(main);
        // With no text given, the dialog shows R.string.loading. A stop without a result closes it
        // without any looper step.
        Dialog dialog = shown(main.getString(R.string.loading));
        LoadView.stopLoading();
        assertFalse(dialog.isShowing());
    }
}
