// Stand-in for the vendor's index-bar indexer: stock Android's AlphabetIndexer, which maps each
// index character (section) to the first row of a sorted cursor that starts with it.
package com.samsung.android.widget;

import android.database.Cursor;
import android.widget.AlphabetIndexer;

public abstract class SemAbstractIndexer extends AlphabetIndexer {
    protected SemAbstractIndexer(Cursor cursor, int sortedColumnIndex, CharSequence indexCharacters) {
        super(cursor, sortedColumnIndex, indexCharacters);
    }
}
