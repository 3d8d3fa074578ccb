// Stand-in for the Android host's MediaStore images provider (authority "media"), absent under
// Robolectric: answers image queries from the image files found under external storage.
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {
    private static final String[] ALL = {"_id", "_data", "bucket_display_name", "date_added",
            "date_modified", "datetaken"};

    @Override
    public boolean onCreate() {
        return true;
    }

    /** Honours a null selection (all images) or "bucket_display_name = ?". */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        String[] cols = projection != null ? projection : ALL;
        // Unlike MediaStore's SQL selection, any selection naming bucket_display_name filters by
        // selectionArgs[0] alone, and any other selection returns every image.
        String bucket = selection != null && selection.contains("bucket_display_name")
                ? selectionArgs[0] : null;
        List<File> files = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), files);
        Collections.sort(files, (a, b) -> a.lastModified() != b.lastModified()
                ? Long.compare(a.lastModified(), b.lastModified()) : a.getPath().compareTo(b.getPath()));
        // The sort column is ignored: rows follow file modification time, reversed when the order
        // contains DESC, rather than a SQL ORDER BY.
        if (sortOrder != null && sortOrder.toUpperCase().contains("DESC")) {
            Collections.reverse(files);
        }
        MatrixCursor cursor = new MatrixCursor(cols);
        long id = 0;
        for (File f : files) {
            // Unlike MediaStore, _id is just the file's position in this order.
            id++;
            String name = f.getParentFile().getName();
            if (bucket != null && !bucket.equals(name)) {
                continue;
            }
            Object[] row = new Object[cols.length];
            for (int i = 0; i < cols.length; i++) {
                switch (cols[i]) {
                    case "_id": row[i] = id; break;
                    case "_data": row[i] = f.getAbsolutePath(); break;
                    case "bucket_display_name": row[i] = name; break;
                    case "datetaken": row[i] = f.lastModified(); break;
                    default: row[i] = f.lastModified() / 1000; // date_added, date_modified
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    private static void collect(File dir, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File f : children) {
            if (f.isDirectory()) {
                collect(f, out);
            } else if (f.getName().toLowerCase().matches(".*\\.(jpg|jpeg|png|gif|webp|bmp)")) {
                out.add(f);
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
