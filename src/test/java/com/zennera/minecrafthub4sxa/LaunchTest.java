/*
 * Robolectric checks that the package's launcher intent opens Main, that Main shows its six
 * buttons and that Skin opens the skin list. A second test opens every activity the manifest
 * declares. Each screen goes through `ChooseTest.shot`, and Main's result is saved as a PNG under
 * target/.
 */
package com.zennera.minecrafthub4sxa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.widget.Button;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: does the home screen's part, then writes target/launch.png of the window. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherStartsMainAndSkinOpensFileList() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(Main.class.getName(), launch.getComponent().getClassName());

        Activity main = Robolectric.buildActivity(Main.class, launch).setup().get();
        // The relative path resolves against the working directory, so target/ must exist there.
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
            ChooseTest.shot(main).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        for (int id : new int[] {R.id.Skin, R.id.Magic, R.id.Items, R.id.Hostile, R.id.Passive, R.id.Food}) {
            assertTrue(main.findViewById(id).isShown());
        }
        ((Button) main.findViewById(R.id.Skin)).performClick();
        assertEquals(FileList.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void everyDeclaredActivityOpens() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A 64×32 skin in the cache directory, which every activity below receives as its
        // "Victimage" path.
        File skin = FileListTest.png(context.getCacheDir(), "steve.png", 64, 32, 1000000000000L);
        ActivityInfo[] activities = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // Must match the manifest's activity count and be updated when one is added or removed.
        assertEquals(15, activities.length);
        for (ActivityInfo info : activities) {
            // The extra is added to every intent so activities that read a skin path have a
            // decodable file.
            Intent intent = new Intent().setClassName(context, info.name).putExtra("Victimage", skin.getPath());
            Activity activity = Robolectric.buildActivity(
                    Class.forName(info.name).asSubclass(Activity.class), intent).setup().get();
            ChooseTest.shot(activity);
        }
    }
}
