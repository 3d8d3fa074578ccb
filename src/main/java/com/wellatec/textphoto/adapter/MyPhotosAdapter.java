/*
 * Shows a list of image paths as thumbnails loaded with Glide and has two modes switched by
 * setEdit. In normal mode a tap passes the path and a position label such as "3/10" to the owning
 * fragment, which must implement IMyPhotos. In edit mode each row shows a checkbox, and a tap
 * toggles that path in listChecked instead. Every change rebinds all rows, so checkbox state
 * always comes from listChecked and not from the recycled view.
 */
package com.wellatec.textphoto.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.wellatec.textphoto.R;
import com.wellatec.textphoto.myinterface.IMyPhotos;
import com.wellatec.textphoto.screen.BaseFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class MyPhotosAdapter extends RecyclerView.Adapter<MyPhotosAdapter.PhotosViewHolder> {
    private int layout;
    private List<String> list;
    private boolean isEdit;
    private Context context;
    private BaseFragment fragment;
    /**
     * Holds the selected paths, matched with equals on the string. checkImage toggles each path,
     * so a path is never held twice. getListChecked returns this same stack, so callers see and
     * change the live selection.
     */
    private Stack<String> listChecked;

    public MyPhotosAdapter(BaseFragment fragment, int layout, List<String> list){
        this.fragment = fragment;
        this.layout = layout;
        this.list = list;
        this.context = fragment.getContext();
        this.isEdit = false;
        listChecked = new Stack<>();
    }

    public boolean isEdit() {
        return isEdit;
    }

    public List<String> getList() {
        return list;
    }

    /**
     * Copies the paths into a new ArrayList, so later changes to the caller's list do not reach
     * the adapter. The checked stack is kept as it is.
     */
    public void setList(List<String> list) {
        this.list = new ArrayList<>();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Switching modes does not clear listChecked, so selections made earlier are shown again the
     * next time edit mode is turned on.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
        notifyDataSetChanged();
    }

    /**
     * search returns -1 when the path is absent. For example, the first call with "a" pushes it
     * and a second call with "a" removes it.
     */
    public void checkImage(String image){
        if(listChecked.search(image) == -1){
            listChecked.add(image);
        }else {
            listChecked.remove(image);
        }
        notifyDataSetChanged();
    }

    public Stack<String> getListChecked() {
        return listChecked;
    }

    @NonNull
    @Override
    public PhotosViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PhotosViewHolder(LayoutInflater.from(fragment.getContext()).inflate(this.layout, null));
    }

    @Override
    public void onBindViewHolder(@NonNull final PhotosViewHolder holder, final int position) {
        // Both checked branches set the state explicitly, so a recycled holder never keeps the
        // tick from the row it showed before.
        if(isEdit) {
            holder.cbChoose.setVisibility(View.VISIBLE);
            if(listChecked.search(list.get(position)) != -1){
                holder.cbChoose.setChecked(true);
            }else {
                holder.cbChoose.setChecked(false);
            }
        }else {
            holder.cbChoose.setVisibility(View.GONE);
        }
        try {
            // The placeholder and error drawables cover slow and failed loads, and the image is
            // decoded at 216x384. An exception thrown while building the request falls back to the
            // same drawable.
            Glide.with(fragment.getContext()).load(list.get(position)).apply(new RequestOptions().placeholder(R.drawable.bg_trans).error(R.drawable.bg_trans)
                    .override(216, 384)).into(holder.imgBucket);
        }catch (Exception e){
            holder.imgBucket.setImageResource(R.drawable.bg_trans);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time. For row 0 of 12 paths, the label
                // passed on is "1/12".
                if(isEdit == false) {
                    ((IMyPhotos) fragment).showPhotos(list.get(position), "" + (position + 1) + "/" + list.size());
                }else {
                    checkImage(list.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class PhotosViewHolder extends RecyclerView.ViewHolder{
        ImageView imgBucket;
        RelativeLayout rlBucket;
        CheckBox cbChoose;
        public PhotosViewHolder(@NonNull View itemView) {
            super(itemView);
            imgBucket = itemView.findViewById(R.id.img_bucket);
            rlBucket = itemView.findViewById(R.id.rl_bucket);
            cbChoose = itemView.findViewById(R.id.cb_choose);
        }
    }
}
