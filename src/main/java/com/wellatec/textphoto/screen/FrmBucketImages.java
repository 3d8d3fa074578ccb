/*
 * Shows a list of image paths in a two-column grid through BucketImagesAdapter. The list must be
 * set before onCreateView, because the adapter gets it when the view is built; a later
 * setListImages changes only the field and does not rebind the adapter.
 */
package com.wellatec.textphoto.screen;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellatec.textphoto.R;
import com.wellatec.textphoto.adapter.BucketImagesAdapter;

import java.util.List;

public class FrmBucketImages extends BaseFragment{
    private RecyclerView rvImages;
    private BucketImagesAdapter imagesAdapter;
    private List<String> listImages;

    public List<String> getListImages() {
        return listImages;
    }

    public void setListImages(List<String> listImages) {
        this.listImages = listImages;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frm_bucket_images, container, false);
        initView(view);
        return view;
    }
    private void initView(View v){
        rvImages = v.findViewById(R.id.rv_images);
        // Adapter content changes do not change the RecyclerView's own size.
        rvImages.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(),2);
        rvImages.setLayoutManager(layoutManager);
        // The adapter receives this fragment, the item_bucket_images row layout and the current
        // list.
        imagesAdapter = new BucketImagesAdapter(FrmBucketImages.this, R.layout.item_bucket_images, listImages);
        rvImages.setAdapter(imagesAdapter);
    }
}
