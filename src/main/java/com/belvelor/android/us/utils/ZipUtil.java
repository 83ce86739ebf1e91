/*
 * Builds zip archives from files or directory trees on disk, plus a helper that lists a
 * directory's children. The public entry points turn paths into File objects, open a
 * ZipOutputStream on the target and hand each source to addToZip. That helper recurses through
 * directories and writes one entry per file and an explicit entry for each empty directory, naming
 * each entry under its parent's path. The single-source path closes the stream, while the
 * multi-source path creates the target first and calls finish before close.
 */
package com.belvelor.android.us.utils;

import com.belvelor.core.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 压缩帮助类
 */
public final class ZipUtil {

    private static File toFile(String sourceFilePath) {
        // A null or whitespace-only path becomes null, which zipFile treats as failure.
        return isBlank(sourceFilePath) ? null : new File(sourceFilePath);
    }

    /**
     * 获得指定文件夹下所有文件路径
     */
    public static List<String> listFilePaths(String path) {
        // Lists immediate children only, without recursion. The result is null when listFiles()
        // gives null, such as for a missing path or a plain file, and an empty list for an empty
        // directory.
        File file = new File(path);
        File[] files = file.listFiles();

        if (files == null) {
            Logger.log("ZipUtil", "空目录");
            return null;
        }

        List<String> list = new ArrayList<>();

        for (int i = 0; i < files.length; i++) {
            list.add(files[i].getAbsolutePath());//转换为绝对路径
        }
        return list;
    }

    /**
     * True for null, the empty string and whitespace-only strings.
     */
    private static boolean isBlank(String str) {
        if (str == null) {
            return true;
        }
        final int len = str.length();
        for (int i = 0; i < len; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 压缩文件
     *
     * @param resourceFile 需要压缩的文件或文件夹 输入流
     * @param targetFile   压缩后的文件保存全路径地址 输出流
     * @param comment      压缩文件的注释
     * @return 压缩成功返回true，否则返回false
     */
    public static boolean zipFile(File resourceFile, File targetFile, String comment) throws IOException {
        // Null arguments return false before anything is opened. The stream is closed in finally,
        // and an IOException from addToZip still propagates.
        if (resourceFile == null || targetFile == null) {
            return false;
        }
        ZipOutputStream outputStream = null;
        boolean resultFlag;
        try {
            outputStream = new ZipOutputStream(new FileOutputStream(targetFile));
            resultFlag = addToZip(resourceFile, "", outputStream, comment);
        } finally {
            if (outputStream != null) {
                outputStream.close();
            }
        }
        return resultFlag;
    }

    private static boolean addToZip(File resourceFile, String parentPath, ZipOutputStream zos, String comment) throws IOException {
        // The top-level call passes "", so no leading separator is added. Parent "logs" with file
        // "a.txt" gives "logs" + separator + "a.txt".
        String entryName = parentPath + (isBlank(parentPath) ? "" : File.separator) + resourceFile.getName();
        if (resourceFile.isDirectory()) {
            File[] files = resourceFile.listFiles();
            // An empty or unlistable directory is stored as name + "/" so it still appears after
            // extraction.
            if (files == null || files.length <= 0) {
                ZipEntry entry = new ZipEntry(entryName + "/");
                entry.setComment(comment);
                zos.putNextEntry(entry);
                zos.closeEntry();
            } else {
                for (File file : files) {
                    if (!addToZip(file, entryName, zos, comment)) {
                        return false;
                    }
                }
            }
        } else {
            BufferedInputStream inputStream = null;
            try {
                inputStream = new BufferedInputStream(new FileInputStream(resourceFile));
                ZipEntry entry = new ZipEntry(entryName);
                entry.setComment(comment);
                zos.putNextEntry(entry);
                int byteCount;
                // Copies the file in 8 KB chunks. The input is closed in finally even if a write
                // fails.
                byte[] buffer = new byte[8192];
                while ((byteCount = inputStream.read(buffer, 0, buffer.length)) != -1) {
                    zos.write(buffer, 0, byteCount);
                }
                zos.closeEntry();
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
            }
        }
        return true;
    }

    /**
     * 将文件压缩为zip
     *
     * @param srcFile 源文件路径
     * @param zipFile 压缩的zip包路径
     * @return 压缩成功返回true，否则返回false
     * @throws IOException 读写失败
     */
    public static boolean zipFileToPath(final String srcFile, final String zipFile)
            throws IOException {
        // A blank path becomes null, so the call returns false.
        return zipFile(toFile(srcFile), toFile(zipFile), null);
    }

    /**
     * 多文件压缩
     *
     * @param srcFiles 源文件路径集合
     * @param zipFile  压缩的zip包路径
     * @return 压缩成功返回true，否则返回false
     * @throws IOException 读写失败
     */
    public static boolean zipFiles(Collection<String> srcFiles, String zipFile)
            throws IOException {
        return zipFilesWithComment(srcFiles, zipFile, null);
    }


    /**
     * 多文件压缩到指定文件 并添加注释
     *
     * @param srcFiles 源文件路径集合
     * @param zipFile  压缩的zip包路径
     * @param comment  压缩文件的注释
     * @return 压缩成功返回true，否则返回false
     * @throws IOException 读写失败
     */
    public static boolean zipFilesWithComment(Collection<String> srcFiles, String zipFile,
                                              String comment) throws IOException {
        // Each source is added at the root of the archive with its own name, so two sources with
        // the same file name give duplicate entries, which ZipOutputStream rejects with a
        // ZipException. A blank entry in the collection becomes null and fails inside addToZip.
        if (srcFiles == null || zipFile == null) {
            return false;
        }
        ZipOutputStream outputStream = null;
        try {

            File file = new File(zipFile);
            if (!file.exists()) {
                file.createNewFile();
            }
            outputStream = new ZipOutputStream(new FileOutputStream(zipFile));
            for (String entry : srcFiles) {
                boolean result = addToZip(toFile(entry), "", outputStream, comment);
                if (!result) {
                    return false;
                }
            }
        } finally {
            if (outputStream != null) {
                // finish() writes the central directory before close(), and it runs in finally
                // even after an early false return.
                outputStream.finish();
                outputStream.close();
            }
        }
        return true;
    }

}
