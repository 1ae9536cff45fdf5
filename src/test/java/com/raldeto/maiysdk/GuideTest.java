/*
 * Tests MLGuideActivity on top of the SdkTestBase setup. It checks what the guide stores and shows
 * on start, that back leaves it open, and that a tap or its own timer finishes it, and it checks
 * which requests and events follow. With the maiy_speed setting on, the tap also brings up a speed
 * dialog on the game's context, and the chosen speed is written to the game's preferences.
 */
package com.raldeto.maiysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.raldeto.maiysdk.net.SPUtils;
import com.raldeto.maiysdk.ui.activity.MLGuideActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class GuideTest extends SdkTestBase {

    @Test
    public void guideStoresItsFlagIgnoresBackAndHandsOverOnTap() {
        MLGuideActivity guide = Robolectric.buildActivity(MLGuideActivity.class).setup().get();
        assertTrue(SPUtils.getSharedBooleanData(guide, "sp_key_guide_one"));
        assertNotNull(((ImageView) find(guide.getWindow().getDecorView(), "iv_logo")).getDrawable());
        assertEquals(View.GONE, find(guide.getWindow().getDecorView(), "ll_guide_speed").getVisibility());
        assertFalse(guide.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(guide.isFinishing());

        find(guide.getWindow().getDecorView(), "rl").performClick();
        // Two waits: first the guide finishing and the notice request, then the event and the
        // three other requests, which may come in any order.
        await(() -> guide.isFinishing() && !server.bodies("getNotice").isEmpty());
        await(() -> eventSent("E-1-3") && !server.bodies("getPopupActiveLone").isEmpty()
                && !server.bodies("getFloatToast").isEmpty() && !server.bodies("getActivityPop").isEmpty());
        // The guide's popup request sends type 0, and getFloatToast and getActivityPop are each
        // asked exactly once.
        assertEquals(0, server.bodies("getPopupActiveLone").get(0).get("type").getAsInt());
        assertEquals(1, server.bodies("getFloatToast").size());
        assertEquals(1, server.bodies("getActivityPop").size());
    }

    @Test
    public void guideClosesByItselfAfterThreeSeconds() {
        MLGuideActivity guide = Robolectric.buildActivity(MLGuideActivity.class).setup().get();
        // await moves the looper clock 20 ms per pass, so the delayed close fires with no tap; the
        // test fails only if 5 s of wall time pass first.
        await(guide::isFinishing);
    }

    /**
     * Returns the shown dialog holding tv_speed_2, or null while there is none; ShadowDialog keeps
     * every dialog shown during the test.
     */
    private Dialog speedDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (find(dialog.getWindow().getDecorView(), "tv_speed_2") != null) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void speedSettingShowsTheHintAndTheChoiceIsStored() {
        // Goes into the app's meta-data as the string "true" before the guide is built, so the
        // guide sees it on create.
        setSetting("maiy_speed", true);
        MLGuideActivity guide = Robolectric.buildActivity(MLGuideActivity.class).setup().get();
        assertEquals(View.VISIBLE, find(guide.getWindow().getDecorView(), "ll_guide_speed").getVisibility());
        find(guide.getWindow().getDecorView(), "rl").performClick();
        await(() -> speedDialog() != null);
        Dialog speed = speedDialog();
        // The dialog's base context must be the game activity, not the guide.
        assertEquals(game, ((ContextWrapper) speed.getContext()).getBaseContext());
        find(speed.getWindow().getDecorView(), "tv_speed_2").performClick();
        assertEquals("2.0", SPUtils.getSharedStringData(game, "sp_key_speed"));
        assertFalse(speed.isShowing());
    }
}
