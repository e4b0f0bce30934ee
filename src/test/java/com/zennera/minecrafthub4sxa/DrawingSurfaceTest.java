/*
 * Robolectric tests for the pixel editor screen. It receives a skin path and a crop rectangle as
 * extras and shows that crop enlarged as a grid of cells. face builds the launch intent and open
 * starts the editor. frame runs pending work and draws the window twice, so the returned shot
 * reflects work posted while drawing. touch and tap turn cell coordinates into window touches
 * using the editor's cell size, and cell reads the centre pixel of a cell back from a shot. The
 * tests cover the grid, painting by tap and by drag, saving and failed saving, the back-key
 * prompt, undo/redo and the menu panel. EditorToolsTest reuses these helpers.
 */
package com.zennera.minecrafthub4sxa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DrawingSurfaceTest {
    File skin;

    @Before
    public void skin() throws Exception {
        // The same generated skin as the preview tests, with shift 0.
        skin = ChooseTest.writeSkin(new File(RuntimeEnvironment.getApplication().getCacheDir(), "skin.png"), 0);
    }

    DrawingSurface open(int x, int y, int width, int height) {
        return open(face(skin, x, y, width, height));
    }

    static Intent face(File skin, int x, int y, int width, int height) {
        // Xpadding and Ypadding give the crop's top-left pixel in the file. ImageSizeWidth and
        // ImageSizeHeight give its size in pixels.
        return new Intent().putExtra("Victimage", skin.getPath()).putExtra("Xpadding", x)
                .putExtra("Ypadding", y).putExtra("ImageSizeWidth", width).putExtra("ImageSizeHeight", height);
    }

    static DrawingSurface open(Intent intent) {
        DrawingSurface editor = Robolectric.buildActivity(DrawingSurface.class, intent).setup().get();
        // The first frame runs before the test touches anything, so the view has its location and
        // cell sizes set.
        frame(editor);
        return editor;
    }

    static Bitmap frame(DrawingSurface editor) {
        shadowOf(Looper.getMainLooper()).idle();
        // The first draw may post more work. The idle between the two draws runs it, and only the
        // second shot is returned.
        ChooseTest.shot(editor);
        shadowOf(Looper.getMainLooper()).idle();
        return ChooseTest.shot(editor);
    }

    static void touch(DrawingSurface editor, int action, int cellX, int cellY) {
        int[] where = new int[2];
        editor.VisibleDrawSurface.getLocationInWindow(where);
        // Aims at the centre of a cell. For example, with cells 20 px wide, cell 1 lands 30 px
        // right of the surface's left edge.
        float x = where[0] + (cellX + 0.5f) * editor.CanvasFractionWidth;
        float y = where[1] + (cellY + 0.5f) * editor.CanvasFractionHeight;
        long now = SystemClock.uptimeMillis();
        // The event goes through the activity's normal dispatch, so it reaches whichever view is
        // under the point.
        editor.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    static int icon(android.view.View button) {
        // Returns the drawable resource a button's background was created from, so icons can be
        // compared with R.drawable ids.
        return shadowOf(button.getBackground()).getCreatedFromResId();
    }

    static void tap(DrawingSurface editor, int cellX, int cellY) {
        touch(editor, MotionEvent.ACTION_DOWN, cellX, cellY);
        touch(editor, MotionEvent.ACTION_UP, cellX, cellY);
    }

    static int cell(Bitmap shot, DrawingSurface editor, int cellX, int cellY) {
        // (2c+1)*w/2 is the cell centre in integer maths. With w=20 and c=1 that gives 30, the
        // same point touch aims at.
        return ChooseTest.at(shot, editor.VisibleDrawSurface, (cellX * 2 + 1) * editor.CanvasFractionWidth / 2,
                (cellY * 2 + 1) * editor.CanvasFractionHeight / 2);
    }

    @Test
    public void showsTheFaceAsAGridOfCells() {
        Bitmap file = BitmapFactory.decodeFile(skin.getPath());
        // The 8x8 head front at (8,8) and the 4x12 arm front strip at (44,20), so both square and
        // tall crops are covered.
        int[][] faces = {{8, 8, 8, 8}, {44, 20, 4, 12}};
        for (int[] face : faces) {
            DrawingSurface editor = open(face[0], face[1], face[2], face[3]);
            // The surface must be exactly one cell size per crop pixel in each direction.
            assertEquals(face[2] * editor.CanvasFractionWidth, editor.VisibleDrawSurface.getWidth());
            assertEquals(face[3] * editor.CanvasFractionHeight, editor.VisibleDrawSurface.getHeight());
            Bitmap shot = frame(editor);
            for (int x = 0; x < face[2]; x++) {
                for (int y = 0; y < face[3]; y++) {
                    assertEquals(file.getPixel(face[0] + x, face[1] + y), cell(shot, editor, x, y));
                }
            }
            // The last pixel column of the first cell, where a black grid line is expected. Once
            // the grid is turned off, that spot shows the cell's own file pixel.
            int line = editor.CanvasFractionWidth - 1;
            assertEquals(0xFF000000, ChooseTest.at(shot, editor.VisibleDrawSurface, line, 5));
            editor.gridToggle.setChecked(false);
            assertEquals(file.getPixel(face[0], face[1]), ChooseTest.at(frame(editor), editor.VisibleDrawSurface, line, 5));
        }
    }

    @Test
    public void touchesPaintCellsOneAtATimeOrByDrag() {
        DrawingSurface editor = open(44, 20, 4, 12);
        // A tap adds one entry to each of the parallel lists UserX, UserY and UserColor.
        tap(editor, 1, 2);
        assertEquals(List.of(1), editor.UserX);
        assertEquals(List.of(2), editor.UserY);
        assertEquals(List.of(editor.ColorChosen), editor.UserColor);
        assertEquals(editor.ColorChosen, cell(frame(editor), editor, 1, 2));
        // With drag off, a down-move-up gesture records only the cell where it went down, (0,5).
        touch(editor, MotionEvent.ACTION_DOWN, 0, 5);
        touch(editor, MotionEvent.ACTION_MOVE, 1, 5);
        touch(editor, MotionEvent.ACTION_UP, 1, 5);
        assertEquals(List.of(2, 5), editor.UserY);
        // With drag on, each new cell the finger enters is recorded. The up event on an already
        // recorded cell adds nothing, so the full list ends as 1, 0, 0, 1, 2.
        editor.DragToggle.setChecked(true);
        touch(editor, MotionEvent.ACTION_DOWN, 0, 7);
        touch(editor, MotionEvent.ACTION_MOVE, 1, 7);
        touch(editor, MotionEvent.ACTION_MOVE, 2, 7);
        touch(editor, MotionEvent.ACTION_UP, 2, 7);
        assertEquals(List.of(1, 0, 0, 1, 2), editor.UserX);
        Bitmap shot = frame(editor);
        for (int x = 0; x < 3; x++) {
            assertEquals(editor.ColorChosen, cell(shot, editor, x, 7));
        }
    }

    /** Paints (1,2) in slot 2's colour and (3,11) in slot 3's, then returns the expected file. */
    static Bitmap paint(DrawingSurface editor, Bitmap before) {
        Bitmap expected = before.copy(Bitmap.Config.ARGB_8888, true);
        editor.Color2.performClick();
        tap(editor, 1, 2);
        // The expected file pixel is the crop origin plus the cell. For a crop at (44,20), cell
        // (1,2) becomes (45,22).
        expected.setPixel(editor.Xpadding + 1, editor.Ypadding + 2, editor.Palette2);
        editor.Color3.performClick();
        tap(editor, 3, 7);
        expected.setPixel(editor.Xpadding + 3, editor.Ypadding + 7, editor.Palette3);
        // Draws once so the painted cells are processed before the caller saves or presses back.
        frame(editor);
        return expected;
    }

    static void assertSameImage(Bitmap expected, Bitmap actual) {
        assertEquals(64, actual.getWidth());
        assertEquals(32, actual.getHeight());
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 32; y++) {
                // The failure message names the x,y position of the first differing pixel.
                assertEquals(x + "," + y, Integer.toHexString(expected.getPixel(x, y)), Integer.toHexString(actual.getPixel(x, y)));
            }
        }
    }

    @Test
    public void saveWritesThePaintedCellsIntoTheSkin() throws Exception {
        Bitmap before = BitmapFactory.decodeFile(skin.getPath());
        DrawingSurface editor = open(44, 20, 4, 12);
        Bitmap expected = paint(editor, before);
        // Triggers the Save menu item directly, without opening the options menu.
        shadowOf(editor).clickMenuItem(R.id.menu_save);
        assertEquals("Save complete.", ShadowToast.getTextOfLatestToast());
        assertSameImage(expected, BitmapFactory.decodeFile(skin.getPath()));

        // A write that fails is told, and the edits stay unsaved: back asks again and Yes stays.
        File folder = new File(skin.getParentFile(), "gone");
        // The skin is placed in its own folder, and both are deleted after painting, so the save
        // has no folder to write into.
        folder.mkdirs();
        File lost = ChooseTest.writeSkin(new File(folder, "skin.png"), 0);
        DrawingSurface failing = open(face(lost, 44, 20, 4, 12));
        paint(failing, before);
        lost.delete();
        folder.delete();
        shadowOf(failing).clickMenuItem(R.id.menu_save);
        assertEquals("Save failed.", ShadowToast.getTextOfLatestToast());
        // Because the edits stay unsaved, back shows the prompt again. Yes then retries the save,
        // which fails again, so the editor stays open and no file is created.
        back(failing).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(failing.isFinishing());
        assertFalse(lost.exists());
    }

    static AlertDialog back(DrawingSurface editor) {
        // Only the key-down event is sent. The looper is idled so the dialog is shown before it is
        // fetched.
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void backKeyAsksToSaveOnlyAfterAChange() {
        Bitmap before = BitmapFactory.decodeFile(skin.getPath());
        DrawingSurface untouched = open(8, 8, 8, 8);
        // No edits means no prompt: back closes the editor straight away, and getLatestDialog
        // returns null.
        assertEquals(null, back(untouched));
        assertTrue(untouched.isFinishing());

        DrawingSurface cancelled = open(8, 8, 8, 8);
        paint(cancelled, before);
        AlertDialog ask = back(cancelled);
        assertEquals("Save & Exit?", shadowOf(ask).getMessage().toString());
        // The negative button stays in the editor, the neutral button leaves without saving and
        // the positive button saves, then leaves.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cancelled.isFinishing());
        back(cancelled).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cancelled.isFinishing());
        assertSameImage(before, BitmapFactory.decodeFile(skin.getPath()));

        DrawingSurface saved = open(8, 8, 8, 8);
        Bitmap expected = paint(saved, before);
        back(saved).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(saved.isFinishing());
        assertSameImage(expected, BitmapFactory.decodeFile(skin.getPath()));

        // Edits made before the screen turns still ask on back.
        ActivityController<DrawingSurface> turning = Robolectric.buildActivity(DrawingSurface.class, face(skin, 8, 8, 8, 8)).setup();
        frame(turning.get());
        paint(turning.get(), before);
        // recreate swaps in a new activity instance. The edits made in the old one must still
        // count as unsaved.
        DrawingSurface turned = turning.recreate().get();
        frame(turned);
        assertTrue(back(turned).isShowing());
        assertFalse(turned.isFinishing());
    }

    @Test
    public void undoAndRedoMoveTheNewestCell() {
        DrawingSurface editor = open(8, 8, 8, 8);
        // Undo with nothing painted changes nothing, and both buttons show their greyed-out icons.
        editor.UndoButton.performClick();
        assertTrue(editor.UserX.isEmpty());
        assertEquals(R.drawable.backbuttongrayedout, icon(editor.UndoButton));
        assertEquals(R.drawable.redobuttongrayedout, icon(editor.RedoButton));
        tap(editor, 1, 1);
        tap(editor, 2, 2);
        assertEquals(R.drawable.backbutton, icon(editor.UndoButton));
        // Undo removes the newest cell and enables redo. Redo puts cells back in the order they
        // were undone.
        editor.UndoButton.performClick();
        assertEquals(List.of(1), editor.UserX);
        assertEquals(R.drawable.redobutton, icon(editor.RedoButton));
        editor.UndoButton.performClick();
        assertTrue(editor.UserX.isEmpty());
        assertEquals(R.drawable.backbuttongrayedout, icon(editor.UndoButton));
        editor.RedoButton.performClick();
        assertEquals(List.of(1), editor.UserX);
        assertEquals(R.drawable.backbutton, icon(editor.UndoButton));
        editor.RedoButton.performClick();
        assertEquals(List.of(1, 2), editor.UserX);
        assertEquals(List.of(1, 2), editor.UserY);
        assertEquals(R.drawable.redobuttongrayedout, icon(editor.RedoButton));
        // A redo with nothing left to redo leaves the lists unchanged, and cell (2,2) still shows
        // the painted colour.
        editor.RedoButton.performClick();
        assertEquals(List.of(1, 2), editor.UserX);
        assertEquals(editor.ColorChosen, cell(frame(editor), editor, 2, 2));
    }

    @Test
    public void menuButtonTogglesThePanelAndOtherActionsCloseIt() {
        DrawingSurface editor = open(8, 8, 8, 8);
        // The panel starts hidden. The menu button flips it and switches between the normal and
        // greyed icons.
        assertEquals(View.GONE, editor.Menu.getVisibility());
        editor.MenuButton.performClick();
        assertEquals(View.VISIBLE, editor.Menu.getVisibility());
        assertEquals(R.drawable.menubutton, icon(editor.MenuButton));
        editor.MenuButton.performClick();
        assertEquals(View.GONE, editor.Menu.getVisibility());
        assertEquals(R.drawable.menubuttongrayedout, icon(editor.MenuButton));
        editor.MenuButton.performClick();
        // Undo and redo leave the open panel as it is. Choosing a palette slot or tapping the
        // canvas closes it.
        editor.UndoButton.performClick();
        editor.RedoButton.performClick();
        assertEquals(View.VISIBLE, editor.Menu.getVisibility());
        editor.Color4.performClick();
        assertEquals(View.GONE, editor.Menu.getVisibility());
        editor.MenuButton.performClick();
        tap(editor, 0, 0);
        assertEquals(View.GONE, editor.Menu.getVisibility());
        assertEquals(R.drawable.menubuttongrayedout, icon(editor.MenuButton));
    }
}
