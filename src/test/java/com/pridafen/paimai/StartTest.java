/*
 * Drives MainActivity's launch under Robolectric against the shared StandInBackend. On a first
 * launch a FirstDialog shows: its agree button closes it and leaves the four-tab BottomTab and
 * ViewPager in place, while its decline button finishes the activity. A later launch in the same
 * test shows no second welcome dialog. The agree path also waits for the settings fetched at start
 * to land on App's singleton.
 */
package com.pridafen.paimai;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.pridafen.paimai.utils.App;
import com.pridafen.paimai.view.activity.MainActivity;
import com.pridafen.paimai.widgets.FirstDialog;
import com.pridafen.paimai.widgets.tabview.BottomTab;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.pridafen.paimai.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the welcome dialog on the first launch, the four tabs after agreeing, no dialog on
 * later launches, closing on decline; the server settings the start loads reach the screens.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void startBackend() throws Exception {
        // Runs before each test, so "paimai.api" is already set when launch() builds the activity
        // and its first Api calls reach the shared backend.
        StandIn.shared();
    }

    /**
     * setup() drives create, start and resume, so any welcome dialog is already showing when this
     * returns.
     */
    private static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Agrees in the welcome dialog the launch shows. */
    private static void agree() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof FirstDialog && dialog.isShowing());
        dialog.findViewById(R.id.tv_zdl).performClick();
        // The click's effects are posted to the paused main looper; idling it lets the dialog
        // dismiss before the check below.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    private static int welcomeDialogsShown() {
        int count = 0;
        // Counts only FirstDialog instances among every dialog shown in this test, so other
        // dialogs do not change the count.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof FirstDialog) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void firstLaunchAgreeOpensFourTabs() {
        MainActivity activity = launch();
        agree();

        // After agreeing, nothing is placed in R.id.content, so the tabs stay in view rather than
        // being covered by a fragment.
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.content));
        BottomTab tabs = activity.findViewById(R.id.bt_main);
        ViewPager pager = activity.findViewById(R.id.viewpage);
        assertEquals(4, tabs.getChildCount());
        assertEquals(4, pager.getAdapter().getCount());
        assertTrue(tabs.getChildAt(0).isSelected());

        // Clicking index 2 checks that both the pager position and the selected state follow the
        // tab, and that tab 0 loses its selection.
        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(2).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());

        // startApp's systemPush: the hotline and the links go where the screens read them.
        waitFor(() -> App.getInstance().service_tel != null);
        assertEquals("400-820-6688", App.getInstance().service_tel);
        assertTrue(App.getInstance().guize.endsWith("page/guize"));
    }

    @Test
    public void laterLaunchSkipsTheDialog() {
        launch();
        agree();

        MainActivity again = launch();
        // The single count is the dialog from the first launch; the second launch adds none.
        assertEquals(1, welcomeDialogsShown());
        assertEquals(4, ((BottomTab) again.findViewById(R.id.bt_main)).getChildCount());
    }

    @Test
    public void declineClosesTheApp() {
        MainActivity activity = launch();
        // Declines straight away, without agreeing first.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_bty).performClick();
        assertTrue(activity.isFinishing());
    }
}
