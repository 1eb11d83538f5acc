/*
 * Stores string values on disk under MD5-hashed keys through a DiskLruCache capped at 10 MB. The
 * cache lives in a named subfolder of the external cache directory when that is usable, and of the
 * internal one otherwise. The underlying cache is a static field shared by every instance, and
 * each construction closes the previous cache and opens a new one, so all instances read and write
 * the folder given to the latest constructor. put hashes the key, opens an editor, writes the text
 * to value slot 0 and commits. get hashes the key, reads slot 0 of a snapshot and returns the
 * text, or null when there is nothing to read.
 */
package com.ralrazo.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.jakewharton.disklrucache.DiskLruCache;
import com.nd.deviceinfo.DeviceInfo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DiskCache {
    private DiskLruCache.Snapshot snapshot = null;
    private static DiskLruCache diskLruCache = null;
    private DiskLruCache.Editor entryEditor = null;

    //最大缓存空间  10M
    public static final long CACHE_MAXSIZE = 10 * 1024 * 1024;

    /**
     * 初始化缓存
     */
    public DiskCache(Context context, String dirName) {
        // If opening fails, the exception is only logged and the shared cache is left null.
        try {
            if (diskLruCache != null) {
                diskLruCache.close();
                diskLruCache = null;
            }
            // Each entry holds one value (valueCount 1), so readers and writers use index 0.
            // Passing the app version makes DiskLruCache discard entries written under a different
            // version code.
            diskLruCache = DiskLruCache
                    .open(getDiskCacheDir(context, dirName), getAppVersion(context), 1, CACHE_MAXSIZE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to version 1 when the package cannot be found.
     */
    private static int getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 1;
    }

    /**
     * 返回一个可以用来缓存的目录路径
     * 如果外部存储已挂载或外部存储不可移动，且外部缓存目录可用，则返回External
     * 否则，返回内部存储
     */
    private File getDiskCacheDir(Context context, String uniqueName) {
        final String cachePath = (Environment.MEDIA_MOUNTED.equals(
                Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable())
                && context.getExternalCacheDir() != null ?
                context.getExternalCacheDir().getPath() : context.getCacheDir().getPath();
        return new File(cachePath + File.separator + uniqueName);
    }

    /**
     * 编辑数据并返回,失败返回Null
     */
    private DiskLruCache.Editor edit(String key) throws IOException {
        // Keys are hashed because DiskLruCache accepts only a restricted set of key characters.
        // The library returns a null editor while another edit on the same entry is still open.
        String cacheKey = md5(key);
        if (diskLruCache != null) {
            entryEditor = diskLruCache.edit(cacheKey);
        }
        return entryEditor;
    }

    /**
     * 取出数据
     */
    private DiskLruCache.Snapshot getSnapshot(String key) {
        // Expects a key that is already hashed, since getStream does the hashing. The library
        // returns null when no readable entry exists.
        if (diskLruCache != null) {
            try {
                snapshot = diskLruCache.get(key);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return snapshot;
    }

    /**
     * 缓存数据
     * @param key
     *            标志
     * @param value
     *            值
     */
    public void put(String key, String value) {
        DiskLruCache.Editor editor = null;
        BufferedWriter writer = null;
        try {
            editor = edit(key);
            if (editor == null) {
                return;
            }
            OutputStream outputStream = editor.newOutputStream(0);
            writer = new BufferedWriter(new OutputStreamWriter(outputStream));
            writer.write(value);
            // Flushing before commit pushes the buffered text into the entry file. The writer is
            // closed only afterwards, in finally.
            writer.flush();
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
            // Aborting releases the entry, so later edits on the same key are not refused as still
            // in progress.
            try {
                if (editor != null) {
                    // 放弃本次编辑
                    editor.abort();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 读取字符数据
     */
    public String get(String key) {
        // Returns null when there is no entry for the key or when reading fails.
        InputStream inputStream = getStream(key);
        if (inputStream != null) {
            try {
                return readStream(inputStream);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * readLine drops line terminators, so a value stored as "a\nb" comes back as "ab".
     */
    private String readStream(InputStream is) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        StringBuilder builder = new StringBuilder();
        for (String line; (line = reader.readLine()) != null; ) {
            builder.append(line);
        }
        return builder.toString();
    }

    private InputStream getStream(String key) {
        String cacheKey = md5(key);
        // Hashes the key the same way put does, so lookups find what was written.
        DiskLruCache.Snapshot snapshot = getSnapshot(cacheKey);
        return snapshot == null ? null : snapshot.getInputStream(0);
    }

    /**
     * 加密KEY,使其合法化
     */
    public static String md5(String string) {
        // Produces 32 hex characters from the 16-byte digest. Returns an empty string if either
        // exception is caught.
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(string.getBytes("UTF-8"));
            return bytesToHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Values 0 to 15 get a leading zero so each byte gives two characters. For example, byte 0x0A
     * gives "0a", and byte -1 masks to 255 and gives "ff".
     */
    private static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            int v = b & 0xFF;
            if (v <= 0xf) {
                sb.append(0);
            }
            sb.append(Integer.toHexString(v));
        }
        return sb.toString().toLowerCase();
    }

}
