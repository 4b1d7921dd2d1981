/*
 * Holds references to one card's mask image and its title and subtitle text views; all three start
 * null.
 */
package app.dashboard;

import android.widget.TextView;

import com.sec.android.app.torverel.parentalcontrol.common.ui.MaskImageView;

public final class DashboardViewHolder {
    public MaskImageView maskImage;
    public TextView subtitleText;
    public TextView titleText;
}
