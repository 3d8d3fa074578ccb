package com.wellatec.textphoto.widget.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.xiaopo.flying.sticker.Sticker;

/**
 * A text sticker: the text laid out by a StaticLayout, sized by resizeText(). It also keeps the
 * saved opacity (back alpha) and the saved colour that the editor restores after a preview.
 */
public class MyTextSticker extends Sticker {
    private final Context context;
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private float maxTextSize = 40;
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private StaticLayout layout;
    private int backAlpha = 255;
    private int currentColor = Color.WHITE;

    public MyTextSticker(Context context) {
        this.context = context;
    }

    public MyTextSticker setText(String text) {
        this.text = text;
        return this;
    }

    /** Keeps the current alpha, so a colour change does not undo the opacity. */
    public MyTextSticker setTextColor(int color) {
        int alpha = paint.getAlpha();
        paint.setColor(color);
        paint.setAlpha(alpha);
        return this;
    }

    public MyTextSticker setMaxTextSize(float maxTextSize) {
        this.maxTextSize = maxTextSize;
        return this;
    }

    public MyTextSticker setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
        return this;
    }

    /**
     * Lays the text out at the max text size, shrinking it until its widest line fits the screen
     * width. The sticker's box is the widest line by the layout's height.
     */
    public MyTextSticker resizeText() {
        int maxWidth = context.getResources().getDisplayMetrics().widthPixels;
        float size = maxTextSize;
        paint.setTextSize(size);
        while (size > 8 && widestLine() > maxWidth) {
            paint.setTextSize(size -= 2);
        }
        int width = Math.max(1, (int) Math.ceil(widestLine()));
        layout = new StaticLayout(text, paint, width, alignment, 1f, 0f, false);
        return this;
    }

    private float widestLine() {
        float width = 0;
        for (String line : text.split("\n")) {
            width = Math.max(width, paint.measureText(line));
        }
        return width;
    }

    /** The new font changes the text's size, so the text is laid out again. */
    public MyTextSticker setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        return layout == null ? this : resizeText();
    }

    @Override
    public MyTextSticker setAlpha(int alpha) {
        paint.setAlpha(alpha);
        return this;
    }

    public int getBackAlpha() {
        return backAlpha;
    }

    public void setBackAlpha(int backAlpha) {
        this.backAlpha = backAlpha;
    }

    public int getCurrentColor() {
        return currentColor;
    }

    public void setCurrentColor(int currentColor) {
        this.currentColor = currentColor;
    }

    @Override
    public int getWidth() {
        return layout.getWidth();
    }

    @Override
    public int getHeight() {
        return layout.getHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(getMatrix());
        layout.draw(canvas);
        canvas.restore();
    }
}
