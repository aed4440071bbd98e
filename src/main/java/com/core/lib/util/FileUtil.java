package com.core.lib.util;

import java.io.File;
import java.text.DecimalFormat;

public class FileUtil {

    /**
     * Total bytes of a file, or of every file below a directory; 0 when it does not exist.
     */
    public static long getSize(File file) {
        if (!file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (ValidationUtil.isNotNull(children)) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }

    /**
     * e.g. 0 -> "0B", 1536 -> "1.50KB", 3145728 -> "3.00MB".
     */
    public static String formatSize(double bytes) {
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        while (bytes >= 1024 && unit < units.length - 1) {
            bytes /= 1024;
            unit++;
        }
        return (0 == unit ? String.valueOf((long) bytes) : new DecimalFormat("0.00").format(bytes)) + units[unit];
    }

    /**
     * Deletes everything inside the directory and keeps the directory itself.
     */
    public static void clearDir(String path) {
        File[] children = new File(path).listFiles();
        if (ValidationUtil.isNotNull(children)) {
            for (File child : children) {
                delete(child);
            }
        }
    }

    /**
     * Deletes the directory with everything inside it.
     */
    public static void deleteDir(String path) {
        delete(new File(path));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (ValidationUtil.isNotNull(children)) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
