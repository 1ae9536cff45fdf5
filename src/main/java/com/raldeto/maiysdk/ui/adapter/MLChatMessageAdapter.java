/*
 * Binds chat messages to RecyclerView rows, each showing a round avatar, a theme-coloured nickname
 * and the message body, and passes the tapped row's position to the listener given at
 * construction. Messages arrive through addData and are appended one at a time by update(item).
 * The size overloads of update set pixel text sizes and an icon scale that every later bind
 * applies.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.bean.MlChatMessage;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.util.CircleImageView;
import com.raldeto.maiysdk.util.DisplayUtil;
import com.raldeto.maiysdk.util.ImageLoaderUtils;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.SetThemeColorUtil;

import java.util.ArrayList;
import java.util.List;

public class MLChatMessageAdapter extends RecyclerView.Adapter<MLChatMessageAdapter.ViewHolder> {
    private Context mContext;
    List<MlChatMessage.ListBean> mList = new ArrayList<>();
    OnCallBackListener onCallBackListener;

    public MLChatMessageAdapter(Context context, OnCallBackListener onCallBackListener) {
        this.mContext = context;
        this.onCallBackListener = onCallBackListener;
    }

    /**
     * Keeps the caller's list itself, without copying it or notifying the adapter; later
     * update(item) calls append to that same list.
     */
    public void addData(List<MlChatMessage.ListBean> list) {
        this.mList = list;
    }

    public void update(MlChatMessage.ListBean item) {
        mList.add(item);
        // The new item is last, so its index is size minus one; with three messages already shown,
        // the fourth is inserted at index 3.
        notifyItemInserted(mList.size() - 1);
    }

    /**
     * Stays zero until the first bind, which then records the name and content sizes in pixels; a
     * zero here is what triggers that capture.
     */
    float nameTextSize = 0;
    float contentTextSize = 0;
    float nameNewSize = 0;
    float contentNewSize = 0;
    float iconScale = 1;
    private static final int ICON_BASE_DP = 21;

    public void update(float nameNewSize, float contentNewSize) {
        update(nameNewSize, contentNewSize, 1f);
    }

    public void update(float nameNewSize, float contentNewSize, float scale) {
        // The whole call is ignored unless the name size is positive; contentNewSize is stored
        // without its own check, and a scale of zero or below falls back to 1.
        if (nameNewSize > 0) {

            this.nameNewSize = nameNewSize;
            this.contentNewSize = contentNewSize;
            if (scale > 0) {
                iconScale = scale;
            } else {
                iconScale = 1;
            }
            // Rebinds every row so the new sizes and icon scale take effect.
            notifyDataSetChanged();

        }
    }

    public float nameTextSize() {
        return nameTextSize;
    }

    public float contentTextSize() {
        return contentTextSize;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceUtil.getLayoutId(mContext, "ml_item_chat_message"), parent, false);
        ViewHolder viewHolder = new ViewHolder(view, mContext);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        MlChatMessage.ListBean item = mList.get(position);
        ImageLoaderUtils.displayRound(mContext, holder.img_icon, item.getIcon(), ResourceUtil.getMipapId(mContext, "ml_ic_zhan"));
        holder.tv_name.setText(item.getFrom_nick());
        holder.tv_name.setTextColor(SetThemeColorUtil.getThemeColor16(mContext));
        holder.tv_content.setText(item.getBody());
        if (nameNewSize > 0) {
            holder.tv_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameNewSize);
            holder.tv_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentNewSize);
        }
        ViewGroup.LayoutParams iconParams = holder.img_icon.getLayoutParams();
        if (iconParams != null) {
            // Example: if dp2px gives 42 for the 21 dp base and the scale is 1.5, the icon becomes
            // 63 by 63 pixels.
            int iconSize = Math.round(DisplayUtil.dp2px(mContext, ICON_BASE_DP) * iconScale);
            iconParams.height = iconSize;
            iconParams.width = iconSize;
            holder.img_icon.setLayoutParams(iconParams);
        }
        // Runs after any override above, so the recorded sizes are whatever the first bound row
        // shows.
        if (nameTextSize == 0) {
            nameTextSize = holder.tv_name.getTextSize();
            contentTextSize = holder.tv_content.getTextSize();
        }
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
         * Hides RecyclerView.ViewHolder.itemView, so holder.itemView in onBindViewHolder is the
         * view found by the id named itemView, not the row root.
         */
        ViewGroup itemView;
        private CircleImageView img_icon;
        private TextView tv_name;
        private TextView tv_content;

        public ViewHolder(View itemRoot, Context mContext) {
            super(itemRoot);
            itemView = itemRoot.findViewById(ResourceUtil.getId(mContext, "itemView"));
            img_icon = itemRoot.findViewById(ResourceUtil.getId(mContext, "img_icon"));
            tv_name = itemRoot.findViewById(ResourceUtil.getId(mContext, "tv_name"));
            tv_content = itemRoot.findViewById(ResourceUtil.getId(mContext, "tv_content"));
        }
    }
}
