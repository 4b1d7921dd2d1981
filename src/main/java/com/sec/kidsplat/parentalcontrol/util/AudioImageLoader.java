/*
 * Loads bitmaps for audio items through the ImageLoader base class. When that load yields nothing,
 * it substitutes one of sixteen bundled default covers, picked from the numeric id at the end of
 * the item's uri string. getBitmap first asks the base class for the image at a size bound derived
 * from screen density. Only on a null result does it chain getAudioDefaultCoverIndex and
 * getAudioDefaultResource to choose the drawable. Memory errors release part of the base cache and
 * yield null.
 */
package com.sec.kidsplat.parentalcontrol.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.sec.kidsplat.parentalcontrol.R;
import com.sec.garririo.utils.KidsLog;

public class AudioImageLoader extends ImageLoader {

    private static final String TAG = AudioImageLoader.class.getSimpleName();
    /**
     * Used only to reach resources when decoding a default cover; the constructor sets it once.
     */
    private Context mContext = null;
    /**
     * Multiplied by the screen density to form the bound passed to both decode paths.
     */
    private static final int MAX_BOUND = 51;

    private static final int[] defaultAlbumCovers = {
        R.drawable.default_album_cover00,
        R.drawable.default_album_cover01,
        R.drawable.default_album_cover02,
        R.drawable.default_album_cover03,
        R.drawable.default_album_cover04,
        R.drawable.default_album_cover05,
        R.drawable.default_album_cover06,
        R.drawable.default_album_cover07,
        R.drawable.default_album_cover08,
        R.drawable.default_album_cover09,
        R.drawable.default_album_cover10,
        R.drawable.default_album_cover11,
        R.drawable.default_album_cover12,
        R.drawable.default_album_cover13,
        R.drawable.default_album_cover14,
        R.drawable.default_album_cover15,
    };

    public AudioImageLoader(int capacity, Context context) {
        super(capacity);
        mContext = context;
    }

    /**
     * The cast to int happens before the remainder, so non-negative ids wrap into 0..15; for
     * example id 37 gives 37 % 16 = 5. A negative id gives a negative index, which
     * getAudioDefaultResource maps to cover 0.
     */
    public static int getAudioDefaultCoverIndex(long id) {
        return (int) id % defaultAlbumCovers.length;
    }

    public static int getAudioDefaultResource(int index) {
        int arrIndex = index;
        // Any index outside the table falls back to the first cover instead of throwing.
        if (arrIndex < 0 || arrIndex >= defaultAlbumCovers.length) {
            arrIndex = 0;
        }

        return defaultAlbumCovers[arrIndex];
    }

    @Override
    protected Bitmap getBitmap(ImageToLoad image) {

        // For example, a density of 480 gives a bound of 480 * 51 = 24480.
        int densityIndex = (int) BaseActivityUtils.densityDpi * MAX_BOUND;

        Bitmap albumArt = super.getBitmap(image, densityIndex);
        if (albumArt != null) {
            return albumArt;
        }

        try {

            long keyId = 0;
            Object idObj = image.mId;
            if (idObj instanceof String) {
                Uri audioUri = Uri.parse((String) idObj);
                // Fall back to a default cover chosen from the numeric id at the end of the uri
                try {
                    // The last path segment must parse as an int. A non-numeric, missing or
                    // out-of-int-range segment throws NumberFormatException, and the method then
                    // returns null.
                    keyId = Integer.parseInt(audioUri.getLastPathSegment());
                    int index = getAudioDefaultCoverIndex(keyId);
                    int resId = getAudioDefaultResource(index);
                    return ViewHelper.decodeBitmap(mContext.getResources(), resId, densityIndex);
                } catch(NumberFormatException e){
                    // albumArt is still null here, so a uri without a numeric last segment gets no
                    // image.
                    return albumArt;
                }
            } else {
                // Ids that are not strings get no default cover; null is returned.
                return albumArt;
            }
        } catch (OutOfMemoryError e) {
            // Frees part of the cache so later loads have room, then reports no bitmap.
            freeCachePart();
            KidsLog.d(TAG, e.getMessage());
            return null;
        }
        catch (Exception e) {
            KidsLog.d(TAG, e.getMessage());
            return null;
        }
    }
}
