/*
 * Binds benefit rows to a RecyclerView, each with a rounded icon and an optional title, and
 * reports taps as the row's position through OnCallBackListener. The row layout and the image view
 * are named by resource names that ResourceUtil resolves at run time. A subclass can therefore
 * swap both and keep the same binding and click code.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.bean.ActiveWelfareBean;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.util.DisplayUtil;
import com.raldeto.maiysdk.util.ImageLoaderUtils;
import com.raldeto.maiysdk.util.ResourceUtil;

import java.util.List;

/**
 * Welfare rows (icon and title). It shows the very list it was given; update refills that list.
 * A tap passes the row's position.
 */
public class MLActiveWelfareAdapter extends RecyclerView.Adapter<MLActiveWelfareAdapter.ViewHolder> {
    private final Context mContext;
    private final List<ActiveWelfareBean.BenefitListBean> mList;
    private final OnCallBackListener onCallBackListener;
    /**
     * Layout resource name inflated for every row; it must hold an image view named by imageId and
     * may lack tv_title.
     */
    private final String layout;
    private final String imageId;

    public MLActiveWelfareAdapter(Context context, List<ActiveWelfareBean.BenefitListBean> list, OnCallBackListener onCallBackListener) {
        this(context, list, onCallBackListener, "ml_item_active_welfare", "iv_icon");
    }

    /**
     * Protected so a subclass can choose another row layout and image view while reusing
     * everything else.
     */
    protected MLActiveWelfareAdapter(Context context, List<ActiveWelfareBean.BenefitListBean> list, OnCallBackListener onCallBackListener, String layout, String imageId) {
        this.mContext = context;
        this.mList = list;
        this.onCallBackListener = onCallBackListener;
        this.layout = layout;
        this.imageId = imageId;
    }

    /**
     * Clears the list and refills it from list; null counts as empty.
     */
    public void update(List<ActiveWelfareBean.BenefitListBean> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        // A full refresh, since old and new lists are not compared; every visible row is rebound.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceUtil.getLayoutId(mContext, layout), parent, false);
        return new ViewHolder(view, mContext, imageId);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ActiveWelfareBean.BenefitListBean item = mList.get(position);
        // A layout without a tv_title view leaves this field null, so the title is set only when
        // the view exists.
        if (holder.tv_title != null) {
            holder.tv_title.setText(item.getTitle());
        }
        // Draws the icon URL with an 8 dp corner radius, converted to pixels for the screen
        // density, and also passes the ml_ic_zhan mipmap id.
        ImageLoaderUtils.displayRounds(mContext, holder.image, item.getIcon(), ResourceUtil.getMipapId(mContext, "ml_ic_zhan"), DisplayUtil.dip2px(mContext, 8f));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured at bind time, boxed as an Integer. Listeners cast
                // it back with (int) and index their own list, so that list must be the one held
                // here.
                onCallBackListener.callBack(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView image;
        private final TextView tv_title;

        ViewHolder(View itemRoot, Context mContext, String imageId) {
            super(itemRoot);
            image = itemRoot.findViewById(ResourceUtil.getId(mContext, imageId));
            tv_title = itemRoot.findViewById(ResourceUtil.getId(mContext, "tv_title"));
        }
    }
}
