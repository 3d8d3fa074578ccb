/*
 * Shows image filters, each as a preview image with a name. A tap passes the filter's value to the
 * editor held by MainActivity. The adapter starts with an empty list. setListFilter fills it and
 * returns the adapter, so the call can be chained right after construction.
 */
package com.wellatec.textphoto.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.wellatec.textphoto.MainActivity;
import com.wellatec.textphoto.R;
import com.wellatec.textphoto.model.ImageFilter;
import com.wellatec.textphoto.screen.FragmentListItem;

import java.util.ArrayList;
import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ViewHolder> {
    private List<ImageFilter> list;
    private FragmentListItem fragment;
    private Context context;
    private int layout;

    public FilterAdapter(FragmentListItem fragment) {
        this.fragment = fragment;
        // The context is taken once from the fragment. It serves inflating, Glide and the
        // MainActivity cast.
        context = fragment.getContext();
        this.list = new ArrayList<>();
        this.layout = R.layout.item_filter;
    }

    /**
     * Appends rather than replaces, so two calls with the same list show each filter twice. It
     * does not notify the RecyclerView, so it belongs before the adapter is attached or must be
     * followed by a notify call.
     */
    public FilterAdapter setListFilter(List<ImageFilter> list) {
        this.list.addAll(list);
        return this;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(layout, null);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        final ImageFilter filter = list.get(i);
        Glide.with(context).load(filter.getImage()).into(viewHolder.imgIcon);
        viewHolder.tvName.setText(filter.getName());
        // The context must be a MainActivity. A tap sends filter.getFilter() to the editor's
        // setFilter.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity)context).getFrmEditor().setFilter(filter.getFilter());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imgIcon;
        TextView tvName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imgIcon = itemView.findViewById(R.id.img_icon);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }
}
