/*
 * Static helpers over java.io.File for existence checks, path strings, listing, copying, renaming,
 * deleting and reading. Most methods report failure by returning false, null or an empty list
 * rather than throwing, and IOExceptions are printed and swallowed. copyFolder calls copyfile for
 * each file and itself for each subdirectory, while delFolder and delAllFile call each other to
 * empty a tree bottom-up before each directory is deleted. The streams opened in copyfile and
 * readFileContent are closed in finally blocks through the close helper, which ignores close
 * errors.
 */
package com.nd.hilauncherdev.kitset.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 文件操作工具
 */
public class LockFileUtil {

    /**
     * 图片文件过滤器(jpg/jpeg/png/gif/bmp/webp)
     */
    public static final FilenameFilter imagefileFilter = new FilenameFilter() {
        @Override
        public boolean accept(File dir, String name) {
            // The match ignores case using a fixed locale, so "PHOTO.JPG" passes whatever the
            // device language.
            String lower = name.toLowerCase(Locale.US);
            return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")
                    || lower.endsWith(".gif") || lower.endsWith(".bmp") || lower.endsWith(".webp");
        }
    };

    /**
     * 文件或目录是否存在
     */
    public static boolean isFileExits(String path) {
        return path != null && path.length() > 0 && new File(path).exists();
    }

