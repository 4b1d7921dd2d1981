// Stand-in for the vendor's androidx index scroll bar (androidx.indexscroll fork): the same strip
// as the platform one, SemIndexScrollView.
package androidx.indexscroll.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.samsung.android.widget.SemIndexScrollView;

public class SeslIndexScrollView extends SemIndexScrollView {
    public interface OnIndexBarEventListener extends SemIndexScrollView.OnIndexBarEventListener {
    }

    public SeslIndexScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
