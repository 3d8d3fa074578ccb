package com.wellatec.textphoto.widget.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saving a picture and telling the gallery about it.
 */
public class StickerUtils {

    /**
     * Writes the bitmap to the file: PNG for a ".png" name, else JPEG at quality 100. A null bitmap
     * throws IllegalArgumentException, a failed write IllegalStateException.
     */
    public static void saveImageToGallery(File file, Bitmap bitmap) {
        if (bitmap == null) {
            throw new IllegalArgumentException("No bitmap to save");
        }
        Bitmap.CompressFormat format = file.getName().toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException("Saving " + file + " failed", e);
        }
    }

    /** Asks the media scanner to add the file to the gallery. */
    public static void notifySystemGallery(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
    }
}
