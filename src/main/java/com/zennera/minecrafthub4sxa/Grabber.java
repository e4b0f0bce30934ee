/*
 * Downloads a player's skin image from a fixed host into the skins folder under external storage,
 * under a file name the user picks. A click on the download button stores userName and opens the
 * "Save As" dialog. Its positive button checks for a name clash and either reopens the dialog with
 * a warning or starts DownloadImageTask. That task runs loadImageFromNetwork off the UI thread
 * and, back on the UI thread, either toasts success or reopens the dialog with a connection error.
 * userName is shared state set at click time and read by every later dialog and task.
 */
package com.zennera.minecrafthub4sxa;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;

public class Grabber extends Activity implements View.OnClickListener{
	  
    Bitmap saveBitmap;
	boolean haserrored;
	/**
	 * Set only in onClick. Read by the dialog buttons and the download task after the field may
	 * have been edited.
	 */
	String userName;
	EditText usernameInput;
    Button download;
    ImageView mImageView;
    File storagePath;
    /**
     * Ends with a slash, so PATH + saveTo makes a path inside the skins folder.
     */
    private final String PATH = Environment.getExternalStorageDirectory()+"/Minecraft Skins/";
    
    @Override
        public void onCreate(Bundle savedInstanceState) {  
            super.onCreate(savedInstanceState);
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.setContentView(R.layout.activity_grabber);
            mImageView = (ImageView) findViewById(R.id.imageView1);
            
            usernameInput = (EditText)findViewById(R.id.GrabUsername);
            
            download = (Button)findViewById(R.id.GrabButton);
            download.setOnClickListener(this);
            
    }
    public void invalidUsername(){
    	
    	Toast.makeText(this,"Invalid username.",2000).show();
    	
    }
    /**
     * alreadyExists selects the name-clash message, and connectionFailed true selects the connection
     * error message. The callers pass "" as initialName to prefill username + ".png".
     */
    public void getSkinDialog(final boolean alreadyExists, final String username, final boolean connectionFailed, final String initialName)
    {

    	AlertDialog.Builder getSkinDialog = new AlertDialog.Builder(this); 
    	getSkinDialog.setTitle("Save Skin As");
    	final EditText saveSkinInput = new EditText(this);
    	if(initialName == "")
    	saveSkinInput.setText(username + ".png");
    	else
    	saveSkinInput.setText(initialName);
    	getSkinDialog.setView(saveSkinInput);

    	// The clash message wins over the connection message. With both flags false, the dialog
    	// shows only the name field.
    	if(alreadyExists)
    	getSkinDialog.setMessage("A skin is already saved with that file name in the '/Minecraft Skins' folder! Name it something like '" + username + "-1'.");
    	else if(connectionFailed)
    	getSkinDialog.setMessage("Error: No connection or invalid username.");
    	
    	getSkinDialog.setPositiveButton("Save As", new DialogInterface.OnClickListener() { 
    		public void onClick(DialogInterface dialog, int whichButton) { 
    			File output = new File(Environment.getExternalStorageDirectory()+"/Minecraft Skins/");
    			// Both the typed name and the name plus ".png" are checked. "alex" checks "alex"
    			// and "alex.png", while "alex.png" checks "alex.png" and "alex.png.png".
    			File createdFile =  new File(output, saveSkinInput.getText().toString());
    			File createdFilePNG =  new File(output, saveSkinInput.getText().toString() + ".png");
    			boolean errored = false;
    			// An empty name resolves to the skins folder itself. That folder exists, so it
    			// counts as a clash.
    			if(createdFile.exists()){
    				errored = true;
    			}
    			else if(createdFilePNG.exists()){
    				errored = true;
    			}
    			else if(saveSkinInput.getText().toString().endsWith(".png"))
    				{
    				DownloadImageTask task = new DownloadImageTask();
    		        // Array order is host prefix, user name, file name. doInBackground reads these
    		        // same indexes.
    		        task.execute(new String[] { "http://s3.amazonaws.com/MinecraftSkins/" , userName, saveSkinInput.getText().toString() });
            	}
    			else
        		{DownloadImageTask task = new DownloadImageTask();
	            task.execute(new String[] { "http://s3.amazonaws.com/MinecraftSkins/" , userName, saveSkinInput.getText().toString() + ".png" });
            	}
    			// On a clash the dialog reopens. Non-empty text brings the clash message, and
    			// empty text brings a plain dialog.
    			if(errored){
    				if(!saveSkinInput.getText().toString().equals(""))
    					getSkinDialog(true, userName, false, initialName);
    				else
    					getSkinDialog(false, userName, false, initialName);
    			}
  
    		
   
    	} 
    	}); 

    	getSkinDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() { 
    		public void onClick(DialogInterface dialog, int whichButton) { 
    		
    		// Canceled. 
    		} 
    	}); 

