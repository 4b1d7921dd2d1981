/*
 * Static helpers for the app's file work: path-to-File wrappers, stream openers, existence and
 * size checks, folder creation, recursive copy and delete, whole-stream reads, and writing text or
 * stack traces to a file. Copying goes through copy(File, File), which sends folders to copyFolder
 * and files to copyFile. copyFolder calls back into copy for each child, so a tree is walked depth
 * first. Most methods log failures through KidsLog and return a fallback such as false, 0 or the
 * File as built, instead of throwing.
 */
package com.sec.android.app.torverel.common.utils;

import android.webkit.MimeTypeMap;

import com.sec.garririo.utils.KidsLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;
import java.util.zip.CheckedOutputStream;

public class FileUtils {
    private static final String TAG = "FileUtils";

    // Fallback buffer size for streams that report nothing available yet
    private static final int MIN_BUFFER_SIZE = 8192;

    private FileUtils() {
        // Do nothing
    }

    /**
     * Copies in to out through CRC32-checked wrappers and returns true only if the sum over the
     * bytes read equals the sum over the bytes written. Closing the checked streams also closes in
     * and out. An IOException is logged and gives false.
     */
    private static boolean _fileCopyWithCheckSum(InputStream in, FileOutputStream out) {
        try {
            CRC32 input = new CRC32();
            CRC32 output = new CRC32();

            try (CheckedInputStream cin = new CheckedInputStream(in, input)) {
                try (CheckedOutputStream cout = new CheckedOutputStream(out, output)) {
                    // available() is only an estimate and may be 0, so the buffer has at least
                    // MIN_BUFFER_SIZE bytes; e.g. available() of 100 gives 8192, and 20000 gives
                    // 20000.
                    byte[] tempBuf = new byte[Math.max(cin.available(), MIN_BUFFER_SIZE)];
                    int len;

                    while ((len = cin.read(tempBuf)) > 0) {
                        cout.write(tempBuf, 0, len);
                    }
                }
            }

            if (input.getValue() != output.getValue()) {
                KidsLog.w(TAG, "checksum In : " + input.getValue() + "checksum Out : " + output.getValue());
                return false;
            }
            return true;
        } catch (IOException e) {
            KidsLog.w(TAG, "_fileCopyWithCheckSum. " + e.getMessage());
        }

        return false;
    }

    /**
     * Any exception, such as Files.copy failing because the target exists, is logged and not
     * rethrown, so callers get no success signal.
     */
    private static void copy(File fileOrFolderFrom, File fileOrFolderTo) {
        try {
            if (fileOrFolderFrom.isDirectory()) {
                copyFolder(fileOrFolderFrom, fileOrFolderTo);
            } else {
                copyFile(fileOrFolderFrom, fileOrFolderTo);
            }
        } catch (Exception e) {
            KidsLog.w(TAG, "copyFileOrFolder. " + e.getMessage());
        }
    }

    public static void copy(String fileOrFolderFrom, String fileOrFolderTo) {
        File source = createFile(fileOrFolderFrom);
        File dest = createFile(fileOrFolderTo);

        copy(source, dest);
    }

    private static void copyFile(File fileFrom, File fileTo) throws IOException {
        if ((fileFrom == null) || (fileTo == null)) {
            return;
        }

        // Without copy options, Files.copy fails if fileTo already exists, and it does not create
        // missing parent folders.
        Files.copy(fileFrom.toPath(), fileTo.toPath());
    }

    private static void copyFolder(File folderFrom, File folderTo) {
        if ((folderFrom == null) || (folderTo == null)) {
            return;
        }

        // Creates the whole target path if needed; if that fails, the folder is skipped without a
        // log.
        if ((!folderTo.exists()) && (!folderTo.mkdirs())) {
            return;
        }

        File[] listFiles = folderFrom.listFiles();

        if (listFiles == null) {
            return;
        }

        for (File file : listFiles) {

            String src = file.getAbsolutePath();
            // Each child keeps its name under folderTo; e.g. /a/x.txt copied into /b becomes
            // /b/x.txt, and copy recurses if the child is a folder.
            String dst = folderTo.getAbsolutePath() + File.separator + file.getName();

            copy(createFile(src), createFile(dst));
        }
    }

    public static File createFile(String path) {
        return new File(path);
    }

    /**
     * Creates an empty file only when nothing exists at filename, without creating parent folders.
     * The File is returned even when creation failed.
     */
    public static File createNewFile(String filename) {
        File file = createFile(filename);

        try {
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            KidsLog.w(TAG, "createNewFile. " + e.getMessage());
        }

        return file;
    }

