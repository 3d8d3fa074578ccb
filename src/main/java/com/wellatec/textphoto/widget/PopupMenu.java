/*
 * A RelativeLayout that fades itself in or out and keeps an isHidden flag in step with the
 * visibility it sets.
 */
package com.wellatec.textphoto.widget;

import android.content.Context;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.wellatec.textphoto.R;
import com.wellatec.textphoto.animation.MyAnimation;

public class PopupMenu extends RelativeLayout {
    private Context context;
    private MyAnimation anim;
    private boolean isHidden;
    public boolean isHidden() {
        return isHidden;
    }

    public void setHidden(boolean hidden) {
        isHidden = hidden;
    }

    public PopupMenu(Context context) {
        super(context);
        initView(context);
    }

    public PopupMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PopupMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    /**
     * The four-argument RelativeLayout constructor exists only from API 21, so callers on older
     * devices must use the other constructors.
     */
    @RequiresApi(api = 21)
    public PopupMenu(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }
    /**
     * isHidden is taken from the visibility at construction. After that only show, hide and
     * setHidden change it, so a direct setVisibility call leaves it as it was.
     */
    private void initView(Context context){
        this.context=context;
        anim=new MyAnimation(context);
        if(getVisibility()==VISIBLE){
            isHidden=false;
        }else
            isHidden=true;
    }
    /**
     * The fade starts before the visibility change, and the flag is updated last.
     */
    public void show(){
        startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
        setVisibility(VISIBLE);
        isHidden=false;
    }
    public void hide(){
        startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));
        setVisibility(GONE);
        isHidden=true;
    }
    /**
     * Takes a color resource id from R.color, not a packed color value, and resolves it through
     * getResources() before setting the background.
     */
    public void setBackgroundColorById(int color){
        setBackgroundColor(getResources().getColor(color));
    }
}
