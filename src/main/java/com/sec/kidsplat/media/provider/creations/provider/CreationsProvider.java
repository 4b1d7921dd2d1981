/*
 * Exposes a content provider over one SQLite table, creations, which holds media rows (photo,
 * video, drawing, talk) tagged with a kid_id, and answers folder-lookup URIs with one-row
 * MatrixCursors that hold storage paths. URI_MATCHER turns each path into a code, and query,
 * insert, update and delete switch on that code to build a media_type or _id filter.
 * createWhereClause then joins that filter with the caller's selection and the kid_id clause from
 * getUserClause. onCreate opens the database and, if storage permissions are granted, starts
 * CreationsObserverLauncher, which calls loadFileObservers to build the static fileObserver on the
 * user's base folder. That observer turns file events into media scans or row deletions, and
 * inserts register new parent folders with it through onNewPath. Every read or replacement of
 * fileObserver happens under FILE_OBSERVER_LOCK.
 */
package com.sec.kidsplat.media.provider.creations.provider;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.UriMatcher;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.FileObserver;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.sec.kidsplat.media.provider.contract.CreationsContract;
import com.sec.kidsplat.media.provider.creations.database.CreationsDatabaseHelper;
import com.sec.kidsplat.media.provider.mediascanner.FileScannerClient;
import com.sec.kidsplat.media.provider.util.fileobserver.RecusiveFolderObserver;
import com.sec.kidsplat.media.provider.sideloaded.utils.ProviderThumbnailUtils;
import com.sec.kidsplat.media.provider.utils.kidsplatform.KidsPlatformContextUtils;
import com.sec.garririo.utils.KidsLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.locks.ReentrantLock;
import com.samsung.android.compat.SemSystem;

/**
 * The Creations content provider.<br>
 * Keeps entries about the media created by the kids applications.
 */
@SuppressLint("Registered")
public final class CreationsProvider extends ContentProvider {

	/**
	 * Package-private so CreationsObserverLauncher logs under the same tag.
	 */
	static final String	TAG										= CreationsProvider.class.getSimpleName();

	public static boolean useKidsPlatform = true;
	public final static Integer DEFAULT_TEST_USER_ID = 1;
	/**
	 * A kid_id query parameter equal to "-1" makes getUserClause add no kid_id filter, so the
	 * selection spans all users.
	 */
	private final static Integer ALL_USER_ID = -1;	
	/**
	 * Appended to a column name to form a bound selection, as in "_id=?" in
	 * getBaseUserStoragePath.
	 */
	private final static String	QUERY_PARAMETER							= "=?";

	private final static String	UNSUPPORTED_URI_EXCEPTION				= "Unsupported URI: ";
	private final static String	NO_CURRENT_USER_REGISTERED_EXCEPTION	= "No current user registered yet";

	/**
	 * Static, so one observer tree is shared by every instance of this provider in the process.
	 * loadFileObservers replaces it, stopFileObservers clears it, and onNewPath adds folders to
	 * it.
	 */
	private static RecusiveFolderObserver fileObserver;
	/**
	 * Reentrant because loadFileObservers holds it while calling stopFileObservers, which locks it
	 * again; a non-reentrant lock would block there.
	 */
	private static ReentrantLock		FILE_OBSERVER_LOCK							= new ReentrantLock();

	/**
	 * Initial capacity hint for the single-element queues handed to ThumbnailGenTask; ArrayDeque
	 * grows past it if needed.
	 */
	private final static int			INITIAL_QUEUE_SIZE						= 10;

	private final static String	SLASH									= "/";
    private final static String	APOSTROPHE								= "'";

    private final static String FILE_URI_PREFIX = "file://";
    private final static String STORAGE_QUERY = "storage";
    private final static String STRING_EQUALS = " = ";
    private final static String STRING_EMPTY = "";

    /**
     * Holds the last path returned by getBaseUserStoragePath; resetBaseUserStoragePath sets it
     * back to null.
     */
    private static String baseUserStoragePath = null;

	/**
	 * Match codes for URI_MATCHER: 1–5 are the collection paths, 10–14 the same paths with a
	 * numeric id, 20–24 their /scan variants, and 25–30 the folder-lookup codes.
	 */
	private static final int			PHOTOS									= 1;
	private static final int			VIDEOS									= 2;
	private static final int			DRAWINGS								= 3;
	private static final int			TALKS									= 4;
	private static final int			MEDIA									= 5;
	private static final int			PHOTOS_ID								= 10;
	private static final int			VIDEOS_ID								= 11;
	private static final int			DRAWINGS_ID								= 12;
	private static final int			TALKS_ID								= 13;
	private static final int			MEDIA_ID								= 14;
	private static final int			SCANNER_PHOTOS							= 20;
	private static final int			SCANNER_VIDEOS							= 21;
	private static final int			SCANNER_DRAWINGS						= 22;
	private static final int			SCANNER_TALKS							= 23;
	private static final int			SCANNER_MEDIA							= 24;
	private static final int			GET_DRAWINGS_FOLDER_ID					= 25;
	private static final int			GET_PHOTOS_FOLDER_ID					= 26;
	private static final int			GET_VIDEOS_FOLDER_ID					= 27;
	private static final int			GET_TALKS_FOLDER_ID						= 28;
	private static final int			GET_CREATIONS_FOLDER_ID					= 29;
	private static final int			GET_APPLICATION_FOLDER_ID				= 30;

	/**
	 * Paths that are not registered match as NO_MATCH (-1), which reaches the default branch of
	 * each switch and throws IllegalArgumentException.
	 */
	private static final UriMatcher	URI_MATCHER								= new UriMatcher(UriMatcher.NO_MATCH);
    private static final String URI_ID_IDENTIFIER = "/#";
    private static final String SCAN_PATH = "/scan";

    /**
     * Public scanner URIs. Their path contains "/scan", so query leaves out the available and
     * kid_id filters for them.
     */
    public final static Uri SCANNER_MEDIA_CONTENT_URI = Uri.parse("content://com.sec.kidsplat.media.provider.creations.v3/media"+SCAN_PATH);
    public final static Uri SCANNER_VIDEO_CONTENT_URI = Uri.parse("content://com.sec.kidsplat.media.provider.creations.v3/video"+SCAN_PATH);
    public final static Uri SCANNER_PHOTO_CONTENT_URI = Uri.parse("content://com.sec.kidsplat.media.provider.creations.v3/photo"+SCAN_PATH);
    public final static Uri SCANNER_DRAWING_CONTENT_URI = Uri.parse("content://com.sec.kidsplat.media.provider.creations.v3/drawing"+SCAN_PATH);
    public final static Uri SCANNER_TALK_CONTENT_URI = Uri.parse("content://com.sec.kidsplat.media.provider.creations.v3/talk"+SCAN_PATH);


    /**
     * onCreate checks each of these; if either is missing it returns without starting the scan and
     * observer launcher.
     */
    private static final String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private CreationsDatabaseHelper		dbHelper;
	private static final boolean		DISABLE_FILE_OBSERVERS					= false;

