package com.wellatec.textphoto.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.wellatec.textphoto.MainActivity;
import com.wellatec.textphoto.R;
import com.wellatec.textphoto.model.ToolItem;
import com.wellatec.textphoto.screen.BaseFragment;
import com.wellatec.textphoto.screen.FragmentEditor;
import com.wellatec.textphoto.screen.GalleryActivity;

import java.util.List;

public class ToolEditorAdapter extends ToolItemAdapter {
    /**
     * Holds the icon drawable id of the highlighted tool, with -1 meaning none is highlighted. Ids
     * are compared against ToolItem.getIcon.
     */
    private int selectedId;

    public ToolEditorAdapter(Context context, int layout, List<ToolItem> list) {
        super(context, layout, list);
        selectedId = -1;
    }

    public ToolEditorAdapter(BaseFragment fragment, int layout, List<ToolItem> list) {
        super(fragment, layout, list);
        selectedId = -1;
    }

    @Override
    public void setListener(ToolViewHolder holder, ToolItem item) {
        ((FragmentEditor) fragment).clickToolItem(item.getIcon());
        // Icons other than these three leave the highlight unchanged after the fragment has been
        // notified.
        switch (item.getIcon()) {
            case R.drawable.ic_contrast: {
                setUnselected();
                break;
            }
            case R.drawable.ic_brightness: {
                setUnselected();
                break;
            }
            case R.drawable.ic_add: {
                Intent intent = new Intent(context, GalleryActivity.class);
                ((MainActivity) context).startActivityForResult(intent, 100);
                setUnselected();
                break;
            }
        }
    }

    @Override
    public void setOtherProperties(ToolViewHolder holder, ToolItem item) {
        // Only the item whose icon equals selectedId gets the highlight colour. Every other item
        // is reset to white, so recycled holders do not keep a stale tint.
        if (item.getIcon() == selectedId) {
            holder.tvName.setTextColor(context.getResources().getColor(R.color.icon_selected));
            holder.imgIcon.setColorFilter(context.getResources().getColor(R.color.icon_selected));
        } else {
            holder.tvName.setTextColor(Color.WHITE);
            holder.imgIcon.setColorFilter(Color.WHITE);
        }
    }

    public void setSelected(int id) {
        this.selectedId = id;
        notifyDataSetChanged();
    }

    public void setUnselected() {
        // Skips the full rebind when nothing is highlighted.
        if (selectedId != -1) {
            this.selectedId = -1;
            notifyDataSetChanged();
        }
    }
}
