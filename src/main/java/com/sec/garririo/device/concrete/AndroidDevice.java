package com.sec.garririo.device.concrete;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import com.samsung.android.compat.SemSystemProperties;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import java.util.Objects;

import com.samsung.android.feature.SemFloatingFeature;
import com.sec.garririo.device.BaseDevice;
import com.sec.garririo.utils.KidsLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import com.samsung.android.compat.SemSystem;

/**
 * Singleton view of the running device. Telephony, storage, properties and configuration are read
 * on each call, and only the fold flag is cached.
 */
public class AndroidDevice extends BaseDevice
{
	public static final String PD_0 = "0";
	public static final String PD_1 = "1";

	private static final int LARGE_SCREEN_THRESHOLD = 600;
	private static final int BATTERY_LEVEL_MINIMUM = 5;

	private static final String FLOATING_FEATURE_FRAMEWORK_SUPPORT_FOLDABLE_TYPE_FOLD =
			"SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_FOLDABLE_TYPE_FOLD";

	private static final String SZ_PREFIX = "SAMSUNG-";
	private static final String TAG = AndroidDevice.class.getSimpleName();

	@SuppressLint("StaticFieldLeak")
	private static volatile AndroidDevice sInstance;
	private Context mContext;
	/**
	 * Three states: -1 not yet known, 0 not a fold device, 1 fold device. It is filled on the
	 * first isFoldDevice() call.
	 */
	private int mIsFoldDevice = -1;
	/**
	 * Changes only when updateMountedState() runs, so it stays false until then.
	 */
	private boolean mSdCardMounted = false;

	/**
	 * Private, so instances come only from initInstance().
	 */
	private AndroidDevice(final Context context) {
		super(Build.MODEL, Build.VERSION.SDK_INT);
		Objects.requireNonNull(context);
		mContext = context;
	}

	/**
	 * Returns the singleton instance, or {@code null} if not initialized yet.
	 *
	 * @return AndroidDevice
	 */
	public static AndroidDevice getInstance() {
		// Creates nothing, so callers must run initInstance() first or handle null.
		return sInstance;
	}

	/**
	 * Creates the singleton instance if it does not exist yet.
	 *
	 * @param context Context
	 */
	public static void initInstance(@NonNull Context context) {
		// Locking on the class stops two concurrent first calls from creating two instances. Later
		// calls, even with another context, change nothing.
		synchronized(AndroidDevice.class) {
			if(sInstance == null && context != null) {
				sInstance = new AndroidDevice(context);
			}
		}
	}

	/**
	 * Updates the stored SD card mounted state from the storage volumes.
	 */
	@Override
	public void updateMountedState() {
		// While vold.decrypt has this value the scan is skipped and mSdCardMounted keeps its
		// previous value.
		if("trigger_restart_min_framework".equals(SemSystemProperties.get("vold.decrypt", ""))) {
			return;
		}

		StorageManager sm = (StorageManager) mContext.getSystemService(Context.STORAGE_SERVICE);
		List<StorageVolume> subVolumes = sm.getStorageVolumes();
		String path;
		String sdSubType;

		for(int idxSVol = 0, n = subVolumes.size(); idxSVol < n; idxSVol++) {
			StorageVolume sVol = subVolumes.get(idxSVol);
			sdSubType = SemSystem.semGetSubSystem(sVol);

			// A volume with no subsystem leaves the flag as it is.
			if(sdSubType == null) {
				continue;
			}

			path = sVol.getState();

			if("sd".equals(sdSubType)) {
				mSdCardMounted = Environment.MEDIA_MOUNTED.equals(path);

				if(mSdCardMounted) {
					break;
				}
			} else {
				mSdCardMounted = false;
			}
		}
	}

	/**
	 * Return {@link #PD_1} if the test marker file exists on external storage, else {@link #PD_0}.
	 *
	 * @return String PD flag.
	 */
	@Override
	public String getPD() {
		String PD = PD_0;

		// Only whether the file exists is checked, never its content. Any exception is logged and
		// the result stays PD_0.
		File pd = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/go_to_andromeda.test");

		try {
			if(pd.exists()) {
				PD = PD_1;
			}
		} catch(Exception e) {
			KidsLog.w(TAG, "Exception during getPD - " + e.getMessage());
		}

		return PD;
	}

	/**
	 * Return final calculated MCC of current SIM cards if available, else return an empty string.
	 *
	 * @return String final calculated MCC of current SIM cards if available, else return an empty string.
	 */
	@Override
	public String getMCC() {
		String mccStr = "";
		TelephonyManager manager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

		if(manager != null) {
			String simOp = manager.getSimOperator();

			// The SIM operator string is the MCC followed by the MNC, and the MCC is its first
			// three digits. For example, "310260" gives "310", while a null or shorter string
			// gives "".
			if(simOp != null && simOp.length() >= 3) {
				mccStr = simOp.substring(0, 3);
			}
		}

		return mccStr;
	}

