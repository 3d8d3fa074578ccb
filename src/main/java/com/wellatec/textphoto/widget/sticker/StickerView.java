/*
 * Overlays movable stickers on a FrameLayout. dispatchDraw draws the child photo view, then each
 * sticker in list order, then a white frame on the selected one. onInterceptTouchEvent claims a
 * down that lands on a sticker. onTouchEvent selects that sticker, feeds the GestureDetector for
 * click and double-tap callbacks, and steps mode from DOWN to DRAG or ZOOM. Drags and zooms post
 * onto the selected sticker's matrix, which place, replace, constrain and the border all read.
 * createBitmap renders the same drawing with the selection hidden.
 */
package com.wellatec.textphoto.widget.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.xiaopo.flying.sticker.Sticker;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the photo view as its child and draws the stickers over it. A tap selects the sticker
 * under the finger, a double tap reports it, one finger drags it and two fingers zoom it.
 */
public class StickerView extends FrameLayout {
    /**
     * States kept between events: DOWN after a down on a sticker, then DRAG on movement or ZOOM
     * once a second finger lands, and NONE after a lift.
     */
    private static final int NONE = 0, DOWN = 1, DRAG = 2, ZOOM = 3;

    /**
     * List order is stacking order: later entries are drawn on top, and findSticker searches from
     * the end so the topmost one wins.
     */
    private final List<Sticker> stickers = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private Sticker currentSticker;
    /**
     * locked makes the view ignore touches; constrained runs constrain after every drag step.
     */
    private boolean locked, constrained;
    private OnStickerOperationListener listener;
    private int mode = NONE;
    private float lastX, lastY, lastDistance;

    public interface OnStickerOperationListener {
        void onStickerAdded(@NonNull Sticker sticker);

        void onStickerClicked(@NonNull Sticker sticker);

        void onStickerDeleted(@NonNull Sticker sticker);

        void onStickerDragFinished(@NonNull Sticker sticker);

        void onStickerZoomFinished(@NonNull Sticker sticker);

        void onStickerFlipped(@NonNull Sticker sticker);

