/*
 * Manages the on-disk copy of a DIY template. The downloaded zip sits at
 * template/<category>/<resId>/<resId>.zip under StoragePath's root. installTemplate unpacks it
 * into that same folder and records the file paths on the TemplateBean. isTemplateCached checks
 * those paths, and deleteTemplate removes the folder and clears them.
 */
package com.dalneno.videopaper.maker.template;

import com.dalneno.corelib.global.StoragePath;
import com.dalneno.corelib.util.FileUtils;
import com.dalneno.videopaper.maker.template.adapter.TemplateBean;
import com.ryo.convert.text.TextParams;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * DIY模板的本地管理：下载的模板包解压到 模板目录/分类/resId，文件名含mask的为遮罩，另一个为模板资源
 */
public class TemplateManager {

    public static String getTemplateDir(String category, int resId) {
        // Example: category "a" and resId 12 give <root>template/a/12.
        return StoragePath.getRootDir() + "template" + File.separator + category + File.separator + resId;
    }

    public static String getTemplateFileName(int resId) {
        return resId + ".zip";
    }

    /**
     * Copies only the danmu text into a new TextParams; other fields keep their defaults.
     */
    public static TextParams createTextParams(TemplateBean.DanmuText danmuText) {
        TextParams params = new TextParams();
        params.text = danmuText.text;
        return params;
    }

    /**
     * 解压下载好的模板包，并把资源与遮罩路径写回bean；解压完删除模板包。解压失败抛出IllegalStateException
     */
    public void installTemplate(TemplateBean bean, String category, int resId) {
        // Turns the checked IOException into an unchecked one; zip.delete is reached only after a
        // full unzip, so the zip stays on disk in that case.
        try {
            unzip(bean, category, resId);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void unzip(TemplateBean bean, String category, int resId) throws IOException {
        String dir = getTemplateDir(category, resId);
        File zip = new File(dir, getTemplateFileName(resId));
        ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
        try {
            ZipEntry entry;
            // One 4 KB buffer is reused for every entry.
            byte[] buff = new byte[4096];
            while ((entry = in.getNextEntry()) != null) {
                if (entry.isDirectory()) {
                    continue;
                }
                // Only the last path segment is kept, so nested folders in the zip are flattened
                // into dir and files with the same name overwrite each other.
                String name = new File(entry.getName()).getName();
                File out = new File(dir, name);
                OutputStream os = new FileOutputStream(out);
                try {
                    int len;
                    // ZipInputStream.read returns -1 at the end of the current entry, not of the
                    // whole archive.
                    while ((len = in.read(buff)) != -1) {
                        os.write(buff, 0, len);
                    }
                } finally {
                    os.close();
                }
                // Case-insensitive match; if several files qualify, the last one written sets the
                // field.
                if (name.toLowerCase().contains("mask")) {
                    bean.maskPath = out.getAbsolutePath();
                } else {
                    bean.resourcePath = out.getAbsolutePath();
                }
            }
        } finally {
            in.close();
        }
        zip.delete();
    }

    public boolean isTemplateCached(TemplateBean bean) {
        // A cached template must have a resource path inside its own category and resId folder,
        // and that file must exist; a path anywhere else counts as not cached.
        return bean.resourcePath != null && bean.resourcePath.startsWith(getTemplateDir(bean.category, bean.resId))
                && FileUtils.exists(bean.resourcePath);
    }

    public void deleteTemplate(TemplateBean bean) {
        // Deletes through FileUtils on the folder path, then clears both paths so isTemplateCached
        // returns false.
        FileUtils.delete(getTemplateDir(bean.category, bean.resId));
        bean.resourcePath = null;
        bean.maskPath = null;
    }
}
