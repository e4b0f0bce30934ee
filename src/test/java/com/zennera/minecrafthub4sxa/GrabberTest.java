/*
 * Robolectric tests of the skin download screen against a local HTTP server that serves PNGs from
 * a temp folder. Setup starts the server on a free port and points the
 * http.proxyHost/http.proxyPort properties at it; teardown stops it and clears them. `grab` types
 * a player name, confirms the "Save Skin As" dialog and polls the looper, because the result
 * arrives from background work. It returns null when no new dialog replaced the save dialog, else
 * the reopened dialog carrying an error.
 */
package com.zennera.minecrafthub4sxa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.SkinServer;

/** Grabber against the skin host stand-in, reached through the JVM's proxy settings. */
@RunWith(RobolectricTestRunner.class)
public class GrabberTest {
    /**
     * The server, the folder it serves, the skins folder downloads land in, and the screen under
     * test.
     */
    HttpServer server;
    File served, skins;
    Grabber grabber;

    @Before
    public void serve() throws Exception {
        served = Files.createTempDirectory("served").toFile();
        FileListTest.png(served, "steve.png", 64, 32, 1000000000000L);
        FileListTest.png(served, "alex.png", 64, 32, 1000000000000L);
        // Port 0 lets the OS pick a free port; the real port is read back from the bound address
        // for the proxy setting.
        server = SkinServer.start(0, served);
        // These standard properties make `HttpURLConnection` send plain-HTTP requests through the
        // given proxy, so requests for any host reach this server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        skins = new File(Environment.getExternalStorageDirectory(), "Minecraft Skins");
        skins.mkdirs();
        grabber = Robolectric.buildActivity(Grabber.class).setup().get();
    }

    @After
    public void stop() {
        // Clearing the properties keeps later tests in the same JVM from routing HTTP through a
        // stopped server.
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Types the player, presses Grab, saves as the given name, then waits for the download. */
    AlertDialog grab(String player, String saveAs) throws Exception {
        ((EditText) grabber.findViewById(R.id.GrabUsername)).setText(player);
        grabber.findViewById(R.id.GrabButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog save = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Save Skin As", shadowOf(save).getTitle().toString());
        EditText name = (EditText) shadowOf(save).getView();
        // The save name defaults to the typed player name plus .png.
        assertEquals(player + ".png", name.getText().toString());
        if (saveAs != null) {
            name.setText(saveAs);
        }
        save.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls up to 400 × 25 ms, about 10 s. It stops early once a toast appears or another
        // dialog replaces the save dialog, and idles each round so results posted to the main
        // thread run.
        for (int i = 0; i < 400 && ShadowToast.getLatestToast() == null
                && ShadowDialog.getLatestDialog() == save; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Dialog latest = ShadowDialog.getLatestDialog();
        // Null means no new dialog, the success path; otherwise the dialog that was shown again.
        return latest == save ? null : (AlertDialog) latest;
    }

    @Test
    public void savesTheServedSkinUnderTheChosenName() throws Exception {
        assertEquals(null, grab("steve", null));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Downloaded 'steve.png'"));
        // The saved file must match the served bytes exactly.
        assertArrayEquals(Files.readAllBytes(new File(served, "steve.png").toPath()),
                Files.readAllBytes(new File(skins, "steve.png").toPath()));
        ShadowToast.reset();
        assertEquals(null, grab("alex", "alex-copy"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Downloaded 'alex-copy.png'"));
        assertArrayEquals(Files.readAllBytes(new File(served, "alex.png").toPath()),
                Files.readAllBytes(new File(skins, "alex-copy.png").toPath()));
    }

    @Test
    public void aTakenNameReopensTheDialog() throws Exception {
        FileListTest.png(skins, "taken.png", 64, 32, 1000000000000L);
        // "taken" and "taken.png" both resolve to the existing taken.png and must be refused.
        for (String name : new String[] {"taken", "taken.png"}) {
            AlertDialog again = grab("steve", name);
            assertTrue(shadowOf(again).getMessage().toString().startsWith("A skin is already saved with that file name"));
        }
        // A refused save writes nothing, not even under the default name.
        assertFalse(new File(skins, "steve.png").exists());
    }

    @Test
    public void unknownPlayerOrNoServerReopensWithTheError() throws Exception {
        // "nobody" has no file in the served folder, so the server answers 404.
        assertEquals("Error: No connection or invalid username.", shadowOf(grab("nobody", null)).getMessage().toString());
        assertFalse(new File(skins, "nobody.png").exists());
        // An empty name requests ".png", also a 404, and must not leave a ".png" file behind.
        assertEquals("Error: No connection or invalid username.", shadowOf(grab("", null)).getMessage().toString());
        assertFalse(new File(skins, ".png").exists());
        // With the server stopped the connection fails, and the same error message is expected.
        server.stop(0);
        assertEquals("Error: No connection or invalid username.", shadowOf(grab("steve", null)).getMessage().toString());
        assertFalse(new File(skins, "steve.png").exists());
        // No failure path shows a toast; only success does.
        assertEquals(null, ShadowToast.getLatestToast());
    }
}
