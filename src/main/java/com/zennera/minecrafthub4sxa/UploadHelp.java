/*
 * Displays the upload help layout and makes its linktominecraft view clickable by reparsing its
 * text as HTML.
 */
package com.zennera.minecrafthub4sxa;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

public class UploadHelp extends Activity {
	
	TextView MinecraftLink;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uploadhelp);
        
        MinecraftLink = (TextView)findViewById(R.id.linktominecraft);
        // Converting to a String first keeps only plain characters, so fromHtml builds spans from
        // tags written in that text.
        MinecraftLink.setText(Html.fromHtml(MinecraftLink.getText().toString()));
        MinecraftLink.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
