package com.rennevex.knxmember.utils;

import java.io.File;

/**
 * Clears cached files.
 */
public class DataCleanManager {

    /** Deletes the files directly inside directory; subdirectories are left in place. */
    public void deleteFilesByDirectory(File directory) {
        if (directory != null && directory.exists() && directory.isDirectory()) {
            File[] files = directory.listFiles();
            if (files != null) {
                for (File item : files) {
                    if (item.isFile()) {
                        item.delete();
                    }
                }
            }
        }
    }
}
