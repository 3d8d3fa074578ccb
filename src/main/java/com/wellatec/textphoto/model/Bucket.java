/*
 * Reads the MediaStore's external images to list image folders and the files inside them. Both
 * queries share one projection and a newest-first order, so column 0 is the bucket name, column 1
 * the file path, and the first row seen for a bucket is its newest image.
 */
package com.wellatec.textphoto.model;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A folder of images as MediaStore groups them, with the path of its newest image.
 */
public class Bucket {
    /**
     * The loops read the name at index 0 and the path at index 1, so this order must stay.
     */
    private static final String[] PROJECTION = {MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA};
    private static final String ORDER = MediaStore.Images.Media.DATE_ADDED + " DESC";
    private String name;
    private String firstImageContainedPath;

    public Bucket(String name, String firstImageContainedPath) {
        this.name = name;
        this.firstImageContainedPath = firstImageContainedPath;
    }

    public String getName() {
        return name;
    }

    public String getFirstImageContainedPath() {
        return firstImageContainedPath;
    }

    /**
     * Every bucket once, newest first, each with its newest image; empty when the query gives nothing.
     */
    public static List<Bucket> getImageBuckets(Context context) {
        // Insertion order keeps buckets in the order their newest image appears: rows (Camera, a),
        // (Shots, b), (Camera, c) give Camera with a, then Shots with b.
        Map<String, String> first = new LinkedHashMap<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                PROJECTION, null, null, ORDER);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Only the first, newest row of each bucket is stored; its later rows are skipped.
                if (!first.containsKey(cursor.getString(0))) {
                    first.put(cursor.getString(0), cursor.getString(1));
                }
            }
            cursor.close();
        }
        List<Bucket> list = new ArrayList<>();
        for (Map.Entry<String, String> e : first.entrySet()) {
            list.add(new Bucket(e.getKey(), e.getValue()));
        }
        return list;
    }

    /**
     * The paths of the bucket's images, newest first; empty when the query gives nothing.
     */
    public static List<String> getImagesByBucket(Context context, String bucketName) {
        List<String> list = new ArrayList<>();
        // The bucket name is passed as a selection argument, so a name with quotes needs no
        // escaping.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                PROJECTION, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?", new String[]{bucketName}, ORDER);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                list.add(cursor.getString(1));
            }
            cursor.close();
        }
        return list;
    }
}
