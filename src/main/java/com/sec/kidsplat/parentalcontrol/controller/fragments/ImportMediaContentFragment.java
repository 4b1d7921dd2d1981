/*
 * Shows the media items of one album in a multi-select grid and imports the items the user picks.
 * On resume, reLoad posts a delayed message through ReloadHandler, which restarts the loader;
 * onCreateLoader builds a query for mCurrentAlbum that leaves out invalid paths. onLoadFinished
 * turns the cursor rows into MediaAlbum items for the adapter and starts action mode. While action
 * mode is active, taps and select-all toggle entries in two static maps keyed by media path. The
 * import action runs MediaImportTransaction on a background task, and that transaction reads
 * getSelectedMedias. The maps are static so that SdCardStateReceiver can clear them, and they are
 * recreated in onCreateView and set to null in onDestroy.
 */
package com.sec.kidsplat.parentalcontrol.controller.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.samsung.android.samsunganalytics.SALogUtil;
import com.sec.android.app.torverel.R;
import com.sec.kidsplat.parentalcontrol.common.BaseActionModeListener;
import com.sec.kidsplat.parentalcontrol.controller.adapters.ImportMediaContentAdapter;
import com.sec.kidsplat.parentalcontrol.controller.manager.ParentMediaManager;
import com.sec.kidsplat.parentalcontrol.model.MediaAlbum;
import com.sec.kidsplat.parentalcontrol.service.MediaScannerService;
import com.sec.kidsplat.parentalcontrol.util.CurrentUser;
import com.sec.garririo.utils.KidsLog;
import com.sec.kidsplat.parentalcontrol.util.Transaction;
import com.sec.kidsplat.parentalcontrol.util.TransactionAsyncTask;
import com.sec.kidsplat.parentalcontrol.view.GridViewForKids;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ImportMediaContentFragment extends Fragment
		implements LoaderManager.LoaderCallbacks, AdapterView.OnItemClickListener {

	private static final String TAG = ImportMediaContentFragment.class.getSimpleName();

	private ActionModeHandler mActionModeHandler;
	ImportMediaContentAdapter mAdapter = null;
	ActionMode mActionMode;
	ImportMediaContentFragment.onImportedFinish mImportedFinish;

	/**
	 * Maps each selected media path to true, and its size is the selected count that the action
	 * mode reports. Its keys always change together with mSelectedMediaHashMap.
	 */
	public static LinkedHashMap mIsCheckedMediaHashMap;
	/**
	 * Maps the same paths to their MediaAlbum objects. Being a LinkedHashMap, it keeps selection
	 * order, and the selected list and the imported id array follow that order.
	 */
	public static LinkedHashMap mSelectedMediaHashMap;
	private String mCurrentAlbum;
	GridViewForKids mGridView = null;

	private TransactionAsyncTask mTask = null;
	private Transaction mImportTransaction = null;

	/**
	 * Returns a new list of the selected items in the order they were picked. After onDestroy has
	 * set the map to null, it logs and returns an empty list, so an import then stores nothing.
	 * MediaImportTransaction calls this from its background execute.
	 */
	final List getSelectedMedias() {
		List medias = new ArrayList();
		if (mSelectedMediaHashMap != null) {
			medias.addAll(mSelectedMediaHashMap.values());
		} else {
			KidsLog.e(TAG, "Error when getting selected medias as map is null.");
		}
		return medias;
	}

	/**
	 * Stops any running task first, so only one import runs at a time. Every import reuses the
	 * single transaction built in onCreateView.
	 */
	final void importMedias() {
		stopTask();

		mTask = new TransactionAsyncTask(getActivity(), mImportTransaction, false);
		mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
	}

	private Transaction initImportTransaction() {
		return new MediaImportTransaction(ImportMediaContentFragment.this);
	}

	/**
	 * Only a RUNNING task is cancelled and its progress closed. A pending or finished task is left
	 * alone and is simply replaced by the caller.
	 */
	private void stopTask() {
		if ((mTask != null) && (mTask.getStatus().equals(AsyncTask.Status.RUNNING))) {
			mTask.cancel(true);
			mTask.closeProgress();
			mTask = null;
		}
	}

	/**
	 * Rewinds to position -1 so that moveToNext starts at the first row even if the cursor was
	 * read before. Each row is converted for the current user's id. A null or empty cursor clears
	 * the adapter through updateMediaList(null).
	 */
	private void updateAdapter(Cursor cursor) {
		if (mAdapter != null) {
			if ((cursor != null) && (cursor.getCount() > 0)) {
				cursor.moveToPosition(-1);
				ArrayList medias = new ArrayList();

				long userId = CurrentUser.getInstance().getCurrentUser().getId();
				while (cursor.moveToNext()) {
					medias.add(ParentMediaManager.getInstance()
							.getMediaFromMediaCursor(cursor, userId));
				}
				mAdapter.updateMediaList(medias);
			} else {
				mAdapter.updateMediaList(null);
			}

			mAdapter.notifyDataSetChanged();
		} else {
			KidsLog.e(TAG, "Error updating media list. Adapter instance is null.");
		}
	}

	public boolean isActionModeActive() {
		return mActionMode != null;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mImportedFinish = ((ImportMediaContentFragment.onImportedFinish) activity);
		} catch (ClassCastException e) {
		}
	}

	@Override
	public Loader onCreateLoader(int id, Bundle args) {
		return ParentMediaManager.getInstance().getMediaLoader(getActivity(), mCurrentAlbum,
				MediaScannerService.getInvalidPaths(getActivity()));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = View.inflate(getContext(), 2130903100, null);
		// The selection maps are rebuilt with every new view, so any earlier selection is dropped.
		mIsCheckedMediaHashMap = new LinkedHashMap();
		mSelectedMediaHashMap = new LinkedHashMap();
		mAdapter = new ImportMediaContentAdapter(getActivity());

		mAdapter.startEditingMode();

		mActionModeHandler = new ActionModeHandler(getContext());

		mGridView = ((GridViewForKids) view.findViewById(R.id.gridview_import_media_content));

		mGridView.setAdapter(mAdapter);
		mGridView.setChoiceMode(2);
		mGridView.setMultiChoiceModeListener(mActionModeHandler);
		mGridView.setOnItemClickListener(this);

		// Built once per view and reused by every import.
		mImportTransaction = initImportTransaction();

		Intent intent = getActivity().getIntent();
		if ((intent != null) && (intent.getExtras() != null)) {
			// The album gets a trailing separator, so "/storage/Pictures" becomes
			// "/storage/Pictures/", the same form ImportMediaLeftFragment passes to reLoad.
			mCurrentAlbum = (intent.getExtras().getString("path", "") + File.separator);
		}
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mAdapter = null;
		mIsCheckedMediaHashMap = null;
		mSelectedMediaHashMap = null;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (mActionMode != null) {
			MediaAlbum media = (MediaAlbum) mGridView.getItemAtPosition(position);
			String path = media.getPath();

			if (mIsCheckedMediaHashMap.containsKey(path)) {
				mGridView.setItemChecked(position, false);
				mIsCheckedMediaHashMap.remove(path);
				mSelectedMediaHashMap.remove(path);
			} else {
				mGridView.setItemChecked(position, true);
				mIsCheckedMediaHashMap.put(path, true);
				mSelectedMediaHashMap.put(path, media);
			}
			mAdapter.notifyDataSetChanged();
			mActionMode.invalidate();
			SALogUtil.insertSALog("226", "A");
		}
	}

	public void onLoadFinished(Loader loader, Cursor cursor) {
		// An empty result clears the adapter, and action mode starts either way.
		if (cursor.getCount() > 0) {
			updateAdapter(cursor);
		} else {
			updateAdapter(null);
		}
		getActivity().startActionMode(mActionModeHandler);

	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		onLoadFinished(loader, (Cursor) data);
	}

	@Override
	public void onLoaderReset(Loader loader) {
		updateAdapter(null);
	}

	@Override
	public void onResume() {
		// Reloads on every resume so the grid reflects media that changed while the screen was
		// away.
		super.onResume();
		reLoad(mCurrentAlbum);
	}

	/**
	 * Stores the album before posting, because onCreateLoader reads the field when the loader
	 * restarts. The message fires after 100 ms, and each call posts its own message, so several
	 * quick calls each restart the loader.
	 */
	public void reLoad(String mCurrentAlbum) {
		this.mCurrentAlbum = mCurrentAlbum;
		new ReloadHandler(this).sendEmptyMessageDelayed(0, 100L);

	}

	/**
	 * Connects the shared action-mode listener to this grid. It reads counts from the adapter and
	 * the checked map, and it keeps mActionMode set while the mode exists.
	 */
	final class ActionModeHandler extends BaseActionModeListener {

		public ActionModeHandler(Context context) {
			super(context, "226");
		}

		@Override
		public int getItemCount() {
			return mAdapter.getCount();
		}

		@Override
		public int getSelectedItemCount() {
			return mIsCheckedMediaHashMap.size();
		}

		/**
		 * Returns true only if every adapter row has a path with a non-null entry in the checked
		 * map. With zero rows the loop doesn't run, so the result is true.
		 */
		@Override
		protected boolean isSelectAll() {
			int rowCount = mAdapter.getCount();
			for (int i = 0; i < rowCount; i++) {
				MediaAlbum media = (MediaAlbum) mGridView.getItemAtPosition(i);
				String path = media.getPath();
				if ((path == null) || (mIsCheckedMediaHashMap == null)
						|| (!mIsCheckedMediaHashMap.containsKey(path)) || (mIsCheckedMediaHashMap
								.get(path) == null)) {
					return false;
				}
			}
			return true;
		}

		@Override
		public void notifyDataSetChanged() {
			mAdapter.notifyDataSetChanged();
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			// The base class handles the click first. Only the import item starts an import, and
			// every item is reported as handled.
			super.onActionItemClicked(mode, item);
			switch (item.getItemId()) {
				case R.id.menu_item_act_mode_kid_mode_import:
					importMedias();
					break;
				default:
					break;
			}
			return true;
		}

		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			super.onCreateActionMode(mode, menu);
			MenuItem actionItem = menu
					.findItem(R.id.menu_item_act_mode_kid_mode_import);
			actionItem.setTitle(2131230823);
			// Storing the mode here is what enables item clicks and isActionModeActive.
			mActionMode = mode;
			return true;
		}

		/**
		 * Unchecks and removes only the paths of rows the adapter currently holds.
		 */
		@Override
		public void onDeSelectedAll() {
			int rowCount = mAdapter.getCount();
			for (int i = 0; i < rowCount; i++) {
				mGridView.setItemChecked(i, false);
				MediaAlbum media = (MediaAlbum) mGridView.getItemAtPosition(i);
				String path = media.getPath();
				mIsCheckedMediaHashMap.remove(path);
				mSelectedMediaHashMap.remove(path);
			}
			mActionMode.invalidate();
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
			super.onDestroyActionMode(mode);
			// With the mode cleared, taps are ignored until the next load finishes and starts a
			// new action mode.
			mActionMode = null;
			notifyDataSetChanged();
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			updateSelectAll();
			updateActionModeMenu();
			return true;
		}

		/**
		 * Checks every row and records each one in both maps. A path that is already present is
		 * overwritten, not duplicated.
		 */
		@Override
		public void onSelectedAll() {
			int rowCount = mAdapter.getCount();
			for (int i = 0; i < rowCount; i++) {
				mGridView.setItemChecked(i, true);
				MediaAlbum media = (MediaAlbum) mGridView.getItemAtPosition(i);
				String path = media.getPath();
				mIsCheckedMediaHashMap.put(path, true);
				mSelectedMediaHashMap.put(path, media);
			}
			mActionMode.invalidate();
		}
	}

	/**
	 * Implemented by the host activity. After a successful import it receives the album paths of
	 * the imported items, in selection order.
	 */
	public static interface onImportedFinish {
		public void onImportMediaFinish(String[] ids);
	}
}
