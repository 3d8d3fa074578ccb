/*
 * Hosts the photo editor screen: a picked image is decoded into a photo view that sits inside a
 * sticker view, and text or artwork stickers are layered on top. The bottom navigation picks which
 * tool list the horizontal bar shows, and each tapped tool either opens a list or option fragment
 * on the back stack or edits the current sticker directly. The static idSubBar records which sub
 * bar or option bar is open, with -1 for none, and the hide methods reset it. Most option bars
 * work in two steps: an onChange method previews a value, and a matching apply, change or reset
 * method stores or restores it and brings the tool bar back.
 */
package com.wellatec.textphoto.screen;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Layout;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.wellatec.textphoto.MainActivity;
import com.wellatec.textphoto.R;
import com.wellatec.textphoto.adapter.IFilter;
import com.wellatec.textphoto.adapter.ToolEditorAdapter;
import com.wellatec.textphoto.animation.MyAnimation;
import com.wellatec.textphoto.model.Font;
import com.wellatec.textphoto.model.ListTool;
import com.wellatec.textphoto.model.ToolItem;
import com.wellatec.textphoto.myinterface.IDrawer;
import com.wellatec.textphoto.widget.MyPhotoView;
import com.wellatec.textphoto.widget.PopupMenu;
import com.wellatec.textphoto.widget.sticker.MyDrawableSticker;
import com.wellatec.textphoto.widget.sticker.MyTextSticker;
import com.wellatec.textphoto.widget.sticker.StickerView;
import com.xiaopo.flying.sticker.Sticker;

