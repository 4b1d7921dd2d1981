/*
 * Backs a two-row choice for play time, where each MenuItem's type picks either a plain no-limit
 * row or a row showing the current limit text and a config button. A click on a row stores the
 * chosen kind in mCheckedPosition, reports it through the adapter listener and redraws the list.
 * On that redraw getView marks the matching row as selected and enables the config button only on
 * a checked time-limit row. The limit text is read from PlayTimeManager for the current user, for
 * weekdays or for weekends depending on the item's flag.
 */
package com.sec.kidsplat.parentalcontrol.controller.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.samsunganalytics.SALogUtil;
import com.sec.kidsplat.parentalcontrol.R;
import com.sec.kidsplat.parentalcontrol.controller.PlayTimerLimitActivity.PlayTimerFragment.PlaytimerLimitAdapterListener;
import com.sec.kidsplat.parentalcontrol.controller.manager.PlayTimeManager;
import com.sec.kidsplat.parentalcontrol.util.CurrentUser;

import java.util.List;
import java.util.Locale;

public class PlaytimerListAdapter extends BaseAdapter implements OnClickListener {

    /**
     * These are the values of MenuItem.type. onClick writes them as 0 and 1 into mCheckedPosition,
     * so the list is expected to hold the no-limit item at index 0 and the time-limit item at
     * index 1.
     */
    public static final int NO_TIME_LIMIT = 0;

    public static final int TIME_LIMIT = 1;

    /**
     * Holds the data for one row. It is also set as the row view's tag, which onClick and the
     * view-recycling checks read back.
     */
    public static class MenuItem {
        int type = -1;
        boolean isWeekend;

        public MenuItem(int type, boolean isWeekend){
            this.type = type;
            this.isWeekend = isWeekend;
        }
    }

    private Context mContext;

    private List mListItems;
    /**
     * Index of the selected row, which stays -1 until a click or setSelectedIndex sets it. getView
     * compares it against each position to decide the checked state.
     */
    private int mCheckedPosition = -1;

    PlaytimerLimitAdapterListener mAdapterListener;
    public PlaytimerListAdapter(List listItems, Context context, PlaytimerLimitAdapterListener adapterListener){
        this.mListItems = listItems;
        this.mAdapterListener = adapterListener;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mListItems.size();
    }
    @Override
    public Object getItem(int i) {
        return mListItems.get(i);
    }
    @Override
    public long getItemId(int i) {
        return i;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Items must be MenuItem instances, because the raw List accepts any object and any other
        // type fails this cast.
        MenuItem mItem = (MenuItem) mListItems.get(position);
        boolean checked = false;
        if(mCheckedPosition == position) checked = true;
        if(mItem.type == NO_TIME_LIMIT) {
            convertView = getNoTimeLimitView(convertView,parent,mItem,checked);
        } else {
            convertView = getTimeLimitView(convertView,parent,mItem,checked);
        }
        return convertView;
    }

