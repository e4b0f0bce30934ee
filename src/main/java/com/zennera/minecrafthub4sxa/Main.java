/*
 * Main menu screen with six buttons, all styled with a custom font from the app's assets. The Skin
 * and Magic buttons both send clicks to onClick, but only Skin does anything: it starts FileList.
 */
package com.zennera.minecrafthub4sxa;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class Main extends Activity implements View.OnClickListener {

	Button Magic;
	Button Skin;
	boolean wasClicked = false;
	int initialColor = 0xFFB6;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        	requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.main);
            Button Items = (Button)findViewById(R.id.Items);
            Skin = (Button)findViewById(R.id.Skin);
            Skin.setOnClickListener(this);
            Magic = (Button)findViewById(R.id.Magic);
            Magic.setOnClickListener(this);
            Button Hostile = (Button)findViewById(R.id.Hostile);
            Button Passive = (Button)findViewById(R.id.Passive);
            Button Food = (Button)findViewById(R.id.Food);
            setFont(Skin);
            setFont(Magic);
            setFont(Items);
            setFont(Hostile);
            setFont(Passive);
            setFont(Food);
    }


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	

	/**
	 * Each call loads "font.ttf" from assets again, so every button gets its own Typeface. A white
	 * shadow with radius 1 and no offset is added.
	 */
	public static void setFont(Button textView) {
		Typeface tf = Typeface.createFromAsset(textView.getContext().getAssets(), "font.ttf");
		textView.setShadowLayer(1, 0, 0, 0xFFFFFFFF);
	    textView.setTypeface(tf);

	}
	@Override
    public void onClick(View v) {
		// Only a Skin click starts an activity. Magic clicks reach onClick and fall through with
		// no effect.
		if(v == Skin)
		{
			Intent fileList = new Intent(this, FileList.class);
    		startActivity(fileList);
		}
	}
}
