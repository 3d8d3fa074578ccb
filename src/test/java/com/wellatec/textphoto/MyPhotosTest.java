/*
 * Exercises the My Photos grid over two PNGs written to the Textmania folder. It covers the
 * single-photo viewer with its index, share and delete, and the edit mode with check boxes and
 * bulk share and delete. openMyPhotos sets the fields the other helpers use, so each test calls it
 * first.
 */
package com.wellatec.textphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.wellatec.textphoto.adapter.MyPhotosAdapter;
import com.wellatec.textphoto.screen.FragmentShowPhoto;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

public class MyPhotosTest extends AppTestBase {
    private MainActivity a;
    private View screen;
    private RecyclerView grid;

    private void openMyPhotos() throws Exception {
        a = main();
        // Written before My Photos is opened; the grid then holds both.
        photo("Textmania", "a.png", 20, 30);
        photo("Textmania", "b.png", 30, 20);
        ((NavigationView) a.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_my_photos, 0);
        idle();
        screen = a.getSupportFragmentManager().findFragmentByTag("myPhotos").getView();
        grid = screen.findViewById(R.id.rv_myphotos);
    }

    private List<String> paths() {
        // Paths in the grid's order, read from its adapter.
        return ((MyPhotosAdapter) grid.getAdapter()).getList();
    }

    private void tap(int position) {
        click(grid.findViewHolderForAdapterPosition(position).itemView);
    }

    /**
     * Unwraps the chooser's inner intent and compares only the shared file's name, since the
     * stream Uri's path need not equal the file path.
     */
    private String shared() {
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        return new File(uri.getPath()).getName();
    }

    private void yes() {
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btnYes));
    }

    /** A tap opens the viewer with n/N; it shares the photo, and its delete asks, removes it and closes. */
    @Test
    public void viewer() throws Exception {
        openMyPhotos();
        assertEquals(2, grid.getAdapter().getItemCount());
        // Adapter order decides which photo is first, so the path comes from the adapter rather
        // than from a file name.
        String first = paths().get(0);
        tap(0);
        Fragment viewer = a.getSupportFragmentManager().findFragmentById(R.id.fr_show_photo);
        assertTrue(viewer instanceof FragmentShowPhoto);
        // The index reads position over total, counting from 1.
        assertEquals("1/2", ((TextView) viewer.getView().findViewById(R.id.tv_index)).getText().toString());
        click(viewer.getView().findViewById(R.id.btn_share));
        assertEquals(new File(first).getName(), shared());
        click(viewer.getView().findViewById(R.id.btn_delete));
        // Yes in the confirm dialog deletes the file, closes the viewer and shrinks the grid to 1.
        yes();
        assertFalse(new File(first).exists());
        assertNull(a.getSupportFragmentManager().findFragmentById(R.id.fr_show_photo));
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    /** Edit mode checks items; with none it says so; share sends the first checked; delete removes the checked. */
    @Test
    public void editMode() throws Exception {
        openMyPhotos();
        click(screen.findViewById(R.id.btn_edit));
        assertEquals(View.VISIBLE, grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cb_choose).getVisibility());
        // With nothing checked, both delete and share show the same message.
        for (int id : new int[]{R.id.btn_delete, R.id.btn_share}) {
            click(screen.findViewById(id));
            assertEquals("Please select at least one item to remove", toast());
        }
        List<String> all = paths();
        // Checked in the order 1 then 0, so share sends the first one checked, path 1.
        tap(1);
        tap(0);
        click(screen.findViewById(R.id.btn_share));
        assertEquals(new File(all.get(1)).getName(), shared());
        click(screen.findViewById(R.id.btn_delete));
        yes();
        // Delete removes every checked item and reports the count.
        assertEquals("Removed 2 item(s)!", toast());
        assertFalse(new File(all.get(0)).exists() || new File(all.get(1)).exists());
        assertEquals(0, grid.getAdapter().getItemCount());
    }
}
