package com.belnoto.family.util;

import com.belnoto.family.App;

import java.io.File;
import java.util.Locale;

/**
 * The app's cache folder (what "clear cache" empties) and file sizes.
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
}
