/*
 * Serves the provider's "audio" and "audio/#" URIs from the shared MediaSideLoaded table, using
 * only rows whose Media_Type is 'audio'. Writes stamp a kid id and availability. Single inserts
 * also require an originalId that mediaExists accepts. Each query rebuilds the tempAudio scratch
 * table from MediaStore audio and inner-joins it on originalId, so only side-loaded entries whose
 * source audio MediaStore still reports are returned. Delete, update and insert notify the content
 * resolver after committing.
 */
package com.sec.kidsplat.parentalcontrol.provider;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.MediaStore.Audio.Media;

import com.sec.garririo.utils.KidsLog;

public class SideLoadedAudioTable extends SideLoadedTable {

	private static final String TYPE_OGG = "application/ogg";
	
	private static final String TAG = SideLoadedAudioTable.class.getSimpleName();
	
	static {
		// Both patterns are added to the same inherited static matcher as the album patterns,
		// reusing codes 0 for the collection and 1 for a single id.
		sURIMatcher.addURI("com.sec.kidsplat.parentalcontrol.provider.v2",
				"audio", 0);
		sURIMatcher.addURI("com.sec.kidsplat.parentalcontrol.provider.v2",
				"audio/#", 1);
	}

	/**
	 * Inserts all rows in one transaction and returns the count of positive ids. Any exception
	 * rolls back the batch and returns -1. kid_id is set only when the parameter or the current
	 * user is non-null.
	 */
	public static int bulkInsert(Uri uri, ContentValues[] videoValues,
			SQLiteDatabase db, Context context) {

		int returnCount = 0;

		db.beginTransaction();
		try {
			for (ContentValues values : videoValues) {
				checkColumns(values);
				String kidId = uri.getQueryParameter("kid_id");
				if (kidId != null) {
					values.put("kid_id", kidId);
				} else {
					String userId = getCurrentUser(context);
					if (userId != null)
						values.put("kid_id", userId);
				}
				values.put("Media_Type",
						"audio");
				values.put("available", Boolean.toString(true));

				long id = db.insert("MediaSideLoaded", null, values);
				if (id > 0)
					returnCount++;
			}
			db.setTransactionSuccessful();
			context.getContentResolver().notifyChange(uri, null);
		} catch (Exception e) {
			KidsLog.d(TAG, "Problem while bulk inserting side loaded audio: " + e.getMessage());
			returnCount = -1;
		} finally {
			db.endTransaction();
		}
		context.getContentResolver().notifyChange(uri, null);
		return returnCount;
	}

	/**
	 * Merges the caller's selection, the user clause and the audio filter, and notifies the
	 * request URI after the transaction ends, even when nothing was deleted.
	 */
	public static int delete(Uri uri, String selection, String[] selectionArgs,
			SQLiteDatabase db, Context context) {

		int numDeleted = 0;
		int match = sURIMatcher.match(uri);
		String userSelection = getUserClause(uri, selection, context);
		String filterSelection = null;

		// For a URI ending in "audio/12" the filter becomes "_id = '12' AND Media_Type = 'audio'".
		if (match == 1) {
			filterSelection = "_id" + " = '"
					+ uri.getLastPathSegment() + "'" + " AND "
					+ "Media_Type" + " = '"
					+ "audio" + "'";
		} else {
			filterSelection = "Media_Type" + " = '"
					+ "audio" + "'";
		}
		selection = createWhereClause(selection, userSelection, filterSelection);

		db.beginTransaction();
		try {
			numDeleted = db.delete("MediaSideLoaded", selection,
					selectionArgs);
			db.setTransactionSuccessful();
		} catch (IllegalStateException e) {
			throw new SQLException("Problem while deleting side loaded item: "
					+ uri);
		} finally {
			db.endTransaction();
		}
		context.getContentResolver().notifyChange(uri, null);

		return numDeleted;
	}

