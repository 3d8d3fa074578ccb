/*
 * Shows a finished bitmap in a zoomable preview, writes it to a timestamped file in an
 * external-storage folder, and shares that file with other apps. The caller supplies the bitmap
 * and its size through the chained setters before the view is created. onCreateView returns the
 * layout at once, but initView runs only from the callback given to
 * MyAdmobController.showAdsFullBeforeDoAction, and every click goes through the same call before
 * onBtnClick dispatches on the view id. tempPath is the state the buttons share: it is empty until
 * a save succeeds, and every share button shows the must-save toast while it is empty.
 */
package com.wellatec.textphoto.screen;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.wellatec.textphoto.MainActivity;
import com.wellatec.textphoto.R;
import com.wellatec.textphoto.StoreUtils;
import com.wellatec.textphoto.ads.Callback;
import com.wellatec.textphoto.ads.MyAdmobController;
import com.wellatec.textphoto.widget.MyPhotoView;
import com.wellatec.textphoto.widget.sticker.StickerUtils;

import java.io.File;
import java.util.Calendar;

import uk.co.senab.photoview.PhotoView;

public class FragmentSavePreview extends BaseFragment implements View.OnClickListener{
    private RelativeLayout rlContent;
    private RelativeLayout rlPreview;
    private RelativeLayout rlSave;
    private PhotoView previewImage;
    private ImageButton btnBackPreview;
    private ImageButton btnShareDefault;
    private ImageButton btnSave;
    private ImageButton btnShareFacebook;
    private ImageButton btnShareTwitter;
    private ImageButton btnShareInstagram;
    private ImageButton btnShareMes;

    /**
     * Path of the last saved file; reset to empty in initView and when a save throws, so sharing
     * needs a fresh save each time the view is built.
     */
    private String tempPath;
    /**
     * Image size, used only for its aspect ratio in initView; with height 0 and width above 0 the
     * float ratio is Infinity and the width branch wins, and with both 0 it is NaN and the height
     * branch wins.
     */
    private int width;
    private int height;

    public Bitmap bitmap;

