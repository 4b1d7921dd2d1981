/*
 * Shows a swipeable, full-screen preview of the creation list taken from CreationKidsActivity,
 * with mStartPosition tracking the current page. Opening a page marks that item as opened, both on
 * the in-memory object and through the DAO. Deleting goes from the confirmation dialog to
 * deleteFile, which runs mDeleteTransaction through TransactionAsyncTask. That transaction removes
 * the file, its metadata row and the list entry, then either rebuilds the pager or closes the
 * screen. The adapter inflates one page per item and caches decoded images or first video frames
 * by file path. It also remembers each page's image view so zoom can be reset on page change.
 * Video pages show a play button that opens the file in an external viewer.
 */
package com.sec.kidsplat.parentalcontrol.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import androidx.collection.LruCache;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.samsung.android.samsunganalytics.SALogUtil;
import com.sec.android.app.torverel.util.SystemUtil;
import com.sec.kidsplat.parentalcontrol.provider.MetadataCreation;
import com.sec.kidsplat.parentalcontrol.util.ImageLoader;
import com.sec.garririo.utils.KidsLog;
import com.sec.kidsplat.parentalcontrol.util.Transaction;
import com.sec.kidsplat.parentalcontrol.util.TransactionAsyncTask;
import com.sec.kidsplat.parentalcontrol.util.ViewHelper;
import com.sec.kidsplat.parentalcontrol.view.CustomViewPager;
import com.sec.android.app.torverel.parentalcontrol.creations.ui.TouchImageView;

import java.io.File;
import java.util.ArrayList;
import com.samsung.android.compat.SemSystem;
import com.sec.kidsplat.parentalcontrol.R;

public class PreviewCreationActivity extends ActivityForKids implements View.OnClickListener {

    static final String TAG = PreviewCreationActivity.class.getSimpleName();
    /**
     * Untyped list of MetadataCreation items, so every read casts. The adapter reads its size and
     * items through its activity reference, which means removals here change the page count.
     */
    ArrayList mData;
    CustomViewPager mViewPager;
    ViewPagerAdapter mAdapter;
    Button mDeleteButton;

    /**
     * Starts as the "startposition" intent extra and is updated by onPageSelected. Delete, play,
     * back and analytics all act on the item at this index.
     */
    int mStartPosition = 0;

    Context mContext;

    final void deleteFile() {
        // The button stays disabled until the transaction reports success or error, so a second
        // tap cannot start another deletion of the same index in the meantime.
        mDeleteButton.setEnabled(false);
        Transaction transaction = mDeleteTransaction;

        new TransactionAsyncTask(this, transaction, false).execute();
    }

    private Transaction mDeleteTransaction = new Transaction() {
        @Override
        public void execute() {
            ArrayList<String> deleted_files_path = new ArrayList<String>();

            File file_to_delete = new File(((MetadataCreation) mData.get(mStartPosition)).getFilePath());
            deleted_files_path.add(file_to_delete.getPath());

            // A missing file or a failed delete is only logged. The metadata row and the list
            // entry are removed either way.
            if (file_to_delete.exists()) {
                if (!file_to_delete.delete()) {
                    KidsLog.e(TAG, "Failed to delete file " + file_to_delete.getName());
                }
            }
            CreationKidsActivity.getCreationDao().deleteMetadata(((MetadataCreation) mData.get(mStartPosition)).getFilePath());
            // Removal shifts later items down by one, so mStartPosition now refers to the item
            // that followed the deleted one.
            mData.remove(mStartPosition);
            String[] paths = deleted_files_path.toArray(new String[deleted_files_path.size()]);
            // Asks the system to rescan the deleted path so that media listings reflect the
            // removal.
            SemSystem.semScanDirectories(mContext, paths, null);
        }

        @Override
        public void executedSuccess() {
            // Because getItemPosition always reports the item as gone, this rebuilds every page
            // from the shortened list.
            mAdapter.notifyDataSetChanged();
            setResult(RESULT_OK);
            // re-enable delete button
            mDeleteButton.setEnabled(true);

            // CASE : empty screen
            if (mAdapter.getCount() == 0) {
                // RESULT_OK has already been set, so the caller is told a deletion happened even
                // though this screen closes.
                finish();
            } else {

                if (mAdapter.getCount() == 1) {
                    // For example, deleting index 1 of two items leaves one item, and the index is
                    // moved back from 1 to 0.
                    mStartPosition = 0;
                }
                mViewPager.setCurrentItem(mStartPosition);
            }

        }

        @Override
        public void executedWithError(Exception error) {
            // re-enable delete button
            mDeleteButton.setEnabled(true);
        }
    };

