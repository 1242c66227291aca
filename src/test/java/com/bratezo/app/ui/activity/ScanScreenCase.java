/*
 * Shared Robolectric tests for the file-scan screens: a subclass fills in the screen, row class,
 * preview and recovery-area classes, view ids and expected titles in its constructor, writes its
 * files, and inherits the two tests. Each test points external storage at a fresh temporary folder
 * and opens the screen through scan(), which waits for the load dialog to close and checks the two
 * matching rows and the title. The unpaid test covers the membership prompt, the locked long press
 * and recovery area, filtering and delete; the paid test covers cancelling the scan, the preview,
 * recovery into the database, and recovering the same file after a rescan.
 */
package com.bratezo.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.TextView;

import com.bratezo.app.R;
import com.bratezo.app.TestBackend;
import com.bratezo.app.ui.activity.paid.PaidActivity;
import com.bratezo.app.ui.activity.picture.item.FileItem;
import com.bratezo.app.widget.DialogLoad;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.scan.FileScanner;
import db.DatabaseManager;

/**
 * The four scan screens run the same jobs, each in its own code: every screen's test names its
 * activity, views and files, and runs these two tests (an unpaid and a paid user).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScanScreenCase {
    /** The screen, the class of its rows, its preview and recovery area, and LockActivity's viewid. */
    protected Class<? extends Activity> screen, preview, recoverArea;
    /**
     * Passed to DatabaseManager findAll in paidUser to count the rows recovery stored.
     */
    protected Class<?> item;
    /**
     * Compared with the "viewid" extra read with a default of -1, so a subclass value of -1 could
     * not tell a missing extra from a correct one.
     */
    protected int lockViewId;
    /** View ids: list, title, select-all, delete, recover, recovery-area button, the filter spinner. */
    protected int list, title, selectAll, delete, recover, area, filter;
    /** The filter position to choose, the file it leaves and the title it gives. */
    protected int filterAt;
    /**
     * narrowed is matched against row names to pick which file the unpaid delete removes and which
     * one stays on disk.
     */
    protected String narrowed, filteredTitle;
    /** The title after the scan of the two matching files. */
    protected String scannedTitle;

    /** Writes two files the screen scans for (one of them alone passes the filter) and one it skips, c.*. */
    protected abstract void writeFiles() throws Exception;

    /** The paid preview the long press opened. */
    protected void checkPreview(Intent intent, File file) {
        // The base check compares only the "path" extra; a subclass may override it to also open
        // the preview.
        assertEquals(file.getPath(), intent.getStringExtra("path"));
    }

    /**
     * Set by scan() and read by every helper that finds views or takes started intents.
     */
    protected Activity activity;

    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    /** Robolectric's own storage folder is named external-cache, which classifyPath puts in group 2. */
    @Before
    public void setUp() {
        TestBackend.start();
        // Each test gets its own empty storage root, so files written by write() never carry over
        // into another test.
        ShadowEnvironment.setExternalStorageDirectory(storage.getRoot().toPath());
    }

    /**
     * Writes a file of the given number of zero bytes under external storage and backdates its
     * modification time; daysOld 40 gives 40 × 86,400,000 = 3,456,000,000 ms before now, more than
     * an int holds, which is why the product starts with 24L.
     */
    protected void write(String path, int bytes, int daysOld) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        // Creates nested folders such as Music or tencent/QQfile_recv before the file is opened.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        file.setLastModified(System.currentTimeMillis() - daysOld * 24L * 3600 * 1000);
    }

    /** Opens the screen and waits for its scan; gives the load dialog. */
    private Dialog scan() throws Exception {
        // The files must exist before setup, since the load dialog checked next is already showing
        // once setup returns.
        writeFiles();
        activity = Robolectric.buildActivity(screen).setup().get();
        // Takes the last DialogLoad shown, because paidUser calls scan() twice and the first load
        // dialog stays in the shown list.
        Dialog load = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof DialogLoad).reduce((a, b) -> b).get();
        // Polls with TestBackend.waitUntil until the load dialog hides, which marks the end of the
        // scan.
        TestBackend.waitUntil(() -> !load.isShowing());
        // Two of the three written files match; the c.* file is one the screen skips, so there are
        // exactly two rows and none starts with "c.".
        assertEquals(2, rows().size());
        for (FileItem row : rows()) {
            assertFalse(row.getName().startsWith("c."));
        }
        assertEquals(scannedTitle, text(activity.findViewById(title)));
        // Once finished, the load dialog's counter reports two files and its progress reads
        // 100.00%.
        assertEquals("已经扫描2个文件", text(load.findViewById(R.id.text_load)));
        assertEquals("100.00%", text(load.findViewById(R.id.text_progress)));
        return load;
    }

    private AbsListView listView() {
        return activity.findViewById(list);
    }

    /**
     * Copies the adapter's current items on each call, so results reflect the latest filter or
     * deletion.
     */
    private List<FileItem> rows() {
        List<FileItem> rows = new ArrayList<>();
        for (int i = 0; i < listView().getAdapter().getCount(); i++) {
            rows.add((FileItem) listView().getAdapter().getItem(i));
        }
        return rows;
    }

    private static String text(Object view) {
        return ((TextView) view).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks a button in whichever dialog is newest, such as a prompt's right or left button.
     */
    private static void tipsButton(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Calls the long-click listener directly with a null view, so the screen's handler works from
     * the position alone.
     */
    private void longPress(int position) {
        AbsListView view = listView();
        view.getOnItemLongClickListener().onItemLongClick(view, null, position, position);
    }

    /**
     * Takes the next started intent off the shadow's queue, so each call consumes one launch and a
     * later call sees the following one or null.
     */
    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void unpaidUser() throws Exception {
        // Only the first flag differs between this test and paidUser.
        TestBackend.setPaid(false, false, false, false);
        scan();
        // After an unpaid scan a prompt dialog follows; its right button opens PaidActivity.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("当前为快速扫描仅显示部分文件开通会员解锁扫描全部", text(prompt.findViewById(R.id.dialog_info)));
        tipsButton(R.id.dialog_rightbtn);
        assertEquals(PaidActivity.class.getName(), started().getComponent().getClassName());

        // With nothing checked, delete only shows a toast.
        click(delete);
        assertEquals("您未选择要删除的资源！", ShadowToast.getTextOfLatestToast());

        // An unpaid long press opens PaidActivity with the id extra "2,3,1" instead of the
        // preview, and the screen stays open.
        longPress(0);
        Intent paid = started();
        assertEquals(PaidActivity.class.getName(), paid.getComponent().getClassName());
        assertEquals("2,3,1", paid.getStringExtra("id"));
        assertFalse(activity.isFinishing());
        click(area);
        // The recovery-area button opens LockActivity, carrying the subclass's viewid.
        Intent lock = started();
        assertEquals(LockActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals(lockViewId, lock.getIntExtra("viewid", -1));

        // Records which file the filter will keep in view and which it hides, before filtering
        // changes the adapter.
        File gone = null, kept = null;
        for (FileItem row : rows()) {
            if (row.getName().equals(narrowed)) {
                gone = new File(row.getPath());
            } else {
                kept = new File(row.getPath());
            }
        }
        filterBy(filterAt);
        assertEquals(1, rows().size());
        assertEquals(narrowed, rows().get(0).getName());
        assertEquals(filteredTitle, text(activity.findViewById(title)));

        // Select all checks only the one visible row, so the delete removes just the narrowed file
        // while the hidden file stays on disk.
        click(selectAll);
        assertEquals(1, listView().getCheckedItemCount());
        click(delete);
        tipsButton(R.id.dialog_rightbtn);
        assertFalse(gone.exists());
        assertTrue(kept.exists());
        // The list empties as soon as the delete is confirmed, while the success toast appears
        // only after the looper has run for a second.
        assertEquals(0, rows().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("删除成功"));
        // Applying the same filter again yields no row, so the deleted row is gone from the full
        // data and not only from the filtered view.
        filterBy(filterAt);
        assertEquals(0, rows().size());
    }

    /**
     * Opens the filter dialog and clicks its list entry at the given position, as a user picking
     * an option would.
     */
    private void filterBy(int position) {
        click(filter);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void paidUser() throws Exception {
        TestBackend.setPaid(true, false, false, false);
        Dialog load = scan();
        // For a paid user no prompt follows the scan, so the newest dialog is still the load
        // dialog.
        assertSame(load, ShadowDialog.getLatestDialog());
        load.findViewById(R.id.cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("正在扫描中，确认要停止扫描？", text(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_info)));
        // scanState reads 1 while the stop confirmation is open and becomes 2 after its left
        // button.
        assertEquals(1, FileScanner.scanState);
        tipsButton(R.id.dialog_leftbtn);
        assertEquals(2, FileScanner.scanState);

        File first = new File(rows().get(0).getPath());
        longPress(0);
        Intent open = started();
        assertEquals(preview.getName(), open.getComponent().getClassName());
        checkPreview(open, first);

        // Recover with no checked row only shows a toast.
        click(recover);
        assertEquals("您未选择要恢复的资源！", ShadowToast.getTextOfLatestToast());
        // Checks row 1 and records its file, the one recovery must store.
        listView().performItemClick(null, 1, 1);
        File second = new File(rows().get(1).getPath());
        click(recover);
        // Exactly one row of the subclass's item class is stored, with row 1's path, and recovery
        // clears the checks.
        List<?> stored = DatabaseManager.getDb().findAll(item);
        assertEquals(1, stored.size());
        assertEquals(second.getPath(), ((FileItem) stored.get(0)).getPath());
        assertEquals(0, listView().getCheckedItemCount());
        // The success dialog appears only after the looper runs for a second; its right button
        // opens the recovery area.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("所选文件恢复成功", text(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_info)));
        tipsButton(R.id.dialog_rightbtn);
        assertEquals(recoverArea.getName(), started().getComponent().getClassName());

        // A new scan's row for the same file replaces the stored one.
        scan();
        // The rescan may list the rows in another order, so this picks the row whose path equals
        // the recovered file; recovering it again must leave one stored row, not two.
        int again = rows().get(0).getPath().equals(second.getPath()) ? 0 : 1;
        listView().performItemClick(null, again, again);
        click(recover);
        assertEquals(1, DatabaseManager.getDb().findAll(item).size());
    }
}
