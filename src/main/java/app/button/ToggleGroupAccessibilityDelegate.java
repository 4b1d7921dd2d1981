/*
 * Reports each MaterialButton in a toggle group to accessibility services as an item in a
 * single-row collection. The item's column is its position among the group's visible buttons, and
 * its selected state follows isChecked.
 */
package app.button;

import android.view.View;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

public final class ToggleGroupAccessibilityDelegate extends AccessibilityDelegateCompat {
    public final MaterialButtonToggleGroup group;

    public ToggleGroupAccessibilityDelegate(MaterialButtonToggleGroup group) {
        this.group = group;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat info) {
        // Stays -1 when the view is not a MaterialButton or is not found among the group's
        // children.
        int index = -1;
        super.onInitializeAccessibilityNodeInfo(view, info);

        if (view instanceof MaterialButton) {
            // Index counts only the visible buttons placed before this one.
            for (int count = 0, i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i) == view) {
                    // For example, the children [visible button, GONE button, this view] give an
                    // index of 1.
                    index = count;
                    break;
                }

                if (group.getChildAt(i) instanceof MaterialButton && group.getChildAt(i).getVisibility() != View.GONE) {
                    count++;
                }
            }
        }

        info.setCollectionItemInfo(
                AccessibilityNodeInfoCompat.CollectionItemInfoCompat.obtain(
                        /*rowIndex=*/0,
                        /*rowSpan=*/1,
                        /*columnIndex=*/index,
                        /*columnSpan=*/1,
                        /*heading=*/false,
                        /*selected=*/((MaterialButton) view).isChecked()
                )
        );
    }
}
