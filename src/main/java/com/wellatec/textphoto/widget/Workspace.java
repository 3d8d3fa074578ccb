/*
 * A RelativeLayout container that sets up an empty String-to-View map and a zeroed id counter on
 * construction, whichever constructor inflation uses. Its addView overload for ViewGroup children
 * passes the child straight to RelativeLayout.
 */
package com.wellatec.textphoto.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.HashMap;

public class Workspace extends RelativeLayout {
    private Context context;
    private int id;
    private HashMap<String,View> listItem;
    private View currentView;
    public Workspace(Context context) {
        super(context);
        initView(context);
    }

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public Workspace(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    /**
     * The annotation silences the lint API check instead of guarding the call; the four-argument
     * super constructor exists only from API 21.
     */
    @SuppressLint("NewApi")
    public Workspace(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }
    private void initView(Context context){
        this.context=context;
        listItem=new HashMap<>();
        id=0;
    }


    /**
     * Calls passing a ViewGroup pick this narrower overload; it appends the child last, with the
     * parent's default layout params.
     */
    public void addView(ViewGroup v) {
        super.addView(v);
    }
}
