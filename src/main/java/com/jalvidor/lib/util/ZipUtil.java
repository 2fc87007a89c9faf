/*
 * Packs files and folders into zip archives, extracts entries from zip files and app assets, and
 * gzips strings. Writing uses the Apache Ant zip classes. Each archiver opens a ZipOutputStream,
 * puts one entry per input file with its length and modification time, copies the bytes through a
 * buffer and closes. createZip gathers files with getSubFiles and names entries with
 * getAbsFileName relative to the base folder. Extraction goes through getRealFileName, or through
 * isWithinDir and buildFile, which place each entry beneath the output folder and refuse names
 * that lead outside it.
 */
package com.jalvidor.lib.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.tools.zip.ZipFile;
import org.apache.tools.zip.ZipOutputStream;

public class ZipUtil {
    /**
     * Buffer size in bytes for createZipFile and releaseFileFromZip; the other copy loops use
     * 1024- or 4096-byte buffers.
     */
    static final int BUFFER = 8192;

    /**
     * zip格式的批量压缩
     *
     * @param baseDir     需要压缩的文件夹名
     * @param zippedFile  压缩后的文件名
     * @throws Exception 压缩异常
     */
    public static void createZip(String baseDir, String zippedFile)
            throws Exception {
        File baseFile = new File(baseDir);
        // An absent folder fails here, before the output file is opened.
        if (!baseFile.exists()) {
            throw new Exception("this folder isnot exist!");
        }
        // Only regular files are collected, so an empty folder leaves no entry in the archive.
        List<File> fileList = getSubFiles(new File(baseDir));
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zippedFile));
        byte[] buf = new byte[1024];
        int len;
        for (int i = 0; i < fileList.size(); i++) {
            File ze = fileList.get(i);
            // Entry names are relative to baseDir with '/' separators, e.g. baseDir "/sd/x" and
            // file "/sd/x/a/b.txt" give "a/b.txt".
            org.apache.tools.zip.ZipEntry ze1 = new org.apache.tools.zip.ZipEntry(getAbsFileName(baseDir, ze));
            ze1.setSize(ze.length());
            ze1.setTime(ze.lastModified());
            zos.putNextEntry(ze1);
            InputStream is = new BufferedInputStream(new FileInputStream(ze));
            while ((len = is.read(buf, 0, 1024)) != -1) {
                zos.write(buf, 0, len);
            }
            is.close();
        }
        zos.close();
    }

    /**
     * 将多个文件打包为zip
     *
     * @param zipFiles 需要打包的文件集合
     * @param zipPath  打包路径
     * @return 打包的ZIP文件
     */
    public static File createZipFile(LinkedList<File> zipFiles, String zipPath) {
        File zipFile = null;
        // A null or empty list or path returns null without touching the disk.
        if (zipFiles == null || zipFiles.size() == 0 ||
                zipPath == null || zipPath.length() == 0) return zipFile;
        zipFile = new File(zipPath);
        final File zipParent = zipFile.getParentFile();
        // The parent folders are made so that FileOutputStream can open the archive path.
        if (!zipParent.exists())
            zipParent.mkdirs();

        ZipOutputStream zos = null;
        try {
            if (!zipFile.exists())
                zipFile.createNewFile();
            zos = new ZipOutputStream(new FileOutputStream(zipFile));
            byte data[] = new byte[BUFFER];//缓冲区
            for (File file : zipFiles) {
                // Missing files are skipped without notice; each present one is stored under its
                // bare name, with no folder part.
                if (file.exists()) {
                    org.apache.tools.zip.ZipEntry entry = new org.apache.tools.zip.ZipEntry(file.getName());
                    entry.setSize(file.length());
                    entry.setTime(file.lastModified());
                    zos.putNextEntry(entry);
                    FileInputStream fis = new FileInputStream(file);
                    int count;
                    while ((count = fis.read(data, 0, data.length)) != -1) {
                        zos.write(data, 0, count);
                    }
                    fis.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A zip that could not be written whole is no result.
            zipFile = null;
        } finally {
            // Closing runs on success and on failure alike; on success it is what writes out the
            // finished archive.
            if (zos != null) {
                try {
                    zos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return zipFile;
    }


    /**
     * Zips the single file at filePath into zipPath, replacing any file there. It returns the
     * archive's size in bytes, read after close so that it counts the finished archive.
     */
    public static long createFileToZip(String zipPath, String filePath) throws IOException {
        File file = new File(filePath);
        byte[] buf = new byte[1024];
        File zipFile = new File(zipPath);
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile));
        org.apache.tools.zip.ZipEntry ze1 = new org.apache.tools.zip.ZipEntry(file.getName());
        ze1.setSize(file.length());
        ze1.setTime(file.lastModified());
        zos.putNextEntry(ze1);
        InputStream is = new BufferedInputStream(new FileInputStream(file));
        int len = 0;
        while ((len = is.read(buf, 0, 1024)) != -1) {
            zos.write(buf, 0, len);
        }
        is.close();
        zos.close();
        return zipFile.length();
    }


    /**
     * Same as the path form, taking File objects for the input and the archive.
     */
    public static long createFileToZip(File inputFile, File outPutFile) throws IOException {
        byte[] buf = new byte[1024];
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(outPutFile));
        org.apache.tools.zip.ZipEntry ze1 = new org.apache.tools.zip.ZipEntry(inputFile.getName());
        ze1.setSize(inputFile.length());
        ze1.setTime(inputFile.lastModified());
        zos.putNextEntry(ze1);
        InputStream is = new BufferedInputStream(new FileInputStream(inputFile));
        int len = 0;
        while ((len = is.read(buf, 0, 1024)) != -1) {
            zos.write(buf, 0, len);
        }
        is.close();
        zos.close();
        return outPutFile.length();
    }

    /**
     * Scans the zip asset entry by entry until a name equals entryName exactly. The returned
     * stream is the asset's own ZipInputStream positioned at that entry, so reading it yields only
     * that entry's bytes and closing it closes the asset. When no entry matches, a
     * RuntimeException is thrown rather than an IOException.
     */
    public static InputStream getZipFromAssetsInputStream(Context context, String zipName, String entryName) throws IOException {
        final AssetManager assetManager = context.getAssets();
        final ZipInputStream zipInputStream = new ZipInputStream(assetManager.open(zipName));
        ZipEntry zipEntry = null;
        boolean hasNext = true;
        ZipInputStream targetInputStream = null;
        while (hasNext) {
            zipEntry = zipInputStream.getNextEntry();
            if (zipEntry == null) {
                hasNext = false;
            } else if (zipEntry.getName().equals(entryName)) {
                targetInputStream = zipInputStream;
                hasNext = false;
            }
        }
        if (targetInputStream == null)
            throw new RuntimeException("Entry " + entryName + " not found in " + zipName);
        return targetInputStream;
    }

    /**
     * 释放文件
     *
     * @param path        压缩包的绝对路径。
     * @param outPath     输出路径
     * @param releaseName 要释放的名称。
     * @return 释放的文件，未找到时为null
     * @throws IOException
     */
    public static File releaseFileFromZip(String path, String outPath, String releaseName) throws IOException {
        byte[] buf = new byte[BUFFER];
        ZipFile zipFile = new ZipFile(path);
        // The lookup is by exact entry name; when there is no such entry, outputFile stays null
        // and the method returns null after closing the archive.
        org.apache.tools.zip.ZipEntry entry = zipFile.getEntry(releaseName);
        File outputFile = null;
        if (entry != null) {
            // The destination comes from the entry's own name, so the folders inside that name are
            // recreated under outPath.
            outputFile = getRealFileName(outPath, entry.getName());
            OutputStream out = new BufferedOutputStream(new FileOutputStream(outputFile));
            InputStream in = new BufferedInputStream(zipFile.getInputStream(entry));
            int readBytes = 0;
            while ((readBytes = in.read(buf, 0, BUFFER)) != -1) {
                out.write(buf, 0, readBytes);
            }
            in.close();
            out.close();
        }
        zipFile.close();
        return outputFile;
    }


    /**
     * 给定根目录，返回一个相对路径所对应的实际文件名.
     */
    private static File getRealFileName(String baseDir, String absFilename) throws IOException {
        // Names are split on '/' only, and any ".." segment is refused before anything is created,
        // so an entry cannot climb out of baseDir.
        String[] dirs = absFilename.split("/");
        for (String dir : dirs) {
            if ("..".equals(dir)) {
                throw new IOException("Entry is outside of the target dir: " + absFilename);
            }
        }
        File ret = new File(baseDir);
        // Every segment but the last becomes a folder: "d1/d2/f.txt" under "/out" gives folders
        // "/out/d1/d2" and file "/out/d1/d2/f.txt".
        if (dirs.length > 1) {
            for (int i = 0; i < dirs.length - 1; i++) {
                ret = new File(ret, dirs[i]);
            }
        }
        if (!ret.exists()) {
            ret.mkdirs();
        }
        String baseName = ret.getAbsolutePath();
        // The last segment is encoded and decoded again with the platform default charset.
        ret = new File(ret, new String(dirs[dirs.length - 1].getBytes()));
        if (!ret.exists()) {
            // An existing file is returned as it is and later overwritten. If the file cannot be
            // created under its own name, it is created in the same folder under the current
            // millisecond count plus the original suffix, which is "" when the name has no dot.
            try {
                ret.createNewFile();
            } catch (Exception e) {
                String fileName = new String(dirs[dirs.length - 1].getBytes());
                int index = fileName.lastIndexOf(".");
                String suffix = index >= 0 ? fileName.substring(index) : "";
                ret = new File(baseName, System.currentTimeMillis() + suffix);
                ret.createNewFile();
            }
        }
        return ret;
    }

    /**
     * 给定根目录，返回另一个文件名的相对路径，用于zip格式压缩
     *
     * @param baseDir 根目录
     * @param absFileName 绝对文件名
     * @return 相对路径
     */
    public static String getAbsFileName(String baseDir, File absFileName) {
        // Climbs the parents of the file, prefixing each folder name, until a parent equals base
        // by File.equals or the root is passed. The base must therefore be written the same way as
        // the file's parent paths. Otherwise the climb runs to the root and yields the full path,
        // e.g. "/sd/x/a/b.txt".
        File base = new File(baseDir);
        File r = absFileName;
        String ret = r.getName();
        while (true) {
            r = r.getParentFile();
            if (r == null)
                break;
            if (r.equals(base))
                break;
            ret = r.getName() + "/" + ret;
        }
        return ret;
    }

    /**
     * Writes the bytes of each string, in the default charset, back to back with no separator into
     * one in-memory gzip stream, and returns the compressed bytes; any failure while writing
     * returns null.
     */
    static public byte[] convertStringtoGzip(List<String> istr) {
        GZIPOutputStream gzip = null;
        ByteArrayOutputStream bMemory = new ByteArrayOutputStream();
        try {
            gzip = new GZIPOutputStream(bMemory);

            for (String str : istr) {
                byte bb[] = str.getBytes();

                gzip.write(bb, 0, bb.length);

            }
            // finish writes the gzip trailer, so the array is complete before toByteArray reads
            // it.
            gzip.finish();
        } catch (Exception e) {
            return null;
        } finally {
            try {
                gzip.close();
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
        return bMemory.toByteArray();
    }


    /**
     * @param zipFileName 提供者已压缩的文件
     * @param extPlace    解压存放点
     * @throws IOException 解压异常
     */
    public static void unzip(String zipFileName, String extPlace)
            throws IOException {
        InputStream in = null;
        OutputStream out = null;
        ZipFile zf = null;
        try {
            // Entry names in the archive are decoded as GBK.
            zf = new ZipFile(zipFileName, "GBK");
            // With no target folder, files go beside the archive into a folder named after it
            // without its extension: "/sd/a.zip" extracts to "/sd/a".
            if (extPlace == null || "".equals(extPlace))
                extPlace = zipFileName.substring(0, zipFileName
                        .lastIndexOf("."));
            Enumeration e = zf.getEntries();
            if (e != null) {
                while (e.hasMoreElements()) {
                    org.apache.tools.zip.ZipEntry entry = (org.apache.tools.zip.ZipEntry) e.nextElement();
                    // Folder entries get no step of their own; buildFile creates the parents of
                    // each file.
                    if (entry.isDirectory()) {
                    } else {
                        // Entries whose reported size is not positive, empty files included, are
                        // not written.
                        if (entry.getSize() > 0) {
                            String entryPath = extPlace + File.separator
                                    + entry.getName();
                            // Canonical paths resolve ".." and links, so a name such as "../x"
                            // that lands outside extPlace aborts the whole extraction with an
                            // IOException; files already written stay on disk.
                            if (!isWithinDir(extPlace, new File(entryPath))) {
                                throw new IOException("Entry is outside of the target dir: " + entry.getName());
                            }
                            File file = buildFile(entryPath, false);
                            out = new BufferedOutputStream(new FileOutputStream(
                                    file));
                            in = zf.getInputStream(entry);
                            int count;
                            byte[] buf = new byte[4096];
                            while ((count = in.read(buf, 0, buf.length)) >= 0) {
                                out.write(buf, 0, count);
                            }
                            out.flush();
                            out.close();
                        }
                    }
                }
            }
        } catch (IOException e1) {
            // The exception is printed and then rethrown, so callers still see the failure, and
            // the finally block closes whatever is still open.
            e1.printStackTrace();
            throw e1;
        } finally {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
            if (zf != null) {
                zf.close();
            }
        }
    }

    /**
     * Returns true when the file's canonical path is the base itself or starts with the base plus
     * a separator; the separator stops "/out2/f" from counting as inside "/out".
     */
    private static boolean isWithinDir(String baseDir, File file) throws IOException {
        String base = new File(baseDir).getCanonicalPath();
        String path = file.getCanonicalPath();
        return path.equals(base)
                || path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    /**
     * 构建文件（其目录）
     *
     * @param file 文件路径
     * @param asDir 是否作为目录（若为false即为文件则会自动创建父目录）
     * @return 构建的File
     */
    public static File buildFile(String file, boolean asDir) {
        File fullPath = null;
        fullPath = new File(file);
        // With asDir the whole path is created as folders; otherwise only the missing parent
        // folders are made, and the file itself is not created.
        if (asDir) {
            fullPath.mkdirs();
        } else {
            if (!fullPath.getParentFile().exists()) {
                fullPath.getParentFile().mkdirs();// 若不存在父目录，则创建所有父目录
                fullPath = new File(fullPath.getAbsolutePath());
            }
        }
        return fullPath;
    }

    /**
     * 获取一个文件的所有子文件（不包含文件夹）
     *
     * @param folder 文件夹
     * @return 文件夹的所有子文件
     */
    public static List<File> getSubFiles(File folder) {
        // Files are added in listFiles order, each subfolder's files inserted where that folder
        // appears; folders themselves are never added.
        List<File> fileList = new ArrayList<File>();
        File[] files = folder.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile())
                fileList.add(files[i]);
            if (files[i].isDirectory())
                fileList.addAll(getSubFiles(files[i]));
        }
        return fileList;
    }
}
