/*
 * A ListView whose checked-item count can be forced for one query: when the public notFinished
 * flag is set, the next getCheckedItemCount returns 1 and clears the flag, and later calls report
 * the real count.
 */
package com.sec.kidsplat.parentalcontrol.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ListViewForKids extends ListView{

    /**
     * One-shot flag set by callers; read and cleared only in getCheckedItemCount.
     */
    public boolean notFinished=false;

    public ListViewForKids(Context context) {
        super(context);
    }

    public ListViewForKids(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewForKids(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ListViewForKids(Context context, AttributeSet attrs, int defStyleAttr,
                           int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.ListView#getCheckedItemCount()
     */
    @Override
    public int getCheckedItemCount() {
        // notFinished? deleteFlag: real count
        if (notFinished) {
            // Cleared before returning so only a single call sees the forced 1; the next call,
            // from any caller, gets the list's real count.
            notFinished = false;
            return 1;
        } else {
            return super.getCheckedItemCount();
        }
    }
}
