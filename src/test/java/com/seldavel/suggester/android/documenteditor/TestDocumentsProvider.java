package com.seldavel.suggester.android.documenteditor;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * A stand-in for a documents provider (a file manager or cloud app): content://AUTHORITY/NAME
 * serves the file NAME of {@link #dir}, with NAME as its display name.
 */
public class TestDocumentsProvider extends ContentProvider {
    public static final String AUTHORITY = "test.documents";
    /**
     * Static, so every provider instance reads the folder the test assigns; with dir null, new
     * File(null, name) resolves name against the working directory.
     */
    public static File dir;

    public static Uri uri(String name) {
        // appendPath encodes the name as one segment, so "My Song.sugg" survives and comes back
        // decoded from getLastPathSegment.
        return new Uri.Builder().scheme("content").authority(AUTHORITY).appendPath(name).build();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME});
        // Projection, selection and sort order are ignored; the cursor always has one row with one
        // column.
        cursor.addRow(new Object[] {uri.getLastPathSegment()});
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = new File(dir, uri.getLastPathSegment());
        // parseMode turns strings such as "r" or "rw" into open flags; a missing file for reading
        // throws FileNotFoundException.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        // Every uri gets the same MIME type, whatever its name.
        return "application/x.example.suggester.document";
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
