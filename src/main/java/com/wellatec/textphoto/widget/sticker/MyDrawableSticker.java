package com.wellatec.textphoto.widget.sticker;

import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import com.xiaopo.flying.sticker.Sticker;

/**
 * An artwork sticker: a drawable at its intrinsic size. It keeps the saved opacity and the saved
 * tint colour (0: none) that the editor restores after a preview.
 */
public class MyDrawableSticker extends Sticker {
    private final Drawable drawable;
    private int currentOpacity = 255;
    private int currentColor;

    /** The drawable is mutated, so tint and alpha do not reach other users of the resource. */
    public MyDrawableSticker(Drawable drawable) {
        this.drawable = drawable.mutate();
    }

    @Override
    public MyDrawableSticker setAlpha(int alpha) {
        drawable.setAlpha(alpha);
        return this;
    }

    public int getCurrentOpacity() {
        return currentOpacity;
    }

    public void setCurrentOpacity(int currentOpacity) {
        this.currentOpacity = currentOpacity;
    }

    /** Tints the artwork with the colour; 0 removes the tint. */
    public void setFilter(int color) {
        if (color == 0) {
            drawable.clearColorFilter();
        } else {
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    public int getCurrentColor() {
        return currentColor;
    }

    public void setCurrentColor(int currentColor) {
        this.currentColor = currentColor;
    }

    @Override
    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(getMatrix());
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
        canvas.restore();
    }
}
