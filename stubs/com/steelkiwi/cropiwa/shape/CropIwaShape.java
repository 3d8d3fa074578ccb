// Stand-in for the CropIwa library (not served): the shape of the crop area.
package com.steelkiwi.cropiwa.shape;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.steelkiwi.cropiwa.config.CropIwaOverlayConfig;

public abstract class CropIwaShape {
    public CropIwaShape(CropIwaOverlayConfig config) {
    }

    /** Draws the shape's outline inside the given frame. */
    public abstract void drawOutline(Canvas canvas, RectF frame, Paint paint);

    /** Makes the pixels of the (mutable) cropped bitmap that lie outside the shape transparent. */
    public abstract void mask(Bitmap bitmap);
}
