/*
 * Runs ZipUtil on files in a JUnit temporary folder. One test zips two logs and unzips them again.
 * Another unzips an archive written with org.apache.tools.zip using GBK names and no UTF-8 flag.
 * The last checks that an entry whose name climbs out of the target directory is refused. The
 * write and read helpers both use UTF-8, so contents compare exactly.
 */
package com.jalvidor.lib.util;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class ZipUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void zippedLogsUnzipToTheSameFiles() throws Exception {
        LinkedList<File> logs = new LinkedList<>();
        logs.add(write(new File(tmp.getRoot(), "logs/a.log"), "first"));
        logs.add(write(new File(tmp.getRoot(), "logs/b.log"), "second"));
        String zip = new File(tmp.getRoot(), "logs.zip").getPath();

        File out = ZipUtil.createZipFile(logs, zip);
        File dir = new File(tmp.getRoot(), "out");
        ZipUtil.unzip(out.getPath(), dir.getPath());

        // Both files land directly under dir, without the logs folder, so the archive must hold
        // bare file names.
        assertEquals("first", read(new File(dir, "a.log")));
        assertEquals("second", read(new File(dir, "b.log")));
    }

    @Test
    public void courseZipWithGbkNamesUnzipsUnderTheirNames() throws Exception {
        File zip = new File(tmp.getRoot(), "course.zip");
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip));
        // Names are written as GBK and left unflagged, so the test passes only if unzip decodes
        // them as GBK.
        zos.setEncoding("GBK");
        zos.setUseLanguageEncodingFlag(false);
        zos.putNextEntry(new ZipEntry("第一章/中文.txt"));
        zos.write("内容".getBytes(StandardCharsets.UTF_8));
        zos.close();

        // With a null target, the output is expected in a folder named after the zip (course)
        // beside it, keeping the entry's folder path.
        ZipUtil.unzip(zip.getPath(), null);

        assertEquals("内容", read(new File(tmp.getRoot(), "course/第一章/中文.txt")));
    }

    @Test
    public void entriesOutsideTheTargetAreNotWrittenAndTheUnzipFails() throws Exception {
        File zip = new File(tmp.getRoot(), "evil.zip");
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip));
        zos.putNextEntry(new ZipEntry("../escaped.txt"));
        zos.write("x".getBytes(StandardCharsets.UTF_8));
        zos.close();

        // The entry ../escaped.txt would resolve to the temporary root; unzip must throw and must
        // not have written the file there.
        assertThrows(IOException.class, () -> ZipUtil.unzip(zip.getPath(), new File(tmp.getRoot(), "target").getPath()));

        assertFalse(new File(tmp.getRoot(), "escaped.txt").exists());
    }
}
