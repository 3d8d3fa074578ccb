/*
 * Shows the images of one bucket as thumbnails. Each list entry is a path string that Glide loads.
 * A tap reports the tapped path to the fragment's host context through IChooseImage. The adapter
 * holds the fragment rather than a context, and it asks the fragment for its context on every
 * inflate, load and tap, so the fragment must still be attached at each of those moments.
 */
package com.wellatec.textphoto.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.wellatec.textphoto.R;
import com.wellatec.textphoto.screen.FrmBucketImages;

import java.util.List;

public class BucketImagesAdapter extends RecyclerView.Adapter<BucketImagesAdapter.BucketImagesViewHolder> {
    private int layout;
    private List<String> list;
    private FrmBucketImages fragment;

    public BucketImagesAdapter(FrmBucketImages fragment, int layout, List<String> list) {
        this.fragment = fragment;
        this.layout = layout;
        // Holds the caller's list directly, not a copy.
        this.list = list;
    }

    @NonNull
    @Override
    public BucketImagesViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(fragment.getContext());
        View itemView = inflater.inflate(layout, null);
        return new BucketImagesViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull BucketImagesViewHolder viewHolder, final int i) {
        try {
            // Uses the same 216 by 384 sizing and bg_trans placeholder and error image as the
            // bucket thumbnails.
            RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.bg_trans).error(R.drawable.bg_trans).override(216, 384);
            Glide.with(fragment.getContext()).load(list.get(i)).apply(requestOptions).into(viewHolder.imgBucket);
        } catch (Exception ex) {
            // A failure while setting up the load leaves the bg_trans drawable in place of the
            // thumbnail.
            viewHolder.imgBucket.setImageResource(R.drawable.bg_trans);
        }

        // The path is read from the list only when the tap happens. The host context must
        // implement IChooseImage, or the cast throws ClassCastException.
        viewHolder.rlBucket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((IChooseImage)fragment.getContext()).chooseImage(list.get(i));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class BucketImagesViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlBucket;
        ImageView imgBucket;

        public BucketImagesViewHolder(@NonNull View itemView) {
            super(itemView);
            imgBucket = itemView.findViewById(R.id.img_bucket);
            rlBucket = itemView.findViewById(R.id.rl_bucket);
        }
    }
}
