package com.sec.android.app.torverel.parentalcontrol.pin.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.sec.android.app.torverel.R
import app.pin.AccountConfirmFragment
import app.bitmap.ActivityHelper.addFragment

/**
 * Hosts the account confirmation that the PIN screen opens after the fifth wrong PIN. The intent's
 * extras (account_confirm_mode) become the fragment's arguments.
 */
class AccountConfirmActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)

        if (supportFragmentManager.findFragmentById(R.id.contentFrame) == null) {
            addFragment(supportFragmentManager, AccountConfirmFragment().apply { arguments = intent.extras },
                    R.id.contentFrame)
        }
    }
}
