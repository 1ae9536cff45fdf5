/*
 * Shows a chat team's web page and, when the user belongs to the team, its message list and an
 * input trigger. initView sets up the views and asks DataRequestUtil for the team messages. The
 * reply sets tid, loads the page and posts whether the user is in the group. The input popup gets
 * tid and the saved draft, and returns either a sent message to append or the unsent text to keep.
 * The setup button passed in anchors the text-size popup, and the host can pause and resume the
 * WebView through the two surface methods.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.bean.MlChatMessage;
import com.raldeto.maiysdk.interfaces.ObjectCallBack;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.ui.adapter.MLChatMessageAdapter;
import com.raldeto.maiysdk.ui.dialog.MlChatInputPopup;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.Util;

import de.greenrobot.event.EventBus;

/**
 * 聊天: the team's page and, for a member, its messages and the input.
 */
public class MLChatTeamFragment extends BasesFragment {
    /**
     * Option view names paired by index with SCALES: 标准 1.0, 大 1.2, 特大 1.4.
     */
    private static final String[] TEXT_SIZES = {"tv_standard", "tv_big", "tv_super"};
    private static final float[] SCALES = {1f, 1.2f, 1.4f};
    private final ImageView setupButton;
    private View rootView;
    private WebView webView;
    private RecyclerView rv_chat;
    private View tv_input;
    private MLChatMessageAdapter adapter;
    private String tid;
    private String draft = "";

    public MLChatTeamFragment(ImageView setupButton) {
        this.setupButton = setupButton;
    }

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_chat_team"), container, false);
        isPrepared = true;
        isVisible = true;
        isFirstLoad = true;
        return rootView;
    }

    @Override
    protected void initView() {
        webView = rootView.findViewById(ResourceUtil.getId(mContext, "webView"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        rv_chat = rootView.findViewById(ResourceUtil.getId(mContext, "rv_chat"));
        rv_chat.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new MLChatMessageAdapter(mContext, new OnCallBackListener() {
            @Override
            public void callBack(Object object) {
            }
        });
        rv_chat.setAdapter(adapter);
        tv_input = rootView.findViewById(ResourceUtil.getId(mContext, "tv_input"));
        tv_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tid stays null until the team reply arrives, and draft carries text typed during
                // an earlier opening of the popup.
                MlChatInputPopup.show(getActivity(), tid, draft, new ObjectCallBack() {
                    @Override
                    public void getCallBack(Object object) {
                        // A sent message is appended and the list scrolls to it; the draft is
                        // cleared only after a successful send.
                        adapter.update((MlChatMessage.ListBean) object);
                        rv_chat.scrollToPosition(adapter.getItemCount() - 1);
                        draft = "";
                    }
                }, new ObjectCallBack() {
                    @Override
                    public void getCallBack(Object object) {
                        // The second callback hands back unsent text, which is kept for the next
                        // opening.
                        draft = (String) object;
                    }
                }, null);
            }
        });
        DataRequestUtil.getInstance(mContext).getTeamMsgList(new OnCallBackListener() {
            @Override
            public void callBack(Object object) {
                // A null reply and a missing webView both skip showTeam, leaving the page blank.
                if (object != null && webView != null) {
                    showTeam((MlChatMessage) object);
                }
            }
        });
    }

    private void showTeam(MlChatMessage message) {
        tid = message.getTid();
        // The page URL is the API base plus chatTeam?tid=, e.g. tid 42 gives the base followed by
        // chatTeam?tid=42.
        webView.loadUrl(Util.getApi(mContext) + "chatTeam?tid=" + tid);
        // Non-members see only the web page: both the message list and the input go GONE.
        int visibility = message.isInTeam() ? View.VISIBLE : View.GONE;
        rv_chat.setVisibility(visibility);
        tv_input.setVisibility(visibility);
        if (message.isInTeam()) {
            if (message.getList() != null) {
                // Loaded messages are added after whatever the adapter already holds, and the list
                // jumps to the last one.
                adapter.addData(message.getList());
                adapter.notifyDataSetChanged();
                rv_chat.scrollToPosition(adapter.getItemCount() - 1);
            }
            // Other components learn membership through these two strings on the default EventBus.
            EventBus.getDefault().post("Ingroupchat");
        } else {
            EventBus.getDefault().post("Notingroupchat");
        }
    }

    /**
     * The text-size choice under the setup button: 标准, 大, 特大.
     */
    public void showTypeDialog() {
        View content = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, "ml_pop_chat_type"), null);
        final PopupWindow popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        for (int i = 0; i < TEXT_SIZES.length; i++) {
            final float scale = SCALES[i];
            content.findViewById(ResourceUtil.getId(mContext, TEXT_SIZES[i])).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the name and content sizes multiplied by the chosen scale, plus the
                    // scale itself, e.g. 大 turns a size of 14 into 16.8.
                    adapter.update(adapter.nameTextSize() * scale, adapter.contentTextSize() * scale, scale);
                    popupWindow.dismiss();
                }
            });
        }
        popupWindow.showAsDropDown(setupButton);
    }

    /**
     * Pauses the WebView and hides it; restoreWebViewSurface resumes it and makes it visible
     * again.
     */
    public void releaseWebViewSurface() {
        if (webView != null) {
            webView.onPause();
            webView.setVisibility(View.GONE);
        }
    }

    public void restoreWebViewSurface() {
        if (webView != null) {
            webView.onResume();
            webView.setVisibility(View.VISIBLE);
        }
    }
}
