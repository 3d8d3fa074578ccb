/*
 * Drives the editor's sticker layer through its menus, tool rows and synthetic touches, then reads
 * the resulting sticker state back. Every test sets the field a from mainWithPhoto, and each
 * helper reads the StickerView and its current sticker through that field, so a must be set before
 * any helper runs. State that has no getter, such as the text, paint and alignment, is read from
 * private fields by reflection. The touch helper turns arrays of actions and coordinates into
 * timed MotionEvents, which lets the tests tap, double tap, drag and pinch.
 */
package com.wellatec.textphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import com.wellatec.textphoto.screen.FragmentArtworksOption;
import com.wellatec.textphoto.screen.FragmentListItem;
import com.wellatec.textphoto.screen.FragmentOptionBar;
import com.wellatec.textphoto.screen.FragmentTextOptionBar;
import com.wellatec.textphoto.widget.colorseekbar.ColorSeekBar;
import com.wellatec.textphoto.widget.sticker.MyDrawableSticker;
import com.wellatec.textphoto.widget.sticker.MyTextSticker;
import com.wellatec.textphoto.widget.sticker.StickerView;
import com.xiaopo.flying.sticker.Sticker;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class StickerTest extends AppTestBase {
    /**
     * Kept as ints so they can sit as the first element of the float step arrays passed to touch.
     */
    private static final int DOWN = MotionEvent.ACTION_DOWN, MOVE = MotionEvent.ACTION_MOVE, UP = MotionEvent.ACTION_UP;
    private MainActivity a;

    /** Text adds the sample once, add-text adds one each tap, a double tap edits the text. */
    @Test
    public void textAddAndEdit() throws Exception {
        a = mainWithPhoto(300, 200);
        menu(a, R.id.item_text);
        Sticker sample = cur();
        assertTrue(sample instanceof MyTextSticker);
        // Opening the text menu again must keep the same sample sticker, not add another.
        menu(a, R.id.item_text);
        menu(a, R.id.item_text);
        assertSame(sample, cur());
        // Tool 0 in the text row adds a new text sticker on every tap.
        tool(a, 0);
        Sticker added = cur();
        assertTrue(added instanceof MyTextSticker);
        assertNotSame(sample, added);
        tool(a, 0);
        assertNotSame(added, cur());
        PointF c = cur().getMappedCenterPoint();
        // Two down/up pairs at the sticker's centre, 50 ms apart inside one touch call, form the
        // double tap that opens the editor field.
        touch(sv(), new float[]{DOWN, c.x, c.y}, new float[]{UP, c.x, c.y}, new float[]{DOWN, c.x, c.y}, new float[]{UP, c.x, c.y});
        EditText edt = a.findViewById(R.id.edt);
        assertEquals(View.VISIBLE, edt.getVisibility());
        edt.setText("Hi");
        idle();
        assertEquals("Hi", field(cur(), "text"));
        edt.setText("");
        idle();
        // Clearing the field stores a single space instead of an empty string.
        assertEquals(" ", field(cur(), "text"));
    }

    /** Colour and opacity bars preview, Cancel restores, OK keeps; fonts, align, shadow, not a text. */
    @Test
    public void textStyle() throws Exception {
        a = mainWithPhoto(300, 200);
        menu(a, R.id.item_text);
        Sticker s = cur();
        tool(a, 2);
        assertTrue(frag(R.id.fl_option_bar) instanceof FragmentTextOptionBar);
        ColorSeekBar color = bar();
        // A touch at half the bar's width picks a colour other than white, and the colour shows on
        // the paint before OK or Cancel.
        touch(color, new float[]{DOWN, color.getWidth() / 2f, 5});
        assertNotEquals(Color.WHITE, color.getColor());
        assertEquals(color.getColor(), paint(s).getColor());
        click(a.findViewById(R.id.btn_cancel));
        assertEquals(Color.WHITE, paint(s).getColor());
        tool(a, 2);
        color = bar();
        touch(color, new float[]{DOWN, color.getWidth() / 4f, 5});
        click(a.findViewById(R.id.btn_ok));
        assertEquals(color.getColor(), ((MyTextSticker) s).getCurrentColor());
        assertEquals(color.getColor(), paint(s).getColor());

        tool(a, 3);
        assertTrue(frag(R.id.fl_option_bar) instanceof FragmentOptionBar);
        ((SeekBar) bar()).setProgress(100);
        // Opacity progress maps straight to the paint alpha: progress 100 gives alpha 100, and
        // Cancel brings back 255.
        assertEquals(100, paint(s).getAlpha());
        click(a.findViewById(R.id.btn_cancel));
        assertEquals(255, paint(s).getAlpha());
        tool(a, 3);
        ((SeekBar) bar()).setProgress(60);
        click(a.findViewById(R.id.btn_ok));
        assertEquals(60, ((MyTextSticker) s).getBackAlpha());

        tool(a, 1);
        RecyclerView fonts = frag(R.id.fl_sub_toolbar).getView().findViewById(R.id.rvList);
        assertEquals(4, fonts.getAdapter().getItemCount());
        click(fonts.getChildAt(0));
        assertNotNull(paint(s).getTypeface());
        assertNotEquals("Set font error!", toast());
        Layout.Alignment[] aligns = {Layout.Alignment.ALIGN_LEFT, Layout.Alignment.ALIGN_CENTER, Layout.Alignment.ALIGN_RIGHT};
        // Tools 4, 5 and 6 set left, centre and right alignment, and each keeps the same sticker
        // selected.
        for (int i = 0; i < 3; i++) {
            tool(a, 4 + i);
            assertSame(s, cur());
            assertEquals(aligns[i], field(s, "alignment"));
        }
        tool(a, 7);
        assertEquals("This action will be update soon", toast());
        click(a.findViewById(R.id.btn_remove_all));
        // After remove-all no text sticker is current, so the colour tool only toasts.
        tool(a, 2);
        assertEquals("This Sticker is not a Text", toast());
    }

    /** Artwork categories and list, a tap adds the artwork; tapping it opens colour and opacity, after a reload too. */
    @Test
    public void artworks() throws Exception {
        a = mainWithPhoto(300, 200);
        // A reload of the photo keeps the sticker view's tap listener.
        a.getFrmEditor().setDataImage(photo("Pictures", "photo.png", 300, 200).getPath());
        sized(a.getFrmEditor().getPhotoView());
        menu(a, R.id.item_artworks);
        assertEquals(6, ((RecyclerView) a.findViewById(R.id.rv_tooleditor)).getAdapter().getItemCount());
        tool(a, 0);
        assertTrue(frag(R.id.fl_sub_toolbar) instanceof FragmentListItem);
        RecyclerView list = frag(R.id.fl_sub_toolbar).getView().findViewById(R.id.rvList);
        assertEquals(3, list.getAdapter().getItemCount());
        click(list.getChildAt(0));
        MyDrawableSticker art = (MyDrawableSticker) cur();
        // Tapping the artwork's centre opens its option bar; this test taps it once before the
        // colour change and once before the opacity change.
        tapCurrent();
        assertTrue(frag(R.id.fl_option_bar) instanceof FragmentArtworksOption);
        click(a.findViewById(R.id.btn_color));
        ColorSeekBar color = bar();
        touch(color, new float[]{DOWN, color.getWidth() / 2f, 5});
        click(a.findViewById(R.id.btn_ok));
        assertEquals(color.getColor(), art.getCurrentColor());
        tapCurrent();
        click(a.findViewById(R.id.btn_opacity));
        assertTrue(frag(R.id.fl_option_bar) instanceof FragmentOptionBar);
        ((SeekBar) bar()).setProgress(90);
        click(a.findViewById(R.id.btn_ok));
        assertEquals(90, art.getCurrentOpacity());
    }

    /** A tap selects, a drag moves, two fingers zoom, remove-all clears. */
    @Test
    public void touchStickers() throws Exception {
        a = mainWithPhoto(300, 200);
        menu(a, R.id.item_text);
        Sticker first = cur();
        drag(sv().getWidth() / 4f, sv().getHeight() / 4f);
        tool(a, 0);
        // The second sticker is moved to the opposite quarter, so a tap at the first one's spot
        // cannot hit the second.
        drag(sv().getWidth() * 3 / 4f, sv().getHeight() * 3 / 4f);
        float x = sv().getWidth() / 4f, y = sv().getHeight() / 4f;
        touch(sv(), new float[]{DOWN, x, y}, new float[]{UP, x, y});
        assertSame(first, cur());
        // The 0x100 bits put the pointer action on pointer index 1, and the second finger moves
        // from 20 to 60 pixels away, a ratio of 60 / 20 = 3, which is the asserted scale.
        touch(sv(), new float[]{DOWN, x, y}, new float[]{MotionEvent.ACTION_POINTER_DOWN | 0x100, x, y, x + 20, y},
                new float[]{MOVE, x, y, x + 60, y}, new float[]{MotionEvent.ACTION_POINTER_UP | 0x100, x, y, x + 60, y},
                new float[]{UP, x, y});
        assertEquals(3, value(Matrix.MSCALE_X), 0.01);
        click(a.findViewById(R.id.btn_remove_all));
        assertNull(cur());
    }

    /**
     * The photo view's parent is the StickerView; the cast fails if the editor's layout ever nests
     * it differently.
     */
    private StickerView sv() {
        return (StickerView) a.getFrmEditor().getPhotoView().getParent();
    }

    private Sticker cur() {
        return sv().getCurrentSticker();
    }

    private Fragment frag(int container) {
        return a.getSupportFragmentManager().findFragmentById(container);
    }

    /**
     * The cast is unchecked, so the caller's target type decides: a wrong type fails at the
     * caller's assignment or cast, not here.
     */
    @SuppressWarnings("unchecked")
    private <T extends View> T bar() {
        return (T) frag(R.id.fl_option_bar).getView().findViewById(R.id.sb_option);
    }

    private static Object field(Object o, String name) {
        return ReflectionHelpers.getField(o, name);
    }

    private static TextPaint paint(Sticker s) {
        return (TextPaint) field(s, "paint");
    }

    /**
     * Reads one of the nine entries of the current sticker's 3×3 matrix, indexed by the Matrix.M*
     * constants.
     */
    private float value(int i) {
        float[] v = new float[9];
        cur().getMatrix().getValues(v);
        return v[i];
    }

    private void tapCurrent() {
        PointF c = cur().getMappedCenterPoint();
        touch(sv(), new float[]{DOWN, c.x, c.y}, new float[]{UP, c.x, c.y});
    }

    /**
     * Moves from the sticker's centre through the halfway point to (x, y). The translation must
     * change by exactly the finger's shift, within half a pixel: for example, a centre at x = 100
     * and x = 50 means MTRANS_X drops by 50.
     */
    private void drag(float x, float y) {
        PointF c = cur().getMappedCenterPoint();
        float tx = value(Matrix.MTRANS_X), ty = value(Matrix.MTRANS_Y);
        touch(sv(), new float[]{DOWN, c.x, c.y}, new float[]{MOVE, (c.x + x) / 2, (c.y + y) / 2},
                new float[]{MOVE, x, y}, new float[]{UP, x, y});
        assertEquals(tx + x - c.x, value(Matrix.MTRANS_X), 0.5);
        assertEquals(ty + y - c.y, value(Matrix.MTRANS_Y), 0.5);
    }

    /**
     * Each step is {action, x0, y0, x1, y1, …}, so a step of length 5 gives n = 2 pointers with
     * ids 0 and 1.
     */
    private static void touch(View v, float[]... steps) {
        long t0 = SystemClock.uptimeMillis();
        for (int i = 0; i < steps.length; i++) {
            int n = (steps[i].length - 1) / 2;
            MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[n];
            MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[n];
            for (int j = 0; j < n; j++) {
                pp[j] = new MotionEvent.PointerProperties();
                pp[j].id = j;
                pc[j] = new MotionEvent.PointerCoords();
                pc[j].x = steps[i][1 + 2 * j];
                pc[j].y = steps[i][2 + 2 * j];
            }
            // All events share the down time t0 and are spaced 50 ms apart, with meta state,
            // buttons, device, edge flags, source and flags at 0 and precision at 1.
            v.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + 50 * i, (int) steps[i][0], n, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        // Waits 1000 ms after the last step, far longer than the 50 ms spacing within one call.
        wait(1000);
    }
}
