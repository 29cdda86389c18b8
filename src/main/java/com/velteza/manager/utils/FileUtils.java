package com.velteza.manager.utils;

import java.io.File;

public class FileUtils {

    /** Deletes the folder with everything in it; true when it is gone. */
    public static boolean deleteFolder(String path) {
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete() || !file.exists();
    }
}
