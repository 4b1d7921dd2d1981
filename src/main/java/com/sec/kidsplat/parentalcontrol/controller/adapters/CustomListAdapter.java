/*
 * Turns a list of MenuItem entries into rows for a settings list. The constructor resolves each
 * item's string resource ids into parallel title, subtitle and type arrays, and getView picks a
 * row layout by type and fills in the title and subtitle. The switch row whose title is the
 * content-show string gets a live Switch. Each toggle writes a 0 or 1 "content_button" value into
 * the current user's row through the content resolver, then copies the state back into the
 * MenuItem in the shared list. swapList refills that same list and rebuilds the arrays, and
 * changeStorageSubTitle rewrites the storage row's subtitle in place.
 */
package com.sec.kidsplat.parentalcontrol.controller.adapters;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.samsung.android.samsunganalytics.SALogUtil;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.apps.model.db.KidsProvider;
import com.sec.kidsplat.parentalcontrol.provider.ProviderContract.UserInfoContract;
import com.sec.garririo.utils.KidsLog;

import java.util.List;

public class CustomListAdapter extends BaseAdapter {
    private static final String TAG = CustomListAdapter.class.getSimpleName();
    /**
     * Row type codes stored in MenuItem.type; getView maps each code to a layout, and any other
     * value falls back to the same layout as IMAGE_ITEM.
     */
    private static final int IMAGE_ITEM = 0;
    private static final int SWITCH_ITEM = 1;
    /**
     * Holds the Switch of the content-show row built most recently by getView; it is reassigned
     * every time that row is rebuilt.
     */
    public Switch check_content;
    private static final int PLAIN_ITEM = 2;
    private static final int PLAIN_IMAGE_ITEM = 3;
    private static final int PLAIN_ITEM_WITHSUB = 4;
    Context mContext;
    /**
     * The title, subtitle, type and checked arrays are parallel and indexed by list position;
     * getCount reads the title array's length, so all of them must be rebuilt together whenever
     * the list changes.
     */
    private String[] mTitleArray;
    private String[] mSubArray;
    private Integer[] mTypeArray;
    private boolean[] misChecked;
    /**
     * Kept as the caller's own list object rather than a copy: swapList clears and refills it, and
     * the switch listener writes isChecked into its items.
     */
    List mList;

    /**
     * pText and pSubText are string resource ids; a pSubText of -1 means the row has no subtitle,
     * and the adapter stores null for it.
     */
    public static class MenuItem {
        public int pText;
        public int pSubText;
        public boolean isChecked;
        public int type;


        public MenuItem(int text, int subText, int type, boolean isChecked) {
            pText = text;
            pSubText = subText;
            this.isChecked = isChecked;
            this.type = type;
        }
    }

    /**
     * Finds rows by comparing each resolved title with the storage string and replaces only their
     * subtitle entry; the adapter is not notified here, so rows already on screen keep the old
     * text until getView rebuilds them.
     */
    public void changeStorageSubTitle( boolean isInternal) {
        if (mSubArray == null) {
            KidsLog.w(TAG, "can't change Storage subtitle");
        } else {
            for (int i = 0; i < mSubArray.length; i++) {
                Resources res= mContext.getResources();
                if (mTitleArray[i].equals(res.getString(R.string.pc_sc_storage))) {
                    if (isInternal) {
                        mSubArray[i] = res.getString(R.string.pc_sc_storage_sub_dont_understand);
                    } else {
                        mSubArray[i] = res.getString(R.string.pc_sc_storage_sub_can_find);
                    }
                }
            }
        }
    }


