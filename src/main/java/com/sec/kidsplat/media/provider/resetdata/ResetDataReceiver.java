/*
 * Turns the kids reset broadcast into a start request for ResetDataService. When the action
 * matches the reset action and the intent carries extras, it copies the kid id, user name and
 * keep-contents flag into a service intent. Any other action, or an intent with no extras, is
 * ignored.
 */
package com.sec.kidsplat.media.provider.resetdata;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sec.kidsplat.media.provider.sideloaded.contract.SideLoadedExternalsContract;
import com.sec.garririo.utils.KidsLog;

public class ResetDataReceiver extends BroadcastReceiver {

	private static final String TAG = "MediaProvider";

	public static final Integer DEFAULT_TEST_USER_ID = 1;
	
	public ResetDataReceiver() {
		KidsLog.d(TAG, "Running ResetDataReceiver");
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		KidsLog.d("ResetData", "Event received " + action);

		if (action.equals(SideLoadedExternalsContract.KIDS_RESET_ACTION)) {
			Bundle bundle = intent.getExtras();
			if (null != bundle) {
				// -2 is the same "no user" value the service checks, so a broadcast without a kid
				// id starts the service, which then does nothing.
				int userID = intent.getIntExtra(SideLoadedExternalsContract.KID_ID, -2);
				String userName = intent.getStringExtra("kids_user_name");
				boolean keepUserCreatedContents = intent.getBooleanExtra(SideLoadedExternalsContract.KEEP_UCC, false);

				Intent resetIntent = new Intent(context, ResetDataService.class);
				resetIntent.setAction(ResetDataService.RESET_DATA);
				resetIntent.putExtra(ResetDataService.USERID, userID);
				// The flag is sent as an int because the service tests keepucc == 1 before
				// renaming folders.
				resetIntent.putExtra(ResetDataService.KEEP_UCC, keepUserCreatedContents ? 1 : 0);
				resetIntent.putExtra(ResetDataService.USERNAME, userName);

				context.startService(resetIntent);
			}	
		}
	}
}
