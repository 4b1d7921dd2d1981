/*
 * Spinner adapter whose entries line up with MENU_ITEMS, the time limit in minutes for each
 * position, where -1 marks the custom entry. It maps a stored limit to a spinner position and
 * tells whether a position is the custom one.
 */
package com.sec.android.app.torverel.parentalcontrol.screentime.ui;

import android.content.Context;
import android.widget.ArrayAdapter;

import androidx.annotation.LayoutRes;

import java.util.List;
import java.util.stream.IntStream;

public class ScreenTimeSpinnerAdapter extends ArrayAdapter<String> {
    private final int[] MENU_ITEMS;

    public ScreenTimeSpinnerAdapter(Context context, @LayoutRes int resource, List<String> objects, int[] menuItems) {
        super(context, resource, objects);
        MENU_ITEMS = menuItems;
    }

    /**
     * Returns the first -1 position. If there is none, it returns the last position, which is -1
     * when MENU_ITEMS is empty.
     */
    private int getCustomMenuIndex() {
        return IntStream
                .range(0, MENU_ITEMS.length)
                .filter(this::isCustomItem)
                .findFirst().orElse(MENU_ITEMS.length - 1);
    }

    private boolean isCustomItem(int i) {
        return MENU_ITEMS[i] == -1;
    }

    /**
     * Returns the first position with an exact minute match, or else the custom position. With
     * items {30, 60, -1}, a limit of 60 gives 1 and a limit of 45 gives 2.
     */
    public int getMenuItemIndex(int timeLimitMinutes) {
        return IntStream
                .range(0, MENU_ITEMS.length)
                .filter(i -> timeLimitMinutes == MENU_ITEMS[i])
                .findFirst().orElseGet(this::getCustomMenuIndex);
    }

    public boolean isCustomMenuItem(int pos) {
        return getCustomMenuIndex() == pos;
    }
}
