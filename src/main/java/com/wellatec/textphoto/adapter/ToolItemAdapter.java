/*
 * Base adapter for a row of tool buttons. On bind it sets each item's name and loads its icon
 * resource id with Glide. It then hands styling to setOtherProperties and click handling to
 * setListener, which subclasses implement. The Context constructor leaves fragment null, so only
 * the fragment constructor suits subclasses that use the fragment.
 */
package com.wellatec.textphoto.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.wellatec.textphoto.R;
import com.wellatec.textphoto.model.ToolItem;
import com.wellatec.textphoto.screen.BaseFragment;

import java.util.List;

public abstract class ToolItemAdapter extends RecyclerView.Adapter<ToolItemAdapter.ToolViewHolder> {
    protected Context context;
    protected BaseFragment fragment;
    protected int layout;
    protected List<ToolItem> list;

    public ToolItemAdapter(Context context, int layout, List<ToolItem> list) {
        this.context = context;
        this.layout = layout;
        this.list = list;
    }

    public ToolItemAdapter(BaseFragment fragment, int layout, List<ToolItem> list) {
        this.fragment = fragment;
        this.context = fragment.getContext();
        this.layout = layout;
        this.list = list;
    }

    public List<ToolItem> getList() {
        return list;
    }

    /**
     * Stores the caller's list itself rather than a copy, then rebinds every row.
     */
    public void setList(List<ToolItem> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ToolViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ToolViewHolder(LayoutInflater.from(context).inflate(layout, null));
    }

    @Override
    public void onBindViewHolder(@NonNull final ToolViewHolder holder, int position) {
        // tool is final so the click listener acts on the item bound to this holder at this time.
        final ToolItem tool = list.get(position);
        holder.tvName.setText(tool.getName());
        Glide.with(context).load(tool.getIcon()).into(holder.imgIcon);
        // Runs after the name and icon are set, so a subclass can change their colours.
        setOtherProperties(holder, tool);
        holder.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setListener(holder, tool);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public abstract void setListener(ToolViewHolder holder, ToolItem item);
    public abstract void setOtherProperties(ToolViewHolder holder, ToolItem item);

    /**
     * Item width is fixed when a holder is created, from list.size() at that moment. With a
     * 1080-pixel-wide screen, 4 items get 270 each and 8 items get 216 each.
     */
    class ToolViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlItem, rlMain;
        TextView tvName;
        ImageView imgIcon;

        public ToolViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            imgIcon = itemView.findViewById(R.id.img_icon);
            rlItem = itemView.findViewById(R.id.rl_item);
            rlMain = itemView.findViewById(R.id.rl_main);
            // At most five items share the screen width; more items scroll
            if(list.size() > 5)
                rlMain.getLayoutParams().width = context.getResources().getDisplayMetrics().widthPixels/5;
            else
                rlMain.getLayoutParams().width = context.getResources().getDisplayMetrics().widthPixels/list.size();
        }
    }
}
