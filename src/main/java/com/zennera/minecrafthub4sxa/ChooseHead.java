/*
 * Shows the six 8×8 faces of the head in a skin image, each in its own labelled frame, and opens
 * DrawingSurface for the face the user taps. onCreate decodes the file named by the launching
 * Intent's "Victimage" extra into a shared field and creates one DrawSection per face; onResume
 * decodes it again and redraws. Each DrawSection crops its rectangle from that shared bitmap in
 * onDraw, and on a tap it sends the rectangle and the file path through BeginEditing.
 */
package com.zennera.minecrafthub4sxa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.TextView;

public class ChooseHead extends Activity {
	
	/**
	 * Read by every DrawSection on each draw; onResume replaces it with a fresh decode.
	 */
	Bitmap	Victimage;				//Victim Image
	/**
	 * BeginEditing forwards this path, not the bitmap.
	 */
	String VictimageLocation;
	
	//DrawViews for Head of the Player
	DrawSection HeadFrontCanvas;
	DrawSection HeadTopCanvas;
	DrawSection HeadLeftCanvas;
	DrawSection HeadRightCanvas;
	DrawSection HeadBackCanvas;
	DrawSection HeadBottomCanvas;

	//FrameLayouts to hold Head Images and information
	FrameLayout HeadFrontHolder;
	FrameLayout HeadTopHolder;
	FrameLayout HeadLeftHolder;
	FrameLayout HeadRightHolder;
	FrameLayout HeadBackHolder;
	FrameLayout HeadBottomHolder;
	
