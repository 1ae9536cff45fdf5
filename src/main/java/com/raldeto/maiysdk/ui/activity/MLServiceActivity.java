/*
 * Shows one FAQ page in the shared frame layout by adding a question-details fragment built from
 * the intent's extras.
 */
package com.raldeto.maiysdk.ui.activity;

import android.os.Bundle;

import com.raldeto.maiysdk.net.BasesActivity;
import com.raldeto.maiysdk.ui.fragment.MLServiceQuestieDetailsFagment;
import com.raldeto.maiysdk.util.ResourceUtil;

/**
 * Customer service: opens the FAQ entry of the extra "id" (the index when absent).
 */
public class MLServiceActivity extends BasesActivity {

    @Override
    protected void createContentView(Bundle savedInstanceState) {
        setContentView(ResourceUtil.getLayoutId(this, "ml_activity_frame"));
    }

    @Override
    protected void initView() {
        String id = getIntent().getStringExtra("id");
        String title = getIntent().getStringExtra("title");
        // Missing extras become "" and 常见问题, so the fragment never gets null; the drawer's service
        // tab builds the same fragment with 1 where this passes 2.
        addFragment(new MLServiceQuestieDetailsFagment(2, id == null ? "" : id, title == null ? "常见问题" : title));
    }
}
