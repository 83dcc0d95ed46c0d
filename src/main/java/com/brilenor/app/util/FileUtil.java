/*
 * Loads a file's bytes into one array and closes any Closeable without letting close errors
 * escape; readFile calls closeQuietly from its finally block.
 */
package com.brilenor.app.util;

import java.io.Closeable;
import java.io.File;
import java.io.RandomAccessFile;

public class FileUtil {
    public static byte[] readFile(File file){
        RandomAccessFile raf = null;
        // Returned as null when the file cannot be opened; exceptions are printed, not rethrown.
        byte[] b = null;
        try {
            raf = new RandomAccessFile(file, "r");
            b = new byte[(int) raf.length()];
            raf.readFully(b);
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            FileUtil.closeQuietly(raf);
        }
        return b;
    }
    public static void closeQuietly(Closeable closeable) {

        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

    }
}
