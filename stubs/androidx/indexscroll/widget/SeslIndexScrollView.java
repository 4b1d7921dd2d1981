// Stand-in for the vendor's androidx index scroll bar (androidx.indexscroll fork): the same strip
// as the platform one, SemIndexScrollView.
package androidx.indexscroll.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.widget.SemIndexScrollView;

public class SeslIndexScrollView extends SemIndexScrollView {
    public interface OnIndexBarEventListener extends SemIndexScrollView.OnIndexBarEventListener {
    }

    public SeslIndexScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private RecyclerView mRecyclerView;

    /** Ties the bar to the list it indexes; the list's scrolling redraws the bar. */
    public void attachToRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView view, int dx, int dy) {
                    invalidate();
                }
            });
        }
    }
}
