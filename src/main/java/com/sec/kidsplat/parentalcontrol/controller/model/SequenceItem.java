/*
 * Holds one step of a sequence: the intent to launch, an optional request code, the name of the
 * next step, and a skip flag. The skip flag starts false and changes only through setSkipState.
 */
package com.sec.kidsplat.parentalcontrol.controller.model;

import android.content.Intent;

public class SequenceItem {
	private String mNext;
	private Intent mIntent;
	private boolean mSkip;
	private int mRquestCode;

	public SequenceItem(Intent intent, int requestCode, String next) {
		mIntent = intent;
		mNext = next;
		mRquestCode = requestCode;
		mSkip = false;
	}

	/**
	 * The request code field is left at the int default of 0 when this constructor is used.
	 */
	public SequenceItem(Intent intent, String next) {
		mIntent = intent;
		mNext = next;
		mSkip = false;
	}

	public Intent getIntent() {
		return mIntent;
	}

	public String getNext() {
		return mNext;
	}

	public int getRequestCode() {
		return mRquestCode;
	}

	public boolean isSkip() {
		return mSkip;
	}

	public void setIntent(Intent intent) {
		mIntent = intent;
	}

	public void setNext(String next) {
		mNext = next;
	}

	public void setSkipState(boolean skip) {
		mSkip = skip;
	}
}
