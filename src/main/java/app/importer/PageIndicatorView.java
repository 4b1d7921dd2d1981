/*
 * A frame holding one ImageView for a page dot, sized to its content, with a start margin taken
 * from a dimension resource.
 */
package app.importer;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sec.android.app.torverel.R;

public final class PageIndicatorView extends FrameLayout {
    public final ImageView indicator;

    public PageIndicatorView(Context context) {
        super(context);

        indicator = new ImageView(context);
        // These are LinearLayout params, so the start margin only takes effect when the parent is
        // a LinearLayout.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMarginStart(
                getResources()
                        .getDimensionPixelSize(R.dimen.edit_page_indicator_margin_start));

        setLayoutParams(layoutParams);
        addView(indicator);
    }
}
