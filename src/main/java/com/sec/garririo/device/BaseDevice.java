package com.sec.garririo.device;

/**
 * Device facts shared by concrete devices. The name and SDK version are fixed at construction, and
 * subclasses answer everything else.
 */
public abstract class BaseDevice
{
	/**
	 * Stored as given, with no null check.
	 */
	private String DEVICE_NAME;

	/**
	 * SDK version of the software currently running on this hardware device
	 */
	private int OS_VERSION;


	/**
	 * CoNstructor of class.
	 *
	 * @param deviceName Model of the hardware device according to manufacturer
	 * @param osVersion SDK version of the software currently running on this hardware device
	 */
	public BaseDevice(String deviceName, int osVersion)
	{
		// Both values are set once here and no setter exists, so they never change afterward.
		DEVICE_NAME = deviceName;
		OS_VERSION = osVersion;
	}

	/**
	 * Updates the stored SD card mounted state.
	 */
	public abstract void updateMountedState();

	/**
	 * In AndroidDevice this returns either PD_0 or PD_1.
	 */
	public abstract String getPD();

	/**
	 * Return final calculated MCC of current SIM cards if available, else return an empty string.
	 *
	 * @return String MCC of current SIM cards if available, else return an empty string.
	 */
	public abstract String getMCC();

	/**
	 * Return final calculated MNC of current SIM cards if available, else return an empty string.
	 *
	 * @return String MNC of current SIM cards if available, else return an empty string.
	 */
	public abstract String getMNC();

	/**
	 * Return the country code of the country the user is in based.
	 *
	 * @return String the country code of the country the user is in based.
	 */
	public abstract String getCountryISOCode();

	/**
	 * Return the filled string from pre-defined ro.csc.
	 *
	 * @return String the filled string from pre-defined ro.csc.
	 */
	public abstract String getCSC();

	/**
	 * Returns the supported ABI type of the device.
	 * @return String supported ABI type of the device.
	 */
	public abstract String getAbiType();

	/**
	 * Returns a hashed identifier built from the IMEI or serial of current device.
	 * @return String hashed identifier of current device.
	 */
	public abstract String getIMEI();

	/**
	 * Returns the user-visible SDK version of the framework.
	 * @return int user-visible SDK version of the framework.
	 */
	public int getOsVersion()
	{
		// Returns the value passed at construction, not a fresh query of the running system.
		return this.OS_VERSION;
	}

	/**
	 * Returns the current device model.
	 * @return String current device model.
	 */
	public String getDeviceName()
	{
		// Unlike getDeviceId(), this returns the model exactly as it was passed in, so any prefix
		// is kept.
		return this.DEVICE_NAME;
	}

	/**
	 * Returns the current device model.
	 * @return String current device model.
	 */
	public abstract String getDeviceId();

	/**
	 * Returns a flag indicating whether this device is a phone device.
	 * @return boolean whether this device is a phone device.
	 */
	public abstract boolean isPhoneDevice();

	/**
	 * Returns a flag indicating whether this device is a tablet device.
	 * @return boolean whether this device is a tablet device.
	 */
	public abstract boolean isTablet();

	/**
	 * Returns a flag indicating whether this device is a large screen device.
	 * @return boolean whether this device is a large screen device.
	 */
	public abstract boolean isLargeScreen();

	/**
	 * Returns a flag indicating whether this device is a fold device.
	 * @return boolean whether this device is a fold device.
	 */
	public abstract boolean isFoldDevice();

	/**
	 * Returns a flag indicating whether this device is a voice capable device.
	 * @return boolean whether this device is a voice capable device.
	 */
	public abstract boolean isVoiceCapable();

	/**
	 * Returns a flag indicating whether this fold device represents a front display.
	 * @return boolean whether this fold device represents a front display.
	 */
	public abstract boolean isFrontDisplayOfFoldable();

	/**
	 * Returns a flag indicating whether this fold device represents a large display.
	 * @return boolean whether this fold device represents a large display.
	 */
	public abstract boolean isLargeDisplayOfFoldable();
}