    /**
     * Every element of list must be a MenuItem or the cast fails; an empty list gives zero-length
     * arrays and a count of 0.
     */
    public CustomListAdapter(Context context, List list) {
        mContext = context;
        int count = list.size();
        mTitleArray = new String[count];
        mSubArray = new String[count];
        mTypeArray = new Integer[count];
        misChecked = new boolean[count];
        Resources res = context.getResources();

        for (int index = 0; index < count; ++index) {
            CustomListAdapter.MenuItem item = (CustomListAdapter.MenuItem) list.get(index);
            mTitleArray[index] = res.getString(item.pText);
            // -1 is the no-subtitle sentinel; passing it to getString would fail, so it becomes a
            // null entry, and a null entry shows an empty subtitle.
            if (item.pSubText != -1) {
                mSubArray[index] = res.getString(item.pSubText);
            } else {
                mSubArray[index] = null;
            }
            mTypeArray[index] = item.type;
            misChecked[index] = item.isChecked;
        }
        mList = list;
    }

    @Override
    public int getCount() {
        return mTitleArray.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the resolved title string, not the MenuItem; callers needing the item's fields
        // must read mList at the same position.
        return mTitleArray[position];
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes whenever swapList reorders or resizes the
        // list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is never reused and every call inflates a fresh row, so a recycled row can
        // never bring along a switch listener or tag from another position.
        View row = null;
        int positionCompare = position;
        KidsLog.i(TAG, String.valueOf(positionCompare));

        // Layout choice by type, for example type 4 inflates the with-subtitle layout, type 2 the
        // no-subtitle layout, and an unknown type such as 7 the default setting item layout.
        if (mTypeArray[position] == IMAGE_ITEM) {
            row = LayoutInflater.from(parent.getContext()).inflate(R.layout.pc_setting_item,
                                                                   parent, false);
        } else {
            if (mTypeArray[position] == SWITCH_ITEM) {
                row = LayoutInflater.from(parent.getContext()).inflate(R.layout.pc_setting_item_switch,
                                                                       parent, false);
            } else {
                if (mTypeArray[position] == PLAIN_ITEM) {
                    row = LayoutInflater.from(parent.getContext()).inflate(R.layout.pc_setting_item_plaintext_nosub,
                                                                           parent, false);
                } else {
                    if (mTypeArray[position] == PLAIN_IMAGE_ITEM) {
                        row = LayoutInflater.from(parent.getContext()).inflate(R.layout.pc_setting_item_plain_image,
                                                                               parent, false);
                    } else {
                        if (mTypeArray[position] == PLAIN_ITEM_WITHSUB) {
                            row = LayoutInflater.from(parent.getContext()).inflate(R.layout.pc_setting_item_plaintext_withsub,
                                                                                   parent, false);
                        } else {
                            row = LayoutInflater.from(parent.getContext()).inflate(R.layout.pc_setting_item,
                                                                                   parent, false);
                        }
                    }
                }
            }
        }

        // The holder is attached as the row's tag and read straight back, so the rest of the
        // method works only through the tag's title and subtitle views.
        MasterSettingItem item = new MasterSettingItem();
        item.mTitle= (TextView) row.findViewById(R.id.text_title);
        // The two plain types use layouts without a subtitle, so mSub stays null and all subtitle
        // text and content description steps below are skipped for them.
        if (mTypeArray[position] == PLAIN_ITEM || mTypeArray[position] == PLAIN_IMAGE_ITEM) {
            item.mSub=null;
        } else {
            item.mSub= (TextView) row.findViewById(R.id.text_sub);
            // The subtitle is hidden only when the whole array is null; a single null entry leaves
            // the view visible but empty.
            if (mSubArray == null) {
                if (item.mSub != null) {
                    item.mSub.setVisibility(View.GONE);
                }
            }
        }
        row.setTag(item);

        MasterSettingItem tag = (MasterSettingItem) row.getTag();
        if (tag.mTitle != null) {
            // Guards against a position outside the title array.
            if (position < mTitleArray.length) {
                tag.mTitle.setText(mTitleArray[position]);
                tag.mTitle.setContentDescription(mTitleArray[position]);
            } else {
                tag.mTitle.setText(null);
            }
        }
        if (tag.mSub != null) {
            if (mSubArray != null) {
                if (position < mSubArray.length) {
                    tag.mSub.setText(mSubArray[position]);
                } else {
                    tag.mSub.setText(null);
                }
            }
        }

        if (mTypeArray[position] == SWITCH_ITEM) {
            // Only the switch row titled with the content-show string is wired up; other
            // SWITCH_ITEM rows show their layout's switch with no state set and no listener.
            if (((CustomListAdapter.MenuItem) mList.get(position)).pText == R.string.pc_sc_control_content_show) {
                check_content = (Switch) row.findViewById(R.id.pc_simple_menu_switch);
                check_content.setTag(position);
                // The initial state comes from the MenuItem in mList rather than misChecked, so a
                // toggle stored by the listener survives a rebuild of the row.
                check_content.setChecked(((CustomListAdapter.MenuItem) mList.get(position)).isChecked);
                check_content.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Maps the switch state to 0 or 1 and logs an analytics event carrying the
                        // same value before the database update.
                        ContentValues cv= new ContentValues();
                        if (isChecked == false) {
                            cv.put("content_button", 0);
                            SALogUtil.insertSALog("236", "2108", 0);
                        } else {
                            cv.put("content_button", 1);
                            SALogUtil.insertSALog("236", "2108", 1);
                        }

                        // The selection matches the single row whose _id is the current user's id,
                        // so each toggle changes only that user's content_button value.
                        String[] selectionArgs = { String.valueOf(KidsProvider.getCurrentUserId(mContext)) };
                        (mContext.getContentResolver()).update(UserInfoContract.CONTENT_URI,
                                                               cv, "_id = ?", selectionArgs);

                        // Reads the position back from the tag set on the switch when the row was
                        // built, then records the new state in the MenuItem so the next getView
                        // restores it.
                        int position = (Integer) buttonView.getTag();
                        ((CustomListAdapter.MenuItem) mList.get(position)).isChecked = isChecked;
                    }
                });
                // The switch state is set before the listener is attached, so setChecked below
                // does not change it and the listener does not run.
                if (((CustomListAdapter.MenuItem) mList.get(position)).isChecked) {
                    // For accessibility the subtitle's content description joins the subtitle
                    // text, the switch description string and the on or off string with commas, so
                    // it announces the current state.
                    check_content.setChecked(true);

                    if (tag.mTitle != null) {
                        tag.mTitle.setContentDescription(mTitleArray[position]);
                    }
                    if (mSubArray != null) {
                        if (tag.mSub != null) {
                            tag.mSub.setContentDescription(mSubArray[position] + ", " + row.getResources().getString(R.string.pc_sc_description_switch) + ", " + row.getResources().getString(R.string.pc_sc_description_switch_on));
                        }
                    }
                } else {
                    check_content.setChecked(false);

                    if (tag.mTitle != null)
                        tag.mTitle.setContentDescription(mTitleArray[position]);

                    if (mSubArray != null)
                        if (tag.mSub != null)
                            tag.mSub.setContentDescription(mSubArray[position] + ", " + row.getResources().getString(R.string.pc_sc_description_switch) + ", " + row.getResources().getString(R.string.pc_sc_description_switch_off));
                }
            }
        }
        return row;

    }

    /**
     * Does nothing when either the current list or the new one is null; otherwise it copies the
     * new items into the existing list object and rebuilds every parallel array from them without
     * notifying the adapter.
     */
    public void swapList(List list, Context context) {
        if (mList != null && list != null) {
            mList.clear();
            mList.addAll(list);
            mTitleArray = new String[mList.size()];
            mSubArray = new String[mList.size()];
            mTypeArray = new Integer[mList.size()];
            misChecked = new boolean[mList.size()];

            // Resources come from the context passed here, not from mContext.
            Resources res = context.getResources();
            int count = mList.size();

            for (int index = 0; index < count; ++index) {
                CustomListAdapter.MenuItem item = (CustomListAdapter.MenuItem) mList.get(index);
                mTitleArray[index] = res.getString(item.pText);
                if (item.pSubText != -1) {
                    mSubArray[index] = res.getString(item.pSubText);
                } else {
                    mSubArray[index] = null;
                }
                mTypeArray[index] = item.type;
                misChecked[index] = item.isChecked;
            }
        }
    }

}
