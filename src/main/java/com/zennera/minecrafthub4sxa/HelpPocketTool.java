/*
 * Shows a help layout whose text view holds a single tappable link to a Play Store listing.
 */
package com.zennera.minecrafthub4sxa;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

public class HelpPocketTool extends Activity{
	TextView PocketToolLink;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.help_pocket);
		PocketToolLink = (TextView) findViewById(R.id.PocketToolLink); 
		PocketToolLink.setText(Html.fromHtml("<a href=\"https://play.google.com/store/apps/details?id=com.snowbound.pockettool.free&feature=nav_result#?t=W251bGwsMSwyLDNd\">PocketTool</a>"));
		// The link opens when tapped only with LinkMovementMethod set. Without it, the anchor
		// renders as plain styled text.
		PocketToolLink.setMovementMethod(LinkMovementMethod.getInstance());  

		}
}
