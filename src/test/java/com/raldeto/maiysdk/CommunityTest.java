/*
 * Robolectric tests for the community page opened from the SDK's drawer popup: its strategy list
 * tab, its team chat tab with the input popup, and the chat text-size choice. Helpers open the
 * page by clicking through the drawer, then reach into its child fragments for the strategy list,
 * the chat WebView and message list, or the input popup placed on the game window's decor view.
 * Each test drives the UI, waits on conditions, and checks views, sent events and the request
 * bodies the local test server recorded.
 */
package com.raldeto.maiysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.ui.dialog.MlChatInputPopup;
import com.raldeto.maiysdk.ui.fragment.MLChatTeamFragment;
import com.raldeto.maiysdk.ui.fragment.MLGameCommunityFragment;
import com.raldeto.maiysdk.ui.fragment.MLMainCommunicationFragment;
import com.raldeto.maiysdk.ui.fragment.MLWebviewFragment;
import com.raldeto.maiysdk.util.Constants;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.widget.ExpandTextView;
import com.raldeto.maiysdk.widget.MLRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

public class CommunityTest extends SdkTestBase {
    /**
     * Base URL the WebView assertions build their expected URLs on.
     */
    private static final String API = "http://127.0.0.1:18960/api/";

    /**
     * Opens the drawer, taps its community entry and waits until the community page is on top.
     */
    private MLMainCommunicationFragment openCommunity() {
        MaiySDKManager.getInstance().drawerPopupView.show();
        find(MaiySDKManager.getInstance().drawerPopupView, "tv_community").performClick();
        await(() -> topPage() instanceof MLMainCommunicationFragment);
        return (MLMainCommunicationFragment) topPage();
    }

    /**
     * Returns the first child fragment of the type, or null while the page has not added one;
     * waits rely on that null.
     */
    private Fragment child(MLMainCommunicationFragment page, Class<?> type) {
        for (Fragment fragment : page.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        return null;
    }

    private ViewGroup strategies(MLMainCommunicationFragment page) {
        return find(child(page, MLGameCommunityFragment.class).getView(), "rv");
    }

    /**
     * Constants.ischat is set before the page opens so the chat tab is shown; the wait covers both
     * the chat fragment being added and its WebView having loaded a URL.
     */
    private MLMainCommunicationFragment openChat() {
        Constants.ischat = true;
        MLMainCommunicationFragment page = openCommunity();
        find(page.getView(), "tv_chat").performClick();
        await(() -> child(page, MLChatTeamFragment.class) != null && shadowOf(chatWebView(page)).getLastLoadedUrl() != null);
        return page;
    }

    private WebView chatWebView(MLMainCommunicationFragment page) {
        return find(child(page, MLChatTeamFragment.class).getView(), "webView");
    }

    private ViewGroup messages(MLMainCommunicationFragment page) {
        return find(child(page, MLChatTeamFragment.class).getView(), "rv_chat");
    }

    /**
     * The input popup is attached directly to the game window's decor view, so it is found by
     * scanning that view's children; null means none is showing.
     */
    private MlChatInputPopup inputPopup() {
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof MlChatInputPopup) {
                return (MlChatInputPopup) decor.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Switching tabs hides fragments rather than replacing them: the strategy fragment and its
     * three rows survive a round trip, the list is fetched once, and D-2-1 is sent on each visit
     * to the community tab.
     */
    @Test
    public void tabsSwitchKeepStateAndFollowTheChat() {
        Constants.ischat = true;
        MLMainCommunicationFragment page = openCommunity();
        TextView community = find(page.getView(), "tv_recommended");
        // The selected tab is bold at 17sp, compared in pixels after applying the display metrics.
        assertSame(android.graphics.Typeface.DEFAULT_BOLD, community.getTypeface());
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, game.getResources().getDisplayMetrics()), community.getTextSize(), 0.01);
        assertEquals(View.VISIBLE, find(page.getView(), "tv_chat").getVisibility());
        await(() -> eventSent("D-2-1") && strategies(page).getChildCount() == 3);
        Fragment strategyPage = child(page, MLGameCommunityFragment.class);

        community.performClick();
        find(page.getView(), "tv_chat").performClick();
        // Opening the chat sends D-1-1 and shows the setup button on the parent page.
        await(() -> eventSent("D-1-1") && find(page.getView(), "tv_setup").getVisibility() == View.VISIBLE);
        assertTrue(child(page, MLGameCommunityFragment.class).isHidden());
        community.performClick();
        await(() -> child(page, MLChatTeamFragment.class).isHidden() && eventCount("D-2-1") >= 2);
        assertSame(strategyPage, child(page, MLGameCommunityFragment.class));
        assertEquals(3, strategies(page).getChildCount());
        // One request only, because the return visit reuses the existing fragment.
        assertEquals(1, server.bodies("getGameStrategyList").size());
        assertEquals(2, eventCount("D-2-1"));

        // A rebuilt view keeps the page on the bus once; closing the page takes it off.
        game.getFragmentManager().beginTransaction().detach(page).commitNow();
        game.getFragmentManager().beginTransaction().attach(page).commitNow();
        // The page still reacts to the Ingroupchat event after being reattached, so it is
        // subscribed.
        de.greenrobot.event.EventBus.getDefault().post("Ingroupchat");
        assertEquals(View.VISIBLE, find(page.getView(), "tv_setup").getVisibility());
        MaiySDKManager.getInstance().drawerPopupView.removeLastFragment();
        // Removing the page from the drawer must unregister it; the wait checks EventBus directly.
        await(() -> !de.greenrobot.event.EventBus.getDefault().isRegistered(page));
    }

