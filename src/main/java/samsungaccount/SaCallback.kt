package samsungaccount

import android.os.IInterface

/** What the account app calls back with ("com.msc.sa.aidl.ISACallback"). */
interface SaCallback : IInterface
