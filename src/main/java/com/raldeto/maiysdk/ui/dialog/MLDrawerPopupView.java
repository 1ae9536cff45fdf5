/*
 * Runs a full-screen popup with four tab labels and a stack of android.app fragments in fl_drawer.
 * Choosing a tab clears the stack and starts it with that tab's page. Other code pushes pages with
 * addFragment and pops them with removeLastFragment, which closes the popup once the stack is
 * empty. The fragments list mirrors what has been added to the container, with the last entry as
 * the visible page, so every transaction here updates both together.
 */
package com.raldeto.maiysdk.ui.dialog;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.raldeto.maiysdk.ui.fragment.MLMainCommunicationFragment;
import com.raldeto.maiysdk.ui.fragment.MLMineFragment;
import com.raldeto.maiysdk.ui.fragment.MLReceiveGoldCoinFragment;
import com.raldeto.maiysdk.ui.fragment.MLServiceQuestieDetailsFagment;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.xpopup.impl.FullScreenPopupView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The user centre over the game: tabs 我的, 福利, 社区, 客服 and a stack of pages in fl_drawer.
 */
public class MLDrawerPopupView extends FullScreenPopupView implements View.OnClickListener {
    /**
     * Resource names of the tab labels; each index matches the page built in selectTab, from 0 for
     * 我的 to 3 for 客服.
     */
    private static final String[] TABS = {"tv_mine", "tv_welfare", "tv_community", "tv_service"};
    private final Activity activity;
    private final List<Fragment> fragments = new ArrayList<>();
    private final TextView[] tabs = new TextView[TABS.length];

    public MLDrawerPopupView(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected int getImplLayoutId() {
        return ResourceUtil.getLayoutId(activity, "ml_pop_drawer");
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        for (int i = 0; i < TABS.length; i++) {
            tabs[i] = findViewById(ResourceUtil.getId(activity, TABS[i]));
            tabs[i].setOnClickListener(this);
        }
    }

    @Override
    protected void onShow() {
        super.onShow();
        // An empty stack means no page is in the container yet, so the 我的 tab is opened; a drawer
        // reopened with pages still stacked keeps them.
        if (fragments.isEmpty()) {
            selectTab(0);
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                selectTab(i);
            }
        }
    }

    /**
     * Replaces the whole stack with the tab's page.
     */
    private void selectTab(int index) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(getResources().getColor(ResourceUtil.getColorId(activity, i == index ? "ml_mine_text_01" : "ml_mine_text_02")));
        }
        FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            transaction.remove(fragment);
        }
        fragments.clear();
        // Index 3, and any index above 2, builds the FAQ details page with first argument 1 and an
        // empty id.
        Fragment page = index == 0 ? new MLMineFragment() : index == 1 ? new MLReceiveGoldCoinFragment()
                : index == 2 ? new MLMainCommunicationFragment() : new MLServiceQuestieDetailsFagment(1, "", "常见问题");
        fragments.add(page);
        // commitAllowingStateLoss lets the switch go through even after the activity has saved its
        // state, but that change is then not restored.
        transaction.add(ResourceUtil.getId(activity, "fl_drawer"), page).commitAllowingStateLoss();
    }

    /**
     * Shows the drawer if needed, hides the top page and adds fragment over it.
     */
    public void addFragment(Fragment fragment) {
        if (!isShow()) {
            show();
        }
        FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
        if (!fragments.isEmpty()) {
            // The page below is hidden rather than removed, so it keeps its state and
            // removeLastFragment can show it again.
            transaction.hide(fragments.get(fragments.size() - 1));
        }
        fragments.add(fragment);
        transaction.add(ResourceUtil.getId(activity, "fl_drawer"), fragment).commitAllowingStateLoss();
    }

    /**
     * Removes the top page and shows the one under it, or closes the drawer when none is left;
     * then asks the account pages to refresh.
     */
    public void removeLastFragment() {
        FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
        if (!fragments.isEmpty()) {
            // Takes the entry out of the list and out of the container in one step, keeping both
            // in step.
            transaction.remove(fragments.remove(fragments.size() - 1));
        }
        if (fragments.isEmpty()) {
            dismiss();
        } else {
            transaction.show(fragments.get(fragments.size() - 1));
        }
        transaction.commitAllowingStateLoss();
        // Posted after every pop, including the one that closes the drawer; subscribers to the
        // "refreshMine" string on the default EventBus react to it.
        EventBus.getDefault().post("refreshMine");
    }
}