	/**
	 * Return final calculated MNC of current SIM cards if available, else return an empty string.
	 *
	 * @return String final calculated MNC of current SIM cards if available, else return an empty string.
	 */
	@Override
	public String getMNC() {
		String mncStr = "";
		TelephonyManager manager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

		if(manager != null) {
			String simOp = manager.getSimOperator();

			// Everything after the first three digits is the MNC: "310260" gives "260" and "31026"
			// gives "26". Exactly three digits gives "".
			if(simOp != null && simOp.length() > 3) {
				mncStr = simOp.substring(3);
			}
		}

		return mncStr;
	}

	/**
	 * Return the country code of the country the user is in based.
	 *
	 * @return String the country code of the country the user is in based.
	 */
	@Override
	public String getCountryISOCode() {
		// Returned as read, with no fallback, and logged on every call.
		String countryISOCode = SemSystemProperties.get("ro.csc.countryiso_code");
		KidsLog.i(TAG, "getCountryISOCode(). countryISOCode : " + countryISOCode);
		return countryISOCode;
	}

	/**
	 * Return the filled string from pre-defined ro.csc.
	 *
	 * @return String the filled string from pre-defined ro.csc.
	 */
	@Override
	public String getCSC() {
		String cscCode = SemSystemProperties.getSalesCode();
		KidsLog.i(TAG, "cscCode : " + cscCode);

		// A null or empty sales code is reported as "NONE", so this method never returns an empty
		// string.
		if(cscCode == null || cscCode.isEmpty()) {
			cscCode = "NONE";
		}

		return cscCode;
	}

	/**
	 * Return the supported ABI type: "64", "32", "ex", or "no" below Lollipop.
	 *
	 * @return String ABI type.
	 */
	@Override
	public String getAbiType() {
		String abiType = "no";

		// 64-bit wins when both lists have entries, and "ex" means neither list has one.
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			if(android.os.Build.SUPPORTED_64_BIT_ABIS.length > 0) {
				abiType = "64";
			} else if(android.os.Build.SUPPORTED_32_BIT_ABIS.length > 0) {
				abiType = "32";
			} else {
				abiType = "ex";
			}
		}

