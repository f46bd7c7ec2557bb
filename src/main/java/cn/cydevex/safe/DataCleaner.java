/*
 * Deletes a path recursively, removing children before the directory, since a non-empty directory
 * cannot be deleted.
 */
package cn.cydevex.safe;

import java.io.File;

/**
 * Deletes a file or a directory with everything in it.
 */
public class DataCleaner {
    public static void delete(String path) {
        if (path != null) {
            delete(new File(path));
        }
    }

    private static void delete(File file) {
        // listFiles returns null for a plain file or a missing path, which ends the recursion;
        // failed deletes are not reported.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
