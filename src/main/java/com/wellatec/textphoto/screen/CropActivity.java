/*
 * Crops an image file and writes the result as a PNG to a path the caller chooses. The caller
 * passes the source and target paths as the PATH and OUTPUT extras. onCreate loads the source into
 * the crop view, the shape buttons switch the overlay between rectangle and oval, and Apply starts
 * the crop. When the crop view reports that the region was saved, the activity returns result code
 * GalleryActivity.RES_CROP with an empty intent, so the caller must read the file at the OUTPUT
 * path it supplied.
 */
package com.wellatec.textphoto.screen;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.wellatec.textphoto.R;
import com.wellatec.textphoto.animation.MyAnimation;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.steelkiwi.cropiwa.AspectRatio;
import com.steelkiwi.cropiwa.CropIwaView;
import com.steelkiwi.cropiwa.config.CropIwaSaveConfig;
import com.steelkiwi.cropiwa.shape.CropIwaOvalShape;
import com.steelkiwi.cropiwa.shape.CropIwaRectShape;

public class CropActivity extends AppCompatActivity implements View.OnClickListener, CropIwaView.CropSaveCompleteListener {
    private FirebaseAnalytics analytics;
    /**
     * Logs a ShowScreen analytics event, keyed by this class's simple name, every time the screen
     * starts, not only on first creation.
     */
    @Override
    protected void onStart() {
        analytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        params.putString("Screen",this.getClass().getSimpleName());
        analytics.logEvent("ShowScreen",params);
        super.onStart();
    }
    private RelativeLayout viewLoading;
    private ImageButton btnApply, btnRectCrop, btnOvalCrop, btnBack;
    private CropIwaView cropView;
    private Intent intent;
    private MyAnimation anim;
    /**
     * Result code for a back press. A successful crop returns GalleryActivity.RES_CROP, so callers
     * tell the two outcomes apart only by code.
     */
    public static final int REQ_CANCEL_CROP = 5088;
    private String path, output;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        initView();
    }

    private void initView() {
        viewLoading = findViewById(R.id.viewLoading);
        anim = new MyAnimation(this);
        cropView = findViewById(R.id.cropView);
        // Lets onCroppedRegionSaved run once the crop started from Apply has been written out.
        cropView.setCropSaveCompleteListener(this);
        btnApply = findViewById(R.id.btnApply);
        btnBack = findViewById(R.id.btnBack);
        btnRectCrop = findViewById(R.id.btnRectCrop);
        btnOvalCrop = findViewById(R.id.btnOvalCrop);
        btnApply.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnRectCrop.setOnClickListener(this);
        btnOvalCrop.setOnClickListener(this);
        getData();
    }

    private void getData() {
        intent = getIntent();
        // Both extras must be present. If either is missing, only a toast is shown and the crop
        // view is left without an image.
        if (intent.getExtras().getString("PATH") == null || intent.getExtras().getString("OUTPUT") == null) {
            Toast.makeText(CropActivity.this, "This image is invalid!", Toast.LENGTH_SHORT).show();
        } else {
            path = intent.getExtras().getString("PATH");
            output = intent.getExtras().getString("OUTPUT");
            Bitmap bm = BitmapFactory.decodeFile(path);
            // A file that cannot be decoded gets the same toast, and the crop view stays empty.
            if (bm == null) {
                Toast.makeText(CropActivity.this, "This image is invalid!", Toast.LENGTH_SHORT).show();
                return;
            }
            // The path is turned into a file URI by adding the scheme in front, so PATH must be an
            // absolute filesystem path.
            cropView.setImageUri(Uri.parse("file://" + path));
            cropView.configureOverlay()
                    .setAspectRatio(new AspectRatio(bm.getWidth(), bm.getHeight()))
                    .setAspectRatio(AspectRatio.IMG_SRC)
                    .apply();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnApply:
                Toast.makeText(CropActivity.this, "Croping...", Toast.LENGTH_SHORT).show();
                // The loading overlay stays visible until onCroppedRegionSaved hides it.
                viewLoading.setVisibility(View.VISIBLE);
                // Output goes to the OUTPUT path as PNG. PNG is lossless, so Bitmap compression
                // ignores the quality of 100.
                cropView.crop(new CropIwaSaveConfig.Builder(Uri.parse("file://" + output))
                        .setCompressFormat(Bitmap.CompressFormat.PNG)
                        .setQuality(100)
                        .build());
                break;
            case R.id.btnBack:
                onBackPressed();
                break;
            case R.id.btnOvalCrop:
                v.startAnimation(anim.getScaleBounceLong());
                // Each shape button sets a new shape on the overlay config, built against that
                // same config, and then applies it.
                cropView.configureOverlay().setCropShape(new CropIwaOvalShape(cropView.configureOverlay())).apply();
                break;
            case R.id.btnRectCrop:
                v.startAnimation(anim.getScaleBounceLong());
                cropView.configureOverlay().setCropShape(new CropIwaRectShape(cropView.configureOverlay())).apply();
                break;
        }
    }

    @Override
    public void onCroppedRegionSaved(Uri uri) {
        Log.e("MYAPPTEST: ", uri.toString());
        Intent resultIntent = new Intent();
        setResult(GalleryActivity.RES_CROP, resultIntent);
        viewLoading.setVisibility(View.GONE);
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(REQ_CANCEL_CROP);
        finish();
    }
}
