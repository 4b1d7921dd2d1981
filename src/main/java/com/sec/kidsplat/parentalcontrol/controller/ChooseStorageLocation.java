package com.sec.kidsplat.parentalcontrol.controller;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sec.android.app.torverel.R;
import com.sec.kidsplat.parentalcontrol.controller.adapters.StorageLocationAdapter;
import com.sec.kidsplat.parentalcontrol.controller.adapters.StorageLocationAdapter.StorageLocationItem;
import com.sec.kidsplat.parentalcontrol.util.BaseActivityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a dialog that lists two storage choices, device and SD card, and returns the picked
 * position to its caller as the "choose storage" extra with RESULT_OK. The chosen position is
 * stored in the static MasterSettingsActivity.mStorageCheckedPosition, and the adapter is notified
 * after it changes. The activity lives only as long as its dialog: dismissing the dialog finishes
 * it, and onDestroy dismisses a still-visible dialog and unregisters the receiver registered in
 * onCreate. It also finishes on resume when BaseActivityUtils reports that no SD card is mounted.
 */
public class ChooseStorageLocation extends RequestedOrientationActivity implements AdapterView.OnItemClickListener, DialogInterface.OnDismissListener  {

    /**
     * Positions of the two rows in the order onCreate adds them: 0 is the device and 1 is the SD
     * card.
     */
    public static final int OPTION_DEVICE = 0;
    public static final int OPTION_SDCARD = 1;
    public static final String CHOOSE_STORAGE = "choose storage";
    private ListView mListView = null;
    private StorageLocationAdapter mAdapter = null;
    private boolean mLockQuickTap = false;
    private IntentFilter mExternalStorageReceiverFilter;
    private AlertDialog.Builder mDialog;
    private BroadcastReceiver mExternalStorageReceiver;
    private AlertDialog mShownDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDialog = new AlertDialog.Builder(this);
        LinearLayout contentView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_body_storage_location, null);
        mDialog.setView(contentView);
        mListView = (ListView) contentView.findViewById(R.id.list_storage);
        List<StorageLocationItem> mItems = new ArrayList<StorageLocationItem>();
        mItems.add(new StorageLocationItem(R.string.master_settings_storage_device));
        mItems.add(new StorageLocationItem(R.string.master_settings_storage_sdcard));
        mAdapter = new StorageLocationAdapter(getApplicationContext(), mItems);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        setExternalStorageReceiver();
        mDialog.setOnDismissListener(this);
        // The shown dialog is kept so that onDestroy can dismiss it if it is still visible.
        mShownDialog = mDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Close when the SD card is no longer mounted.
        if(! BaseActivityUtils.mSdCardMounted) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the row that is already selected does nothing. For example, tapping row 1 while
        // row 0 is checked records 1, refreshes the list and sets 1 as the result, while tapping
        // row 1 again changes nothing.
        if (MasterSettingsActivity.mStorageCheckedPosition != position && !mLockQuickTap) {
            MasterSettingsActivity.mStorageCheckedPosition = position;
            mAdapter.notifyDataSetChanged();
            Intent intent = new Intent();
            intent.putExtra(CHOOSE_STORAGE, position);
            setResult(RESULT_OK, intent);
        }
    }

    public void setExternalStorageReceiver() {
        mExternalStorageReceiverFilter = new IntentFilter();
        mExternalStorageReceiverFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        mExternalStorageReceiverFilter.addDataScheme("file");
        // This receiver is registered in onCreate and must stay registered until onDestroy
        // unregisters it; otherwise the unregister call there would fail.
        mExternalStorageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, final Intent intent) {
                String action = intent.getAction();
                if (action.equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
                }
            }
        };
        registerReceiver(mExternalStorageReceiver, mExternalStorageReceiverFilter);
    }
    @Override
    protected void onDestroy() {
        unregisterReceiver(mExternalStorageReceiver);
        if (mShownDialog != null && mShownDialog.isShowing()) {
            mShownDialog.dismiss();
        }
        super.onDestroy();
    }
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Finishing on dismiss ties the activity to the dialog, so it ends however the dialog is
        // closed, including by the dismiss in onDestroy.
        finish();
    }
}
