/*
 * Loads the album list for ImportMediaLeftFragment. execute fetches the albums, without the
 * invalid paths, into the fragment's mAllowedMedias. executedSuccess acts only when the fragment
 * is added and the list is non-empty: it sets the background, creates the adapter once, selects
 * the current album or falls back to the first one, and pushes the list into the grid. Errors are
 * ignored.
 */
package com.sec.kidsplat.parentalcontrol.controller.fragments;

import androidx.fragment.app.FragmentActivity;

import com.sec.kidsplat.parentalcontrol.controller.adapters.ImportMediaLeftAdapter;
import com.sec.kidsplat.parentalcontrol.controller.manager.ParentMediaManager;
import com.sec.kidsplat.parentalcontrol.model.MediaAlbum;
import com.sec.kidsplat.parentalcontrol.service.MediaScannerService;
import com.sec.kidsplat.parentalcontrol.util.Transaction;

import java.io.File;

class MediaLoadTransaction implements Transaction
{
  final ImportMediaLeftFragment fragment;
  
  MediaLoadTransaction(ImportMediaLeftFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void execute()
  {
    fragment.mAllowedMedias = ParentMediaManager.getInstance().getAlbums(
        MediaScannerService.getInvalidPaths(fragment.getActivity()));
  }
  
  @Override
  public void executedSuccess()
  {
    if ((fragment.isAdded()) && (fragment.mAllowedMedias != null) &&
        (fragment.mAllowedMedias.size() > 0))
    {
      
      fragment.lnlImportMediaLeft.setBackgroundColor(fragment
          .getResources().getColor(2131623947));
      
      if (fragment.mAdapter == null)
      {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
          fragment.mAdapter = new ImportMediaLeftAdapter(activity,
              fragment.mAllowedMedias);
        }
      }
      
      boolean isalreadySet = false;
      
      // The loop doesn't stop at a match, so the last matching album is the one selected. For
      // example, a current album of "/storage/DCIM/" matches the album path "/storage/DCIM".
      for (int i = 0; i < fragment.mAllowedMedias.size(); i++)
      {
        // Compare against the current album without its trailing separator
        if ((fragment.mCurrentAlbum != null) &&
            (((MediaAlbum) fragment.mAllowedMedias.get(i))
                .getAlbumPath().equals(fragment.mCurrentAlbum.substring(0,
                    fragment.mCurrentAlbum.length() - 1))))
        {
          
           fragment.mGridView.setSelection(i);
          isalreadySet = true;
        }
      }
      // If nothing matches, the first album becomes current, so "/a/b" is stored as "/a/b/".
      if (!isalreadySet)
      {
        fragment.mCurrentAlbum = (((MediaAlbum) fragment.mAllowedMedias.get(0))
            .getAlbumPath() + File.separator);
      }
      
      // The adapter is still null if the activity was gone when it would have been created.
      if (fragment.mAdapter != null)
      {
        fragment.mAdapter.setCurrentAlbum(fragment.mCurrentAlbum);
        fragment.mAdapter.swap(fragment.mAllowedMedias);
        fragment.mAdapter.notifyDataSetChanged();
        fragment.mGridView.setAdapter(fragment.mAdapter);
      }
    }
  }
  
  @Override
  public void executedWithError(Exception e)
  {
  }
}
