/*
 * Lets the user pick a photo either from the device's image folders or from the camera, sends it
 * through CropActivity, and returns the resulting file path to the caller with result code 100
 * under the extra "IMAGE". Storage permissions are checked first, and only once they are granted
 * does init() set up ads; the folder grid is built in the ad callback, so the view fields stay
 * null until then. Choosing a folder stacks a FrmBucketImages fragment, and a chosen image comes
 * back through chooseImage. The camera path and the gallery path both lead to startCrop, and the
 * imageUri and clickPath fields carry the crop output and the fallback source path over to
 * onActivityResult.
 */
package com.wellatec.textphoto.screen;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.wellatec.textphoto.R;
import com.wellatec.textphoto.adapter.BucketAdapter;
import com.wellatec.textphoto.adapter.IChooseImage;
import com.wellatec.textphoto.adapter.IShowBucketItems;
import com.wellatec.textphoto.ads.Callback;
import com.wellatec.textphoto.ads.MyAdmobController;
import com.wellatec.textphoto.animation.MyAnimation;
import com.wellatec.textphoto.model.Bucket;
import com.facebook.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GalleryActivity extends AppCompatActivity implements IShowBucketItems, IChooseImage, View.OnClickListener {
    private RelativeLayout rlFragment;
    private RecyclerView rvImageDirs;
    private List<Bucket> listBucket;
    private BucketAdapter bucketAdapter;
    private FragmentManager fragmentManager;
    private FrmBucketImages frmBucketImages;
    private FragmentTransaction fragmentTran;
    private MyAnimation anim;
    private FirebaseAnalytics analytics;

    private AdView adView;
    private FloatingActionButton fabTakePhoto;
    /**
     * File URI of the most recently reserved file: after startIntentCamera it is the camera
     * target, then startCrop overwrites it with the crop output, which onActivityResult turns back
     * into a plain path.
     */
    Uri imageUri;
    /**
     * Request codes and the constants onActivityResult switches on are equal in pairs, 500 for the
     * camera and 501 for the crop, which is why matching requestCode against the RES_ values finds
     * the request that was sent.
     */
    public static final int REQ_CAM = 500;
    private static final int REQ_CROP = 501;
    public static final int RES_CAM = 500;
    public static final int RES_CROP = 501;
    /**
     * Path of the source image of the current crop, handed back unchanged when the crop does not
     * report success.
     */
    private String clickPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {

        }
        initPermission();
        // Nothing else happens in onCreate; the rest of setup runs from grantPermission directly
        // or later from the permission callback.
        grantPermission();
    }


    private void initPermission() {
    }

    private void grantPermission() {

        // Below Android 6.0 the storage permissions are granted at install time, so setup starts
        // at once; from 6.0 on both must be granted at runtime, and request code 100 routes the
        // answer to onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                init();
            } else {
                this.requestPermissions(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
            }
        } else {
            init();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100:
                // Both entries of grantResults are read, in the order the two storage permissions
                // were requested; a refusal requests them again while the system still shows the
                // request, and a permanent refusal or an interrupted request ends here.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Granted permission", Toast.LENGTH_SHORT).show();
                    init();
                    return;
                } else if (grantResults.length > 0
                        && (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        || shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE))) {
                    // ask again until both storage permissions are granted
                    grantPermission();
                }
                break;
        }
    }

    /**
     * Sets up interstitial and banner ads, then runs the full-screen ad step and builds the screen
     * only when that step calls back, so the grid, the camera button and anim exist only after it.
     */
    private void init() {
        MyAdmobController.initInterstitialAds(this, null);
        MyAdmobController.initBannerAds(this);
        MyAdmobController.showAdsFullBeforeDoAction(this, new Callback() {
            @Override
            public void callBack(Object o, int requestCode) {
                initLoadData();
            }
        });
    }

    @Override
    protected void onStart() {
        // Runs on every start, so each return to this screen logs another ShowScreen event
        // carrying the class's simple name.
        analytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("Screen", this.getClass().getSimpleName());
        analytics.logEvent("ShowScreen", bundle);
        super.onStart();
    }

    private void initLoadData() {
        initView();
    }

    private void initView() {
        // Both showBucketItems and onClick use anim, so this method must have run before either is
        // triggered.
        anim = new MyAnimation(this);
        fragmentManager = getSupportFragmentManager();
        rlFragment = findViewById(R.id.rl_fragment);
        rvImageDirs = findViewById(R.id.rv_image_dirs);
        // Tells RecyclerView that the grid's own size does not depend on its items, so it can skip
        // re-measuring itself when items change.
        rvImageDirs.setHasFixedSize(true);
        //set layout 2 columns
        GridLayoutManager mLayout = new GridLayoutManager(this, 2);
        rvImageDirs.setLayoutManager(mLayout);
        // The folder list is loaded once here, synchronously, from Bucket.getImageBuckets.
        listBucket = new ArrayList<>();
        listBucket.addAll(Bucket.getImageBuckets(this));

        bucketAdapter = new BucketAdapter(this, R.layout.item_bucket, listBucket);
        rvImageDirs.setAdapter(bucketAdapter);

        fabTakePhoto = findViewById(R.id.fabTakePhoto);
        fabTakePhoto.setOnClickListener(this);
    }

    @Override
    public void showBucketItems(String bucketName) {
        // Each call builds a new FrmBucketImages holding that folder's image paths and adds it
        // over the rl_fragment container rather than replacing what is there; the back-stack entry
        // lets Back remove it again.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        frmBucketImages = new FrmBucketImages();
        List<String> imgs = new ArrayList<>();
        imgs.addAll(Bucket.getImagesByBucket(this, bucketName));
        frmBucketImages.setListImages(imgs);
        transaction.add(R.id.rl_fragment, frmBucketImages, "frmBucketImages");
        transaction.addToBackStack(null);
        transaction.commit();
        //rlFragment scale to appear
        rlFragment.startAnimation(anim.getScaleToAppear());
    }

    @Override
    public void chooseImage(String path) {
        // Stored so onActivityResult can hand back the original image if cropping does not report
        // success.
        clickPath = path;
        startCrop(path);
    }

    public void startIntentCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Names the capture target after the current second, in the pattern
        // JPEG_yyyyMMdd_HHmmss.jpg, inside a CropTemp folder at the root of external storage.
        String fileName = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
        File imgFile = new File(Environment.getExternalStorageDirectory() + File.separator + "CropTemp", fileName);

        File folder = new File(Environment.getExternalStorageDirectory() + File.separator + "CropTemp");
        // Creates CropTemp before the camera needs to write into it.
        if (!folder.exists())
            folder.mkdir();
        // The camera app receives a content URI from FileProvider, whose authority must match a
        // provider declared for the app, while imageUri keeps a file URI so that onActivityResult
        // can turn it back into a path.
        Uri uri = FileProvider.getUriForFile(GalleryActivity.this, "com.wellatec.textphoto.provider", imgFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        imageUri = Uri.fromFile(imgFile);

        startActivityForResult(intent, REQ_CAM);
    }

    /**
     * Reserves a new output file in CropTemp and opens CropActivity for the image at path.
     */
    private void startCrop(String path) {
        String fileName = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
        File imgFile = new File(Environment.getExternalStorageDirectory() + File.separator + "CropTemp", fileName);
        File folder = new File(Environment.getExternalStorageDirectory() + File.separator + "CropTemp");
        if (!folder.exists())
            folder.mkdir();
        // From here on imageUri names the crop output, not the camera file; the source path
        // travels only in the path argument and in clickPath.
        imageUri = Uri.fromFile(imgFile);
        cropIntent(path, imgFile.getPath());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RES_CAM:
                if (imageUri != null) {
                    File imgFile = new File(imageUri.toString().replace("file://", ""));
                    if (imgFile.exists()) {
                        // The camera file becomes the fallback result before startCrop reserves a
                        // new output file.
                        clickPath = imgFile.getPath();
                        startCrop(clickPath);
                    }
                }
                break;
            case RES_CROP:
                if (requestCode == RES_CROP) {
                    try {
                        // The crop counts as successful only when CropActivity returns 501, the
                        // same value as the request code; the output file is then returned if it
                        // exists, and if it does not, this activity stays open.
                        if (resultCode == requestCode) {
                            File imgFile = new File(imageUri.toString().replace("file://", ""));
                            if (imgFile.exists()) {
                                Intent returnIntent = new Intent();
                                returnIntent.putExtra("IMAGE", imgFile.getPath());
                                setResult(100, returnIntent);
                                finish();
                            }
                        } else {
                            // Any other result code returns the uncropped source path under the
                            // same extra and with result code 100.
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("IMAGE", clickPath);
                            setResult(100, returnIntent);
                            finish();
                        }
                    } catch (Exception e) {

                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fabTakePhoto:
                // anim is created in initView, so this handler relies on the screen having been
                // built.
                v.startAnimation(anim.getScaleBounceLong());
                startIntentCamera();
                break;
        }
    }

    /**
     * Passes the source path as PATH and the output file path as OUTPUT to CropActivity; if
     * starting it throws, a short toast is shown and nothing else happens.
     */
    private void cropIntent(String link, String out) {
        try {
            Intent intent = new Intent(GalleryActivity.this, CropActivity.class);
            intent.putExtra("PATH", link);
            intent.putExtra("OUTPUT", out);
            startActivityForResult(intent, REQ_CROP);
        }
        // respond to users whose devices do not support the crop action
        catch (Exception e) {
            // display an error message
            String errorMessage = "Whoops - your device doesn't support the crop action!";
            Toast toast = Toast
                    .makeText(GalleryActivity.this, errorMessage, Toast.LENGTH_SHORT);
            toast.show();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
