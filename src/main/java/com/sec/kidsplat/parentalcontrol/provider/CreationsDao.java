/*
 * Reads and edits a kid's creation entries through the creations content provider. Entries fall
 * into two groups by media_type: drawings, where media_type is "drawing", and everything else,
 * which this code calls media. The count methods report unopened entries whose data file still
 * exists on disk. getMetadata hands a tab's rows to the caller, getLatestExistingMedia picks the
 * newest entry that has a file on disk, and deleteMetadata removes an entry by its data path.
 * Every method except updateIsOpenMetadata filters by the kid id from CurrentUser, and cursors
 * returned by getMetadata, getMediaData and getDrawing are left for the caller to close.
 */
package com.sec.kidsplat.parentalcontrol.provider;

import static com.sec.kidsplat.media.provider.contract.CreationsContract.CREATIONS_CONTENT_MEDIA_URI;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.sec.kidsplat.parentalcontrol.util.CurrentUser;

import java.io.File;

public class CreationsDao {
    private Context mContext;

    /**
     * Tab indexes for getMetadata; any value other than MEDIA_DATA_CREATION selects drawings.
     */
    public static int MEDIA_DATA_CREATION = 0;
    public static int DRAWING_DATA_CREATION = 1;

    public CreationsDao(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Counts the current kid's unopened non-drawing entries and skips rows whose data file is
     * gone, so three unopened rows with one deleted file give 2. The pattern has no wildcards, so
     * NOT LIKE here only excludes rows whose media_type matches "drawing".
     */
    public int getCountNewMediaCreation() {
        int countNew = 0;
        long kidId = CurrentUser.getInstance().getCurrentUser().getId();

        // isOpen = 0: creations that have not been opened yet
        String[] selectionArgs = { String.valueOf(kidId), String.valueOf(0), "drawing" };
        Cursor cursor = mContext.getContentResolver().query(CREATIONS_CONTENT_MEDIA_URI, null,
                "kid_id=? AND isOpen=? AND media_type NOT LIKE ? ", selectionArgs, null);
        // A null cursor returns 0, and the empty branch closes the cursor without reading it.
        if(cursor != null){
            if (cursor.getCount() != 0) {
                int columnIndex = -1;
                cursor.moveToFirst();
                do {
                    columnIndex = cursor.getColumnIndexOrThrow("data");
                    String path = cursor.getString(columnIndex);
                    File pathfile = new File(path);
                    if (pathfile.exists()) {
                        ++countNew;
                    }
                } while (cursor.moveToNext());

                cursor.close();
            } else {
                cursor.close();
            }
        }

        return countNew;
    }

    /**
     * Same count as getCountNewMediaCreation but for drawings only, using an exact media_type
     * match; here the data column index is looked up once, before the loop.
     */
    public int getCountNewDrawingCreation() {
        int countNew = 0;
        long kidId = CurrentUser.getInstance().getCurrentUser().getId();

        // isOpen = 0: creations that have not been opened yet
        String[] selectionArgs = { String.valueOf(kidId), String.valueOf(0),
                "drawing" };
        Cursor cursor = mContext.getContentResolver().query(CREATIONS_CONTENT_MEDIA_URI, null,
                "kid_id=? AND isOpen=? AND media_type=?", selectionArgs, null);
        if(cursor != null){
            if (cursor.getCount() != 0) {
                int columnIndex = -1;
                columnIndex = cursor.getColumnIndexOrThrow("data");
                cursor.moveToFirst();
                do {
                    String path = cursor.getString(columnIndex);
                    File pathfile = new File(path);
                    if (pathfile.exists()) {
                        ++countNew;
                    }
                } while (cursor.moveToNext());

                cursor.close();
            } else {
                cursor.close();
            }
        }

        return countNew;
    }

    /**
     * Tab 0 gives non-drawing rows and any other number gives drawings; both come back newest
     * first by date.
     */
    public Cursor getMetadata(int tabnumber, boolean bCreateThumb) {
        return tabnumber == MEDIA_DATA_CREATION ? getMediaData(bCreateThumb) : getDrawing(
                bCreateThumb);
    }

    /**
     * Writes the given number into isOpen for the one row with that _id, with no kid filter; the
     * count queries treat isOpen 0 as not yet opened.
     */
    public void updateIsOpenMetadata(int tabnumber, String metadataId) {
        ContentValues values = new ContentValues();
        values.put("isOpen", tabnumber);
        String[] selectionArgs = { metadataId };
        mContext.getContentResolver().update(CREATIONS_CONTENT_MEDIA_URI, values,
                "_id=?", selectionArgs);
    }

    public Cursor getMediaData(boolean bCreateThumb) {

        long kidId = CurrentUser.getInstance().getCurrentUser().getId();

        String[] selectionArgs = { String.valueOf(kidId), "drawing" };
        Uri uri = CREATIONS_CONTENT_MEDIA_URI;
        // When bCreateThumb is set, CREATE_THUMB_IFNOTEXIST=1 is added as a query parameter for
        // the provider to read; otherwise the plain URI is queried.
        if (bCreateThumb) {
            uri = uri.buildUpon().appendQueryParameter("CREATE_THUMB_IFNOTEXIST", "1")
                    .build();
        }
        return mContext.getContentResolver().query(uri, null, "kid_id"
                + "=? AND "
                + "media_type"
                + " NOT LIKE ? ", selectionArgs,
                "date" + " DESC");
    }

    public Cursor getDrawing(boolean bCreateThumb) {

        long kidId = CurrentUser.getInstance().getCurrentUser().getId();
        String[] selectionArgs = {
                String.valueOf(kidId),
                "drawing"
        };
        Uri uri = CREATIONS_CONTENT_MEDIA_URI;
        if (bCreateThumb) {
            uri = uri.buildUpon().appendQueryParameter("CREATE_THUMB_IFNOTEXIST", "1")
                    .build();
        }
        return mContext.getContentResolver().query(uri, null, "kid_id"
                + "=? AND "
                + "media_type"
                + "=?", selectionArgs,
                "date" + " DESC");

    }

    /**
     * Returns the path of the current kid's newest entry, by date, whose file exists, or null when
     * none exists. Each media type adds an OR term, so ("drawing", "video") builds kid_id=? AND
     * (media_type=? OR media_type=?) with the args kid id, drawing and video. With no types, only
     * kid_id is filtered.
     */
    public String getLatestExistingMedia(String... mediaTypes) {

            String path = null;
            String selection = "kid_id=?";
            int numMediaTypes = mediaTypes.length;
            long kidId = CurrentUser.getInstance().getCurrentUser().getId();
            String[] selectionArgs = new String[numMediaTypes + 1];
            selectionArgs[0] = String.valueOf(kidId);
            for( int j = 0; j < numMediaTypes;  j++){
                if ( j == 0 ) {
                    selection += " AND (";
                } else if ( j > 0) {
                    selection += " OR ";
                }
                selection += "media_type=?";
                selectionArgs[j + 1] = mediaTypes[j];
            }
            if (numMediaTypes > 0) {
                selection += ")";
            }
            Cursor cursor = mContext.getContentResolver().query(CREATIONS_CONTENT_MEDIA_URI, null, selection, selectionArgs, "date DESC");
            if(cursor != null){
                int size = cursor.getCount();
                if (size > 0){
                    cursor.moveToFirst();
                    for(int i = 0; i < size; ++i ){
                        String mediaType = cursor.getString(cursor.getColumnIndex("media_type"));
                        // videos are represented by their thumbnail
                        if ("video".equals(mediaType)) {
                            // A video is checked through its thumbnail path rather than its data
                            // path, so it counts only while the thumbnail file exists.
                            path = cursor.getString(cursor.getColumnIndex("thumbnail"));
                        } else {
                            path = cursor.getString(cursor.getColumnIndex("data"));
                        }
                        File pathfile = new File(path);
                        // The first row with an existing file wins; if even the last row has no
                        // file, path ends up null.
                        if(pathfile.exists()){
                            break;
                        }else if ( i == size - 1){
                            path = pathfile.exists() ? path : null;
                            break;
                        }
                        cursor.moveToNext();
                    }


                }
                cursor.close();
            }
        return path;
    }

    /**
     * Deletes the current kid's rows whose data equals the exact path and returns the provider's
     * deleted-row count.
     */
    public int deleteMetadata(String path) {
        String[] selectionArgs = { String.valueOf(CurrentUser.getInstance()
                .getCurrentUser().getId()),
                path
        };
        return mContext.getContentResolver().delete(CREATIONS_CONTENT_MEDIA_URI,
                "kid_id=? AND "
                        + "data"
                        + "=?", selectionArgs);
    }
}
