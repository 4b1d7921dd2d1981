/*
 * Backs up the app's private data folders and profile images into a given directory as encrypted
 * copies, restores them from there, and reports the outcome by broadcast.
 * launchKidsModeBackuporRestore stores the password and calls startBackup or startRestore. Backup
 * runs createBackupFiles, then copyBackupFiles for each folder, which copies each file and then
 * replaces it with an "encrypt."-prefixed AES file. Restore runs pushRestoreFiles, which decrypts
 * each file in place, copies it to the app's data path and deletes both source copies, then resets
 * the provider databases and re-links media ids. The password, cipher, salt and key are static and
 * rewritten by every encryptStream or decryptStream call, so the password must be set before any
 * file is processed.
 */
package com.samsung.android.smartswitch;

import android.annotation.TargetApi;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.StatFs;
import android.provider.MediaStore;

import com.sec.kidsplat.media.provider.creations.provider.CreationsProvider;
import com.sec.kidsplat.media.provider.sideloaded.provider.SideLoadedProvider;
import com.sec.kidsplat.parentalcontrol.provider.ParentalControlProvider;
import com.sec.kidsplat.parentalcontrol.provider.ProviderContract.SideLoadedContract;
import com.sec.garririo.utils.KidsLog;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.channels.FileChannel;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;
import com.samsung.android.compat.SemSystem;

/**
 * getInstance and the constructor both write the static mContext, so every instance uses the most
 * recently supplied Context, including the static permissionCheck path.
 */
public class BackupRestoreManager {
    public static final String ACTION_START_KIDSMODE = "com.sec.android.app.torverel.ACTION_START_KIDSMODE";
    private static final String KIDSMODE_DATA_RESTORE_PATH = "/data/data/com.sec.android.app.torverel";
    private static final String KIDSMODE_DATA_SOURCE_PATH = "/data/data/com.sec.android.app.torverel";
    private static final String KIDSMODE_PROFILE_SOURCE_PATH = "/storage/emulated/0/Android/data/com.sec.android.app.torverel/files/tmp/";
    private static final String PERMISSION_COM_WSSNPS = "com.wssnps.permission.COM_WSSNPS";
    public static final String REQUEST_BACKUP_KIDSMODE = "com.samsung.android.intent.action.REQUEST_BACKUP_KIDSMODE";
    public static final String REQUEST_RESTORE_KIDSMODE = "com.samsung.android.intent.action.REQUEST_RESTORE_KIDSMODE";
    public static final String RESPONSE_BACKUP_KIDSMODE = "com.samsung.android.intent.action.RESPONSE_BACKUP_KIDSMODE";
    public static final String RESPONSE_RESTORE_KIDSMODE = "com.samsung.android.intent.action.RESPONSE_RESTORE_KIDSMODE";
    public static final String TAG = "BackupRestoreManager";
    private static BackupRestoreManager mBackupRestoreManager = null;
    /**
     * Static crypto state: each encryptStream or decryptStream call replaces the cipher, salt and
     * key, and the key derivation methods read securityPassword and mSalt from here rather than
     * from parameters.
     */
    private static Cipher mCipher = null;
    public static Context mContext = null;
    private static byte[] mSalt = null;
    private static SecretKeySpec secretKey = null;
    private static String securityPassword = null;
    private static String STORAGE_PATH = "/storage/emulated/0/";
    private static String KIDSMODE_BACKUP_PATH = "/storage/emulated/0/Kids Mode/KidsMode_Restore";
    public static String RESULT_KEY = "RESULT";
    public static String ERROR_KEY = "ERR_CODE";
    public static String REQUIRED_SIZE_KEY = "REQ_SIZE";
    public static String SOURCE_KEY = "SOURCE";
    public static String SESSION_TIME_KEY = "EXPORT_SESSION_TIME";
    public static String SESSION_KEY = "SESSION_KEY";
    /**
     * The same 10 MiB as REQ_SIZE.MINIMUM_SIZE; both start methods fail with STORAGE_FULL when
     * free space is strictly below it.
     */
    private static long REQUIRED_SIZE = 10485760;
    /**
     * Serializes the decrypt-and-copy step in pushRestoreFiles, because decryptStream rewrites the
     * shared static cipher, salt and key.
     */
    private static final Object DECRYPTION_MUTEX = new Object();
    /**
     * permissionCheck tests these in order and stops at the first one not granted.
     */
    private static final String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    public static boolean isAllGranted = false;
    public static boolean isBackup;
    /**
     * When securityPassword equals this string, startRestore sends no RESPONSE_RESTORE_KIDSMODE
     * broadcast.
     */
    private String KIDS_MODE_SESSION_KEY = "SmartSwitchMobile";
    /**
     * Each entry starts and ends with '/', so callers append it directly to a base path and then
     * append bare file names, as copyBackupFiles and pushRestoreFiles do.
     */
    private final String[] dataFolders = {"/cache/", "/code_cache/", "/databases/", "/shaders/", "/shared_prefs/"};
    private String mBasePath;
    private String PROFILE_FOLDER_NAME = "/profile_images/";
    /**
     * Defaults until a start method runs; every branch of startBackup and startRestore sets all
     * three before the values are broadcast.
     */
    private BackupRestoreManager$RESULT mResult = BackupRestoreManager$RESULT.FAIL;
    private BackupRestoreManager$ERR_CODE mErrorCode = BackupRestoreManager$ERR_CODE.UNKNOWN_ERROR;
    private BackupRestoreManager$REQ_SIZE mRequiredSize = BackupRestoreManager$REQ_SIZE.MINIMUM_SIZE;
    /**
     * Set by startBackup and read by copyBackupFiles when encrypting; 1 selects a salted PBKDF2
     * key and any other value a SHA-256 key. startRestore uses its own parameter instead.
     */
    private int securityLevel;

