/*
 * Static helpers that swallow I/O errors and report them as null, false or nothing. deleteDir and
 * clearDir call each other to walk a tree depth-first, emptying each folder before removing it.
 */
package com.obvalia.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;

/**
 * Small file chores: JSON files, emptying and removing folders, touching files.
 */
public final class FileHelper {
    private FileHelper() {
    }

    /**
     * Null when the file is missing or holds no JSON object.
     */
    public static JSONObject readJson(File file, String charset) {
        try {
            // The whole file is read into memory at once; an unknown charset name throws an
            // unchecked exception that this catch does not cover.
            return new JSONObject(new String(Files.readAllBytes(file.toPath()), Charset.forName(charset)));
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    public static boolean writeJson(JSONObject json, File file, String charset) {
        try {
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            // Files.write with no options creates the file or truncates an existing one, so old
            // content is replaced.
            Files.write(file.toPath(), json.toString().getBytes(Charset.forName(charset)));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Removes the file, or the folder with everything in it.
     */
    public static void deleteDir(String path) {
        File file = new File(path);
        // For a plain file clearDir finds no children and returns, so only the delete below acts.
        clearDir(path, true);
        file.delete();
    }

    /**
     * Removes the folder's files; with recursive, its sub-folders too.
     */
    public static void clearDir(String path, boolean recursive) {
        // listFiles gives null when the path is not a readable folder, which ends the walk at that
        // point.
        File[] children = new File(path).listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                if (recursive) {
                    deleteDir(child.getPath());
                }
            } else {
                child.delete();
            }
        }
    }

    /**
     * Creates the file (and its folders) if missing, else updates its time.
     */
    public static void touchFile(String path) {
        File file = new File(path);
        try {
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            // createNewFile returns false when the file already exists, and only then is its time
            // updated.
            if (!file.createNewFile()) {
                file.setLastModified(System.currentTimeMillis());
            }
        } catch (IOException ignored) {
        }
    }
}
