/*
 * Robolectric tests drive the skin list screen against real PNG files written under external
 * storage, and check what the screen shows, starts and changes on disk. The setup method writes
 * three skins with staggered modification times into the skins folder, one into the download
 * folder, and one non-PNG file. Helpers let each test run the main looper, fetch the newest
 * dialog, type into its text box and press its buttons. `hold` and `choose` simulate a long-press
 * and pick from the row menu. The last test checks the same list in picker mode.
 */
package com.zennera.minecrafthub4sxa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FileListTest {
    /**
     * The folders behind spinner choices 0 and 1; every test starts with the files `files()`
     * writes into them.
     */
    File skins, downloads;

    /**
     * Creates the folder if needed and writes a solid PNG of the given size. It then fixes the
     * file's modification time so newest-first order is predictable; other test classes reuse it.
     */
    static File png(File folder, String name, int width, int height, long time) throws Exception {
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xFF336699);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Set after the stream closes, since writing the bytes would otherwise leave the write
        // time on the file.
        file.setLastModified(time);
        return file;
    }

    @Before
    public void files() throws Exception {
        skins = new File(Environment.getExternalStorageDirectory(), "Minecraft Skins");
        downloads = new File(Environment.getExternalStorageDirectory(), "download");
        png(skins, "old.png", 64, 32, 1000000000000L);
        png(skins, "new.png", 64, 32, 1600000000000L);
        png(skins, "big.png", 128, 64, 1300000000000L);
        // An empty non-PNG file; no expected row list ever includes it, so the screen is expected
        // to filter by extension.
        new File(skins, "notes.txt").createNewFile();
        png(downloads, "fetched.png", 64, 32, 1000000000000L);
    }

    /**
     * Reads the rows straight from the adapter, so a row's adapter item must be its file name as a
     * String.
     */
    static String[] rows(ListView list) {
        String[] names = new String[list.getAdapter().getCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = (String) list.getAdapter().getItem(i);
        }
        return names;
    }

    /**
     * Runs posted work first so a dialog shown through the looper exists before it is fetched; the
     * cast fails if the newest dialog is not an AlertDialog.
     */
    static AlertDialog dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * A non-null text is typed first, which requires the dialog's custom view to be an EditText.
     * Idling afterwards lets the button's follow-up run, such as a refreshed list or a reopened
     * dialog.
     */
    static void press(AlertDialog dialog, int button, String text) {
        if (text != null) {
            ((EditText) shadowOf(dialog).getView()).setText(text);
        }
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * `String.valueOf` turns a null message into "null", so the assertion fails rather than
     * throwing.
     */
    static String message(AlertDialog dialog) {
        return String.valueOf(shadowOf(dialog).getMessage());
    }

    FileList open() {
        return Robolectric.buildActivity(FileList.class).setup().get();
    }

    @Test
    public void listsPngsNewestFirstPerFolder() throws Exception {
        FileList list = open();
        ListView view = list.findViewById(R.id.ImageList);
        // Newest first by modification time: new (1600000000000) > big (1300000000000) > old
        // (1000000000000). notes.txt is left out.
        assertArrayEquals(new String[] {"new.png", "big.png", "old.png"}, rows(view));
        ((Spinner) list.findViewById(R.id.spinner1)).setSelection(1);
        // The spinner's selection callback is posted, so the list only switches to the download
        // folder after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new String[] {"fetched.png"}, rows(view));
        // Stamped 1700000000000, later than fetched.png, so after Refresh it heads the list
        // without the screen being reopened.
        png(downloads, "later.png", 64, 32, 1700000000000L);
        shadowOf(list).clickMenuItem(R.id.Refresh);
        assertArrayEquals(new String[] {"later.png", "fetched.png"}, rows(view));
    }

    @Test
    public void makesTheSkinsFolderWhenMissing() {
        // The files are removed first because `File.delete` does not remove a non-empty folder.
        for (File file : skins.listFiles()) {
            file.delete();
        }
        skins.delete();
        FileList list = open();
        assertTrue(skins.isDirectory());
        assertEquals(0, ((ListView) list.findViewById(R.id.ImageList)).getAdapter().getCount());
    }

    @Test
    public void createCopiesCharacterAndRefusesClashes() {
        FileList list = open();
        // Create with "alex" must write a 64×32 image as alex.png. Being the newest file, it
        // becomes row 0.
        list.findViewById(R.id.CreateSkinButton).performClick();
        press(dialog(), DialogInterface.BUTTON_POSITIVE, "alex");
        Bitmap made = BitmapFactory.decodeFile(new File(skins, "alex.png").getPath());
        assertEquals(64, made.getWidth());
        assertEquals(32, made.getHeight());
        assertEquals("alex.png", rows((ListView) list.findViewById(R.id.ImageList))[0]);

        list.findViewById(R.id.CreateSkinButton).performClick();
        // A name that already ends in .png is kept as is, not turned into kept.png.png.
        press(dialog(), DialogInterface.BUTTON_POSITIVE, "kept.png");
        assertTrue(new File(skins, "kept.png").isFile());

        list.findViewById(R.id.CreateSkinButton).performClick();
        // "old" clashes with old.png. The dialog reopens with the clash message and keeps the
        // typed text so it can be corrected.
        press(dialog(), DialogInterface.BUTTON_POSITIVE, "old");
        AlertDialog again = dialog();
        assertEquals("A skin already exists with that name!", message(again));
        assertEquals("old", ((EditText) shadowOf(again).getView()).getText().toString());
    }

    @Test
    public void openStartsChooseAndAsksFirstForOtherSizes() throws Exception {
        FileList list = open();
        ListView view = list.findViewById(R.id.ImageList);
        // Row 0 is new.png at 64×32, which starts Choose at once and passes the file path in the
        // "Victimage" extra.
        view.performItemClick(null, 0, 0);
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(Choose.class.getName(), started.getComponent().getClassName());
        assertEquals(new File(skins, "new.png").getPath(), started.getStringExtra("Victimage"));

        // Row 1 is big.png at 128×64, so nothing starts until the confirmation is accepted.
        view.performItemClick(null, 1, 0);
        assertNull(shadowOf(list).getNextStartedActivity());
        AlertDialog ask = dialog();
        assertEquals("Are you sure?", shadowOf(ask).getTitle().toString());
        press(ask, DialogInterface.BUTTON_POSITIVE, null);
        assertEquals(new File(skins, "big.png").getPath(),
                shadowOf(list).getNextStartedActivity().getStringExtra("Victimage"));

        // A .png that does not decode opens nothing, by a tap or by the menu's Edit.
        new File(skins, "broken.png").createNewFile();
        shadowOf(list).clickMenuItem(R.id.Refresh);
        shadowOf(Looper.getMainLooper()).idle();
        // `createNewFile` stamps the current time, later than every fixture, so broken.png sorts
        // to row 0.
        assertEquals("broken.png", rows(view)[0]);
        view.performItemClick(null, 0, 0);
        assertEquals("Error: Unable to read this image.", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // Long-press choice 0 is the menu's Edit; it must fail the same way as a tap.
        choose(list, 0, 0);
        assertEquals("Error: Unable to read this image.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    /** A finger held on the row past the long-press timeout, then lifted, as the list gets it. */
    static void hold(ListView view, int row) {
        // `getChildAt` indexes visible children only, so the first visible position is subtracted
        // from the adapter position.
        View child = view.getChildAt(row - view.getFirstVisiblePosition());
        float x = child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Idling for twice the long-press timeout lets the posted long-press check fire while the
        // finger is still down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() * 2));
        // The lift reuses the press's down time, so the list treats the two events as one gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Only the row's menu shows after a long-press: no activity starts and no dialog follows it. */
    AlertDialog choose(FileList list, int row, int choice) {
        ListView view = list.findViewById(R.id.ImageList);
        hold(view, row);
        AlertDialog choices = dialog();
        // The menu is titled with the pressed row's file name.
        assertEquals(rows(view)[row], shadowOf(choices).getTitle().toString());
        assertNull(shadowOf(list).getNextStartedActivity());
        // Seven entries. The tests use them as 0 Edit, 1 Backup, 2 Rename, 3 Share, 4 Upload, 5
        // Copy/Move, 6 Delete.
        assertEquals(7, choices.getListView().getAdapter().getCount());
        shadowOf(choices).clickOnItem(choice);
        return dialog();
    }

    @Test
    public void longPressEditBackupRenameDelete() {
        FileList list = open();
        // Row 1 (big.png) asks before editing, as a tap on it does.
        assertEquals("Are you sure?", shadowOf(choose(list, 1, 0)).getTitle().toString());
        choose(list, 2, 0);
        assertEquals(new File(skins, "old.png").getPath(),
                shadowOf(list).getNextStartedActivity().getStringExtra("Victimage"));

        // Backup suggests the name plus "-backup". Accepting it writes old-backup.png, which is
        // newest, so the rows become old-backup, new, big, old and old.png moves to row 3.
        AlertDialog backup = choose(list, 2, 1);
        assertEquals("old-backup.png", ((EditText) shadowOf(backup).getView()).getText().toString());
        press(backup, DialogInterface.BUTTON_POSITIVE, null);
        assertTrue(new File(skins, "old-backup.png").isFile());
        // A second backup of old.png clashes with the old-backup.png just made.
        press(choose(list, 3, 1), DialogInterface.BUTTON_POSITIVE, null);
        assertTrue(message(dialog()).startsWith("A skin already exists with that name in that folder."));

        AlertDialog rename = choose(list, 3, 2);
        assertEquals("old.png", ((EditText) shadowOf(rename).getView()).getText().toString());
        // Accepting the suggested name unchanged clashes with the file itself.
        press(rename, DialogInterface.BUTTON_POSITIVE, null);
        assertEquals("A skin already exists with that name!", message(dialog()));
        // "renamed" gets .png added. The test then expects the renamed file to stay in row 3.
        press(choose(list, 3, 2), DialogInterface.BUTTON_POSITIVE, "renamed");
        assertFalse(new File(skins, "old.png").exists());
        assertTrue(new File(skins, "renamed.png").isFile());

        AlertDialog delete = choose(list, 3, 6);
        assertEquals("Delete renamed.png?", shadowOf(delete).getTitle().toString());
        press(delete, DialogInterface.BUTTON_POSITIVE, null);
        assertFalse(new File(skins, "renamed.png").exists());
        assertFalse(java.util.Arrays.asList(rows((ListView) list.findViewById(R.id.ImageList))).contains("renamed.png"));
    }

    @Test
    public void longPressShareAndUpload() {
        FileList list = open();
        // Share (3) wraps an ACTION_SEND carrying a file-scheme URI of the row's file in a chooser
        // intent.
        choose(list, 0, 3);
        Intent chooser = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("file", stream.getScheme());
        assertEquals(new File(skins, "new.png"), new File(stream.getPath()));

        // In the Upload dialog (4), the positive button opens the profile page with ACTION_VIEW
        // and the neutral button opens UploadHelp.
        press(choose(list, 0, 4), DialogInterface.BUTTON_POSITIVE, null);
        Intent view = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://www.minecraft.net/profile", view.getDataString());
        press(choose(list, 0, 4), DialogInterface.BUTTON_NEUTRAL, null);
        assertEquals(UploadHelp.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void longPressCopyAndMoveIntoTheOtherFolder() {
        FileList list = open();
        // Choice 5 opens a second list: item 0 copies and item 1 moves, each into the other
        // spinner folder, named in the title.
        shadowOf(choose(list, 2, 5)).clickOnItem(0);
        AlertDialog copy = dialog();
        assertEquals("Copy to '/download'", shadowOf(copy).getTitle().toString());
        press(copy, DialogInterface.BUTTON_POSITIVE, null);
        assertTrue(new File(downloads, "old.png").isFile());
        assertTrue(new File(skins, "old.png").isFile());

        // After the copy above, download/old.png already exists, so moving under the same name
        // clashes.
        shadowOf(choose(list, 2, 5)).clickOnItem(1);
        press(dialog(), DialogInterface.BUTTON_POSITIVE, null);
        assertTrue(message(dialog()).startsWith("A skin already exists with that file name in '/download'!"));
        shadowOf(choose(list, 2, 5)).clickOnItem(1);
        // The move under a new name leaves the source gone from the skins folder.
        press(dialog(), DialogInterface.BUTTON_POSITIVE, "moved");
        assertTrue(new File(downloads, "moved.png").isFile());
        assertFalse(new File(skins, "old.png").exists());
    }

    @Test
    public void pickerReturnsTheTappedFileOnlyForGetContent() {
        // Started for ACTION_GET_CONTENT, the picker returns the tapped file as RESULT_OK data and
        // finishes. A plain launch of the same screen stays open on a tap.
        Intent get = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        Activity picker = Robolectric.buildActivity(FileManager.class, get).setup().get();
        ListView view = picker.findViewById(R.id.ImageList);
        assertArrayEquals(new String[] {"new.png", "big.png", "old.png"}, rows(view));
        view.performItemClick(null, 1, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(new File(skins, "big.png"), new File(shadowOf(picker).getResultIntent().getData().getPath()));
        assertTrue(picker.isFinishing());

        Activity plain = Robolectric.buildActivity(FileManager.class).setup().get();
        ((Spinner) plain.findViewById(R.id.spinner1)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        ListView plainView = plain.findViewById(R.id.ImageList);
        assertArrayEquals(new String[] {"fetched.png"}, rows(plainView));
        plainView.performItemClick(null, 0, 0);
        assertFalse(plain.isFinishing());
    }
}
