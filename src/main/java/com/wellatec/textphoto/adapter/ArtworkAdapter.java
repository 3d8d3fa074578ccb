/*
 * Shows artworks as icons in a RecyclerView, and a tap hands the tapped artwork's id to the editor
 * held by MainActivity. The constructor copies the given artworks once. Each bind loads the icon
 * with Glide from that same id and sets a fresh click listener, so the listener always refers to
 * the artwork now shown in that row.
 */
package com.wellatec.textphoto.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.wellatec.textphoto.MainActivity;
import com.wellatec.textphoto.R;
import com.wellatec.textphoto.model.Artwork;
import com.wellatec.textphoto.screen.FragmentListItem;

import java.util.ArrayList;
import java.util.List;

public class ArtworkAdapter extends RecyclerView.Adapter<ArtworkAdapter.ViewHolder> {
    private List<Artwork> list;
    private Context context;
    private FragmentListItem fragment;
    private int layout;

    public ArtworkAdapter(FragmentListItem fragment, List<Artwork> list) {
        this.fragment = fragment;
        // The context is read from the fragment once, at construction. Inflating, Glide and the
        // click cast all depend on it, so the fragment must already have a context when the
        // adapter is built.
        context = fragment.getContext();
        // Copies the entries into a private list, so later changes to the caller's list do not
        // reach this adapter.
        this.list = new ArrayList<>();
        this.list.addAll(list);
        this.layout = R.layout.item_artworks;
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
        final Artwork artwork = list.get(i);
        Glide.with(context).load(artwork.getId()).into(viewHolder.imgIcon);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity)context).getFrmEditor().addArtworks(artwork.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgIcon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imgIcon = itemView.findViewById(R.id.img_icon);
        }
    }
}
