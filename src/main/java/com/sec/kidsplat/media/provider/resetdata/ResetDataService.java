/*
 * Resets one kid's media on the IntentService worker thread. For each intent whose user id is not
 * -2, it first deletes leftover .pcm recordings. It then asks the creations content provider to
 * delete the kid's media rows, passing the kid id and keep flag as query parameters. When contents
 * are kept, it reserves a unique name in shared preferences and renames each creation folder with
 * that name as a suffix. The base storage path is reset afterwards, whether the steps succeed or
 * throw one of the two caught exceptions.
 */
package com.sec.kidsplat.media.provider.resetdata;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.net.Uri;

import com.sec.kidsplat.media.provider.creations.database.CreationsConstants;
import com.sec.kidsplat.media.provider.creations.provider.CreationsProvider;
import com.sec.garririo.utils.KidsLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

@SuppressLint("Registered")
public class ResetDataService extends IntentService {

	public static final String KEEP_UCC = "ResetDataService.keepucc";
	public static final String RESET_DATA = "ResetDataService.reset";
	public static final String USERID = "ResetDataService.userID";
	public static final String USERNAME = "ResetDataService.username";
	private static final String TAG = "MediaProvider";
	private static final String OLD_USERS = "old_users";
	private static final String UNDERLINE = "_";
	/**
	 * Split on UNDERLINE this gives the three top-level folder names "Kids Camera", "Kids Voice
	 * Recorder" and "Kids Drawing". The split only works because none of the names contains an
	 * underscore.
	 */
	private static final String DIRECTORIES = "Kids Camera_Kids Voice Recorder_Kids Drawing";
	
	
	public ResetDataService() {
		this("DataResetter");
	}
	
	public ResetDataService(String name) {
		super(name);
		KidsLog.d(TAG, "Running ResetDataService");
	}
	
	/**
	 * Rename old user created folders contents name adding its kid name. Ex: Media1_KidName1.
	 */
	/*package*/ void RenameOldUserFolders(String username) {
		Context context = getApplicationContext();
		String baseStoragePath = CreationsProvider.getBaseUserStoragePath(context);
		
		if (baseStoragePath != null) {
			StringBuilder append = new StringBuilder(UNDERLINE);
			append.append(username);
			
			File baseStorage = new File(baseStoragePath);
			
			File[] listFiles = baseStorage.listFiles();
			
			if (listFiles != null) {
				// Only top-level entries whose name is one of the three creation folders are
				// processed; everything else under the base path is left alone.
				for (File mainFolder : listFiles) {
					if (Arrays.asList(DIRECTORIES.split(UNDERLINE)).contains(mainFolder.getName())) {
						// Target name is the main folder path plus "_" plus the reserved name, for
						// example "Kids Camera" with "Kid_1" becomes "Kids Camera_Kid_1".
						File folder = new File(mainFolder.getAbsolutePath() + append);
						List<File> oldFiles = new ArrayList<File>();
						File[] mediaTypeFolders = mainFolder.listFiles();
						boolean deleted;
						if (null != mediaTypeFolders && mediaTypeFolders.length > 0) {
							for (File mediaTypeFolder : mediaTypeFolders) {
								if (mediaTypeFolder.isDirectory()) {
									File[] mediaTypeFiles = mediaTypeFolder.listFiles();
									if (mediaTypeFiles != null) {
										for (File oldFile : mediaTypeFiles) {
											// Flattens one level: each file in a media-type
											// subfolder moves up into the main folder, so after
											// the main folder is renamed it sits directly inside
											// the renamed folder.
											File newFileName = new File(mainFolder.getAbsolutePath() + "/" + oldFile.getName());
											if (!oldFile.renameTo(newFileName)) {
												KidsLog.w(TAG, "Unable to rename file to " + newFileName.getName());
											}
											
											// The old path is recorded even when the move fails,
											// so the media scanner is later told it was removed.
											oldFiles.add(oldFile);
										}
									}

									// The subfolder is listed again after the moves and deleted
									// only if it is now empty; files that failed to move keep it
									// in place.
									String[] list = mediaTypeFolder.list();
									if (null != list && list.length == 0) {
										deleted = mediaTypeFolder.delete();
										if (!deleted) {
											KidsLog.w(TAG, "Unable to delete file " + mediaTypeFolder.getName());
										}											
									}							
								} else {
									oldFiles.add(mediaTypeFolder);
								}	
							}
						}
						
						// The main folder is renamed only after flattening; the boolean here holds
						// the rename result, not a delete result.
						deleted = mainFolder.renameTo(folder);
						if (!deleted) {
							KidsLog.w(TAG, "Unable to rename folder to " + folder.getName());
						}
						
						// Every old path gets a removal notice, then one scan request covers the
						// renamed folder so the new locations are indexed.
						for (File oldFile : oldFiles) {
							CreationsProvider.sendScanRemovedFile(context, oldFile);	
						}
						CreationsProvider.sendBroadcastToAndroidScanFile(context, folder, null);
					}
				}
			}
		}
		else {
			KidsLog.w(TAG, "Unable to rename folder.");
		}
		
	}

