// Stand-in for the vendor's cursor indexer: indexes a cursor sorted on the given column by the
// given index characters (see SemAbstractIndexer).
package com.samsung.android.widget;

import android.database.Cursor;

public class SemCursorIndexer extends SemAbstractIndexer {
    public SemCursorIndexer(Cursor cursor, int sortedColumnIndex, String[] indexCharacters, int profileCount) {
        super(cursor, sortedColumnIndex, String.join("", indexCharacters));
    }
}
