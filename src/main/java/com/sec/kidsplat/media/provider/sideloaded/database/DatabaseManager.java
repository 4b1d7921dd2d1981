/*
 * Process-wide holder of one writable SQLite database for sideloaded media. init must store a
 * context before getInstance first creates the instance. If no live context is held, no database
 * is opened, and the data methods return null, 0 or -1 or do nothing. LOCK_DATABASE guards
 * creation, destruction, isDBClosed and the query methods; insert, update, delete and the
 * transaction calls do not take it. destroyInstance closes and drops the instance, so the next
 * getInstance opens the database again.
 */
package com.sec.kidsplat.media.provider.sideloaded.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.os.CancellationSignal;

import com.sec.kidsplat.media.provider.sideloaded.provider.ConsistencyChecker;
import com.sec.garririo.utils.KidsLog;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class DatabaseManager {
	
	/**
	 * Public, so code outside this class can synchronize on the same monitor as the instance
	 * lifecycle and queries.
	 */
	public static final Object LOCK_DATABASE = new Object();
	private static final String TAG = DatabaseManager.class.getSimpleName();
	private static DatabaseManager mInstance = null;
	private ConsistencyChecker consistencyChecker;
	private SideLoadedDatabaseHelper mOpenHelper = null;
	private SQLiteDatabase mDb = null;
	/**
	 * A raw WeakReference, so holding the context does not keep it alive; volatile makes init's
	 * write visible to other threads without the lock.
	 */
	private static volatile WeakReference mApplicationContext = null;

	/**
	 * Opens the database eagerly with getWritableDatabase; if the context was collected, both
	 * fields stay null.
	 */
	private DatabaseManager() {
		if (mApplicationContext == null) {
			return;
		}
		Context context = (Context)mApplicationContext.get();
		if (context != null) {
			mOpenHelper = new SideLoadedDatabaseHelper(context);
			mDb = mOpenHelper.getWritableDatabase();
		}
	}
	
	/**
	 * Closes the database and then the helper, each in its own try, so a failure in the first
	 * still lets the second close; both fields end up null either way.
	 */
	private void destroy() {
		try {
			mDb.close();	
		} catch (RuntimeException e) {
			KidsLog.e(TAG, "Error on closing database", e);
		} finally {
			mDb = null;			
		}
		
		try {
			mOpenHelper.close();	
		} catch (RuntimeException e) {
			KidsLog.e(TAG, "Error on closing database helper", e);
		} finally {
			mOpenHelper = null;			
		}
	}
	
	public static void destroyInstance() {
		synchronized (LOCK_DATABASE) {
			if (mInstance != null) {
				mInstance.destroy();
			}
			
			mInstance = null;
		}	
	}

	public static DatabaseManager getInstance() {
		synchronized (LOCK_DATABASE) {
			if (mInstance == null) {
				mInstance = new DatabaseManager();
			}

			return mInstance;
		}
	}
	
	public static void init(Context context) {
		// Only replace the context if none is held or it has been collected
		if (mApplicationContext == null || (mApplicationContext != null && mApplicationContext.get() == null)) {
			mApplicationContext = new WeakReference(context);
		}
	}
	
	/**
	 * Builds a strict builder whose projection map accepts only the given columns, each mapped to
	 * itself. Columns missing from the map are rejected by the builder. With null columns, "media"
	 * gets 18 default columns, "albums" gets 11, and any other table gets an empty map.
	 */
	private SQLiteQueryBuilder makeQueryBuilder(String table, String[] columns) {
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		builder.setTables(table);
		builder.setStrict(true);

		HashMap<String, String> projectionMap = new HashMap<>();
			
		if (columns != null) {
			for (String column : columns) {			
				projectionMap.put(column, column);
			}
		} else {
			// Any table other than the two names keeps caseId at -1, so neither default column set
			// is added.
			int caseId = -1;
			switch (table) {
			case "media":
				caseId = 0;
				break;

			case "albums":
				caseId = 1;
				break;
			}
			
			switch (caseId) {
			case 0:
				projectionMap.put("_id", "_id");
				projectionMap.put("File_Path", "File_Path");
				projectionMap.put("Media_Type", "Media_Type");
				projectionMap.put("thumbnail", "thumbnail");
				projectionMap.put("available", "available");
				projectionMap.put("kid_id", "kid_id");
				projectionMap.put("Creation_Date", "Creation_Date");
				projectionMap.put("isopen", "isopen");
				projectionMap.put("seekto", "seekto");
				projectionMap.put("album_id", "album_id");
				projectionMap.put("media_id", "media_id");
				projectionMap.put("last_modification", "last_modification");
				projectionMap.put("mime_type", "mime_type");
				projectionMap.put("title", "title");
				projectionMap.put("_display_name", "_display_name");
				projectionMap.put("album", "album");
				projectionMap.put("artist", "artist");
				projectionMap.put("duration", "duration");
				break;

			case 1:
				projectionMap.put("_id", "_id");
				projectionMap.put("File_Path", "File_Path");
				projectionMap.put("kid_id", "kid_id");
				projectionMap.put("label", "label");
				projectionMap.put("media_id", "media_id");
				projectionMap.put("thumbnail", "thumbnail");
				projectionMap.put("thumbnail_media_path", "thumbnail_media_path");
				projectionMap.put("thumbnail_media_type", "thumbnail_media_type");
				projectionMap.put("media_count", "media_count");
				projectionMap.put("only_video", "only_video");
				projectionMap.put("only_music", "only_music");
				break;
			}
		}
		
		builder.setProjectionMap(projectionMap);

		return builder;
	}

	/**
	 * Standard SQLite transaction order applies: beginTransaction, then setTransactionSuccessful,
	 * then endTransaction. The work commits only if setTransactionSuccessful was called before the
	 * end.
	 */
	public void beginTransaction() {
		if (mDb != null) {
			mDb.beginTransaction();
		}
	}
	
	public int delete(String table, String selection, String[] selectionArgs) {
		int ret = 0;
		if (mDb != null) {
			ret = mDb.delete(table, selection, selectionArgs);
		}
		
		return ret;
	}
	
	public void endTransaction() {
		if (mDb != null) {
			mDb.endTransaction();
		}
	}
	
	public long insert(String table, String nullColumnHack, ContentValues values) {
		long ret = -1L;
		if (mDb != null) {
			ret = mDb.insert(table, nullColumnHack, values);
		}
		
		return ret;
	}
	
	/**
	 * Also reports true when no database was ever opened.
	 */
	public boolean isDBClosed() {
		boolean ret = true;

		synchronized (LOCK_DATABASE) {
			if (mDb != null) {
				ret = !mDb.isOpen();
			}
		}
		
		return ret;
	}
	
	public Cursor query(String table, String[] projection, String selection,	String[] selectionArgs, String groupBy, String having, String sortOrder) {
		synchronized (LOCK_DATABASE) {
			Cursor ret = null;
			
			if (mDb != null) {
				SQLiteQueryBuilder builder = makeQueryBuilder(table, projection);
				ret = builder.query(mDb, projection, selection, selectionArgs, groupBy, having, sortOrder);
			}

			return ret;			
		}
	}
	
	public Cursor query(String table, String[] projection, String selection,	String[] selectionArgs, String groupBy, String having, String sortOrder, String limit) {
		Cursor ret = null;			
		
		if (mDb != null) {			
			synchronized (LOCK_DATABASE) {
				SQLiteQueryBuilder builder = makeQueryBuilder(table, projection);
				ret = builder.query(mDb, projection, selection, selectionArgs, groupBy, having, sortOrder, limit);				
			}
		}

		return ret;
	}
	
	/**
	 * Unlike the other query overloads, this one calls the database directly, so no projection map
	 * check applies.
	 */
	public Cursor query(boolean distinct, String table, String[] projection, String selection,	String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
		synchronized (LOCK_DATABASE) {
			Cursor ret = null;
			
			if (mDb != null) {
				ret = mDb.query(distinct, table, projection, selection, selectionArgs, groupBy, having, orderBy, limit);
			}

			return ret;			
		}
	}
	
	/**
	 * Same builder path as the other overloads, with DISTINCT set and a cancellation signal passed
	 * through.
	 */
	public Cursor query(boolean distinct, String table, String[] projection, String selection,	String[] selectionArgs, String groupBy, String having, String orderBy, String limit, CancellationSignal cancellationSignal) {
		Cursor ret = null;			
		
		if (mDb != null) {			
			synchronized (LOCK_DATABASE) {
				SQLiteQueryBuilder builder = makeQueryBuilder(table, projection);
				builder.setDistinct(distinct);
				ret = builder.query(mDb, projection, selection, selectionArgs, groupBy, having, orderBy, limit, cancellationSignal);				
			}
		}

		return ret;
	}
	
	public Cursor rawQuery(String sql, String[] selectionArgs) {
		Cursor ret = null;			
		
		if (mDb == null) {			
			return null;
		}
		
		synchronized (LOCK_DATABASE) {
			ret = mDb.rawQuery(sql, selectionArgs);				
		}

		return ret;
	}
	
	/**
	 * Closes the database and helper but keeps mDb pointing at the closed database, so isDBClosed
	 * then returns true while the instance stays registered.
	 */
	public void resetDatabase() {
		KidsLog.e(TAG, "resetDatabase()");
		mDb.close();
		mOpenHelper.close();
		mOpenHelper = null;
	}
	
	public void setTransactionSuccessful() {
		if (mDb != null) {
			mDb.setTransactionSuccessful();
		}
	}
	
	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		int ret = 0;
		if (mDb != null) {
			ret = mDb.update(table, values, whereClause, whereArgs);
		}
		
		return ret;
	}
}
