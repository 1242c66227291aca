/*
 * Walks external storage on a background thread, filters entries by a type code, and reports each
 * matching file and top-level progress to a ScanListener. startScan resets the shared static
 * counters and calls scanRoot, which recurses through scanDirectory. Both loops read the volatile
 * scanState: 2 stops the walk, and 1 or 3 make the loop spin without taking an entry until the
 * state changes. The remaining methods are independent helpers that copy, delete, size and date
 * files, and bucket them by extension, path keywords, byte size and age.
 */
package app.scan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.text.format.Formatter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

public class FileScanner {
    /**
     * Read by the scan loops on the worker thread and written through setScanState: 0 runs, 2
     * stops, and 1 and 3 pause by busy-waiting.
     */
    public static volatile int scanState;
    /**
     * Running count of reported files, reset to 0 by startScan and incremented before each
     * onScanFile, so the first file reports 1.
     */
    public static int scannedCount;
    public static final Hashtable<String, File> fileCache = new Hashtable<>();

    /**
     * Returns false without copying when the source is not a readable regular file or the target
     * already exists; otherwise it copies in 4096-byte chunks. Exceptions during the copy are
     * caught and give false, but close or flush in the finally block can still throw to the
     * caller.
     */
    public static boolean copyFile(String str_Source, String str_Target) throws Exception {
        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            File file = new File(str_Source);
            if (!file.exists() || !file.isFile() || !file.canRead()) {
                return false;
            }
            if (new File(str_Target).exists()) {
                return false;
            }
            fileInputStream = new FileInputStream(str_Source);
            fileOutputStream = new FileOutputStream(str_Target);
            byte[] bufferByte = new byte[4096];
            while (true) {
                int read = fileInputStream.read(bufferByte);
                // read returns -1 only at end of stream; a short read writes just the bytes it
                // read.
                if (-1 == read) {
                    break;
                }
                fileOutputStream.write(bufferByte, 0, read);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fileInputStream != null) {
                fileInputStream.close();
            }
            if (fileOutputStream != null) {
                fileOutputStream.flush();
                fileOutputStream.close();
            }
        }
    }

    /**
     * Depth-first: a subdirectory is scanned fully by recursion before its remaining siblings, and
     * nested directories add no progress steps. A null listing reports nothing.
     */
    public static void scanDirectory(File file, int fileType, ScanListener scanlistener) {
        File[] files = listFilteredFiles(file, fileType);
        if (files != null) {
            LinkedList<File> dirs = new LinkedList<>();
            Collections.addAll(dirs, files);
            while (!dirs.isEmpty() && scanState != 2) {
                if (scanState == 3 || scanState == 1) {
                    continue;
                }
                File temp = dirs.removeFirst();
                if (temp.isDirectory()) {
                    scanDirectory(temp, fileType, scanlistener);
                    continue;
                }
                try {
                    // The 1 ms sleep per file throttles the walk; an interrupt is logged and the
                    // scan goes on.
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                scannedCount++;
                scanlistener.onScanFile(temp, scannedCount);
            }
        }
    }

    /**
     * Case-insensitive suffix match: "Report.PDF" lowercases to "report.pdf" and gives 3, and
     * ".gz" matches no listed suffix and gives 6.
     */
    public static int getFileType(String pathname) {
        String path = pathname.toLowerCase();
        if (path.endsWith(".xls") || path.endsWith(".xlsx")) {
            return 1;
        }
        if (path.endsWith(".doc") || path.endsWith(".docx")) {
            return 2;
        }
        if (path.endsWith(".pdf")) {
            return 3;
        }
        if (path.endsWith(".ppt") || path.endsWith(".pptx")) {
            return 4;
        }
        if (path.endsWith(".zip") || path.endsWith(".rar") || path.endsWith(".gzip")) {
            return 5;
        }
        return 6;
    }

    public static String getFormattedSize(Context context, File file) {
        return Formatter.formatFileSize(context, getFileSize(file));
    }

    /**
     * A missing file has lastModified 0, which prints the epoch in local time.
     */
    public static String formatLastModified(File file) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(file.lastModified());
        @SuppressLint("SimpleDateFormat") SimpleDateFormat formated;
        formated = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        return formated.format(cal.getTime());
    }

    /**
     * accept also admits every directory so the scan can descend; returns null whenever listFiles
     * does.
     */
    public static File[] listFilteredFiles(File file, final int fileType) {
        return file.listFiles(file1 -> accept(fileType, file1));
    }

    /**
     * Minutes are not capped at 59: 3,725,000 ms is 62 minutes and 5 seconds, printed "62:05".
     */
    public static String formatDuration(long millis) {
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(minutes);
        return String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * Checks run in order and the first hit wins, so a path containing "weixin" returns 2 and
     * never reaches 4, and "tencent.mm" contains "tencent" and returns 3. Example:
     * "/sdcard/DCIM/Camera" gives 1.
     */
    public static int classifyPath(String s) {
        String lower = s.toLowerCase();
        if (lower.contains("cache") || lower.contains("acct") || lower.contains("weixin") || lower.contains("pictures") ||
                lower.contains("picture/weixin")) {
            return 2;
        }
        if (lower.contains("dcim")) {
            return 1;
        }
        if (lower.contains("mobileqq") || lower.contains("qq") || lower.contains("tencent")) {
            return 3;
        }
        if (lower.contains("tencent.mm") || lower.contains("weixin") || lower.contains("micromsg")) {
            return 4;
        }
        if (lower.contains("gifshow") || lower.contains("kuaishou") || lower.contains("tiktok") || lower.contains("ugc.aweme")) {
            return 5;
        }
        return 6;
    }

    /**
     * Integer division sets the bands: under 10 KB gives 0, 10 KB up to under 4 MB gives 1, and 4
     * MB and up gives 2; a 3.9 MB file divides to 3 and gives 1.
     */
    public static int getSizeLevel(File file) {
        long size = getFileSize(file);
        if (size >= 1024 * 1024) {
            return ((size / (1024 * 1024)) <= 3) ? 1 : 2;
        }
        if (size < 1024) {
            return 0;
        } else
            return (size / 1024 >= 10) ? 1 : 0;
    }

    /**
     * The size is the stream's channel size. It is 0 when the file is missing or opening it
     * throws.
     */
    public static long getFileSize(File file) {
        long size = 0;
        // A missing file skips opening, so nothing is logged for it.
        if (file.exists()) {
            try {
                FileInputStream fis;
                fis = new FileInputStream(file);
                size = fis.getChannel().size();
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return size;
    }

    /**
     * 0 below 1 MB, 1 from 1 MB to under 31 MB, 2 from 31 MB; a 30.9 MB file divides to 30 and
     * gives 1.
     */
    public static int getLargeSizeLevel(File file) {
        long size = getFileSize(file);
        if (size >= 1024 * 1024) {
            return ((size / (1024 * 1024)) <= 30) ? 1 : 2;
        }

        return 0;
    }

    /**
     * Age is whole days since modification, truncated: 6.9 days gives 0, 7 through 30 days give 1,
     * and more give 2. A future timestamp makes the age negative and gives 0.
     */
    public static int getAgeLevel(File file) {
        long cur = System.currentTimeMillis();
        long last = file.lastModified();
        long age = ((cur - last) / (1000 * 60 * 60 * 24));
        if (age < 7)
            return 0;
        else if (age > 6 && age <= 30)
            return 1;
        return 2;
    }

    /**
     * Type codes: 0 images, 1 audio, 2 video, any other value documents and archives. Each list
     * also admits directories, and matching uses only the lowercased name.
     */
    public static boolean accept(int fileType, File pathname) {
        String name = pathname.getName().toLowerCase();
        boolean result = false;
        switch (fileType) {
            case 0:
                result = name.endsWith(".jpg") || name.endsWith(".png") || name.endsWith(".gif") || name.endsWith(".jpeg") ||
                        name.endsWith(".bmp") || name.endsWith(".tif") || name.endsWith(".heif") || name.endsWith(".heic") || name.endsWith(".tga") || name.endsWith(".dds")
                        || name.endsWith(".svg") || name.endsWith(".ico") || name.endsWith(".webp") || name.endsWith(".apng4") || name.endsWith(".npg") || pathname.isDirectory();
                break;
            case 1:
                result = name.endsWith(".midi") || name.endsWith(".wav") || name.endsWith(".cda") || name.endsWith(".mp3") || name.endsWith(".wma") || pathname.isDirectory();
                break;
            case 2:
                result = name.endsWith(".avi") || name.endsWith(".rmvb") || name.endsWith(".rw") || name.endsWith(".asf") ||
                        name.endsWith(".divx") || name.endsWith(".mpg") || name.endsWith(".mpeg") || name.endsWith(".mp4") ||
                        name.endsWith(".wmv") || pathname.isDirectory();
                break;
            default:
                result = name.endsWith(".txt") || name.endsWith(".pdf")
                        || name.endsWith(".doc") || name.endsWith(".xls")
                        || name.endsWith(".ppt")
                        || name.endsWith(".docx") || name.endsWith(".docx")
                        || name.endsWith(".xlsx") || name.endsWith(".pptx")
                        || name.endsWith(".zip") || name.endsWith(".rar")
                        || pathname.isDirectory();
                break;
        }
        return result;
    }

    /**
     * A missing path does nothing; the boolean from delete is not checked.
     */
    public static void deleteFile(String path) {
        File f = new File(path);
        if (f.exists()) {
            f.delete();
        }
    }

    /**
     * Resets both counters on the new thread and then runs scanRoot there, so listener callbacks
     * arrive off the calling thread.
     */
    public static void startScan(final int fileType, final ScanListener scanlistener) {
        Thread newthread = new Thread(new Runnable() {

            @Override
            public void run() {
                scanState = 0;
                scannedCount = 0;
                scanRoot(fileType, scanlistener);
            }
        });
        newthread.start();
    }

    /**
     * A null root listing calls onFailed and nothing else. Otherwise entries run in listing order,
     * and onSuccess follows once the queue empties, including after a stop through state 2.
     */
    public static void scanRoot(int fileType, ScanListener scanlistener) {
        final File[] files = listFilteredFiles(Environment.getExternalStorageDirectory(), fileType);
        if (files == null) {
            scanlistener.onFailed();
            return;
        }
        LinkedList<File> dirs = new LinkedList<>();
        dirs.addAll(Arrays.asList(files));
        // Progress counts top-level entries only: with 4 entries the reports are 0.25, 0.5, 0.75
        // and 1.
        float total = dirs.size();
        float current = 0;
        while (!dirs.isEmpty()) {
            if (scanState == 2) {
                dirs.clear();
                break;
            }
            if (scanState == 3 || scanState == 1) {
                continue;
            }
            File temp = dirs.removeFirst();
            String name = temp.getName();
            // Entries matching this name are skipped before current++, so they add no progress
            // step and the last report can stay below 1.
            if (name.contains("手机数据修复精灵")) {
                continue;
            }
            // A top-level directory counts as one progress step, however many files it holds.
            if (temp.isDirectory()) {
                FileScanner.scanDirectory(temp, fileType, scanlistener);
            } else {
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                scannedCount++;
                scanlistener.onScanFile(temp, scannedCount);
            }
            current++;
            scanlistener.onProgress(current / total);
        }
        scanlistener.onSuccess();
    }

    /**
     * scanState is volatile, so the worker sees a new value on its next loop check.
     */
    public static void setScanState(int state) {
        scanState = state;
    }
}
