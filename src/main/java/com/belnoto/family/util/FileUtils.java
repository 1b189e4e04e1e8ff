package com.belnoto.family.util;

import android.os.Environment;

import com.belnoto.family.App;
import com.belnoto.family.education.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * The app's cache folder (what "clear cache" empties), file sizes, and saving downloads to the gallery.
 */
public class FileUtils {

    public static final String SDPATH = App.getAppContext().getCacheDir().getAbsolutePath();

    /** The size in bytes of a file, or of everything below a folder. */
    public static long getFolderSize(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /** 0B, 512B, 1.5KB, 2.0MB, 1.2GB. */
    public static String getFormatSize(double size) {
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return unit == 0 ? (long) size + units[0] : String.format(Locale.US, "%.1f%s", size, units[unit]);
    }

    /** Deletes everything below path, and path itself when deleteThisPath. */
    public static void deleteFolderFile(String path, boolean deleteThisPath) {
        File file = new File(path);
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFolderFile(child.getAbsolutePath(), true);
            }
        }
        if (deleteThisPath) {
            file.delete();
        }
    }

    public static void FileExistsMkdirs() {
        new File(SDPATH).mkdirs();
    }

    /** Writes the stream to the gallery folder (DCIM) as fileName, telling the listener each chunk and the file. */
    public static void saveToDCIMBitmap(InputStream in, String fileName, DownloadListener listener) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        File file = new File(dir, fileName);
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            long written = 0;
            for (int n; (n = input.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                written += n;
                listener.onProgress(written);
            }
        }
        listener.onSuccess(file);
    }
}
