package samsungaccount

import android.os.IInterface

/** The account app's token service ("com.msc.sa.aidl.ISAService"), as this app calls it. */
interface SaService : IInterface
