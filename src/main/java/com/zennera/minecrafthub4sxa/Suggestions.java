/*
 * Displays the suggestions layout and turns the text of its email and twitter views into clickable
 * links by parsing that text as HTML.
 */
package com.zennera.minecrafthub4sxa;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

public class Suggestions extends Activity {
	
	TextView email, twitter;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.suggestions);
        
        email = (TextView)findViewById(R.id.email);
        // fromHtml builds link spans from anchor tags found in the view's current text.
        email.setText(Html.fromHtml(email.getText().toString()));
        // Without this movement method, link spans would display but ignore taps.
        email.setMovementMethod(LinkMovementMethod.getInstance());
        
        twitter = (TextView)findViewById(R.id.twitter);
        twitter.setText(Html.fromHtml(twitter.getText().toString()));
        twitter.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
