// Stand-in for the vendor's list indexer: indexes a sorted list of labels by the given index
// characters (see SemAbstractIndexer), through a one-column cursor over the list.
package com.samsung.android.widget;

import android.database.MatrixCursor;

import java.util.List;

public class SemArrayIndexer extends SemAbstractIndexer {
    public SemArrayIndexer(List<?> labels, CharSequence indexCharacters) {
        super(toCursor(labels), 0, indexCharacters);
    }

    private static MatrixCursor toCursor(List<?> labels) {
        MatrixCursor cursor = new MatrixCursor(new String[] {"label"}, labels.size());
        for (Object label : labels) {
            cursor.addRow(new Object[] {String.valueOf(label)});
        }
        return cursor;
    }
}