    /**
     * Deletes path depth first: plain files directly, subfolders through a recursive call, then
     * the folder itself. A plain-file path has no children, so only that file is deleted. A
     * missing path does nothing. The first exception ends the work at that level and is logged.
     */
    public static void deleteRecursiveFile(String path) {
        try {
            File file = getFileIfExists(path);

            if (file != null) {
                StringBuilder sb = new StringBuilder();
                File goner = null;

                File[] children = file.listFiles();
                for (File f : (children != null) ? children : new File[0]) {
                    if (f.isFile()) {
                        goner = f;
                        sb.append(file.getName());
                        sb.append("/");
                        sb.append(goner.getName());
                        sb.append(", ");

                        Files.delete(goner.toPath());
                    } else {
                        deleteRecursiveFile(f.getPath());
                    }
                }

                KidsLog.i(TAG, "delete : " + sb.toString());

                Files.delete(file.toPath());
            }
        } catch (Exception e) {
            KidsLog.w(TAG, "deleteRecursiveFile. " + e.getMessage());
        }
    }

    /**
     * Opens pathOut and truncates it, then returns false if it cannot be opened, the copy fails,
     * or the checksums differ.
     */
    public static boolean fileCopyWithCheckSum(InputStream in, String pathOut) {
        try (FileOutputStream out = getFileOutputStream(pathOut)) {
            if (!_fileCopyWithCheckSum(in, out)) {
                return false;
            }
        } catch (IOException e) {
            KidsLog.w(TAG, "fileCopyWithCheckSum. " + e.getMessage());
            return false;
        }

        return true;
    }

    public static FileDescriptor getFileDescriptor(FileInputStream stream) throws IOException {
        return stream.getFD();
    }

    public static FileDescriptor getFileDescriptor(FileOutputStream stream) throws IOException {
        return stream.getFD();
    }

    /**
     * Returns null rather than a File when nothing exists at path, so a null check serves as the
     * existence test.
     */
    public static File getFileIfExists(String path) {
        File file = createFile(path);
        if (!file.exists()) {
            file = null;
        }

        return file;
    }

    public static FileInputStream getFileInputStream(File file) throws FileNotFoundException {
        return new FileInputStream(file);
    }

    public static FileInputStream getFileInputStream(String path) throws FileNotFoundException {
        return new FileInputStream(path);
    }

    public static FileOutputStream getFileOutputStream(File file) throws FileNotFoundException {
        return new FileOutputStream(file);
    }

    public static FileOutputStream getFileOutputStream(String path) throws FileNotFoundException {
        return new FileOutputStream(path);
    }

    /**
     * Gives 0 for a missing path, so a missing file and an empty one look the same.
     */
    public static long getFileSize(String path) {
        long fileSize = 0;
        File file = getFileIfExists(path);

        if (file != null) {
            fileSize = file.length();
        }

        return fileSize;
    }

    /**
     * Takes the extension from the URL string and maps it through MimeTypeMap; e.g.
     * "img/photo.png" gives "png" and then "image/png". An unknown extension gives null.
     */
    public static String getMimeTypeFromFile(String url) {
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
    }

    public static boolean isFileExists(String path) {
        File file = createFile(path);

        return file.exists();
    }

    /**
     * The mkdirs result is not checked, so the returned File may not exist.
     */
    public static File makeDirectory(String path) {
        File file = createFile(path);

        if (!file.exists()) {
            file.mkdirs();
        }

        return file;
    }

    /**
     * Reads until read returns -1 and leaves the stream open for the caller.
     */
    public static byte[] readBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

        byte[] bytes = new byte[Math.max(inputStream.available(), MIN_BUFFER_SIZE)];
        int len;

        while ((len = inputStream.read(bytes)) != -1) {
            byteBuffer.write(bytes, 0, len);
        }

        return byteBuffer.toByteArray();
    }

    /**
     * Ensures folder path exists, then writes description and a newline in UTF-8 to filename. It
     * appends when append is true and overwrites otherwise. filename is used as given, not
     * resolved inside path.
     */
    public static void writeFile(String path, String filename, String description, Boolean append) {
        makeDirectory(path);
        File file = createNewFile(filename);

        if (file == null || !file.exists() || description == null) {
            KidsLog.w(TAG, "writeFile(description) return false");
            return;
        }

        try (FileOutputStream fos = new FileOutputStream(file, append)) {
            String message = description + "\n";
            fos.write(message.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            KidsLog.w(TAG, "writeFile(description) - " + e.getMessage());
        }
    }

    /**
     * Same steps as the text variant, but writes t's stack trace through an autoflushing UTF-8
     * PrintStream.
     */
    public static void writeFile(String path, String filename, Throwable t, Boolean append) {
        makeDirectory(path);
        File file = createNewFile(filename);

        if (file == null || !file.exists() || t == null) {
            KidsLog.w(TAG, "writeFile(Throwable) return false");
            return;
        }

        try (FileOutputStream fos = new FileOutputStream(file, append)) {
            t.printStackTrace(new PrintStream(fos, true, StandardCharsets.UTF_8.toString()));
        } catch (Exception e) {
            KidsLog.w(TAG, "writeFile(Throwable) - " + e.getMessage());
        }
    }
}
