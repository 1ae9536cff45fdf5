/*
 * Binds strategy entries to a RecyclerView: each row shows a title and an ExpandTextView body. A
 * tap on either the row or the body is reported as the row's position. The adapter keeps the
 * caller's list by reference, so the caller refills it and then calls notifyDataSetChanged.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.bean.GetGameStrategyListInfo;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.util.DisplayUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.widget.ExpandTextView;

import java.util.List;

/**
 * Strategy rows: title and content collapsed to three lines. A tap passes the row's position.
 */
public class MLStrategyAdapter extends RecyclerView.Adapter<MLStrategyAdapter.ViewHolder> {
    private final Context mContext;
    private final List<GetGameStrategyListInfo.ListBean> mList;
    private final OnCallBackListener onCallBackListener;

    public MLStrategyAdapter(Context context, List<GetGameStrategyListInfo.ListBean> list, OnCallBackListener onCallBackListener) {
        this.mContext = context;
        this.mList = list;
        this.onCallBackListener = onCallBackListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceUtil.getLayoutId(mContext, "ml_item_strategy"), parent, false);
        return new ViewHolder(view, mContext);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        GetGameStrategyListInfo.ListBean item = mList.get(position);
        holder.tv_title.setText(item.getTitle());
        // Gives the body the screen width less 30 dp before its text is set, e.g. 1080 px minus 90
        // px at density 3.0 leaves 990 px.
        holder.tv_content.initWidth(mContext.getResources().getDisplayMetrics().widthPixels - DisplayUtil.dp2px(mContext, 30));
        holder.tv_content.setOriginalText(item.getContent());
        // The same listener goes on the row and on the body, so a tap on the body reports the same
        // position as a tap elsewhere on the row.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCallBackListener.callBack(position);
            }
        };
        holder.itemView.setOnClickListener(click);
        holder.tv_content.setOnClickListener(click);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Holds the title and body views, found by resource name inside ml_item_strategy.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_title;
        private final ExpandTextView tv_content;

        ViewHolder(View itemRoot, Context mContext) {
            super(itemRoot);
            tv_title = itemRoot.findViewById(ResourceUtil.getId(mContext, "tv_title"));
            tv_content = itemRoot.findViewById(ResourceUtil.getId(mContext, "tv_content"));
        }
    }
}
