/*
 * Robolectric tests of the help list and the screens it leads to. Each row is clicked by position
 * and the started activity is checked; row 0 first asks for confirmation. Three link screens must
 * each show one clickable URL span in the named text view.
 */
package com.zennera.minecrafthub4sxa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    /**
     * Pops the next recorded started intent, so each call checks a different start.
     */
    static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void rowsActByPosition() {
        Activity help = Robolectric.buildActivity(Help.class).setup().get();
        // The list is read as the first child of the content root, so Help must set a ListView as
        // its whole content.
        ListView list = (ListView) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);

        list.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure?", shadowOf(confirm).getTitle().toString());
        // Cancelling dismisses the dialog and starts nothing; the row is then clicked again and
        // accepted.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(confirm.isShowing());
        assertNull(shadowOf(help).getNextStartedActivity());
        list.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HelpPocketTool.class.getName(), started(help));

        list.performItemClick(null, 1, 1);
        assertEquals(UploadHelp.class.getName(), started(help));
        list.performItemClick(null, 2, 2);
        // Row 2 shows an apology toast and then opens Suggestions, the same screen row 3 opens.
        assertEquals("Sorry about that :(. Maybe you can help improve it though!", ShadowToast.getTextOfLatestToast());
        assertEquals(Suggestions.class.getName(), started(help));
        list.performItemClick(null, 3, 3);
        assertEquals(Suggestions.class.getName(), started(help));
    }

    /**
     * Builds a fresh instance of the screen for each link. It expects exactly one URLSpan with the
     * given URL, and LinkMovementMethod so taps on it are followed.
     */
    static void assertLink(Class<? extends Activity> screen, int id, String url) {
        TextView text = Robolectric.buildActivity(screen).setup().get().findViewById(id);
        URLSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class);
        assertEquals(1, links.length);
        assertEquals(url, links[0].getURL());
        assertEquals(LinkMovementMethod.class, text.getMovementMethod().getClass());
    }

    @Test
    public void linkScreensShowClickableLinks() {
        assertLink(HelpPocketTool.class, R.id.PocketToolLink,
                "https://play.google.com/store/apps/details?id=com.snowbound.pockettool.free&feature=nav_result#?t=W251bGwsMSwyLDNd");
        assertLink(UploadHelp.class, R.id.linktominecraft, "http://www.minecraft.net/profile");
        assertLink(Suggestions.class, R.id.email, "mailto:placeholder@example.com");
        assertLink(Suggestions.class, R.id.twitter, "https://example.com/placeholder-twitter");
    }
}
