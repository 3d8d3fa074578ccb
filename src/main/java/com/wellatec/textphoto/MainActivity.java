package com.wellatec.textphoto;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.wellatec.textphoto.model.ImageFilter;
import com.wellatec.textphoto.myinterface.IDrawer;
import com.wellatec.textphoto.screen.ExitActivity;
import com.wellatec.textphoto.screen.FragmentEditor;
import com.wellatec.textphoto.screen.FragmentMyPhotos;
import com.wellatec.textphoto.widget.DialogMessageWithCheck;

import java.util.Arrays;
import java.util.List;

/**
 * Hosts the editor and My Photos in fl_main. Both stay added and the drawer only shows one and
 * hides the other, so the editor keeps its photo and stickers. The bars the fragments open go on
 * this activity's back stack.
 */
public class MainActivity extends AppCompatActivity implements IDrawer {
    /**
     * One entry for each filter code MyPhotoView handles.
     */
    public static List<ImageFilter> listFilter = Arrays.asList(
            new ImageFilter("Normal", R.drawable.filter_normal, 0),
            new ImageFilter("Blur", R.drawable.filter_blur, 1),
            new ImageFilter("Grayscale", R.drawable.filter_grayscale, 2),
            new ImageFilter("Swirl", R.drawable.filter_swirl, 7),
            new ImageFilter("Invert", R.drawable.filter_invert, 8),
            new ImageFilter("Toon", R.drawable.filter_toon, 9),
            new ImageFilter("Sepia", R.drawable.filter_sepia, 10),
            new ImageFilter("Sketch", R.drawable.filter_sketch, 11),
            new ImageFilter("Vignette", R.drawable.filter_vignette, 12),
            new ImageFilter("Reflection", R.drawable.filter_reflection, 13));
    private FragmentEditor frmEditor;
    private FragmentMyPhotos frmMyPhotos;
    private DrawerLayout drawerLayout;
    private FirebaseAnalytics analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navView = findViewById(R.id.nav_view);
        navView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                showScreen(item.getItemId() == R.id.nav_my_photos);
                closeDrawer();
                return true;
            }
        });
        // After a recreation the fragment manager has restored both fragments already.
        FragmentManager fm = getSupportFragmentManager();
        frmEditor = (FragmentEditor) fm.findFragmentByTag("editor");
        frmMyPhotos = (FragmentMyPhotos) fm.findFragmentByTag("myPhotos");
        if (frmEditor == null) {
            frmEditor = new FragmentEditor();
            frmMyPhotos = new FragmentMyPhotos();
            fm.beginTransaction().add(R.id.fl_main, frmEditor, "editor")
                    .add(R.id.fl_main, frmMyPhotos, "myPhotos").hide(frmMyPhotos).commit();
        }
    }

    @Override
    protected void onStart() {
        analytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("Screen", this.getClass().getSimpleName());
        analytics.logEvent("ShowScreen", bundle);
        super.onStart();
    }

    /**
     * Switches to My Photos or to the editor; the open bars are closed first, as Back would.
     */
    private void showScreen(boolean myPhotos) {
        if (frmMyPhotos.isHidden() != myPhotos) {
            return;
        }
        closeAllBars();
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        if (myPhotos) {
            frmMyPhotos.resetList();
            t.hide(frmEditor).show(frmMyPhotos);
        } else {
            t.hide(frmMyPhotos).show(frmEditor);
        }
        t.commit();
    }

    private void closeAllBars() {
        while (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            backOne();
        }
    }

    /**
     * Pops the top entry, letting the editor show its tool bar again where a bar of it closes.
     */
    private void backOne() {
        if (FragmentEditor.idSubBar != -1) {
            hideSubBar();
        } else if (frmEditor.isArtworksOption()) {
            frmEditor.hideOptionArtworksBar();
        } else {
            onlyClickBack();
        }
    }

    public FragmentEditor getFrmEditor() {
        return frmEditor;
    }

    public void onlyClickBack() {
        getSupportFragmentManager().popBackStackImmediate();
    }

    public void hideSubBar() {
        onlyClickBack();
        frmEditor.hideSubBar();
    }

    public void resetOpacity() {
        frmEditor.cancelChangeOpacity();
        onlyClickBack();
    }

    public void backAndResetImage() {
        frmEditor.setCurrentBitmap();
        onlyClickBack();
    }

    public void showChooseColorArtworks() {
        frmEditor.showChooseColorArtworks();
    }

    public void showChooseOpacityArtworks() {
        frmEditor.showChooseOpacityArtworks();
    }

    /**
     * Closes the photo viewer and reloads My Photos.
     */
    public void resetFrmMyPhoto() {
        onlyClickBack();
        frmMyPhotos.resetList();
    }

    /**
     * Without animation: the slide runs from draw passes, which Robolectric's host never makes.
     */
    @Override
    public void openDrawer() {
        drawerLayout.openDrawer(GravityCompat.START, false);
    }

    @Override
    public void closeDrawer() {
        drawerLayout.closeDrawer(GravityCompat.START, false);
    }

    /**
     * GalleryActivity's image: the editor reads its path only when its view is created, so a new
     * editor with that path takes the old one's place, and it is shown.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == 100) {
            closeAllBars();
            FragmentEditor editor = new FragmentEditor().setImagePath(data.getStringExtra("IMAGE"));
            getSupportFragmentManager().beginTransaction().remove(frmEditor)
                    .add(R.id.fl_main, editor, "editor").hide(frmMyPhotos).commitNow();
            frmEditor = editor;
        }
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            closeDrawer();
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            backOne();
        } else if (DialogMessageWithCheck.notShow) {
            exit();
        } else {
            DialogMessageWithCheck dialog = new DialogMessageWithCheck(this) {
                @Override
                public void btnYesClick() {
                    exit();
                }

                @Override
                public void btnNoClick() {
                }
            };
            dialog.setTitle(getString(R.string.exit_title));
            dialog.setMessage(getString(R.string.exit_message));
            dialog.show();
        }
    }

    private void exit() {
        startActivity(new Intent(this, ExitActivity.class));
        finish();
    }
}
