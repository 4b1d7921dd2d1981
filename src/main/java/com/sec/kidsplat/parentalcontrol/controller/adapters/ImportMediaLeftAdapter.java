/*
 * Binds a list of MediaAlbum folders to rows that show a thumbnail, the name with its item count,
 * a play mark for videos and a mark for SD card content. Rows are recycled through the view holder
 * stored as each row's tag, and thumbnails come from a ThumbnailImageLoader whose cache is sized
 * from a share of the cache budget. setCurrentAlbum marks one album as focused, and getView then
 * records that row's position in a static field of ImportMediaLeftFragment. swap refills the list
 * in place without notifying the view.
 */
package com.sec.kidsplat.parentalcontrol.controller.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.sec.kidsplat.parentalcontrol.controller.fragments.ImportMediaLeftFragment;
import com.sec.kidsplat.parentalcontrol.model.MediaAlbum;
import com.sec.kidsplat.parentalcontrol.util.ImageLoader;
import com.sec.kidsplat.parentalcontrol.util.ImageLoader.ThumbnailImageLoader;
import com.sec.kidsplat.parentalcontrol.view.QuantityTextView;

import java.util.ArrayList;
import java.util.List;

public class ImportMediaLeftAdapter extends ArrayAdapter {

    /**
     * Fraction passed to ImageLoader.calculateCacheSize when sizing this adapter's thumbnail
     * cache.
     */
    private static final float CACHE_SIZE_PERCENTAGE = 0.3f;
    /**
     * Read by getView by position; swap changes this list in place instead of replacing the
     * reference.
     */
    private List mListAlbums = null;
    private ImageLoader.ThumbnailImageLoader mImageThumbLoader = null;
    /**
     * Path of the focused album, stored with one extra trailing character that getView strips
     * before comparing.
     */
    private String mCurrentAlbum;

    public ImportMediaLeftAdapter(Activity activity, List albums) {
        super(activity, 0, albums);
        mListAlbums = albums;
        mImageThumbLoader = new ImageLoader.ThumbnailImageLoader(ImageLoader.calculateCacheSize(CACHE_SIZE_PERCENTAGE));
        mImageThumbLoader.setDefaultImage(2130837528);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ImportMediaLeftAdapter$ViewHolder holder;
        // A new row is inflated and its views looked up once; a recycled row reuses the holder
        // kept in its tag, so every visibility below must be set on both branches.
        if (convertView == null) {
            holder = new ImportMediaLeftAdapter$ViewHolder();
            convertView = View.inflate(this.getContext(), 2130903119, null);
            holder.imgThumbnail = (ImageView) convertView.findViewById(2131755383);
            holder.imgPlay = (ImageView) convertView.findViewById(2131755384);
            holder.sdCardImg = (ImageView) convertView.findViewById(2131755281);
            holder.imgActionBgFocus = (ImageView) convertView.findViewById(2131755385);
            holder.imgFocusItem = (ImageView) convertView.findViewById(2131755386);
            holder.txtName = (QuantityTextView) convertView.findViewById(2131755387);
            convertView.setTag(holder);
        } else {
            holder = (ImportMediaLeftAdapter$ViewHolder) convertView.getTag();
        }

        // A null entry leaves the recycled row showing whatever it was last bound to.
        MediaAlbum item = (MediaAlbum) mListAlbums.get(position);
        if (item != null) {
            ((AbsListView) parent).isItemChecked(position);

            // The mime type must be non-null; any type containing "video" shows the play mark, and
            // every other type hides it.
            if (item.getMimeType().contains("video")) {
                holder.imgPlay.setVisibility(View.VISIBLE);
            } else {
                holder.imgPlay.setVisibility(View.GONE);
            }

            if (item.isFromSdCard()) {
                holder.sdCardImg.setVisibility(View.VISIBLE);
            } else {
                holder.sdCardImg.setVisibility(View.GONE);
            }

            mImageThumbLoader.load((MediaAlbum) item, holder.imgThumbnail, 0);
            holder.imgThumbnail.setTag(item.getAlbumPath());
            // The name view shows the album name together with its count.
            holder.txtName.setShowQuantity(true);
            holder.txtName.setQuantityText(item.getName());
            holder.txtName.setQuantityValue(item.getCount());
            holder.imgThumbnail.setContentDescription(item.getName());

            // The stored path loses its last character before the comparison, so "/DCIM/Camera/"
            // given to setCurrentAlbum matches an album whose path is "/DCIM/Camera"; a null
            // current album leaves every row unfocused.
            if((mCurrentAlbum != null) && item.getAlbumPath().equals(mCurrentAlbum.substring(0, (mCurrentAlbum.length() - 1)))) {
                holder.imgActionBgFocus.setVisibility(View.VISIBLE);

                // The focus marker is mirrored in right-to-left layouts and reset otherwise,
                // because a recycled view may keep the scale from its previous row.
                if (parent.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                    holder.imgFocusItem.setScaleX(-1);
                } else {
                    holder.imgFocusItem.setScaleX(1);
                }

                holder.imgFocusItem.setVisibility(View.VISIBLE);
                // Shared static state: the fragment sees the position of the last focused row that
                // was bound.
                ImportMediaLeftFragment.mCurrentPos = position;
            } else {
                // INVISIBLE rather than GONE keeps the row's layout the same whether or not it is
                // focused.
                holder.imgActionBgFocus.setVisibility(View.INVISIBLE);
                holder.imgFocusItem.setVisibility(View.INVISIBLE);
            }

            // Spoken description is the name, the count and a fixed string, joined by commas.
            convertView.setContentDescription(item.getName()
                    + ", " + item.getCount() + ", " + this.getContext().getResources().getString(2131230870));

        }
        return convertView;
    }

    /**
     * No refresh happens here; the focus moves the next time rows are bound.
     */
    public void setCurrentAlbum(String path) {
        this.mCurrentAlbum = path;
    }

    /**
     * Null on either side leaves the list unchanged, and the view is not notified.
     */
    public void swap(List albums) {
        if(mListAlbums != null && albums != null) {
            // copy first, since albums may be the same instance as mListAlbums
            List albumsCopy = new ArrayList<>();
            albumsCopy.addAll(albums);
            mListAlbums.clear();
            mListAlbums.addAll(albumsCopy);
        }
    }
}