    /**
     * Without setting Constants.ischat, both chat controls are gone.
     */
    @Test
    public void chatTabIsHiddenWhenChatIsOff() {
        MLMainCommunicationFragment page = openCommunity();
        assertEquals(View.GONE, find(page.getView(), "tv_chat").getVisibility());
        assertEquals(View.GONE, find(page.getView(), "tv_setup").getVisibility());
    }

    /**
     * Native graphics gives real text measurement, which the line-count and ellipsis checks depend
     * on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void strategiesShowCollapsedOrWholeAndOpen() {
        JsonObject english = new JsonObject();
        // Six repeats make a long English text that must be cut to three lines.
        english.addProperty("content", "Finish the main quest first, it gives lots of gold. ".repeat(6));
        server.data.getAsJsonArray("strategies").add(english);
        MLMainCommunicationFragment page = openCommunity();
        await(() -> strategies(page).getChildCount() == 4);
        // The first list request asks for page 1 with 20 items and sends no categoryid.
        JsonObject pagination = server.bodies("getGameStrategyList").get(0).getAsJsonObject("pagination");
        assertEquals(1, pagination.get("page").getAsInt());
        assertEquals(20, pagination.get("count").getAsInt());
        assertFalse(server.bodies("getGameStrategyList").get(0).has("categoryid"));

        String longText = ((TextView) find(strategies(page).getChildAt(0), "tv_content")).getText().toString();
        assertTrue(longText, longText.endsWith("\u2026 查看全文"));
        // A short strategy keeps its text unchanged.
        assertEquals("前排坦克加两名输出。", ((TextView) find(strategies(page).getChildAt(1), "tv_content")).getText().toString());
        // Words of letters are cut to fill the three lines, as Chinese text is.
        TextView englishRow = find(strategies(page).getChildAt(3), "tv_content");
        assertTrue(englishRow.getText().toString().endsWith("\u2026 查看全文"));
        assertEquals(3, englishRow.getLineCount());
        // A width that holds few letters cuts the text to nothing rather than past its start.
        ExpandTextView narrow = new ExpandTextView(game);
        narrow.initWidth(40);
        narrow.setOriginalText("abcdefghijklmnopqrstuvwxyz");
        assertEquals("\u2026 查看全文", narrow.getText().toString());

        // Tapping a row opens its page in the WebView fragment at the server's strategy URL.
        strategies(page).getChildAt(0).performClick();
        await(() -> topPage() instanceof MLWebviewFragment);
        assertEquals(API + "strategy1", shadowOf((WebView) find(topPage().getView(), "webView")).getLastLoadedUrl());
    }

    /**
     * An unknown token makes the list call fail, so once the request is recorded and the looper
     * settles, no rows exist.
     */
    @Test
    public void strategiesServerErrorShowsNoRows() {
        login("unknown-token");
        MLMainCommunicationFragment page = openCommunity();
        await(() -> server.bodies("getGameStrategyList").size() == 1);
        settle();
        assertEquals(0, strategies(page).getChildCount());
    }

    /**
     * Text of the named view in the last laid-out message row, or empty when none is laid out.
     */
    private String lastRowOnScreen(MLMainCommunicationFragment page, String name) {
        ViewGroup rows = messages(page);
        return rows.getChildCount() == 0 ? "" : ((TextView) find(rows.getChildAt(rows.getChildCount() - 1), name)).getText().toString();
    }

    /**
     * The original message plus eleven copies makes twelve; the list shows the newest, so fewer
     * than twelve rows are laid out. An empty send shows a prompt toast, and a real send appends
     * the sender's row and one sendMsg body, making thirteen server messages.
     */
    @Test
    public void memberSeesMessagesAndSends() {
        com.google.gson.JsonArray list = server.data.getAsJsonObject("team").getAsJsonArray("list");
        for (int i = 1; i <= 11; i++) {
            JsonObject message = list.get(0).getAsJsonObject().deepCopy();
            message.addProperty("body", "消息" + i);
            list.add(message);
        }
        MLMainCommunicationFragment page = openChat();
        assertEquals(API + "chatTeam?tid=t100", shadowOf(chatWebView(page)).getLastLoadedUrl());
        await(() -> "消息11".equals(lastRowOnScreen(page, "tv_content")));
        assertTrue(messages(page).getChildCount() < 12);
        assertEquals("管理员", lastRowOnScreen(page, "tv_name"));
        // The newest row shows its sender's name and a loaded avatar.
        assertNotNull(((android.widget.ImageView) find(messages(page).getChildAt(messages(page).getChildCount() - 1), "img_icon")).getDrawable());

        find(child(page, MLChatTeamFragment.class).getView(), "tv_input").performClick();
        MlChatInputPopup popup = inputPopup();
        ((EditText) find(popup, "et_window_input")).setText("");
        find(popup, "tv_fasong").performClick();
        assertEquals("请输入群聊内容", ShadowToast.getTextOfLatestToast());

        ((EditText) find(popup, "et_window_input")).setText("大家好");
        // Moves the main looper clock forward 1.1 s so this tap comes more than a second after the
        // empty send.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        find(popup, "tv_fasong").performClick();
        awaitNow(() -> "大家好".equals(lastRowOnScreen(page, "tv_content")));
        assertEquals(1, server.bodies("sendMsg").size());
        assertEquals("小鹿", lastRowOnScreen(page, "tv_name"));
        assertEquals(13, list.size());
    }

