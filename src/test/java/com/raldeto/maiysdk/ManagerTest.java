/*
 * Exercises the MaiySDKManager calls that draw onto the host game: the float ball with its drawer,
 * the float toast, the notice dialog and the activity popup. Each test makes one call and waits on
 * the main looper for the view or dialog and the server request. It then taps the parts and checks
 * the intents started, the event ids uploaded and the dismissal. Answers are changed by editing
 * server.data in place before the call, and a token the server does not know drives the error
 * case.
 */
package com.raldeto.maiysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.bean.FloatToastBean;
import com.raldeto.maiysdk.ui.fragment.MLMineFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ManagerTest extends SdkTestBase {

    /**
     * The decor view, to which the float ball and the float toast are added as direct children.
     */
    private ViewGroup decor() {
        return (ViewGroup) game.getWindow().getDecorView();
    }

    /**
     * The float toast is taken to be the first decor child that contains tv_content; null means no
     * toast is attached.
     */
    private View floatToast() {
        for (int i = 0; i < decor().getChildCount(); i++) {
            if (find(decor().getChildAt(i), "tv_content") != null) {
                return decor().getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void floatBallIsShownOnceAndOpensTheDrawer() {
        int before = decor().getChildCount();
        // Called twice, yet exactly one child is added, at index before, so a repeat call adds no
        // second ball.
        MaiySDKManager.getInstance().showFloatballs();
        MaiySDKManager.getInstance().showFloatballs();
        assertEquals(before + 1, decor().getChildCount());
        View ball = decor().getChildAt(before);
        assertTrue(ball instanceof ImageView);
        await(() -> eventSent("E-1-3"));

        ball.performClick();
        assertTrue(MaiySDKManager.getInstance().drawerPopupView.isShow());
        // The drawer is open right after the click, while its first page and the event arrive
        // through the looper.
        await(() -> topPage() instanceof MLMineFragment && eventSent("E-1-4"));
    }

    @Test
    public void floatToastShowsJumpsAndGoesAfterItsDuration() throws Exception {
        installGameBox();
        MaiySDKManager.getInstance().getFloatToast(0);
        await(() -> floatToast() != null);
        View toast = floatToast();
        assertEquals("新人礼包", ((TextView) find(toast, "tv_title")).getText().toString());
        assertEquals("登录即可领取新人礼包", ((TextView) find(toast, "tv_content")).getText().toString());
        assertEquals(View.GONE, find(toast, "iv_close").getVisibility());

        toast.performClick();
        Intent jump = shadowOf(game).getNextStartedActivity();
        assertEquals("com.raldeto.gamebox", jump.getComponent().getPackageName());
        assertEquals("com.raldeto.gamebox.GiftActivity", jump.getComponent().getClassName());
        assertEquals("gift", jump.getStringExtra("type"));
        assertEquals("7.0", jump.getStringExtra("gift_id"));
        assertEquals("toast", jump.getStringExtra("from"));
        await(() -> eventSent("E-1-1"));
        // The toast removes itself once its duration passes, which await reaches by moving the
        // looper clock 20 ms a step.
        await(() -> floatToast() == null);

        // The answer, as the SDK reads it, can be passed on as Serializable.
        String answer = "{\"toastInfo\":" + server.data.getAsJsonObject("floatToast").get("0") + "}";
        // Wraps the server's toast entry under toastInfo, the field FloatToastBean exposes, then
        // writes it out with Java serialization and reads it back; any nested type that is not
        // Serializable makes writeObject throw.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(new Gson().fromJson(answer, FloatToastBean.class));
        FloatToastBean copy = (FloatToastBean) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("新人礼包", copy.getToastInfo().getTitle());
    }

    @Test
    public void floatToastErrorPaths() {
        // A jump with no game box installed toasts and starts nothing.
        JsonObject toastInfo = server.data.getAsJsonObject("floatToast").getAsJsonObject("0");
        // Edits the shared JSON in place, so the next answer carries isClose true and the toast
        // shows iv_close.
        toastInfo.addProperty("isClose", true);
        MaiySDKManager.getInstance().getFloatToast(0);
        await(() -> floatToast() != null);
        assertEquals(View.VISIBLE, find(floatToast(), "iv_close").getVisibility());
        floatToast().performClick();
        // No game box is installed in this test, so the click starts no activity and shows a toast
        // instead.
        assertNull(shadowOf(game).getNextStartedActivity());
        assertEquals("请先安装游戏盒子", ShadowToast.getTextOfLatestToast());
        find(floatToast(), "iv_close").performClick();
        assertNull(floatToast());

        // isShow false shows nothing.
        toastInfo.addProperty("isShow", false);
        MaiySDKManager.getInstance().getFloatToast(0);
        // With isShow false there is no view to wait for, so the test waits for the second request
        // and settles so that its answer has run.
        await(() -> server.bodies("getFloatToast").size() == 2);
        settle();
        assertNull(floatToast());
    }

    @Test
    public void noticeShowsTheServersTitleAndContent() {
        MaiySDKManager.getInstance().getNotice();
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("停服公告", ((TextView) find(notice.getWindow().getDecorView(), "tv_title")).getText().toString());
        assertEquals("本周四 02:00-04:00 停服维护。", ((TextView) find(notice.getWindow().getDecorView(), "tv_content")).getText().toString());
        find(notice.getWindow().getDecorView(), "tv_close").performClick();
        assertFalse(notice.isShowing());
    }

    @Test
    public void noNoticeForEmptyContentOrServerError() {
        server.data.getAsJsonObject("notice").addProperty("content", "");
        MaiySDKManager.getInstance().getNotice();
        // getLatestDialog stays null only if no dialog was shown at all in this test, so the check
        // covers the whole answer.
        await(() -> server.bodies("getNotice").size() == 1);
        settle();
        assertNull(ShadowDialog.getLatestDialog());

        server.data.getAsJsonObject("notice").addProperty("content", "公告");
        // The unknown token gives the server-error case named by the test, with non-empty content
        // so that only the error can hide the dialog.
        login("unknown-token");
        MaiySDKManager.getInstance().getNotice();
        await(() -> server.bodies("getNotice").size() == 2);
        settle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void activityPopupReportsShowTapAndClose() {
        // Installed first so that the image tap can start the coupon activity.
        installGameBox();
        MaiySDKManager.getInstance().getActivityPop();
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog pop = ShadowDialog.getLatestDialog();
        // Event ids are checked in turn for the popup being shown, its image being tapped and its
        // close.
        await(() -> eventSent("E-3-1"));

        find(pop.getWindow().getDecorView(), "iv_image").performClick();
        Intent jump = shadowOf(game).getNextStartedActivity();
        assertEquals("com.raldeto.gamebox.CouponActivity", jump.getComponent().getClassName());
        assertEquals("3.0", jump.getStringExtra("coupon_id"));
        await(() -> eventSent("E-3-2"));

        find(pop.getWindow().getDecorView(), "iv_close").performClick();
        assertFalse(pop.isShowing());
        await(() -> eventSent("E-3-3"));
    }
}
