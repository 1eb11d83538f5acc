package com.dalneno.http.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * Moves the file to the path, replacing what is there; copies and deletes when a rename is
     * not possible (e.g. across file systems).
     */
    public static void move(File src, String destPath) throws IOException {
        File dest = new File(destPath);
        if (dest.exists()) {
            dest.delete();
        }
        if (src.renameTo(dest)) {
            return;
        }
        InputStream in = new FileInputStream(src);
        OutputStream out = null;
        try {
            out = new FileOutputStream(dest);
            byte[] buff = new byte[8192];
            int len;
            while ((len = in.read(buff)) != -1) {
                out.write(buff, 0, len);
            }
        } finally {
            in.close();
            if (out != null) {
                out.close();
            }
        }
        src.delete();
    }
}
