/*
 * Lists photo buckets. Each row shows the bucket's name and a thumbnail of its first image. A tap
 * sends the bucket name to the hosting context through IShowBucketItems. The adapter works on the
 * caller's list and layout as given, and it shows exactly the entries in that list.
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
import com.bumptech.glide.request.RequestOptions;
import com.wellatec.textphoto.R;
import com.wellatec.textphoto.model.Bucket;

import java.util.List;

public class BucketAdapter extends RecyclerView.Adapter<BucketAdapter.BucketViewHolder> {
    private int layout;
    private List<Bucket> list;
    private Context context;

    public BucketAdapter(Context context, int layout, List<Bucket> list) {
        this.context = context;
        this.layout = layout;
        // Keeps the caller's list itself, not a copy. Changes the caller makes are shown once the
        // RecyclerView is notified of them.
        this.list = list;
    }


    @NonNull
    @Override
    public BucketViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(layout, null);
        return new BucketViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull BucketViewHolder viewHolder, int i) {
        final Bucket bucket = list.get(i);
        viewHolder.tvBucketName.setText(bucket.getName());
        try {
            // Glide sizes each thumbnail to 216 by 384 pixels. It shows the bg_trans drawable
            // while loading and also when the load fails.
            RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.bg_trans).error(R.drawable.bg_trans).override(216, 384);
            Glide.with(context).load(bucket.getFirstImageContainedPath()).apply(requestOptions).into(viewHolder.imgBucket);
        } catch (Exception ex) {
            viewHolder.imgBucket.setImageResource(R.drawable.bg_trans);
        }

        // The listener sits on the row's RelativeLayout, not on itemView. The context must
        // implement IShowBucketItems, or the cast throws ClassCastException when tapped.
        viewHolder.rlBucket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((IShowBucketItems)context).showBucketItems(bucket.getName());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class BucketViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlBucket;
        ImageView imgBucket;
        TextView tvBucketName;

        public BucketViewHolder(@NonNull View itemView) {
            super(itemView);
            imgBucket = itemView.findViewById(R.id.img_bucket);
            tvBucketName = itemView.findViewById(R.id.tv_bucket_name);
            rlBucket = itemView.findViewById(R.id.rl_bucket);
        }
    }
}