	/**
	 * Insert new item into the table.
	 * 
	 * @param uri
	 *            Object's uri.
	 * @param values
	 *            contentValues with data to be inserted
	 * @param db
	 *            database to insert into.
	 * @param context
	 *            Application context
	 */

	public static Uri insert(Uri uri, ContentValues values, SQLiteDatabase db,
			Context context) {

		checkColumns(values);
		
		Long originalId = values.getAsLong("originalId");
		// Returns null, with nothing written and nothing notified, when originalId is absent or
		// mediaExists rejects it.
		if (originalId == null || !mediaExists(db, originalId, context)) return null;

		String kidId = uri.getQueryParameter("kid_id");
		if (kidId != null) {
			values.put("kid_id", kidId);
		} else {
			String userId = getCurrentUser(context);
			if (userId != null)
				values.put("kid_id", userId);
		}

		values.put("Media_Type", "audio");
		values.put("available", Boolean.toString(true));

		long id = -1;
		
		try {
			db.beginTransaction();
			id = db.insert("MediaSideLoaded", null, values);
			db.setTransactionSuccessful();
		} catch (IllegalStateException e) {
			throw new SQLException(
					"Problem while inserting side loaded media: " + uri);
		} finally {
			db.endTransaction();
		}

		// A successful insert notifies both the new item URI and the collection URI.
		if (id > 0) {
			Uri result = ContentUris.withAppendedId(uri, id);
			context.getContentResolver().notifyChange(result, null);
			context.getContentResolver().notifyChange(uri, null);
			return result;
		} else {
			throw new SQLException(
					"Problem while inserting side loaded media: " + uri);
		}
	}

