/*
 * Robolectric tests for the editor's tools: the eraser, the colour dropper, the palette slots, the
 * colour chooser dialog, settings kept between editors, and the head layer shown under hat faces.
 * The tests reuse DrawingSurfaceTest's launch, touch and sampling helpers. Before each test the
 * generated skin is rewritten with two pixels fully transparent, and file keeps that bitmap in
 * memory as the source the tests compare against.
 */
package com.zennera.minecrafthub4sxa;

import static com.zennera.minecrafthub4sxa.DrawingSurfaceTest.cell;
import static com.zennera.minecrafthub4sxa.DrawingSurfaceTest.face;
import static com.zennera.minecrafthub4sxa.DrawingSurfaceTest.frame;
import static com.zennera.minecrafthub4sxa.DrawingSurfaceTest.icon;
import static com.zennera.minecrafthub4sxa.DrawingSurfaceTest.open;
import static com.zennera.minecrafthub4sxa.DrawingSurfaceTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EditorToolsTest {
    File skin;
    Bitmap file;

    /** The test skin, with the hat front's pixel (41,9) and the head front's (11,11) cleared. */
    @Before
    public void skin() throws Exception {
        skin = ChooseTest.writeSkin(new File(RuntimeEnvironment.getApplication().getCacheDir(), "skin.png"), 0);
        // The copy is mutable, so single pixels can be cleared before the file is rewritten.
        file = BitmapFactory.decodeFile(skin.getPath()).copy(Bitmap.Config.ARGB_8888, true);
        file.setPixel(41, 9, 0);
        file.setPixel(11, 11, 0);
        try (FileOutputStream out = new FileOutputStream(skin)) {
            file.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void eraserClearsCellsUntilPaintedAgain() {
        DrawingSurface editor = open(face(skin, 44, 20, 4, 12));
        // Turning the eraser on while the dropper is active switches the dropper off and greys its
        // icon.
        editor.ColorDropperButton.performClick();
        editor.TransparencyButton.performClick();
        assertTrue(editor.isErasing);
        assertFalse(editor.isPicking);
        assertEquals(R.drawable.transparencyicon, icon(editor.TransparencyButton));
        assertEquals(R.drawable.colorpickergrayedout, icon(editor.ColorDropperButton));
        tap(editor, 1, 1);
        tap(editor, 2, 2);
        // The eraser records TransparencyColor as the colour of each erased cell.
        assertEquals(editor.TransparencyColor, (int) editor.UserColor.get(0));
        Bitmap shot = frame(editor);
        // A point 5 px right of the surface shows only the background, which an erased cell must
        // match.
        int background = ChooseTest.at(shot, editor.VisibleDrawSurface, editor.VisibleDrawSurface.getWidth() + 5, 5);
        assertEquals(background, cell(shot, editor, 1, 1));
        editor.ColorDropperButton.performClick();
        assertFalse(editor.isErasing);
        assertEquals(R.drawable.transparencyicongrayedout, icon(editor.TransparencyButton));
        editor.ColorDropperButton.performClick();
        // After the two dropper clicks, a tap on the erased cell (2,2) paints the chosen colour
        // back over it.
        tap(editor, 2, 2);
        assertEquals(editor.ColorChosen, cell(frame(editor), editor, 2, 2));

        shadowOf(editor).clickMenuItem(R.id.menu_save);
        Bitmap saved = BitmapFactory.decodeFile(skin.getPath());
        // Cell (1,1) of the crop at (44,20) is file pixel (45,21), which is saved as fully
        // transparent zero. (46,22) holds the repainted colour and (47,23) was never touched.
        assertEquals(0, saved.getPixel(45, 21));
        assertEquals(editor.ColorChosen, saved.getPixel(46, 22));
        assertEquals(file.getPixel(47, 23), saved.getPixel(47, 23));
    }

    @Test
    public void dropperTakesThePixelColourIntoTheSelectedSlot() {
        DrawingSurface editor = open(face(skin, 8, 8, 8, 8));
        editor.Color4.performClick();
        editor.ColorDropperButton.performClick();
        assertEquals(R.drawable.colorpicker, icon(editor.ColorDropperButton));
        // Cell (5,6) of the crop at (8,8) is file pixel (13,14). The picked colour fills both the
        // chosen colour and slot 4, and picking records no painted cell.
        tap(editor, 5, 6);
        assertEquals(file.getPixel(13, 14), editor.ColorChosen);
        assertEquals(file.getPixel(13, 14), editor.Palette4);
        assertTrue(editor.UserX.isEmpty());
        // A second tap, on the cleared pixel (11,11), leaves the chosen colour as it was.
        tap(editor, 3, 3);
        assertEquals(file.getPixel(13, 14), editor.ColorChosen);
    }

    static int holder(DrawingSurface editor, int slot) {
        // The holder view is looked up by its resource name, ColorHolder1 to ColorHolder10.
        View holder = editor.findViewById(editor.getResources().getIdentifier("ColorHolder" + slot, "id", editor.getPackageName()));
        // A plain colour background counts as 0. Otherwise the drawable's resource id is returned,
        // which marks the selected slot.
        return holder.getBackground() instanceof ColorDrawable ? 0 : shadowOf(holder.getBackground()).getCreatedFromResId();
    }

    @Test
    public void paletteSlotsSelectTheirColour() {
        DrawingSurface editor = open(face(skin, 8, 8, 8, 8));
        editor.Color7.performClick();
        assertEquals(7, editor.paletteSelected);
        assertEquals(editor.Palette7, editor.ColorChosen);
        assertEquals(editor.ColorChosen, ((ColorDrawable) editor.ColorPickerButton.getBackground()).getColor());
        for (int slot = 1; slot <= 10; slot++) {
            // Only the selected slot's holder shows the R.drawable.color frame.
            assertEquals(slot == 7 ? R.drawable.color : 0, holder(editor, slot));
        }
        assertEquals(editor.Palette2, ((ColorDrawable) editor.Color2.getBackground()).getColor());
    }

    @Test
    public void colourChooserSetsTheChosenColourOnOk() {
        DrawingSurface editor = open(face(skin, 8, 8, 8, 8));
        editor.Color3.performClick();
        int before = editor.ColorChosen;
        editor.ColorPickerButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancel leaves the chosen colour unchanged.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, editor.ColorChosen);

        editor.ColorPickerButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        View hue = dialog.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewHue);
        long now = SystemClock.uptimeMillis();
        // Touches the middle of the hue bar, for which the test expects a hue of 180 within 10
        // degrees.
        hue.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, hue.getWidth() / 2f, hue.getHeight() / 2f, 0));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(before, editor.ColorChosen);
        float[] hsv = new float[3];
        Color.colorToHSV(editor.ColorChosen, hsv);
        assertEquals(180, hsv[0], 10);
        // OK writes the new colour into the chosen colour, into the selected slot 3 and into that
        // slot button's background.
        assertEquals(editor.ColorChosen, editor.Palette3);
        assertEquals(editor.ColorChosen, ((ColorDrawable) editor.Color3.getBackground()).getColor());
    }

    @Test
    public void settingsAreKeptForTheNextEditor() {
        DrawingSurface editor = open(face(skin, 8, 8, 8, 8));
        editor.Color9.performClick();
        editor.ColorDropperButton.performClick();
        tap(editor, 0, 0);
        editor.gridToggle.setChecked(false);
        editor.DragToggle.setChecked(true);
        editor.headToggle.setChecked(true);
        // onPause is expected to store the settings in the "colorData" shared preferences. The
        // keys checked are paletteSelected, Palette9 and Grid.
        editor.onPause();
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("colorData", Context.MODE_PRIVATE);
        assertEquals(9, prefs.getInt("paletteSelected", 0));
        assertEquals(file.getPixel(8, 8), prefs.getInt("Palette9", 0));
        assertFalse(prefs.getBoolean("Grid", true));

        // A new editor on a different crop must restore the selected slot, its picked colour and
        // the grid, drag and head toggles.
        DrawingSurface next = open(face(skin, 44, 20, 4, 12));
        assertEquals(9, next.paletteSelected);
        assertEquals(file.getPixel(8, 8), next.ColorChosen);
        assertFalse(next.gridToggle.isChecked());
        assertTrue(next.DragToggle.isChecked());
        assertTrue(next.headToggle.isChecked());
        assertEquals(R.drawable.color, holder(next, 9));
    }

    @Test
    public void hatFacesShowTheHeadLayerBeneath() {
        DrawingSurface plain = open(face(skin, 8, 8, 8, 8));
        // Without background extras, the head layer toggle stays invisible.
        assertEquals(View.INVISIBLE, plain.headToggle.getVisibility());

        DrawingSurface hat = open(face(skin, 40, 8, 8, 8).putExtra("Transparent", true).putExtra("backgroundEnabled", true)
                .putExtra("Xbackground", 8).putExtra("Ybackground", 8).putExtra("backgroundWidth", 8).putExtra("backgroundHeight", 8));
        assertEquals(View.VISIBLE, hat.headToggle.getVisibility());
        hat.headToggle.setChecked(true);
        Bitmap shot = frame(hat);
        // Cell (1,1) of the hat crop maps to the cleared pixel (41,9), so the head pixel (9,9)
        // beneath it shows through. Cell (2,1) maps to the opaque pixel (42,9), which shows
        // itself.
        assertEquals(file.getPixel(9, 9), cell(shot, hat, 1, 1));
        assertEquals(file.getPixel(42, 9), cell(shot, hat, 2, 1));
        hat.headToggle.setChecked(false);
        // With the toggle off, the cleared hat pixel no longer shows the head colour.
        assertNotEquals(file.getPixel(9, 9), cell(frame(hat), hat, 1, 1));
    }
}
