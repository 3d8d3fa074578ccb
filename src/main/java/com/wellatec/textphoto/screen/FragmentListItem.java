/*
 * Fragment with a horizontal list that shows image filters, fonts or artworks. One of the three
 * setters must be called before the view is created. That setter copies the given list and records
 * which kind to show, and onCreateView then builds the matching adapter over the copy. All three
 * kinds share the same layout and RecyclerView setup.
 */
package com.wellatec.textphoto.screen;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellatec.textphoto.R;
import com.wellatec.textphoto.adapter.ArtworkAdapter;
import com.wellatec.textphoto.adapter.FilterAdapter;
import com.wellatec.textphoto.adapter.FontAdapter;
import com.wellatec.textphoto.model.Artwork;
import com.wellatec.textphoto.model.Font;
import com.wellatec.textphoto.model.ImageFilter;

import java.util.ArrayList;
import java.util.List;

public class FragmentListItem extends BaseFragment {
    private RecyclerView rvList;
    /**
     * Values for type. A type that was never set stays 0, which selects FILTER.
     */
    private static final int FILTER = 0, FONT = 1, ARTWORK = 2;
    private int type;
    private ArtworkAdapter artworkAdapter;
    private FilterAdapter filterAdapter;
    private FontAdapter fontAdapter;
    private List<Font> listFont;
    private List<ImageFilter> imageFilters;
    private List<Artwork> listArtwork;

    /**
     * Each setter overwrites type, so when several are called the last one decides what is shown.
     * The list is copied, so later changes to the caller's list do not reach the adapter.
     */
    public FragmentListItem setListImageFilter(List<ImageFilter> imageFilters) {
        this.type = FILTER;
        this.imageFilters = new ArrayList<>();
        this.imageFilters.addAll(imageFilters);
        return this;
    }

    public FragmentListItem setListArtwork(List<Artwork> listArtwork) {
        this.type = ARTWORK;
        this.listArtwork = new ArrayList<>();
        this.listArtwork.addAll(listArtwork);
        return this;
    }

    public FragmentListItem setListFont(List<Font> listFont) {
        this.listFont = new ArrayList<>();
        this.type = FONT;
        this.listFont.addAll(listFont);
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same layout serves every kind; only the adapter attached below differs.
        View view = inflater.inflate(R.layout.fragment_filter, container, false);
        initView(view);

        switch (type) {
            case FONT:
                initViewFont(view);
                break;
            case FILTER:
                initViewFilter(view);
                break;
            case ARTWORK:
                initViewArtwork(view);
                break;
        }

        return view;
    }

    private void initViewFont(View v) {
        fontAdapter = new FontAdapter(getContext(), R.layout.item_font, listFont);
        rvList.setAdapter(fontAdapter);
    }

    private void initViewFilter(View v) {
        filterAdapter = new FilterAdapter(this).setListFilter(imageFilters);
        rvList.setAdapter(filterAdapter);
    }

    private void initViewArtwork(View v) {
        artworkAdapter = new ArtworkAdapter(this, listArtwork);
        rvList.setAdapter(artworkAdapter);
    }

    private void initView(View v) {
        rvList = v.findViewById(R.id.rvList);
        // Tells the RecyclerView that adapter content changes do not alter its own size, so it can
        // skip re-measuring itself.
        rvList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        rvList.setLayoutManager(layoutManager);
    }
}
