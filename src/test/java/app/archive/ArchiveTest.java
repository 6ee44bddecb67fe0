/*
 * Tests VersionUtils, which checks and splits version names made of two eight-digit numbers joined
 * by a hyphen, and ZipArchiver, which stores a folder into a zip, reads and lists its entries, and
 * removes entries. The zip tests run on temporary directories and observe results through a
 * ResultListener and a callback that receives each entry's name and bytes.
 */
package app.archive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

import app.log.Range;

public class ArchiveTest {

    @Test
    public void versionNamesAreCheckedAndSplitAtFixedPositions() {
        assertTrue(VersionUtils.isValidVersion("20240101-20240131"));
        // Halves given in falling order are rejected, and so is a first half that starts with
        // zeros.
        assertFalse(VersionUtils.isValidVersion("20240131-20240101"));
        assertFalse(VersionUtils.isValidVersion("00000101-20240131"));
        // The parts are cut at fixed positions: in "20240101-2024013112" the eight characters
        // before the hyphen form the date part, the next eight form the time part, and the
        // trailing two digits are dropped.
        assertEquals("20240101", VersionUtils.getDatePart("20240101-2024013112"));
        assertEquals("20240131", VersionUtils.getTimePart("20240101-2024013112"));
        // parseVersion turns the two halves into the Range's low and high ints.
        Range range = VersionUtils.parseVersion("20240101-20240131");
        assertEquals(20240101, range.low);
        assertEquals(20240131, range.high);
    }

    @Test
    public void storedFilesAreZippedIntoTheTargetAndCanBeReadAndListedBack() throws Exception {
        File source = Files.createTempDirectory("src").toFile();
        File target = Files.createTempDirectory("cache").toFile();
        Files.write(new File(source, "a.txt").toPath(), "alpha".getBytes());
        Files.write(new File(source, "b.txt").toPath(), "beta".getBytes());
        CountDownLatch copied = new CountDownLatch(1);
        ZipArchiver archiver = new ZipArchiver();
        // Storing completes asynchronously, so the test waits on onCopied for up to ten seconds
        // before checking the zip.
        archiver.storeFiles(null, source.getPath(), target.getPath(), "store.zip", true, new ResultListener() {
            public void onCopied(String name) { copied.countDown(); }
            public void onCopyError(String name, String message) { }
            public void onDeleted(String name) { }
            public void onDeleteError(String name, String message) { }
        });
        assertTrue(copied.await(10, TimeUnit.SECONDS));
        File zip = new File(target, "store.zip");
        // Storing copies rather than moves: the source file still exists afterwards.
        assertTrue(new File(source, "a.txt").exists());

        Map<String, String> contents = new HashMap<>();
        archiver.fetchContents(target.getPath(), "store.zip", null, (name, bytes) -> contents.put(name, new String(bytes)));
        assertEquals("alpha", contents.get("a.txt"));
        assertEquals("beta", contents.get("b.txt"));
        // Only names matching the pattern come back: "a" picks a.txt but not b.txt.
        assertEquals(new Vector<>(Arrays.asList("a.txt")), archiver.listEntriesMatching(zip, "a"));
    }

    @Test
    public void removingEntriesKeepsTheOtherEntriesAndAFailureLeavesTheArchiveAsItWas() throws Exception {
        File dir = Files.createTempDirectory("arch").toFile();
        File zip = new File(dir, "site.zip");
        // The zip is built directly with java.util.zip, so the setup does not depend on
        // ZipArchiver.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("a.txt"));
            out.write("alpha".getBytes());
            out.putNextEntry(new ZipEntry("b.txt"));
            out.write("beta".getBytes());
        }
        // The raw bytes are kept so a failed removal can be compared byte for byte with the
        // original archive.
        byte[] before = Files.readAllBytes(zip.toPath());
        Vector<String> told = new Vector<>();
        ZipArchiver archiver = new ZipArchiver();
        archiver.removeEntries(zip, new Vector<>(Arrays.asList("a.txt")), new ResultListener() {
            public void onCopied(String name) { told.add("copied"); }
            public void onCopyError(String name, String message) { told.add("error"); }
            public void onDeleted(String name) { }
            public void onDeleteError(String name, String message) { }
        });
        Map<String, String> contents = new HashMap<>();
        archiver.fetchContents(dir.getPath(), "site.zip", null, (name, bytes) -> contents.put(name, new String(bytes)));
        assertEquals("beta", contents.get("b.txt"));
        // The single requested entry is reported exactly once, as either copied or an error.
        assertEquals(1, told.size());
        // On error the archive must be exactly as it was; in every case b.txt must survive.
        if (told.contains("error")) {
            assertArrayEquals(before, Files.readAllBytes(zip.toPath()));
        }
    }
}
