// Stand-in for the WP7ProgressBar library: a row of dots sliding across the view, slow in the middle.
package ir.alirezabdn.wp7progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class WP7ProgressBar extends View {
    private static final int DOTS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int duration = 2000;
    private int height = 6;
    private int radius = 3;
    private int interval = 100;
    private long start = -1;

    public WP7ProgressBar(Context context) {
        this(context, null);
    }

    public WP7ProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFFFFF);
    }

    public void setAnimationDuration(int ms) {
        duration = ms;
    }

    public void setIndicatorColor(int color) {
        paint.setColor(color);
    }

    public void setIndicatorHeight(int h) {
        height = h;
    }

    public void setIndicatorRadius(int r) {
        radius = r;
    }

    /** Delay in ms between one dot and the next. */
    public void setInterval(int ms) {
        interval = ms;
    }

    public void showProgressBar() {
        start = SystemClock.uptimeMillis();
        postInvalidateOnAnimation();
    }

    public void hideProgressBar() {
        start = -1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (start < 0) {
            return;
        }
        long elapsed = SystemClock.uptimeMillis() - start;
        // One cycle: every dot crosses once, then the row starts again.
        long cycle = duration + (long) DOTS * interval;
        float y = (getHeight() - height) / 2f;
        for (int i = 0; i < DOTS; i++) {
            long t = elapsed % cycle - (long) i * interval;
            if (t < 0 || t > duration) {
                continue;
            }
            float p = (float) t / duration - 0.5f;
            float x = (4 * p * p * p + 0.5f) * (getWidth() + height) - height;
            canvas.drawRoundRect(x, y, x + height, y + height, radius, radius, paint);
        }
        postInvalidateOnAnimation();
    }
}