    /**
     * 创建目录(含上级目录)
     */
    public static boolean createDir(String path) {
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        // An existing directory counts as success. An existing plain file at the path makes mkdirs
        // fail, so false is returned.
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * 取得文件对象；不存在时创建空文件(含上级目录)，已存在的文件或目录原样返回
     */
    public static File createFile(String path) {
        File file = new File(path);
        // Only a missing path is created. On an IOException the error is printed and the File is
        // returned anyway, so the returned File may not exist.
        if (!file.exists()) {
            try {
                File parent = file.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * 返回目录路径，目录不存在时先创建
     */
    public static String getPath(String path) {
        createDir(path);
        return path;
    }

    /**
     * 拼接目录和文件名，连接处只保留一个"/"
     */
    public static String getCombinedPath(String basePath, String name) {
        // Null parts become empty strings, so getCombinedPath(null, "a") yields "/a".
        if (basePath == null) {
            basePath = "";
        }
        if (name == null) {
            name = "";
        }
        boolean baseEnds = basePath.endsWith("/");
        boolean nameStarts = name.startsWith("/");
        // Exactly one separator is kept at the joint: "dir/" plus "/a" gives "dir/a", and "dir"
        // plus "a" also gives "dir/a".
        if (baseEnds && nameStarts) {
            return basePath + name.substring(1);
        }
        if (baseEnds || nameStarts) {
            return basePath + name;
        }
        return basePath + "/" + name;
    }

    /**
     * 路径末尾补"/"
     */
    public static String addSpritToPath(String path) {
        if (path == null) {
            return null;
        }
        return path.endsWith("/") ? path : path + "/";
    }

    /**
     * 取路径最后一段的文件名
     *
     * @param withExtension false时去掉最后一个"."及之后的扩展名
     */
    public static String getFileName(String path, boolean withExtension) {
        if (path == null) {
            return null;
        }
        String name = path;
        // One trailing slash is dropped so a directory path such as "a/b/" yields "b".
        if (name.endsWith("/")) {
            name = name.substring(0, name.length() - 1);
        }
        name = name.substring(name.lastIndexOf('/') + 1);
        if (!withExtension) {
            int dot = name.lastIndexOf('.');
            // dot > 0 keeps names that start with a dot whole, so ".nomedia" stays as it is, while
            // "x.tar.gz" becomes "x.tar".
            if (dot > 0) {
                name = name.substring(0, dot);
            }
        }
        return name;
    }

    /**
     * 目录下符合过滤条件的文件名列表，目录不存在时返回空列表
     */
    public static List<String> getExistsFileNames(String dirPath, FilenameFilter filter, boolean withExtension) {
        List<String> result = new ArrayList<String>();
        if (dirPath == null) {
            return result;
        }
        // listFiles returns null when the path is not a readable directory, and that case yields
        // the empty list.
        File[] files = new File(dirPath).listFiles(filter);
        if (files == null) {
            return result;
        }
        for (File file : files) {
            // Subdirectories that pass the filter are skipped; only regular files are listed.
            if (file.isFile()) {
                result.add(getFileName(file.getName(), withExtension));
            }
        }
        return result;
    }

    /**
     * 拷贝文件；目标已存在且rewrite为false时保留原文件，不拷贝
     *
     * @return 是否拷贝成功
     */
    public static boolean copyfile(File fromFile, File toFile, Boolean rewrite) {
        if (fromFile == null || toFile == null || !fromFile.isFile() || !fromFile.canRead()) {
            return false;
        }
        if (toFile.exists()) {
            // A null rewrite flag counts as false.
            if (rewrite == null || !rewrite) {
                return false;
            }
            toFile.delete();
        }
        File parent = toFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(fromFile);
            out = new FileOutputStream(toFile);
            byte[] buffer = new byte[8192];
            int len;
            // read returns -1 at end of file, and the > 0 test ends the loop there.
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // A partial target left by a failed copy is deleted.
            toFile.delete();
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    /**
     * 拷贝整个目录到新目录，已存在的同名文件会被覆盖
     */
    public static boolean copyFolder(String oldPath, String newPath) {
        File src = new File(oldPath);
        if (!src.isDirectory()) {
            return false;
        }
        if (!createDir(newPath)) {
            return false;
        }
        File[] files = src.listFiles();
        if (files == null) {
            return false;
        }
        boolean ok = true;
        for (File file : files) {
            String target = getCombinedPath(newPath, file.getName());
            if (file.isDirectory()) {
                // ok accumulates with &=, so a single failure makes the result false while the
                // loop still copies the remaining entries.
                ok &= copyFolder(file.getAbsolutePath(), target);
            } else {
                ok &= copyfile(file, new File(target), true);
            }
        }
        return ok;
    }

    /**
     * 重命名(移动)文件或目录
     */
    public static boolean renameFile(String oldPath, String newPath) {
        if (oldPath == null || newPath == null) {
            return false;
        }
        File from = new File(oldPath);
        // Only a rename is attempted. If renameTo fails, for example across file systems, the
        // result is false and nothing is copied.
        return from.exists() && from.renameTo(new File(newPath));
    }

    /**
     * 删除单个文件
     */
    public static boolean delFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        // Directories are refused here and return false.
        return file.isFile() && file.delete();
    }

    /**
     * 删除目录及其下所有内容
     */
    public static boolean delFolder(String path) {
        if (path == null) {
            return false;
        }
        // The contents are removed first because File.delete only removes an empty directory. The
        // result reflects only the final delete of the directory itself.
        delAllFile(path);
        return new File(path).delete();
    }

    /**
     * 清空目录下所有内容，保留目录本身
     */
    public static boolean delAllFile(String path) {
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        File[] files = dir.listFiles();
        // Returns false for a missing path or a plain file, where listFiles gives null.
        if (!dir.isDirectory() || files == null) {
            return false;
        }
        boolean ok = true;
        for (File file : files) {
            if (file.isDirectory()) {
                // Subdirectories recurse through delFolder, so the whole tree is removed
                // depth-first.
                ok &= delFolder(file.getAbsolutePath());
            } else {
                ok &= file.delete();
            }
        }
        return ok;
    }

    /**
     * 以UTF-8读取整个文件内容，读取失败返回null
     */
    public static String readFileContent(String path) {
        if (!isFileExits(path)) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            // All bytes are buffered before decoding, so a multibyte UTF-8 character split across
            // two reads still decodes correctly.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }
}
