package com.wellatec.textphoto.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

/**
 * An entry of the filter list: its name, preview drawable and the filter code MyPhotoView applies.
 */
public class ImageFilter {
    private String name;
    private int image;
    private int filter;

    public ImageFilter(String name, int image, int filter) {
        this.name = name;
        this.image = image;
        this.filter = filter;
    }

    public String getName() {
        return name;
    }

    public int getImage() {
        return image;
    }

    public int getFilter() {
        return filter;
    }

    /**
     * A new bitmap twice as high: src on top and below it src mirrored vertically, fading out.
     */
    public static Bitmap applyReflection(Bitmap src) {
        int w = src.getWidth(), h = src.getHeight();
        Matrix matrix = new Matrix();
        matrix.preScale(1, -1);
        Bitmap reflection = Bitmap.createBitmap(src, 0, 0, w, h, matrix, false);
        Bitmap result = Bitmap.createBitmap(w, h * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(src, 0, 0, null);
        canvas.drawBitmap(reflection, 0, h, null);
        // Fade the reflection from half opacity to transparent.
        Paint paint = new Paint();
        paint.setShader(new LinearGradient(0, h, 0, h * 2, 0x80ffffff, 0x00ffffff, Shader.TileMode.CLAMP));
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawRect(0, h, w, h * 2, paint);
        return result;
    }
}
