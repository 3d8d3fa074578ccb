package com.wellatec.textphoto;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;

/**
 * Bitmap helpers for the editor and the share intents of saved photos.
 */
public class StoreUtils {

    /**
     * Draws the view into a new bitmap of its size; null while the view has no size.
     */
    public static Bitmap loadBitmapFromView(View v) {
        if (v.getWidth() == 0 || v.getHeight() == 0) {
            return null;
        }
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    /**
     * The view's bitmap with brightness (-255..255) added and contrast (1..10) multiplied in.
     */
    public static Bitmap enhanceImage(ImageView v, int brightness, int contrast) {
        return applyColorMatrix(v, new ColorMatrix(new float[]{
                contrast, 0, 0, 0, brightness,
                0, contrast, 0, 0, brightness,
                0, 0, contrast, 0, brightness,
                0, 0, 0, 1, 0}));
    }

    /**
     * The view's bitmap with its saturation changed: -255 gives grey, 0 no change, 255 double.
     */
    public static Bitmap updateSat(ImageView v, int value) {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(1 + value / 255f);
        return applyColorMatrix(v, cm);
    }

    /**
     * A new bitmap of the view's current bitmap drawn through cm; null if it shows no bitmap.
     */
    private static Bitmap applyColorMatrix(ImageView v, ColorMatrix cm) {
        if (!(v.getDrawable() instanceof BitmapDrawable)) {
            return null;
        }
        Bitmap src = ((BitmapDrawable) v.getDrawable()).getBitmap();
        Bitmap b = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        new Canvas(b).drawBitmap(src, 0, 0, paint);
        return b;
    }

    private static Intent shareIntent(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "com.wellatec.textphoto.provider", new File(path)));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    public static void shareImage(Context context, String path) {
        context.startActivity(Intent.createChooser(shareIntent(context, path), "Share"));
    }

    /**
     * Shares straight to the app of package pkg, or says that it is not installed.
     */
    public static void shareByPackage(Context context, String pkg, String path) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            Intent intent = shareIntent(context, path);
            intent.setPackage(pkg);
            context.startActivity(intent);
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(context, context.getString(R.string.not_installed, pkg), Toast.LENGTH_SHORT).show();
        }
    }
}