    /**
     * For each row of the side-loaded table, finds the MediaStore row whose _data equals the row's
     * File_Path and writes that row's _id into the originalId and thumbnail columns. Rows with no
     * match are left unchanged.
     */
    private void matchMediaDatabaseOriginalId() {
        ContentResolver contentResolver = mContext.getContentResolver();
        try (Cursor sideLoadedDbCursor = contentResolver.query(SideLoadedContract.CONTENT_URI, null, null, null, null)) {
            if (sideLoadedDbCursor != null) {
                KidsLog.d(TAG, "media sync cursor count: " + sideLoadedDbCursor.getCount());
                // An empty table ends the pass without any query or update.
                if (!sideLoadedDbCursor.moveToFirst()) {
                    return;
                }
                do {
                    String path = sideLoadedDbCursor.getString(sideLoadedDbCursor.getColumnIndex("File_Path"));
                    // Concatenation yields the text "null" for a null File_Path, so the selection
                    // argument itself is never null.
                    String[] args = {path + ""};
                    Uri mediaUri;
                    // "video" and "audio" choose those tables, and any other value goes to the
                    // images table. A null Media_Type makes the switch throw, which the outer
                    // catch logs, ending the whole pass.
                    switch (sideLoadedDbCursor.getString(sideLoadedDbCursor.getColumnIndex("Media_Type"))) {
                        case "video":
                            mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                            break;
                        case "audio":
                            mediaUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                            break;
                        default:
                            mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                            break;
                    }
                    // A failure for one media item is logged and the next item is processed
                    try (Cursor mediaDatabaseCursor = contentResolver.query(mediaUri, new String[]{"_id", "_data"}, "_data = ?", args, null)) {
                        if (mediaDatabaseCursor != null && mediaDatabaseCursor.getCount() > 0 && mediaDatabaseCursor.moveToFirst()) {
                            String originalId = mediaDatabaseCursor.getString(mediaDatabaseCursor.getColumnIndex("_id"));
                            ContentValues values = new ContentValues();
                            // The _id text is parsed as an int and stored in both columns. The
                            // update is keyed on File_Path, so every side-loaded row with that
                            // path gets the same id.
                            values.put("originalId", Integer.valueOf(originalId));
                            values.put("thumbnail", Integer.valueOf(originalId));
                            contentResolver.update(SideLoadedContract.CONTENT_URI, values, "File_Path = ?", new String[]{path});
                        }
                    } catch (Exception e) {
                        KidsLog.i(TAG, "Exception = " + e.toString());
                        e.printStackTrace();
                    }
                } while (sideLoadedDbCursor.moveToNext());
            }
        } catch (Exception e) {
            KidsLog.i(TAG, "Exception = " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * For each of the three provider authorities, gets a client and calls resetDatabase on the
     * provider object. getLocalContentProvider returns that object only when the provider runs in
     * this process; otherwise it returns null and that reset is skipped.
     */
    private void reInitializeDatabaseAfterRestore(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        ContentProviderClient provider = contentResolver.acquireContentProviderClient("com.sec.kidsplat.parentalcontrol.provider.v2");
        ParentalControlProvider parentalControlProvider = (ParentalControlProvider) provider.getLocalContentProvider();
        if (parentalControlProvider != null) {
            parentalControlProvider.resetDatabase();
        }
        provider.close();
        ContentProviderClient provider2 = contentResolver.acquireContentProviderClient("com.sec.kidsplat.media.provider.creations.v3");
        CreationsProvider creationsProvider = (CreationsProvider) provider2.getLocalContentProvider();
        if (creationsProvider != null) {
            creationsProvider.resetDatabase();
        }
        provider2.close();
        ContentProviderClient provider3 = contentResolver.acquireContentProviderClient("com.sec.kidsplat.media.provider.sideloaded.v3");
        SideLoadedProvider sideLoadedProvider = (SideLoadedProvider) provider3.getLocalContentProvider();
        if (sideLoadedProvider != null) {
            sideLoadedProvider.resetDatabase();
        }
        provider3.close();
    }

    /**
     * The password is stored in the static field before either path runs, because the key
     * derivation methods read it from there; the Context used is the static mContext.
     */
    public void launchKidsModeBackuporRestore(boolean backup, String path, String requestedTime, int securityLevel, String cryptoPassword, String requestedTimeKey) {
        securityPassword = cryptoPassword;
        if (backup) {
            startBackup(mContext, path, requestedTime, securityLevel, requestedTimeKey);
        } else {
            startRestore(mContext, path, requestedTime, securityLevel, requestedTimeKey);
        }
    }

    /**
     * Runs its checks in order (permissions, free space, then non-empty source data), and the
     * first one that fails sets the error code. A response broadcast is sent on every path and
     * echoes requestedTime and requestedTimeKey.
     */
    public void startBackup(Context context, String path, String requestedTime, int securityLevel, String requestedTimeKey) {
        KidsLog.d(TAG, "startBackup( basePath = " + path + ", source = " + requestedTime + ")");
        // 1073741824 bytes (1 GiB) is kept if StatFs throws, so a failed free-space query passes
        // the size check.
        long freeSpaceInBytes = 1073741824L;
        this.mBasePath = path;
        this.securityLevel = securityLevel;
        try {
            StatFs statFs = new StatFs(STORAGE_PATH);
            long availableBlocks = statFs.getAvailableBlocksLong();
            long blockSizeInBytes = statFs.getBlockSizeLong();
            // For example, 2,560 available blocks × 4,096 bytes gives 10,485,760, exactly
            // REQUIRED_SIZE, which passes because the check is strictly less-than.
            freeSpaceInBytes = availableBlocks * blockSizeInBytes;
            KidsLog.d(TAG, "startBackup( StatFs : availableBlocks = " + availableBlocks + ", blockSizeInBytes = " + blockSizeInBytes + ", freeSpaceInBytes = " + freeSpaceInBytes + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The result is read through the isAllGranted field that permissionCheck sets, not
            // through its return value.
            permissionCheck();
            if (!isAllGranted) {
                this.mResult = BackupRestoreManager$RESULT.FAIL;
                this.mErrorCode = BackupRestoreManager$ERR_CODE.PERMISSION_FAIL;
                this.mRequiredSize = BackupRestoreManager$REQ_SIZE.SUCCESS;
            } else if (freeSpaceInBytes < REQUIRED_SIZE) {
                this.mResult = BackupRestoreManager$RESULT.FAIL;
                this.mErrorCode = BackupRestoreManager$ERR_CODE.STORAGE_FULL;
                this.mRequiredSize = BackupRestoreManager$REQ_SIZE.MINIMUM_SIZE;
            } else if (KIDSMODE_DATA_SOURCE_PATH == null || !hasFile(KIDSMODE_DATA_SOURCE_PATH)) {
                this.mResult = BackupRestoreManager$RESULT.FAIL;
                this.mErrorCode = BackupRestoreManager$ERR_CODE.INVALID_DATA;
                this.mRequiredSize = BackupRestoreManager$REQ_SIZE.SUCCESS;
            } else {
                createBackupFiles(this.mBasePath, KIDSMODE_DATA_SOURCE_PATH);
                this.mResult = BackupRestoreManager$RESULT.OK;
                this.mErrorCode = BackupRestoreManager$ERR_CODE.SUCCESS;
                this.mRequiredSize = BackupRestoreManager$REQ_SIZE.SUCCESS;
            }
        } catch (Exception e2) {
            this.mResult = BackupRestoreManager$RESULT.FAIL;
            this.mErrorCode = BackupRestoreManager$ERR_CODE.UNKNOWN_ERROR;
            this.mRequiredSize = BackupRestoreManager$REQ_SIZE.SUCCESS;
        }
        KidsLog.d(TAG, "startBackup( mResult = " + this.mResult + ", mErrorCode = " + this.mErrorCode + ")");
        Intent intent = new Intent();
        intent.setAction(RESPONSE_BACKUP_KIDSMODE);
        intent.putExtra(RESULT_KEY, this.mResult.getValue());
        intent.putExtra(ERROR_KEY, this.mErrorCode.getValue());
        intent.putExtra(REQUIRED_SIZE_KEY, this.mRequiredSize.getValue());
        intent.putExtra(SOURCE_KEY, requestedTime);
        intent.putExtra(SESSION_TIME_KEY, requestedTimeKey);
        // Only receivers that hold PERMISSION_COM_WSSNPS get this broadcast.
        context.sendBroadcast(intent, PERMISSION_COM_WSSNPS);
    }

    /**
     * Measures free space on the file system holding path, restores each data folder and then the
     * profile images, and resets the provider databases on every outcome. It then re-links media
     * ids, announces the result with ACTION_START_KIDSMODE and, unless the password is the session
     * key, sends the detailed response.
     */
    public void startRestore(Context context, String path, String requestedTime, int securityLevel, String requestedTimeKey) {
        KidsLog.d(TAG, "startRestore( basePath = " + path + ", source = " + requestedTime + ")");
        long freeSpaceInBytes = 1073741824L;
        try {
            StatFs statFs = new StatFs(path);
            long availableBlocks = statFs.getAvailableBlocksLong();
            long blockSizeInBytes = statFs.getBlockSizeLong();
            freeSpaceInBytes = availableBlocks * blockSizeInBytes;
            KidsLog.d(TAG, "startRestore( StatFs : availableBlocks = " + availableBlocks + ", blockSizeInBytes = " + blockSizeInBytes + ", freeSpaceInBytes = " + freeSpaceInBytes + ")");
        } catch (Exception e) {
            KidsLog.d(TAG, e.getMessage());
        }
        try {
            if (freeSpaceInBytes < REQUIRED_SIZE) {
                this.mResult = BackupRestoreManager$RESULT.FAIL;
                this.mErrorCode = BackupRestoreManager$ERR_CODE.STORAGE_FULL;
                this.mRequiredSize = BackupRestoreManager$REQ_SIZE.MINIMUM_SIZE;
            } else {
                // Creates the app data base and each data subfolder so pushRestoreFiles can write
                // into them.
                makeBackupRestoreDir(KIDSMODE_DATA_RESTORE_PATH);
                makeOneDir(KIDSMODE_PROFILE_SOURCE_PATH);
                for (int i = 0; i < this.dataFolders.length; i++) {
                    // The first folder that fails stops the loop through the catch below with
                    // UNKNOWN_ERROR, and the folders after it are not restored.
                    if (!pushRestoreFiles(context, path + this.dataFolders[i], KIDSMODE_DATA_RESTORE_PATH + this.dataFolders[i], securityLevel)) {
                        throw new IllegalStateException("Restore of " + this.dataFolders[i] + " failed");
                    }
                }
                if (new File(path + this.PROFILE_FOLDER_NAME).exists()) {
                    // The backup's .nomedia marker was written unencrypted. Left in place,
                    // pushRestoreFiles would strip it to "nomedia" (indexOf(".") is 0) and pass it
                    // to decrypt as if it were encrypted.
                    File file = new File(path + this.PROFILE_FOLDER_NAME + ".nomedia");
                    if (file.exists()) {
                        file.delete();
                    }
                    // Unlike the data folders, a false result here does not change mResult.
                    pushRestoreFiles(context, path + this.PROFILE_FOLDER_NAME, KIDSMODE_PROFILE_SOURCE_PATH, securityLevel);
                }
                this.mResult = BackupRestoreManager$RESULT.OK;
                this.mErrorCode = BackupRestoreManager$ERR_CODE.SUCCESS;
                this.mRequiredSize = BackupRestoreManager$REQ_SIZE.SUCCESS;
            }
        } catch (Exception e2) {
            this.mResult = BackupRestoreManager$RESULT.FAIL;
            this.mErrorCode = BackupRestoreManager$ERR_CODE.UNKNOWN_ERROR;
            this.mRequiredSize = BackupRestoreManager$REQ_SIZE.SUCCESS;
        } finally {
            // Runs after success, STORAGE_FULL and exceptions alike, before the media re-link and
            // the broadcasts.
            reInitializeDatabaseAfterRestore(context);
        }
        KidsLog.d(TAG, "startRestore( mResult = " + this.mResult + ", mErrorCode = " + this.mErrorCode + ")");
        matchMediaDatabaseOriginalId();
        Intent intent = new Intent();
        intent.setAction(ACTION_START_KIDSMODE);
        intent.putExtra(RESULT_KEY, this.mResult.getValue());
        context.sendBroadcast(intent);
        // securityPassword must be non-null here, since equals is called on it;
        // launchKidsModeBackuporRestore sets it first.
        if (!securityPassword.equals(this.KIDS_MODE_SESSION_KEY)) {
            KidsLog.e(TAG, "RESPONSE_RESTORE_KIDSMODE sent");
            Intent intent2 = new Intent();
            intent2.setAction(RESPONSE_RESTORE_KIDSMODE);
            intent2.putExtra(RESULT_KEY, this.mResult.getValue());
            intent2.putExtra(ERROR_KEY, this.mErrorCode.getValue());
            intent2.putExtra(REQUIRED_SIZE_KEY, this.mRequiredSize.getValue());
            intent2.putExtra(SOURCE_KEY, requestedTime);
            intent2.putExtra(SESSION_TIME_KEY, requestedTimeKey);
            context.sendBroadcast(intent2, PERMISSION_COM_WSSNPS);
        }
    }

    /**
     * Creates the destination with every data subfolder and the profile folder, then backs up each
     * data folder and throws on the first failure. Profile images are copied only when their
     * source folder exists, and their copy result is not checked.
     */
    private void createBackupFiles(String destPath, String srcPath) {
        makeBackupRestoreDir(destPath);
        makeOneDir(destPath + this.PROFILE_FOLDER_NAME);
        for (int i = 0; i < this.dataFolders.length; i++) {
            if (!copyBackupFiles(srcPath + this.dataFolders[i], destPath + this.dataFolders[i])) {
                throw new IllegalStateException("Backup of " + this.dataFolders[i] + " failed");
            }
        }
        if (new File(KIDSMODE_PROFILE_SOURCE_PATH).exists()) {
            copyBackupFiles(KIDSMODE_PROFILE_SOURCE_PATH, destPath + this.PROFILE_FOLDER_NAME);
            // Writes a plain .nomedia into the backup's profile folder after the copy;
            // startRestore deletes it before restoring that folder.
            writeNoMediaFile(destPath + this.PROFILE_FOLDER_NAME);
        }
    }

    /**
     * Lists srcPath; a missing or unlistable folder (listFiles returns null) counts as success.
     * Each entry is copied into desPath, .db files through SemSystem.semBackupDatabaseFile and
     * others by a channel transfer, then encrypted to "encrypt." + name, and the plain copy is
     * deleted. Both paths must end with a separator because names are appended directly, and an
     * entry that is a directory makes FileInputStream throw, so the method returns false.
     */
    public boolean copyBackupFiles(String srcPath, String desPath) {
        try {
            KidsLog.d(TAG, "srcPath: " + srcPath + " desPath: " + desPath);
            File srcPathFiles = new File(srcPath);
            FileInputStream fis = null;
            FileOutputStream fos = null;
            FileChannel srcChannel = null;
            FileChannel dstChannel = null;
            File[] fileList = srcPathFiles.listFiles();
            if (fileList == null) {
                return true;
            }
            for (int j = 0; j < fileList.length; j++) {
                try {
                    if (isDatabase(srcPath + fileList[j].getName())) {
                        SemSystem.semBackupDatabaseFile(srcPath + fileList[j].getName(), desPath + fileList[j].getName());
                    } else {
                        fis = new FileInputStream(srcPath + fileList[j].getName());
                        fos = new FileOutputStream(desPath + fileList[j].getName());
                        srcChannel = fis.getChannel();
                        dstChannel = fos.getChannel();
                        srcChannel.transferTo(0, srcChannel.size(), dstChannel);
                    }
                    // The plain copy is replaced by an "encrypt."-prefixed encrypted copy
                    File backupFile = new File(desPath + fileList[j].getName());
                    // Uses the securityLevel saved by startBackup; for example, "notes.db" becomes
                    // "encrypt.notes.db" in the same folder.
                    encrypt(backupFile, desPath + "encrypt." + fileList[j].getName(), this.securityLevel);
                    backupFile.delete();
                } catch (Exception e) {
                    KidsLog.d(TAG, "Exception in data transfer");
                    e.printStackTrace();
                    // No plain copy stays in the backup when its encryption fails.
                    new File(desPath + fileList[j].getName()).delete();
                    // Encrypted files from earlier iterations stay in desPath.
                    return false;
                } finally {
                    closeSilently(srcChannel);
                    closeSilently(dstChannel);
                    closeSilently(fis);
                    closeSilently(fos);
                }
            }
            return true;
        } catch (NullPointerException e2) {
            KidsLog.d(TAG, "NullPointerException");
            return false;
        } catch (Exception e3) {
            KidsLog.d(TAG, "Exception");
            return false;
        }
    }

    /**
     * Synchronized so that concurrent first calls create a single instance; mContext is replaced
     * on every call, even when the instance already exists.
     */
    public static synchronized BackupRestoreManager getInstance(Context context) {
        mContext = context;
        if (mBackupRestoreManager == null) {
            mBackupRestoreManager = new BackupRestoreManager(context);
        }
        return mBackupRestoreManager;
    }

    /**
     * A plain substring test: "a.db" and "a.db-wal" match, and "a.db-journal" does not.
     * pushRestoreFiles passes a full path, so a folder name containing ".db" also matches.
     */
    private boolean isDatabase(String fileName) {
        return fileName.contains(".db") && !fileName.contains(".db-journal");
    }

    /**
     * Creates path and every data subfolder that is missing, and leaves existing ones alone;
     * mkdirs results are not checked.
     */
    private File makeBackupRestoreDir(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
            for (int i = 0; i < this.dataFolders.length; i++) {
                new File(path + this.dataFolders[i]).mkdirs();
            }
        } else {
            for (int i = 0; i < this.dataFolders.length; i++) {
                File folder = new File(path + this.dataFolders[i]);
                if (!folder.exists()) {
                    folder.mkdirs();
                }
            }
        }
        return file;
    }

    private File makeOneDir(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Logs an IOException instead of throwing it, so a finally block can go on to close the
     * remaining streams.
     */
    public void closeSilently(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                KidsLog.w(TAG, "close fail ", e);
            }
        }
    }

    public BackupRestoreManager(Context context) {
        mContext = context;
    }

    /**
     * True only for a directory with at least one entry; an unlistable directory (list returns
     * null) counts as empty.
     */
    private static boolean hasFile(String path) {
        File file = new File(path);
        boolean hasFile = false;
        if (file != null && file.isDirectory()) {
            String[] files = file.list();
            if (files == null || files.length <= 0) {
                KidsLog.d(TAG, "No file in Directory(" + path + ")");
            } else {
                hasFile = true;
                KidsLog.d(TAG, "exist File(" + path + ")");
            }
        } else {
            KidsLog.d(TAG, "No Directory(" + path + ")");
        }
        return hasFile;
    }

    /**
     * Sets the static password and builds an AES-128 key from the first 16 of the 32 SHA-256 bytes
     * of its UTF-8 form, the same derivation as generateSHA256SecretKey. encryptStream and
     * decryptStream replace mCipher and secretKey when they run.
     */
    public static void streamCrypt(String password) throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException {
        securityPassword = password;
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        md.update(securityPassword.getBytes("UTF-8"));
        byte[] key = new byte[16];
        System.arraycopy(md.digest(), 0, key, 0, key.length);
        mCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        secretKey = new SecretKeySpec(key, "AES");
    }

    /**
     * Decrypts parent/inputFileName into parent/outputFileName and returns the output file, or
     * throws an IOException that wraps any failure.
     */
    private static File decrypt(String parent, String inputFileName, String outputFileName, int securityLevel) throws IOException {
        File inputFile = new File(parent + "/" + inputFileName);
        File outputFile = new File(parent + "/" + outputFileName);
        if (!outputFile.exists()) {
            outputFile.createNewFile();
        }
        // encrypt writes nothing, not even the IV, for an empty input, so a zero-length file is
        // restored as an empty file without reading a header.
        if (inputFile.length() > 0) {
            try (InputStream fis = new FileInputStream(inputFile);
                 InputStream decryptedInputStream = decryptStream(fis, securityLevel);
                 OutputStream fos = new FileOutputStream(outputFile)) {
                byte[] buffer = new byte[1024];
                while (true) {
                    int len = decryptedInputStream.read(buffer, 0, 1024);
                    if (len == -1) {
                        break;
                    }
                    fos.write(buffer, 0, len);
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new IOException(e);
            }
        }
        return outputFile;
    }

    /**
     * Creates the output file and, for a non-empty input, streams it through encryptStream, which
     * writes the header first. For example, a 20-byte input gives 16 IV bytes plus 32 bytes of
     * padded ciphertext (48 in total), or 64 at level 1 with the 16-byte salt.
     */
    public static File encrypt(File inputFile, String outputFilePath, int securityLevel) throws IOException {
        File outputFile = new File(outputFilePath);
        InputStream fis = null;
        OutputStream fos = null;
        try {
            if (!outputFile.exists()) {
                outputFile.createNewFile();
            }
            if (inputFile.length() > 0) {
                fis = new FileInputStream(inputFile);
                fos = new FileOutputStream(outputFile);
                // fos is reassigned to the cipher stream, so the finally block closes that stream;
                // CipherOutputStream.close writes the final padded block and then closes the file
                // stream.
                fos = encryptStream(fos, securityLevel);
                byte[] buffer = new byte[1024];
                while (true) {
                    int len = fis.read(buffer, 0, 1024);
                    if (len == -1) {
                        break;
                    }
                    fos.write(buffer, 0, len);
                }
            }
        } catch (IOException e) {
            KidsLog.d(TAG, "IOException encrypt");
            e.printStackTrace();
            throw e;
        } catch (Exception e2) {
            KidsLog.d(TAG, "Exception encrypt");
            e2.printStackTrace();
            throw new IOException(e2);
        } finally {
            if (fis != null) {
                fis.close();
            }
            if (fos != null) {
                fos.close();
            }
        }
        return outputFile;
    }

    /**
     * Reads the header in the order encryptStream wrote it: a block-sized IV (16 bytes for AES),
     * then at level 1 a 16-byte salt. The level must match the one used to encrypt, or the salt
     * bytes are read as ciphertext. The key comes from the static password.
     */
    private static InputStream decryptStream(InputStream is, int securityLevel) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {
        mCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] iv = new byte[mCipher.getBlockSize()];
        is.read(iv);
        IvParameterSpec IvParameters = new IvParameterSpec(iv);
        if (securityLevel == 1) {
            mSalt = new byte[16];
            is.read(mSalt);
            secretKey = generatePBKDF2SecretKey();
        } else {
            secretKey = generateSHA256SecretKey();
        }
        // Mode 2 is Cipher.DECRYPT_MODE.
        mCipher.init(2, secretKey, IvParameters);
        return new CipherInputStream(is, mCipher);
    }

    /**
     * Writes a fresh random IV and, at level 1, a fresh random salt ahead of the ciphertext, so
     * each file carries what decryptStream needs to rebuild its key.
     */
    public static OutputStream encryptStream(OutputStream os, int securityLevel) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {
        mCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] iv = new byte[mCipher.getBlockSize()];
        new SecureRandom().nextBytes(iv);
        IvParameterSpec ivParams = new IvParameterSpec(iv);
        // Header: IV, followed by the salt when a PBKDF2 key is used
        os.write(iv);
        if (securityLevel == 1) {
            mSalt = generateEncryptSalt();
            os.write(mSalt);
            secretKey = generatePBKDF2SecretKey();
        } else {
            secretKey = generateSHA256SecretKey();
        }
        // Mode 1 is Cipher.ENCRYPT_MODE.
        mCipher.init(1, secretKey, ivParams);
        return new CipherOutputStream(os, mCipher);
    }

    /**
     * Precondition: securityPassword must be set. The key is the first 16 bytes of the SHA-256
     * digest, which gives AES-128.
     */
    public static SecretKeySpec generateSHA256SecretKey() throws UnsupportedEncodingException, NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        md.update(securityPassword.getBytes("UTF-8"));
        byte[] key = new byte[16];
        System.arraycopy(md.digest(), 0, key, 0, key.length);
        return new SecretKeySpec(key, "AES");
    }

