/*
 * Tests the drawer's user centre and the login-side screens: tab switching, the mine page and its
 * cards, the settings page and its rows, the five-tap diagnostics, the FAQ page in three hosts,
 * and the agreement dialog of MLLoginActivity. Pages are reached through topPage, and web pages
 * are checked by the last URL and headers their WebView loaded. Users are switched by changing the
 * token and reopening the drawer, which makes the mine page load again from the server.
 */
package com.raldeto.maiysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.net.SPUtils;
import com.raldeto.maiysdk.ui.activity.MLLoginActivity;
import com.raldeto.maiysdk.ui.activity.MLServiceActivity;
import com.raldeto.maiysdk.ui.dialog.LoginReadPop;
import com.raldeto.maiysdk.ui.dialog.MLDrawerPopupView;
import com.raldeto.maiysdk.ui.fragment.MLBindPhoneFragment;
import com.raldeto.maiysdk.ui.fragment.MLChangePasswordFragment;
import com.raldeto.maiysdk.ui.fragment.MLMainCommunicationFragment;
import com.raldeto.maiysdk.ui.fragment.MLMineFragment;
import com.raldeto.maiysdk.ui.fragment.MLRealNameAuthContentFragment;
import com.raldeto.maiysdk.ui.fragment.MLReceiveGoldCoinFragment;
import com.raldeto.maiysdk.ui.fragment.MLRechargeRecordFagment;
import com.raldeto.maiysdk.ui.fragment.MLServiceQuestieDetailsFagment;
import com.raldeto.maiysdk.ui.fragment.MLSetUpFragment;
import com.raldeto.maiysdk.ui.fragment.MLWebviewFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

public class UserCentreTest extends SdkTestBase {
    /**
     * Every page URL the tests expect is this prefix followed by the page's path.
     */
    private static final String API = "http://127.0.0.1:18960/api/";

    private MLDrawerPopupView drawer() {
        return MaiySDKManager.getInstance().drawerPopupView;
    }

    /**
     * Looks a view up in the visible page, so it throws if no page is visible.
     */
    private <T extends View> T inPage(String name) {
        return find(topPage().getView(), name);
    }

    private String pageUrl() {
        return shadowOf((WebView) inPage("webView")).getLastLoadedUrl();
    }

    private String text(String name) {
        return ((TextView) inPage(name)).getText().toString();
    }

    /**
     * The first wait needs a nickname, so the mine page's answer has run. The second needs a new
     * getMine request, so the settings page has sent its own load, and settle lets that answer
     * run.
     */
    private MLSetUpFragment openSettings() {
        drawer().show();
        await(() -> topPage() instanceof MLMineFragment && text("tv_nick").length() > 0);
        int requests = server.bodies("getMine").size();
        inPage("iv_setup").performClick();
        await(() -> topPage() instanceof MLSetUpFragment && server.bodies("getMine").size() > requests);
        settle();
        return (MLSetUpFragment) topPage();
    }

    @Test
    public void drawerTabsAndBack() {
        drawer().show();
        await(() -> topPage() instanceof MLMineFragment);
        Object[][] tabs = {{"tv_welfare", MLReceiveGoldCoinFragment.class}, {"tv_community", MLMainCommunicationFragment.class},
                {"tv_service", MLServiceQuestieDetailsFagment.class}, {"tv_mine", MLMineFragment.class}};
        for (Object[] tab : tabs) {
            find(drawer(), (String) tab[0]).performClick();
            // Each tab replaces the page instead of stacking it, so exactly one fragment remains
            // in the manager.
            await(() -> ((Class<?>) tab[1]).isInstance(topPage()) && game.getFragmentManager().getFragments().size() == 1);
        }
        inPage("iv_setup").performClick();
        await(() -> topPage() instanceof MLSetUpFragment);
        inPage("img_back").performClick();
        await(() -> topPage() instanceof MLMineFragment);
        // Back from settings returns to mine with the drawer still open; removing the last page
        // then closes the drawer.
        assertTrue(drawer().isShow());
        drawer().removeLastFragment();
        assertFalse(drawer().isShow());
    }