import ir.alirezabdn.wp7progress.WP7ProgressBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FragmentEditor extends BaseFragment implements View.OnClickListener, BottomNavigationView.OnNavigationItemSelectedListener, IFilter {
    private StickerView stickerView;
    private RecyclerView rvToolEditor;
    private ToolEditorAdapter editorAdapter;
    private ListTool listTool;
    private RelativeLayout rlFragment;
    private PopupMenu pmEditor;
    /**
     * Static, so every editor instance and other screens read and write the same value; it holds
     * the drawable id of the open sub or option bar, or -1.
     */
    public static int idSubBar = -1;
    private FragmentManager frmManager;
    private FragmentTransaction frmTransaction;
    public static final int REQ_EDIT = 137;
    private View vParent;
    private MainActivity parent;
    private ImageButton btnSavePreview, btnMenu, btnAddImage, btnRemoveAllSticker;
    private BottomNavigationView bnvMenu;
    private String imagePath;
    private RelativeLayout rlContent, rlAddImage;
    private int normalWidth, normalHeight, reflectionWidth, reflectionHeight;
    private MyPhotoView photoView;
    private EditText edt;
    private boolean isKeyboardShow;
    private MyAnimation anim;
    private boolean artworksOption;
    private WP7ProgressBar progressLoading;

    /**
     * Returns this so the path can be chained at creation; the image is only decoded later, in
     * initView, once the view exists.
     */
    public FragmentEditor setImagePath(String imagePath) {
        this.imagePath = imagePath;
        return this;
    }

    public View getvParent() {
        return vParent;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //bind view
        parent = (MainActivity) getContext();
        frmManager = parent.getSupportFragmentManager();
        vParent = inflater.inflate(R.layout.fragment_editor, container, false);
        initView();
        return vParent;
    }

    private void initView() {
        //content
        edt = vParent.findViewById(R.id.edt);
        anim = new MyAnimation(getContext());
        rlFragment = vParent.findViewById(R.id.rl_fragment);
        rlAddImage = vParent.findViewById(R.id.rl_add_img);
        rlContent = vParent.findViewById(R.id.rl_content);
        stickerView = vParent.findViewById(R.id.stickerView);
        edt.setVisibility(View.GONE);
        photoView = vParent.findViewById(R.id.photoView);

        //navigation bar
        bnvMenu = vParent.findViewById(R.id.bnv_menu);
        bnvMenu.setOnNavigationItemSelectedListener(this);

        //toolbar
        btnSavePreview = vParent.findViewById(R.id.btn_save_preview);
        btnSavePreview.setOnClickListener(this);
        btnMenu = vParent.findViewById(R.id.btn_menu);
        btnMenu.setOnClickListener(this);
        btnRemoveAllSticker = vParent.findViewById(R.id.btn_remove_all);
        btnRemoveAllSticker.setOnClickListener(this);
        btnAddImage = vParent.findViewById(R.id.btn_add_image);
        btnAddImage.setOnClickListener(this);

        //set data source
        if (imagePath != null) {
            // Runs before the sticker listener is set further down, so the sticker view that
            // resetSource builds here is the one that gets the listener and settings below.
            setDataImage(imagePath);
        }

        //set data toolbar
        pmEditor = vParent.findViewById(R.id.pm_editor);
        initToolBar();
        pmEditor.hide();
        stickerView.setBackgroundColor(Color.TRANSPARENT);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);


        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
                    // Tapping an artwork sticker closes any open artwork list and the tool bar,
                    // then toggles the artwork option bar: the first tap opens it and the next tap
                    // closes it.
                    if (stickerView.getCurrentSticker() instanceof MyDrawableSticker) {
                        if (isArtwork(idSubBar)) {
                            hideFilterBar();
                        }
                        if (!pmEditor.isHidden()) {
                            pmEditor.hide();
                        }
                        if (!artworksOption) {
                            showOptionArtworksBar();
                        } else {
                            hideOptionArtworksBar();
                        }
                    } else if (stickerView.getCurrentSticker() instanceof MyTextSticker) {
                        if (isArtwork(idSubBar)) {
                            hideFilterBar();
                        }
                        if (!pmEditor.isHidden()) {
                            pmEditor.hide();
                        }
                        if (artworksOption)
                            hideOptionArtworksBar();
                    }
            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {
                // The font list is closed first, so the inline text editor does not open on top of
                // it.
                hideFontBar();
                if (sticker instanceof MyTextSticker) {
                    editText();
                }
            }
        });

    }


    /**
     * Null or empty input becomes a single space, the same rule the text watcher in editText()
     * applies, so the sticker is never given empty text.
     */
    public void editText(String msg) {
        if (msg == null || msg.length() == 0) {
            msg = " ";
        }
        ((MyTextSticker) stickerView.getCurrentSticker()).setText(msg).resizeText();
        stickerView.invalidate();
    }

    /**
     * Builds the first tool list (the photo editor tools) into a fresh ArrayList; the set*Bar
     * methods below swap in a new adapter instead of changing this one's data.
     */
    private void initToolBar() {
        listTool = new ListTool();
        rvToolEditor = vParent.findViewById(R.id.rv_tooleditor);
        rvToolEditor.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        rvToolEditor.setLayoutManager(linearLayoutManager);
        List<ToolItem> listTools = new ArrayList<>();
        listTools.addAll(listTool.initListTool());
        editorAdapter = new ToolEditorAdapter(this, R.layout.item_tool_layout, listTools);
        rvToolEditor.setAdapter(editorAdapter);

    }

    private void setEditorBar() {
        editorAdapter = new ToolEditorAdapter(this, R.layout.item_tool_layout, listTool.initListTool());
        rvToolEditor.setAdapter(editorAdapter);
    }

    private void setTextBar() {
        editorAdapter = new ToolEditorAdapter(this, R.layout.item_tool_layout, listTool.initListToolText());
        rvToolEditor.setAdapter(editorAdapter);
    }

    private void setArtworksBar() {
        editorAdapter = new ToolEditorAdapter(this, R.layout.item_tool_layout, listTool.initListArtworks());
        rvToolEditor.setAdapter(editorAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_menu: {
                ((IDrawer) getContext()).openDrawer();
                break;
            }
            case R.id.btn_save_preview: {
                // While the keyboard is up, the first tap only hides it, so a preview is never
                // built in the middle of typing.
                if (isKeyboardShow) {
                    hideKeyboard();
                } else {
                    v.startAnimation(anim.getScaleBounce());
                    if (imagePath != null && imagePath.length() != 0) {
                        frmTransaction = frmManager.beginTransaction();
                        // The preview gets a bitmap rendered from the sticker view, so it includes
                        // the photo and every sticker, and it gets the image's own decoded size
                        // from resetSource, not the on-screen size.
                        FragmentSavePreview fragmentSavePreview = new FragmentSavePreview().setBitmap(stickerView.createBitmap()).setSize(photoView.getFirstWidth(), photoView.getFirstHeight());
                        frmTransaction.add(R.id.rl_fragment, fragmentSavePreview);
                        // On the back stack, so Back closes the preview and returns to the editor.
                        frmTransaction.addToBackStack(null);
                        frmTransaction.commit();
                    } else {
                        Toast.makeText(parent, "Nothing to Preview", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
            case R.id.btn_remove_all: {
                stickerView.removeAllStickers();
                break;
            }
            case R.id.btn_add_image: {
                Intent i = new Intent(getContext(), GalleryActivity.class);
                // Started from the activity with request code 100, so the picked image comes back
                // to the activity's result handler, not to this fragment.
                parent.startActivityForResult(i, 100);
                break;
            }
        }
    }

    /**
     * Nav item id whose tool list the popup bar is showing, or -1 when the bar is closed;
     * changeToolStatus keeps it up to date.
     */
    private int toolShow = -1;
    /**
     * Set once the first default text sticker is added from the Text tab, so later taps on that
     * tab never add another one.
     */
    private boolean notFirstAddSticker;

    public void editText() {
        // Reveals the hidden inline field that feeds typed text into the current text sticker.
        edt.setVisibility(View.VISIBLE);

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    String msg = s.toString();
                    if (s.length() == 0) {
                        msg = " ";
                    }
                    // While reset is true the field is being cleared by code, and this check keeps
                    // that clear from overwriting the sticker's text with a blank.
                    if (!reset) {
                        ((MyTextSticker) stickerView.getCurrentSticker()).setText(msg).resizeText();
                        stickerView.invalidate();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        // Each call adds another watcher, and earlier watchers stay attached to the field, so
        // reset stops all of them from reacting to this programmatic clear.
        reset = true;
        edt.setText("");
        reset = false;
        final InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        isKeyboardShow = true;
        if (!edt.hasFocus()) {
            edt.requestFocus();
        }

        // Posted so the keyboard request runs after the field is visible and focused; the watcher
        // is added only then, after the clear above has already gone through.
        edt.post(new Runnable() {
            @Override
            public void run() {
                imm.showSoftInput(edt, InputMethodManager.SHOW_FORCED);
                edt.addTextChangedListener(textWatcher);
            }
        });

    }

    /**
     * True only during the programmatic clear in editText().
     */
    boolean reset;

    public int getToolShow() {
        return toolShow;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // An open sub bar is closed first, so switching tabs never leaves a list from the previous
        // tab on screen.
        if (FragmentEditor.idSubBar != -1) {
            parent.onlyClickBack();
            FragmentEditor.idSubBar = -1;
        }
        navItemSelected(item);
        // Returning false means the bottom navigation does not mark the tapped item as selected.
        return false;
    }

    private void navItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.item_text: {
                if (imagePath != null && imagePath.length() != 0) {
                    setTextBar();
                    changeToolStatus(R.id.item_text);
                    // changeToolStatus has just run, so toolShow equals this item only when the
                    // text bar is now open; the first time that happens a sample text sticker is
                    // added.
                    if (toolShow == item.getItemId() && !notFirstAddSticker) {
                        MyTextSticker tv = new MyTextSticker(getContext().getApplicationContext())
                                .setText("Double tap to Edit")
                                .setTextColor(Color.WHITE)
                                .setMaxTextSize(200)
                                .resizeText();


                        // The second argument is a random number from 1 to 50.
                        stickerView.addSticker(tv, new Random().nextInt(50) + 1);
                        notFirstAddSticker = true;
                    }
                } else {
                    Toast.makeText(parent, getContext().getString(R.string.none_image), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.item_photo_editor: {
                setEditorBar();
                changeToolStatus(R.id.item_photo_editor);
                break;
            }
            case R.id.item_artworks: {
                if (imagePath != null && imagePath.length() != 0) {
                    setArtworksBar();
                    changeToolStatus(R.id.item_artworks);
                } else {
                    Toast.makeText(parent, getContext().getString(R.string.none_image), Toast.LENGTH_SHORT).show();
                }
                break;
            }

        }
    }

    /**
     * Toggles the popup tool bar. For example, with the bar hidden, tapping Text shows it and sets
     * toolShow to Text; tapping Text again hides it and sets -1; tapping Artworks instead keeps it
     * open and sets toolShow to Artworks. Any open artwork option bar is closed first in every
     * case.
     */
    public void changeToolStatus(int id) {
        if (artworksOption) {
            hideOptionArtworksBar();
        }
        if (pmEditor.isHidden()) {
            pmEditor.show();
            toolShow = id;
        } else {
            if (toolShow == id) {
                toolShow = -1;
                pmEditor.hide();
            } else {
                toolShow = id;
            }
        }
    }

    /**
     * Any failure shows the add-image panel and a transparent placeholder, and clears the path so
     * that the tools and the preview act as with no image. A failure can be an empty path, an
     * unreadable file that leaves a null bitmap, or an error from the Glide load.
     */
    public void setDataImage(String imagePath) {
        Bitmap bitmap = null;
        try {
            if (imagePath == null || imagePath.length() == 0) {
                throw new Exception();
            } else {
                this.imagePath = imagePath;
                Log.e("MYAPPTEST: ", imagePath);
                // A file that cannot be decoded gives null here, and the getWidth call on the next
                // line then throws into the catch below.
                bitmap = BitmapFactory.decodeFile(imagePath);
                // This must run before the bitmap is set, because resetSource replaces photoView
                // and stickerView with new views and the lines below must use those new views.
                resetSource(bitmap.getWidth(), bitmap.getHeight());


                photoView.setCurrentBitmap(bitmap);
                photoView.setNoFilterBitmap(bitmap);

                Glide.with(this).load(photoView.getCurrentBitmap()).into(photoView);
                photoView.setBackgroundColor(Color.TRANSPARENT);
                stickerView.setBackgroundColor(Color.TRANSPARENT);

                rlAddImage.setVisibility(View.GONE);


            }
        } catch (Exception e) {
            Log.e("MYAPPERROR: ", e.toString());
            this.imagePath = null;
            photoView.setImageResource(R.drawable.bg_trans);
            rlAddImage.setVisibility(View.VISIBLE);
        }


    }


    /**
     * Rebuilds the content area for an image of the given pixel size. Examples on a 1080x1920
     * screen: 800x600 fits and is wider, so the view is 800 wide with wrap height; 500x900 fits
     * and is taller, so it is wrap width and 900 high; 4000x3000 has ratio 1.33, which is at least
     * 0.5625, so the view is 1080 wide with wrap height; 1000x3000 has ratio 0.33, so it keeps
     * wrap width and match-parent height. An image exactly as wide as the screen does not count as
     * fitting.
     */
    private void resetSource(int width, int height) {
        normalWidth = normalHeight = reflectionWidth = reflectionHeight = -1;
        int maxW = getResources().getDisplayMetrics().widthPixels;
        int maxH = getResources().getDisplayMetrics().heightPixels;

        //size of the content views, derived from the image and screen size
        int viewWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        int viewHeight = ViewGroup.LayoutParams.MATCH_PARENT;
        if (width < maxW && height < maxH) {
            if (width >= height) {
                viewWidth = width;
                viewHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                viewHeight = height;
            }
        } else if ((float) width / height >= (float) maxW / maxH) {
            viewWidth = maxW;
            viewHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // The listener is read before the old view is removed, so the new view below can reuse it.
        StickerView.OnStickerOperationListener listener = stickerView.getOnStickerOperationListener();
        // Removing every child here drops the old sticker view together with all its stickers and
        // the old loading bar.
        rlContent.removeAllViews();
        stickerView = new StickerView(getContext()).setParams(viewWidth, viewHeight);
        // A later reload keeps the settings and the listener that initView gave the sticker view.
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
        stickerView.setOnStickerOperationListener(listener);
        rlContent.addView(stickerView);

        // A new loading overlay is made with the same size as the sticker view and kept hidden
        // until showLoading; it does not exist until this method has run once.
        progressLoading = new WP7ProgressBar(getContext());
        progressLoading.setLayoutParams(stickerView.getLayoutParams());
        progressLoading.setAnimationDuration(2300);
        progressLoading.setIndicatorColor(getResources().getColor(R.color.white));
        progressLoading.setIndicatorHeight(7);
        progressLoading.setIndicatorRadius(5);
        progressLoading.setInterval(100);
        progressLoading.setBackgroundColor(getResources().getColor(R.color.background));
        rlContent.addView(progressLoading);
        progressLoading.setVisibility(View.GONE);

        photoView = new MyPhotoView(getContext()).setParams(viewWidth, viewHeight);
        // The image's own size, which the preview's setSize later receives.
        photoView.setFirstWidth(width);
        photoView.setFirstHeight(height);
        // The photo is a child of the sticker view, so createBitmap in the preview path draws the
        // photo under the stickers.
        stickerView.addView(photoView);

    }

    @TargetApi(Build.VERSION_CODES.P)
    public void clickToolItem(int id) {
        // Without a loaded image, only the add tool gets through; every other tool just shows the
        // no-image message.
        if (imagePath != null && imagePath.length() != 0 || id == R.drawable.ic_add) {
            switch (id) {
                case R.drawable.ic_add: {
                    if (idSubBar == R.drawable.ic_filter) {
                        hideFilterBar();
                    }
                    break;
                }
                case R.drawable.ic_brightness: {
                    showPhotoOptionBar(0, R.drawable.ic_brightness);
                    editorAdapter.setUnselected();
                    break;
                }
                case R.drawable.ic_saturation: {
                    showPhotoOptionBar(0, R.drawable.ic_saturation);
                    editorAdapter.setUnselected();
                    break;
                }
                case R.drawable.ic_contrast: {
                    showPhotoOptionBar(0, R.drawable.ic_contrast);
                    editorAdapter.setUnselected();
                    break;
                }


                case R.drawable.ic_mask:
                case R.drawable.ic_frame:
                case R.drawable.ic_separator:
                case R.drawable.ic_holiday:
                case R.drawable.typo1:
                case R.drawable.others1: {
                    // remember the open bar, hideFilterBar() resets it
                    int currentSubBar = idSubBar;
                    if (isArtwork(currentSubBar)) {
                        hideFilterBar();
                        if (currentSubBar != id) {
                            showSubBar(0, id);
                            editorAdapter.setSelected(id);
                        }
                    } else {
                        showSubBar(0, id);
                        editorAdapter.setSelected(id);
                    }
                    break;
                }
                case R.drawable.ic_add_text: {
                    hideFontBar();

                    MyTextSticker tv = new MyTextSticker(getContext().getApplicationContext())
                            .setText("Double tap to Edit")
                            .setTextColor(Color.WHITE)
                            .setMaxTextSize(200)
                            .resizeText();
                    // Unlike the Text tab, this tool adds a new sample sticker on every tap.
                    stickerView.addSticker(tv, new Random().nextInt(50) + 1);

                    break;
                }
                case R.drawable.ic_filter: {
                    // Same toggle as the artwork lists: a first tap opens the filter list and a
                    // second tap closes it.
                    if (idSubBar != id) {
                        showSubBar(0, id);
                        editorAdapter.setSelected(id);
                    } else {
                        hideFilterBar();
                    }
                    break;
                }
                case R.drawable.ic_text_color: {
                    hideFontBar();
                    if (stickerView.getCurrentSticker() instanceof MyTextSticker) {
                        showPhotoOptionBar(1, R.drawable.ic_text_color);
                    } else {
                        Toast.makeText(parent, "This Sticker is not a Text", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }

                case R.drawable.ic_opacity_text: {
                    hideFontBar();
                    if (stickerView.getCurrentSticker() instanceof MyTextSticker) {
                        showPhotoOptionBar(0, R.drawable.ic_opacity_text);
                    } else {
                        Toast.makeText(parent, "This Sticker is not a Text", Toast.LENGTH_SHORT).show();
                    }
                    editorAdapter.setUnselected();
                    break;
                }
                case R.drawable.ic_font: {
                    if (stickerView.getCurrentSticker() instanceof MyTextSticker) {
                        // The font list opens only while a text sticker is current, and tapping
                        // the font tool again closes it.
                        if (idSubBar != id) {
                            showSubBar(0, id);
                            editorAdapter.setSelected(id);
                        } else {
                            hideFilterBar();
                        }
                    } else {
                        Toast.makeText(parent, "This Sticker is not a Text", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case R.drawable.ic_alignleft:
                case R.drawable.ic_aligncenter:
                case R.drawable.ic_alignright: {
                    hideFontBar();
                    Layout.Alignment alignment;
                    if (stickerView.getCurrentSticker() instanceof MyTextSticker) {
                        if (id == R.drawable.ic_alignleft) {
                            alignment = Layout.Alignment.ALIGN_LEFT;
                        } else if (id == R.drawable.ic_aligncenter) {
                            alignment = Layout.Alignment.ALIGN_CENTER;
                        } else {
                            alignment = Layout.Alignment.ALIGN_RIGHT;
                        }

                        // The alignment is applied and the text re-measured before the sticker is
                        // put back in the view, so it redraws with its new shape.
                        stickerView.replace(((MyTextSticker) stickerView.getCurrentSticker()).setTextAlign(alignment).resizeText());
                        stickerView.invalidate();
                    } else {
                        Toast.makeText(parent, "This Sticker is not a Text", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case R.drawable.ic_shadow: {
                    hideFontBar();
                    Toast.makeText(parent, "This action will be update soon", Toast.LENGTH_SHORT).show();
                    editorAdapter.setUnselected();
                    break;
                }

            }


        } else {
            Toast.makeText(parent, getContext().getString(R.string.none_image), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Type 0 opens the slider-style option fragment and any other value opens the text option
     * fragment. Both go on the back stack, hide the tool bar, and record the tool id in idSubBar
     * until hideSubBar clears it.
     */
    private void showPhotoOptionBar(int type, int id) {
        // An open filter list is closed first, so only one bar uses the back stack above the
        // editor at a time.
        if (idSubBar == R.drawable.ic_filter) {
            hideFilterBar();
        }
        frmTransaction = frmManager.beginTransaction();

        if (type == 0) {
            frmTransaction.add(R.id.fl_option_bar, new FragmentOptionBar().setToolId(id));
        } else {
            frmTransaction.add(R.id.fl_option_bar, new FragmentTextOptionBar().setToolId(id));
        }
        frmTransaction.addToBackStack(null);
        frmTransaction.commit();
        pmEditor.hide();
        idSubBar = id;
    }

    private FragmentListItem fragmentListItem;

    /**
     * Chooses the list contents from the tool id: image filters, one of the artwork sets, or
     * fonts. The list is then placed in the sub toolbar slot on the back stack, and idSubBar is
     * set so a second tap can tell the list is open.
     */
    private void showSubBar(int type, int id) {
        frmTransaction = frmManager.beginTransaction();
        switch (id) {
            case R.drawable.ic_filter: {
                fragmentListItem = new FragmentListItem().setListImageFilter(MainActivity.listFilter);
                break;
            }
            case R.drawable.ic_mask: {
                fragmentListItem = new FragmentListItem().setListArtwork(listTool.initListMask(getContext()));
                break;
            }
            case R.drawable.ic_frame: {
                fragmentListItem = new FragmentListItem().setListArtwork(listTool.initListFrame(getContext()));
                break;
            }
            case R.drawable.ic_separator: {
                fragmentListItem = new FragmentListItem().setListArtwork(listTool.initListSeparator(getContext()));
                break;
            }
            case R.drawable.ic_holiday: {
                fragmentListItem = new FragmentListItem().setListArtwork(listTool.initListHoliday(getContext()));
                break;
            }

            case R.drawable.typo1: {
                fragmentListItem = new FragmentListItem().setListArtwork(listTool.initListTypo(getContext()));
                break;
            }
            case R.drawable.others1: {
                fragmentListItem = new FragmentListItem().setListArtwork(listTool.initListOthers(getContext()));
                break;
            }
            case R.drawable.ic_font: {
                fragmentListItem = new FragmentListItem().setListFont(Font.initListFont(getContext()));
                break;
            }


        }

        frmTransaction.add(R.id.fl_sub_toolbar, fragmentListItem);
        frmTransaction.addToBackStack(null);
        frmTransaction.commit();
        idSubBar = id;
    }


    /**
     * Also counts the artwork color and opacity option ids, because showChooseColorArtworks and
     * showChooseOpacityArtworks store those in idSubBar while their bars are open.
     */
    private boolean isArtwork(int id) {
        return (id == R.drawable.ic_mask ||
                id == R.drawable.ic_frame ||
                id == R.drawable.ic_separator ||
                id == R.drawable.ic_holiday ||
                id == R.drawable.typo1 ||
                id == R.drawable.others1 ||
                id == R.drawable.ic_artworks_color ||
                id == R.drawable.ic_opacity_artworks
        );
    }

    /**
     * Closes the open list through the activity, clears idSubBar and clears the tool highlight,
     * but leaves the popup tool bar as it is; hideSubBar below does the opposite.
     */
    public void hideFilterBar() {
        parent.onlyClickBack();
        idSubBar = -1;
        editorAdapter.setUnselected();


    }

    public void hideFontBar() {
        if (idSubBar == R.drawable.ic_font) {
            hideFilterBar();
        }
    }


    @Override
    public void setFilter(int option) {
        // Replaces the wrap or match-parent sizes set in resetSource with the view's current pixel
        // size, so the view keeps its size while the photo content is redrawn with the filter.
        ViewGroup.LayoutParams layoutParams = stickerView.getLayoutParams();
        layoutParams.width = stickerView.getWidth();
        layoutParams.height = stickerView.getHeight();
        stickerView.setLayoutParams(layoutParams);
        setFilter(option, true);
    }

    private void setFilter(int option, boolean visibleLoading) {
        // An unfiltered copy is created if none exists yet, before the filter option is applied to
        // the photo view.
        if (photoView.getNoFilterBitmap() == null) {
            photoView.createNoFilterBitmap();
        }
        photoView.setFilter(getContext(), option);
    }

    /**
     * Live preview while a slider moves: only the alpha changes, so cancelChangeOpacity can still
     * return to the stored value.
     */
    public void onChangeOpacity(int opa) {
        if (stickerView.getCurrentSticker() instanceof MyTextSticker) {
            ((MyTextSticker) stickerView.getCurrentSticker()).setAlpha(opa);
            stickerView.replace(stickerView.getCurrentSticker());
            stickerView.invalidate();
        } else if (stickerView.getCurrentSticker() instanceof MyDrawableSticker) {
            ((MyDrawableSticker) stickerView.getCurrentSticker()).setAlpha(opa);
            stickerView.replace(stickerView.getCurrentSticker());
            stickerView.invalidate();
        }
    }

    /**
     * Commits the opacity: the value goes both into the live alpha and into the stored field
     * (backAlpha for text, currentOpacity for artwork) that cancelChangeOpacity reads back. The
     * tool bar is shown again afterward.
     */
    public void applyOpacity(int opa) {
        if (stickerView.getCurrentSticker() instanceof MyTextSticker) {
            ((MyTextSticker) stickerView.getCurrentSticker()).setAlpha(opa);
            ((MyTextSticker) stickerView.getCurrentSticker()).setBackAlpha(opa);
            stickerView.invalidate();
        } else if (stickerView.getCurrentSticker() instanceof MyDrawableSticker) {
            ((MyDrawableSticker) stickerView.getCurrentSticker()).setAlpha(opa);
            ((MyDrawableSticker) stickerView.getCurrentSticker()).setCurrentOpacity(opa);
            stickerView.invalidate();

        }
        hideSubBar();
    }

    /**
     * Undoes a preview by re-applying the last committed opacity. For example, committed 255 and
     * preview 80 gives 255 again, and the tool bar is restored too.
     */
    public void cancelChangeOpacity() {
        if (stickerView.getCurrentSticker() instanceof MyTextSticker) {
            int opacity = ((MyTextSticker) stickerView.getCurrentSticker()).getBackAlpha();
            applyOpacity(opacity);
        } else if (stickerView.getCurrentSticker() instanceof MyDrawableSticker) {
            int opacity = ((MyDrawableSticker) stickerView.getCurrentSticker()).getCurrentOpacity();
            applyOpacity(opacity);
        }

    }

    /**
     * Preview only: text stickers take the color as text color and artwork stickers as a color
     * filter, but the stored current color is left unchanged.
     */
    public void onChangeColor(int color) {
        if (stickerView.getCurrentSticker() instanceof MyTextSticker) {
            ((MyTextSticker) stickerView.getCurrentSticker()).setTextColor(color);
            stickerView.replace(stickerView.getCurrentSticker());
        } else if (stickerView.getCurrentSticker() instanceof MyDrawableSticker) {
            ((MyDrawableSticker) stickerView.getCurrentSticker()).setFilter(color);
            stickerView.replace(stickerView.getCurrentSticker());
        }
        stickerView.invalidate();
    }

    /**
     * Re-applies each sticker's stored current color, which cancels any preview from
     * onChangeColor, and then brings back the tool bar.
     */
    public void resetColor() {
        if (stickerView.getCurrentSticker() instanceof MyTextSticker) {
            MyTextSticker sticker = ((MyTextSticker) stickerView.getCurrentSticker());
            int color = sticker.getCurrentColor();
            sticker.setTextColor(color);
            stickerView.replace(sticker);
        } else if (stickerView.getCurrentSticker() instanceof MyDrawableSticker) {
            MyDrawableSticker sticker = ((MyDrawableSticker) stickerView.getCurrentSticker());
            int color = sticker.getCurrentColor();
            sticker.setFilter(color);
            stickerView.replace(sticker);
        }
        stickerView.invalidate();
        hideSubBar();
    }

    /**
     * Commits a color by storing it as the sticker's current color first; resetColor then applies
     * that stored value, so commit and cancel share one path.
     */
    public void setChangedColor(int color) {
        if (stickerView.getCurrentSticker() instanceof MyTextSticker) {
            ((MyTextSticker) stickerView.getCurrentSticker()).setCurrentColor(color);
        } else if (stickerView.getCurrentSticker() instanceof MyDrawableSticker) {
            ((MyDrawableSticker) stickerView.getCurrentSticker()).setCurrentColor(color);
        }
        resetColor();
    }

    /**
     * Previews the image option on the photo view; changeImageOption below is the committing step
     * that also restores the tool bar.
     */
    public void onChangeImageOption(int type, int value, int opacity) {
        photoView.setTempOption(value, opacity);

    }

    public void changeImageOption(int type, int value, int opacity) {
        photoView.setOption(value, opacity);
        hideSubBar();
    }

    /**
     * Temporary saturation preview; changeSat commits it and shows the tool bar again.
     */
    public void onChangeSat(int value) {
        photoView.updateTempSat(value);
    }

    public void changeSat(int value) {
        photoView.updateSat(value);
        hideSubBar();
    }

    /**
     * Reloads the photo view's current bitmap into itself; if that fails, the image is decoded
     * again from imagePath, and a null or empty path then falls into setDataImage's failure
     * handling.
     */
    public void setCurrentBitmap() {
        try {
            Bitmap bitmap = photoView.getCurrentBitmap();
            Glide.with(this).load(bitmap).into(photoView);
            photoView.setBackgroundColor(Color.TRANSPARENT);
            stickerView.setBackgroundColor(Color.TRANSPARENT);
        } catch (Exception e) {
            setDataImage(imagePath);
        }
        hideSubBar();
    }

    /**
     * Shows the popup tool bar again and marks no sub bar as open, without popping any fragment.
     */
    public void hideSubBar() {
        pmEditor.show();
        idSubBar = -1;
    }

    public void setStickerFont(String fontPath) {
        try {
            ((MyTextSticker) stickerView.getCurrentSticker()).setTypeface(Typeface.createFromAsset(getContext().getAssets(), fontPath));
            stickerView.invalidate();
        } catch (Exception e) {
            Toast.makeText(parent, "Set font error!", Toast.LENGTH_SHORT).show();
        }
    }

    public void addArtworks(int res) {
        MyDrawableSticker myDrawableSticker = new MyDrawableSticker(getResources().getDrawable(res));
        // Adds a new artwork sticker each call, with the same random 1 to 50 second argument used
        // for text stickers.
        stickerView.addSticker(myDrawableSticker, new Random().nextInt(50) + 1);
    }

    public boolean isArtworksOption() {
        return artworksOption;
    }

    /**
     * artworksOption tracks whether this bar is open, so sticker taps and changeToolStatus can
     * close it through hideOptionArtworksBar.
     */
    private void showOptionArtworksBar() {
        if (idSubBar == R.drawable.ic_filter) {
            hideFilterBar();
        }
        frmTransaction = frmManager.beginTransaction();
        frmTransaction.add(R.id.fl_option_bar, new FragmentArtworksOption());
        frmTransaction.addToBackStack(null);
        frmTransaction.commit();
        artworksOption = true;
    }

    public void hideOptionArtworksBar() {
        parent.onlyClickBack();
        artworksOption = false;
    }

    /**
     * The artwork option bar is closed before the color bar opens, and idSubBar becomes the color
     * id, which isArtwork treats as an artwork bar.
     */
    public void showChooseColorArtworks() {
        hideOptionArtworksBar();
        showPhotoOptionBar(1, R.drawable.ic_artworks_color);
    }

    public void showChooseOpacityArtworks() {
        hideOptionArtworksBar();
        showPhotoOptionBar(0, R.drawable.ic_opacity_artworks);
    }

    public String getExtension() {
        if (imagePath == null) {
            return ".jpg";
        }
        String arr[] = imagePath.split(".");
        if (arr.length == 0) {
            return ".jpg";
        } else {
            return arr[(arr.length - 1)];
        }
    }

    public MyPhotoView getPhotoView() {
        return photoView;
    }

    /**
     * Uses the overlay created in resetSource, so call this only after an image has been loaded.
     */
    public void showLoading() {
        progressLoading.setVisibility(View.VISIBLE);
        progressLoading.showProgressBar();
    }

    public void hideLoading() {
        progressLoading.hideProgressBar();
        progressLoading.setVisibility(View.GONE);
    }

    /**
     * Lets outside code clear the keyboard flag when the keyboard is closed some other way, so the
     * next save tap opens the preview.
     */
    public void setKeyboardHide() {
        isKeyboardShow = false;
    }

    private void hideKeyboard() {
        isKeyboardShow = false;
        try {

            InputMethodManager inputManager = (InputMethodManager) parent.getSystemService(Context.INPUT_METHOD_SERVICE);

            // With no focused view, a new unattached view is used so there is still a view to pass
            // for the window token; any error while hiding is ignored.
            View v = parent.getCurrentFocus();

            if (v == null) v = new View(parent);

            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        } catch (Exception e) {

        }
    }

}
