/*
 * Checks the main screen's drawer and back handling under Robolectric. Drawer items switch between
 * the editor and My Photos fragments by hiding and showing them. Back unwinds the drawer, then the
 * open bar, then shows an exit dialog whose check box stops later asks.
 */
package com.wellatec.textphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.wellatec.textphoto.screen.ExitActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class DrawerBackTest extends AppTestBase {

    private static boolean drawerOpen(MainActivity a) {
        return ((DrawerLayout) a.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START);
    }

    private static void nav(MainActivity a, int item) {
        ((NavigationView) a.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        idle();
    }

    private static Dialog back(Activity a) {
        a.onBackPressed();
        idle();
        // Null while no dialog has been shown in the test; after that it keeps returning the last
        // one, even once it is closed.
        return ShadowDialog.getLatestDialog();
    }

    /** The menu button opens the drawer; its items switch to My Photos and back to the same editor and photo. */
    @Test
    public void drawerSwitchesScreens() throws Exception {
        MainActivity a = mainWithPhoto(300, 200);
        Fragment editor = a.getFrmEditor();
        // Both fragments exist from the start and switching only hides and shows them, so the same
        // instances are compared afterwards.
        Fragment myPhotos = a.getSupportFragmentManager().findFragmentByTag("myPhotos");
        click(a.findViewById(R.id.btn_menu));
        assertTrue(drawerOpen(a));
        nav(a, R.id.nav_my_photos);
        assertFalse(drawerOpen(a));
        assertTrue(myPhotos.isVisible() && editor.isHidden());
        click(myPhotos.getView().findViewById(R.id.btn_menu));
        assertTrue(drawerOpen(a));
        nav(a, R.id.nav_editor);
        assertTrue(editor.isVisible() && myPhotos.isHidden());
        assertSame(editor, a.getFrmEditor());
        // The add-image panel staying gone shows the editor still holds the photo.
        assertEquals(View.GONE, a.findViewById(R.id.rl_add_img).getVisibility());
    }

    /** Back closes the drawer, then the open bar, then asks to exit; No stays, Yes exits, the box stops asking. */
    @Test
    public void backOrder() throws Exception {
        MainActivity a = mainWithPhoto(300, 200);
        click(a.findViewById(R.id.item_photo_editor));
        tool(a, 1);
        assertNotNull(a.getSupportFragmentManager().findFragmentById(R.id.fl_sub_toolbar));
        click(a.findViewById(R.id.btn_menu));
        // The first back only closes the drawer and shows no dialog; the second closes the sub
        // toolbar.
        assertNull(back(a));
        assertFalse(drawerOpen(a));
        assertNotNull(a.getSupportFragmentManager().findFragmentById(R.id.fl_sub_toolbar));
        assertNull(back(a));
        assertNull(a.getSupportFragmentManager().findFragmentById(R.id.fl_sub_toolbar));

        // With nothing left to close, back shows the exit question.
        Dialog ask = back(a);
        assertTrue(ask.isShowing());
        click(ask.findViewById(R.id.btnNo));
        assertFalse(ask.isShowing() || a.isFinishing());
        ask = back(a);
        // Checking cbShow before Yes holds for the rest of the test: a fresh MainActivity exits on
        // back without a new dialog, since the latest dialog is still the old one.
        click(ask.findViewById(R.id.cbShow));
        click(ask.findViewById(R.id.btnYes));
        assertTrue(a.isFinishing());
        Intent exit = shadowOf(a).getNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());
        Activity exitScreen = Robolectric.buildActivity(ExitActivity.class, exit).setup().get();
        // ExitActivity finishes itself within 2 s of looper time.
        wait(2000);
        assertTrue(exitScreen.isFinishing());

        MainActivity later = main();
        assertSame(ask, back(later));
        assertTrue(later.isFinishing());
        assertEquals(ExitActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
    }
}
