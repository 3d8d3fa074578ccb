/*
 * Shows one saved image from a file path, with an index label, a back button, sharing and
 * deletion. The caller sets the path and label through chained setters before the view is created.
 * As on the save screen, the view is wired only from the
 * MyAdmobController.showAdsFullBeforeDoAction callback, but clicks here are handled directly.
 * Deletion asks for confirmation through a DialogMessage, and a Yes deletes the file, shows the
 * result and asks MainActivity to rebuild the My Photos screen.
 */
package com.wellatec.textphoto.screen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.wellatec.textphoto.MainActivity;
import com.wellatec.textphoto.R;
import com.wellatec.textphoto.StoreUtils;
import com.wellatec.textphoto.ads.Callback;
import com.wellatec.textphoto.ads.MyAdmobController;
import com.wellatec.textphoto.widget.DialogMessage;

import java.io.File;

import uk.co.senab.photoview.PhotoView;

public class FragmentShowPhoto extends BaseFragment implements View.OnClickListener{
    private ImageButton btnBack;
    private ImageButton btnShare;
    private ImageButton btnDelete;
    private PhotoView photoView;
    private RelativeLayout rlMain;
    private TextView tvIndex;
    /**
     * A null or empty path leaves the viewer blank and makes share and delete do nothing.
     */
    private String imagePath;
    /**
     * Shown as-is in tvIndex; null or empty keeps the layout's own text.
     */
    private String index;

    public FragmentShowPhoto(){}

    public FragmentShowPhoto setImagePath(String imagePath) {
        this.imagePath = imagePath;
        return this;
    }

    public FragmentShowPhoto setIndex(String index) {
        this.index = index;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_show_photo, container, false);
        // The layout is returned before initView runs, so buttons have no listeners until the
        // callback fires.
        MyAdmobController.showAdsFullBeforeDoAction(getContext(), new Callback() {
            @Override
            public void callBack(Object o, int requestCode) {
                initView(v);
            }
        });

        return v;
    }

    private void initView(View v){
        photoView = v.findViewById(R.id.photoView);
        btnBack = v.findViewById(R.id.btn_back);
        btnShare = v.findViewById(R.id.btn_share);
        btnDelete = v.findViewById(R.id.btn_delete);
        rlMain = v.findViewById(R.id.rl_main);
        tvIndex = v.findViewById(R.id.tv_index);

        btnDelete.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        btnBack.setOnClickListener(this);

        if (imagePath != null && imagePath.length() != 0){
            try{
                // Glide loads straight from the file path; if the call throws, the bg_trans
                // drawable is loaded instead.
                Glide
                        .with(getContext())
                        .load(imagePath)
                        .into(photoView);
            }
            catch (Exception e){
                Glide
                        .with(getContext())
                        .load(R.drawable.bg_trans)
                        .into(photoView);
            }
        }
        if (index != null && index.length() != 0){
            tvIndex.setText(index);
        }
        Animation a = AnimationUtils.loadAnimation(getContext(),//hieu ung
                R.anim.scale_to_appear);
        rlMain.startAnimation(a);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:{
                ((MainActivity)getContext()).onlyClickBack();
                break;
            }
            case R.id.btn_share:{
                // Returning here has the same effect as break, since nothing follows the switch.
                if (imagePath == null || imagePath.length() == 0)
                    return;
                StoreUtils.shareImage(getContext(), imagePath);
                break;
            }
            case R.id.btn_delete:{
                if (imagePath == null || imagePath.length() == 0)
                    return;
                // The dialog is an anonymous subclass: Yes deletes the file, and No is left empty
                // so the file stays.
                DialogMessage dlgMessage = new DialogMessage(getContext()) {
                    @Override
                    public void btnYesClick() {
                        try {
                            // The path is read when Yes is pressed, not when the dialog is built.
                            File file = new File(FragmentShowPhoto.this.imagePath);
                            // A file that delete leaves in place gets "Removed Error!". The My
                            // Photos screen is rebuilt in either case.
                            Toast.makeText(FragmentShowPhoto.this.getContext(),file.delete() ? "Removed photo!" : "Removed Error!",Toast.LENGTH_SHORT).show();
                        }catch (Exception e){
                            // Any exception from File or delete gets the same error message, and
                            // the My Photos reset below still runs.
                            Toast.makeText(FragmentShowPhoto.this.getContext(), "Removed Error!", Toast.LENGTH_SHORT).show();
                        }
                        ((MainActivity)FragmentShowPhoto.this.getContext()).resetFrmMyPhoto();
                    }

                    @Override
                    public void btnNoClick() {

                    }
                };
                // Title and message come from string resources, set before show().
                dlgMessage.setTitle(getResources().getString(R.string.delete_photo));
                dlgMessage.setMessage(getResources().getString(R.string.cfm_delete_one_photo));
                dlgMessage.show();

            }
        }
    }
}
