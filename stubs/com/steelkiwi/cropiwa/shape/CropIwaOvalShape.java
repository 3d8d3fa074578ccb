// Stand-in for the CropIwa library (not served): the oval crop shape.
package com.steelkiwi.cropiwa.shape;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.steelkiwi.cropiwa.config.CropIwaOverlayConfig;

public class CropIwaOvalShape extends CropIwaShape {
    public CropIwaOvalShape(CropIwaOverlayConfig config) {
        super(config);
    }

    @Override
    public void drawOutline(Canvas canvas, RectF frame, Paint paint) {
        canvas.drawOval(frame, paint);
    }

    @Override
    public void mask(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        float rx = w / 2f;
        float ry = h / 2f;
        for (int y = 0; y < h; y++) {
            float dy = (y + 0.5f - ry) / ry;
            for (int x = 0; x < w; x++) {
                float dx = (x + 0.5f - rx) / rx;
                if (dx * dx + dy * dy > 1) {
                    px[y * w + x] = 0;
                }
            }
        }
        bitmap.setPixels(px, 0, w, 0, 0, w, h);
    }
}
