package com.sec.android.app.torverel.parentalcontrol;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.robolectric.Robolectric;

/**
 * The device's media store, as far as the parent's media and music screens ask it: the held rows
 * for every query, or as the system answers them; each column answered from the row's values (null
 * where a row has none).
 */
public class DeviceMedia extends ContentProvider {
    private static final List<Map<String, Object>> ROWS = new ArrayList<>();
    private static boolean selecting;
    /** The columns of the system's store that the program's queries name. */
    private static final List<String> SYSTEM_COLUMNS = List.of("_id", "_data", "_display_name", "relative_path",
            "volume_name", "mime_type", "media_type", "date_added", "duration", "width", "height", "resolution",
            "title", "artist", "artist_id", "album", "album_id");

    /** The media store holds these rows from now on, and answers every query with all of them. */
    @SafeVarargs
    public static void hold(Map<String, Object>... rows) {
        ROWS.clear();
        ROWS.addAll(List.of(rows));
        selecting = false;
        Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
    }

    /**
     * The media store holds these rows (each with the columns that the system's rows have) from
     * now on, and answers as the system does: the images, videos or audio of those tables, and of
     * those the rows that the query's selection picks, in its order.
     */
    @SafeVarargs
    public static void holdAsTheSystem(Map<String, Object>... rows) {
        hold(rows);
        selecting = true;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        if (selecting) {
            return select(uri, projection, selection, args, order);
        }
        String[] columns = projection != null ? projection : ROWS.isEmpty() ? new String[]{"_id"}
                : ROWS.get(0).keySet().toArray(new String[0]);
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Map<String, Object> values : ROWS) {
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                row[i] = values.get(columns[i]);
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    /**
     * The held rows of [uri]'s table that [selection] picks, in [order] (SQL over a table of the
     * rows; a column that no row has reads null).
     */
    private static Cursor select(Uri uri, String[] projection, String selection, String[] args, String order) {
        Set<String> names = new LinkedHashSet<>(SYSTEM_COLUMNS);
        for (Map<String, Object> values : ROWS) {
            names.addAll(values.keySet());
        }
        for (String column : projection != null ? projection : new String[0]) {
            if (column.matches("\\w+")) {
                names.add(column);
            }
        }
        SQLiteDatabase store = SQLiteDatabase.create(null);
        store.execSQL("CREATE TABLE files (" + String.join(", ", names) + ")");
        for (Map<String, Object> values : ROWS) {
            ContentValues row = new ContentValues();
            for (Map.Entry<String, Object> value : values.entrySet()) {
                if (value.getValue() instanceof Number) {
                    row.put(value.getKey(), ((Number) value.getValue()).longValue());
                } else {
                    row.put(value.getKey(), String.valueOf(value.getValue()));
                }
            }
            store.insert("files", null, row);
        }
        String table = uri.getPathSegments().contains("images") ? "media_type = 1"
                : uri.getPathSegments().contains("video") ? "media_type = 3"
                : uri.getPathSegments().contains("audio") ? "media_type = 2" : "1";
        Cursor rows = store.query("files", projection, table + (selection != null ? " AND (" + selection + ")" : ""),
                args, null, null, order);
        MatrixCursor answer = new MatrixCursor(rows.getColumnNames());
        while (rows.moveToNext()) {
            Object[] row = new Object[rows.getColumnCount()];
            for (int i = 0; i < row.length; i++) {
                int type = rows.getType(i);
                row[i] = type == Cursor.FIELD_TYPE_INTEGER ? (Object) rows.getLong(i)
                        : type == Cursor.FIELD_TYPE_NULL ? null : rows.getString(i);
            }
            answer.addRow(row);
        }
        rows.close();
        store.close();
        return answer;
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
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
