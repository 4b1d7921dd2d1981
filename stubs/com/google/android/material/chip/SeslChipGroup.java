// Stand-in for the vendor's material chip group that can grow in height: a stock ChipGroup with the
// vendor's fields that callers read and write (q: the height it grows to; r).
package com.google.android.material.chip;

import android.content.Context;
import android.util.AttributeSet;

public class SeslChipGroup extends ChipGroup {
    public static int r;

    public int q;

    public SeslChipGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
