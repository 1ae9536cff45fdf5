/*
 * Shows a list of card entries, each row with a rounded icon, a title and an optional tips label,
 * and passes the tapped row's position to the listener given at construction. The list is supplied
 * once in the constructor and read on every bind; nothing in the adapter changes it.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.bean.CardListInfo;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.util.DisplayUtil;
import com.raldeto.maiysdk.util.ImageLoaderUtils;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MLMineVipAndSingAdapter extends RecyclerView.Adapter<MLMineVipAndSingAdapter.ViewHolder> {
    private Context mContext;
    private List<CardListInfo> mList = new ArrayList<>();
    OnCallBackListener onCallBackListener;

    public MLMineVipAndSingAdapter(Context context, List<CardListInfo> cardinfo, OnCallBackListener onCallBackListener) {
        // Uses the passed list itself in place of the field's initial empty list; it must not be
        // null, since getItemCount calls size() on it.
        mList = cardinfo;
        this.mContext = context;
        this.onCallBackListener = onCallBackListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceUtil.getLayoutId(mContext, "ml_item_mime_vip_sing"), parent, false);
        ViewHolder viewHolder = new ViewHolder(view, mContext);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        CardListInfo item = mList.get(position);
        // The tips label is set to GONE when StringUtil.isEmpty reports no tips. Otherwise it is
        // made visible again, because a recycled row may still be GONE from an earlier item.
        if (StringUtil.isEmpty(item.getTips())) {
            holder.tv_state.setVisibility(View.GONE);
        } else {
            holder.tv_state.setVisibility(View.VISIBLE);
            holder.tv_state.setText(item.getTips());
        }
        holder.tv_title.setText(item.getName());
        // Corners use a radius of 8 dp converted to pixels by DisplayUtil.
        ImageLoaderUtils.displayRounds(mContext, holder.iv_icon, item.getIcon(), ResourceUtil.getMipapId(mContext, "ml_ic_zhan"), DisplayUtil.dip2px(mContext, 8f));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCallBackListener.callBack(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Hides the base class's itemView, so the click listener goes on the view found by the id
         * named itemView.
         */
        RelativeLayout itemView;
        private ImageView iv_icon;
        private TextView tv_title;
        private TextView tv_state;

        public ViewHolder(View itemRoot, Context mContext) {
            super(itemRoot);
            itemView = itemRoot.findViewById(ResourceUtil.getId(mContext, "itemView"));
            iv_icon = itemRoot.findViewById(ResourceUtil.getId(mContext, "iv_icon"));
            tv_title = itemRoot.findViewById(ResourceUtil.getId(mContext, "tv_title"));
            tv_state = itemRoot.findViewById(ResourceUtil.getId(mContext, "tv_state"));
        }
    }
}