	/*package*/ String getNextFreeUserName(String username, Set<String> old_users) {
		// Appends "_1", "_2", … to the original name until the result is not in old_users.
		// Example: "Kid" with {"Kid", "Kid_1"} tries "Kid_1", which is taken, then returns
		// "Kid_2". A name not in the set is returned unchanged.
		String ret = username;
		int i = 1;
		while (old_users.contains(ret)) {
			ret = username.concat(String.format(Locale.getDefault(),"_%d", i));
			i++;
		}
		
		return ret;
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		KidsLog.d(TAG, "On resetting old user media required time: " + System.currentTimeMillis());
		// -2 is also the receiver's default, so an intent without a user id does no work.
		final int userId = intent.getIntExtra(USERID, -2);
	
		if (userId != -2) {
			// A missing flag defaults to 1, so contents are kept. The provider receives "0" only
			// for exactly 0, but folders are renamed only for exactly 1.
			final int keepucc = intent.getIntExtra(KEEP_UCC, 1);
			final String username = intent.getStringExtra(USERNAME);
			
			// The work runs on the service's worker thread. onHandleIntent returns after the reset finishes,
			// so a later intent starts only once this one is done.
			Runnable worker = new Runnable() {
				
				private static final String TAG_RESET = "MediaProvider.ResetRunnable";

				@Override
				public void run() {
					
					KidsLog.d(TAG_RESET, "Begining to clean old user media. UserId: " + userId);
					
					try {
						removePcmFiles();
						
						// Which rows go is decided by the provider from these query parameters;
						// the selection passed to delete is empty.
						Uri uri = CreationsConstants.CREATIONS_CONTENT_MEDIA_URI.buildUpon()
						.appendQueryParameter("kid_id", Integer.toString(userId))
						.appendQueryParameter("KEEP_UCC", (keepucc == 0 ? "0" : "1"))
						.build();
						getContentResolver().delete(uri, "", null);
						
						if (keepucc == 1) {
							// Runs after the database delete, and only when contents are kept; the
							// reserved name becomes the folder suffix.
							RenameOldUserFolders(saveName(username));
						}
						
						KidsLog.d(TAG_RESET, "clean old user media");
					} catch (SQLException e) {
						KidsLog.e(TAG_RESET, "Unable to clean old user media.", e);
					} catch (IllegalStateException e) {
						KidsLog.e(TAG_RESET, "Unable to clean old user media.", e);
					} finally {
						CreationsProvider.resetBaseUserStoragePath();
					}
				}
			};
			
			worker.run();
		}
	}
	
	/*package*/ void removePcmFiles () {
		// Targets the "kidstalk_app" media folder under the user storage base. It deletes only
		// direct children whose lower-cased name ends in ".pcm" and does not recurse.
		String path = CreationsProvider.getApplicationMediaPath(null, CreationsProvider.getBaseUserStoragePath(getApplicationContext()), "kidstalk_app");
		File pcmFolder = new File(path);
		File[] listFiles = pcmFolder.listFiles();
		// listFiles returns null for a missing folder, so both checks guard the loop.
		if (pcmFolder.exists() && listFiles != null) {
			for (File file : listFiles) {
				if (file.getName().toLowerCase(Locale.getDefault()).endsWith(".pcm")) {
					if (!file.delete()) {
						KidsLog.w(TAG, "Unable to create file. Path: " + file.getPath());
					}
				}
			}
		}
	}
	
	/*package*/ String saveName(String username) {
		Context context = getApplicationContext();
		SharedPreferences prefs = context.getSharedPreferences(OLD_USERS, Context.MODE_PRIVATE);
		// Copy, since the set returned by getStringSet must not be modified
		Set<String> old_users = new HashSet<String>(prefs.getStringSet(OLD_USERS, new HashSet<String>()));

		// The returned name is not yet in the set, so adding it records the name as used for later
		// resets.
		String userid = getNextFreeUserName(username, old_users);

		while (!old_users.add(userid)) {
			userid = getNextFreeUserName(username, old_users);
		}

		// apply writes the updated set asynchronously; the returned name is then used right away
		// for the folder renames.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putStringSet(OLD_USERS, old_users);
		editor.apply();
		
		return userid;
	}	
	
}
