/*
 * Hosts a two-tab screen that switches between a community child fragment (tab 0) and a chat-team
 * child fragment (tab 1) inside the "fl_frame" container. A click on a tab label goes to checkNav,
 * which restyles both labels, sends a tab event through UploadEventUtil and calls setTabSelection.
 * setTabSelection hides every child added so far, then adds the chosen child the first time it is
 * used, or shows it again. mListFragment records the added children with the most recently shown
 * one last, and index holds the current tab so that selecting the same tab again is ignored.
 * Event-bus strings toggle the tv_setup button, and hiding this fragment releases or restores the
 * chat child's web view surface.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebStorage;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.ui.EventsConstant;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.UploadEventUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MLMainCommunicationFragment extends Fragment implements View.OnClickListener {

    /**
     * 《聊天》 《社群》
     */
    private TextView tv_chat, tv_recommended;

    /**
     * Created by setTabSelection(0) on first use and kept afterwards, so later switches to tab 0
     * reuse the same instance.
     */
    MLGameCommunityFragment mlCommunityFragment;

    /**
     * Created by setTabSelection(1) on first use, with tv_setup passed in; a click on tv_setup
     * calls its showTypeDialog.
     */
    MLChatTeamFragment mlChatTeamFragment;

    /**
     * Taken from getChildFragmentManager in initView, so the child transactions are scoped to this
     * fragment.
     */
    FragmentManager childFragmentManager;

    /**
     * Shared by hideFragments and setTabSelection, and each of them overwrites it with a fresh
     * transaction before using it.
     */
    FragmentTransaction transaction;
    /**
     * Added child fragments, most recently shown last
     */
    List<Fragment> mListFragment = new ArrayList<>();
    /**
     * Holds the current tab, 0 for community or 1 for chat; it starts at -1 so that the first
     * checkNav(0) is not skipped as a repeat.
     */
    int index = -1;

    /**
     * Kept across onCreateView calls, so recreating the view reuses the inflated layout instead of
     * inflating it again.
     */
    private View rootView;
    ImageView tv_setup;

    public MLMainCommunicationFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_main_communication"),
                    container, false);
        }
        // initView and initEvent run on every onCreateView, so the views are looked up and the
        // listeners set again on the reused root.
        initView();
        initEvent();
        return rootView;
    }

    private void initView() {
        // initView runs on every onCreateView, and the bus refuses a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        tv_chat = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_chat"));
        tv_recommended = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_recommended"));
        tv_setup = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_setup"));
        childFragmentManager = getChildFragmentManager();
        // Selects tab 0 at start. On a later onCreateView where index is already 0, checkNav
        // returns at once and no child is added twice.
        checkNav(0);
        // When chat is enabled, web cookies and web storage are wiped and the chat label is shown;
        // otherwise the chat label and the setup button are both hidden.
        if (DataUtil.ischat()) {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
            WebStorage.getInstance().deleteAllData();
            tv_chat.setVisibility(View.VISIBLE);
        } else {
            tv_chat.setVisibility(View.GONE);
            tv_setup.setVisibility(View.GONE);
        }
    }

    /**
     * Event-bus callback on the main thread: "Ingroupchat" shows tv_setup, "Notingroupchat" hides
     * it, and any other string is ignored.
     */
    public void onEventMainThread(String str) {
        if ("Ingroupchat".equals(str)) {
            tv_setup.setVisibility(View.VISIBLE);
        }
        if ("Notingroupchat".equals(str)) {
            tv_setup.setVisibility(View.GONE);
        }
    }

    private void initEvent() {
        tv_chat.setOnClickListener(this);
        tv_recommended.setOnClickListener(this);
        tv_setup.setOnClickListener(this);
    }

    /**
     * For an index other than 0 or 1, every child stays hidden and an empty transaction is
     * committed.
     */
    public void setTabSelection(int index) {
        // Hiding runs before the add-or-show transaction, so only the selected child is left
        // visible.
        hideFragments();
        this.transaction = childFragmentManager.beginTransaction();
        switch (index) {
            case 0:
                if (mlCommunityFragment == null) {
                    mlCommunityFragment = new MLGameCommunityFragment();
                    transaction.add(ResourceUtil.getId(getActivity(), "fl_frame"), mlCommunityFragment);
                    mListFragment.add(mlCommunityFragment);
                } else {
                    transaction.show(mlCommunityFragment);
                    // Removing and then adding moves the fragment to the end of the list, so it
                    // never appears in the list twice.
                    mListFragment.remove(mlCommunityFragment);
                    mListFragment.add(mlCommunityFragment);
                }
                break;
            case 1:
                if (mlChatTeamFragment == null) {
                    mlChatTeamFragment = new MLChatTeamFragment(tv_setup);
                    transaction.add(ResourceUtil.getId(getActivity(), "fl_frame"), mlChatTeamFragment);
                    mListFragment.add(mlChatTeamFragment);
                } else {
                    transaction.show(mlChatTeamFragment);
                    mListFragment.remove(mlChatTeamFragment);
                    mListFragment.add(mlChatTeamFragment);
                }
                break;
        }
        transaction.commit();
    }

    /**
     * Returns early when the tab is already selected, so clicking the active label again neither
     * restyles the labels, nor sends an event, nor touches the children.
     */
    private void checkNav(int index) {
        if (this.index == index) {
            return;
        }
        this.index = index;
        // Both labels are reset to the unselected style (colour ml_mine_text_02, normal weight,
        // size 16) before the chosen label is raised to ml_mine_text_01, bold, size 17.
        tv_chat.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_mine_text_02")));
        tv_recommended.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_mine_text_02")));
        tv_setup.setVisibility(View.GONE);
        tv_chat.setTypeface(Typeface.DEFAULT);
        tv_recommended.setTypeface(Typeface.DEFAULT);
        tv_chat.setTextSize(16);
        tv_recommended.setTextSize(16);
        // Children are switched before the chosen label is styled. For example, tv_chat calls
        // checkNav(1), which shows the chat child, makes tv_setup visible and sends event D_1_1.
        setTabSelection(this.index);
        switch (this.index) {
            case 0:
                tv_setup.setVisibility(View.GONE);
                UploadEventUtil.getInstance(getActivity()).createEvents(EventsConstant.D.D_2.D_2_1);
                tv_recommended.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_mine_text_01")));
                tv_recommended.setTypeface(Typeface.DEFAULT_BOLD);
                tv_recommended.setTextSize(17);

                break;
            case 1:
                tv_setup.setVisibility(View.VISIBLE);
                UploadEventUtil.getInstance(getActivity()).createEvents(EventsConstant.D.D_1.D_1_1);
                tv_chat.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_mine_text_01")));
                tv_chat.setTypeface(Typeface.DEFAULT_BOLD);
                tv_chat.setTextSize(17);
                break;
        }
    }

    /**
     * Each added child is hidden in a transaction of its own, committed at once.
     */
    public void hideFragments() {
        for (Fragment fragment : mListFragment) {
            transaction = childFragmentManager.beginTransaction();
            transaction.hide(fragment).commit();
        }
    }

    @Override
    public void onClick(View v) {
        // tv_chat selects tab 1 (chat team) and tv_recommended selects tab 0 (community).
        if (tv_chat.getId() == v.getId()) {
            checkNav(1);
        } else if (tv_recommended.getId() == v.getId()) {
            checkNav(0);
        } else if (tv_setup.getId() == v.getId()) {
            mlChatTeamFragment.showTypeDialog();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            releaseChatWebViewSurface();
        } else if (index == 1) {
            restoreChatWebViewSurface();
        }
    }

    public void releaseChatWebViewSurface() {
        // The null check means nothing happens if the chat tab was never opened.
        if (mlChatTeamFragment != null) {
            mlChatTeamFragment.releaseWebViewSurface();
        }
    }

    public void restoreChatWebViewSurface() {
        if (mlChatTeamFragment != null) {
            mlChatTeamFragment.restoreWebViewSurface();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in initView.
        EventBus.getDefault().unregister(this);
        recycling();
    }

    private void recycling() {
        rootView = null;
        tv_chat = null;
        tv_recommended = null;
        mListFragment = null;
    }
}
