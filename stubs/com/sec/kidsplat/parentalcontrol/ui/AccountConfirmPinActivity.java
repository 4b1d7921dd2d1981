// Stand-in for the account check that PincodeActivity opens after too many wrong PINs: the
// account (sign-in) services can't be had here, so it confirms nothing and closes.
package com.sec.kidsplat.parentalcontrol.ui;

import android.app.Activity;
import android.os.Bundle;

public class AccountConfirmPinActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
