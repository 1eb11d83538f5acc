/*
 * Reads one named resource from a package file by opening it as a zip and scanning its entries in
 * order. It returns the bytes of the first non-directory entry whose file name, without folders or
 * extension, equals the requested name. baseName reduces entry names and readAll drains the
 * matching entry, and any IOException gives null.
 */
package com.nd.hilauncherdev.theme.parse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 主题资源包读取
 */
public class EncodeTools {

    /**
     * 从主题资源包中读出指定名称的资源。资源包按zip格式读取，名称匹配条目的文件名(不含目录和扩展名)；
     * 不是zip格式、没有该资源或读取出错时返回null
     *
     * @param packagePath 资源包路径，如.../collectall.dtc
     * @param resName     资源名，如"wallpaper"
     */
    public static byte[] getResource(String packagePath, String resName) {
        if (packagePath == null || resName == null) {
            return null;
        }
        ZipFile zip = null;
        try {
            zip = new ZipFile(packagePath);
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (!entry.isDirectory() && resName.equals(baseName(entry.getName()))) {
                    // The zip is closed in the finally block only after readAll has finished,
                    // because the return value is computed before finally runs.
                    return readAll(zip.getInputStream(entry));
                }
            }
        } catch (IOException e) {
            // 不是zip格式的资源包
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
        return null;
    }

    /**
     * For "res/wallpaper.jpg" this gives "wallpaper". A name whose only dot is its first
     * character, such as ".nomedia", is kept whole because dot must be above 0.
     */
    private static String baseName(String entryName) {
        String name = entryName.substring(entryName.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            // Copies in 8 KB chunks until read reports end of stream, and the stream is closed
            // even when reading throws.
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