    @Test
    public void minePageShowsTheUsersCardsAndOpensThem() throws Exception {
        drawer().show();
        // token-1's data gives two cards; only the first shows its tv_state tag.
        await(() -> topPage() instanceof MLMineFragment && ((ViewGroup) inPage("rv_card")).getChildCount() == 2);
        assertEquals("小鹿", text("tv_nick"));
        ViewGroup cards = inPage("rv_card");
        TextView firstTips = find(cards.getChildAt(0), "tv_state");
        assertEquals(View.VISIBLE, firstTips.getVisibility());
        assertEquals("限时", firstTips.getText().toString());
        assertEquals(View.GONE, find(cards.getChildAt(1), "tv_state").getVisibility());

        cards.getChildAt(0).performClick();
        await(() -> topPage() instanceof MLWebviewFragment);
        assertEquals(API + "monthCard", pageUrl());
        assertEquals("月卡", text("tv_title"));
        inPage("img_back").performClick();
        await(() -> topPage() instanceof MLMineFragment);

        // mobile is private, so it is read by reflection once the settings page for token-2 is
        // open.
        java.lang.reflect.Field mobile = MLSetUpFragment.class.getDeclaredField("mobile");
        mobile.setAccessible(true);
        login("token-2");
        // Closing and reopening the drawer makes the mine page load again with token-2, which the
        // changed nickname confirms.
        drawer().removeLastFragment();
        drawer().show();
        await(() -> topPage() instanceof MLMineFragment && text("tv_nick").equals("阿岩"));
        inPage("iv_setup").performClick();
        await(() -> topPage() instanceof MLSetUpFragment);
        assertEquals("13800001111", mobile.get(topPage()));
    }

    @Test
    public void settingsShowVersionAndBindLabel() {
        openSettings();
        // Both labels come from the settings load; token-2 has a phone number, so its label
        // changes to the unbind text.
        assertEquals("版本号 3.4.8", text("tv_versionName"));
        assertEquals("绑定手机号", text("tv_bindPhone"));

        login("token-2");
        drawer().removeLastFragment();
        openSettings();
        assertEquals("解绑手机号", text("tv_bindPhone"));
    }

    @Test
    public void settingsWhenNotLoggedInOnlyToast() {
        // The empty token gives the logged-out case named by the test.
        login("");
        // Although the page is built with a number, the label stays the bind text, because a
        // logged-out load only toasts.
        drawer().addFragment(new MLSetUpFragment("13800001111"));
        await(() -> topPage() instanceof MLSetUpFragment);
        settle();
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
        assertEquals("绑定手机号", text("tv_bindPhone"));
    }

    @Test
    public void settingsRowsOpenTheirPagesAndRefreshOnReturn() {
        openSettings();
        // Each row holds the view to tap, the page class expected and the URL path its WebView
        // loads.
        Object[][] rows = {{"rl_xgmm", MLChangePasswordFragment.class, "changePassword"},
                {"rl_smrz", MLRealNameAuthContentFragment.class, "realNameAuth"},
                {"rl_bdsjh", MLBindPhoneFragment.class, "bindPhone"},
                {"rl_czjl", MLRechargeRecordFagment.class, "rechargeRecord"},
                {"rl_yhxy", MLWebviewFragment.class, "userAgreement"},
                {"rl_ysze", MLWebviewFragment.class, "privacyPolicy"}};
        for (Object[] row : rows) {
            int requests = server.bodies("getMine").size();
            inPage((String) row[0]).performClick();
            await(() -> ((Class<?>) row[1]).isInstance(topPage()));
            assertEquals(API + row[2], pageUrl());
            inPage("img_back").performClick();
            // Each return to settings fires exactly one new getMine, so the page refreshes once
            // per return.
            await(() -> topPage() instanceof MLSetUpFragment && server.bodies("getMine").size() == requests + 1);
        }
        // A rebuilt view (its resume loads once) keeps the page on the bus once.
        int requests = server.bodies("getMine").size();
        Fragment setup = topPage();
        // Detach and attach rebuild and resume the view, which gives one getMine; the posted
        // refreshMine gives the second. A total of requests + 3 would mean the page listens on the
        // bus twice.
        game.getFragmentManager().beginTransaction().detach(setup).commitNow();
        game.getFragmentManager().beginTransaction().attach(setup).commitNow();
        de.greenrobot.event.EventBus.getDefault().post("refreshMine");
        await(() -> server.bodies("getMine").size() == requests + 2);
    }