    	// show returns at once. The button handlers run later on the UI thread.
    	getSkinDialog.create().show();
    }
    @Override
    public void onClick(View v) {
    	// Only the download button is handled here.
    	if(v == download){
    		
    	userName = usernameInput.getText().toString();
    	getSkinDialog(false, userName, false, "");
    	}
    }
    public void DownloadFromUrl(String fileName, String saveTo) {

        try {
                URL url = new URL("http://s3.amazonaws.com/MinecraftSkins/" + fileName + ".png"); 

                long startTime = System.currentTimeMillis();
                  Log.d("ImageManager", "download begining");
                  Log.d("ImageManager", "download url:" + url);
                  Log.d("ImageManager", "downloaded file name:" + fileName);
               
                URLConnection ucon = url.openConnection();
                ucon.setConnectTimeout(10*1000); //10 Seconds

                InputStream is = ucon.getInputStream();
                BufferedInputStream bis = new BufferedInputStream(is);

                ByteArrayBuffer baf = new ByteArrayBuffer(50);
                int current = 0;

                while ((current = bis.read()) != -1) {
                        baf.append((byte) current);
                        }
                bis.close();

                FileOutputStream fos = new FileOutputStream(PATH + saveTo);
                try {
                fos.write(baf.toByteArray());
                } finally {
                fos.close();
                }
                Log.d("ImageManager", "download ready in" + ((System.currentTimeMillis() - startTime) / 1000) + " sec");
                Toast t = Toast.makeText(getApplicationContext(), "Downloaded '" + saveTo + "' to '" + PATH + "'.", Toast.LENGTH_SHORT);
		        t.show();

        } catch (IOException e) {
                Log.d("ImageManager", "Error: " + e);
                getSkinDialog(false, userName, true, "");
        }

        } 
    /**
     * The url argument is only logged, and the host is fixed. Returns null after success and
     * "error" after a failure, which onPostExecute reports by reopening the dialog.
     */
    private String loadImageFromNetwork(String url, String fileName, String saveTo) {
        try {
                // The image URL is the user name plus ".png" on the fixed host. For example,
                // "alex" requests ".../alex.png".
                URL imgURL = new URL("http://s3.amazonaws.com/MinecraftSkins/" + fileName + ".png"); 

                long startTime = System.currentTimeMillis();
                  Log.d("ImageManager", "download begining");
                  Log.d("ImageManager", "download url:" + url);
                  Log.d("ImageManager", "downloaded file name:" + fileName);
               
                URLConnection ucon = imgURL.openConnection();
                // This limits only how long the connection may take to open, at 5 seconds.
                ucon.setConnectTimeout(5000); // edit to increase timeout for slow connection

                InputStream is = ucon.getInputStream();
                BufferedInputStream bis = new BufferedInputStream(is);

                // The buffer starts at 50 bytes and grows as each byte is appended.
                ByteArrayBuffer baf = new ByteArrayBuffer(50);
                int current = 0;

                // read returns -1 at end of stream. Each other value is one byte of the body.
                while ((current = bis.read()) != -1) {
                        baf.append((byte) current);
                        }
                bis.close();

                // The whole body is read before the file is opened, so a failure during download
                // creates no file.
                FileOutputStream fos = new FileOutputStream(PATH + saveTo);
                // finally closes the stream even when write throws. That exception then reaches
                // the catch below and yields "error".
                try {
                fos.write(baf.toByteArray());
                } finally {
                fos.close();
                }
                Log.d("ImageManager", "download ready in" + ((System.currentTimeMillis() - startTime) / 1000) + " sec");
                

        } catch (Exception e) {
                e.printStackTrace();
		        return "error";
                
        }
        
        return null;

}
    /**
     * Runs the download on a background thread and reports the result on the UI thread.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, String> {
    	  /**
    	   * Set in doInBackground so onPostExecute can name the saved file in its toast.
    	   */
    	  String fileName;
    	  String saveTo;
	      @Override
	      protected String doInBackground(String... urls) {
    		  // The result is "error" when loadImageFromNetwork fails or an exception escapes it.
    		  String result = "error";
	        	try{
	      
	        		// urls[1] is the user name used in the URL, and urls[2] is the target file
	        		// name in PATH.
	        		fileName = urls[1];
	        		saveTo = urls[2];
	        		result = loadImageFromNetwork(urls[0], urls[1], urls[2]);
	        	}
	        	catch(Exception e){

	        	}
	        	
	        return result;
	      }
	
	      @Override
	      protected void onPostExecute(String result) {
	    	  // A failure result reopens the dialog with the connection message and a default name
	    	  // built from userName.
	    	  if(result != "error")
	          {
	    		  Toast t = Toast.makeText(getApplicationContext(), "Downloaded '" + saveTo + "' to '" + PATH + "'.", Toast.LENGTH_SHORT);
			      t.show();
		      }
	    	  else
	    		  getSkinDialog(false, userName, true, "");
	      }
	    }

    
    public void saveSkin(String fileName){
    	try {		
			
			FileOutputStream fos = new FileOutputStream(fileName);
			String just_file_name = new File(fileName).getName();
		    saveBitmap.compress(Bitmap.CompressFormat.PNG,100,fos);
			fos.flush();
			fos.close();
			Toast.makeText(getApplicationContext(), "Downloaded '" + just_file_name + "' to '" + PATH + "'.", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			getSkinDialog(false, userName, true, "");
		}
    	
    }
}
