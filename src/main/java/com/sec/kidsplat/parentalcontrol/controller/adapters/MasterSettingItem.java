/*
 * Row holder for the title and subtitle views that CustomListAdapter tags onto rows.
 */
package com.sec.kidsplat.parentalcontrol.controller.adapters;

import android.widget.TextView;

class MasterSettingItem {
    TextView mTitle;
    TextView mSub;
}
