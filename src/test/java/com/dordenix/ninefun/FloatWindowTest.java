/*
 * Tests the float button's life cycle, the exit dialog and the SDK's teardown. Windows are read
 * from the window manager's Robolectric shadow, kept only if their class lives in
 * com.common.lib.widget, and listed by simple class name in the order they were added. Time moves
 * only through idle, which advances the main looper's clock, so the timed tuck and the big
 * window's slide can be checked at exact points. tap sends a press and a release at (5,5), so a
 * click goes through the view's own touch handling.
 */
package com.dordenix.ninefun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.common.lib.DataStore;
import com.common.lib.R;
import com.common.lib.sdk.MenuActivity;
import com.common.lib.utils.SharedPreferenceUtil;
import com.common.lib.widget.FloatWindowBigView;
import com.common.lib.widget.FloatWindowMgr;
import com.common.lib.widget.FloatWindowSmallView;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The float button, the exit dialog and the SDK's teardown, as the game reaches them. */
public class FloatWindowTest extends SdkTestBase {

    private List<View> windows() {
        WindowManager wm = (WindowManager) main.getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    /** The float windows on screen, by class name. */
    private List<String> floatWindows() {
        List<String> names = new ArrayList<>();
        for (View v : windows()) {
            // The package filter leaves out every window that is not one of the SDK's float views.
            if (v.getClass().getPackage().getName().equals("com.common.lib.widget")) {
                names.add(v.getClass().getSimpleName());
            }
        }
        return names;
    }

    private View smallWindow() {
        for (View v : windows()) {
            if (v instanceof FloatWindowSmallView) {
                return v;
            }
        }
        throw new AssertionError("no float button");
    }

    private static void tap(View v) {
        // A press and a release at the same point, both at time 0, make up a tap.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** The dialog's button with that text. */
    private static View button(Dialog dialog, int text) {
        ArrayList<View> found = new ArrayList<>();
        // Finds views whose text equals the string resource and takes the first; a missing button
        // throws IndexOutOfBoundsException.
        dialog.getWindow().getDecorView().findViewsWithText(found, dialog.getContext().getString(text), View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void floatButtonAfterLoginTucksAfterThreeSecondsOpensMenuAndHides() {
        initGame();
        accountLogin(newAccount());
        assertEquals(List.of("FloatWindowSmallView"), floatWindows());
        // At 2.5 seconds the full button is still shown; by 3.5 seconds it has been swapped for
        // the tucked view.
        idle(2500);
        assertEquals(List.of("FloatWindowSmallView"), floatWindows());
        idle(1000);
        assertEquals(List.of("FloatWindowHideView"), floatWindows());

        // showFloatView brings back the full button in place of the tucked one.
        main.baseChildApi.showFloatView(main);
        assertEquals(List.of("FloatWindowSmallView"), floatWindows());
        // Clears earlier started activities, so the next one read is the menu opened by the tap.
        shadowOf(main).clearNextStartedActivities();
        tap(smallWindow());
        assertEquals(MenuActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Four seconds on, more than the three-second delay, the button is still untucked.
        idle(4000);
        assertEquals("a tap stops the tucking", List.of("FloatWindowSmallView"), floatWindows());

        main.baseChildApi.hideFloatView(main);
        assertEquals(List.of(), floatWindows());
    }

    @Test
    public void bigWindowSlidesInThenReplacesFloatButton() {
        initGame();
        accountLogin(newAccount());
        FloatWindowMgr.createBigWindow(main);
        // The big window is added alongside the small one, and the small one is removed once the
        // 500 ms slide has run.
        assertEquals(List.of("FloatWindowSmallView", "FloatWindowBigView"), floatWindows());
        idle(500);
        assertEquals(List.of("FloatWindowBigView"), floatWindows());
        assertFalse(FloatWindowBigView.isAnimation);
        main.baseChildApi.hideFloatView(main);
    }

    @Test
    public void switchAccountFromFloatMenuLogsOut() {
        initGame();
        accountLogin(newAccount());
        tap(smallWindow());
        MenuActivity menu = next(main);
        click(menu, "ll_switch_account");
        Host.waitFor(() -> Host.message("onLogout") != null);
        assertEquals("0", Host.message("onLogout"));
        // A missing key would return the default "x"; an empty string shows the token was cleared.
        assertEquals("", SharedPreferenceUtil.getPreference(main, "token", "x"));
        assertFalse(DataStore.getInstance().isLogin());
        assertTrue(menu.isFinishing());
        // Switching account leaves no float window on screen.
        assertEquals(List.of(), floatWindows());
    }

    @Test
    public void exitDialogCancelKeepsGameConfirmEndsIt() {
        // A fixed pid lets the test check afterwards whether this process was killed.
        ShadowProcess.setPid(4242);
        main.baseChildApi.exit(main);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Cancel closes the dialog and leaves the activity and the process running.
        button(dialog, R.string.cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
        assertFalse(ShadowProcess.wasKilled(4242));

        main.baseChildApi.exit(main);
        dialog = ShadowDialog.getLatestDialog();
        // OK closes the dialog, finishes main and kills the process.
        button(dialog, R.string.ok).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(4242));
    }

    @Test
    public void destroyRemovesFloatWindowAndClearsSession() {
        initGame();
        accountLogin(newAccount());
        assertEquals(List.of("FloatWindowSmallView"), floatWindows());
        // The activity controller drives main through pause, stop and destroy, in that order.
        mainController.pause().stop().destroy();
        assertEquals(List.of(), floatWindows());
        // Destroy also clears the session: no login, no user info, no URL data.
        assertFalse(DataStore.getInstance().isLogin());
        assertNull(DataStore.getInstance().getUserInfo());
        assertNull(DataStore.getInstance().getUrlData());
    }
}
