/*
 * Supplies the editor's bar contents: three ToolItem lists for the main, text and artworks bars,
 * and for each artworks category a list of Artwork stickers built from fixed drawable ids. The
 * items are new on each call, so one caller's changes never reach another's list.
 */
package com.wellatec.textphoto.model;

import android.content.Context;

import com.wellatec.textphoto.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The tools of the editor's bars and the artworks of each category. Every call builds a new list.
 */
public class ListTool {

    /**
     * Copied into an ArrayList because the list from Arrays.asList has a fixed size; callers can
     * add or remove tools.
     */
    public List<ToolItem> initListTool() {
        return new ArrayList<>(Arrays.asList(
                new ToolItem("Add", R.drawable.ic_add),
                new ToolItem("Filter", R.drawable.ic_filter),
                new ToolItem("Brightness", R.drawable.ic_brightness),
                new ToolItem("Contrast", R.drawable.ic_contrast),
                new ToolItem("Saturation", R.drawable.ic_saturation)));
    }

    /**
     * Left, Center and Right are separate tools, each told apart by its own icon id.
     */
    public List<ToolItem> initListToolText() {
        return new ArrayList<>(Arrays.asList(
                new ToolItem("Add Text", R.drawable.ic_add_text),
                new ToolItem("Font", R.drawable.ic_font),
                new ToolItem("Color", R.drawable.ic_text_color),
                new ToolItem("Opacity", R.drawable.ic_opacity_text),
                new ToolItem("Left", R.drawable.ic_alignleft),
                new ToolItem("Center", R.drawable.ic_aligncenter),
                new ToolItem("Right", R.drawable.ic_alignright),
                new ToolItem("Shadow", R.drawable.ic_shadow)));
    }

    /**
     * Typo and Others use their first artwork as the icon, the same ids that initListTypo and
     * initListOthers start with.
     */
    public List<ToolItem> initListArtworks() {
        return new ArrayList<>(Arrays.asList(
                new ToolItem("Mask", R.drawable.ic_mask),
                new ToolItem("Frame", R.drawable.ic_frame),
                new ToolItem("Separator", R.drawable.ic_separator),
                new ToolItem("Holiday", R.drawable.ic_holiday),
                new ToolItem("Typo", R.drawable.typo1),
                new ToolItem("Others", R.drawable.others1)));
    }

    /**
     * The context goes unused here and in the other category methods; the three ids are fixed in
     * code.
     */
    public List<Artwork> initListMask(Context context) {
        return artworks(R.drawable.mask1, R.drawable.mask2, R.drawable.mask3);
    }

    public List<Artwork> initListFrame(Context context) {
        return artworks(R.drawable.frame1, R.drawable.frame2, R.drawable.frame3);
    }

    public List<Artwork> initListSeparator(Context context) {
        return artworks(R.drawable.separator1, R.drawable.separator2, R.drawable.separator3);
    }

    public List<Artwork> initListHoliday(Context context) {
        return artworks(R.drawable.holiday1, R.drawable.holiday2, R.drawable.holiday3);
    }

    public List<Artwork> initListTypo(Context context) {
        return artworks(R.drawable.typo1, R.drawable.typo2, R.drawable.typo3);
    }

    public List<Artwork> initListOthers(Context context) {
        return artworks(R.drawable.others1, R.drawable.others2, R.drawable.others3);
    }

    /**
     * Keeps the order of the ids given, so the first id becomes the first Artwork; no ids give an
     * empty list.
     */
    private static List<Artwork> artworks(int... ids) {
        List<Artwork> list = new ArrayList<>();
        for (int id : ids) {
            list.add(new Artwork(id));
        }
        return list;
    }
}
