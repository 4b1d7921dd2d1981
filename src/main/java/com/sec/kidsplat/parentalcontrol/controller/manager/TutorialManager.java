/*
 * Keeps one shared object that reads and writes tutorial rows through a content resolver, keyed by
 * the kid id held in the setup wizard singleton. setContext must run before any other instance
 * method, because it fills the resolver and URI that the delete, query, insert and update calls
 * all use. hasShown counts any row as shown. insertTutorial and updateTutorial store the flag as 1
 * or 0 for the current kid.
 */
package com.sec.kidsplat.parentalcontrol.controller.manager;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.sec.kidsplat.parentalcontrol.controller.setupwizard.SetupWizardManager;
import com.sec.kidsplat.parentalcontrol.provider.ProviderContract.TutorialContract;
import com.sec.kidsplat.parentalcontrol.provider.ProviderContract;

public class TutorialManager {
	/**
	 * Both fields stay null until setContext is called, so any earlier call throws
	 * NullPointerException.
	 */
	private ContentResolver mContentResolver;
	private Uri mTutorialUri;

	private final static String EQUAL = "=";
	static final String TABLE_NAME = "Tutorial";
	private static TutorialManager mInstance = null;

	private TutorialManager() {
	}

	/**
	 * get instance of tutorial manager.
	 * 
	 * @return instance of tutorial manager.
	 */
	public static TutorialManager getInstance() {

		// The null check sits inside the class lock, so two threads calling at once still create
		// only one instance.
		synchronized (TutorialManager.class) {
			if (mInstance == null)
				mInstance = new TutorialManager();
		}
		return mInstance;
	}

	/**
	 * delete all tutorial data .
	 */
	public void deleteAllTutorial() {
		// No selection is passed, so the delete is not limited to the current kid.
		mContentResolver.delete(mTutorialUri, null, null);
	}

	/**
	 * check tutorial has shown.
	 */
	public boolean hasShown() {
		boolean tutorialShown;
		Cursor cursor = mContentResolver.query(mTutorialUri, null, null, null,
				null);
		if (cursor != null) {
			// No selection is passed, so a row for any kid counts. An empty result or a null
			// cursor both give false.
			tutorialShown = (cursor.getCount() > 0);
			cursor.close();
		} else {
			tutorialShown = false;
		}

		return tutorialShown;
	}

	/**
	 * insert tutorial status of a Kid.
	 * 
	 * @param isEnable
	 *            tutorial state.
	 */
	public void insertTutorial(boolean isEnable) {
		int tutorialState;
		// The flag is stored as an integer, with true as 1 and false as 0.
		if (isEnable)
			tutorialState = 1;
		else
			tutorialState = 0;

		ContentValues values = new ContentValues();
		// The kid id is read from the setup wizard singleton at call time, so it must be set
		// before this runs.
		values.put("kid_id",
				SetupWizardManager.getInstance().mKidID);
		values.put("is_enable_tutorial", tutorialState);
		mContentResolver.insert(mTutorialUri, values);
	}

	/**
	 * set content resolver and tutorial content uri.
	 * 
	 * @param context
	 *            application context
	 */
	public void setContext(Context context) {

		mContentResolver = context.getContentResolver();
		mTutorialUri = ProviderContract.TutorialContract.CONTENT_URI;

	}

	/**
	 * update tutorial status of a Kid.
	 */
	public void updateTutorial(boolean isEnable) {
		int tutorialState;
		if (isEnable)
			tutorialState = 1;
		else
			tutorialState = 0;

		ContentValues values = new ContentValues();
		// The selection is "kid_id=?", and the id goes in as a bound argument.
		String whereClause = "kid_id" + EQUAL + "?";
		String[] whereArgs = { String.valueOf(SetupWizardManager.getInstance()
				.mKidID) };
		values.put("kid_id",
				SetupWizardManager.getInstance().mKidID);
		values.put("is_enable_tutorial", tutorialState);
		// Only rows whose kid_id matches are changed. If no row matches, no row is created.
		mContentResolver.update(mTutorialUri, values, whereClause, whereArgs);
	}
}
