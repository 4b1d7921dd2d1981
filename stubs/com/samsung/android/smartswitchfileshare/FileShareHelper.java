// Stand-in for the vendor backup app's (Smart Switch) file-share helper: finds the URIs that a
// backup or restore request hands over and copies files to them, through the stock ContentResolver.
package com.samsung.android.smartswitchfileshare;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class FileShareHelper {
    private final Context context;
    private final String tag;

    public FileShareHelper(Context context, String tag) {
        this.context = context;
        this.tag = tag;
    }

    /** The app's own backup folder, under its external files, when no URI is handed over. */
    public List<Uri> getBackupFileUris(String subPath) {
        File dir = new File(context.getExternalFilesDir(null), subPath == null ? "backup" : subPath);
        dir.mkdirs();
        List<Uri> uris = new ArrayList<>();
        uris.add(Uri.fromFile(dir));
        return uris;
    }

    /** The URIs that the request carries: its clip data, else its data URI. */
    public List<Uri> getPathUris(Intent intent) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = intent.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                Uri uri = clip.getItemAt(i).getUri();
                if (uri != null) {
                    uris.add(uri);
                }
            }
        }
        if (uris.isEmpty() && intent.getData() != null) {
            uris.add(intent.getData());
        }
        return uris;
    }

    /** Copies a file, or a folder with all it holds, to the target; returns the count of files copied. */
    public int copy(File source, Uri target) throws FileShareException {
        if (!source.exists()) {
            return 0;
        }
        try {
            if ("file".equals(target.getScheme())) {
                return copyFile(source, new File(target.getPath(), source.getName()));
            }
            if (source.isDirectory()) {
                throw new FileShareException(tag + ": a folder can't be copied to " + target);
            }
            try (InputStream in = new FileInputStream(source);
                 OutputStream out = context.getContentResolver().openOutputStream(target)) {
                if (out == null) {
                    throw new FileShareException(tag + ": can't open " + target);
                }
                transfer(in, out);
            }
            return 1;
        } catch (IOException e) {
            throw new FileShareException(tag + ": copy failed", e);
        }
    }

    /**
     * Moves what each URI names into the target folder (a file URI's file or folder is copied and
     * then deleted; other URIs are read through the ContentResolver); returns the count of files moved.
     */
    public int move(List<Uri> sources, File target) throws FileShareException {
        int count = 0;
        target.mkdirs();
        try {
            for (Uri uri : sources) {
                if ("file".equals(uri.getScheme())) {
                    File source = new File(uri.getPath());
                    if (!source.exists()) {
                        continue;
                    }
                    File[] children = source.isDirectory() ? source.listFiles() : new File[] {source};
                    if (children != null) {
                        for (File child : children) {
                            count += copyFile(child, new File(target, child.getName()));
                            deleteAll(child);
                        }
                    }
                } else {
                    String name = uri.getLastPathSegment();
                    try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                        if (in == null) {
                            throw new FileShareException(tag + ": can't open " + uri);
                        }
                        try (OutputStream out = new java.io.FileOutputStream(new File(target, name == null ? "file" : name))) {
                            transfer(in, out);
                        }
                    }
                    count++;
                }
            }
        } catch (IOException e) {
            throw new FileShareException(tag + ": move failed", e);
        }
        return count;
    }

    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }

    private static int copyFile(File source, File target) throws IOException {
        if (source.isDirectory()) {
            target.mkdirs();
            int count = 0;
            File[] children = source.listFiles();
            if (children != null) {
                for (File child : children) {
                    count += copyFile(child, new File(target, child.getName()));
                }
            }
            return count;
        }
        try (InputStream in = new FileInputStream(source);
             OutputStream out = new java.io.FileOutputStream(target)) {
            transfer(in, out);
        }
        return 1;
    }

    private static void transfer(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
