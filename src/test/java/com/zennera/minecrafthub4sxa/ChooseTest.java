/*
 * Robolectric tests for the skin preview screen and the five part chooser screens. Before each
 * test a generated 64x32 skin PNG is written to the app's cache folder. Each test then launches a
 * screen with that file's path under the "Victimage" extra, draws the window into a bitmap and
 * compares pixels. writeSkin gives every 4x4 block its own colour, so a sampled pixel shows where
 * in the file it came from. sections finds the drawn parts, field reads their crop fields by
 * reflection, and assertCrops checks each shown part against the file pixel at the same relative
 * spot of its crop.
 */
package com.zennera.minecrafthub4sxa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ChooseTest {
    /**
     * Opaque black. Every generated pixel has 0x80 in its blue channel, so only the marked columns
     * can equal this value.
     */
    static final int MARK = 0xFF000000;
    File skin;

    /** A 64x32 skin with each 4x4 block in its own colour, and the left columns of the arm front and of the arm and leg backs marked. */
    static File writeSkin(File file, int shift) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 32; y++) {
                // Red is the block column times 16 plus shift, green is the block row times 32,
                // and blue is fixed. For example, (45,21) is block (11,5), giving 0xFFB0A080. The
                // largest values, 15*16+8=248 and 7*32=224, still fit in one byte.
                bitmap.setPixel(x, y, 0xFF000000 | ((x / 4 * 16 + shift) << 16) | ((y / 4 * 32) << 8) | 0x80);
            }
        }
        // The marks cover rows 20 to 31, the full 12-row height of the limb strips, so a sample
        // taken anywhere down a limb lands on them.
        for (int y = 20; y < 32; y++) {
            bitmap.setPixel(44, y, MARK);
            bitmap.setPixel(52, y, MARK);
            bitmap.setPixel(12, y, MARK);
        }
        // PNG is lossless, so decoding returns exactly these pixels, which the exact equality
        // checks depend on.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Before
    public void skin() throws Exception {
        // Shift 0 is the baseline colouring. The return test rewrites the file with shift 8, which
        // changes every pixel.
        skin = writeSkin(new File(RuntimeEnvironment.getApplication().getCacheDir(), "skin.png"), 0);
    }

    static Bitmap shot(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // The bitmap matches the decor view's size, so the window coordinates from
        // getLocationInWindow index straight into it.
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        return shot;
    }

    static int field(Object section, String name) throws Exception {
        // getDeclaredField only searches the view's own class, so the crop fields must be declared
        // on that class.
        java.lang.reflect.Field field = section.getClass().getDeclaredField(name);
        field.setAccessible(true);
        // Booleans are returned as 1 or 0, so callers can compare every field as an int.
        return field.getType() == boolean.class ? (field.getBoolean(section) ? 1 : 0) : field.getInt(section);
    }

    /** The topmost drawn section of each holder that shows. */
    static List<View> sections(View view, List<View> found) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            View top = null;
            // A later child is drawn over an earlier one, so the last shown match wins. A holder
            // with stacked sections therefore counts once.
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // The class is matched by its simple name. isShown also requires every ancestor to
                // be visible, so parts on hidden sides are skipped.
                if (child.getClass().getSimpleName().equals("DrawSection") && child.isShown()) {
                    top = child;
                }
                sections(child, found);
            }
            // The view is added after its children have been searched, so nested holders come
            // before their parent in the list.
            if (top != null) {
                found.add(top);
            }
        }
        return found;
    }

    static int at(Bitmap shot, View view, int dx, int dy) {
        int[] where = new int[2];
        // Converts the view-relative offset into window coordinates before reading the shot.
        view.getLocationInWindow(where);
        return shot.getPixel(where[0] + dx, where[1] + dy);
    }

    /** Below each shown section's centre (clear of its label) is the file's pixel at that place of its crop. */
    static List<View> assertCrops(Activity activity, String path) throws Exception {
        // Runs pending main-thread work, such as layout and redraws posted by clicks, before the
        // window is drawn.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Bitmap file = BitmapFactory.decodeFile(path);
        Bitmap shot = shot(activity);
        List<View> shown = sections(activity.getWindow().getDecorView(), new ArrayList<View>());
        for (View section : shown) {
            assertTrue(section.getWidth() > 0);
            // Samples the crop at its horizontal centre, three quarters of the way down. For a
            // crop at (44,20) that is 4 wide and 12 high, this is file pixel (44+2, 20+9) =
            // (46,29).
            int expected = file.getPixel(field(section, "Xpadding") + field(section, "ImageSizeWidth") / 2,
                    field(section, "Ypadding") + field(section, "ImageSizeHeight") * 3 / 4);
            // The colours are compared as hex strings so a failure prints readable ARGB values.
            assertEquals(Integer.toHexString(expected),
                    Integer.toHexString(at(shot, section, section.getWidth() / 2, section.getHeight() * 3 / 4)));
        }
        return shown;
    }

    @Test
    public void previewDrawsTheFigureAndStepsThroughSides() throws Exception {
        Intent intent = new Intent().putExtra("Victimage", skin.getPath());
        Choose choose = Robolectric.buildActivity(Choose.class, intent).setup().get();
        // The front view is expected to show seven parts.
        assertEquals(7, assertCrops(choose, skin.getPath()).size());
        // Saves the rendered preview as a PNG under target, relative to the working directory, so
        // it can be inspected by eye.
        try (FileOutputStream out = new FileOutputStream("target/choose.png")) {
            shot(choose).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Bitmap shot = shot(choose);
        // One pixel in from the first arm's left edge is the marked column. The second arm shows
        // the mark at its right edge, so it is drawn mirrored.
        assertEquals(MARK, at(shot, choose.ArmFrontCanvas, 1, 60));
        assertEquals(MARK, at(shot, choose.ArmFrontCanvas2, choose.ArmFrontCanvas2.getWidth() - 2, 60));

        View[] sides = {choose.FrontHolder, choose.Side1Holder, choose.BackHolder, choose.Side2Holder};
        // The counts for front, side 1, back and side 2. Four right clicks return to the front,
        // which is why step % 4 selects both the visible holder and its count.
        int[] counts = {7, 3, 6, 3};
        for (int step = 1; step <= 4; step++) {
            choose.goRight.performClick();
            for (int i = 0; i < 4; i++) {
                assertEquals(i == step % 4, sides[i].isShown());
            }
            assertEquals(counts[step % 4], assertCrops(choose, skin.getPath()).size());
        }
        // Left moves in the reverse order: from the front it reaches side 2, then the back.
        choose.goLeft.performClick();
        assertTrue(choose.Side2Holder.isShown());
        choose.goLeft.performClick();
        assertTrue(choose.BackHolder.isShown());
        // From behind, the viewer's-left limbs are the mirrored strips: their leftmost cell is the strip's last column.
        Bitmap back = shot(choose), file = BitmapFactory.decodeFile(skin.getPath());
        for (View[] limb : new View[][] {{choose.ArmBackCanvas, choose.ArmBackCanvas2}, {choose.LegBackCanvas, choose.LegBackCanvas2}}) {
            int[] plain = new int[2], mirrored = new int[2];
            limb[0].getLocationInWindow(plain);
            limb[1].getLocationInWindow(mirrored);
            // The two views are sorted by their on-screen x position, whatever order they have in
            // the array.
            View left = plain[0] < mirrored[0] ? limb[0] : limb[1], right = left == limb[0] ? limb[1] : limb[0];
            // The crop's left column comes from the first view. Each strip is 4 wide, so its last
            // column is x+3. Sample (1,1) is the top-left cell, which maps to row 20.
            int x = field(limb[0], "Xpadding");
            assertEquals(Integer.toHexString(file.getPixel(x + 3, 20)), Integer.toHexString(at(back, left, 1, 1)));
            assertEquals(Integer.toHexString(file.getPixel(x, 20)), Integer.toHexString(at(back, right, 1, 1)));
        }
    }

    @Test
    public void hatToggleHidesTheOverlays() throws Exception {
        Choose choose = Robolectric.buildActivity(Choose.class, new Intent().putExtra("Victimage", skin.getPath())).setup().get();
        Bitmap file = BitmapFactory.decodeFile(skin.getPath());
        // With the toggle checked, the head front shows the file's head pixel (12,12) and all four
        // overlays are not VISIBLE. Unchecked, the same spot shows (44,12), the overlay drawn over
        // the head.
        choose.HatToggle.setChecked(true);
        assertEquals(file.getPixel(12, 12), at(shot(choose), choose.HeadFrontCanvas, 40, 40));
        for (View hat : new View[] {choose.HatOverlayFrontCanvas, choose.HatOverlayBackCanvas,
                choose.HatOverlayLeftCanvas, choose.HatOverlayRightCanvas}) {
            assertFalse(hat.getVisibility() == View.VISIBLE);
        }
        choose.HatToggle.setChecked(false);
        assertEquals(file.getPixel(44, 12), at(shot(choose), choose.HeadFrontCanvas, 40, 40));
    }

    @Test
    public void tappingAPartOpensItsChooser() {
        Choose choose = Robolectric.buildActivity(Choose.class, new Intent().putExtra("Victimage", skin.getPath())).setup().get();
        // Each entry pairs a tapped view with the chooser class it must start. The hat overlay
        // opens the head chooser, while the hat canvas opens the hat chooser.
        Object[][] parts = {{choose.BodyFrontCanvas, ChooseBody.class}, {choose.HatOverlayFrontCanvas, ChooseHead.class},
                {choose.ArmFrontCanvas2, ChooseArm.class}, {choose.LegBackCanvas, ChooseLeg.class}, {choose.HatFrontCanvas, ChooseHat.class}};
        for (Object[] part : parts) {
            ((View) part[0]).performClick();
            // getNextStartedActivity removes the intent it returns, so each loop pass sees only
            // the launch from its own click.
            Intent started = shadowOf(choose).getNextStartedActivity();
            assertEquals(((Class<?>) part[1]).getName(), started.getComponent().getClassName());
            assertEquals(skin.getPath(), started.getStringExtra("Victimage"));
        }
        // The second hat canvas is expected to start nothing.
        choose.HatFrontCanvas2.performClick();
        assertNull(shadowOf(choose).getNextStartedActivity());
    }

    @Test
    public void choosersShowSixLabelledFacesThatOpenTheEditor() throws Exception {
        Class<?>[] choosers = {ChooseBody.class, ChooseHead.class, ChooseArm.class, ChooseLeg.class, ChooseHat.class};
        for (Class<?> chooser : choosers) {
            Activity activity = Robolectric.buildActivity(chooser.asSubclass(Activity.class),
                    new Intent().putExtra("Victimage", skin.getPath())).setup().get();
            List<View> faces = assertCrops(activity, skin.getPath());
            assertEquals(6, faces.size());
            for (View face : faces) {
                // The last child in each face's holder must be its text label.
                assertTrue(((ViewGroup) face.getParent()).getChildAt(((ViewGroup) face.getParent()).getChildCount() - 1) instanceof TextView);
                face.performClick();
                Intent begin = shadowOf(activity).getNextStartedActivity();
                assertEquals(DrawingSurface.class.getName(), begin.getComponent().getClassName());
                assertEquals(skin.getPath(), begin.getStringExtra("Victimage"));
                for (String key : new String[] {"Xpadding", "Ypadding", "ImageSizeWidth", "ImageSizeHeight"}) {
                    // A default of -1 makes a missing extra fail, rather than matching a field
                    // that happens to be 0.
                    assertEquals(field(face, key), begin.getIntExtra(key, -1));
                }
                // Only the hat chooser sets Transparent and backgroundEnabled. Every other chooser
                // must leave both false.
                boolean hat = chooser == ChooseHat.class;
                assertEquals(hat, begin.getBooleanExtra("Transparent", false));
                assertEquals(hat, begin.getBooleanExtra("backgroundEnabled", false));
                if (hat) {
                    // In the hat chooser, the holder's first child is the head face drawn beneath
                    // the hat. Its crop is passed as the background extras and is also kept in the
                    // hat face's own background fields.
                    View head = ((ViewGroup) face.getParent()).getChildAt(0);
                    for (String[] key : new String[][] {{"Xbackground", "Xpadding"}, {"Ybackground", "Ypadding"},
                            {"backgroundWidth", "ImageSizeWidth"}, {"backgroundHeight", "ImageSizeHeight"}}) {
                        assertEquals(field(head, key[1]), begin.getIntExtra(key[0], -1));
                        assertEquals(field(face, key[0]), field(head, key[1]));
                    }
                    // Tapping the head layer under a hat is expected to start nothing.
                    head.performClick();
                    assertNull(shadowOf(activity).getNextStartedActivity());
                }
            }
        }
    }

    @Test
    public void previewAndChoosersRereadTheFileOnReturn() throws Exception {
        Intent intent = new Intent().putExtra("Victimage", skin.getPath());
        // The controllers are kept so that all six screens can be driven back through their
        // lifecycle after the file changes.
        List<ActivityController<? extends Activity>> screens = new ArrayList<>();
        screens.add(Robolectric.buildActivity(Choose.class, intent).setup());
        for (Class<? extends Activity> chooser : List.of(ChooseBody.class, ChooseHead.class, ChooseArm.class, ChooseLeg.class, ChooseHat.class)) {
            screens.add(Robolectric.buildActivity(chooser, intent).setup());
        }
        for (ActivityController<? extends Activity> screen : screens) {
            // Each screen is drawn once with the old file before it is paused and stopped, so any
            // bitmap it cached holds the old pixels.
            shot(screen.get());
            screen.pause().stop();
        }
        // Shift 8 raises every pixel's red channel. Any part still showing the old image then
        // fails assertCrops.
        writeSkin(skin, 8);
        for (ActivityController<? extends Activity> screen : screens) {
            // Restart, start and resume follow the order Android uses when a stopped activity
            // comes back to the front.
            screen.restart().start().resume();
            // Every part shown is marked for redrawing, not only one of them.
            for (View section : sections(screen.get().getWindow().getDecorView(), new ArrayList<View>())) {
                assertTrue(section.isDirty());
            }
            assertCrops(screen.get(), skin.getPath());
        }
    }
}
