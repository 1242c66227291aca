/*
 * Plain JUnit tests of FileScanner's static helpers, using real files in a temporary folder. They
 * cover grouping by folder names, size and age bands, per-type extension filtering, copying, and
 * holding a directory scan through the shared scan state. Sizes are set with setLength, so no data
 * has to be written. Ages are set with setLastModified relative to the current time.
 */
package app.scan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;

public class FileScannerTest {
    /**
     * Gives each test a fresh directory and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void classifyPathTakesTheFirstMatchingGroup() {
        assertEquals(1, FileScanner.classifyPath("/sdcard/DCIM/Camera/a.jpg"));
        assertEquals(2, FileScanner.classifyPath("/sdcard/Pictures/a.jpg"));
        // "weixin" also names group 4, but group 2 is checked first.
        assertEquals(2, FileScanner.classifyPath("/sdcard/DCIM/weixin/a.jpg"));
        assertEquals(3, FileScanner.classifyPath("/sdcard/tencent/MicroMsg/a.jpg"));
        assertEquals(4, FileScanner.classifyPath("/sdcard/MicroMsg/a.jpg"));
        assertEquals(5, FileScanner.classifyPath("/sdcard/kuaishou/a.mp4"));
        assertEquals(6, FileScanner.classifyPath("/sdcard/Download/a.jpg"));
    }

    @Test
    public void sizeLevelsSplitAtTheirBounds() throws Exception {
        // Each bound is tested from both sides: 10240 bytes is the first size at level 1 and
        // 4194304 the first at level 2, and one byte less stays in the level below.
        assertEquals(0, FileScanner.getSizeLevel(sized("a", 10 * 1024 - 1)));
        assertEquals(1, FileScanner.getSizeLevel(sized("b", 10 * 1024)));
        assertEquals(1, FileScanner.getSizeLevel(sized("c", 4 * 1024 * 1024 - 1)));
        assertEquals(2, FileScanner.getSizeLevel(sized("d", 4 * 1024 * 1024)));
        // The large variant has its own bounds: below 1048576 bytes is level 0, and 32505856 bytes
        // (31 MiB) is the first at level 2.
        assertEquals(0, FileScanner.getLargeSizeLevel(sized("e", 1024 * 1024 - 1)));
        assertEquals(1, FileScanner.getLargeSizeLevel(sized("f", 31 * 1024 * 1024 - 1)));
        assertEquals(2, FileScanner.getLargeSizeLevel(sized("g", 31 * 1024 * 1024)));
        // A file that does not exist lands in level 0, since its length reads as 0.
        assertEquals(0, FileScanner.getSizeLevel(new File(tmp.getRoot(), "missing")));
    }

    @Test
    public void ageLevelCountsWholeDays() throws Exception {
        // day is a long, so products such as 31 * day (2678400000) do not overflow int.
        long day = 24L * 60 * 60 * 1000;
        File f = tmp.newFile();
        long now = System.currentTimeMillis();
        // A minute on either side of each bound keeps the result independent of test speed: 7 days
        // minus a minute is level 0, and 7 days plus a minute is level 1.
        f.setLastModified(now - 7 * day + 60000);
        assertEquals(0, FileScanner.getAgeLevel(f));
        f.setLastModified(now - 7 * day - 60000);
        assertEquals(1, FileScanner.getAgeLevel(f));
        f.setLastModified(now - 30 * day - 60000);
        assertEquals(1, FileScanner.getAgeLevel(f));
        // 30 days plus a minute is still level 1, while 31 days plus a minute is level 2.
        f.setLastModified(now - 31 * day - 60000);
        assertEquals(2, FileScanner.getAgeLevel(f));
    }

    @Test
    public void acceptKeepsEachTypesExtensionsAndDirectories() throws Exception {
        // These files are never created, so accept decides from the name alone; the uppercase JPG
        // shows the match ignores case.
        String[] names = {"a.JPG", "b.mp3", "c.mp4", "d.pdf", "e.docx", "f.exe"};
        // Row t lists what type t accepts: jpg for 0, mp3 for 1, mp4 for 2, and pdf and docx for
        // 3; exe matches no type.
        boolean[][] expected = {
                {true, false, false, false, false, false},
                {false, true, false, false, false, false},
                {false, false, true, false, false, false},
                {false, false, false, true, true, false},
        };
        // Created on disk so accept sees a real directory; every type accepts it despite its
        // rejected extension.
        File dir = tmp.newFolder("folder.exe");
        for (int type = 0; type < 4; type++) {
            boolean[] got = new boolean[names.length];
            for (int i = 0; i < names.length; i++) {
                got[i] = FileScanner.accept(type, new File(tmp.getRoot(), names[i]));
            }
            assertArrayEquals("type " + type, expected[type], got);
            assertTrue(FileScanner.accept(type, dir));
        }
    }

    @Test
    public void copyFileRefusesAnExistingTargetAndMissingSource() throws Exception {
        File src = tmp.newFile("src.jpg");
        Files.write(src.toPath(), new byte[]{1, 2, 3});
        File target = new File(tmp.getRoot(), "copy.jpg");
        // With no target present, the copy succeeds and the bytes match.
        assertTrue(FileScanner.copyFile(src.getPath(), target.getPath()));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(target.toPath()));

        Files.write(target.toPath(), new byte[]{9});
        // An existing target gives false and keeps its single byte 9, so it was not overwritten.
        assertFalse(FileScanner.copyFile(src.getPath(), target.getPath()));
        assertArrayEquals(new byte[]{9}, Files.readAllBytes(target.toPath()));
        // A missing source gives false rather than throwing.
        assertFalse(FileScanner.copyFile(new File(tmp.getRoot(), "none").getPath(), new File(tmp.getRoot(), "x").getPath()));
    }

    @Test
    public void aHeldScanGoesOnWhenReleased() throws Exception {
        for (String name : new String[]{"a.jpg", "b.jpg", "c.jpg"}) {
            tmp.newFile(name);
        }
        int[] found = {0};
        ScanListener counter = new ScanListener() {
            public void onProgress(float progress) { }

            public void onSuccess() { }

            public void onFailed() { }

            public void onScanFile(File file, int readed) {
                found[0]++;
            }
        };
        // As the scan screens' stop dialog does: hold, then go on.
        FileScanner.setScanState(1);
        // Runs on its own thread because state 1 blocks the scan; as a daemon, a stuck scan cannot
        // keep the JVM running.
        Thread scan = new Thread(() -> FileScanner.scanDirectory(tmp.getRoot(), 0, counter));
        scan.setDaemon(true);
        scan.start();
        // After half a second the held scan is still running and has reported none of the three
        // files.
        scan.join(500);
        assertTrue(scan.isAlive());
        assertEquals(0, found[0]);
        // The scan state is static and shared; setting it back to 0 lets this scan finish with all
        // three files and leaves later scans unblocked.
        FileScanner.setScanState(0);
        scan.join(5000);
        assertFalse(scan.isAlive());
        assertEquals(3, found[0]);
    }

    /**
     * Creates the file and sets its exact length, giving a file of that size without writing any
     * bytes.
     */
    private File sized(String name, long size) throws Exception {
        File f = tmp.newFile(name);
        try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
            raf.setLength(size);
        }
        return f;
    }
}
