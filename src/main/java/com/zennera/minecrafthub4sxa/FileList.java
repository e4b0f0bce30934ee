/*
 * Lists the PNG files in one of two external-storage folders and lets the user open, create, back
 * up, rename, copy, move, share or delete them. refreshList rescans the current folder and builds
 * the list adapter in the same order as listofFiles, so a list position indexes that array; it
 * runs on resume, on a spinner change, from the Refresh menu item and after each file change.
 * Opening an image checks that it is 64x32 and otherwise asks first, then starts Choose with the
 * path in the "Victimage" extra. The name dialogs reopen with a warning when the name, or the name
 * plus ".png", already exists, and their callbacks read the folder and inputtype fields at the
 * moment a button is pressed.
 */
package com.zennera.minecrafthub4sxa;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The activity is its own click listener, and onClick tells the three buttons apart by comparing
 * the clicked view with the stored Button fields.
 */
public class FileList extends Activity implements View.OnClickListener{

	ArrayList your_array_list;
	AlertDialog.Builder Tip;
	boolean hasSeenTip;
	/**
	 * One confirmation builder is shared by the list tap and the Edit menu entry. Its title,
	 * message and Cancel button are set once in onCreate, and each caller sets a new Edit button
	 * just before showing it.
	 */
	AlertDialog.Builder editalert;

	Button buttonView;
	Button HelpButton;
	Button createnew;
	String cheese = "Derp";
	/**
	 * This is the directory whose PNGs are listed. The spinner switches it between the skins
	 * folder and the download folder, and create, backup and rename write into it.
	 */
	File folder;
	ListView lv;
	/**
	 * This holds the result of the last refreshList call. List positions index it directly, so it
	 * must only be replaced together with the adapter.
	 */
	File[] listofFiles;
	Spinner spinner;
	/**
	 * Holds "Copy" or "Move", set by the copy/move chooser just before copymove runs. It labels
	 * that dialog and its button, and it decides whether the source is deleted afterwards.
	 */
	String inputtype = "Copy";
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Creates the skins folder the first time the activity opens. A storage failure here only
		// shows a toast, and the layout is still set up.
		try{
		folder =  new File
        (Environment.getExternalStorageDirectory()+"/Minecraft Skins");
		folder.mkdirs();
		listofFiles = folder.listFiles();
	}catch (Exception e){
		Toast.makeText(this, "Error: Unable to access SD card/external storage.", 2000).show();
	}
		
		setContentView(R.layout.file_list);
		HelpButton = (Button) findViewById(R.id.HelpButton);
		HelpButton.setOnClickListener(this);
		buttonView = (Button) findViewById(R.id.SkinGrabberButton);
		createnew = (Button) findViewById(R.id.CreateSkinButton);
		createnew.setOnClickListener(this);
		buttonView.setOnClickListener(this);
		spinner = (Spinner) findViewById(R.id.spinner1);
		
	
		editalert = new AlertDialog.Builder(this);
		
		editalert.setTitle("Are you sure?");
		editalert.setMessage("This image isn't the size of a Minecraft skin (32 pixels high, 64 pixels wide). " +
				"Are you sure you want to edit it? Editing it will resize the image, potentially corrupting it.");
		editalert.setNegativeButton("Cancel", null);

		
		
		// The first spinner entry selects the skins folder and the second the download folder. Any
		// other position leaves folder unchanged and does not rescan.
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

		    public void onItemSelected(AdapterView<?> parent,
		        View view, int pos, long id) {
		    	if(pos==0){
		    		folder = new File
		    		        (Environment.getExternalStorageDirectory()+"/Minecraft Skins");
		    		refreshList();
		    	}else if(pos==1){
		    		folder = new File
		    		        (Environment.getExternalStorageDirectory()+"/download");
		    		refreshList();
		    	}
		    }

