/*
 * Builds the option sub-bar for one editor tool, chosen by the drawable id passed to setToolId.
 * The two color tools get a layout with a ColorSeekBar whose changes go to the editor's
 * onChangeColor at once; every other tool gets a plain SeekBar whose callbacks are empty. OK
 * commits cSeekBar.getColor() through setChangedColor for color tools, Cancel calls resetColor for
 * them, and both then hide the sub-bar through MainActivity.
 */
package com.wellatec.textphoto.screen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.wellatec.textphoto.MainActivity;
import com.wellatec.textphoto.R;
import com.wellatec.textphoto.widget.colorseekbar.ColorSeekBar;

public class FragmentTextOptionBar extends BaseFragment implements SeekBar.OnSeekBarChangeListener, ColorSeekBar.OnColorChangeListener {
    private ImageButton btnCancel;
    private ImageButton btnOk;
    private ImageView imgOption;
    private ColorSeekBar cSeekBar;
    private SeekBar sbOption;
    /**
     * A drawable resource id that picks the layout and the icon shown; it must be set before
     * onCreateView.
     */
    private int toolId;

    /**
     * The editor fragment, fetched from MainActivity in initView.
     */
    private FragmentEditor fragment;
    public FragmentTextOptionBar(){}

    public FragmentTextOptionBar setToolId(int toolId){
        this.toolId = toolId;
        return this;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // Both layouts use R.id.sb_option for different widget types, so cSeekBar is null for
        // plain tools and sbOption is null for color tools; OK reads cSeekBar only for color
        // tools.
        if (toolId == R.drawable.ic_text_color || toolId == R.drawable.ic_artworks_color){
            view = inflater.inflate(R.layout.fragment_option_color_bar, container,false);
            cSeekBar = view.findViewById(R.id.sb_option);
            // Eleven seed colors, with the first and last entries equal.
            cSeekBar.setColorSeeds(new int[]{
                    0xff000000,
                    0xff9900ff,
                    0xff0000ff,
                    0xff00ff00,
                    0xff00ffff,
                    0xffff0000,
                    0xffff00ff,
                    0xffff6600,
                    0xffffff00,
                    0xffffffff,
                    0xff000000});
            cSeekBar.setOnColorChangeListener(this);
        }
        else{
            view = inflater.inflate(R.layout.fragment_option_bar, container,false);
            sbOption = view.findViewById(R.id.sb_option);
            sbOption.setOnSeekBarChangeListener(this);
        }
        initView(view);

        return view;
    }
    private void initView(View v){
        // getContext() must be a MainActivity, or this cast throws.
        fragment = ((MainActivity)getContext()).getFrmEditor();
        btnCancel = v.findViewById(R.id.btn_cancel);
        btnOk = v.findViewById(R.id.btn_ok);
        imgOption = v.findViewById(R.id.img_option);
        // The tool icon is tinted with the icon_selected color.
        imgOption.setColorFilter(getResources().getColor(R.color.icon_selected));
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (toolId == R.drawable.ic_artworks_color || toolId == R.drawable.ic_text_color)
                    fragment.resetColor();
                ((MainActivity)getContext()).hideSubBar();
            }
        });
        imgOption.setImageResource(toolId);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (toolId == R.drawable.ic_artworks_color || toolId == R.drawable.ic_text_color)
                    fragment.setChangedColor(cSeekBar.getColor());
                ((MainActivity)getContext()).hideSubBar();
            }
        });
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
        // Each color change reaches the editor at once, before OK or Cancel is pressed.
        fragment.onChangeColor(color);
    }
}
