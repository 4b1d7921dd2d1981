// Stand-in for the vendor's androidx list indexer: the platform one, SemArrayIndexer.
package androidx.indexscroll.widget;

import com.samsung.android.widget.SemArrayIndexer;

import java.util.List;

public class SeslArrayIndexer extends SemArrayIndexer {
    public SeslArrayIndexer(List<String> labels, CharSequence indexCharacters) {
        super(labels, indexCharacters);
    }
}