		    public void onNothingSelected(AdapterView<?> parent) {
		        // Do nothing.
		    }
		}); 
		// One intent is reused for every open. putExtra overwrites "Victimage" each time, so only
		// the most recent path is passed on.
		final Intent Drawing = new Intent(this, Choose.class);
		
		lv = (ListView) findViewById(R.id.ImageList);
		
		// A long press opens the per-file action menu. Returning true consumes the event, so the
		// short-click handler does not also run.
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				giveUserChoices(position);
				
				return true;
			}

			

			
	    });
	
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		    public void onItemClick(AdapterView<?> a, final View v,final int position, long id) {
		    	// Positions index listofFiles directly. This only holds because refreshList
		    	// builds the adapter from that array, in the same order.
		    	Bitmap testing = BitmapFactory.decodeFile(listofFiles[position].toString());
		    	// Minecraft skins are 64 wide by 32 high. Any other size goes through the
		    	// confirmation dialog first, and a file that doesn't decode opens nothing.
		    	if(testing == null){
		    		Toast.makeText(FileList.this, "Error: Unable to read this image.", 2000).show();
		    	}else if(testing.getHeight()==32&&testing.getWidth()==64){
		    	Drawing.putExtra("Victimage", ""+listofFiles[position].toString());
		    	
		    	startActivity(Drawing);
		    	}else{
		    		// The Edit button is replaced on the shared builder at tap time so that it
		    		// captures this position. It reads listofFiles only when pressed.
		    		editalert.setPositiveButton("Edit", new DialogInterface.OnClickListener() {
		    		    public void onClick(DialogInterface dialog, int which) {
		    		    	Drawing.putExtra("Victimage", ""+listofFiles[position].toString());
		    		    	
		    		    	startActivity(Drawing);
		    		    }
		    		});
		    		
		    		editalert.create().show();
		    	}
		    }
		});
		
   }

	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_filelist, menu);
        return super.onCreateOptionsMenu(menu);
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	// Refresh rescans the current folder. The item is then still passed to the superclass, and
    	// its result is returned.
    	if(item.getItemId()==R.id.Refresh){
    		refreshList();
    	}
        return super.onOptionsItemSelected(item);
    }
    public void onClick(View v){
    	if(v==buttonView){
    		final Intent Grabber1 = new Intent(this, Grabber.class);
        	startActivity(Grabber1);
    	}else if(v==createnew){
    		// Starts the create dialog with an empty name and no warning message.
    		createnew(false, "");
    	}else if(v==HelpButton){
    		Intent Help = new Intent(this, Help.class);
    		startActivity(Help);
    	}
    	
    }
    /**
     * Asks for a name and writes the bundled character drawable as a new PNG in the current
     * folder. Entering "steve" is refused if either "steve" or "steve.png" exists. In that case
     * nothing is written, and a new dialog opens with the typed text and the warning.
     */
    public void createnew(final boolean alreadyExists, String initialName){
    
		final EditText createInput = new EditText(this);
		createInput.setText(initialName);
		
    	AlertDialog.Builder createDialog = new AlertDialog.Builder(this);
    	
    	 createDialog.setTitle("Create New Skin");
		createDialog.setView(createInput);
		
		if(alreadyExists){
			createDialog.setMessage("A skin already exists with that name!");
		}
    	 createDialog.setPositiveButton("Create", new DialogInterface.OnClickListener() {
 		    public void onClick(DialogInterface dialog, int which) {
 		        try{
 		        	// The target is built from folder when Create is pressed, not when the dialog
 		        	// opens.
 		        	File output = new File(folder.toString());
 		        	File filetest = new File(output, createInput.getText().toString());
 		        	File filetestPNG = new File(output, createInput.getText().toString()+".png");
 		        	boolean errored = false;
 		        	if(filetest.exists()){
 		        		errored = true;
 		        	}else if (filetestPNG.exists()){
 		        		errored = true;
 		        		}else{

 		 		// A name already ending in ".png" is used as typed. Any other name gets ".png"
 		 		// appended, which matches the filter in refreshList.
 		 		if(createInput.getText().toString().endsWith(".png")){
 		 			File fileName = new File(output, createInput.getText().toString());
 		 			
						// PNG output is lossless, so the quality value of 100 has no effect. The
						// stream is flushed and closed before refreshList, so the list is rebuilt
						// only after the file is complete.
						FileOutputStream fos = new FileOutputStream(fileName);
						Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.character);
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
						fos.flush();
						fos.close();
						refreshList();
 		 		}else{
 		 			File fileName = new File(output, createInput.getText().toString() + ".png");
 		 		            
						FileOutputStream fos = new FileOutputStream(fileName);
						Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.character);
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
						fos.flush();
						fos.close();
						refreshList();
 		 		}
 		 			
 		        	}
 		 		if(errored){
	        		// Each retry is a fresh dialog built by calling this method again. Only the
	        		// typed name carries over, and there is no limit on retries.
	        		createnew(true, createInput.getText().toString());
	        	}
 		        }catch (Exception e){
 		        	Toast.makeText(FileList.this, "Error: Unable to create the skin.", 2000).show();
 		        }
 		    }
 		});
		
		createDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
 		    public void onClick(DialogInterface dialog, int which) {}});
		
		createDialog.create().show();
    }
    /**
     * Copies or moves file into whichever folder is not being shown. From the skins folder the
     * target is download, and from any other folder it is the skins folder. The image is decoded
     * and re-encoded as PNG rather than copied byte for byte. A name clash, checked as typed and
     * with ".png" added, reopens the dialog with a warning that names the target folder.
     */
    public void copymove(final String file, final boolean alreadyExists, String initialName){
        
		final EditText createInput = new EditText(this);
		createInput.setText(initialName);
		String adjacent = "";
    	AlertDialog.Builder copymoveDialog = new AlertDialog.Builder(this);
    	// This local variable shadows the field, so the current folder is read through this.folder
    	// below.
    	File folder;
    	final String skinsfolder = Environment.getExternalStorageDirectory().toString()+"/Minecraft Skins";
    	// For example, while the download folder is shown this test is true, so the title says "to
    	// '/Minecraft Skins'" and the file goes there.
    	if(!this.folder.toString().equals(skinsfolder)){
    		copymoveDialog.setTitle(inputtype+" to '/Minecraft Skins'");
    		folder = new File(skinsfolder);
    		adjacent = "/Minecraft Skins";
    	}else{
    		copymoveDialog.setTitle(inputtype+" to '/download'");
    		folder = new File(Environment.getExternalStorageDirectory()+"/download");
    		adjacent = "/download";
    	}
    	// Copied into a final local so the button listener can capture the chosen target.
    	final File file1 = folder;
		copymoveDialog.setView(createInput);
		
		if(alreadyExists){
			copymoveDialog.setMessage("A skin already exists with that file name in '"+adjacent+"'! Name it something else!");
		}
		
    	 
		copymoveDialog.setPositiveButton(inputtype, new DialogInterface.OnClickListener() {
 		    public void onClick(DialogInterface dialog, int which) {
 		        try{
 		        	
 		        	File filetest = new File(file1, createInput.getText().toString());
 		        	File filetestPNG = new File(file1, createInput.getText().toString()+".png");
 		        	boolean errored = false;
 		        	if(filetest.exists()){
 		        		errored = true;
 		        	}else if (filetestPNG.exists()){
 		        		errored = true;
 		        	}else{
 		        
 		 		if(createInput.getText().toString().endsWith(".png")){
 		 			File fileName = new File(file1, createInput.getText().toString());
 		 			
						FileOutputStream fos = new FileOutputStream(fileName);
						Bitmap bitmap = BitmapFactory.decodeFile(file);
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
						fos.flush();
						fos.close();
						// The source is deleted only after the new file has been written and
						// closed. If the write throws, control jumps to the catch and the source
						// stays in place.
						if(inputtype == "Move"){
							File deletethis = new File(file);
							deletethis.delete();
						}
						refreshList();
 		 		}else{
 		 			File fileName = new File(file1, createInput.getText().toString() + ".png");
 		 		            
						FileOutputStream fos = new FileOutputStream(fileName);
						Bitmap bitmap = BitmapFactory.decodeFile(file);
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
						fos.flush();
						fos.close();
						if(inputtype == "Move"){
							File deletethis = new File(file);
							deletethis.delete();
						}
						refreshList();
 		 		}
 		 		
 		        	}
 		        if(errored){
	        		// The retry keeps the original source path and offers the rejected name again
	        		// for editing.
	        		copymove(file, true, createInput.getText().toString());
	        	}
 		        }catch (Exception e){
 		        	// The toast reuses inputtype, so it reads "copy" or "move" to match the action
 		        	// the user picked.
 		        	Toast.makeText(FileList.this, "Error: Unable to "+inputtype.toLowerCase()+" the skin.", 2000).show();
 		        }
 		    }
 		});
		
		copymoveDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
 		    public void onClick(DialogInterface dialog, int which) {}});
		
		copymoveDialog.create().show();
    }
	/**
	 * Saves a decoded and re-encoded copy of file under a new name in the current folder. It uses
	 * the same two-name clash check and reopen-on-clash step as createnew. giveUserChoices
	 * supplies the starting name.
	 */
	public void createbackup(final String file, final boolean alreadyExists, String initialName){
		    
			final EditText createInput = new EditText(this);
			createInput.setText(initialName);
			
	    	AlertDialog.Builder createDialog = new AlertDialog.Builder(this);
	    	
	    	 createDialog.setTitle("Backup This Skin");
			createDialog.setView(createInput);
			
			if(alreadyExists){
				createDialog.setMessage("A skin already exists with that name in that folder. Name it something different!");
			}
	    	 
			createDialog.setPositiveButton("Backup", new DialogInterface.OnClickListener() {
	 		    public void onClick(DialogInterface dialog, int which) {
	 		        try{
	 		        	// The backup goes into folder as it is when Backup is pressed, which is
	 		        	// the folder currently shown.
	 		        	File output = new File(folder.toString());
	 		        	File filetest = new File(output, createInput.getText().toString());
	 		        	File filetestPNG = new File(output, createInput.getText().toString()+".png");
	 		        	boolean errored = false;
	 		        	if(filetest.exists()){
	 		        		errored = true;
	 		        	}else if (filetestPNG.exists()){
	 		        		errored = true;
	 		        		}else{
	 		        		
	 		        		
	 		 		if(createInput.getText().toString().endsWith(".png")){
	 		 			File fileName = new File(output, createInput.getText().toString());
	 		 			
							FileOutputStream fos = new FileOutputStream(fileName);
							Bitmap bitmap = BitmapFactory.decodeFile(file);
							bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
							fos.flush();
							fos.close();
							refreshList();
	 		 		}else{
	 		 			File fileName = new File(output, createInput.getText().toString() + ".png");
	 		 		            
							FileOutputStream fos = new FileOutputStream(fileName);
							Bitmap bitmap = BitmapFactory.decodeFile(file);
							bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
							fos.flush();
							fos.close();
							refreshList();
	 		 		}
	 		 			
	 		        	}
	 		 		if(errored){
		        		// The retry passes the same source path, so the rejected name can be
		        		// edited without losing which file is being backed up.
		        		createbackup(file, true, createInput.getText().toString());
		        	}
	 		        }catch (Exception e){
	 		        	Toast.makeText(FileList.this, "Error: Unable to back up the skin.", 2000).show();
	 		        }
	 		    }
	 		});
			
			createDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	 		    public void onClick(DialogInterface dialog, int which) {}});
			
			createDialog.create().show();
	    }