		return abiType;
	}

	/**
	 * Return available memory.
	 *
	 * @return long available memory.
	 */
	public long getAvailableMemory() {
		StatFs fileStat = new StatFs(Environment.getDataDirectory().getPath());
		// Free bytes on the data partition. For example, 4096-byte blocks with 1000 available give
		// 4,096,000. The long getters keep the product from overflowing int.
		return fileStat.getBlockSizeLong() * fileStat.getAvailableBlocksLong();
	}

	/**
	 * Return the Base64 encoded MD5 hash of the IMEI, or of the serial if no IMEI is available.
	 *
	 * @return String hashed IMEI.
	 */
	@SuppressLint("MissingPermission")
	@Override
	public String getIMEI() {
		String pid = null;
		TelephonyManager telManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

		try {
			// The IMEI is requested only on voice capable devices. Otherwise, or when it comes
			// back empty, the serial is used.
			if(telManager != null && isVoiceCapable()) {
				pid = telManager.getImei();
			}

			if(pid == null || TextUtils.isEmpty(pid)) {
				pid = Build.getSerial();
			}
		} catch(SecurityException e) {
			// Without permission for either identifier, "" is returned instead of a hash.
			KidsLog.w(TAG, "READ_PHONE_STATE permission is needed but does not have. " + e.getMessage());
			return "";
		}

		String hashedPid = null;

		try {
			MessageDigest sha256 = MessageDigest.getInstance("MD5");
			// ISO-8859-1 encodes each char as one byte, so pid.length() covers the whole byte
			// array.
			sha256.update(pid.getBytes(StandardCharsets.ISO_8859_1), 0, pid.length());
			byte[] digest = sha256.digest();
			// The 16-byte digest becomes a 24-character Base64 string with no line break.
			hashedPid = Base64.encodeToString(digest, Base64.NO_WRAP);
		} catch(NoSuchAlgorithmException e) {
			KidsLog.w(TAG, e.getMessage());
			return "";
		}

		return hashedPid;
	}

	/**
	 * Return device ID.
	 *
	 * @return String device ID.
	 */
	@Override
	public String getDeviceId() {
		String deviceID;
		String deviceName = android.os.Build.MODEL;

		// Only the first occurrence of SZ_PREFIX is removed, so SZ_PREFIX + "X" becomes "X".
		// Models without the prefix are returned unchanged.
		if(deviceName.contains(SZ_PREFIX)) {
			deviceID = deviceName.replaceFirst(SZ_PREFIX, "");
		} else {
			deviceID = deviceName;
		}

		return deviceID;
	}

	/**
	 * Return the application {@code Context}.
	 *
	 * @return Context application.
	 */
	public Context getContext() {
		return mContext;
	}

	/**
	 * Return a flag indicating whether this device is a fold device.
	 *
	 * @return boolean a flag indicating whether this device is a fold device.
	 */
	@Override
	public boolean isFoldDevice() {
		// The feature lookup runs once, and later calls reuse the cached 0 or 1.
		if(mIsFoldDevice == -1) {
			mIsFoldDevice = SemFloatingFeature.getInstance().getBoolean(FLOATING_FEATURE_FRAMEWORK_SUPPORT_FOLDABLE_TYPE_FOLD) ?
					1 :
					0;
		}

		return mIsFoldDevice == 1;
	}

	/**
	 * Return a flag indicating whether this device is tablet.
	 *
	 * @return boolean a flag indicating whether this device is tablet.
	 */
	@Override
	public boolean isTablet() {
		boolean isTablet = false;
		String charStr = SemSystemProperties.get("ro.build.characteristics");

		// Any property value that contains "tablet" counts, including a comma-separated list that
		// has it as one entry.
		if(charStr != null && charStr.contains("tablet")) {
			isTablet = true;
		}

		return isTablet;
	}

	/**
	 * Return a flag indicating whether this device is large screen.
	 *
	 * @return boolean a flag indicating whether this device is large screen.
	 */
	@Override
	public boolean isLargeScreen() {
		// Needs both the tablet property and a smallest width of at least 600dp. A wide screen
		// without the tablet property still returns false.
		return isTablet() && mContext.getResources().getConfiguration().smallestScreenWidthDp >= LARGE_SCREEN_THRESHOLD;
	}

	/**
	 * Return a flag indicating whether this device is a phone device.
	 *
	 * @return boolean a flag indicating whether this device is a phone device.
	 */
	@Override
	public boolean isPhoneDevice() {
		// A fold device is never counted as a phone, even when it is voice capable.
		return !isFoldDevice() && !isTablet();
	}

	/**
	 * Return a flag indicating whether this device is a voice capable device.
	 *
	 * @return boolean a flag indicating whether this device is a voice capable device.
	 */
	@Override
	public boolean isVoiceCapable() {
		TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		// No telephony service or PHONE_TYPE_NONE both mean not voice capable.
		return telephonyManager != null && telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
	}

	/**
	 * Return a flag indicating whether this fold device represents a front display.
	 *
	 * @return boolean a flag indicating whether this fold device represents a front display.
	 */
	@Override
	public boolean isFrontDisplayOfFoldable() {
		// On a fold device, any state not classified as the large display counts as the front
		// display.
		return isFoldDevice() && !isLargeDisplayOfFoldable();
	}

	/**
	 * Return a flag indicating whether this fold device represents a large display.
	 *
	 * @return boolean a flag indicating whether this fold device represents a large display.
	 */
	@Override
	public boolean isLargeDisplayOfFoldable() {
		// The large display is the one whose layout is not "long". Non-fold devices always return
		// false.
		return isFoldDevice() &&
				(mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_LONG_MASK) ==
						Configuration.SCREENLAYOUT_LONG_NO;
	}

	/**
	 * Return a flag indicating whether this device SDCARD is mounted.
	 *
	 * @return boolean a flag indicating whether this device SDCARD is mounted.
	 */
	public boolean isSdCardMounted() {
		return mSdCardMounted;
	}

	/**
	 * Return a flag indicating whether this device battery level is below minimum.
	 *
	 * @return boolean a flag indicating whether this device battery level is below minimum.
	 */
	public boolean isBatteryLevelBelowMinimum() {
		boolean isLowerMinimum = false;
		IntentFilter batteryBroadcastFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		// A null receiver registers nothing and only returns the sticky battery intent, so nothing
		// needs to be unregistered.
		Intent batteryBroadcastIntent = getContext().registerReceiver(null, batteryBroadcastFilter);

		if(batteryBroadcastIntent == null) {
			// With no sticky intent the level is unknown, and the battery is treated as not low.
			return false;
		}

		// A missing level reads as -1, which is at or below the minimum, so it counts as low
		// unless charging.
		int level = batteryBroadcastIntent.getIntExtra("level", -1);
		int chargePlug = batteryBroadcastIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
		boolean isCharging =
				chargePlug == BatteryManager.BATTERY_PLUGGED_AC || chargePlug == BatteryManager.BATTERY_PLUGGED_USB ||
						chargePlug == BatteryManager.BATTERY_PLUGGED_WIRELESS;

		// Level 5 while unplugged gives true, level 5 on USB gives false, and level 6 always gives
		// false.
		if(level <= BATTERY_LEVEL_MINIMUM && !isCharging) {
			isLowerMinimum = true;
		}

		return isLowerMinimum;
	}
}
