/*
 * Creates and upgrades the SQLite file kidsplat_sideloaded.db, which holds a media table and an
 * albums table, and each media row may point at an album. SQLiteOpenHelper calls onConfigure, then
 * onCreate for a new file or onUpgrade when the stored version is older. Upgrading from a version
 * below 3 adds the newer album columns. It then fills them for each existing album from that
 * album's media rows, all inside one transaction.
 */
package com.sec.kidsplat.media.provider.sideloaded.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sec.kidsplat.media.provider.sideloaded.update.v1.UpdateV1;
import com.sec.garririo.utils.KidsLog;

import java.lang.ref.WeakReference;

/**
 * Opens kidsplat_sideloaded.db and keeps the media and albums tables in step with VERSION, upgrading albums
 * in place from versions 1 and 2.
 */
public class SideLoadedDatabaseHelper extends SQLiteOpenHelper
{
	private final static String TAG = "DATABASE_HELPER";
	private final static int VERSION = 3;
	/**
	 * Held weakly, so onCreate skips the UpdateV1 call when the context has already been
	 * collected.
	 */
	private final WeakReference<Context> contextReference;

	/**
	 * Table and column names of the SideLoaded contents database
	 */
	private static class Tables {

		public static final String ALBUM_TABLE = "albums";
		public final static String MEDIA_TABLE = "media";

		/**
		 * _id is the autoincrement key of both tables, and media.album_id refers to albums._id.
		 */
		public final static String FILE_ID = "_id";
		public final static String FILE_PATH = "File_Path";
		public final static String MEDIA_TYPE = "Media_Type";
		public final static String THUMBNAIL = "thumbnail";
		public final static String AVAILABLE = "available";
		public final static String KID_ID = "kid_id";
		public static final String CREATION_DATE = "Creation_Date";
		public final static String ISOPEN = "isopen";
		public final static String SEEKTO = "seekto";
		public static final String ALBUM_ID = "album_id";
		public static final String MEDIA_ID = "media_id";
		public static final String LABEL = "label";
		public static final String LAST_MODIFICATION = "last_modification";
		public static final String MIME_TYPE = "mime_type";
		public static final String TITLE = "title";
		public static final String DISPLAY_NAME = "_display_name";
		public static final String ALBUM = "album";
		public static final String ARTIST = "artist";
		public static final String DURATION = "duration";
		public static final String THUMBNAIL_MEDIA_PATH = "thumbnail_media_path";
		public static final String THUMBNAIL_MEDIA_TYPE = "thumbnail_media_type";
		public static final String MEDIA_COUNT = "media_count";
		public static final String ONLY_VIDEO = "only_video";
		public static final String ONLY_MUSIC = "only_music";
	}

	public SideLoadedDatabaseHelper(final Context context)
	{
		// VERSION decides which callback runs: SQLiteOpenHelper calls onCreate for a missing file
		// and onUpgrade when the stored version is lower.
		super(context, "kidsplat_sideloaded.db", null, VERSION);
		contextReference = new WeakReference<>(context);
	}

	@Override
	public void close() {
		// Any exception from closing is logged and swallowed, so callers never see close() throw.
		try{
			KidsLog.d(TAG, "Side loaded DB connection closed.");
			super.close();
		} catch (Exception e){
			KidsLog.e(TAG, "Error on closing database connection.", e);
		}

	}

