package com.sec.android.app.torverel.parentalcontrol.music.ui;

import com.sec.garririo.domain.dto.parentalcontrol.MediaModel;

import java.util.List;

/**
 * Selection is keyed by adapter position, not by item. Positions must stay stable while items are
 * selected, or a selection points at a different row.
 */
public interface IMusicSelector {
    /**
     * Select an item
     *
     * @param position adapter position
     * @param item     music item
     */
    void select(long position, MediaModel item);

    /**
     * Deselect an item
     *
     * @param position adapter position
     */
    void deSelect(long position);

    /**
     * Check if the item is selected
     *
     * @param position adapter position
     * @return {@code true} : selected, {@code false} : unselected
     */
    boolean isSelected(long position);

    /**
     * Get the selected items
     *
     * @return selected items
     */
    List<MediaModel> getSelectedList();

    /**
     * Return total number of selected items
     *
     * @return selected items count
     */
    int size();
}
