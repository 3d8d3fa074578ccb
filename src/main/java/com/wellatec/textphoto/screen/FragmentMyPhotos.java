/*
 * Gallery screen for the images saved in the Textmania folder on external storage, shown in a
 * two-column grid. In normal mode the menu button opens the host's drawer. showPhotos, which the
 * adapter reaches through IMyPhotos, stacks a single-photo fragment on top of this one. The edit
 * button switches to edit mode, where the adapter tracks checked paths for the share and delete
 * buttons to act on. After a delete, or when resetList is called from outside, the path list is
 * rebuilt from storage and handed back to the adapter.
 */
package com.wellatec.textphoto.screen;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.wellatec.textphoto.MainActivity;
import com.wellatec.textphoto.R;
import com.wellatec.textphoto.StoreUtils;
import com.wellatec.textphoto.adapter.MyPhotosAdapter;
import com.wellatec.textphoto.model.Bucket;
import com.wellatec.textphoto.myinterface.IMyPhotos;
import com.wellatec.textphoto.widget.DialogMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FragmentMyPhotos extends BaseFragment implements View.OnClickListener, IMyPhotos {
    private ImageButton btnMenu, btnEdit, btnBack, btnShare, btnDelete;
    private RelativeLayout appbarMain, appbarEdit;
    private RecyclerView rvPhotos;
    private MyPhotosAdapter adapter;
    private List<String> imagePaths;
    private View vParent;
    private FragmentManager fragmentManager;

    /**
     * Returns the inflated root view, which stays null until onCreateView has run.
     */
    public View getvParent() {
        return vParent;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        vParent = inflater.inflate(R.layout.fragment_my_photos, container, false);
        initView(vParent);
        return vParent;
    }

    private void initView(View v) {
        // Uses the host activity's fragment manager, so transactions from showPhotos land on the
        // activity's back stack rather than on a child manager.
        fragmentManager = ((MainActivity) getContext()).getSupportFragmentManager();
        appbarMain = v.findViewById(R.id.rl_appbar_main);
        appbarEdit = v.findViewById(R.id.rl_appbar_edit);

        initList();

        adapter = new MyPhotosAdapter(this, R.layout.item_myphotos, imagePaths);
        rvPhotos = v.findViewById(R.id.rv_myphotos);
        rvPhotos.setHasFixedSize(true);
        GridLayoutManager glm = new GridLayoutManager(getContext(), 2);
        rvPhotos.setLayoutManager(glm);
        rvPhotos.setAdapter(adapter);

        btnMenu = v.findViewById(R.id.btn_menu);
        btnEdit = v.findViewById(R.id.btn_edit);
        btnBack = v.findViewById(R.id.btn_back);
        btnShare = v.findViewById(R.id.btn_share);
        btnDelete = v.findViewById(R.id.btn_delete);
        btnMenu.setOnClickListener(this);
        btnEdit.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
    }

    private void initList() {
        // A new list is created on every call, so the adapter keeps the old list until setList is
        // called with the new one.
        imagePaths = new ArrayList<>();
        File folder = new File(Environment.getExternalStorageDirectory().getPath() + "/Textmania");
        // Creates the folder when it does not yet exist; the gallery query below runs either way.
        if (!folder.exists()) folder.mkdir();
        List<String> paths = Bucket.getImagesByBucket(getContext(), "Textmania");
        // A null result from the bucket query leaves the list empty instead of failing.
        if (paths != null)
            this.imagePaths.addAll(paths);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_menu:
                ((MainActivity) getContext()).openDrawer();
                break;
            case R.id.btn_back:
                // Leaves edit mode. The app bars are swapped only if the adapter then reports that
                // edit mode is off.
                adapter.setEdit(false);
                if (!adapter.isEdit()) {
                    appbarMain.setVisibility(View.VISIBLE);
                    appbarEdit.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_edit:
                adapter.setEdit(true);
                if (adapter.isEdit()) {
                    appbarMain.setVisibility(View.GONE);
                    appbarEdit.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_share:
                if (!adapter.getListChecked().empty()) {
                    // Only the entry at index 0 of the checked collection is shared, even when
                    // several items are checked.
                    StoreUtils.shareImage(getContext(), adapter.getListChecked().get(0));
                } else {
                    Toast.makeText(getContext(), "Please select at least one item to remove", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_delete:
                if (adapter.getListChecked().empty()) {
                    Toast.makeText(getContext(), "Please select at least one item to remove", Toast.LENGTH_SHORT).show();
                    return;
                }
                DialogMessage dialogMessage = new DialogMessage(getContext()) {
                    @Override
                    public void btnYesClick() {
                        int count = 0;
                        // Drains the checked collection by popping each path, so nothing stays
                        // checked after the loop. An exception on one file is swallowed and the
                        // loop moves on to the next path.
                        while (!adapter.getListChecked().empty()) {
                            try {
                                File file = new File(adapter.getListChecked().pop());
                                if (file.delete()) {
                                    count++;
                                }
                            } catch (Exception ex) {
                            }
                        }
                        // count includes every popped path whose file delete removed. The grid is
                        // reloaded and the toast shown only when count is non-zero.
                        if (count != 0) {
                            initList();
                            adapter.setList(imagePaths);
                            Toast.makeText(FragmentMyPhotos.this.getContext(), "Removed " + count + " item(s)!", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void btnNoClick() {
                    }
                };
                dialogMessage.setTitle(getResources().getString(R.string.delete_photos));
                dialogMessage.setMessage(getResources().getString(R.string.cfm_delete_photos));
                dialogMessage.show();
                break;
        }
    }

    @Override
    public void showPhotos(String imagePath, String index) {
        // The photo fragment is added on top of this one instead of replacing it, and the back
        // stack entry lets Back remove it again.
        FragmentShowPhoto frmShowPhoto= new FragmentShowPhoto().setImagePath(imagePath).setIndex(index);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.fr_show_photo, frmShowPhoto);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Reloads the paths from storage and pushes them into the adapter. Callers outside this
     * fragment use it after files change.
     */
    public void resetList() {
        initList();
        adapter.setList(imagePaths);
    }
    @Override
    public void onAttach(Context context) {
        Log.e("MYAPPTEST: ","FrmMyPhotos onAttach");
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        Log.e("MYAPPTEST: ","FrmMyPhotos Detach");
        super.onDetach();
    }
}
