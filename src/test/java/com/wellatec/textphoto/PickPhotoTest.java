/*
 * Follows a photo from the gallery screen to the editor under Robolectric, through the bucket
 * grid, bucket images and CropActivity, and back as activity results. It also covers the camera
 * capture and the storage permission prompt. pick clicks the named bucket row and then its first
 * image, returning the intent for the crop. The crop request carries PATH and OUTPUT, and
 * CropActivity answers 501 or REQ_CANCEL_CROP. The gallery turns either answer into its own result
 * 100, with the chosen path under IMAGE.
 */
package com.wellatec.textphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.AdView;
import com.wellatec.textphoto.screen.CropActivity;
import com.wellatec.textphoto.screen.FrmBucketImages;
import com.wellatec.textphoto.screen.GalleryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

public class PickPhotoTest extends AppTestBase {

    private static GalleryActivity gallery() {
        GalleryActivity g = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        idle();
        return g;
    }

    /**
     * Takes the next started-for-result intent off the shadow queue, so each call checks a
     * different start, in order.
     */
    private static Intent assertStarted(Activity from, Class<?> cls, int requestCode) {
        IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(cls.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        return started.intent;
    }

    /** Clicks the bucket row named bucket, then that bucket's first image; returns the crop request. */
    private static Intent pick(GalleryActivity g, String bucket) {
        RecyclerView dirs = g.findViewById(R.id.rv_image_dirs);
        // Clicks every visible row whose name matches; row order is not assumed.
        for (int i = 0; i < dirs.getChildCount(); i++) {
            View row = dirs.getChildAt(i);
            if (bucket.equals(((TextView) row.findViewById(R.id.tv_bucket_name)).getText().toString())) {
                click(row.findViewById(R.id.rl_bucket));
            }
        }
        // FrmBucketImages is found by its tag once the bucket row is opened; idle lets its grid
        // bind before its first cell is clicked.
        FrmBucketImages images = (FrmBucketImages) g.getSupportFragmentManager().findFragmentByTag("frmBucketImages");
        RecyclerView rv = images.getView().findViewById(R.id.rv_images);
        idle();
        click(rv.getChildAt(0).findViewById(R.id.rl_bucket));
        return shadowOf(g).getNextStartedActivity();
    }

    /**
     * Builds CropActivity from the request intent, so it reads PATH and OUTPUT from it.
     */
    private static CropActivity crop(Intent request) {
        CropActivity c = Robolectric.buildActivity(CropActivity.class, request).setup().get();
        idle();
        return c;
    }

    /** The editor's add-image button and its ic_add tool open GalleryActivity for 100; its result shows the photo. */
    @Test
    public void addImageOpensGalleryAndShowsPhoto() throws Exception {
        MainActivity main = main();
        click(main.findViewById(R.id.btn_add_image));
        // Both entry points ask GalleryActivity with request code 100: the add-image button first,
        // then tool 0 of the editor's bar.
        assertStarted(main, GalleryActivity.class, 100);
        click(main.findViewById(R.id.item_photo_editor));
        tool(main, 0);
        Intent request = assertStarted(main, GalleryActivity.class, 100);
        String path = photo("Pictures", "p.png", 40, 30).getPath();
        // A result carrying IMAGE loads that file: the add-image panel hides and the current
        // bitmap has the file's 40x30 size.
        shadowOf(main).receiveResult(request, 100, new Intent().putExtra("IMAGE", path));
        idle();
        assertEquals(View.GONE, main.findViewById(R.id.rl_add_img).getVisibility());
        Bitmap shown = main.getFrmEditor().getPhotoView().getCurrentBitmap();
        assertEquals(40, shown.getWidth());
        assertEquals(30, shown.getHeight());
    }

    /** Bucket grid (banner asked) -> bucket -> image -> crop Apply: the gallery returns the cropped PNG. */
    @Test
    public void pickAndCrop() throws Exception {
        // Two buckets: Pictures with an 8x8 image and Camera with the 40x30 source.
        photo("Pictures", "a.png", 8, 8);
        File src = photo("Camera", "b.png", 40, 30);
        GalleryActivity g = gallery();
        // The banner container's first child is an AdView, showing the ad was requested.
        assertTrue(((ViewGroup) g.findViewById(R.id.ads_banner)).getChildAt(0) instanceof AdView);
        RecyclerView dirs = g.findViewById(R.id.rv_image_dirs);
        assertEquals(2, dirs.getChildCount());
        Intent request = pick(g, "Camera");
        assertEquals(CropActivity.class.getName(), request.getComponent().getClassName());
        assertEquals(src.getPath(), request.getStringExtra("PATH"));
        // Opening Camera lists just its one image.
        assertEquals(1, ((RecyclerView) g.findViewById(R.id.rv_images)).getAdapter().getItemCount());
        CropActivity c = crop(request);
        click(c.findViewById(R.id.btnApply));
        // Apply answers 501 and writes a PNG to OUTPUT; with no crop frame changed, it keeps the
        // full 40x30.
        assertEquals(501, shadowOf(c).getResultCode());
        assertTrue(c.isFinishing());
        Bitmap out = BitmapFactory.decodeFile(request.getStringExtra("OUTPUT"));
        assertEquals(40, out.getWidth());
        assertEquals(30, out.getHeight());
        // Fed back to the gallery, the 501 result becomes the gallery's own result 100, with IMAGE
        // set to the crop's OUTPUT.
        shadowOf(g).receiveResult(request, 501, shadowOf(c).getResultIntent());
        assertEquals(100, shadowOf(g).getResultCode());
        assertEquals(request.getStringExtra("OUTPUT"), shadowOf(g).getResultIntent().getStringExtra("IMAGE"));
    }

    /** Back in CropActivity gives REQ_CANCEL_CROP and the gallery returns the uncropped photo. */
    @Test
    public void cropBackReturnsUncropped() throws Exception {
        File src = photo("Pictures", "a.png", 8, 8);
        GalleryActivity g = gallery();
        Intent request = pick(g, "Pictures");
        CropActivity c = crop(request);
        click(c.findViewById(R.id.btnBack));
        assertEquals(CropActivity.REQ_CANCEL_CROP, shadowOf(c).getResultCode());
        // Cancel brings no data, yet the gallery still returns 100, with IMAGE pointing at the
        // uncropped source.
        shadowOf(g).receiveResult(request, CropActivity.REQ_CANCEL_CROP, null);
        assertEquals(100, shadowOf(g).getResultCode());
        assertEquals(src.getPath(), shadowOf(g).getResultIntent().getStringExtra("IMAGE"));
    }

    /** Oval crop: the saved PNG is transparent at the corner and opaque at the centre; an unreadable file is refused. */
    @Test
    public void ovalCrop() throws Exception {
        File src = new File(Environment.getExternalStorageDirectory(), "red.png");
        Bitmap red = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream o = new FileOutputStream(src)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        File out = new File(src.getParent(), "out.png");
        // A path that holds no image gets the invalid toast, and the screen stays up.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        crop(new Intent().putExtra("PATH", out.getPath()).putExtra("OUTPUT", out.getPath()));
        assertEquals("This image is invalid!", toast());
        CropActivity c = crop(new Intent().putExtra("PATH", src.getPath()).putExtra("OUTPUT", out.getPath()));
        // The oval is chosen before Apply, and corners outside it come out with alpha 0, so pixel
        // (0, 0) is 0 while the centre (10, 10) is non-zero.
        click(c.findViewById(R.id.btnOvalCrop));
        click(c.findViewById(R.id.btnApply));
        Bitmap b = BitmapFactory.decodeFile(out.getPath());
        assertEquals(0, b.getPixel(0, 0));
        assertNotEquals(0, b.getPixel(10, 10));
    }

    /** Without storage permission the gallery asks for it, again after a refusal but not after a permanent one, and builds the grid once granted. */
    @Test
    public void permissionAskedThenGranted() throws Exception {
        photo("Pictures", "a.png", 8, 8);
        // Both storage permissions are withdrawn, so the gallery asks for them instead of building
        // the grid, leaving the bucket list without an adapter.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        GalleryActivity g = gallery();
        PermissionsRequest asked = shadowOf(g).getLastRequestedPermission();
        assertEquals(100, asked.requestCode);
        RecyclerView dirs = g.findViewById(R.id.rv_image_dirs);
        assertNull(dirs.getAdapter());
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // With the rationale flag true, a refusal leads to a new request object.
        shadowOf(g.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        // Asked again while the first request is still open, Android answers at once with an
        // empty, interrupted result, which must end the asking.
        g.onRequestPermissionsResult(100, asked.requestedPermissions, denied);
        assertNotSame(asked, shadowOf(g).getLastRequestedPermission());
        asked = shadowOf(g).getLastRequestedPermission();
        // With the flag false, the refusal counts as permanent: no new request, and the same
        // object stays last.
        shadowOf(g.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, false);
        g.onRequestPermissionsResult(100, asked.requestedPermissions, denied);
        assertSame(asked, shadowOf(g).getLastRequestedPermission());
        // Granting both builds the grid, with a toast and one bucket, Pictures.
        g.onRequestPermissionsResult(100, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals("Granted permission", toast());
        assertEquals(1, dirs.getAdapter().getItemCount());
    }

    /** The camera button starts the capture with a FileProvider Uri; its photo goes to the crop, a cancel to nothing. */
    @Test
    public void takePhoto() throws Exception {
        GalleryActivity g = gallery();
        click(g.findViewById(R.id.fabTakePhoto));
        IntentForResult capture = shadowOf(g).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        assertEquals(GalleryActivity.REQ_CAM, capture.requestCode);
        // The output Uri is a content Uri from the app's FileProvider authority, not a file path.
        Uri uri = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", uri.getScheme());
        assertEquals("com.wellatec.textphoto.provider", uri.getAuthority());
        // A cancelled capture starts nothing.
        shadowOf(g).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(g).getNextStartedActivityForResult());
        // A file in CropTemp named after the Uri's last segment is created before the OK result,
        // and the crop request's PATH names it.
        File shot = photo("CropTemp", uri.getLastPathSegment(), 8, 6);
        shadowOf(g).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertEquals(shot.getPath(), shadowOf(g).getNextStartedActivityForResult().intent.getStringExtra("PATH"));
    }
}
