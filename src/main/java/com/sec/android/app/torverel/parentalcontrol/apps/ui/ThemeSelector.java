/*
 * Drop-down spinner that lets the user pick a theme name from the list ThemeManager supplies, and
 * draws each theme with its thumbnail, its display name and a check mark on the selected one.
 * Every constructor runs init, which installs the inner adapter, preselects ThemeManager's current
 * theme and places the drop-down at the end edge using dimension-based offsets. Callers read the
 * choice back through getTheme or getThemeDrawable, and isCurrentTheme compares it with the theme
 * ThemeManager reports. The adapter reads the spinner's own selected position while drawing rows,
 * so row styling follows the selection.
 */
package com.sec.android.app.torverel.parentalcontrol.apps.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.keybox.ThemeBox;
import com.sec.android.app.torverel.common.utils.DisplayUtils;
import com.sec.android.app.torverel.theme.ThemeManager;

import java.util.List;

public class ThemeSelector extends AppCompatSpinner {
    /**
     * Name of ThemeBox.DEFAULT, which getItemPosition uses when a requested theme is not in the
     * list.
     */
    private static final String THEME_DEFAULT = ThemeBox.DEFAULT.getThemeName();
    private ThemeAdapter mAdapter;

    public ThemeSelector(Context context) {
        super(context);
        init();
    }

    public ThemeSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ThemeSelector(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Returns null when no valid item is selected, because getItem rejects positions outside the
     * list, such as a negative one.
     */
    public String getTheme() {
        return mAdapter.getItem(getSelectedItemPosition());
    }

    public Drawable getThemeDrawable() {
        return getThemeDrawable(getTheme());
    }

    /**
     * Looks the drawable up through ThemeManager with R.drawable.apps_background as the extra
     * resource argument, then passes the result through the DisplayUtils dark mode helper; the
     * adapter also calls this for each row's thumbnail.
     */
    public Drawable getThemeDrawable(String theme) {
        return DisplayUtils.getDarkModeBackgroundIfNeeded(
                ThemeManager.getInstance().getThemeDrawable(getContext(), theme, R.drawable.apps_background));
    }

    /**
     * The adapter must be assigned before setTheme runs, because setTheme looks the position up in
     * mAdapter. The horizontal offset dimension is applied negated and the vertical one as is.
     */
    public void init() {
        setAdapter(mAdapter = new ThemeAdapter());
        setTheme(ThemeManager.getInstance().getThemeName());
        com.samsung.android.compat.Sesl.seslSetDropDownGravity(this, Gravity.END);
        setDropDownHorizontalOffset(
                -getContext().getResources().getDimensionPixelOffset(R.dimen.winset_actionbar_dropdown_horizontal_offset));
        setDropDownVerticalOffset(
                getContext().getResources().getDimensionPixelOffset(R.dimen.winset_actionbar_dropdown_vertical_offset));
    }

    /**
     * False when nothing is selected, since getTheme then returns null.
     */
    public boolean isCurrentTheme() {
        String theme = getTheme();

        return theme != null && theme.equals(ThemeManager.getInstance().getThemeName());
    }

    /**
     * Selects without animation; an unknown name selects the default theme's position instead.
     */
    public void setTheme(String theme) {
        setSelection(mAdapter.getItemPosition(theme), false);
    }

    private class ThemeAdapter extends BaseAdapter {
        private final List<String> mThemeList;

        public ThemeAdapter() {
            mThemeList = ThemeManager.getInstance().getThemeList();
        }

        @Override
        public int getCount() {
            return mThemeList.size();
        }

        @Override
        public String getItem(int position) {
            return (mThemeList != null && position >= 0 && position < mThemeList.size())
                    ? mThemeList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Falls back to the default theme's index when the theme is missing, so an unknown name
         * selects the default; it returns -1 only if the default is missing too.
         */
        int getItemPosition(String theme) {
            int position = mThemeList.indexOf(theme);
            if (position < 0) {
                position = mThemeList.indexOf(THEME_DEFAULT);
            }
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The selection comes from the enclosing spinner, so only the row at that position
            // gets the highlight colour and a visible check mark, while every other row hides the
            // check.
            int selectedPosition = getSelectedItemPosition();
            boolean isSelected = position == selectedPosition;

            ViewHolder viewHolder;
            // Recycled rows reuse the ViewHolder stored in their tag, so the child views are
            // looked up only when a row is first inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_theme, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.image = convertView.findViewById(R.id.theme_thumbnail);
                viewHolder.name = convertView.findViewById(R.id.theme_name);
                viewHolder.check = convertView.findViewById(R.id.check);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            String theme = getItem(position);

            viewHolder.image.setImageDrawable(getThemeDrawable(theme));
            // ThemeBox.getTheme maps the stored name back to its entry to get the display string
            // resource.
            viewHolder.name.setText(ThemeBox.getTheme(theme).getStringId());
            viewHolder.name.setTextColor(getContext().getColor(isSelected
                    ? R.color.winset_primary_dark_color
                    : R.color.winset_list_item_text_color));
            viewHolder.check.setVisibility(isSelected ? VISIBLE : GONE);

            // The accessibility label is the theme name, with a comma and the selected string
            // appended on the chosen row.
            convertView.setContentDescription(viewHolder.name.getText()
                    + (isSelected ? (", " + getContext().getString(R.string.talkback_selected)) : ""));

            return convertView;
        }

        private class ViewHolder {
            ImageView image;
            TextView name;
            ImageView check;
        }
    }
}
