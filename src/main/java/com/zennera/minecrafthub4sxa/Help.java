/*
 * Shows four help questions in a ListView built in code, and routes taps by row position. Row 0
 * asks for agreement in a dialog whose positive button opens HelpPocketTool. Row 1 opens
 * UploadHelp, and rows 2 and 3 open Suggestions, with row 2 also showing a toast first.
 */
package com.zennera.minecrafthub4sxa;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

public class Help extends Activity{
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	final Intent PocketTool = new Intent(this, HelpPocketTool.class);
	final AlertDialog.Builder confirm = new AlertDialog.Builder(this);
	
	 confirm.setTitle("Are you sure?");

     // Setting Dialog Message
     confirm.setMessage("By pressing 'I agree', you state that you are solely held responsible for any damage done and are doing this at your own risk.");

	// A null listener means Cancel only dismisses the dialog.
	confirm.setNegativeButton("Cancel", null);
    confirm.setPositiveButton("I agree.", new DialogInterface.OnClickListener() {
		 public void onClick(final DialogInterface dialog,final int which) {
			
			

			startActivity(PocketTool);
		}});
	// No layout file is used. This list becomes the whole content view at the end of onCreate.
	ListView lv = new ListView(this);
	ArrayList<String> array = new ArrayList<String>();
	array.add("How do I use skins in Minecraft Pocket Edition?");
	array.add("How do I upload skins to Minecraft.net?");
	array.add("Why is this app so horrible?");
	array.add("Where do I send bug reports and suggestions?");
	lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, array));
	lv.invalidateViews();
	final Intent Minecraft = new Intent(this, UploadHelp.class);
	final Intent Suggest = new Intent(this, Suggestions.class);
	lv.setOnItemClickListener(
	        new ListView.OnItemClickListener() {
	            public void onItemClick(
	                    AdapterView<?> parent, View view, int pos, long id) {
	            	// Positions follow the order of the add calls above, so reordering the
	            	// questions means updating these branches too.
	            	if(pos == 0) confirm.create().show();
	            	else if(pos == 1) Help.this.startActivity(Minecraft);
	            	else if(pos == 2)
	            	{
	            		Toast.makeText(getApplicationContext(), "Sorry about that :(. Maybe you can help improve it though!", 2000).show();
	            		Help.this.startActivity(Suggest);
	            	}
	            	else if(pos == 3) Help.this.startActivity(Suggest);
	            }
	        }
	    );
	setContentView(lv);
	}
}
