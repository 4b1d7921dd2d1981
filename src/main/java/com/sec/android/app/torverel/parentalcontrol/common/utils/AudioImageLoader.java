/*
 * Loads album artwork bitmaps for audio items through the shared ImageLoader base, keyed by an
 * albumart content URI string. Artist and folder requests first query the media store for the
 * album id of the first matching track, then pass it to load(long), which builds the artwork URI
 * and hands it to the base load. When the base decode yields nothing, getBitmap parses the album
 * id back out of that URI and decodes a default cover picked through ResourceBox from that id. One
 * shared instance lives in a lazily initialised holder.
 */
package com.sec.android.app.torverel.parentalcontrol.common.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.sec.android.app.torverel.common.keybox.ResourceBox;
import com.sec.android.app.torverel.common.utils.BitmapUtils;
import com.sec.android.app.torverel.common.utils.ImageLoader;
import com.sec.android.app.torverel.data.parentalcontrol.MediaStoreLocalSource;
import com.sec.android.app.torverel.parentalcontrol.common.data.CategoryModel;
import com.sec.android.app.torverel.parentalcontrol.common.data.MediaStoreProviderQueryParamMgr;
import com.sec.garririo.utils.KidsLog;

import java.text.Collator;
import java.util.Locale;

public class AudioImageLoader extends ImageLoader {
    private static final String TAG = AudioImageLoader.class.getSimpleName();

    private static final Uri ARTWORK_URI = Uri.parse("content://media/external/audio/albumart");
    private static final int DENSITY_DPI = 2;
    private static final int MAX_BOUND = 51;

    private AudioImageLoader(int size) {
        super(size);
    }

    public static AudioImageLoader getInstance() {
        return InstanceHolder.sInstance;
    }

    /**
     * Returns the album id of the first track matching the category selection, or 0 when the
     * cursor is null or empty or the query throws; callers still load artwork for album 0 and rely
     * on the fallback cover in getBitmap.
     */
    private long getAlbumIdByCategory(Context context, @MediaStoreLocalSource.QUERY int category, CategoryModel model) {
        long ret = 0;
        Bundle argsForSelectedAlbum = new Bundle();

        String sqlSelection = new MediaStoreProviderQueryParamMgr().makeMusicCategoryImageSelection(category, model);
        argsForSelectedAlbum.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, sqlSelection);

        // Sorting by display name makes the artwork come from the alphabetically first track, so
        // the same artist or folder gets the same pick on each call.
        argsForSelectedAlbum.putStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS, new String[]{MediaStore.Audio.Media.DISPLAY_NAME});
        argsForSelectedAlbum.putInt(ContentResolver.QUERY_ARG_SORT_DIRECTION, ContentResolver.QUERY_SORT_DIRECTION_ASCENDING);

        // The colNumeric collation keyword makes digit runs compare as numbers, so a name starting
        // with 2 sorts before one starting with 10, and IDENTICAL strength separates names that
        // differ only in case or accents.
        argsForSelectedAlbum.putString(ContentResolver.QUERY_ARG_SORT_LOCALE, Locale.getDefault().getLanguage() + "@colNumeric=yes");
        argsForSelectedAlbum.putInt(ContentResolver.QUERY_ARG_SORT_COLLATION, Collator.IDENTICAL);

        // Only the album id column is projected, which is why the value is read from column 0;
        // try-with-resources closes the cursor on every path.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Media.ALBUM_ID}, argsForSelectedAlbum, null)) {
            if (cursor == null) {
                return ret;
            }

            if (cursor.moveToFirst()) {
                ret = cursor.getLong(0);
            }
        } catch (Exception e) {
            KidsLog.w(TAG, e.getMessage());
        }

        return ret;
    }

    /**
     * Returns null after logging if anything fails, and on OutOfMemoryError also frees part of the
     * cache before giving up.
     */
    @Override
    protected Bitmap getBitmap(ImageLoader.ImageToLoad imageToLoader) {
        Bitmap result = null;
        Context context = imageToLoader.mImageView.getContext();

        try {
            result = super.getBitmap(imageToLoader, 102);

            if (result == null) {
                long id = Long.parseLong(Uri.parse((String) imageToLoader.mId).getLastPathSegment());
                int index = ResourceBox.getAudioDefaultCoverIndex(id);
                int resId = ResourceBox.getAudioDefaultResource(index);

                result = BitmapUtils.decodeBitmap(context.getResources(), resId, 102);
            }
        } catch (OutOfMemoryError e) {
            freeCachePart();
            KidsLog.w(TAG, e.getMessage());
        } catch (Exception e) {
            KidsLog.w(TAG, e.getMessage());
        }

        return result;
    }

    /**
     * A failed lookup's album 0 still produces a valid URI, so such requests reach the
     * default-cover path in getBitmap.
     */
    public void load(long albumId, ImageView imageView) {
        load(Uri.withAppendedPath(ARTWORK_URI, String.valueOf(albumId)).toString(), imageView);
    }

    public void loadArtistImage(CategoryModel artist, ImageView imageView) {
        load(getAlbumIdByCategory(imageView.getContext(), 5, artist), imageView);
    }

    public void loadFolderImage(CategoryModel folder, ImageView imageView) {
        load(getAlbumIdByCategory(imageView.getContext(), 6, folder), imageView);
    }

    /**
     * Class initialisation of this holder runs on the first getInstance call, so the loader and
     * its cache are created once and only when needed.
     */
    private static class InstanceHolder {
        private static final AudioImageLoader sInstance = new AudioImageLoader(calculateCacheSize(0.2f));
    }
}
