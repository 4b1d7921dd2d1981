/*
 * Serves the provider's "album" and "album/#" URIs from the shared MediaSideLoaded table, using
 * only rows whose Media_Type is 'album'. Writes stamp each row with a kid id, taken from the
 * kid_id query parameter or else the current user, and mark it available. Before each query, the
 * tempAlbums scratch table is rebuilt from MediaStore images and videos. When the caller gives no
 * projection, the query uses correlated subqueries over that table to add each album's media
 * count, newest item id and newest item mime type. Delete and update merge the caller's selection
 * with a user clause and an album-type filter through createWhereClause.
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
import android.provider.MediaStore;

import com.sec.kidsplat.parentalcontrol.service.MediaScannerService;
import com.sec.garririo.utils.KidsLog;

public class SideLoadedAlbumTable extends SideLoadedTable {

	private static final String STRING_AND = " AND ";

	private static final String TAG = SideLoadedAlbumTable.class.getSimpleName();
	
	static {
		// Both patterns go into the inherited static matcher. Code 0 is the collection and 1 is a
		// single numeric id. Delete, update and query test only for 1, so any other result,
		// including no match, is handled as the collection.
		sURIMatcher.addURI("com.sec.kidsplat.parentalcontrol.provider.v2",
				"album", 0);
		sURIMatcher.addURI("com.sec.kidsplat.parentalcontrol.provider.v2",
				"album/#", 1);
	}

	/**
	 * Inserts every value set inside one transaction and counts the rows whose insert returned a
	 * positive id. Any exception skips setTransactionSuccessful, so the whole batch rolls back and
	 * -1 is returned.
	 */
	public static int bulkInsert(Uri uri, ContentValues[] videoValues,
			SQLiteDatabase db, Context context) {

		int returnCount = 0;

		db.beginTransaction();
		try {
			for (ContentValues values : videoValues) {
				checkColumns(values);
				// A kid_id query parameter overrides the current user for every row of the batch.
				String kidId = uri.getQueryParameter("kid_id");
				values.put("kid_id", kidId != null ? kidId : getCurrentUser(context));
				values.put("Media_Type",
						"album");
				values.put("available", Boolean.toString(true));

				long id = db.insert("MediaSideLoaded", null, values);
				// SQLiteDatabase.insert returns -1 on a failed row instead of throwing, so that
				// row is left out of the count and the batch continues.
				if (id > 0)
					returnCount++;
			}
			db.setTransactionSuccessful();
			context.getContentResolver().notifyChange(uri, null);
		} catch (Exception e) {
			KidsLog.d(TAG, "Problem while bulk inserting side loaded albums: " + e.getMessage());
			returnCount = -1;
		} finally {
			db.endTransaction();
		}
		context.getContentResolver().notifyChange(uri, null);
		return returnCount;
	}

	/**
	 * Returns the number of rows deleted. An IllegalStateException from the database is rethrown
	 * as SQLException.
	 */
	public static int delete(Uri uri, String selection, String[] selectionArgs,
			SQLiteDatabase db, Context context) {

		int numDeleted = 0;
		int match = sURIMatcher.match(uri);
		String userSelection = getUserClause(uri, selection, context);
		String filterSelection = null;

		// For a URI ending in "album/5" the filter becomes "_id = '5' AND Media_Type = 'album'".
		// For the collection URI only the type test is used.
		if (match == 1) {
			filterSelection = "_id" + " = '"
					+ uri.getLastPathSegment() + "'" + STRING_AND
					+ "Media_Type" + " = '"
					+ "album" + "'";
		} else {
			filterSelection = "Media_Type" + " = '"
					+ "album" + "'";
		}
		selection = createWhereClause(selection, userSelection, filterSelection);

		db.beginTransaction();
		try {
			numDeleted = db.delete("MediaSideLoaded", selection,
					selectionArgs);
			db.setTransactionSuccessful();
		} catch (IllegalStateException e) {
			throw new SQLException(
					"Problem while deleting side loaded item: " + uri);
		} finally {
			db.endTransaction();
		}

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

		long id = -1;
		String[] keys = new String[0];
		keys = values.keySet().toArray(keys);
		// Checks the supplied keys against COLUMNS before any value is stamped or written.
		ProviderUtils.checkColumns(COLUMNS, keys);

		String kidId = uri.getQueryParameter("kid_id");
		// Unlike bulkInsert, kid_id is left unset when there is no query parameter and
		// getCurrentUser returns null.
		if (kidId != null) {
			values.put("kid_id", kidId);
		} else {
			String userId = getCurrentUser(context);
			if (userId != null)
				values.put("kid_id", userId);
		}

		values.put("Media_Type", "album");
		values.put("available", Boolean.toString(true));

		db.beginTransaction();
		try {
			id = db.insert("MediaSideLoaded", null, values);
			db.setTransactionSuccessful();
		} catch (IllegalStateException e) {
			throw new SQLException(
					"Problem while inserting side loaded media: " + uri);
		} finally {
			db.endTransaction();
		}

		// On success the new id is appended to the request URI: id 7 on ".../album" gives
		// ".../album/7", and that URI is notified. An insert returning -1 throws instead.
		if (id > 0) {
			Uri result = ContentUris.withAppendedId(uri, id);
			context.getContentResolver().notifyChange(result, null);
			return result;
		} else {
			throw new SQLException(
					"Problem while inserting side loaded media: " + uri);
		}
	}
	
	/**
	 * Creates tempAlbums if needed, empties it, and fills it with external MediaStore files that
	 * pass the filter below. Returns the table name. A failed MediaStore query is only logged, and
	 * the transaction still commits whatever rows were copied.
	 */
	private static String insertAndroidMedias(SQLiteDatabase db, Context context) {
		String tableName = "tempAlbums";
		// The value is placed unquoted inside "NOT IN (...)", so it has to be a ready-made list of
		// SQL literals.
		final String invalidPaths = MediaScannerService.getInvalidPaths(context);
		db.beginTransaction();

		try {
			final String createStatement = "CREATE TABLE IF NOT EXISTS "
					+ tableName 
					+ " (" + 
					"_id" + " INTEGER PRIMARY KEY, " 
					+ "File_Path" + " TEXT,"
					+ "mime_type" + " TEXT,"
					+ "Creation_Date" + " REAL)";
			db.execSQL(createStatement);
			db.execSQL("DELETE FROM " + tableName);

			// get external media info
			Cursor c = null;
			StringBuilder sb = new StringBuilder();
			sb.append("(");
			sb.append(MediaStore.Files.FileColumns.MEDIA_TYPE + "=" 
						+ MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
			sb.append(" OR ");
			sb.append(MediaStore.Files.FileColumns.MEDIA_TYPE + "=" 
						 + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
			sb.append(")");
			
			sb.append(" AND ");
			sb.append("(");
			sb.append("mini_thumb_magic" + " IS NOT NULL");
			// A file counts if it has a thumbnail magic value, a positive height and width, or a
			// resolution value, in addition to being an image or video.
			sb.append(" OR ( " + MediaStore.MediaColumns.HEIGHT + " != 0 AND " + MediaStore.MediaColumns.HEIGHT + " > 0 "
					+ " AND " + MediaStore.MediaColumns.WIDTH + " != 0 AND " + MediaStore.MediaColumns.WIDTH + " > 0 )");
			sb.append(" OR " + "resolution" + " IS NOT NULL");
			sb.append(")");
			
			sb.append(" AND ");
			sb.append(MediaStore.MediaColumns.DATA + " NOT IN (" + invalidPaths + ")");

			try {
				c = context.getContentResolver().query(
						MediaStore.Files.getContentUri("external"),
						new String[] { 
								MediaStore.MediaColumns._ID, 
								MediaStore.MediaColumns.DATA,
								MediaStore.Files.FileColumns.MIME_TYPE,
								MediaStore.Files.FileColumns.DATE_ADDED,
								"mini_thumb_magic"}, sb.toString(), null, null);

				if (c != null) {
					if (c.getCount() > 0) {
						ContentValues values = new ContentValues();
						// One ContentValues is reused and cleared for each row. The MediaStore _id
						// becomes the temp table's primary key, so ids stay comparable with
						// originalId values elsewhere.
						boolean hasMore = c.moveToNext();
						while (hasMore) {
							String mimeType = c.getString(c.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE));
							String path = c.getString(c.getColumnIndex(MediaStore.Files.FileColumns.DATA));
							long originalId = c.getLong(c.getColumnIndex(MediaStore.Files.FileColumns._ID));
							// DATE_ADDED is read as an int and stored in the REAL Creation_Date
							// column, which the album subqueries sort on to find the newest item.
							int dateAdded = c.getInt(c.getColumnIndex(MediaStore.Files.FileColumns.DATE_ADDED));
	
							values.clear();
							values.put(MediaStore.Files.FileColumns._ID, originalId);
							values.put("File_Path", path);
							values.put(MediaStore.Files.FileColumns.MIME_TYPE, mimeType);
							values.put("Creation_Date", dateAdded);
							db.insert(tableName, null, values);
							hasMore = c.moveToNext();
						}
					}
				}
			} catch (Exception e) {
				KidsLog.d(TAG, e.getMessage());
			} finally {
				if (c != null) {
					c.close();
				}
			}
			db.setTransactionSuccessful();

		} finally {
			db.endTransaction();
		}

		return tableName;
	}

	/**
	 * Without a projection, returns one summary row per Album_Path that has media. With a
	 * projection, returns the plain matching album rows.
	 */
	public static Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder, SQLiteDatabase db,
			Context context) {

		ProviderUtils.checkColumns(COLUMNS, projection);

		String tempTable;
		try {
			// The scratch table is refreshed first because the summary subqueries read it.
			db.beginTransaction();
			tempTable = insertAndroidMedias(db, context);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		int match = sURIMatcher.match(uri);

		String groupBy = null, having = null;
		String[] columns = null;

		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		queryBuilder.setTables("MediaSideLoaded");
		queryBuilder
				.appendWhere("Media_Type" + " = " + "'album'");

		if (projection == null) {
			int index = 0;
			// Sized for COLUMNS plus albumProjection plus one. The loop skips originalId and
			// thumbnail because the subqueries below supply them.
			columns = new String[COLUMNS.length + albumProjection.length + 1];
			for (int i = 0; i < COLUMNS.length; i++) {
				if (COLUMNS[i].equals("originalId")
						|| COLUMNS[i].equals("thumbnail"))
					continue;
				columns[index] = COLUMNS[i];
				index++;
			}
			// Bare Album_Path refers to the outer MediaSideLoaded row, which makes the subquery
			// correlated. It keeps files directly inside the album folder: with Album_Path
			// '/sdcard/Pics', '/sdcard/Pics/a.jpg' gives SUBSTR from position 14, 'a.jpg', and
			// matches. '/sdcard/Pics/sub/b.jpg' gives 'sub/b.jpg', contains a slash, and is
			// excluded. .dm and .dcf files and non-image, non-video types are also excluded.
			String group = " FROM " + tempTable +" T WHERE T." + "File_Path"
					+ " LIKE (" + "Album_Path"
					+ " || '/%') AND "
					+ "SUBSTR(File_Path, LENGTH(Album_Path)+2, LENGTH(File_Path)) NOT LIKE "
					+ "'%/%' AND " + "File_Path NOT LIKE ('%.dm') AND "
					+ "File_Path NOT LIKE ('%.dcf') AND "
					+ "(T.mime_type LIKE 'image%' OR T.mime_type LIKE 'video%')";
			columns[index] = "(SELECT COUNT(T.mime_type) " + group + ") AS "
					+ "media_count";
			index++;
			// originalId and thumbnail both take the _id of the newest file by Creation_Date, and
			// mime_type takes that same file's type.
			columns[index] = "(SELECT T._id" + group + " ORDER BY "
					+ "Creation_Date" + " DESC LIMIT 1) AS "
					+ "originalId";
			index++;
			columns[index] = "(SELECT T._id" + group + " ORDER BY "
					+ "Creation_Date" + " DESC LIMIT 1) AS "
					+ "thumbnail";
			index++;
			columns[index] = "(SELECT T.mime_type" + group + " ORDER BY "
					+ "Creation_Date" + " DESC LIMIT 1) AS "
					+ "mime_type";

			// Grouping collapses rows sharing one Album_Path, and HAVING drops albums whose
			// subquery found no files.
			groupBy = "Album_Path";
			having = "media_count" + " > 0";
		} else {
			columns = projection;
		}

		// if URI is a selection of a single entity, filter by _id
		if (match == 1) {
			// For the single-item URI the path segment is compared as a quoted string against _id.
			queryBuilder.appendWhere(STRING_AND
					+ "_id" + "= '" + uri.getLastPathSegment()
					+ "'");
		}

		queryBuilder.appendWhere(STRING_AND
				+ "available" + " = '" + Boolean.toString(true)
				+ "'");

		// A caller-supplied kid id goes through appendWhereEscapeString. The current-user fallback
		// is quoted directly.
		String kidId = uri.getQueryParameter("kid_id");
		queryBuilder.appendWhere(STRING_AND);
		if (kidId != null) {
			queryBuilder.appendWhere("kid_id" + " = ");
			queryBuilder.appendWhereEscapeString(kidId);
		} else {
			queryBuilder.appendWhere("kid_id" + " = '"
					+ getCurrentUser(context) + "'");
		}

		return queryBuilder.query(db, columns, selection, selectionArgs,
				groupBy, having, sortOrder);
	}

	/**
	 * Builds its WHERE clause the same way as delete and returns the updated row count. No change
	 * notification is sent here.
	 */
	public static int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs, SQLiteDatabase db, Context context) {

		int numUpdated = 0;

		int match = sURIMatcher.match(uri);
		String userSelection = getUserClause(uri, selection, context);
		String filterSelection = null;
		if (match == 1) {
			filterSelection = "_id" + " = '"
					+ uri.getLastPathSegment() + "'" + STRING_AND
					+ "Media_Type" + " = '"
					+ "album" + "'";
		} else {
			filterSelection = "Media_Type" + " = '"
					+ "album" + "'";
		}
		selection = createWhereClause(selection, userSelection, filterSelection);

		db.beginTransaction();
		try {
			numUpdated = db.update("MediaSideLoaded", values, selection,
					selectionArgs);
			db.setTransactionSuccessful();
		} catch (IllegalStateException e) {
			throw new SQLException(
					"Problem while updating side loaded item: " + uri);
		} finally {
			db.endTransaction();
		}

		return numUpdated;
	}
}
