/*
 * Shows the master settings fragment only once contacts write permission is available. onCreate
 * adds the fragment at once if WRITE_CONTACTS is already granted; otherwise it asks for write and
 * read contacts and onRequestPermissionsResult either adds the fragment or shows a toast and
 * closes the activity.
 */
package com.sec.kidsplat.parentalcontrol.controller;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import com.samsung.android.samsunganalytics.SALogUtil;
import com.sec.kidsplat.parentalcontrol.R;
import com.sec.kidsplat.parentalcontrol.controller.fragments.MasterSettingsFragment;
import com.sec.kidsplat.parentalcontrol.util.BaseActivityUtils;
import com.sec.garririo.utils.KidsLog;

public class MasterSettingsActivity extends ActivityForKids {
    private static final String TAG=MasterSettingsActivity.class.getSimpleName();
    /** The storage option checked in the storage chooser: OPTION_DEVICE or OPTION_SDCARD. */
    public static int mStorageCheckedPosition;

    /**
     * Returns false only when WRITE_CONTACTS appears among the denied entries; other denials are
     * ignored. Example: [WRITE_CONTACTS, READ_CONTACTS] with [GRANTED, DENIED] gives true.
     */
    private boolean isAllGranted(String[] permissions, int[] grantResults) {
        for (int i=0; i<permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                if (Manifest.permission.WRITE_CONTACTS.equals(permissions[i])) {
                    KidsLog.d(TAG, "Contacts permission denied");
                    return false;
                }
            }
        }
        KidsLog.d(TAG, "Contacts permission granted");
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BaseActivityUtils.isMountedStateCheck(getApplicationContext());

        if (checkSelfPermission(Manifest.permission.WRITE_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            // The fragment is not added here; it waits for onRequestPermissionsResult, which does
            // not check the request code 1.
            requestPermissions(new String[]{Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS}, 1);
        } else {
            getFragmentManager().beginTransaction().replace(android.R.id.content, new MasterSettingsFragment()).commit();
        }
    }

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                SALogUtil.insertSALog("236", "A");
                break;
        }
        return super.onMenuItemSelected(featureId, item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Android passes empty arrays when the permission request is interrupted, which is treated
        // the same as a denial.
        if (permissions.length <=0 || !isAllGranted(permissions, grantResults)) {
            Toast.makeText(this, R.string.permission_denied_text, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            getFragmentManager().beginTransaction().replace(android.R.id.content, new MasterSettingsFragment()).commit();
        }
    }

    @Override
	protected void onResume() {
		super.onResume();
		SALogUtil.insertSALog("236");
	}
}