    public FragmentSavePreview(){}

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Returns this so the setters chain, for example new
     * FragmentSavePreview().setBitmap(b).setSize(w, h).
     */
    public FragmentSavePreview setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }
    public FragmentSavePreview setSize(int width, int height){
        this.width = width;
        this.height = height;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_save_preview,container,false);
        // The layout is returned before initView has run, so the view fields stay null until the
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
        tempPath = "";
        rlContent = v.findViewById(R.id.rl_content);
        rlPreview = v.findViewById(R.id.rl_preview);
        rlSave = v.findViewById(R.id.rlSave);
        previewImage = v.findViewById(R.id.previewImage);
        btnBackPreview = v.findViewById(R.id.btn_back_preview);
        btnShareDefault = v.findViewById(R.id.btn_share_default);
        btnSave = v.findViewById(R.id.btn_save);
        btnShareFacebook = v.findViewById(R.id.btn_share_facebook);
        btnShareTwitter = v.findViewById(R.id.btn_share_twitter);
        btnShareInstagram = v.findViewById(R.id.btn_share_instagram);
        btnShareMes = v.findViewById(R.id.btn_share_mes);

        btnShareTwitter.setOnClickListener(this);
        btnShareFacebook.setOnClickListener(this);
        btnShareInstagram.setOnClickListener(this);
        btnBackPreview.setOnClickListener(this);
        btnShareDefault.setOnClickListener(this);
        btnShareMes.setOnClickListener(this);
        rlSave.setOnClickListener(this);

        // Clearing rlContent leaves the preview view built below as its only child.
        rlContent.removeAllViews();
        int widthScreen = getResources().getDisplayMetrics().widthPixels;
        int heightScreen = getResources().getDisplayMetrics().heightPixels;
        RelativeLayout.LayoutParams params;
        // Images at least as wide for their height as the screen fill the screen width, narrower
        // ones fill the screen height
        if((float) width / height >= (float) widthScreen / heightScreen){
            // For example, a 1000x500 image (ratio 2.0) on a 1080x1920 screen (ratio 0.5625) takes
            // this branch: 1080 px wide, height wrapping the content.
            params = new RelativeLayout.LayoutParams(widthScreen, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        else{
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, heightScreen);
        }
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The view found by id earlier is replaced here; this new MyPhotoView is the one that
        // later saves read from.
        previewImage = new MyPhotoView(getContext());
        previewImage.setLayoutParams(params);
        previewImage.setBackgroundColor(Color.TRANSPARENT);
        rlContent.addView(previewImage);
        // With no bitmap the preview stays empty and the slide-in animation is skipped.
        if (bitmap == null)
            return;
        try{
            Glide.with(this)
                    .load(bitmap)
                    .into(previewImage);
        }
        catch (Exception e){
            // If loading the bitmap throws, the bg_trans drawable is shown instead.
            Glide.with(this)
                    .load(getResources().getDrawable(R.drawable.bg_trans))
                    .into(previewImage);
        }
        Animation a = AnimationUtils.loadAnimation(getContext(),
                android.R.anim.slide_in_left);
        rlPreview.startAnimation(a);
    }

    @Override
    public void onClick(final View v) {
        // The view is captured as final so the callback can pass it to onBtnClick later.
        MyAdmobController.showAdsFullBeforeDoAction(getContext(), new Callback() {
            @Override
            public void callBack(Object o, int requestCode) {
                onBtnClick(v);
            }
        });
    }

    private void onBtnClick(View v) {
        switch (v.getId()){
            case R.id.btn_back_preview:{
                ((MainActivity)getContext()).onlyClickBack();
                break;
            }
            case R.id.btn_share_default:{
                // Sharing needs a saved file, so an empty tempPath only shows the must-save
                // message.
                if (tempPath.length() == 0){
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.must_save), Toast.LENGTH_SHORT).show();
                }
                else StoreUtils.shareImage(getContext(), tempPath);
                break;
            }
            case R.id.rlSave:{
                try{
                    // Folder "Textmania" under the external storage root; mkdir creates only that
                    // last level and its result is not checked.
                    File extentDir = new File(Environment.getExternalStorageDirectory().getPath() + "/Textmania");
                    if (!extentDir.exists())
                        extentDir.mkdir();
                    // The file name is "image" followed by the current time in milliseconds and
                    // the editor's extension, so saves made in different milliseconds get
                    // different files.
                    tempPath = extentDir + "/image" + Calendar.getInstance().getTime().getTime()
                            + ((MainActivity)getContext()).getFrmEditor().getExtension();
                    File fileSave = new File(tempPath);
                    // The pixels saved come from StoreUtils.loadBitmapFromView(previewImage), not
                    // from the bitmap field.
                    StickerUtils.saveImageToGallery(fileSave, StoreUtils.loadBitmapFromView(previewImage));
                    StickerUtils.notifySystemGallery(getContext(), fileSave);
                    Toast.makeText(getContext(), "Saved", Toast.LENGTH_SHORT).show();
                }
                catch (IllegalArgumentException | IllegalStateException e) {
                    tempPath = "";
                    Log.e("MYAPPERROR: ", e.toString());
                }
                break;
            }
            case R.id.btn_share_facebook:{
                if (tempPath.length() == 0){
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.must_save), Toast.LENGTH_SHORT).show();
                }
                else StoreUtils.shareByPackage(getContext(), "com.facebook.katana", tempPath);
                break;
            }
            case R.id.btn_share_twitter:{
                if (tempPath.length() == 0){
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.must_save), Toast.LENGTH_SHORT).show();
                }
                else StoreUtils.shareByPackage(getContext(), "com.twitter.android", tempPath);
                break;
            }
            case R.id.btn_share_instagram:{
                if (tempPath.length() == 0){
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.must_save), Toast.LENGTH_SHORT).show();
                }
                else StoreUtils.shareByPackage(getContext(), "com.instagram.android", tempPath);
                break;
            }
            case R.id.btn_share_mes:{
                if (tempPath.length() == 0){
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.must_save), Toast.LENGTH_SHORT).show();
                }
                else StoreUtils.shareByPackage(getContext(), "com.facebook.orca", tempPath);
                break;
            }
        }
    }
}
