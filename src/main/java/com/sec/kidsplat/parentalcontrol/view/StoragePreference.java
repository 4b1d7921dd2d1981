/*
 * A preference that picks one of two storage entries, stored as positions 0 and 1, through a
 * spinner kept invisible inside the preference row. The constructor fills the adapter, builds the
 * spinner and restores the position saved for the current user in the user-info provider. Clicking
 * the row opens the spinner's popup. Each selection is written back as storage_location, shown as
 * the summary and logged. onBindView moves the spinner into whatever row view is being bound.
 */
package com.sec.kidsplat.parentalcontrol.view;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.samsung.android.samsunganalytics.SALogUtil;
import com.sec.kidsplat.parentalcontrol.R;
import com.sec.kidsplat.parentalcontrol.provider.ProviderContract.UserInfoContract;
import com.sec.kidsplat.parentalcontrol.util.CurrentUser;

import java.util.ArrayList;
import com.sec.kidsplat.parentalcontrol.provider.ProviderContract;

public class StoragePreference extends Preference {
    private static final int STORAGE_DEVICE = 0;
    private static final int STORAGE_SDCARD = 1;
    private static final String TAG = "PopUpPreference";
    private ArrayAdapter mAdapter;
    private final Context mContext;
    private ArrayList mEntryValues;
    /**
     * Package-private so the row click listener can open it.
     */
    Spinner mSpinner;

    public StoragePreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.mContext = context;
        initSpinner();
    }

    /**
     * Labels go to the adapter and values to mEntryValues in the same order, so the same index
     * finds both.
     */
    private void addItem(String str, String str2) {
        this.mAdapter.add(str);
        this.mEntryValues.add(str2);
    }

    /**
     * The position itself is saved as storage_location. The update passes no selection, so the
     * provider decides which rows change. Position 0 picks the first summary string and log value
     * "A"; any other position picks the second string and "B".
     */
    final void doItemSelected(int i) {
        this.mSpinner.setSelection(i);
        ContentValues contentValues = new ContentValues();
        contentValues.put("storage_location", Integer.valueOf(i));
        this.mContext.getContentResolver().update(ProviderContract.UserInfoContract.CONTENT_URI, contentValues, null, null);
        setSummary(this.mContext.getString(i == 0 ? 2131230861 : 2131230862));
        SALogUtil.insertSALog("236", "2110", i == 0 ? "A" : "B");
    }

    private void initSpinner() {
        this.mAdapter = new ArrayAdapter(this.mContext, R.layout.sec_spinner_singleitem_layout);
        this.mEntryValues = new ArrayList();
        addItem(this.mContext.getString(2131230863), String.valueOf(0));
        addItem(this.mContext.getString(2131230865), String.valueOf(1));
        Spinner spinner = new Spinner(this.mContext);
        this.mSpinner = spinner;
        // INVISIBLE hides the spinner while it still takes part in layout.
        spinner.setVisibility(View.INVISIBLE);
        this.mSpinner.setAdapter(this.mAdapter);
        this.mSpinner.setSelection(getSavedPosition());
        this.mSpinner.setOnItemSelectedListener(new StoragePreference$1(this));
        // A click on the row opens the invisible spinner, so the spinner's popup serves as the
        // chooser.
        setOnPreferenceClickListener(new StoragePreference$2(this));
    }

    // Returns -1 when no current user is loaded, or no stored location is found for it
    public int getSavedPosition() {
        if (CurrentUser.getInstance().getCurrentUser() == null) {
            return -1;
        }
        // Filters on the current user's id and reads only the first row. try-with-resources closes
        // the cursor on every path, including the early return.
        try (Cursor query = getContext().getContentResolver().query(ProviderContract.UserInfoContract.CONTENT_URI, new String[]{"storage_location"}, "_id = ?", new String[]{"" + CurrentUser.getInstance().getCurrentUser().getId()}, null)) {
            if (query != null && query.moveToNext()) {
                return query.getInt(query.getColumnIndex("storage_location"));
            }
        }
        return -1;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // A view can have only one parent, so the spinner is taken out of any earlier row before
        // it is added at index 0. The row must be a ViewGroup whose params for the spinner are
        // LinearLayout.LayoutParams, or these casts throw. Width 0 keeps the spinner from taking
        // space in the row.
        if (this.mSpinner != null && !view.equals(this.mSpinner.getParent())) {
            if (this.mSpinner.getParent() != null) {
                ((ViewGroup) this.mSpinner.getParent()).removeView(this.mSpinner);
            }
            ((ViewGroup) view).addView(this.mSpinner, 0);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.mSpinner.getLayoutParams();
            layoutParams.width = 0;
            this.mSpinner.setLayoutParams(layoutParams);
        }
    }
}