    private View getNoTimeLimitView(View convertView, ViewGroup parent,MenuItem mItem,boolean checked) {
        Resources res = mContext.getResources();
        // A recycled view is reused only when its tag shows it was built for the same type;
        // otherwise a fresh layout is inflated, since the two row layouts differ.
        if(convertView == null || ((MenuItem)convertView.getTag()).type != NO_TIME_LIMIT) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.parentalcontrol_playtimer_element_occurrence, parent, false);
        }
        convertView.setOnClickListener(this);
        // The tag is reset on every bind so that a later click reads this row's item and not the
        // one the view showed before.
        convertView.setTag(mItem);
        ImageView selectedicon  = (ImageView)convertView.findViewById(R.id.btnCheckBox);

        selectedicon.setSelected(checked);
        TextView tvName = (TextView)convertView.findViewById(R.id.tvOccurrence);
        CharSequence name = tvName.getText();
        CharSequence type = res.getString(R.string.select_media_media_list);
        CharSequence selected = res.getString(checked ? R.string.select_media_media_selected : R.string.select_media_media_deselected);
        // The spoken description joins the row's layout label, a list marker and either the
        // selected or the deselected state.
        convertView.setContentDescription(name + ", " + type + ", " +selected);
        return convertView;
    }

    private View getTimeLimitView(View convertView, ViewGroup parent,MenuItem mItem,boolean checked)
    {
        Resources res = mContext.getResources();
        if(convertView == null || ((MenuItem)convertView.getTag()).type != TIME_LIMIT) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.parentalcontrol_playtimer_element_time, parent, false);
        }
        convertView.setOnClickListener(this);
        convertView.setTag(mItem);
        ImageView selectedicon  = (ImageView)convertView.findViewById(R.id.btnCheckBox);
        selectedicon.setSelected(checked);
        TextView tvName = (TextView)convertView.findViewById(R.id.tvOccurrence);
        TextView tvTime = (TextView)convertView.findViewById(R.id.tvTime);
        // The limit is read again on every bind, so a redraw after the limit changes shows the new
        // value.
        tvTime.setText(parseTimeToString(mItem.isWeekend));


        // For the languages listed in isSpecialLanguage, both labels get sizes taken from integer
        // resources.
        if(isSpecialLanguage()) {
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, res.getInteger(R.integer.time_schedule_item_text_size));
            tvTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, res.getInteger(R.integer.time_schedule_item_summary_text_size));
        }

        ImageView config = (ImageView)convertView.findViewById(R.id.btnConfig);
        // The config button is dimmed to 0.3 alpha and disabled unless this row is checked, so the
        // limit can be edited only after the time-limit option is picked.
        config.setAlpha(checked ? 1.0f : 0.3f);
        config.setEnabled(checked);
        // A new click listener is attached on every bind. It logs an analytics event and then asks
        // the adapter listener to open the limit settings.
        config.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                SALogUtil.insertSALog("209", "2035");
                mAdapterListener.btnConfigSelected();
            }
        });
        CharSequence time = tvTime.getText();
        CharSequence type = res.getString(R.string.select_media_media_list);
        CharSequence selected = res.getString(checked ? R.string.select_media_media_selected : R.string.select_media_media_deselected);
        convertView.setContentDescription(time + ", " + type + ", " +selected);
        return convertView;
    }

    // Languages whose labels need the alternative text sizes to fit
    private boolean isSpecialLanguage() {
        String lang = Locale.getDefault().getLanguage();
        if ("kk".equals(lang) || "fr".equals(lang) || "pl".equals(lang) || "bg".equals(lang)
                || "mk".equals(lang) || "hy".equals(lang) || "hu".equals(lang) || "hr".equals(lang)
                || "hi".equals(lang) || "ga".equals(lang) || "bg".equals(lang) || "uk".equals(lang)
                || "ml".equals(lang) || "ru".equals(lang) || "tg".equals(lang) || "uz".equals(lang)) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Builds the label for a stored limit given in minutes, or returns an empty string when there
     * is no current user. For example, 135 gives hour 2 and minute 15, which uses the
     * hours-and-minutes string. 60 gives hour 1 and minute 0, which uses the single-hour string,
     * and 45 gives hour 0, which uses the minutes string.
     */
    private String parseTimeToString(boolean isWeekend) {
        String str = "";
        Resources resources = mContext.getResources();
        if(CurrentUser.getInstance().getCurrentUser() != null) {
            int timeLimit = PlayTimeManager.getInstance().getCurrentPlayTime(CurrentUser.getInstance().getCurrentUser().getId(), isWeekend);
            // The status preference is written only while mCheckedPosition equals 1, so the stored
            // value follows the limit only when the time-limit row is selected.
            if (this.mCheckedPosition == TIME_LIMIT) {
                SALogUtil.putStatusPref(mContext,
                        isWeekend ? "weekends_time_limit" : "weekdays_time_limit", String.valueOf(timeLimit));
            }

            // A stored value of -1 is shown as 30 minutes.
            if (timeLimit == -1) {
                str = resources.getString(R.string.playtimer_schedule_minute, 30);
            } else {
                int timelimitHour = timeLimit / 60;
                // This is the remainder after whole hours, for example 135 - 2 * 60 = 15.
                int timelimitMinute = timeLimit - timelimitHour * 60;

                if (timelimitHour == 0) {
                    str = resources.getString(R.string.playtimer_schedule_minute, timelimitMinute);
                } else if (timelimitHour == 1) {
                    if (timelimitMinute == 0) {
                        str = resources.getString(R.string.playtimer_schedule_hour);
                    } else {
                        str = resources.getString(R.string.playtimer_schedule_hour_minute, timelimitMinute);
                    }
                } else {
                    if (timelimitMinute == 0) {
                        str = resources.getString(R.string.playtimer_schedule_hours, timelimitHour);
                    } else {
                        str = resources.getString(R.string.playtimer_schedule_hours_minutes, timelimitHour, timelimitMinute);
                    }
                }
            }
        }
        return str;
    }

    @Override
    public void onClick(View v) {
        // The tag set in getView tells which kind of row was clicked.
        MenuItem data = (MenuItem) v.getTag();
        int type = data.type;

        if(type == NO_TIME_LIMIT) {
            SALogUtil.insertSALog("209", "2033");
            // Choosing no limit stores "0" as the status value under the weekday or weekend key.
            SALogUtil.putStatusPref(mContext,
                    ((MenuItem)v.getTag()).isWeekend ? "weekends_time_limit" : "weekdays_time_limit", 0 + "");
            mCheckedPosition = 0;
        } else if(type == TIME_LIMIT) {
            SALogUtil.insertSALog("209", "2034");
            mCheckedPosition = 1;
        }
        // The listener learns the new index before the redraw, and the redraw then updates the
        // check marks and the config button.
        mAdapterListener.selectedIndex(mCheckedPosition);
        notifyDataSetChanged();
    }
    /**
     * Sets the selection without notifying, so the caller must trigger a redraw for the change to
     * show.
     */
    public void setSelectedIndex(int i) {
        mCheckedPosition = i;
    }
}
