/*
 * Drives the save-preview screen end to end: each test opens the editor with a generated photo,
 * switches to the preview and then checks what the screen did. Sharing is refused until Save
 * writes exactly one image into the Textmania folder. Save also hands that file's path to the
 * media scanner. After the save, the default share wraps a send of the file's provider Uri in a
 * chooser, and a direct share opens only once the target package is installed. The second test
 * checks how the preview and the saved image follow the photo's shape.
 */
package com.wellatec.textphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.wellatec.textphoto.screen.FragmentSavePreview;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;

public class SaveShareTest extends AppTestBase {

    /**
     * Builds the editor with a w×h photo, taps the save-preview button, and passes the preview's
     * first content child to sized before any caller reads its layout params.
     */
    private static MainActivity preview(int w, int h) throws Exception {
        MainActivity a = mainWithPhoto(w, h);
        click(a.findViewById(R.id.btn_save_preview));
        sized(previewContent(a).getChildAt(0));
        return a;
    }

    private static ViewGroup previewContent(MainActivity a) {
        // Throws a NullPointerException if rl_fragment holds no fragment or that fragment has no
        // view, so this is only valid once the preview is showing.
        return a.getSupportFragmentManager().findFragmentById(R.id.rl_fragment).getView().findViewById(R.id.rl_content);
    }

    /** Shares need a save first; Save writes one image under Textmania and tells the scanner; shares then send it. */
    @Test
    public void saveThenShare() throws Exception {
        MainActivity a = preview(300, 200);
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.rl_fragment) instanceof FragmentSavePreview);
        click(a.findViewById(R.id.btn_share_default));
        // Before any save, the share tap only toasts; the null next activity shows that no chooser
        // was started.
        assertEquals(a.getString(R.string.must_save), toast());
        assertNull(shadowOf(a).getNextStartedActivity());

        click(a.findViewById(R.id.rlSave));
        assertEquals("Saved", toast());
        // listFiles gives null if the folder was never made, so a failed save ends here with an
        // exception rather than a wrong count.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Textmania").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        // Robolectric's media-scanner shadow records each scanned path, so the saved file's path
        // must be among them.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getPath()));

        click(a.findViewById(R.id.btn_share_default));
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent as its EXTRA_INTENT, and the image travels as
        // that inner intent's EXTRA_STREAM.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.wellatec.textphoto.provider", uri.getAuthority());
        // The Uri uses the app's provider authority, not a file path, and its last segment matches
        // the saved file's name.
        assertEquals(saved[0].getName(), uri.getLastPathSegment());

        String fb = "com.facebook.katana";
        click(a.findViewById(R.id.btn_share_facebook));
        // The not-installed message is formatted with the package name; installing it through the
        // shadow package manager makes the next tap send straight to that package.
        assertEquals(a.getString(R.string.not_installed, fb), toast());
        PackageInfo info = new PackageInfo();
        info.packageName = fb;
        shadowOf(a.getPackageManager()).installPackage(info);
        click(a.findViewById(R.id.btn_share_facebook));
        Intent direct = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, direct.getAction());
        assertEquals(fb, direct.getPackage());
    }

    /**
     * A photo narrower for its height than the screen fills the screen height in the preview, a
     * wider one (a 3:4 portrait here) its width; the latter, taller than the area between the bars,
     * stays whole in the editor and is saved with the photo's ratio, no margins or bands.
     */
    @Test
    public void previewFitsOrientation() throws Exception {
        // A 240×400 photo has a width/height ratio of 0.6, and its preview child must take the
        // full screen height.
        MainActivity a = preview(240, 400);
        DisplayMetrics dm = a.getResources().getDisplayMetrics();
        assertEquals(dm.heightPixels, previewContent(a).getChildAt(0).getLayoutParams().height);
        // A 900×1200 photo has a ratio of 0.75, and its preview child must take the full screen
        // width.
        MainActivity p = preview(900, 1200);
        assertEquals(dm.widthPixels, previewContent(p).getChildAt(0).getLayoutParams().width);
        View photo = p.getFrmEditor().getPhotoView();
        // Integer division, so on a 320-pixel-wide screen the photo must be 1280 / 3 = 426 pixels
        // tall.
        assertEquals(dm.widthPixels * 4 / 3, photo.getHeight());
        // The photo's parent matches its height, so no band is added above or below it.
        assertEquals(photo.getHeight(), ((View) photo.getParent()).getHeight());
        click(p.findViewById(R.id.rlSave));
        File saved = new File(Environment.getExternalStorageDirectory(), "Textmania").listFiles()[0];
        Bitmap b = BitmapFactory.decodeFile(saved.getPath());
        // 900 / 1200 = 0.75, checked within 0.01 so that rounding in the saved size still passes.
        assertEquals(0.75f, (float) b.getWidth() / b.getHeight(), 0.01f);
    }
}
