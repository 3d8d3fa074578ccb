/*
 * Holds a context and turns three anim resource ids into Animation objects through AnimationUtils,
 * so a screen builds one MyAnimation and asks it for the appear, bounce or long bounce effect.
 */
package com.wellatec.textphoto.animation;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.wellatec.textphoto.R;

/**
 * Loads the app's scale animations from res/anim; each call gives a new Animation.
 */
public class MyAnimation {
    private Context context;

    public MyAnimation(Context context) {
        this.context = context;
    }

    public Animation getScaleToAppear() {
        return AnimationUtils.loadAnimation(context, R.anim.scale_to_appear);
    }

    public Animation getScaleBounce() {
        return AnimationUtils.loadAnimation(context, R.anim.scale_bounce);
    }

    public Animation getScaleBounceLong() {
        return AnimationUtils.loadAnimation(context, R.anim.scale_bounce_long);
    }
}
