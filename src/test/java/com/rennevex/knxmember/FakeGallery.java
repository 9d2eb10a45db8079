/*
 * Stands in for the MediaStore images provider. withOnePhoto writes an 8 by 8 red PNG to the app's
 * cache directory, keeps its path in a static field and registers this provider under the
 * MediaStore authority; after that, every query answers with that one path.
 */
package com.rennevex.knxmember;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The phone's photo gallery (MediaStore images) holding one picture file. */
public class FakeGallery extends ContentProvider {
    /**
     * Shared by the static setup and the provider instance; null until withOnePhoto has run.
     */
    static String photo;

    /** Puts one small PNG into the gallery; returns its path. */
    public static String withOnePhoto() throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ecg_report.png");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        photo = file.getPath();
        Robolectric.setupContentProvider(FakeGallery.class, MediaStore.AUTHORITY);
        return photo;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // Uri, projection, selection and sort order are ignored: any query gets the same single
        // row with one DATA column.
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        cursor.addRow(new Object[]{photo});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Writes change nothing: insert gives no uri, and delete and update report zero rows.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
