/*
 * Lists the PNG files in one of two external-storage folders, newest first, and lets a caller that
 * started it to pick content get the tapped file back. onCreate creates the skins folder, connects
 * the spinner to the shared folder field, and wires row taps to the listofFiles array. refreshList
 * rebuilds both listofFiles and the on-screen rows from the current folder. onResume and each
 * spinner change call it, so the list is rebuilt each time the screen returns or the folder
 * changes.
 */
package com.zennera.minecrafthub4sxa;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class FileManager extends Activity{

	Button buttonView;
	/**
	 * Folder currently shown. The spinner reassigns it and refreshList reads it.
	 */
	File folder;
	/**
	 * Latest filtered and sorted listing. Entry i backs row i of the ListView.
	 */
	File[] listofFiles;
	Spinner spinner;
	ListView lv;
	String cheese = "Derp";
	Button createnew;
	ArrayList your_array_list;
	
	@Override
	  protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    try{
    	// If external storage can't be reached, the toast shows and onCreate still goes on to
    	// build the layout.
    	folder = new File(Environment.getExternalStorageDirectory() + "/Minecraft Skins");
    	folder.mkdirs();
    	listofFiles = folder.listFiles();
    	}catch(Exception e){
    	Toast.makeText(this, "Error: Unable to access SD card/external storage.",2000).show();
    	}
	    setContentView(R.layout.activity_file_manager);
	    buttonView = (Button)findViewById(R.id.SkinGrabberButton);
	    createnew = (Button)findViewById(R.id.CreateSkinButton);
	    spinner = (Spinner)findViewById(R.id.spinner1);
	    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
	    	@Override
	    	public void onItemSelected(AdapterView<?> parent, View view,
	    			int pos, long id) {
	    		// Position 0 selects the skins folder and position 1 selects the download folder.
	    		// Any other position leaves folder as it is and does not refresh.
	    		if(pos == 0){
	    			folder = new File(Environment.getExternalStorageDirectory() + "/Minecraft Skins");
	    			refreshList();
	    		}
	    		else if(pos == 1){
	    			folder = new File(Environment.getExternalStorageDirectory() + "/download");
	    			refreshList();	
	    		}
	    	}

	    	@Override
	    	public void onNothingSelected(AdapterView<?> parent) {
	    	}
	    });
	    final Intent originalIntent = getIntent();
	    // One reply intent is built once and reused. Each tap overwrites its data and type before
	    // returning it.
	    final Intent intent = new Intent(Intent.ACTION_VIEW);
	    lv = (ListView)findViewById(R.id.ImageList);
	    lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
	    	public void onItemClick(AdapterView<?> parent, View view, int position,
	    			long id) {
	    		 // Taps only do something when the activity was started with ACTION_GET_CONTENT.
	    		 // Otherwise the list is view-only.
	    		 if(Intent.ACTION_GET_CONTENT.equals(originalIntent.getAction())) {
	    				 // position indexes listofFiles directly, so the rows must stay in the
	    				 // same order as the array. refreshList builds both from one sorted
	    				 // array.
	    				 intent.setDataAndType(Uri.parse("file:///" + listofFiles[position].toString()), "image/*");
	    				 // RESULT_OK carries the file URI back to the caller, and finish closes
	    				 // this picker.
	    				 setResult(RESULT_OK, intent);
	    				 finish();
	    		 }
	    	}});
	  }
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing here picks up files added while the screen was hidden, such as new downloads.
		refreshList();
	}
	public void refreshList(){
		
	    try{
	    	// mkdirs lets a missing folder be listed as empty. An existing folder is left
	    	// unchanged.
	    	folder.mkdirs();
	    	listofFiles = folder.listFiles(new FilenameFilter(){
        		public boolean accept(File dir, String name){
            		Log.d("", dir + "/" + name);
        				try{
        			
        					// The suffix check is case-sensitive: "a.png" is kept and "a.PNG" is
        					// dropped.
        					if(name.endsWith(".png") ){
        					return true;
        					}
        				}
        				catch (Exception e) {}
                	return false;
            		}
            });
	    	Arrays.sort(listofFiles, new Comparator<File>(){
	    	    public int compare(File f1, File f2){
	    	        // f2 is compared to f1, so a larger lastModified sorts first. For times 200
	    	        // and 100, the file at 200 is listed first.
	    	        return Long.valueOf(f2.lastModified()).compareTo(f1.lastModified());
	    	        }});
	    	
	    	lv = (ListView)findViewById(R.id.ImageList);
	    	ArrayList<String> your_array_list = new ArrayList<String>();
	    	for(int i = 0; i < listofFiles.length; i++)
            {
                your_array_list.add(listofFiles[i].getName());
            }
	    	ArrayAdapter<String> arrayAdapter = 
	    	new ArrayAdapter<String>(this, 
	    			android.R.layout.simple_list_item_1, your_array_list );
	    	lv.setAdapter(arrayAdapter);
	    	lv.invalidateViews();
	    	}
    	catch(Exception e){
    	Toast.makeText(this, "Error: Unable to access SD card/external storage.",2000).show();
    	}
	}
}
