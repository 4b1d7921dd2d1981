/*
 * Lists the available albums in a grid and tells the content fragment which album to show. Each
 * resume registers a receiver for the remove-media broadcast and starts MediaLoadTransaction on a
 * background task; that transaction replaces mAllowedMedias and fills the adapter. A tap on an
 * album records its path and position, highlights it in the adapter and asks the content fragment
 * to reload. onPause unregisters the receiver, and mSDCardBroadcastIsRegistered keeps registering
 * and unregistering paired.
 */
package com.sec.kidsplat.parentalcontrol.controller.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.samsung.android.samsunganalytics.SALogUtil;
import com.sec.android.app.torverel.R;
import com.sec.kidsplat.parentalcontrol.controller.adapters.ImportMediaLeftAdapter;
import com.sec.kidsplat.parentalcontrol.model.MediaAlbum;
import com.sec.kidsplat.parentalcontrol.util.Transaction;
import com.sec.kidsplat.parentalcontrol.util.TransactionAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImportMediaLeftFragment extends Fragment
    implements AdapterView.OnItemClickListener
{
  String mCurrentAlbum;
  
  ImportMediaLeftAdapter mAdapter = null;
  GridView mGridView = null;
  
  /**
   * Replaced as a whole by MediaLoadTransaction.execute on the background thread. Grid positions
   * index into this list.
   */
  List mAllowedMedias = new ArrayList();
  private TransactionAsyncTask mTask = null;
  private boolean mSDCardBroadcastIsRegistered = false;
  private BroadcastReceiver mSDCardStateChangeListener;
  private Transaction mLoadTransaction;
  LinearLayout lnlImportMediaLeft;
  /**
   * The position of the last tapped album. It is static, so it is shared across instances.
   */
  public static int mCurrentPos = 0;

  
  /**
   * The load transaction is created once and reused by every loadMedias call.
   */
  public ImportMediaLeftFragment()
  {
    this.mLoadTransaction = new MediaLoadTransaction(this);
  }
  
  private BroadcastReceiver initBroadcast()
  {
    return new SdCardStateReceiver(this);
  }
  
  /**
   * Runs from onResume and from SdCardStateReceiver. Each call starts a new task.
   */
  final void loadMedias()
  {
    mTask = new TransactionAsyncTask(getActivity(), mLoadTransaction, false);
    mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
  }
  
  private void registerSDCardStateChangeListener()
  {
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.sec.android.app.torverel.REMOVE_MEDIAS_BROADCAST");
    getActivity().registerReceiver(this.mSDCardStateChangeListener,
        filter);
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState)
  {
    View view = View.inflate(getContext(), 2130903101, null);  
    
    mGridView = ((GridView) view
        .findViewById(R.id.gridview_import_media_left_2));
    lnlImportMediaLeft = (LinearLayout) view
        .findViewById(R.id.lnl_import_media_left);
    
    mGridView.setOnItemClickListener(this);
    // The receiver is created here but registered only in onResume.
    this.mSDCardStateChangeListener = initBroadcast();
    

    
    Intent intent = getActivity().getIntent();
    if (intent != null && intent.getExtras() != null)
    {
      mCurrentAlbum = (intent.getExtras().getString("path", "") + File.separator);
    }
    
    return view;
  }
  
  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id)
  {

    SALogUtil.insertSALog("226", "A");
    // The album path gets a trailing separator, so "/storage/DCIM" becomes "/storage/DCIM/", the
    // form the content fragment expects.
    mCurrentAlbum = (((MediaAlbum) mAllowedMedias.get(position)).getAlbumPath() + File.separator);
    
    // The content fragment is looked up in the same fragment manager and may be absent, so the
    // reload below is guarded.
    ImportMediaContentFragment mediaContent = (ImportMediaContentFragment) getFragmentManager()
        .findFragmentById(2131755308);
    
    mGridView.setSelection(position);
    mCurrentPos = position;
    
    mAdapter.setCurrentAlbum(mCurrentAlbum);
    mAdapter.notifyDataSetChanged();
    
    if (mediaContent != null)
    {
      mediaContent.reLoad(mCurrentAlbum);
    }
  }

  @Override
  public void onPause()
  {
    super.onPause();
    // Unregisters only if onResume registered, and resets the flag even when the activity is gone.
    if (this.mSDCardBroadcastIsRegistered)
    {
      Activity activity = getActivity();
      if (activity != null) {
        activity.unregisterReceiver(this.mSDCardStateChangeListener);
      }
      this.mSDCardBroadcastIsRegistered = false;
    }
  }

  @Override
  public void onResume()
  {
    super.onResume();
    // The flag prevents a second registration of the same receiver.
    if (!this.mSDCardBroadcastIsRegistered)
    {
      registerSDCardStateChangeListener();
      this.mSDCardBroadcastIsRegistered = true;
    }
    loadMedias();
  }
}
