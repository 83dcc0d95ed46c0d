/*
 * Resolves a picked Uri to a file path the app can open directly. File Uris are returned as they
 * are. For other Uris, a ContentResolver query is tried first for a readable DATA path; failing
 * that, the content is copied into files/picked and the copy's path is returned. The result is
 * null for a null Uri, for a directory that could not be created, or when the provider gives no
 * stream.
 */
package com.brilenor.app.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a picked Uri into a readable file path.
 */
public class FileUtils {

    /**
     * file: Uris give their path; content: Uris give their DATA column when it names a readable
     * file, else their content is copied into the app's files dir under picked/.
     */
    public static String getFilePathFromUri(Context context, Uri uri) throws Exception {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        ContentResolver resolver = context.getContentResolver();
        // Fallback name based on the current time, used when the provider reports no display name.
        String name = "picked_" + System.currentTimeMillis();
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int data = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                // DATA is used only when it names a file the app can actually read, since the
                // column may be missing or point to storage the app cannot open.
                if (data >= 0 && cursor.getString(data) != null && new File(cursor.getString(data)).canRead()) {
                    return cursor.getString(data);
                }
                int display = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (display >= 0 && cursor.getString(display) != null) {
                    // getName drops any directory parts of the display name, so the copy stays
                    // directly in picked/.
                    name = new File(cursor.getString(display)).getName();
                }
            }
        }
        File dir = new File(context.getFilesDir(), "picked");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // A copy with the same name overwrites the earlier one.
        File out = new File(dir, name);
        // Both streams close when the block ends, even after a read or write exception; that
        // exception propagates to the caller.
        try (InputStream in = resolver.openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                os.write(buf, 0, n);
            }
        }
        return out.getAbsolutePath();
    }
}
