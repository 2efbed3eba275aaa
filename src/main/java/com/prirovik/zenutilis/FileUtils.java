/*
 * Static helpers for closing streams without throwing, copying a file byte for byte, and deleting
 * a directory tree. copyFile creates the destination's parent directories and wraps any failure in
 * a RuntimeException.
 */
package com.prirovik.zenutilis;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Utility methods for handling file.
 */
public class FileUtils {

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void copyFile(File src, File dst) {
        // getParentFile is null for a bare file name, so dst must carry a parent path.
        dst.getParentFile().mkdirs();
        InputStream is = null;
        OutputStream os = null;
        OutputStream bufferedOS = null;
        try {
            is = new FileInputStream(src);
            os = new FileOutputStream(dst);
            bufferedOS = new BufferedOutputStream(os, 1024 * 1024);
            copyStream(is, bufferedOS);
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            closeQuietly(is);
            // Closing bufferedOS also closes os, so the later close of os has no further effect.
            closeQuietly(bufferedOS);
            closeQuietly(os);
        }
    }

    /**
     * Copy bytes from an <code>InputStream</code> to an
     * <code>OutputStream</code>.
     * <p/>
     * This method buffers the input internally, so there is no need to use a
     * <code>BufferedInputStream</code>.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        // Copies in 1 KB chunks until read returns -1; the output is flushed but left open.
        byte[] buffer = new byte[1024];
        int length;
        while ((length = input.read(buffer)) != -1) {
            output.write(buffer, 0, length);
        }
        output.flush();
    }

    /**
     * Delete the contents of a directory, and the directory itself if deleteRoot is set.
     */
    public static void deleteDirectory(final String path, boolean deleteRoot) {
        File file = new File(path);
        if (file.exists()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    files[i].delete();
                } else if (files[i].isDirectory()) {
                    // Subdirectories are always removed along with their contents; deleteRoot only
                    // controls the top directory.
                    deleteDirectory(files[i].getAbsolutePath(), true);
                }
            }
            if (deleteRoot) {
                file.delete();
            }
        }
    }
}