    private void handleDeleteClick() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mContext);

        // Uses the quantity and the format argument 1 because this screen deletes one item at a
        // time.
        alertBuilder.setMessage(getResources().getQuantityString(R.plurals.delete_desc, 1, 1))
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        // The analytics category depends on whether the current item is a video.
                        // The cancel, back and delete-button handlers use the same test.
                        if ("video".equals(((MetadataCreation) mData.get(mStartPosition)).getType())) {
                            SALogUtil.insertSALog("208", "2138");
                        } else
                            SALogUtil.insertSALog("206", "2138");

                        deleteFile();

                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if ("video".equals(((MetadataCreation) mData.get(mStartPosition)).getType())) {
                            SALogUtil.insertSALog("208", "2137");
                        } else
                            SALogUtil.insertSALog("206", "2137");
                        dialog.dismiss();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface arg0) {
                    }
                });
        alertBuilder.show();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                if ("video".equals(((MetadataCreation) mData.get(mStartPosition)).getType())) {
                    SALogUtil.insertSALog("208", "A");
                } else
                    SALogUtil.insertSALog("206", "A");

                onBackPressed();
                break;
            case R.id.delete_button:
                if ("video".equals(((MetadataCreation) mData.get(mStartPosition)).getType())) {
                    SALogUtil.insertSALog("208", "2030");
                } else
                    SALogUtil.insertSALog("206", "2027");
                handleDeleteClick();
                break;
            case R.id.play_button:
                SALogUtil.insertSALog("208", "2067");
                Uri mUri;
                try {
                    // Builds a content URI under the "<package>.fileprovider" authority.
                    // FileProvider throws IllegalArgumentException when the file lies outside its
                    // configured roots, and in that case the trimmed raw path is parsed instead.
                    mUri = FileProvider.getUriForFile(getApplicationContext(),
                            getApplicationContext().getPackageName() + ".fileprovider", new File(((MetadataCreation) mData.get(mStartPosition)).getFilePath()));
                } catch (IllegalArgumentException e) {
                    mUri = Uri.parse(((MetadataCreation) mData.get(mStartPosition)).getFilePath().trim());
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(mUri, "video/*");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // Grants the receiving viewer temporary read access to the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);

                break;
            default:
                return;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        mContext = this;

        // Index into the creation list of the item to show first.
        mStartPosition = getIntent().getExtras().getInt("startposition");
        mData = CreationKidsActivity.getMetadataCreation();
        // With no list, or an index past its end, the screen closes before any view or listener is
        // set up.
        if (mData == null || mStartPosition >= mData.size()) {
            finish();
            return;
        } else {
            // Mark the media opened
            (((MetadataCreation) mData.get(mStartPosition))).setIsOpen(1);
            CreationKidsActivity.getCreationDao().updateIsOpenMetadata(1, ((MetadataCreation) mData.get(mStartPosition)).getId());
        }

        mViewPager = (CustomViewPager) findViewById(R.id.view_pager);
        mAdapter = new ViewPagerAdapter(PreviewCreationActivity.this, this);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                // Resets zoom on the page being left, before mStartPosition moves to the new page.
                mAdapter.resetZoom(mStartPosition);
                mStartPosition = position;
                // Mark the media opened
                (((MetadataCreation) mData.get(mStartPosition))).setIsOpen(1);
                CreationKidsActivity.getCreationDao().updateIsOpenMetadata(1, ((MetadataCreation) mData.get(mStartPosition)).getId());
            }
        });

        findViewById(R.id.back_button).setOnClickListener(this);
        mDeleteButton = (Button) findViewById(R.id.delete_button);
        mDeleteButton.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // clear HashMap - cache
        if (mAdapter != null) {
            mAdapter.clear();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Returns the pager to the tracked position each time the screen resumes.
        mViewPager.setCurrentItem(mStartPosition);
        if ("video".equals(((MetadataCreation) mData.get(mStartPosition)).getType())) {
            SALogUtil.insertSALog("208");
        } else
            SALogUtil.insertSALog("206");
        super.onResume();
    }

    static class ViewPagerAdapter extends PagerAdapter {
        LayoutInflater layoutInflater;
        /**
         * Maps each page position to its TouchImageView, and a re-instantiated page overwrites its
         * entry. It is read only by resetZoom.
         */
        private SparseArray mHashMap;
        /**
         * Bitmap cache keyed by file path, sized by ImageLoader from CACHE_SIZE_PERCENTAGE and
         * emptied by clear() when the activity is destroyed.
         */
        public LruCache mMemoryCache;
        private Context mContext;
        private static final float CACHE_SIZE_PERCENTAGE = 0.3f;
        final PreviewCreationActivity activity;

        /**
         * onCreate passes the activity for both parameters. mContext is later cast back to
         * PreviewCreationActivity to receive play-button clicks.
         */
        public ViewPagerAdapter(PreviewCreationActivity context, Context _context) {
            super();
            activity = context;
            mContext = _context;
            final int cacheSize = ImageLoader.calculateCacheSize(CACHE_SIZE_PERCENTAGE);
            mMemoryCache = new LruCache(cacheSize);
            layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mHashMap = new SparseArray();

        }

        @Override
        public int getCount() {
            return activity.mData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated with no parent and then added to the container by hand, as PagerAdapter
            // requires.
            View view = layoutInflater.inflate(R.layout.pager_preview, null);
            TouchImageView imgDisplay = (TouchImageView) view.findViewById(R.id.tou_im);
            RelativeLayout playButton = (RelativeLayout) view.findViewById(R.id.play_button);
            // Play-button clicks go to the activity's onClick, which plays the item at
            // mStartPosition.
            playButton.setOnClickListener((PreviewCreationActivity) mContext);
            String type = ((MetadataCreation) activity.mData.get(position)).getType();
            String filePath = ((MetadataCreation) activity.mData.get(position)).getFilePath();
            if ("video".equals(type)) {
                String name = getFileName((MetadataCreation) activity.mData.get(position));

                playButton.setVisibility(View.VISIBLE);
                playButton.setContentDescription(name + ", " + activity.getResources().getString(R.string.double_tap_to_play_talkback));
                imgDisplay.setDisableZoom(false);
            } else {
                playButton.setVisibility(View.GONE);
            }

            // The tag must be set before setBitmapForImage, which decodes only when the view's tag
            // matches the requested path.
            imgDisplay.setTag(filePath);
            setBitmapForImage(type, filePath, imgDisplay);
            // Add the view to parent
            container.addView(view);

            mHashMap.put(position, imgDisplay);

            return view;
        }

        /**
         * Returns the text after the last slash. For example, "/a/b/clip.mp4" gives "clip.mp4",
         * and "dir/" gives "". A null metadata object, a blank path or a path with no slash each
         * log an error and return "".
         */
        private String getFileName(MetadataCreation metadata) {
            String fileName = "";
            if (null != metadata) {
                String path = metadata.getFilePath();
                if (path != null && !(path.trim().isEmpty())) {
                    final String FILE_SEPARATOR = "/";

                    int indexOf = path.lastIndexOf(FILE_SEPARATOR);
                    int len = path.length();

                    if (indexOf >= 0 && (indexOf + 1) <= len) {
                        fileName = path.substring(indexOf + 1, len);
                    } else {
                        KidsLog.e(PreviewCreationActivity.TAG, "Error getting file's name. Slash index is invalid.");
                    }
                } else
                    KidsLog.e(PreviewCreationActivity.TAG, "Error getting file's name. File's path is null or empty.");
            } else
                KidsLog.e(PreviewCreationActivity.TAG, "Error getting file's name. MetadataCreation instance is null.");
            return fileName;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view. The cache entry and the mHashMap entry remain.
            container.removeView((View) object);
        }

        private void setBitmapForImage(String type, String filePath, TouchImageView imgView) {
            Bitmap bmp = getBitmapFromMemCache(filePath);

            // Decodes only on a cache miss. A cached bitmap is set directly.
            if (bmp == null && filePath.equals(imgView.getTag())) {
                int deviceWidthDp = (int) (SystemUtil.getDeviceWidth() / activity.getResources().getDisplayMetrics().density);
                int deviceHeightDp = (int) (SystemUtil.getDeviceHeight() / activity.getResources().getDisplayMetrics().density);
                // Takes the shorter screen side in dp as the target width for decoding images. For
                // example, 1080x2220 pixels at density 3.0 gives 360x740 dp, so the width is 360.
                int width = Math.min(deviceWidthDp, deviceHeightDp);
                if ("video".equals(type)) {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                        retriever.setDataSource(filePath);
                        // Takes the sync frame nearest to time 0 as the video's preview picture.
                        bmp = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    } finally {
                        try {
                            // Release runs in finally, so the retriever is freed even when
                            // setDataSource throws. That exception still leaves this method.
                            retriever.release();
                        } catch (Exception e) {
                            KidsLog.e(PreviewCreationActivity.TAG, "Failed to release retriever");
                        }
                    }
                } else {
                    bmp = ViewHelper.decodeBitmap(mContext, filePath, width);
                }
                // A failed decode is not cached, so the next instantiation of that page tries
                // again, and the view is given a null bitmap.
                if (bmp != null) {
                    addBitmapToMemoryCache(filePath, bmp);
                }
            }
            imgView.setImageBitmap(bmp);
        }

        public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
            // Keeps the first bitmap stored for a path, and ignores a null key.
            if (getBitmapFromMemCache(key) == null) {
                if (key != null)
                    mMemoryCache.put(key, bitmap);
            }
        }

        public Bitmap getBitmapFromMemCache(String key) {
            if (mMemoryCache == null) {
                return null;
            }

            if (key != null)
                return (Bitmap) mMemoryCache.get(key);
            else
                return null;
        }

        public void clear() {
            // clear memory cache
            mMemoryCache.evictAll();
        }

        // always recreate pages when the data set changes
        @Override
        public int getItemPosition(Object object) {
            // The value -2 is PagerAdapter.POSITION_NONE.
            return -2;
        }

        public void resetZoom(int position) {
            // Does nothing for a position that has no recorded view.
            TouchImageView imageView = (TouchImageView) mHashMap.get(position);
            if (imageView != null) {
                imageView.resetZoom();
            }
        }
    }

}