/**
 * Renames the file at position inside the current folder, adding ".png" unless the new name
 * already ends with it. The field starts with the current name, so pressing Done without changes
 * finds that file and reopens the dialog with the warning. A retry refills the field from
 * listofFiles[position], so the text that was rejected is not kept.
 */
public void rename(final int position, final boolean errorEnabled){
				final EditText renameInput = new EditText(this);
				renameInput.setText(listofFiles[position].getName());
		    	AlertDialog.Builder renameDialog = new AlertDialog.Builder(this);	    	
		    	 renameDialog.setTitle("Rename "+listofFiles[position].getName());
		    	 
		    	 if(errorEnabled){
		    		 renameDialog.setMessage("A skin already exists with that name!");
		    	 }
		    	 
				renameDialog.setView(renameInput);
				renameDialog.setPositiveButton("Done", new DialogInterface.OnClickListener() {
		 		    public void onClick(DialogInterface dialog, int which) {
		 		        	File directory = new File(folder.toString());
		 		        	File filetest = new File(directory, renameInput.getText().toString());
		 		        	File filetestPNG = new File(directory, renameInput.getText().toString()+".png");
		 		        	boolean errored = false;
		 		        	if(filetest.exists()){
		 		        		errored = true;
		 		        	}else if (filetestPNG.exists()){
		 		        		errored = true;
		 		        		}else{
		 		        		
		 		 		if(renameInput.getText().toString().endsWith(".png")){
		 		 			File from = new File(directory, listofFiles[position].getName());
		 		 		File to = new File(directory, renameInput.getText().toString());
		 		 		 // renameTo reports failure through its return value rather than an
		 		 		 // exception, and refreshList runs either way.
		 		 		 from.renameTo(to);
		 		 		refreshList();
		 		        	
		 		 		}else{
		 		 		 File from = new File(directory, listofFiles[position].getName());
		 		 		 File to = new File(directory, renameInput.getText().toString() + ".png");
		 		 		 from.renameTo(to);
		 		 		refreshList();
		 		        	
		 		 		}
		 		        	}
		 		 		if(errored){
		 	        		rename(position, true);
		 	        	}
		 		    }
		 		});
				
				renameDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		 		    public void onClick(DialogInterface dialog, int which) {
		 		    	
		 		    }});
				
				renameDialog.create().show();
			    }


		/**
		 * Shows the action menu for one list entry. Each choice is handled by its index in
		 * choices, so reordering that array changes which branch runs. The builders for the
		 * delete, upload and copy/move sub-dialogs are made up front and shown only when their
		 * entry is picked.
		 */
		public void giveUserChoices(final int position){
			final String choices[] = new String [] {"Edit", "Create Backup", "Rename", "Share", "Upload to Minecraft.net", "Move/Copy To...", "Delete"};
			AlertDialog.Builder choiceDialog = new AlertDialog.Builder(this);
			final AlertDialog.Builder askifDelete = new AlertDialog.Builder(this);
			final AlertDialog.Builder askifUpload = new AlertDialog.Builder(this);
			final AlertDialog.Builder copymove = new AlertDialog.Builder(this);
			copymove.setTitle("Copy/Move '"+listofFiles[position].getName()+"' to...");
			final AlertDialog.Builder renameDialog = new AlertDialog.Builder(this);
			final EditText copymoveinput = new EditText(this);
			copymoveinput.setText(listofFiles[position].getName());
			String[] copyMoveChoices = new String[2];
			copyMoveChoices[0] = "Copy";
			copyMoveChoices[1] = "Move";
			// Index 1 sets Move and any other index sets Copy. The name dialog then opens with the
			// file's current name.
			copymove.setItems(copyMoveChoices, new DialogInterface.OnClickListener() {
				
				

				@Override
				public void onClick(DialogInterface dialog, int which1) {
					if(which1 == 1){
						inputtype = "Move";
					}else{
						inputtype = "Copy";
					}
					copymove(listofFiles[position].toString(), false, listofFiles[position].getName());
					
				}});

			
			// The positive slot is labelled Cancel, and with a null listener it only closes the
			// chooser.
			copymove.setPositiveButton("Cancel", null);
	
		    	
		    	Context context = getApplicationContext();
		    	final CharSequence nosaving = "Saved to '/download'";

		    	final CharSequence saveerror = "Error sending to '/download'";

		    	int duration = 2000;

		    	Toast toast = Toast.makeText(context, nosaving, duration);
		    	Toast errortoast = Toast.makeText(context, saveerror, duration);
		    	final Dialog uploadHelp = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
			    final Intent helpUpload= new Intent(this, UploadHelp.class);
			    uploadHelp.requestWindowFeature(Window.FEATURE_NO_TITLE);
			    
			    uploadHelp.setContentView(R.layout.uploadnotify);
		    	
		    	final Intent Drawing = new Intent(this, Choose.class);
		    	final Intent shareIntent = new Intent(Intent.ACTION_SEND);
		    	shareIntent.setType("image/png");
		    	choiceDialog.setItems(choices, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Uses the same 64x32 check and confirmation as a short tap on the list
						// item.
						if(which==0){
					    	Bitmap testing = BitmapFactory.decodeFile(listofFiles[position].toString());
					    	if(testing == null){
					    		Toast.makeText(FileList.this, "Error: Unable to read this image.", 2000).show();
					    	}else if(testing.getHeight()==32&&testing.getWidth()==64){
					    	Drawing.putExtra("Victimage", ""+listofFiles[position].toString());
					    	
					    	startActivity(Drawing);
					    	}else{
					    		editalert.setPositiveButton("Edit", new DialogInterface.OnClickListener() {
					    		    public void onClick(DialogInterface dialog, int which) {
					    		    	Drawing.putExtra("Victimage", ""+listofFiles[position].toString());
					    		    	
					    		    	startActivity(Drawing);
					    		    }
					    		});
					    		
					    		editalert.create().show();
					    	}
						}else if (which==1){
							// The last four characters of the name are replaced, so "steve.png" is
							// offered as "steve-backup.png".
							createbackup(listofFiles[position].toString(), false, listofFiles[position].getName().substring(0, listofFiles[position].getName().length() - 4)+"-backup"+".png");
						}else if(which==6){
							askifDelete.setTitle("Delete "+listofFiles[position].getName()+"?");
							askifDelete.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Deletes the array entry captured when the menu opened, then
									// rescans so that positions line up with the files again.
									listofFiles[position].delete();
									
									refreshList();
									
								}
							});
							askifDelete.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									
								}
							});
							askifDelete.create().show();
						}else if(which==5){
							copymove.create().show();
							
						}else if(which==3){
							Uri URI = Uri.parse("file://"+listofFiles[position].toString());
							shareIntent.putExtra(Intent.EXTRA_STREAM, URI);
							startActivity(Intent.createChooser(shareIntent, "Share Skin"));
						}else if(which == 2){
							rename(position, false);
						}else if(which==4){
							askifUpload.setTitle("Upload "+listofFiles[position].getName()+"?");
							askifUpload.setMessage("Would you like to upload this skin to your Minecraft account?");
							// Upload opens the profile web page in a browser. Help starts
							// UploadHelp instead.
							askifUpload.setPositiveButton("Upload", new DialogInterface.OnClickListener() {
	
								@Override
								public void onClick(DialogInterface dialog, int which) {
									String url = "http://www.minecraft.net/profile";
									Intent i = new Intent(Intent.ACTION_VIEW);
									i.setData(Uri.parse(url));
									startActivity(i);
									
								}
							});
							askifUpload.setNeutralButton("Help", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									startActivity(helpUpload);
									
								}
							});
							
							askifUpload.setNegativeButton("Cancel", null);
							askifUpload.create().show();
						}
						
						
					}
				});
		    	choiceDialog.setTitle(listofFiles[position].getName());
		    	choiceDialog.create().show();	
		    		

				}
	@Override
	protected void onResume() {
		super.onResume();
		refreshList();
	}
	/**
	 * Recreates the folder if it is missing, keeps only names ending in ".png" and sorts them by
	 * modification time. The adapter is then rebuilt from the sorted names, so row i always shows
	 * listofFiles[i]. Any exception in this pass shows the storage error toast.
	 */
	public void refreshList(){
		try{
		folder.mkdirs();
		listofFiles = folder.listFiles(new FilenameFilter() {
			  public boolean accept(File dir, String name) {
				  // Every name that is checked gets logged, including files that are not PNGs,
				  // under an empty tag.
				  Log.d("", dir + "/" + name);
				  try{
			  return name.endsWith(".png");
				  }catch (Exception e){}
			return false;
			  }
			});
		// Newest files first
		Arrays.sort(listofFiles, new Comparator<File>(){
		    public int compare(File f1, File f2)
		    {
		        // Comparing f2 with f1 reverses the natural order. A file modified at 2000 ms
		        // therefore sorts ahead of one modified at 1000 ms.
		        return  Long.valueOf(f2.lastModified()).compareTo(f1.lastModified());
		    } });
		
			
		// The list view is looked up again here, since this can run from the spinner callback.
		lv = (ListView) findViewById(R.id.ImageList);
			
			   ArrayList<String> your_array_list = new ArrayList<String>();
			for (int i = 0; i < listofFiles.length; i++) {
				
			      your_array_list.add(listofFiles[i].getName());
			      
			      
	
			}
		
		
		    //DEFINING A STRING ADAPTER WHICH WILL HANDLE THE DATA OF THE LISTVIEW
		    ArrayAdapter<String> arrayAdapter ;
		    arrayAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1, your_array_list);
		    
		 
		    
		    
		    //SETTING THE ADAPTER TO THE LISTVIEW
		    
		    lv.setAdapter(arrayAdapter);
		    // Forces the visible rows to redraw against the new adapter.
		    lv.invalidateViews();
	}catch (Exception e){
		Toast.makeText(this, "Error: Unable to access SD card/external storage.", 2000).show();
	}
	}

}
