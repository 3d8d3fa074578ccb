/*
 * Drives the photo editor under Robolectric, with a 300x200 photo or with none, through its tool
 * bar and bottom menu. adjust and assertBarGone hold the shared checks. A slider change replaces
 * the shown bitmap while the committed one stays. Closing a bar restores the editor panel and
 * leaves FragmentEditor.idSubBar at -1.
 */
package com.wellatec.textphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.wellatec.textphoto.screen.FragmentEditor;
import com.wellatec.textphoto.screen.FragmentListItem;
import com.wellatec.textphoto.screen.FragmentOptionBar;
import com.wellatec.textphoto.widget.MyPhotoView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AdjustFilterTest extends AppTestBase {

    /**
     * The bitmap the view displays, which during a preview differs from getCurrentBitmap.
     */
    private static Bitmap shown(MyPhotoView pv) {
        return ((BitmapDrawable) pv.getDrawable()).getBitmap();
    }

    private static void assertBarGone(MainActivity a, int container) {
        assertNull(a.getSupportFragmentManager().findFragmentById(container));
        assertEquals(View.VISIBLE, a.findViewById(R.id.pm_editor).getVisibility());
        assertEquals(-1, FragmentEditor.idSubBar);
    }

    private static void adjust(MainActivity a, int position, int progress) {
        MyPhotoView pv = a.getFrmEditor().getPhotoView();
        Bitmap committed = pv.getCurrentBitmap();
        Bitmap before = shown(pv);
        tool(a, position);
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.fl_option_bar) instanceof FragmentOptionBar);
        assertEquals(View.GONE, a.findViewById(R.id.pm_editor).getVisibility());
        ((SeekBar) a.findViewById(R.id.sb_option)).setProgress(progress);
        idle();
        // The preview swaps the displayed bitmap at full width, 300, while getCurrentBitmap keeps
        // the last committed one until OK.
        assertNotSame(before, shown(pv));
        assertEquals(300, shown(pv).getWidth());
        assertSame(committed, pv.getCurrentBitmap());
    }

    /** Brightness, contrast and saturation preview while dragged and OK keeps them; contrast Cancel restores. */
    @Test
    public void adjustPreviewOkCancel() throws Exception {
        MainActivity a = mainWithPhoto(300, 200);
        MyPhotoView pv = a.getFrmEditor().getPhotoView();
        menu(a, R.id.item_photo_editor);
        // Tool positions 2, 3 and 4 are brightness, contrast and saturation; progress 300 is
        // clamped by the SeekBar to its top step.
        for (int position : new int[]{2, 3, 4}) {
            Bitmap old = pv.getCurrentBitmap();
            adjust(a, position, 300);
            // OK commits the preview: a new current bitmap that is also the one shown, and the bar
            // closes.
            click(a.findViewById(R.id.btn_ok));
            assertNotSame(old, pv.getCurrentBitmap());
            assertSame(pv.getCurrentBitmap(), shown(pv));
            assertBarGone(a, R.id.fl_option_bar);
        }
        // Contrast commits what it previewed: the slider's top step, 9, is 10.
        assertEquals(10, pv.getContrast());
        Bitmap kept = pv.getCurrentBitmap();
        // A small contrast step, 5, so Cancel has a change to undo.
        adjust(a, 3, 5);
        click(a.findViewById(R.id.btn_cancel));
        // Glide clears the view at once and loads on its own thread; the result comes in real time.
        for (int i = 0; i < 100 && pv.getDrawable() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        // Cancel restores the exact bitmap committed before, both as current and as shown.
        assertSame(kept, pv.getCurrentBitmap());
        assertSame(kept, shown(pv));
        assertBarGone(a, R.id.fl_option_bar);
    }

    /** The filter list has the ten filters, Blur runs on the unfiltered base with loading shown, Normal restores, the tool toggles the list. */
    @Test
    public void filters() throws Exception {
        MainActivity a = mainWithPhoto(300, 200);
        FragmentManager fm = a.getSupportFragmentManager();
        MyPhotoView pv = a.getFrmEditor().getPhotoView();
        menu(a, R.id.item_photo_editor);
        // Tool 1 toggles the filter list in fl_sub_toolbar; a second tap at the end closes it.
        tool(a, 1);
        assertTrue(fm.findFragmentById(R.id.fl_sub_toolbar) instanceof FragmentListItem);
        RecyclerView list = a.findViewById(R.id.rvList);
        assertEquals(10, list.getAdapter().getItemCount());
        Bitmap original = pv.getCurrentBitmap();
        View loading = ((ViewGroup) a.findViewById(R.id.rl_content)).getChildAt(1);
        // Clicking row 1 shows the loading overlay at once. The loop sleeps in real time and
        // advances the main looper 100 ms per round, for at most 60 rounds, until the overlay
        // hides and a drawable is set.
        list.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, loading.getVisibility());
        for (int i = 0; i < 60 && (loading.getVisibility() == View.VISIBLE || pv.getDrawable() == null); i++) {
            Thread.sleep(50);
            wait(100);
        }
        // A further 1.1 s of looper time lets delayed main-thread tasks run before the checks.
        wait(1100);
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(200, pv.getCurrentBitmap().getHeight());
        // After the filter, the no-filter bitmap is apart from both the current and the shown
        // ones. Normal, row 0, then makes that same unfiltered bitmap current, and it is the photo
        // first loaded.
        Bitmap base = pv.getNoFilterBitmap();
        assertNotSame(base, pv.getCurrentBitmap());
        assertNotSame(base, shown(pv));
        click(list.getChildAt(0));
        assertSame(base, pv.getCurrentBitmap());
        assertSame(original, base);
        tool(a, 1);
        assertBarGone(a, R.id.fl_sub_toolbar);
    }

    /** Without a photo the tools, Text and Artworks say none_image and open nothing; preview says Nothing to Preview. */
    @Test
    public void noPhoto() {
        MainActivity a = main();
        String none = a.getString(R.string.none_image);
        View pm = a.findViewById(R.id.pm_editor);
        for (int item : new int[]{R.id.item_text, R.id.item_artworks}) {
            ShadowToast.reset();
            menu(a, item);
            assertEquals(none, toast());
            assertEquals(View.GONE, pm.getVisibility());
        }
        menu(a, R.id.item_photo_editor);
        // Positions 1 to 4 only, since position 0 opens the gallery instead, as PickPhotoTest
        // shows.
        for (int position = 1; position < 5; position++) {
            ShadowToast.reset();
            tool(a, position);
            assertEquals(none, toast());
            assertBarGone(a, R.id.fl_option_bar);
            assertNull(a.getSupportFragmentManager().findFragmentById(R.id.fl_sub_toolbar));
        }
        click(a.findViewById(R.id.btn_save_preview));
        assertEquals("Nothing to Preview", toast());
        assertNull(a.getSupportFragmentManager().findFragmentById(R.id.rl_fragment));
    }
}
