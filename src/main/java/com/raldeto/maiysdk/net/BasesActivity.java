package com.raldeto.maiysdk.net;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import com.raldeto.maiysdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the SDK's activities: sets mContext, builds the content view, then initView.
 * Activities with the frame layout ml_activity_frame keep a stack of pages in fl_frame.
 */
public abstract class BasesActivity extends Activity {
    protected Context mContext;
    private final List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        createContentView(savedInstanceState);
        initView();
    }

    protected abstract void createContentView(Bundle savedInstanceState);

    protected abstract void initView();

    /**
     * Sets the window's alpha; 0 hides it.
     */
    public void displayWindow(float alpha) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha;
        getWindow().setAttributes(params);
    }

    /**
     * Hides the top page and adds fragment over it in fl_frame.
     */
    public void addFragment(Fragment fragment) {
        android.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (!fragments.isEmpty()) {
            transaction.hide(fragments.get(fragments.size() - 1));
        }
        fragments.add(fragment);
        transaction.add(ResourceUtil.getId(this, "fl_frame"), fragment).commitAllowingStateLoss();
    }

    /**
     * Removes the top page and shows the one under it; onStackEmpty() when none is left.
     */
    public void removeLastFragment() {
        if (fragments.isEmpty()) {
            onStackEmpty();
            return;
        }
        android.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.remove(fragments.remove(fragments.size() - 1));
        if (fragments.isEmpty()) {
            transaction.commitAllowingStateLoss();
            onStackEmpty();
        } else {
            transaction.show(fragments.get(fragments.size() - 1)).commitAllowingStateLoss();
        }
    }

    /**
     * Back has emptied the page stack: finishes the activity.
     */
    protected void onStackEmpty() {
        finish();
    }
}
