package com.rennevex.knxmember.utils;

import java.io.File;

/**
 * Removes a downloaded folder (the exercise video cache) with everything in it.
 */
public class detailFile {

    /** Deletes the folder at path and its contents; false when it is no folder or not all went. */
    public static boolean deleteDirectory(String path) {
        File dir = new File(path);
        if (!dir.isDirectory()) {
            return false;
        }
        boolean ok = true;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                ok &= f.isDirectory() ? deleteDirectory(f.getPath()) : f.delete();
            }
        }
        return dir.delete() && ok;
    }
}
