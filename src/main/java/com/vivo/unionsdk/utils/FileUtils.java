package com.vivo.unionsdk.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

public class FileUtils {
    /**
     * Writes the stream into the file, creating its folder; closeInput also closes the stream.
     */
    public static void copyToFile(InputStream input, File file, boolean closeInput) throws IOException {
        File parent = file.getParentFile();
        if (parent != null) {
            // The result is ignored; a folder that can't be made shows up as an exception from
            // FileOutputStream.
            parent.mkdirs();
        }
        // Replaces any existing content of the file.
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = input.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            // Runs even when the copy throws, so a caller asking for closing never has to close
            // the stream.
            if (closeInput) {
                input.close();
            }
        }
    }

    /**
     * Upper-case hex digest of the file's bytes, or null when the file cannot be read.
     */
    public static String digest(File file, String algorithm) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                md.update(buffer, 0, count);
            }
            return toHex(md.digest());
        } catch (Exception e) {
            LOG.e("FileUtils", "digest " + file, e);
            return null;
        }
    }

    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masked to 0..255 so each byte gives two digits: -1 gives "FF", 10 gives "0A". An
            // empty array gives "".
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * Deletes a file, or a folder with all it holds.
     */
    public static void delete(File file) {
        // Null for a plain file or a folder that can't be listed, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Children go first because a folder is only removed once it is empty; the result is
        // ignored.
        file.delete();
    }
}