        void onStickerDoubleTapped(@NonNull Sticker sticker);
    }

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        borderPaint.setColor(Color.WHITE);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A tap on empty space leaves the selection unchanged.
                Sticker sticker = findSticker(e.getX(), e.getY());
                if (sticker != null) {
                    currentSticker = sticker;
                    invalidate();
                    if (listener != null) listener.onStickerClicked(sticker);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                Sticker sticker = findSticker(e.getX(), e.getY());
                if (sticker != null && listener != null) listener.onStickerDoubleTapped(sticker);
                return true;
            }
        });
    }

    /** Sizes the view, centred in its RelativeLayout parent. */
    public StickerView setParams(int width, int height) {
        // CENTER_IN_PARENT is a RelativeLayout rule, so the centring only applies under that
        // parent.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(lp);
        return this;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /** When constrained, a dragged sticker keeps its centre inside the view. */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    public OnStickerOperationListener getOnStickerOperationListener() {
        return listener;
    }

    public Sticker getCurrentSticker() {
        return currentSticker;
    }

    /**
     * Adds the sticker as the current one, scaled down to fit half the view. Position flags:
     * 2 top, 4 bottom, 8 left, 16 right, centred otherwise (1). Before the view has a size the
     * sticker is placed at its first layout.
     */
    public void addSticker(final Sticker sticker, final int position) {
        stickers.add(sticker);
        currentSticker = sticker;
        // With no size yet, placing would scale the sticker to nothing, so a one-shot listener
        // places it at the first non-empty layout and removes itself.
        if (getWidth() > 0 && getHeight() > 0) {
            place(sticker, position);
        } else {
            addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                    if (r > l && b > t) {
                        removeOnLayoutChangeListener(this);
                        place(sticker, position);
                        invalidate();
                    }
                }
            });
        }
        invalidate();
        if (listener != null) listener.onStickerAdded(sticker);
    }

    private void place(Sticker sticker, int position) {
        float w = getWidth(), h = getHeight();
        // Fits the sticker in half the view without enlarging it: a 600x400 view and a 500x100
        // sticker give scale 0.6 and size 300x60, centred at (150, 170).
        float scale = Math.min(1f, Math.min(w / 2 / sticker.getWidth(), h / 2 / sticker.getHeight()));
        float sw = sticker.getWidth() * scale, sh = sticker.getHeight() * scale;
        float x = (w - sw) / 2, y = (h - sh) / 2;
        // Top beats bottom and left beats right when both bits are set; position 2|8 puts the
        // sticker at (0, 0).
        if ((position & 2) != 0) y = 0;
        else if ((position & 4) != 0) y = h - sh;
        if ((position & 8) != 0) x = 0;
        else if ((position & 16) != 0) x = w - sw;
        // The matrix is rebuilt from identity, scaled first and then translated, so x and y stay
        // in view pixels.
        sticker.getMatrix().reset();
        sticker.getMatrix().postScale(scale, scale);
        sticker.getMatrix().postTranslate(x, y);
    }

    /** Puts the sticker in the current one's place, with its matrix. */
    public boolean replace(Sticker sticker) {
        if (currentSticker == null) return false;
        // The new sticker takes the old one's slot in the list, keeping its stacking position.
        if (sticker != currentSticker) {
            sticker.setMatrix(currentSticker.getMatrix());
            stickers.set(stickers.indexOf(currentSticker), sticker);
            currentSticker = sticker;
        }
        invalidate();
        return true;
    }

    public void removeAllStickers() {
        stickers.clear();
        currentSticker = null;
        invalidate();
    }

    /** The photo with the stickers on it, without the selection border. */
    public Bitmap createBitmap() {
        // Clearing the selection while drawing keeps the border out of the bitmap. The view needs
        // a non-zero size, which Bitmap.createBitmap requires.
        Sticker selected = currentSticker;
        currentSticker = null;
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        currentSticker = selected;
        return bitmap;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (currentSticker != null) {
            float w = currentSticker.getWidth(), h = currentSticker.getHeight();
            // Four segments of two points each run along the unscaled outline; mapping them
            // through the matrix makes the frame follow moves and scaling.
            float[] p = {0, 0, w, 0, w, 0, w, h, w, h, 0, h, 0, h, 0, 0};
            currentSticker.getMatrix().mapPoints(p);
            canvas.drawLines(p, borderPaint);
        }
    }

    /** The topmost sticker under the point, or null. */
    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) return stickers.get(i);
        }
        return null;
    }

    /** Touches that start on a sticker are taken from the photo view. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only a down over a sticker is claimed, and not while locked. The rest of that gesture
        // then comes to onTouchEvent, and other touches stay with the photo view.
        return !locked && ev.getActionMasked() == MotionEvent.ACTION_DOWN && findSticker(ev.getX(), ev.getY()) != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (locked) return false;
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            Sticker sticker = findSticker(ev.getX(), ev.getY());
            // Declining the down stops further events of this gesture reaching the view; the
            // locked check at the top does the same.
            if (sticker == null) return false;
            currentSticker = sticker;
            mode = DOWN;
            lastX = ev.getX();
            lastY = ev.getY();
            invalidate();
        }
        gestureDetector.onTouchEvent(ev);
        // Guards against the selection being cleared mid-gesture, for example by
        // removeAllStickers.
        if (currentSticker == null) return true;
        switch (action) {
            case MotionEvent.ACTION_POINTER_DOWN:
                lastDistance = distance(ev);
                mode = ZOOM;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DOWN || mode == DRAG) {
                    mode = DRAG;
                    // Moves by the change since the last event: a finger going from (100, 50) to
                    // (112, 47) shifts the sticker by (12, -3).
                    currentSticker.getMatrix().postTranslate(ev.getX() - lastX, ev.getY() - lastY);
                    lastX = ev.getX();
                    lastY = ev.getY();
                    if (constrained) constrain(currentSticker);
                    invalidate();
                } else if (mode == ZOOM && ev.getPointerCount() > 1) {
                    float distance = distance(ev);
                    if (lastDistance > 0) {
                        PointF c = currentSticker.getMappedCenterPoint();
                        // The step ratio is applied about the mapped centre: fingers going from
                        // 100 to 120 pixels apart scale by 1.2. A zero previous spacing is skipped
                        // to avoid dividing by zero.
                        float scale = distance / lastDistance;
                        currentSticker.getMatrix().postScale(scale, scale, c.x, c.y);
                        invalidate();
                    }
                    lastDistance = distance;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                // Lifting one finger ends a zoom with NONE, so the remaining finger neither drags
                // nor reports again on its final up.
                if (listener != null && mode == DRAG) listener.onStickerDragFinished(currentSticker);
                if (listener != null && mode == ZOOM) listener.onStickerZoomFinished(currentSticker);
                mode = NONE;
                break;
        }
        return true;
    }

    private static float distance(MotionEvent ev) {
        return (float) Math.hypot(ev.getX(0) - ev.getX(1), ev.getY(0) - ev.getY(1));
    }

    /** Moves the sticker back so that its centre lies inside the view. */
    private void constrain(Sticker sticker) {
        PointF c = sticker.getMappedCenterPoint();
        // Shifts the centre back to the nearest edge: in a 500-wide view a centre at 520 gives dx
        // = -20, and one at -30 gives 30.
        float dx = c.x < 0 ? -c.x : c.x > getWidth() ? getWidth() - c.x : 0;
        float dy = c.y < 0 ? -c.y : c.y > getHeight() ? getHeight() - c.y : 0;
        sticker.getMatrix().postTranslate(dx, dy);
    }
}
