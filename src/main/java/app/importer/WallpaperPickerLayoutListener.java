/*
 * Runs once, after the picker's first layout when its width is known: it sets a grid with one
 * column per color name and adds item spacing computed from the leftover width.
 */
package app.importer;

import android.content.Context;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.GridLayoutManager;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.parentalcontrol.home.ui.WallpaperColorPicker;
import kids.ui.layout.SpacingItemDecoration;

// Lays out the color options in one row, spreading the free width between them.
public final class WallpaperPickerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final Context context;
    public final WallpaperColorPicker picker;

    public WallpaperPickerLayoutListener(WallpaperColorPicker picker, Context context) {
        this.picker = picker;
        this.context = context;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so the layout pass triggered by the changes below does not run this again.
        picker.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        WallpaperColorAdapter adapter = picker.adapter;
        int columnCount = adapter.getColorNames().size();
        picker.setLayoutManager(new GridLayoutManager(context, columnCount));

        int itemSize = picker.getResources()
                .getDimensionPixelOffset(R.dimen.change_wallpaper_color_picker_icon_size);
        // With width 1000, 5 colors and 120 px icons: (1000 − 600) / 4 = 100 px between items. A
        // single color divides by zero and throws ArithmeticException, and a picker narrower than
        // its icons gives negative spacing.
        int spacing = (picker.getWidth() - (columnCount * itemSize)) / (columnCount - 1);
        picker.addItemDecoration(new SpacingItemDecoration(columnCount, spacing, 0));
    }
}
