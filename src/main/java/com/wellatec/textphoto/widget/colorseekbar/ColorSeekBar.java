package com.wellatec.textphoto.widget.colorseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal bar of the seed colours' gradient with a thumb. Touching or dragging along it
 * picks the colour at that point and reports it.
 */
public class ColorSeekBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] colorSeeds = {Color.BLACK, Color.WHITE};
    private OnColorChangeListener listener;
    /** The thumb's place along the bar, 0..1. */
    private float position;
    private int color = Color.BLACK;

    public interface OnColorChangeListener {
        void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color);
    }

    public ColorSeekBar(Context context) {
        this(context, null);
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColorSeeds(int[] colorSeeds) {
        this.colorSeeds = colorSeeds;
        color = pickColor(position);
        invalidate();
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    /** The last picked colour, at first the first seed. */
    public int getColor() {
        return color;
    }

    /** 40dp high unless the layout fixes the height. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (40 * getResources().getDisplayMetrics().density), heightMeasureSpec));
    }

    /** The thumb's radius; the bar runs from radius to width - radius. */
    private float radius() {
        return getHeight() / 3f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = radius(), cy = getHeight() / 2f, right = getWidth() - r;
        paint.setShader(new LinearGradient(r, 0, right, 0, colorSeeds, null, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(r, cy - r / 3, right, cy + r / 3), r / 3, r / 3, paint);
        paint.setShader(null);
        paint.setColor(color);
        canvas.drawCircle(r + position * (right - r), cy, r, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(r + position * (right - r), cy, r, paint);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            float r = radius(), length = getWidth() - 2 * r;
            position = length <= 0 ? 0 : Math.max(0, Math.min(1, (event.getX() - r) / length));
            color = pickColor(position);
            invalidate();
            if (listener != null) listener.onColorChangeListener(Math.round(position * 100), 255, color);
        }
        return true;
    }

    /** The colour at t (0..1) along the bar, between the two nearest seeds. */
    private int pickColor(float t) {
        float f = t * (colorSeeds.length - 1);
        int i = Math.min((int) f, colorSeeds.length - 2);
        int a = colorSeeds[i], b = colorSeeds[i + 1];
        float u = f - i;
        return Color.argb(mix(Color.alpha(a), Color.alpha(b), u), mix(Color.red(a), Color.red(b), u),
                mix(Color.green(a), Color.green(b), u), mix(Color.blue(a), Color.blue(b), u));
    }

    private static int mix(int from, int to, float u) {
        return Math.round(from + (to - from) * u);
    }
}