    @Test
    public void fiveQuickTapsShowTheDiagnosticsButFourDoNot() {
        openSettings();
        // The clock moves on 5 s before the taps, so earlier clicks cannot count towards the five,
        // and all five taps then fall at one looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        TextView other = inPage("tv_other");
        for (int i = 0; i < 4; i++) {
            other.performClick();
        }
        // Four taps leave tv_other empty; the fifth fills it with the channel and the API host and
        // copies the same text to the clipboard.
        assertEquals("", other.getText().toString());
        other.performClick();
        assertTrue(other.getText().toString().contains("渠道号：official"));
        assertTrue(other.getText().toString().contains("apihost：" + API));
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(other.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /**
     * Checks the FAQ URL with its id, which is empty when opened from the drawer, and the token,
     * game id and agent headers loaded with it.
     */
    private void assertFaq(Fragment page, String id) {
        WebView webView = find(page.getView(), "webView");
        assertEquals(API + "getFrequentlyQuest?id=" + id, shadowOf(webView).getLastLoadedUrl());
        Map<String, String> headers = shadowOf(webView).getLastAdditionalHttpHeaders();
        assertEquals("token-1", headers.get("token"));
        assertEquals("g1001", headers.get("gameid"));
        assertEquals("official", headers.get("agent"));
    }

    @Test
    public void faqPageInEachHost() {
        drawer().show();
        find(drawer(), "tv_service").performClick();
        await(() -> topPage() instanceof MLServiceQuestieDetailsFagment);
        assertFaq(topPage(), "");
        inPage("img_back").performClick();
        // The FAQ tab is the drawer's only page, so back closes the drawer instead of returning to
        // mine.
        assertFalse(drawer().isShow());

        // Marks the agreement accepted, the state that a confirm in the agreement dialog leaves.
        SPUtils.setSharedBooleanData(game, "sp_key_agree", true);
        MLLoginActivity login = Robolectric.buildActivity(MLLoginActivity.class).setup().get();
        MLServiceQuestieDetailsFagment loginFaq = new MLServiceQuestieDetailsFagment(0, "1", "如何找回密码");
        login.addFragment(loginFaq);
        await(() -> loginFaq.isVisible());
        assertFaq(loginFaq, "1");
        find(loginFaq.getView(), "img_back").performClick();
        // In the login and service activities the FAQ is the only page, so back finishes the host
        // activity.
        assertTrue(login.isFinishing());

        Intent intent = new Intent(game, MLServiceActivity.class).putExtra("id", "2").putExtra("title", "充值未到账");
        MLServiceActivity service = Robolectric.buildActivity(MLServiceActivity.class, intent).setup().get();
        await(() -> service.getFragmentManager().getFragments().size() == 1);
        Fragment serviceFaq = service.getFragmentManager().getFragments().get(0);
        assertFaq(serviceFaq, "2");
        assertEquals("充值未到账", ((TextView) find(serviceFaq.getView(), "tv_title")).getText().toString());
        find(serviceFaq.getView(), "img_back").performClick();
        assertTrue(service.isFinishing());
    }

    @Test
    public void loginAgreementAgreeAndClose() {
        MLLoginActivity login = Robolectric.buildActivity(MLLoginActivity.class).setup().get();
        // Without the agree flag set, the login activity has its LoginReadPop showing right after
        // setup.
        LoginReadPop pop = (LoginReadPop) ShadowDialog.getLatestDialog();
        assertTrue(pop.isShowing());
        find(pop.getWindow().getDecorView(), "tv_confirm").performClick();
        assertTrue(SPUtils.getSharedBooleanData(game, "sp_key_agree"));
        assertFalse(pop.isShowing());
        assertFalse(login.isFinishing());

        SPUtils.setSharedBooleanData(game, "sp_key_agree", false);
        MLLoginActivity second = Robolectric.buildActivity(MLLoginActivity.class).setup().get();
        // Close finishes the login activity and leaves the flag false.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "tv_close").performClick();
        assertTrue(second.isFinishing());
        assertFalse(SPUtils.getSharedBooleanData(game, "sp_key_agree"));
    }

    @Test
    public void agreementLinksOpenTheirPagesAndBackShowsTheDialogAgain() {
        MLLoginActivity login = Robolectric.buildActivity(MLLoginActivity.class).setup().get();
        LoginReadPop pop = (LoginReadPop) ShadowDialog.getLatestDialog();
        TextView content = find(pop.getWindow().getDecorView(), "tv_content");
        String[][] links = {{"6", "userAgreement", "用户协议"}, {"13", "privacyPolicy", "隐私政策"}};
        for (String[] link : links) {
            // One past link[0] is a position inside the link text: 6 gives 7 and 13 gives 14, and
            // exactly one ClickableSpan must cover it.
            int at = Integer.parseInt(link[0]) + 1;
            ClickableSpan[] spans = ((Spanned) content.getText()).getSpans(at, at, ClickableSpan.class);
            assertEquals(1, spans.length);
            spans[0].onClick(content);
            // The dialog hides while the page is open; back removes the page, shows the dialog
            // again and keeps the login activity running.
            assertFalse(pop.isShowing());
            await(() -> login.getFragmentManager().getFragments().size() == 1);
            Fragment page = login.getFragmentManager().getFragments().get(0);
            assertEquals(API + link[1], shadowOf((WebView) find(page.getView(), "webView")).getLastLoadedUrl());
            assertEquals(link[2], ((TextView) find(page.getView(), "tv_title")).getText().toString());
            find(page.getView(), "img_back").performClick();
            assertTrue(pop.isShowing());
            await(() -> login.getFragmentManager().getFragments().isEmpty());
            assertFalse(login.isFinishing());
        }
    }
}
