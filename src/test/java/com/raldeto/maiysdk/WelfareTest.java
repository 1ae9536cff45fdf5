/*
 * Tests the welfare page in the drawer: the date it stores, its loading dialog, and the banner and
 * welfare lists filled from getActiveWelfare. It also tests the taps that jump into the game box
 * and how Constants.ischat follows the gameInfo answer. resume() pauses and resumes the game
 * activity, which makes the page load again. Tests therefore change server.data or the token and
 * then resume to see a new answer or a failed one.
 */
package com.raldeto.maiysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.net.SPUtils;
import com.raldeto.maiysdk.ui.fragment.MLReceiveGoldCoinFragment;
import com.raldeto.maiysdk.util.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WelfareTest extends SdkTestBase {

    /**
     * A list in the visible page, read only by its child count.
     */
    private ViewGroup list(String name) {
        return find(topPage().getView(), name);
    }

    private void openWelfare() {
        MaiySDKManager.getInstance().drawerPopupView.show();
        find(MaiySDKManager.getInstance().drawerPopupView, "tv_welfare").performClick();
        await(() -> topPage() instanceof MLReceiveGoldCoinFragment);
    }

    /**
     * ShadowDialog keeps every dialog shown in the test, so a count that stays at 1 after a reload
     * means no second loading dialog was made.
     */
    private long loadingDialogs() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> find(d.getWindow().getDecorView(), "tv_loading") != null).count();
    }

    private void resume() {
        int requests = server.bodies("getActiveWelfare").size();
        gameController.pause().resume();
        // Waits for exactly one more getActiveWelfare, then settles so that its answer has run.
        await(() -> server.bodies("getActiveWelfare").size() == requests + 1);
        settle();
    }

    @Test
    public void pageStoresTheDateLoadsWithDialogAndShowsBothLists() {
        openWelfare();
        // On open the page writes today's date, as yyyy-MM-dd, under sp_key_active.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), SPUtils.getSharedStringData(game, "sp_key_active"));
        assertEquals(1, loadingDialogs());
        // The default answer gives one banner and two welfare entries and turns ischat on, after
        // the base class reset it to false.
        await(() -> list("rv_banner").getChildCount() == 1 && list("rv").getChildCount() == 2 && Constants.ischat);
        assertEquals(1, server.bodies("getActiveWelfare").size());
        assertEquals("每日福利", ((TextView) find(list("rv").getChildAt(0), "tv_title")).getText().toString());
        assertTrue(Constants.ischat);
        // Once the data is in, every dialog shown so far, the loading one included, is dismissed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }

        // Empties userGrowthList and drops the second benefit; after the reload one welfare entry
        // remains, and the banner count stays at one.
        server.data.getAsJsonObject("activeWelfare").add("userGrowthList", new JsonArray());
        server.data.getAsJsonObject("activeWelfare").getAsJsonArray("benefitList").remove(1);
        resume();
        assertEquals(1, loadingDialogs());
        await(() -> list("rv").getChildCount() == 1);
        assertEquals(1, list("rv_banner").getChildCount());

        // A rebuilt view shows both lists again.
        android.app.Fragment page = topPage();
        // The rebuilt view has to show both lists again from the last answer.
        game.getFragmentManager().beginTransaction().detach(page).commitNow();
        game.getFragmentManager().beginTransaction().attach(page).commitNow();
        await(() -> list("rv_banner").getChildCount() == 1 && list("rv").getChildCount() == 1);
    }

    @Test
    public void bannerTapJumpsAndWelfareTapJumpsOnlyWithAGameBox() {
        openWelfare();
        await(() -> list("rv_banner").getChildCount() == 1 && list("rv").getChildCount() == 2);
        // With no game box installed, the welfare tap starts nothing.
        list("rv").getChildAt(0).performClick();
        assertNull(shadowOf(game).getNextStartedActivity());

        installGameBox();
        list("rv_banner").getChildAt(0).performClick();
        Intent banner = shadowOf(game).getNextStartedActivity();
        assertEquals("com.raldeto.gamebox.GrowthActivity", banner.getComponent().getClassName());
        assertEquals("growth", banner.getStringExtra("type"));
        assertEquals("a", banner.getStringExtra("plan"));
        list("rv").getChildAt(0).performClick();
        Intent welfare = shadowOf(game).getNextStartedActivity();
        assertEquals("com.raldeto.gamebox.DailyActivity", welfare.getComponent().getClassName());
        assertEquals("1.0", welfare.getStringExtra("day"));
        // Exactly two uploads in all, which between them carry E-1-1 and E-3-2.
        await(() -> eventSent("E-1-1") && server.bodies("uploadEvents").size() == 2);
        assertTrue(eventSent("E-3-2"));
    }

    @Test
    public void failedRequestsLeaveListsAndChatSettingAsTheyWere() {
        Constants.ischat = true;
        // The unknown token makes the welfare load fail, so the list stays empty and ischat keeps
        // the true set above.
        login("unknown-token");
        openWelfare();
        settle();
        assertEquals(0, list("rv").getChildCount());
        assertTrue(Constants.ischat);

        login("token-1");
        resume();
        await(() -> list("rv").getChildCount() == 2);
        // A later failed load keeps both entries and the banner from the last good answer.
        login("unknown-token");
        resume();
        assertEquals(2, list("rv").getChildCount());
        assertEquals(1, list("rv_banner").getChildCount());
    }

    @Test
    public void gameInfoTurnsChatOff() {
        Constants.ischat = true;
        // isOpenCluster false in gameInfo makes ischat go false once the page loads.
        server.data.getAsJsonObject("gameInfo").addProperty("isOpenCluster", false);
        openWelfare();
        await(() -> !Constants.ischat);
    }
}