    /**
     * PBKDF2 with HMAC-SHA1, 1000 iterations and 256 bits gives a 32-byte AES-256 key. It reads
     * the static mSalt, which both stream methods set just before calling it, and the same
     * password and salt always give the same key.
     */
    public static SecretKeySpec generatePBKDF2SecretKey() throws NoSuchAlgorithmException, InvalidKeySpecException {
        SecretKeySpec skey = new SecretKeySpec(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(new PBEKeySpec(securityPassword.toCharArray(), mSalt, 1000, 256)).getEncoded(), "AES");
        return skey;
    }

    /**
     * 16 random bytes per call, so the same password gives a different key for each encrypted
     * file.
     */
    public static byte[] generateEncryptSalt() {
        SecureRandom random = new SecureRandom();
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        return bytes;
    }

    /**
     * Deletes children depth-first before the directory itself, because File.delete removes only
     * empty directories; the first failed delete stops the walk and returns false.
     */
    private static boolean deleteBackupDir(File dir) {
        if (dir.isDirectory()) {
            for (String str : dir.list()) {
                if (!deleteBackupDir(new File(dir, str))) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * Each entry in srcPath is decrypted next to itself, copied to desPath (database files through
     * SemSystem.semRestoreDatabaseFile), and then both the encrypted and decrypted copies are
     * deleted. The backup folder is consumed as restore proceeds. A missing or unlistable srcPath
     * counts as success.
     */
    public boolean pushRestoreFiles(Context context, String srcPath, String desPath, int securityLevel) {
        KidsLog.d(TAG, "srcPath: " + srcPath + "  desPath: " + desPath);
        try {
            File srcPathFiles = new File(srcPath);
            File[] fileList = srcPathFiles.listFiles();
            if (fileList == null) {
                return true;
            }
            for (File listfile : fileList) {
                // Drop the "encrypt." prefix to get the original file name
                String fileName = listfile.getName().substring(listfile.getName().indexOf(".") + 1);
                File inputFile = new File(srcPath + listfile.getName());
                File decryptedInputFile = new File(srcPath + fileName);
                File outputFile = new File(desPath + fileName);
                synchronized (DECRYPTION_MUTEX) {
                    // decrypt returns its output file or throws into the outer catch, and a
                    // missing input skips the copy but still reaches the deletes.
                    if (inputFile.exists() && decrypt(srcPath, inputFile.getName(), fileName, securityLevel) != null) {
                        if (isDatabase(decryptedInputFile.getAbsolutePath())) {
                            SemSystem.semRestoreDatabaseFile(srcPath + fileName, desPath + fileName);
                        } else {
                            try (FileInputStream inputStream = new FileInputStream(decryptedInputFile);
                                 FileOutputStream outputStream = new FileOutputStream(outputFile);
                                 FileChannel fcin = inputStream.getChannel();
                                 FileChannel fcout = outputStream.getChannel()) {
                                long fsize = fcin.size();
                                KidsLog.d(TAG, "copyFile( fsize = " + fsize + ")");
                                fcout.transferFrom(fcin, 0, fsize);
                            } catch (Exception e) {
                                KidsLog.d(TAG, "Exception in data transfer");
                                KidsLog.d(TAG, e.getMessage());
                                // Returning here skips the deletes below, so this file's encrypted
                                // and decrypted copies stay in srcPath.
                                return false;
                            }
                        }
                    }
                    // Both copies are deleted whether or not the copy branch ran.
                    inputFile.delete();
                    decryptedInputFile.delete();
                }
            }
            return true;
        } catch (NullPointerException e) {
            KidsLog.d(TAG, "NullPointerException");
            return false;
        } catch (Exception e2) {
            KidsLog.d(TAG, "Exception");
            return false;
        }
    }

    /**
     * Creates fileLocation/.nomedia holding one zero byte; an existing file counts as success.
     */
    private boolean writeNoMediaFile(String fileLocation) {
        try {
            File noMedia = new File(fileLocation, ".nomedia");
            if (noMedia.exists()) {
                KidsLog.i(TAG, ".nomedia file already exists");
                return true;
            }
            try (FileOutputStream out = new FileOutputStream(noMedia)) {
                out.write(0);
            }
            return true;
        } catch (Exception e) {
            KidsLog.e(TAG, "error writing nomedia file");
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Context.checkSelfPermission needs API 23. A result of 0 is
     * PackageManager.PERMISSION_GRANTED, and the outcome is stored in the static isAllGranted that
     * startBackup reads.
     */
    @TargetApi(23)
    public boolean permissionCheck() {
        for (String perms : permissions) {
            if (mContext.checkSelfPermission(perms) != 0) {
                KidsLog.d(TAG, "No permission granted to execute data transfer: " + perms);
                isAllGranted = false;
                return false;
            }
        }
        isAllGranted = true;
        return true;
    }
}