	static {
		// A null path matches the bare authority URI; query answers it through getAppStorageFolder
		// using the application_name parameter.
		URI_MATCHER.addURI("com.sec.kidsplat.media.provider.creations.v3", null, GET_CREATIONS_FOLDER_ID);
		URI_MATCHER.addURI("com.sec.kidsplat.media.provider.creations.v3", STORAGE_QUERY, GET_APPLICATION_FOLDER_ID);
		URI_MATCHER.addURI("com.sec.kidsplat.media.provider.creations.v3", "photo",
				PHOTOS);
		URI_MATCHER.addURI("com.sec.kidsplat.media.provider.creations.v3", "video",
				VIDEOS);
		URI_MATCHER.addURI("com.sec.kidsplat.media.provider.creations.v3", "drawing",
				DRAWINGS);
		URI_MATCHER.addURI("com.sec.kidsplat.media.provider.creations.v3", "talk", TALKS);
		URI_MATCHER.addURI("com.sec.kidsplat.media.provider.creations.v3", "media", MEDIA);
		URI_MATCHER.addURI("com.sec.kidsplat.media.provider.creations.v3", "photo/scan",
				SCANNER_PHOTOS);
		URI_MATCHER.addURI("com.sec.kidsplat.media.provider.creations.v3", "video/scan",
				SCANNER_VIDEOS);
		URI_MATCHER.addURI("com.sec.kidsplat.media.provider.creations.v3", "drawing/scan",
				SCANNER_DRAWINGS);
		URI_MATCHER.addURI("com.sec.kidsplat.media.provider.creations.v3", "talk/scan",
				SCANNER_TALKS);
		URI_MATCHER.addURI("com.sec.kidsplat.media.provider.creations.v3", "media/scan",
				SCANNER_MEDIA);
		// UriMatcher's "#" matches only digits, so "photo/12" yields PHOTOS_ID, "photo/scan"
		// yields SCANNER_PHOTOS through the literal pattern above, and "photo/abc" yields no
		// match.
		URI_MATCHER.addURI("com.sec.kidsplat.media.provider.creations.v3", "photo"
                        + URI_ID_IDENTIFIER, PHOTOS_ID);
		URI_MATCHER.addURI("com.sec.kidsplat.media.provider.creations.v3", "video"
                        + URI_ID_IDENTIFIER, VIDEOS_ID);
		URI_MATCHER.addURI("com.sec.kidsplat.media.provider.creations.v3", "drawing"
                        + URI_ID_IDENTIFIER, DRAWINGS_ID);
		URI_MATCHER.addURI("com.sec.kidsplat.media.provider.creations.v3", "talk"
                        + URI_ID_IDENTIFIER, TALKS_ID);
		URI_MATCHER.addURI("com.sec.kidsplat.media.provider.creations.v3", "media"
                        + URI_ID_IDENTIFIER, MEDIA_ID);
	}

	/**
	 * Opened in onCreate and reopened by resetDatabase; the read and write paths check isOpen and
	 * log instead of touching a closed connection.
	 */
	private SQLiteDatabase					database;

	// Check to ensure that recorded thumbnail file exists and valid
	private void checkToUpdateThumb(final ContentValues values, final Cursor cursor) {
		// Decides in steps: a new thumbnail path in values that exists ends the check at once, and
		// one that does not exist forces regeneration. Otherwise regeneration follows when the new
		// data path names an existing file, or when values carries a date that differs from the
		// row's stored date.
		String thumbPath = values.getAsString("thumbnail");
		String oldThumbPath = cursor.getString(cursor.getColumnIndex("thumbnail"));
		final String dataPath = values.getAsString("data");
		boolean mustUpdateThumb = false;

		if (thumbPath != null) {
			if (!ProviderThumbnailUtils.fileExists(thumbPath)) {
				mustUpdateThumb = true;
			} else {
				return;
			}
		}
		if (!mustUpdateThumb) {
			if (ProviderThumbnailUtils.fileExists(dataPath)) {
				mustUpdateThumb = true;
			}
		}
		if (!mustUpdateThumb) {
			final String date = values.getAsString("date");
			if (date != null) {
				final String oldDate = cursor.getString(cursor.getColumnIndex("date"));
				
				if (oldDate == null || !oldDate.equals(date)) {
					mustUpdateThumb = true;
				}
			}
		}

		// Media type and data path fall back to the cursor row when values does not set them, so
		// an update that only changes the date still regenerates from the stored file.
		if (mustUpdateThumb) {
			// need to delete old thumb
			String mediatype = values.getAsString("media_type");
			
			if (mediatype == null) {
				mediatype = cursor.getString(cursor.getColumnIndex("media_type"));
			}
			
			String path = values.getAsString("data");
			
			if (path == null) {
				path = cursor.getString(cursor.getColumnIndex("data"));
			}
			
			if (oldThumbPath != null && oldThumbPath.startsWith(FILE_URI_PREFIX)) {
				oldThumbPath = oldThumbPath.substring(FILE_URI_PREFIX.length());
			}
			
			if (ProviderThumbnailUtils.fileExists(oldThumbPath)) {
				final boolean bDeleted = new File(oldThumbPath).delete();
				
				if (!bDeleted) {
					KidsLog.w(TAG, "Unable to delete old thumbnail file: " + oldThumbPath);
				}
			}
			
			// When createThumbnail returns null, values is left as it was, so the write keeps
			// whatever thumbnail value the caller supplied, or the stored one if none was given.
			thumbPath = ProviderThumbnailUtils.createThumbnail(mediatype, path, getContext());
			if (thumbPath != null) {
				values.put("thumbnail", thumbPath);
			}
		}
	}

	/**
	 * Joins the non-empty parts with AND in a fixed order: medium clause, then the caller's
	 * clause, then the user clause. For example, ("data=?", "kid_id = 3", "media_type = 'photo'")
	 * gives "media_type = 'photo' AND (data=?) AND kid_id = 3". All three null or empty gives "",
	 * which SQLiteDatabase treats as no WHERE.
	 */
	private static String createWhereClause(String originalWhereClause, String userClause, String mediumClause) {
		final StringBuilder whereClauseFinal = new StringBuilder();
		
		if (mediumClause != null && !mediumClause.isEmpty()) {
			whereClauseFinal.append(mediumClause);
		}
		
		if (originalWhereClause != null && !originalWhereClause.isEmpty()) {
			if (whereClauseFinal != null && !whereClauseFinal.toString().isEmpty()) {
				whereClauseFinal.append(" AND ");
			}
			// The parentheses keep an OR inside the caller's clause from escaping the media and
			// user filters that are ANDed around it.
			whereClauseFinal.append('(').append(originalWhereClause).append(')');
		}
		
		if (userClause != null && !userClause.isEmpty()) {
			if (whereClauseFinal != null && !whereClauseFinal.toString().isEmpty()) {
				whereClauseFinal.append(" AND ");
			}
			whereClauseFinal.append(userClause);
		}

		return whereClauseFinal.toString();
	}

	/**
	 * Returns true when the file was deleted or was already absent. It returns false for a null or
	 * empty path, for a directory, and when File.delete fails. Only after a successful delete does
	 * it remove the matching image, video and audio rows from the external MediaStore.
	 */
	private boolean deleteFile(String filePath) {
		boolean bDeleted = false;

		if (filePath != null && !filePath.isEmpty()) {
			if (filePath.startsWith(FILE_URI_PREFIX)) {
                // Removing the file prefix of the file path
                filePath = filePath.substring(FILE_URI_PREFIX.length());
			}

            File thumbFile = new File(filePath);

            if (thumbFile.exists()) {
				if (thumbFile.isFile()) {
					bDeleted = thumbFile.delete();

					if (bDeleted) {
						onMediaDeleted(getContext(), thumbFile);
					}
				}
			} else {
				// A missing file counts as success, so callers do not log an already removed data
				// or thumbnail file as a failure.
				bDeleted = true;
			}
		}

		return bDeleted;
	}

    /**
     * Flags rows whose data file no longer exists as unavailable instead of deleting them; the
     * rows stay in the table. It reads and writes through this provider's own query and update, so
     * their URI handling and user filtering apply.
     */
    private void ensureProviderConsistency() {
        final String[] PROJECTION = {"data"};
        final Cursor cursor = query(CreationsContract.CREATIONS_CONTENT_MEDIA_URI, PROJECTION, null, null, null);

        if (cursor != null) {
            final ArrayList<String> mediaPathsRemove = new ArrayList<String>();
            while (cursor.moveToNext()) {
                final String filePath = cursor.getString(0);
                final File file = new File(filePath);

                if (!file.exists()) {
                    KidsLog.w(TAG, filePath + " does not point to a valid file, removing...");
                    mediaPathsRemove.add(filePath);
                }
            }

            final ContentValues values = new ContentValues();
            // Stored as the text "false", matching the text "true" that insert writes and the
            // "available = 'true'" filter that query appends.
            values.put("available", Boolean.toString(false));
            if (mediaPathsRemove.size()>0) {
                // One placeholder per missing path, bound in order to elementsToRemove. For
                // example, two paths give "data = ?  OR data = ? ".
                final StringBuilder whereClause = new StringBuilder();
                boolean firstIteration = true;
                for (String fileToRemove : mediaPathsRemove) {
                    if (firstIteration) {
                        firstIteration = false;
                    } else {
                        whereClause.append(" OR ");
                    }
                    whereClause.append("data").append(" = ? ");
                }
                final String[] elementsToRemove = new String[mediaPathsRemove.size()];
                mediaPathsRemove.toArray(elementsToRemove);
                update(CreationsContract.CREATIONS_CONTENT_MEDIA_URI, values, whereClause.toString(), elementsToRemove);
            }
            cursor.close();
        }
    }

