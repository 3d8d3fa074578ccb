// Stand-in for the CropIwa library (not served): shows an image with a fixed, centred crop frame
// of the overlay's aspect ratio and shape, and writes that region to a file.
package com.steelkiwi.cropiwa;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.steelkiwi.cropiwa.config.CropIwaOverlayConfig;
import com.steelkiwi.cropiwa.config.CropIwaSaveConfig;
import com.steelkiwi.cropiwa.shape.CropIwaRectShape;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stands in for CropIwa's crop view. Unlike the library, which lets the user move and resize the
 * frame and zoom the image, this stub's frame is fixed and centred, as large as the overlay's
 * aspect ratio allows. Its crop writes that region straight to the save config's file and then
 * calls the listener.
 */
public class CropIwaView extends FrameLayout {
    public interface CropSaveCompleteListener {
        void onCroppedRegionSaved(Uri uri);
    }

    private final ImageView imageView;
    private final CropIwaOverlayConfig overlayConfig;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private CropSaveCompleteListener listener;

    public CropIwaView(Context context) {
        this(context, null);
    }

    public CropIwaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        overlayConfig = new CropIwaOverlayConfig(this);
        overlayConfig.setCropShape(new CropIwaRectShape(overlayConfig));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
    }

    /** Loads the image of a file Uri. */
    public void setImageUri(Uri uri) {
        bitmap = BitmapFactory.decodeFile(uri.getPath());
        imageView.setImageBitmap(bitmap);
        invalidate();
    }

    public CropIwaOverlayConfig configureOverlay() {
        return overlayConfig;
    }

    public void setCropSaveCompleteListener(CropSaveCompleteListener listener) {
        this.listener = listener;
    }

    /** Writes the crop region to the save config's Uri, then tells the listener. */
    public void crop(CropIwaSaveConfig saveConfig) {
        if (bitmap == null) {
            return;
        }
        Rect r = cropRect();
        Bitmap out = Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height())
                .copy(Bitmap.Config.ARGB_8888, true);
        overlayConfig.getCropShape().mask(out);
        Uri uri = saveConfig.getDstUri();
        try (FileOutputStream fos = new FileOutputStream(uri.getPath())) {
            out.compress(saveConfig.getCompressFormat(), saveConfig.getQuality(), fos);
        } catch (IOException e) {
            Log.e("CropIwaView", "crop not saved", e);
            return;
        }
        if (listener != null) {
            listener.onCroppedRegionSaved(uri);
        }
    }

    /** The largest centred rectangle of the aspect ratio, in bitmap pixels. */
    private Rect cropRect() {
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        AspectRatio ar = overlayConfig.getAspectRatio();
        if (ar == AspectRatio.IMG_SRC) {
            return new Rect(0, 0, bw, bh);
        }
        int w = bw;
        int h = Math.round((float) bw * ar.getHeight() / ar.getWidth());
        if (h > bh) {
            h = bh;
            w = Math.round((float) bh * ar.getWidth() / ar.getHeight());
        }
        w = Math.max(1, Math.min(w, bw));
        h = Math.max(1, h);
        return new Rect((bw - w) / 2, (bh - h) / 2, (bw - w) / 2 + w, (bh - h) / 2 + h);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (bitmap == null) {
            return;
        }
        // Same placement as the FIT_CENTER image view.
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float left = (getWidth() - bitmap.getWidth() * scale) / 2;
        float top = (getHeight() - bitmap.getHeight() * scale) / 2;
        Rect r = cropRect();
        RectF frame = new RectF(left + r.left * scale, top + r.top * scale,
                left + r.right * scale, top + r.bottom * scale);
        overlayConfig.getCropShape().drawOutline(canvas, frame, paint);
    }
}