	/**
	 * Returns side-loaded audio rows joined with their current MediaStore data, restricted by id,
	 * availability and kid.
	 */
	public static Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder, SQLiteDatabase db,
			Context context) {

		ProviderUtils.checkColumns(COLUMNS, projection);
		
		// Each requested column is qualified with MediaSideLoaded, because names such as
		// originalId exist in both joined tables. A null projection stays null, which selects
		// every column of both tables.
		String[] projectionWithPrefix = null;
		if (projection != null) {
			projectionWithPrefix = new String[projection.length];
			for (int i = 0; i < projection.length; i++) {
				projectionWithPrefix[i] = "MediaSideLoaded" + "."
						+ projection[i];
			}
		}
		
		// insert into temp table
		
		String tempTable = "tempAudio"; 
		final String[] TEMP_COLUMNS = new String[] { 
				"originalId", 
				"File_Path",
				"mime_type",
				"album_id", 
				"Creation_Date" };
		
		// tempAudio is keyed by the MediaStore audio id, stored as originalId to line up with the
		// join condition below.
		final String createStatement = "CREATE TABLE IF NOT EXISTS "
				+ tempTable + " (" + TEMP_COLUMNS[0] + " INTEGER PRIMARY KEY, "
				+ TEMP_COLUMNS[1] + " TEXT, " + TEMP_COLUMNS[2] + " TEXT,"
				+ TEMP_COLUMNS[3] + " INTEGER," + TEMP_COLUMNS[4] + " REAL)" ;
		db.execSQL(createStatement);
		db.execSQL("DELETE FROM " + tempTable);
		
		Cursor c = null;
		try {
			c = context.getContentResolver().query(
					Media.EXTERNAL_CONTENT_URI,
					new String[] { 
							Media._ID, 
							Media.DATA,
							Media.MIME_TYPE,
							Media.ALBUM_ID,
							Media.DATE_ADDED }, null, null, null);
			// A null or empty cursor leaves tempAudio empty, so the join returns no rows.
			if (c != null && c.getCount() > 0) {
				
				db.beginTransaction();
				try {
					ContentValues values = new ContentValues();
					boolean hasMore = c.moveToNext();
					while (hasMore) {
						long originalId = c.getLong(c.getColumnIndex(Media._ID));
						String path = c.getString(c.getColumnIndex(Media.DATA));
						String mimeType = c.getString(c.getColumnIndex(Media.MIME_TYPE));
						long albumId = c.getLong(c.getColumnIndex(Media.ALBUM_ID));
						int dateAdded = c.getInt(c.getColumnIndex(Media.DATE_ADDED));
						
						// Files reported as application/ogg are stored with the type "audio"
						// instead.
						if (mimeType != null && mimeType.equals(TYPE_OGG)) {
							mimeType = "audio";
						}
		
						values.clear();
						values.put(TEMP_COLUMNS[0], originalId);
						values.put(TEMP_COLUMNS[1], path);
						values.put(TEMP_COLUMNS[2], mimeType);
						values.put(TEMP_COLUMNS[3], albumId);
						values.put(TEMP_COLUMNS[4], dateAdded);

						db.insert(tempTable, null, values);
						hasMore = c.moveToNext();
					}
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
			}
		} catch (Exception e) {
			// A failure while reading MediaStore is only logged, and the query still runs against
			// whatever tempAudio holds.
			KidsLog.d(TAG, e.getMessage());
		} finally {
			if (c != null) {
				c.close();
			}
		}
		
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		// The inner join drops side-loaded rows whose originalId has no matching MediaStore audio
		// id in the scratch table.
		queryBuilder.setTables(tempTable + " INNER JOIN " + "MediaSideLoaded" + " ON " + "(" + "MediaSideLoaded" + "."
					+ "originalId" + " = " + tempTable + "." + TEMP_COLUMNS[0] + ")");

		int match = sURIMatcher.match(uri);

		String groupBy = null, having = null;

		queryBuilder.appendWhere("Media_Type" + " = " + "'" + "audio" + "'");

		// if URI is a selection of a single entity, filter by _id
		if (match == 1) {
			// tempAudio has no _id column, so bare _id here resolves to MediaSideLoaded.
			queryBuilder.appendWhere(" AND " + "_id" + "= '"
					+ uri.getLastPathSegment() + "'");
		}

		queryBuilder.appendWhere(" AND "
				+ "available" + " = '" + Boolean.toString(true)
				+ "'");

		// A caller-supplied kid id is escaped by the builder. Otherwise the current user is quoted
		// directly.
		String kidId = uri.getQueryParameter("kid_id");
		queryBuilder.appendWhere(" AND ");
		if (kidId != null) {
			queryBuilder.appendWhere("kid_id" + " = ");
			queryBuilder.appendWhereEscapeString(kidId);
		} else {
			queryBuilder.appendWhere("kid_id" + " = '"
					+ getCurrentUser(context) + "'");
		}

		return queryBuilder.query(db, projectionWithPrefix, selection,
				selectionArgs, groupBy, having, sortOrder);
	}

	/**
	 * Uses the same WHERE construction as delete, then notifies the request URI after the
	 * transaction ends.
	 */
	public static int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs, SQLiteDatabase db, Context context) {

		int numUpdated = 0;

		int match = sURIMatcher.match(uri);
		String userSelection = getUserClause(uri, selection, context);
		String filterSelection = null;
		if (match == 1) {
			filterSelection = "_id" + " = '"
					+ uri.getLastPathSegment() + "'" + " AND "
					+ "Media_Type" + " = '"
					+ "audio" + "'";
		} else {
			filterSelection = "Media_Type" + " = '"
					+ "audio" + "'";
		}
		selection = createWhereClause(selection, userSelection, filterSelection);

		db.beginTransaction();
		try {
			numUpdated = db.update("MediaSideLoaded", values, selection,
					selectionArgs);
			db.setTransactionSuccessful();
		} catch (IllegalStateException e) {
			throw new SQLException("Problem while updating side loaded item: "
					+ uri);
		} finally {
			db.endTransaction();
		}
		context.getContentResolver().notifyChange(uri, null);

		return numUpdated;
	}
}
