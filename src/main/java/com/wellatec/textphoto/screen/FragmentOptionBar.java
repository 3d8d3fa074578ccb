/*
 * Slider bar that adjusts one image or opacity setting. The setting is chosen by a drawable
 * resource id that serves as both the shown icon and the tool selector. setToolId must be called
 * before the view is created; changeTool then sets the slider's range and starting point for that
 * tool. Dragging sends live preview values to the editor fragment obtained from MainActivity, OK
 * commits the value and hides the bar, and Cancel asks MainActivity to undo the opacity change or
 * the image change.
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

public class FragmentOptionBar extends BaseFragment {
    private ImageButton btnCancel, btnOk;
    private SeekBar sbOption;
    private ImageView imgOption;
    /**
     * Drawable resource id of the chosen tool. An id matched by no case leaves the slider at its
     * default range, and OK then only hides the bar.
     */
    private int toolId;

    public FragmentOptionBar setToolId(int toolId) {
        this.toolId = toolId;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_option_bar, container, false);
        initView(view);
        return view;
    }

    private void initView(View v) {
        sbOption = v.findViewById(R.id.sb_option);
        btnCancel = v.findViewById(R.id.btn_cancel);
        btnOk = v.findViewById(R.id.btn_ok);
        imgOption = v.findViewById(R.id.img_option);
        imgOption.setColorFilter(getResources().getColor(R.color.icon_selected));
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opacity tools undo through resetOpacity; every other tool goes back through
                // backAndResetImage.
                switch (toolId) {
                    case R.drawable.ic_opacity_text:
                    case R.drawable.ic_opacity_artworks:
                        ((MainActivity) getContext()).resetOpacity();
                        break;
                    default:
                        ((MainActivity) getContext()).backAndResetImage();
                        break;
                }

            }
        });

        // Runs before the slider listener is attached, so setting the starting progress here sends
        // no preview to the editor.
        changeTool();

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (toolId) {
                    // Brightness is centred, so progress 0..510 maps to -255..255. For example,
                    // progress 300 commits 45, with 1 as the third argument.
                    case R.drawable.ic_brightness:
                        ((MainActivity) getContext()).getFrmEditor().changeImageOption(toolId,
                                sbOption.getProgress() - 255,
                                1);
                        break;
                    case R.drawable.ic_contrast:
                        ((MainActivity) getContext()).getFrmEditor().changeImageOption(toolId,
                                0,
                                sbOption.getProgress() + 1);
                        break;
                    // Saturation uses the same centring as brightness, so the midpoint 255 commits
                    // 0.
                    case R.drawable.ic_saturation:
                        ((MainActivity) getContext()).getFrmEditor().changeSat(sbOption.getProgress() - 255);
                        break;
                    // Both opacity tools pass the raw progress, 0 to 255, to the same applyOpacity
                    // call.
                    case R.drawable.ic_opacity_text:
                    case R.drawable.ic_opacity_artworks:
                        ((MainActivity) getContext()).getFrmEditor().applyOpacity(sbOption.getProgress());
                        break;
                }
                ((MainActivity) getContext()).hideSubBar();
            }
        });

        sbOption.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                switch (toolId) {
                    case R.drawable.ic_brightness:
                        ((MainActivity) getContext()).getFrmEditor().onChangeImageOption(toolId, progress - 255, 1);
                        break;
                    // The contrast preview sends progress + 1, so the slider's 0..9 range gives
                    // 1..10 and never 0. For example, progress 4 sends 5.
                    case R.drawable.ic_contrast:
                        ((MainActivity) getContext()).getFrmEditor().onChangeImageOption(toolId, 0, progress + 1);
                        break;
                    case R.drawable.ic_saturation:
                        ((MainActivity) getContext()).getFrmEditor().onChangeSat(progress - 255);
                        break;
                    case R.drawable.ic_opacity_text:
                    case R.drawable.ic_opacity_artworks:
                        ((MainActivity) getContext()).getFrmEditor().onChangeOpacity(progress);
                        break;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    private void changeTool() {
        imgOption.setImageResource(toolId);
        switch (toolId) {
            // Brightness and saturation both use 0..510 and start at the neutral midpoint 255.
            case R.drawable.ic_brightness:
            case R.drawable.ic_saturation:
                sbOption.setMax(255 * 2);
                sbOption.setProgress(255);
                break;
            // Contrast has ten steps, 0..9, and starts at 0. The 24-pixel padding shrinks its icon
            // inside the image view.
            case R.drawable.ic_contrast:
                sbOption.setMax(9);
                sbOption.setProgress(0);
                imgOption.setPadding(24, 24, 24, 24);
                break;
            // Opacity starts at 255, the fully opaque end of its 0..255 range, and uses the same
            // icon padding as contrast.
            case R.drawable.ic_opacity_text:
            case R.drawable.ic_opacity_artworks:
                sbOption.setMax(255);
                sbOption.setProgress(255);
                imgOption.setPadding(24,24,24,24);
                break;
        }
    }
}
