/*
 * Handles a tap on one color in the wallpaper color picker: it announces the selection for
 * accessibility, records the tapped position as the picker's selection, rebinds the list, and
 * passes the chosen theme and drawable to the wallpaper fragment.
 */
package app.importer;

import android.graphics.drawable.Drawable;
import android.view.View;

import app.bitmap.AccessibilityUtils;
import app.config.WallpaperTheme;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.parentalcontrol.home.ui.WallpaperColorPicker;

public final class ColorSelectClickListener implements View.OnClickListener{
    public final View itemView;
    public final WallpaperColorAdapter adapter;
    public final WallpaperColorPicker host;
    public final Drawable drawable;
    public final int position;
    public final WallpaperTheme theme;

    public ColorSelectClickListener(View itemView, WallpaperColorPicker host, int position, WallpaperColorAdapter adapter,
                             WallpaperTheme theme, Drawable drawable) {
        this.itemView = itemView;
        this.host = host;
        this.position = position;
        this.adapter = adapter;
        this.theme = theme;
        this.drawable = drawable;
    }

    @Override
    public void onClick(View v) {
        AccessibilityUtils.INSTANCE.announceForAccessibility(itemView.getContext().getString(R.string.talkback_selected));
        host.selectedIndex = position;
        // Every item is rebound so views drawn from the old selectedIndex pick up the new one.
        adapter.notifyDataSetChanged();
        PickerSelectedListener listener = host.pickerSelectedListener;
        // With no listener the picker's selection still changes but nothing is applied. The cast
        // requires the listener to be a WallpaperEventListener; any other kind throws
        // ClassCastException. The theme is set before applyWallpaper so that call can already read
        // it.
        if (listener != null) {
            ChangeWallpaperFragment fragment = ((WallpaperEventListener) listener).getFragment();
            fragment.selectedTheme = theme;
            fragment.applyWallpaper(drawable);
        }
    }
}
