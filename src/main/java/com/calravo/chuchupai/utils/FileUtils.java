/*
 * Resolves app storage locations and writes or deletes files. The directory getters prefer the
 * folders the Context provides and fall back to fixed paths, built from the package name or a
 * fixed external root. writeStreamToFileAndClose uses createFile to make the target and any
 * missing parent folders before copying a stream into it.
 */
package com.calravo.chuchupai.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {
    /**
     * 判断外存是否可用
     */
    public static boolean isExternalStorageAvailable() {
        boolean isAvailable = false;
        try {
            boolean externalStorageAvailable = Environment.getExternalStorageDirectory().canRead();
            boolean externalStorageReadOnly = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY);
            boolean externalStorageUnmounted = Environment.getExternalStorageState().equals(Environment.MEDIA_UNMOUNTED);
            // Storage counts as available only when the external root is readable and its state is
            // neither read-only nor unmounted. Any exception also counts as unavailable.
            isAvailable = externalStorageAvailable && !externalStorageReadOnly && !externalStorageUnmounted;
        } catch (Exception e) {
            isAvailable = false;
        }
        return isAvailable;
    }
    
    public static String getExternalStoragePath(Context context) {
        // A null context replaces the package name with "appdata", giving <external
        // root>/appdata/files.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + (context != null ? context.getApplicationContext().getPackageName() : "appdata") + File.separator + "files";
    }
    
    public static File getCacheDirectory(Context context) {
        File cacheDir = context.getCacheDir();
        // When the context reports no cache directory, this falls back to the conventional
        // internal path.
        if (cacheDir == null) {
            cacheDir = new File("/data/data/" + context.getPackageName() + "/cache/");
        }
        return cacheDir;
    }
    
    public static File getFilesDirectory(Context context) {
        File file = context.getFilesDir();
        if (file == null) {
            file = new File("/data/data/" + context.getPackageName() + "/files/");
        }
        return file;
    }
    
    public static File getExternalFilesDirectory(Context context) {
        try {
            // An unavailable volume, a null app-specific directory and any exception all lead to
            // the same fixed external path.
            if (isExternalStorageAvailable()&&context.getExternalFilesDir("") != null) {
                return context.getExternalFilesDir("");
            } else {
                return new File("/mnt/sdcard/" + "/files/");
            }
        } catch (Exception e) {
            return new File("/mnt/sdcard/" + "/files/");
        }
    }
    
    public static String getExternalFilesDirectoryPath(Context context) {
        return getExternalFilesDirectory(context).getAbsoluteFile() + File.separator;
    }
    
    public static void writeStreamToFile(InputStream in, String path) throws IOException {
        writeStreamToFileAndClose(in, path, true);
    }
    
    public static void writeStreamToFileAndClose(InputStream in, String path, boolean close) throws IOException {
        FileOutputStream out = new FileOutputStream(createFile(path));
        // The copy runs in 10240-byte chunks, and each write uses readLen so that a short final
        // read does not write stale bytes from the buffer.
        byte[] temp = new byte[10240];
        int readLen = 0;
        try {
            while ((readLen = in.read(temp)) != -1) {
                out.write(temp, 0, readLen);
            }
        } finally {
            out.close();
            // The output is always closed. The input is closed only when close is true, which lets
            // callers keep using their stream.
            if (close) {
                in.close();
            }
        }
    }
    
    public static File createFile(String path) throws IOException {
        File file = new File(path);
        // An existing file is returned as is, and FileOutputStream without append truncates it, so
        // a write replaces its contents.
        if (!file.exists()) {
            File dir = file.getParentFile();
            if ((dir != null) && !dir.exists()) {
                dir.mkdirs();
            }
            file.createNewFile();
        }
        return file;
    }
    
    public static boolean deleteFile(File file) {
        boolean delete = file.delete();
        // When immediate deletion fails, the file is scheduled for deletion at VM exit, but false
        // is still returned.
        if (!delete) {
            file.deleteOnExit();
        }
        return delete;
    }
}
