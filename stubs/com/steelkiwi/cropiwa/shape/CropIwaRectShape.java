// Stand-in for the CropIwa library (not served): the rectangular crop shape.
package com.steelkiwi.cropiwa.shape;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.steelkiwi.cropiwa.config.CropIwaOverlayConfig;

public class CropIwaRectShape extends CropIwaShape {
    public CropIwaRectShape(CropIwaOverlayConfig config) {
        super(config);
    }

    @Override
    public void drawOutline(Canvas canvas, RectF frame, Paint paint) {
        canvas.drawRect(frame, paint);
    }

    @Override
    public void mask(Bitmap bitmap) {
        // The whole rectangle is kept.
    }
}