	@Override
	public void onConfigure(SQLiteDatabase db) {
		// SQLite leaves foreign keys off by default, and without this the ON DELETE CASCADE on
		// media.album_id would not remove an album's media when the album row is deleted.
		db.setForeignKeyConstraintsEnabled(true);
		super.onConfigure(db);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL("create table " + Tables.MEDIA_TABLE + "(" + Tables.FILE_ID + " integer primary key autoincrement, "
				+ Tables.FILE_PATH + " text not null, "
				+ Tables.MEDIA_TYPE + " text not null, "
				+ Tables.THUMBNAIL + " text null, "
				+ Tables.AVAILABLE + " integer not null default 1, "
				+ Tables.KID_ID + " integer not null, " 
				+ Tables.CREATION_DATE + " text not null, "
				+ Tables.ISOPEN + " integer not null default 0, "
				+ Tables.SEEKTO + " integer not null default 0, "
				+ Tables.ALBUM_ID + " integer, "
				+ Tables.MEDIA_ID + " integer, "
				+ Tables.LAST_MODIFICATION + " integer not null default 0, "
				+ Tables.MIME_TYPE + " text null, "
				+ Tables.TITLE + " text null, "
				+ Tables.DISPLAY_NAME + " text null, "
				+ Tables.ALBUM + " text null , "
				+ Tables.ARTIST + " text null, "
				+ Tables.DURATION + " integer null default 0, foreign key("
				+ Tables.ALBUM_ID + ") references albums( _id ) ON DELETE CASCADE);");

		// New databases get albums with the version 3 columns directly, so only older files need
		// the alter statements in onUpgrade.
		db.execSQL("create table " + Tables.ALBUM_TABLE + "(" + Tables.FILE_ID + " integer primary key autoincrement, "
				+ Tables.KID_ID + " integer, "
				+ Tables.FILE_PATH + " text not null, "
				+ Tables.LABEL + " text not null, "
				+ Tables.MEDIA_ID + " integer, "
				+ Tables.THUMBNAIL + " text null, "
				+ Tables.THUMBNAIL_MEDIA_PATH + " text null, "
				+ Tables.THUMBNAIL_MEDIA_TYPE + " text null, "
				+ Tables.MEDIA_COUNT + " integer not null default 0, "
				+ Tables.ONLY_VIDEO + " integer not null default 0, "
				+ Tables.ONLY_MUSIC + " integer not null default 0);");

		// A given kid_id can hold a File_Path only once, and inserting the same pair again fails;
		// different kids may share a path.
		db.execSQL("CREATE UNIQUE INDEX idx_kidid_data ON media(" + Tables.KID_ID + "," + Tables.FILE_PATH + ")");

		if(contextReference.get() != null) UpdateV1.checkUpdateAvailable(contextReference.get(), db, 0, 1);

	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, final int oldVersion, final int newVersion) {

		// Versions 1 and 2 have albums without the columns that version 3 adds.
		if (oldVersion < 3)
		{
			// Reads all album ids first, then queries each album's media one at a time in the loop
			// below.
			try (Cursor cursor = db.query(Tables.ALBUM_TABLE, new String[] { Tables.FILE_ID },
					null, null, null, null, null)) {
				// The column additions and album backfill commit together; any exception is logged
				// and rethrown, and the transaction ends without commit.
				db.beginTransaction();
				db.execSQL("alter table " + Tables.ALBUM_TABLE + " add column " + Tables.THUMBNAIL + " text null;");
				db.execSQL("alter table " + Tables.ALBUM_TABLE + " add column " + Tables.THUMBNAIL_MEDIA_PATH + " text null;");
				db.execSQL("alter table " + Tables.ALBUM_TABLE + " add column " + Tables.THUMBNAIL_MEDIA_TYPE + " text null;");
				db.execSQL("alter table " + Tables.ALBUM_TABLE + " add column " + Tables.MEDIA_COUNT + " integer not null default 0;");
				db.execSQL("alter table " + Tables.ALBUM_TABLE + " add column " + Tables.ONLY_VIDEO + " integer not null default 0;");
				db.execSQL("alter table " + Tables.ALBUM_TABLE + " add column " + Tables.ONLY_MUSIC + " integer not null default 0;");

				// The getString(0), getString(1) and getString(2) calls below depend on this
				// column order.
				final String[] MEDIA_PROJECTION = new String[]{Tables.FILE_PATH, Tables.THUMBNAIL, Tables.MEDIA_TYPE};
				final String[] ALBUM_ID = new String[1];
				ContentValues values = new ContentValues();
				long albumId;


				// Update albums
				while (cursor != null && cursor.moveToNext()) {
					albumId = cursor.getLong(0);

					ALBUM_ID[0] = Long.toString(albumId);
					// Newest media come first, so the first row read supplies the album's
					// thumbnail fields.
					try (Cursor mediaCursor = db.query(Tables.MEDIA_TABLE, MEDIA_PROJECTION, Tables.ALBUM_ID + "=?",
							ALBUM_ID, null, null, Tables.CREATION_DATE + " DESC")) {

						if (mediaCursor == null) {
							continue;
						}

						boolean thumbnailAdded = false;
						String thumbnailPath;
						String thumbnail;
						String mediaType;
						boolean onlyVideo = true;
						boolean onlyMusic = true;

						// Stops once the album is neither all video nor all audio. For example,
						// with types audio, audio, video, onlyVideo turns false on the first row,
						// onlyMusic on the third, and the loop ends there.
						while (mediaCursor.moveToNext()
								&& (onlyVideo || onlyMusic)) {

							mediaType = mediaCursor.getString(2);
							if (!thumbnailAdded) {
								thumbnailPath = mediaCursor.getString(0);
								thumbnail = mediaCursor.getString(1);
								values.put(Tables.THUMBNAIL_MEDIA_PATH, thumbnailPath);
								values.put(Tables.THUMBNAIL, thumbnail);
								values.put(Tables.THUMBNAIL_MEDIA_TYPE, mediaType);
								thumbnailAdded = true;
							}

							onlyVideo &= mediaType.equals("video");
							onlyMusic &= mediaType.equals("audio");
						}
						values.put(Tables.ONLY_VIDEO, onlyVideo? 1:0);
						values.put(Tables.ONLY_MUSIC, onlyMusic? 1:0);
						// getCount counts every matching row, not only those read, so stopping
						// early does not change media_count. An album with no media gets count 0,
						// both flags 1 and no thumbnail columns.
						values.put(Tables.MEDIA_COUNT, mediaCursor.getCount());

						// The same one-element array serves as selection argument for the media
						// query and this update.
						if (db.update(Tables.ALBUM_TABLE, values, Tables.FILE_ID + "=?", ALBUM_ID) == -1) {
							KidsLog.e(TAG, "Unable to update album "
									+ albumId + " while upgrading database.");
						}
					} finally {
						// Clearing after each album keeps thumbnail values from one album from
						// being written onto a following album that has no media.
						values.clear();
					}
				}

				// Reached only after every album has been updated, so the alter statements and
				// backfill commit as one.
				db.setTransactionSuccessful();
			} catch (final Exception e) {
				KidsLog.e(TAG, "Unable to upgrade database.", e);
				throw new RuntimeException("Unable to upgrade database.", e);
			} finally {
				db.endTransaction();
			}
		}
	}
}
