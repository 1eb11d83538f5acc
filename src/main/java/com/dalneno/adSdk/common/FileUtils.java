/*
 * Recursive file deletion helpers used to clear download directories; deleteDirectory reports any
 * failure, including exceptions, as false.
 */
package com.dalneno.adSdk.common;

import java.io.File;

/**
 * 文件工具类
 */
public class FileUtils {
    /**
     * 删除单个文件
     *
     * @param filePath 被删除文件的文件名
     * @return 文件删除成功返回true, 否则返回false
     */
    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        // Directories and missing paths give false without deleting anything.
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * 删除目录及目录下的文件
     *
     * @param filePath 被删除目录的文件路径
     * @return 目录删除成功返回true, 否则返回false
     */
    public static boolean deleteDirectory(String filePath) {
        try {
            //如果dir不以文件分隔符结尾，自动添加文件分隔符
            if (!filePath.endsWith(File.separator)) {
                filePath = filePath + File.separator;
            }
            File dirFile = new File(filePath);
            //如果dir对应的文件不存在，或者不是一个目录，则退出
            if ((!dirFile.exists()) || (!dirFile.isDirectory())) {
                return false;
            }
            boolean flag = true;
            //删除文件夹下的所有文件(包括子目录)
            File[] files = dirFile.listFiles();
            // Deletion is depth-first and stops at the first child that fails, leaving the rest in
            // place and returning false. A null result from listFiles causes an exception that the
            // catch turns into false.
            for (int i = 0; i < files.length; i++) {
                //删除子文件
                if (files[i].isFile()) {
                    flag = deleteFile(files[i].getAbsolutePath());
                    if (!flag)
                        break;
                } else { //删除子目录
                    flag = deleteDirectory(files[i].getAbsolutePath());
                    if (!flag)
                        break;
                }
            }
            // The directory itself can only be removed once it is empty, which is why its children
            // are deleted first.
            if (!flag)
                return false;
            //删除当前目录
            return dirFile.delete();
        } catch (Exception e) {
            return false;
        }
    }

}
