/*
 * Connects an index bar to a list. Choosing an index scrolls the LinearLayoutManager to that
 * position. Press and release events are ignored.
 */
package app.kids.ui;

import androidx.indexscroll.widget.SeslIndexScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

public final class IndexScrollListener implements SeslIndexScrollView.OnIndexBarEventListener {

    public final LinearLayoutManager layoutManager;

    public IndexScrollListener(LinearLayoutManager layoutManager)
    {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onIndexChanged(int selectedIndex)
    {
        // Offset 0 puts the top of the chosen item at the top edge of the list.
        layoutManager.scrollToPositionWithOffset(selectedIndex, 0);
    }

    @Override
    public void onPressed(float coordinateX) {

    }

    @Override
    public void onReleased(float coordinateX) {

    }
}