    /**
     * Dismissing the popup takes it off the decor view, but its text comes back when the input is
     * opened again.
     */
    @Test
    public void unsentTextIsKeptAsTheDraft() {
        MLMainCommunicationFragment page = openChat();
        View input = find(child(page, MLChatTeamFragment.class).getView(), "tv_input");
        input.performClick();
        ((EditText) find(inputPopup(), "et_window_input")).setText("草稿");
        inputPopup().dismiss();
        assertNull(inputPopup());
        input.performClick();
        assertEquals("草稿", ((EditText) find(inputPopup(), "et_window_input")).getText().toString());
    }

    /**
     * token-2 logs in a user outside the team: the setup button, message list and input all end up
     * gone.
     */
    @Test
    public void nonMemberSeesNoListOrInput() {
        login("token-2");
        MLMainCommunicationFragment page = openChat();
        await(() -> find(page.getView(), "tv_setup").getVisibility() == View.GONE);
        assertEquals(View.GONE, messages(page).getVisibility());
        assertEquals(View.GONE, find(child(page, MLChatTeamFragment.class).getView(), "tv_input").getVisibility());
    }

    /**
     * The tv_super size choice scales names, content and avatars by 1.4; covering the page with
     * another fragment hides the chat WebView, and uncovering it shows the WebView again.
     */
    @Test
    public void textSizeChoiceEnlargesRowsAndHidingReleasesTheWebView() {
        MLMainCommunicationFragment page = openChat();
        await(() -> messages(page).getChildCount() == 1 && find(page.getView(), "tv_setup").getVisibility() == View.VISIBLE);
        float name = ((TextView) find(messages(page).getChildAt(0), "tv_name")).getTextSize();
        float content = ((TextView) find(messages(page).getChildAt(0), "tv_content")).getTextSize();
        int icon = find(messages(page).getChildAt(0), "img_icon").getLayoutParams().width;

        find(page.getView(), "tv_setup").performClick();
        // The size menu is a PopupWindow, and the application shadow returns the last one shown.
        PopupWindow sizes = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        find(sizes.getContentView(), "tv_super").performClick();
        assertFalse(sizes.isShowing());
        await(() -> ((TextView) find(messages(page).getChildAt(0), "tv_name")).getTextSize() > name);
        assertEquals(name * 1.4f, ((TextView) find(messages(page).getChildAt(0), "tv_name")).getTextSize(), 0.5);
        assertEquals(content * 1.4f, ((TextView) find(messages(page).getChildAt(0), "tv_content")).getTextSize(), 0.5);
        // The avatar width is an int in pixels, so the expected value is rounded.
        assertEquals(Math.round(icon * 1.4f), find(messages(page).getChildAt(0), "img_icon").getLayoutParams().width);

        // Pushing another fragment onto the drawer hides the community page.
        MaiySDKManager.getInstance().drawerPopupView.addFragment(new MLWebviewFragment("bindPhone", "绑定手机号"));
        await(() -> page.isHidden());
        assertEquals(View.GONE, chatWebView(page).getVisibility());
        MaiySDKManager.getInstance().drawerPopupView.removeLastFragment();
        await(() -> !page.isHidden());
        assertEquals(View.VISIBLE, chatWebView(page).getVisibility());
    }

    /**
     * An MLRecyclerView built from attributes keeps standard view attributes: id, padding,
     * visibility and descendant focus blocking.
     */
    @Test
    public void recyclerViewKeepsLayoutAttributes() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.id, "@+id/rv")
                .addAttribute(android.R.attr.paddingLeft, "15px")
                .addAttribute(android.R.attr.visibility, "gone")
                .addAttribute(android.R.attr.descendantFocusability, "blocksDescendants")
                .build();
        MLRecyclerView view = new MLRecyclerView(game, attrs);
        // "@+id/rv" resolves to the same id ResourceUtil finds by the name rv.
        assertEquals(ResourceUtil.getId(game, "rv"), view.getId());
        assertEquals(15, view.getPaddingLeft());
        assertEquals(View.GONE, view.getVisibility());
        assertEquals(ViewGroup.FOCUS_BLOCK_DESCENDANTS, view.getDescendantFocusability());
    }
}
