/*
 * Option bar for artworks with two buttons that forward to the hosting MainActivity: one opens the
 * artwork colour picker and the other the artwork opacity picker.
 */
package com.wellatec.textphoto.screen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.wellatec.textphoto.MainActivity;
import com.wellatec.textphoto.R;

public class FragmentArtworksOption extends BaseFragment implements View.OnClickListener {

    private ImageButton btnColor, btnOpacity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_artworks_option, container, false);
        initView(v);
        return v;
    }

    private void initView(View v) {
        btnColor = v.findViewById(R.id.btn_color);
        btnOpacity = v.findViewById(R.id.btn_opacity);
        btnColor.setOnClickListener(this);
        btnOpacity.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The context is cast to MainActivity, so this fragment works only when attached to that
        // activity. Any other host throws ClassCastException on click.
        switch (v.getId()){
            case R.id.btn_color:
                ((MainActivity) getContext()).showChooseColorArtworks();
                break;
            case R.id.btn_opacity:
                ((MainActivity) getContext()).showChooseOpacityArtworks();
                break;
        }
    }
}
