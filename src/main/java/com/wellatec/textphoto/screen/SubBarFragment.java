/*
 * Fragment that inflates the sub-bar layout and sets up its RecyclerView as a single horizontal
 * row.
 */
package com.wellatec.textphoto.screen;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellatec.textphoto.R;

public class SubBarFragment extends BaseFragment {

    private RecyclerView rvSubBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_sub_bar, container, false);
        initView(view);
        return view;
    }

    private void initView(View view){
        rvSubBar = view.findViewById(R.id.rv_subbar);
        // The list's own size does not follow its content, so RecyclerView can skip re-measuring
        // itself when items change.
        rvSubBar.setHasFixedSize(true);
        // Passing false for reverseLayout keeps the first item at the start edge.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false);
        rvSubBar.setLayoutManager(layoutManager);
    }


}