	Intent  extraVariables;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_choose_head);
		
		//Retrieve launching Intent
		extraVariables = getIntent();
		
		//Load Victim Image as bitmap
		Victimage = BitmapFactory.decodeFile(extraVariables.getStringExtra("Victimage"));
		VictimageLocation = extraVariables.getStringExtra("Victimage");
		
		//FrameLayout Constants
		LayoutParams ImageParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		
		//Head
		HeadFrontCanvas = new DrawSection(this);
		HeadFrontHolder = (FrameLayout) findViewById(R.id.HeadFront);
		HeadFrontCanvas.ImageSizeHeight = 8;
		HeadFrontCanvas.ImageSizeWidth = 8;
		// Head faces are front (8,8), right (0,8), left (16,8), back (24,8), top (8,0) and bottom
		// (16,0), each 8 by 8, so the image must be at least 32 by 16 pixels.
		HeadFrontCanvas.Xpadding = 8;
		HeadFrontCanvas.Ypadding = 8;
		
		//Label For Canvas
		TextView FrontLabel = new TextView(this);
		FrontLabel.setText("Front");
		FrontLabel.setShadowLayer(2, 2, 2, Color.WHITE);
		
		//Add Views to FrameLayout
		HeadFrontHolder.addView(HeadFrontCanvas, ImageParams);
		HeadFrontHolder.addView(FrontLabel);
		
		
		//Head
		HeadRightCanvas = new DrawSection(this);
		HeadRightHolder = (FrameLayout) findViewById(R.id.HeadRight);
		HeadRightCanvas.ImageSizeHeight = 8;
		HeadRightCanvas.ImageSizeWidth = 8;
		HeadRightCanvas.Xpadding = 0;
		HeadRightCanvas.Ypadding = 8;
		
		//Label For Canvas
		TextView RightLabel = new TextView(this);
		RightLabel.setText("Right");
		RightLabel.setShadowLayer(2, 2, 2, Color.WHITE);
		
		//Add Views to FrameLayout
		HeadRightHolder.addView(HeadRightCanvas, ImageParams);
		HeadRightHolder.addView(RightLabel);
		
		
		
		//Head
		HeadLeftCanvas = new DrawSection(this);
		HeadLeftHolder = (FrameLayout) findViewById(R.id.HeadLeft);
		HeadLeftCanvas.ImageSizeHeight = 8;
		HeadLeftCanvas.ImageSizeWidth = 8;
		HeadLeftCanvas.Xpadding = 16;
		HeadLeftCanvas.Ypadding = 8;
		
		//Label For Canvas
		TextView LeftLabel = new TextView(this);
		LeftLabel.setText("Left");
		LeftLabel.setShadowLayer(2, 2, 2, Color.WHITE);
		
		//Add Views to FrameLayout
		HeadLeftHolder.addView(HeadLeftCanvas, ImageParams);
		HeadLeftHolder.addView(LeftLabel);
		
		//Head
		HeadBackCanvas = new DrawSection(this);
		HeadBackHolder = (FrameLayout) findViewById(R.id.HeadBack);
		HeadBackCanvas.ImageSizeHeight = 8;
		HeadBackCanvas.ImageSizeWidth = 8;
		HeadBackCanvas.Xpadding = 24;
		HeadBackCanvas.Ypadding = 8;
		
		//Label For Canvas
		TextView BackLabel = new TextView(this);
		BackLabel.setText("Back");
		BackLabel.setShadowLayer(2, 2, 2, Color.WHITE);
		
		//Add Views to FrameLayout
		HeadBackHolder.addView(HeadBackCanvas, ImageParams);
		HeadBackHolder.addView(BackLabel);
		
		
		
		//Head
		HeadTopCanvas = new DrawSection(this);
		HeadTopHolder = (FrameLayout) findViewById(R.id.HeadTop);
		HeadTopCanvas.ImageSizeHeight = 8;
		HeadTopCanvas.ImageSizeWidth = 8;
		HeadTopCanvas.Xpadding = 8;
		HeadTopCanvas.Ypadding = 0;
		
		//Label For Canvas
		TextView TopLabel = new TextView(this);
		TopLabel.setText("Top");
		TopLabel.setShadowLayer(2, 2, 2, Color.WHITE);
		
		//Add Views to FrameLayout
		HeadTopHolder.addView(HeadTopCanvas, ImageParams);
		HeadTopHolder.addView(TopLabel);
		
		
		
		
		//Head
		HeadBottomCanvas = new DrawSection(this);
		HeadBottomHolder = (FrameLayout) findViewById(R.id.HeadBottom);
		HeadBottomCanvas.ImageSizeHeight = 8;
		HeadBottomCanvas.ImageSizeWidth = 8;
		HeadBottomCanvas.Xpadding = 16;
		HeadBottomCanvas.Ypadding = 0;
		
		//Label For Canvas
		TextView BottomLabel = new TextView(this);
		BottomLabel.setText("Bottom");
		BottomLabel.setShadowLayer(2, 2, 2, Color.WHITE);
		
		//Add Views to FrameLayout
		HeadBottomHolder.addView(HeadBottomCanvas, ImageParams);
		HeadBottomHolder.addView(BottomLabel);
		
	}
	
	/**
	 * Decodes the file again so the faces match its current contents on return from
	 * DrawingSurface, then invalidates all six views. onCreate runs before this, so extraVariables
	 * and the canvases are already set.
	 */
	@Override
	protected void onResume(){
		//Load Victim Image as bitmap
		Victimage = BitmapFactory.decodeFile(extraVariables.getStringExtra("Victimage"));
		HeadFrontCanvas.invalidate();
		HeadTopCanvas.invalidate();
		HeadLeftCanvas.invalidate();
		HeadRightCanvas.invalidate();
		HeadBackCanvas.invalidate();
		HeadBottomCanvas.invalidate();
		super.onResume();
	}
	
	
	/**
	 * Sends only the crop rectangle and the path; unlike ChooseHat, it adds no Transparent,
	 * backgroundEnabled or background extras. This activity stays beneath the one it starts.
	 */
	public void BeginEditing(int Xpadding, int Ypadding, int ImageSizeWidth, int ImageSizeHeight){
		Intent Begin = new Intent(this, DrawingSurface.class);
		
		//Setup extra Bundle information
		Begin.putExtra("Xpadding", Xpadding);
		Begin.putExtra("Ypadding", Ypadding);
		Begin.putExtra("ImageSizeWidth", ImageSizeWidth);
		Begin.putExtra("ImageSizeHeight", ImageSizeHeight);
		Begin.putExtra("Victimage", VictimageLocation);
		
		//Start the New Activity
		startActivity(Begin);
	}
	
	/**
	 * Every instance reacts to taps, since there is no canBeClicked switch. The geometry fields
	 * start at 0 and are set right after construction in onCreate, before any draw.
	 */
	public class DrawSection extends View implements OnClickListener{
		public DrawSection(Context context) {
			super(context);
			setOnClickListener(this);
		}
		
		//Settings for Draw Section
		int Xpadding;
		int Ypadding;
		int ImageSizeWidth;
		int ImageSizeHeight;
		
		@Override
		protected void onDraw(Canvas canvas) {
			
			Paint configuration = new Paint();
			configuration.setAntiAlias(false);
			configuration.setDither(false);
			
			// Example: the left face takes x 16 to 23 and y 8 to 15 of the image.
			Bitmap VictimageSection = Bitmap.createBitmap(Victimage, 
					Xpadding, Ypadding, ImageSizeWidth, ImageSizeHeight);
			
			// With filtering off each image pixel becomes a hard-edged block; an 8-pixel crop in a
			// 160-pixel-wide view gives blocks 20 pixels wide.
			Bitmap VictimageScaled = Bitmap.createScaledBitmap(VictimageSection, getWidth(), getHeight(), false);
			
			canvas.drawBitmap(VictimageScaled, 
					0, 0, configuration);
			super.onDraw(canvas);
		}

		@Override
		public void onClick(View v) {
			// Passes this view's own rectangle, so the edit opens on the face that was tapped.
			BeginEditing(Xpadding, Ypadding, ImageSizeWidth, ImageSizeHeight);
		}
		
	}
}