	/**
	 * Returns the text between the last separator and the last dot, for example "/a/b/song.m4a"
	 * gives "song". It returns null when the path has no separator or no dot.
	 */
	private static String extractFileNameFromFullPath(String fullPath) {
		int length = fullPath.length();
		int separatorIndex;
		int endIndex;
		String fileName = null;

		// Find textual limits
		separatorIndex = fullPath.lastIndexOf(File.separator);
		endIndex = fullPath.lastIndexOf('.');

		if (separatorIndex != -1 && separatorIndex + 1 < length && endIndex != -1 && endIndex < length) {
			fileName = fullPath.substring(separatorIndex + 1, endIndex);
		}

		return fileName;
	}

	/**
	 * Delegates to getBaseUserStoragePath, which also creates the base folder if it is missing.
	 */
	private static String getAppBaseStorageFolder(final Context context) {
		return getBaseStoragePath(context);
	}

	/**
	 * Answers the bare-authority query. It maps application_name to a folder name and a list of
	 * content names, makes sure the folder exists, and returns one row whose storage_path cell
	 * holds one "content=path" line per content name. camera_app, for example, yields a photo line
	 * and a video line, and a null or unknown name yields no lines, so the cell is an empty
	 * string.
	 */
	private static Cursor getAppStorageFolder(final Context context, final String appName) {
		final String userFolder = KidsPlatformContextUtils.getCurrentActiveProfileFolderName(context, getCurrentUser(context));

		final String[] content_names;
		final String application_name;

		if (appName == null) {
			content_names = new String[0];
			// With no application name the folder name becomes two apostrophes, but the empty
			// content list means the loop below never uses it.
			application_name = APOSTROPHE + APOSTROPHE;
		} else if (appName.equals("camera_app")) {
			content_names = new String[]{"photo", "video"};
			application_name = "Kids Camera";
		} else if (appName.equals("kidstalk_app")) {
			content_names = new String[]{"talk"};
			application_name = "Kids Voice Recorder";
		} else if (appName.equals("drawing_app")) {
			content_names = new String[]{"drawing"};
			application_name = "Kids Drawing";
		} else {
			content_names = new String[0];
			application_name = appName; 
		}

		final String mediaPath = getAppBaseStorageFolder(context);

        final StringBuilder line = new StringBuilder(STRING_EMPTY);
		for (String content_name : content_names) {
			// The path does not depend on content_name, so every line gets the same folder: base
			// path, slash, application folder, then userFolder joined with no separator and a
			// trailing slash.
			String completePath = getApplicationMediaPath(null, mediaPath, application_name) + userFolder + SLASH;
			final File dir = new File(completePath);

			if (!dir.exists()) {
				// If the folder cannot be created, that line gets an empty path, so callers read
				// "photo=" instead of a path that does not exist.
				if (!dir.mkdirs() || !dir.exists()) {
					completePath = STRING_EMPTY;
					KidsLog.e(TAG, "Unable to create application [" + appName + "] folder: " + dir);
				}
			}

			line.append(content_name).append('=').append(completePath).append('\n');
		}

        final String storage_path = line.toString();
        final String[] columnNames = {"storage_path"};
        final MatrixCursor matrixCursor = new MatrixCursor(columnNames, 1);
        matrixCursor.addRow(new Object[]{storage_path});
        return matrixCursor;
	}

	private Cursor getAppStorageFolder(String appName) {
		return getAppStorageFolder(getContext(), appName);
	}

	/**
	 * Adds each name with a slash only when it is present. For example, ("img", "/base", "App")
	 * gives "/base/App/img", (null, "/base", "App") gives "/base/App", and ("img", "/base", "")
	 * gives "/base/img". An empty but non-null media name with an application name leaves a
	 * trailing slash, as in "/base/App/".
	 */
	public static String getApplicationMediaPath(String mediaName, String path, String applicationName) {
		if (applicationName != null && applicationName.length() > 0) {
			// Application Name
			if (mediaName != null) {
				path = path + SLASH + applicationName + SLASH + mediaName;
			} else {
				path = path + SLASH + applicationName;
			}
		} else if (mediaName != null && mediaName.length() > 0) {
			// Media Name only
			path = path + SLASH + mediaName;
		}

		return path;
	}

	private static String getBaseName() {
		return "Kids Mode";
	}

	private static String getBaseStoragePath(final Context context) {
		return getBaseUserStoragePath(context);
	}

    /**
     * Retrieves the base storage path of the current user, on the SD card or on the
     * external storage depending on the storage location of the user.
     *
     * @return Path to the base user storage folder
     */
    public static String getBaseUserStoragePath(final Context context) {
        // Reads storage_location for the current user from the user info table. Only the value 1
        // selects the SD card; no current user, no matching row or any other value falls back to
        // external storage.
        final StringBuilder path = new StringBuilder();
        int location = 0;

        Integer currentUser = getCurrentUser(context);

        if (currentUser != null) {
            Cursor userProfileCursor = context.getContentResolver().query(KidsPlatformContextUtils.ParentalControlProviderConstants.User_Info_URI,
                    new String[]{"storage_location"},
                    "_id" + QUERY_PARAMETER,
                    new String[]{String.valueOf(currentUser)},
                    null);

            if (userProfileCursor != null) {
                if (userProfileCursor.moveToFirst()) {
                    location = userProfileCursor.getInt(0);
                }

                userProfileCursor.close();
            }
        }

        switch (location) {
            case 1:
                // SD card
                path.append(getSDCardPath(context));
                break;
            default:
                path.append(getExternalPath());
                break;
        }

        // For example, an external root of "/storage/emulated/0" gives "/storage/emulated/0/Kids
        // Mode"; File.getPath drops the trailing slash. An empty root, such as unmounted storage
        // or no SD volume, yields "/Kids Mode".
        final File dir = new File(path.append(SLASH).append(getBaseName()).append(SLASH).toString());

        // A failed mkdirs is only logged; the path is returned either way, so callers may receive
        // a folder that does not exist.
        if (!dir.exists() && !dir.mkdirs()) {
            KidsLog.w(TAG, "Unable to create base user directory for apllication. Path: " + dir.getPath());
        }

        // Recomputed and stored on every call, so a change of user or storage location takes
        // effect on the next call.
        baseUserStoragePath = dir.getPath();

        return baseUserStoragePath;
    }

	private Integer getCurrentUser() {
		return getCurrentUser(getContext());
	}
	/**
	 * May return null; insert treats null as an error and throws, delete logs and deletes nothing,
	 * and query inserts it into the kid_id clause as text.
	 */
	private static Integer getCurrentUser(final Context context) {
		return KidsPlatformContextUtils.getCurrentUser(context);
	}

