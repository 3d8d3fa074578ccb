package com.wellatec.textphoto;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.wellatec.textphoto.screen.FragmentEditor;
import com.wellatec.textphoto.screen.GalleryActivity;
import com.wellatec.textphoto.widget.DialogMessageWithCheck;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import host.MediaStoreProvider;

/**
 * The host's part, as the start does it: the MediaStore stand-in and the storage permissions a user
 * grants; the app's static state starts afresh for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void setUpHost() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        FragmentEditor.idSubBar = -1;
        DialogMessageWithCheck.notShow = false;
        try {
            // FileProvider caches its roots, and each test has its own external storage.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A w x h PNG at folder/name under external storage. */
    static File photo(String folder, String name, int w, int h) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void wait(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void click(View v) {
        v.performClick();
        idle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static MainActivity main() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Taps the editor's bottom menu item. */
    static void menu(MainActivity activity, int item) {
        ((BottomNavigationView) activity.findViewById(R.id.bnv_menu)).setSelectedItemId(item);
        idle();
    }

    /** Taps the row at position of the editor's tool bar. */
    static void tool(MainActivity activity, int position) {
        RecyclerView tools = activity.findViewById(R.id.rv_tooleditor);
        tools.scrollToPosition(position);
        idle();
        click(tools.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rl_item));
    }

    /** MainActivity given a w x h photo back from GalleryActivity, as the editor's add-image asks. */
    static MainActivity mainWithPhoto(int w, int h) throws Exception {
        MainActivity activity = main();
        click(activity.findViewById(R.id.btn_add_image));
        Intent result = new Intent().putExtra("IMAGE", photo("Pictures", "photo.png", w, h).getPath());
        shadowOf(activity).receiveResult(new Intent(activity, GalleryActivity.class), 100, result);
        shadowOf(activity).clearNextStartedActivities();
        sized(activity.getFrmEditor().getPhotoView());
        return activity;
    }

    /** Lets Glide's background load run until the view has a size. */
    static void sized(View view) throws InterruptedException {
        for (int i = 0; i < 100 && view.getWidth() * view.getHeight() == 0; i++) {
            Thread.sleep(50);
            idle();
        }
    }
}