    /**
     * Retrieves the external storage path from the environment (not the SD card).
     */
    public static String getExternalPath() {
        // Returns an empty string, not null, when external storage is not in the mounted state.
        String path = "";
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File externalFile = Environment.getExternalStorageDirectory();
            if (externalFile != null) {
                path = externalFile.getPath();
            }
        }
        return path;
    }

    /**
     * Interface method responsible to retrieve the internal device path.
     */
    public static String getInternalPath() {
        // Returns null only when Environment.getDataDirectory returns null.
        String path;
        File externalFile = Environment.getDataDirectory();
        if (externalFile != null) {
            path = externalFile.getPath();
        } else {
            return null;
        }

        return path;
    }

    /**
     * Retrieves the SD card path through the Samsung storage volume API.
     */
    public static String getSDCardPath(final Context context) {
        // Takes the first volume whose subsystem is "sd" and returns an empty string when none
        // matches, which getBaseUserStoragePath then uses as the root.
        String path = STRING_EMPTY;

        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        final List<StorageVolume> volumes = storageManager.getStorageVolumes();

        for(StorageVolume volume : volumes) {
            String subSystem = SemSystem.semGetSubSystem(volume);
            if (subSystem != null && "sd".equals(subSystem)) {
                path = SemSystem.semGetPath(volume);
                break;
            }
        }

        return path;
    }


	/**
	 * Maps application names like getAppStorageFolder but trims them first, then builds base + "/"
	 * + name + userFolder + "/". A null or all-blank name gives base + userFolder + "/". The
	 * folder is created if missing, a failure is only logged, and the path comes back in a one-row
	 * storage_path cursor.
	 */
	public static Cursor getStorageFolder(Context context, String applicationName) {
		final String folder_name;
		final String userFolder = KidsPlatformContextUtils.getCurrentActiveProfileFolderName(context, getCurrentUser(context));
		final String mediaPath = getBaseStoragePath(context);

		if (applicationName != null) {
			folder_name = applicationName.trim();
			if (folder_name.equals("camera_app")) {
				applicationName = "Kids Camera";
			} else if (folder_name.equals("kidstalk_app")) {
				applicationName = "Kids Voice Recorder";
			} else if (folder_name.equals("drawing_app")) {
				applicationName = "Kids Drawing";
			} else {
				applicationName = folder_name;
			}
		} else {
			applicationName = STRING_EMPTY;
		}

		String storage_path;
		if (applicationName.length() > 0) {
			// Application Name
			storage_path = mediaPath + SLASH + applicationName + userFolder + SLASH;
		} else {
			storage_path = mediaPath + userFolder + SLASH;
		}

		File dir = new File(storage_path);
		if (!dir.exists()) {
			if (!dir.mkdirs()) {
				KidsLog.w(TAG, "Unable to create user media directory: " + dir.getPath());
			}
		}

        final String[] columnNames = {"storage_path"};
        MatrixCursor matrixCursor = new MatrixCursor(columnNames, 1);
        matrixCursor.addRow(new Object[]{storage_path});
        return matrixCursor;
	}

	/**
	 * Builds the kid_id restriction. It adds none for the four typed scan URIs, "kid_id = " plus
	 * the escaped kid_id parameter when one is given, none when that parameter is "-1", and
	 * otherwise the current user. For example, ?kid_id=7 gives "kid_id = '7'", and no parameter
	 * with current user 3 gives "kid_id = 3". SCANNER_MEDIA is not in the exempt list, so it still
	 * gets a user clause.
	 */
	private String getUserClause(Uri uri, String whereClause)  {
		final String userClause;
		int match = URI_MATCHER.match(uri);

		if (match == SCANNER_PHOTOS || match == SCANNER_VIDEOS || match == SCANNER_DRAWINGS || match == SCANNER_TALKS) {
			userClause = STRING_EMPTY;
		} else {
			// Spaces are removed before the test, so "kid_id = '2'" is rejected like "kid_id='2'";
			// callers have to pass the user through the kid_id query parameter instead.
			if (whereClause != null && whereClause.replaceAll(" ", "").contains("kid_id='")) {
				throw new IllegalArgumentException("kid_id can't be used in selection clause");
			}

			if (uri.getQueryParameter("kid_id") != null) {
				final String userId = uri.getQueryParameter("kid_id");

				if (userId != null && !userId.equals(String.valueOf(ALL_USER_ID))) {
					// sqlEscapeString wraps the value in quotes and doubles any quote inside it,
					// so the parameter is compared as a string literal.
					userClause = "kid_id = " + DatabaseUtils.sqlEscapeString(userId);
				} else {
					userClause = STRING_EMPTY;
				}
			} else if (getCurrentUser() != null) {
				userClause = "kid_id = " + getCurrentUser();
			} else {
				userClause = STRING_EMPTY;
			}
		}
		return userClause;
	}

	/**
	 * Mirrors a talk into the external MediaStore audio table. It tries an update keyed on the
	 * DATA path first and inserts only when no row matched, so repeated calls for one file keep a
	 * single audio row.
	 */
	private void insertTalkIntoMediaProvider(String talkName, String duration, String abspath) {
		if (TextUtils.isEmpty(talkName) || TextUtils.isEmpty(duration) || TextUtils.isEmpty(abspath)) {
			KidsLog.w(TAG, "Invalid talk parameters");
			return;
		}

		String fileName = extractFileNameFromFullPath(talkName);
		File talkFile = new File(talkName);
		// File.length returns 0 for a file that does not exist, so a missing file is rejected by
		// the size check below.
		long size = talkFile.length();

		if (fileName == null) {
			KidsLog.w(TAG, "Invalid file name");
		} else if (size == 0) {
			KidsLog.w(TAG, "Invalid file size");
		} else {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Audio.Media.TITLE, fileName);
			values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mp4");
			values.put(MediaStore.Audio.Media.DATA, abspath);
			values.put(MediaStore.Audio.Media.DURATION, duration);
			values.put(MediaStore.Audio.Media.SIZE, size);
			values.put(MediaStore.Audio.Media.DATE_MODIFIED, System.currentTimeMillis());

			values.put("recordingtype", 1);
			values.put(MediaStore.Audio.Media.TRACK, 0);
			values.put(MediaStore.Audio.Media.IS_RINGTONE, 0);
			values.put(MediaStore.Audio.Media.IS_ALARM, 0);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, 0);
			values.put(MediaStore.Audio.Media.ALBUM, "Sounds");
			values.put(MediaStore.Audio.Media.IS_MUSIC, 0);

			String where = MediaStore.Audio.Media.DATA + "=?";
			String[] bindArgs = {abspath};
			int count = 0;
			ContentResolver contentResolver = getContext().getContentResolver();
			Uri audioTable = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
			count = contentResolver.update(audioTable, values, where, bindArgs);
			if (count == 0) {
				KidsLog.d(TAG, "insertTalkIntoMediaProvider() failed: 0 rows for " + audioTable);
				Uri uri = getContext().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
				if (uri == null) {
					KidsLog.d(TAG, "insertTalkIntoMediaProvider() failed: " + audioTable);
					KidsLog.d(TAG, "nsertTalkIntoMediaProvider() failed: " + talkName);
					KidsLog.w(TAG, "Talk has not been inserted into external media provider");
				} else {
					KidsLog.d(TAG, "insertTalkIntoMediaProvider(): OK for insert of " + talkName);
				}
			} else {
				KidsLog.d(TAG, "insertTalkIntoMediaProvider(): OK for update of " + talkName);
			}

			// The talk's folder is registered with the file observer, as onInsertFile does for
			// other media types.
			File dir = talkFile.getParentFile();
			if (dir != null) {
				onNewPath(dir);
			}
		}
	}

	/**
	 * Under FILE_OBSERVER_LOCK, keeps the current observer if it already watches the computed base
	 * folder. Otherwise it stops that observer, flags rows with missing files unavailable, and
	 * starts a new observer on the folder. The early return also skips the loop after the lock.
	 * That loop registers the parent folder of each existing media file through onNewPath, which
	 * takes the lock once per folder.
	 */
	final void loadFileObservers() {
		FILE_OBSERVER_LOCK.lock();
		try {
			final Context ctx = getContext();
			final String finaluserDir = getBaseUserStoragePath(ctx);

			if (fileObserver != null) {
				// Both paths null counts as the same folder; otherwise the strings are compared,
				// so the same folder written differently triggers a rebuild.
				if ((fileObserver.getPath() == null && finaluserDir == null) || 
						(finaluserDir != null && finaluserDir.equals(fileObserver.getPath()))) {
					return;
				}

				stopFileObservers();
			}

			// Delete files that cannot be accessed anymore
			ensureProviderConsistency();

			// The subclass calls super.onEvent first, then maps the event into actions on this
			// provider; the provider's context is checked on every event because the observer
			// lives in a static field.
			fileObserver = new RecusiveFolderObserver(finaluserDir, getContext()) {
				private static final String	TAG	= "RecusiveFolderObserver";

				@Override
				public void onEvent(final int event, final String path) {
					Uri uri;
                    super.onEvent(event, path);
					final Context context = CreationsProvider.this.getContext();

					if (context == null) {
						KidsLog.w(TAG, "Context is null. Unable to handle event for path: " + path);
						return;
					}

					if (path == null) {
						KidsLog.w(TAG, "path is null. Unable to handle event");
						return;
					}

					String where;
					String[] selectionArgs;

                    // Masking with ALL_EVENTS removes the flag bits above the event bits, such as
                    // the directory flag, so the cases match plain event values.
                    switch (event & FileObserver.ALL_EVENTS) {
						// A file that finished writing or moved itself is handed to the system
						// media scanner as a file URI broadcast.
						case FileObserver.CLOSE_WRITE:
						case FileObserver.MOVE_SELF:
                            final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            uri = Uri.fromFile(new File(path));
                            intent.setData(uri);
                            CreationsProvider.this.getContext().sendBroadcast(intent);
                            break;

						case FileObserver.MOVED_FROM:
                        case FileObserver.DELETE:
						case FileObserver.DELETE_SELF:
							// A path ending in "/null" loses those four characters and matches by
							// prefix; for example, "/base/App/null" deletes rows whose data is
							// like "/base/App/%". A path ending in a slash also matches by prefix,
							// and any other path must equal data exactly.
							if (path.endsWith(SLASH + "null")) {
								final String actualPath = path.substring(0, path.length() - 4);
								where = "data like ?";
								selectionArgs = new String[] { actualPath + '%' };
							} else if (!path.endsWith(SLASH)) {
								where = "data = ?";
								selectionArgs = new String[] { path };
							} else {
								where = "data like ?";
								selectionArgs = new String[] { path + '%' };
							}

							KidsLog.d(TAG, "Removing media files from db. Where clause:" + where);
							// Goes through this provider's delete, so the rows pass through the
							// same user clause and the same removal of files and thumbnails as an
							// outside delete.
							CreationsProvider.this.delete(CreationsContract.CREATIONS_CONTENT_MEDIA_URI, where, selectionArgs);

							break;

						// A file moved into a watched folder is scanned directly through
						// MediaScannerConnection, with no completion listener.
						case FileObserver.MOVED_TO:
							final File modifiedFile = new File(path);
                            sendBroadcastToAndroidScanFile(CreationsProvider.this.getContext(), modifiedFile, null);
                            break;

						default:
							break;
					}
				}
			};

			fileObserver.startWatching();

		} finally {
			FILE_OBSERVER_LOCK.unlock();
		}

        final String[] PROJECTION = {"_id", "data"};
        final Cursor cursor = query(CreationsContract.CREATIONS_CONTENT_MEDIA_URI, PROJECTION, null, null, null);
        if (cursor != null) {
            final int columnIndex = cursor.getColumnIndex("data");

            while (cursor.moveToNext()) {
                final String filePath = cursor.getString(columnIndex);
                final File file = new File(filePath);

                if (file.exists()) {
                    final File dir = file.getParentFile();

                    if (dir != null) {
                        onNewPath(dir);
                    }
                }
            }

            cursor.close();
        }
	}

	/**
	 * KEEP_UCC=1 keeps the files on disk, 0 removes them, and absence gives defaultValue. Any
	 * other value, such as "true", throws IllegalArgumentException.
	 */
	static boolean mustRemoveFiles(Uri uri, boolean defaultValue) {
        boolean bRemoveFiles;
        String removeUCCParam = uri.getQueryParameter("KEEP_UCC");
        
		if (removeUCCParam != null) {
			if ("1".equals(removeUCCParam)) {
				bRemoveFiles = false;
			} else if ("0".equals(removeUCCParam)) {
				bRemoveFiles = true;
			} else {
				throw new IllegalArgumentException("Invalid parameter value for query (1): " + removeUCCParam);
			}
		} else {
            bRemoveFiles = defaultValue;
		}

		return bRemoveFiles;
	}

	/**
	 * Registers the folder of a newly inserted file with the shared observer so later events in
	 * that folder are seen.
	 */
	private static void onInsertFile(String abspath) {
		KidsLog.d(TAG, "On file inserted: " + abspath);
		File file = new File(abspath);
		File dir = file.getParentFile();
		if (dir != null) {
			onNewPath(dir);
		}
	}

	/**
	 * Deletes rows with this exact DATA path from the external image, video and audio tables; a
	 * path that appears in only one table simply deletes nothing in the other two.
	 */
	private static void onMediaDeleted(final Context context, final File thumbFile) {
		final String path = thumbFile.getPath();

		removeFromMediaStore(context, path);
        removeFromVideoMediaStore(context, path);
        removeFromAudioMediaStore(context, path);
	}

	/**
	 * Does nothing while no observer exists, for example before loadFileObservers has run or when
	 * storage permissions were missing. The contains check keeps a folder from being registered
	 * twice.
	 */
	private static void onNewPath(File dir) {
		FILE_OBSERVER_LOCK.lock();

		try {
			final String newAbsPath = dir.getPath();
			if (fileObserver != null && !fileObserver.contains(newAbsPath)) {
				fileObserver.addNewObserver(newAbsPath, false);
			}
		} finally {
			FILE_OBSERVER_LOCK.unlock();
		}
	}

	/**
	 * Rejects a caller-supplied kid_id so the owner of a new row always comes from the current
	 * user; values that already carry kid_id make insert throw before any write.
	 */
	static void putKidId(ContentValues values, Integer userId) {
		if (values.get("kid_id") != null) {
			throw new IllegalArgumentException("kid_id" + "can't be used to insert.");
		} else {
			values.put("kid_id", userId);
		}
	}

	/**
	 * Returns the _id of the row with this user and data path, -1 when there is none, and 0 when
	 * the database is closed. Any exception is logged and leaves the value at -1. insert treats a
	 * negative result as a new row and any other value as an update.
	 */
	private long queryIfExists(String userId, String path) {
		long id = -1;

		try {
			if (!database.isOpen()) {
				KidsLog.w(TAG, "Unable to query media information. Database connection is closed.");
				id = 0;
			} else {
				SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
				final String where = "kid_id= ? AND data=?";

				builder.setTables("creations");

				Cursor cursor = builder.query(database, new String[] { "_id" }, where, new String[] { userId, path },
						null, null,
						null);
				if (cursor != null) {
					try {
						if (cursor.moveToNext()) {
							id = cursor.getInt(cursor.getColumnIndex("_id"));
						}
					} finally {
						cursor.close();
					}
				}
			}
		} catch (Exception e) {
			KidsLog.d(TAG, e.getMessage());
		}

		return id;
	}

    private static void removeFromAudioMediaStore(Context context, String path) {
        final String[] selectionArgs = {path};
        final Uri audioTable = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        final ContentResolver contentResolver = context.getContentResolver();

        contentResolver.delete(audioTable, MediaStore.Audio.Media.DATA + " = ?", selectionArgs);
    }

    /**
     * Same pattern as the audio and video variants: an exact DATA match on the external table, and
     * the deleted row count is ignored.
     */
    private static void removeFromMediaStore(final Context context, final String path) {
		String[] selectionArgs = { path };
		Uri imageTable = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		ContentResolver contentResolver = context.getContentResolver();

		contentResolver.delete(imageTable, MediaStore.Images.Media.DATA + " = ?", selectionArgs);
	}

    private static void removeFromVideoMediaStore(Context context, String path) {
        final String[] selectionArgs = {path};
        final Uri videoTable = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        final ContentResolver contentResolver = context.getContentResolver();

        contentResolver.delete(videoTable, MediaStore.Video.Media.DATA + " = ?", selectionArgs);
    }

    /**
     * Clears the cached base path; the next getBaseUserStoragePath call recomputes it.
     */
    public static void resetBaseUserStoragePath() {
        baseUserStoragePath = null;
    }

    /**
     * Sent once for every row about to be deleted, whether or not its files are removed. The data
     * path is carried in FILE_PATH, and only receivers holding the named permission get the
     * broadcast.
     */
    private void sendBroadCastFileRemoved(final String media_file) {
		KidsLog.d(TAG, "on sendBroadCastFileRemoved: "+media_file);
		
		final Intent intent = new Intent("com.sec.kidsplat.mediaprovider.creations.intent.action.MEDIA_DELETED");
		intent.putExtra("FILE_PATH", media_file);
        getContext().sendBroadcast(intent, "com.samsung.torverel.MEDIA_PROVIDER_PERMISSION");
    }

    /**
     * Scans one path through a new MediaScannerConnection. The client receives the connection
     * before connect is called, and the listener, which may be null, is passed to the client.
     */
    public static void sendBroadcastToAndroidScanFile(final Context context, final File modifiedFile, final MediaScannerConnection.OnScanCompletedListener listener) {
        final String[] paths = new String[]{modifiedFile.getPath()};
        final FileScannerClient client = new FileScannerClient(paths, null, listener);
        final MediaScannerConnection connection = new MediaScannerConnection(context, client);
        client.setScanner(connection);
        connection.connect();
    }

    /**
	 * Removes the given file from the media store when it no longer exists.
	 * 
	 * @param context
	 *            The context reference
	 */
	public static void sendScanRemovedFile(final Context context, final File removedFile) {
		// MediaStore rows are removed only when the file is really gone, so calling this for an
		// existing file has no effect.
		if (!removedFile.exists()) {
			CreationsProvider.onMediaDeleted(context, removedFile);
		}
	}

	/**
	 * Takes the lock so a stop cannot interleave with loadFileObservers or onNewPath; a later
	 * onNewPath call finds null and does nothing.
	 */
	private static void stopFileObservers() {
		FILE_OBSERVER_LOCK.lock();
		try {
			if (fileObserver != null) {
				KidsLog.d(TAG, "Stopping file observers.");
				fileObserver.stopWatching();
				fileObserver = null;
			}
		} finally {
			FILE_OBSERVER_LOCK.unlock();
		}
	}

	@Override
	public void attachInfo(Context context, ProviderInfo info) {
		super.attachInfo(context, info);
		KidsLog.d(TAG, "CreationProvider: on attachInfo");
	}

	@Override
	public int delete(final Uri uri, final String whereClause, final String[] selectionArgs) {
		KidsLog.d(TAG, "on delete call: \nURI: " + uri.toString() + "\nselection: " + whereClause);
		int rowsDeleted = 0;

		Integer userId = getCurrentUser();

		if (uri.getQueryParameter("kid_id") == null && userId == null) {
			KidsLog.w(TAG, "No current user registered.");
		} else {
			final SQLiteDatabase database = this.database;
			final String mediumClause;
			String tableName = "creations";
			String finalSelection;

			// Each code adds a media_type and/or _id filter; scan codes add none, so they rely on
			// the caller's selection and the user clause.
			switch (URI_MATCHER.match(uri)) {
			case MEDIA:
				mediumClause = null;
				break;
			case MEDIA_ID:
				mediumClause = "_id = '" + uri.getLastPathSegment() + '\'';
				break;
			case PHOTOS:
				mediumClause = "media_type = 'photo'";
				break;
			case PHOTOS_ID:
				mediumClause = "_id = '" + uri.getLastPathSegment()
						+ "' AND media_type = 'photo'";
				break;
			case VIDEOS:
				mediumClause = "media_type = 'video'";
				break;
			case VIDEOS_ID:
				mediumClause = "_id = '" + uri.getLastPathSegment()
						+ "' AND media_type = 'video'";
				break;
			case DRAWINGS:
				mediumClause = "media_type = 'drawing'";
				break;
			case DRAWINGS_ID:
				mediumClause = "_id = '" + uri.getLastPathSegment()
						+ "' AND media_type = 'drawing'";
				break;
			case TALKS:
				mediumClause = "media_type = 'talk'";
				break;
			case TALKS_ID:
				mediumClause = "_id = '" + uri.getLastPathSegment()
						+ "' AND media_type = 'talk'";
				break;
			case SCANNER_DRAWINGS:
			case SCANNER_PHOTOS:
			case SCANNER_VIDEOS:
			case SCANNER_TALKS:
			case SCANNER_MEDIA:
				mediumClause = null;
				break;
			default:
				throw new IllegalArgumentException(UNSUPPORTED_URI_EXCEPTION + uri);
			}

			// For example, TALKS with selection "date > ?" and current user 3 gives "media_type =
			// 'talk' AND (date > ?) AND kid_id = 3".
			finalSelection = createWhereClause(whereClause, getUserClause(uri, whereClause), mediumClause);

			// A plain delete removes data files from disk by default; passing KEEP_UCC=1 keeps
			// them and removes only thumbnails and rows.
			boolean bRemoveFiles = mustRemoveFiles(uri, true);

			// This must run before the row delete because it reads the data and thumbnail paths
			// from the rows that are about to be removed.
			onDeleteFiles(database, finalSelection, selectionArgs, bRemoveFiles);
			
            if (!database.isOpen()) {
                KidsLog.w(TAG, "Unable delete into database. Database connection is closed.");
            } else {
                database.beginTransaction();
                try {
                    rowsDeleted = database.delete(tableName, finalSelection, selectionArgs);
                    database.setTransactionSuccessful();
                } catch (final IllegalStateException ex) {
                    throw new SQLException("Problem while deleting creation: " + uri);
                } finally {
                    database.endTransaction();
                }
    
                // Observers are notified only when at least one row was deleted.
                if (rowsDeleted > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
			}

		}

		return rowsDeleted;
	}

	@Override
	protected void finalize() throws Throwable {
		if (database != null) {
            try {
                database.close();
            } catch (RuntimeException ex) {
                KidsLog.e(TAG, "Error on closing database", ex);
            }
        }

        if (dbHelper != null) {
            try {
                dbHelper.close();
            } catch (RuntimeException ex) {
                KidsLog.e(TAG, "Error on closing database", ex);
            }
        }

		try {
			stopFileObservers();
		} catch (RuntimeException ex) {
			KidsLog.e(TAG, "Unable to stop observers", ex);
		}
		super.finalize();
	}

	public SQLiteOpenHelper getOpenHelperForTest() {
		return dbHelper;
	}

	@Override
	public String getType(Uri uri) {
		final String type;

		switch (URI_MATCHER.match(uri)) {

		case GET_DRAWINGS_FOLDER_ID:
		case GET_PHOTOS_FOLDER_ID:
		case GET_VIDEOS_FOLDER_ID:
		case GET_TALKS_FOLDER_ID:
		case GET_APPLICATION_FOLDER_ID:
			type = "storage_path";
			break;

		case PHOTOS:
		case PHOTOS_ID:
			type = "photo";
			break;

		case VIDEOS:
		case VIDEOS_ID:
			type = "video";
			break;

		case DRAWINGS:
		case DRAWINGS_ID:
			type = "drawing";
			break;

		case TALKS:
		case TALKS_ID:
			type = "talk";
			break;

		default:
			throw new IllegalArgumentException(UNSUPPORTED_URI_EXCEPTION + uri);
		}

		return type;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String mediaType;
		final String tableInsert = "creations";

		Integer userId = getCurrentUser();

		// Thrown before values is modified, so a rejected call leaves the caller's ContentValues
		// unchanged.
		if (userId == null) {
			throw new IllegalStateException(NO_CURRENT_USER_REGISTERED_EXCEPTION);
		}

		switch (URI_MATCHER.match(uri)) {
		case PHOTOS:
			mediaType = "photo";
			break;
		case VIDEOS:
			mediaType = "video";
			break;
		case DRAWINGS:
			mediaType = "drawing";
			break;
		case TALKS:
			mediaType = "talk";
			break;
		default:
			throw new IllegalArgumentException("Unsupported URI for insertion: " + uri);
		}

		values.put("media_type", mediaType);

		putKidId(values, userId);

		values.put("available", Boolean.toString(true));

		// kid_id was just set by putKidId, so this is the current user's id as text, matching the
		// "kid_id= ?" binding in queryIfExists.
		final String user = String.valueOf(values.get("kid_id"));
		final String path = (String) values.get("data");
		long id = queryIfExists(user, path);
		long indexId;
		Uri uriRet = null;
		String duration = null;

		// For talks, duration is taken out of values before the table write and used only for the
		// MediaStore audio entry.
		if ("talk".equals(mediaType) && values.containsKey("duration")) {
			duration = values.getAsString("duration");
			values.remove("duration");
		}

		if (!database.isOpen()) {
			KidsLog.w(TAG, "Unable execute insert into database. Database connection is closed.");
		} else {
			KidsLog.v(TAG, "id: " + id);
			if (id < 0) {
				// Insert file
				String finalThumbPath;

				String abspath = values.getAsString("data");
				String thumbPath = values.getAsString("thumbnail");
				KidsLog.v(TAG, "thumbPath: " + thumbPath);

				// The prefix is stripped only for the existence check below; the stored thumbnail
				// value keeps whatever form the caller gave.
				if (thumbPath != null && thumbPath.startsWith(FILE_URI_PREFIX)) {
					// Removing the file prefix of the thumbnail path
					finalThumbPath = thumbPath.substring(FILE_URI_PREFIX.length());
				} else {
					finalThumbPath = thumbPath;
				}

				database.beginTransaction();
				try {
					indexId = database.insert(tableInsert, null, values);

					database.setTransactionSuccessful();
				} catch (final IllegalStateException ex) {
					throw new SQLException("Problem while inserting creation: " + uri);
				} finally {
					database.endTransaction();
				}

				MediaScannerConnection.OnScanCompletedListener listener = null;
				// SQLiteDatabase.insert returns -1 on failure, so media-store and thumbnail work
				// happens only for a real new row.
				if (indexId > 0) {
					if ("talk".equals(mediaType)) {
						insertTalkIntoMediaProvider(values.getAsString("data"), duration, abspath);
					} else {
						// A missing thumbnail puts one MissingThumbElement in a fresh queue, and
						// its ThumbnailGenTask is started from the listener handed to the scan
						// below rather than right away.
						if (!ProviderThumbnailUtils.fileExists(finalThumbPath)) {
							final MissingThumbElement element = new MissingThumbElement(indexId, abspath, mediaType);
                            final Queue<MissingThumbElement> queue = new ArrayDeque<MissingThumbElement>(INITIAL_QUEUE_SIZE);

                            queue.add(element);

                            listener = new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String path, Uri uri) {
                                    final ThumbnailGenTask thumbnairGeneration = new ThumbnailGenTask(getContext(), queue);
                                    thumbnairGeneration.execute(true);
                                }
                            };
                        } else {
                            listener = null;
                        }

                        onInsertFile(abspath);
                    }
                }
                // Requested for every new-row attempt, before the indexId check below decides
                // between returning a URI and throwing.
                sendBroadcastToAndroidScanFile(getContext(), new File(abspath), listener);
            } else {
                // Update file
                final String where = "kid_id= ? AND data=?";
                KidsLog.d(TAG, "On file update where: " + where);

                database.beginTransaction();
                try {
                    // A matched update yields the existing id and no match yields 0, which ends in
                    // the SQLException below.
                    indexId = database.update(tableInsert, values, where, new String[]{user, path}) > 0 ? id : 0;

                    database.setTransactionSuccessful();
                } catch (final IllegalStateException ex) {
                    throw new SQLException("Problem while inserting creation: " + uri);
                } finally {
                    database.endTransaction();
                }
            }
            if (indexId > 0) {
                // For example, the photo URI with id 42 becomes ".../photo/42", and that URI, not
                // the collection URI, is the one notified.
                uriRet = ContentUris.withAppendedId(uri, indexId);

                KidsLog.d(TAG, "Notifying change on " + uriRet.toString());
                getContext().getContentResolver().notifyChange(uriRet, null);
            } else {
                throw new SQLException("Problem while inserting creation: " + uri);
            }
		}

		return uriRet;
	}

	@Override
	public boolean onCreate() {
        final Context context = getContext();
		boolean bStarted = false;

        if (context != null) {
            dbHelper = CreationsDatabaseHelper.getInstance(context);
            database = dbHelper.getWritableDatabase();
            for (String permission : REQUIRED_PERMISSIONS) {
                int permissionState = getContext().checkSelfPermission(permission);
                if (permissionState != PackageManager.PERMISSION_GRANTED) {
                    return true;
                }
            }
            // Starts the scan and observer setup on a background thread so onCreate returns
            // without waiting for it.
            new CreationsObserverLauncher(this).execute();
            bStarted = true;
        } else {
            KidsLog.e(TAG, "getContext method returned a NULL context. Unable to start Kids Media Provider.");
        }

		return bStarted;
	}

	/**
	 * For each row matching the selection, broadcasts the data path, deletes the data file when
	 * bRemoveFiles is set, and always deletes the thumbnail file. Rows are only read here; the
	 * caller deletes them afterwards.
	 */
	void onDeleteFiles(final SQLiteDatabase db, final String whereClause, final String[] selectionArgs, final boolean bRemoveFiles) {
		if (!db.isOpen()) {
			KidsLog.w(TAG, "Unable to query media information to cleaning. Database connection is closed.");
		} else {
			final SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
			builder.setTables("creations");

			final Cursor cursor = builder.query(db, null, whereClause, selectionArgs, null, null, null);

			if (cursor != null) {
				try {
					if (cursor.moveToFirst()) {
						final int colIndexData = cursor.getColumnIndex("data");
						final int colIndexThumb = cursor.getColumnIndex("thumbnail");
						boolean bDataDeleted = false;

						do {
							final String dataPath = cursor.getString(colIndexData);

							sendBroadCastFileRemoved(dataPath);

							if (bRemoveFiles) {
								bDataDeleted = deleteFile(dataPath);
							}

							final String thumbPath = cursor.getString(colIndexThumb);

							final boolean bThumbDeleted = deleteFile(thumbPath);

							if (!bDataDeleted) {
								KidsLog.d(TAG, "Cannot delete file: " + dataPath);
							}
							if (!bThumbDeleted) {
								KidsLog.d(TAG, "Cannot delete file: " + thumbPath);
							}
						} while (cursor.moveToNext());
					}
				} finally {
					cursor.close();
				}
			}
			
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
		Context context = getContext();

		if (context == null) {
			return cursor;
		}

		switch(URI_MATCHER.match(uri)){
			case GET_CREATIONS_FOLDER_ID: {
				cursor = getAppStorageFolder(uri.getQueryParameter("application_name"));
				break;
			}
			case GET_APPLICATION_FOLDER_ID: {
				// The base storage path, not an application name, is returned in the storage_path
				// column.
				String applicationName = getAppBaseStorageFolder(getContext());
				final String[] columnNames = {"storage_path"};
				MatrixCursor matrixCursor = new MatrixCursor(columnNames, 1);
				matrixCursor.addRow(new Object[]{applicationName});
				cursor = matrixCursor;
				break;
			}
			case GET_DRAWINGS_FOLDER_ID: {
				String applicationName = uri.getQueryParameter("application_name");
				cursor = getStorageFolder(context, applicationName);
				break;
			}
			case GET_PHOTOS_FOLDER_ID: {
				String applicationName = uri.getQueryParameter("application_name");
				cursor = getStorageFolder(context, applicationName);
				break;
			}
			case GET_TALKS_FOLDER_ID: {
				String applicationName = uri.getQueryParameter("application_name");
				cursor = getStorageFolder(context, applicationName);
				break;
			}
			case GET_VIDEOS_FOLDER_ID: {
				String applicationName = uri.getQueryParameter("application_name");
				cursor = getStorageFolder(context, applicationName);
				break;
			}
		}
		if (cursor != null) {
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
		} else {
			final SQLiteDatabase db = this.database;

			if (!db.isOpen()) {
				KidsLog.w(TAG, "Unable to query media information. Database connection is closed.");
			} else {
				final SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
				builder.setTables("creations");
				// Strict mode makes the builder check the caller's selection on its own before
				// combining it with the appended where fragments.
				builder.setStrict(true);

				Map<String, String> projectionMap = new HashMap<String, String>();
				// A given projection maps each name to itself, so any requested name passes the
				// map; a null projection allows exactly these nine columns.
				if (projection != null) {
					for (String column : projection) {
						projectionMap.put(column, column);
					}
				} else {
					projectionMap.put("_id", "_id");
					projectionMap.put("data", "data");
					projectionMap.put("thumbnail", "thumbnail");
					projectionMap.put("date", "date");
					projectionMap.put("media_type", "media_type");
					projectionMap.put("extra", "extra");
					projectionMap.put("available", "available");
					projectionMap.put("kid_id", "kid_id");
					projectionMap.put("isOpen", "isOpen");
				}

				builder.setProjectionMap(projectionMap);

				// appendWhere concatenates fragments with no separator, so id cases add " AND "
				// between the _id and media_type parts themselves.
				switch (URI_MATCHER.match(uri)) {
				case MEDIA:
					// All Medium
					break;
				case MEDIA_ID:
					builder.appendWhere("_id = '" + uri.getLastPathSegment() + '\'');
					break;
				case PHOTOS:
					builder.appendWhere("media_type = 'photo'");
					break;
				case PHOTOS_ID:
					builder.appendWhere("_id = '" + uri.getLastPathSegment() + '\'');
					builder.appendWhere(" AND ");
					builder.appendWhere("media_type = 'photo'");
					break;
				case VIDEOS:
					builder.appendWhere("media_type = 'video'");
					break;
				case VIDEOS_ID:
					builder.appendWhere("_id = '" + uri.getLastPathSegment() + '\'');
					builder.appendWhere(" AND ");
					builder.appendWhere("media_type = 'video'");
					break;
				case DRAWINGS:
					builder.appendWhere("media_type = 'drawing'");
					break;
				case DRAWINGS_ID:
					builder.appendWhere("_id = '" + uri.getLastPathSegment() + '\'');
					builder.appendWhere(" AND ");
					builder.appendWhere("media_type = 'drawing'");
					break;
				case TALKS:
					builder.appendWhere("media_type = 'talk'");
					break;
				case TALKS_ID:
					builder.appendWhere("_id = '" + uri.getLastPathSegment() + '\'');
					builder.appendWhere(" AND ");
					builder.appendWhere("media_type = 'talk'");
					break;
				case SCANNER_DRAWINGS:
					builder.appendWhere("media_type = 'drawing'");
					break;
				case SCANNER_PHOTOS:
					builder.appendWhere("media_type = 'photo'");
					break;
				case SCANNER_VIDEOS:
					builder.appendWhere("media_type = 'video'");
					break;
				case SCANNER_TALKS:
					builder.appendWhere("media_type = 'talk'");
					break;
				case SCANNER_MEDIA:
					break;// Get all media
				default:
					throw new IllegalArgumentException(UNSUPPORTED_URI_EXCEPTION + uri);
				}

				// Non-scanner URIs only return available media of the user
				if (!uri.getPath().contains(SCAN_PATH)) {
					// MEDIA has no earlier fragment, so no leading AND is added for it. For
					// example, PHOTOS with current user 3 ends up as "media_type = 'photo' AND
					// available = 'true' AND kid_id = '3'".
					if (URI_MATCHER.match(uri) != MEDIA && URI_MATCHER.match(uri) != SCANNER_MEDIA) {
						builder.appendWhere(" AND ");
					}

					builder.appendWhere(
							"available = '" + Boolean.toString(true) + '\'' + " AND ");

					if (uri.getQueryParameter("kid_id") != null) {
						builder.appendWhere("kid_id = ");
						// appendWhereEscapeString quotes and escapes the parameter, so "7" is
						// appended as '7'.
						builder.appendWhereEscapeString(uri.getQueryParameter("kid_id"));
					} else {
						builder.appendWhere("kid_id = '" + getCurrentUser() + '\'');
					}
				}

				// With CREATE_THUMB_IFNOTEXIST=1, the matching rows are visited first. A missing
				// thumbnail starts a ThumbnailGenTask for that row, and an existing one gets its
				// EXIF orientation copied from the media file when the two differ. The cursor
				// returned to the caller comes from a second query made afterwards.
				if ("1".equals(uri.getQueryParameter("CREATE_THUMB_IFNOTEXIST"))) {
					String[] projection2 = { "_id", "thumbnail", "data",
							"media_type" };
					Cursor c = builder.query(db, projection2, selection, selectionArgs, null, null, sortOrder);

					if (c != null) {
						while (c.moveToNext()) {
							String abspath;
							String mediaType;
							long indexId;
							String thumbPath = c.getString(c.getColumnIndex("thumbnail"));
							abspath = c.getString(c.getColumnIndex("data"));
							// Collapses doubled slashes, so "/a//b.jpg" becomes "/a/b.jpg" before
							// it is used for EXIF reading or thumbnail work.
							abspath = abspath.replaceAll("//", SLASH);

							if (!ProviderThumbnailUtils.fileExists(thumbPath)) {
								indexId = c.getLong(c.getColumnIndex("_id"));
								mediaType = c.getString(c.getColumnIndex("media_type"));

								final MissingThumbElement OPERATION = new MissingThumbElement(indexId, abspath, mediaType);

                                final Queue<MissingThumbElement> queue = new ArrayDeque<MissingThumbElement>(INITIAL_QUEUE_SIZE);
	
								queue.add(OPERATION);

								ThumbnailGenTask thumbTask = new ThumbnailGenTask(getContext(), queue);

								thumbTask.execute(true);
							} else {
								// Adjusting Thumbnail Exif[Orientation] line
								// with the image file
								try {
									ExifInterface exifThumb = new ExifInterface(thumbPath);
									ExifInterface exifFile = new ExifInterface(abspath);
									// A missing orientation tag reads as 0 on either file, so two
									// untagged files compare equal and nothing is written.
									int orientationThumb = exifThumb.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
									int orientationFile = exifFile.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);

									if (orientationThumb != orientationFile) {
										exifThumb.setAttribute(ExifInterface.TAG_ORIENTATION,
												Integer.toString(orientationFile));
										exifThumb.saveAttributes();
									}
								} catch (IOException e) {
									KidsLog.e(TAG, "Failure while handling Exif attributes.", e);
								}
							}
						}

						c.close();
					}
				}

				// Runs with the caller's own projection and sort order over the same filters used
				// for the thumbnail pass.
				cursor = builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);

				if (cursor != null) {
					cursor.setNotificationUri(getContext().getContentResolver(), uri);
				}
			}
		}
    return cursor;
	}

    /**
     * Closes the current connection, reopens it through the helper's getInstance, and relaunches
     * scan and observer setup. loadFileObservers keeps the existing observer when the base folder
     * is unchanged.
     */
    public void resetDatabase() {
        KidsLog.e(TAG, "resetDatabase()");
        database.close();
        dbHelper = CreationsDatabaseHelper.getInstance(getContext());
        database = dbHelper.getWritableDatabase();
        new CreationsObserverLauncher(this).execute();
    }

	@Override
	public int update(Uri uri, ContentValues values, String whereClause, String[] selectionArgs) {
		int result = 0;
		final SQLiteDatabase db = this.database;

        // Computed before the URI switch, so a selection that names kid_id is rejected before
        // anything is read or written.
        final String additionalWhereClause = getUserClause(uri, whereClause);

        final String preSelection;

		switch (URI_MATCHER.match(uri)) {
            case MEDIA:
            // Unlike in query, each scan code here gets the same media_type filter as its plain
            // collection code.
            case SCANNER_MEDIA:
                preSelection = null;
                break;
            case MEDIA_ID:
                preSelection = "_id = '" + uri.getLastPathSegment() + '\'';
                break;
            case PHOTOS:
            case SCANNER_PHOTOS:
                preSelection = "media_type = 'photo'";
                break;
            case PHOTOS_ID:
                preSelection = "_id = '" + uri.getLastPathSegment() + '\'' + " AND "
                        + "media_type = 'photo'";
                break;
            case VIDEOS:
            case SCANNER_VIDEOS:
                preSelection = "media_type = 'video'";
                break;
            case VIDEOS_ID:
                preSelection = "_id = '" + uri.getLastPathSegment() + '\'' + " AND "
                        + "media_type = 'video'";
                break;
            case DRAWINGS:
            case SCANNER_DRAWINGS:
                preSelection = "media_type = 'drawing'";
                break;
            case DRAWINGS_ID:
                preSelection = "_id = '" + uri.getLastPathSegment() + '\'' + " AND "
                        + "media_type = 'drawing'";
                break;
            case TALKS:
            case SCANNER_TALKS:
                preSelection = "media_type = 'talk'";
                break;
            case TALKS_ID:
                preSelection = "_id = '" + uri.getLastPathSegment() + '\'' + " AND "
                        + "media_type = 'talk'";
                break;
            default:
                KidsLog.e(TAG, "Invalid uri: " + uri);
                throw new IllegalArgumentException(UNSUPPORTED_URI_EXCEPTION + uri);
		}
			
		final String finalWhereClause = createWhereClause(whereClause, additionalWhereClause, preSelection);

		final Cursor c = query(uri, null, finalWhereClause, selectionArgs, null);

        if (c != null) {
            while (c.moveToNext()) {
                // The same values object is passed for every row, so a thumbnail path put for one
                // row is already present when the next row is checked.
                checkToUpdateThumb(values, c);
            }
            c.close();
        }
        if (!db.isOpen()) {
            KidsLog.w(TAG, "Unable to update media information. Database connection is closed.");
        } else {
            try {
                db.beginTransaction();
                // Runs inside a transaction; the returned count is the number of rows changed, and
                // 0 means nothing matched.
                result = db.update("creations", values, finalWhereClause, selectionArgs);
                db.setTransactionSuccessful();
            } catch (final IllegalStateException ex) {
                KidsLog.e(TAG, "Unable to update created media table. Selection: " + finalWhereClause, ex);
                throw new SQLException("Problem while updating creation: " + uri);
            } finally {
                db.endTransaction();
            }
		}
		return result;
	}
}
