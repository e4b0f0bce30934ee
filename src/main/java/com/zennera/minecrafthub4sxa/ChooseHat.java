/*
 * Shows the six 8×8 faces of the hat layer of a skin image, each drawn over the matching head face
 * so that hat pixels with zero alpha let the head show through, and opens DrawingSurface for the
 * face the user taps. onCreate decodes the file named by the launching Intent's "Victimage" extra
 * into a shared field and builds a head view and a hat view inside each face's frame. onResume
 * decodes the file again and requests redraws. Each DrawSection crops its rectangle from the
 * shared bitmap in onDraw, and on a tap it hands its crop and background rectangles to
 * BeginEditing.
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

public class ChooseHat extends Activity {

	/**
	 * Every DrawSection reads this field on each draw, so replacing it and then invalidating the
	 * views shows the new pixels.
	 */
	Bitmap Victimage; //Victim Image
	/**
	 * BeginEditing forwards this path to DrawingSurface, not the decoded bitmap.
	 */
	String VictimageLocation;

	//DrawViews for Hat of the Player
	DrawSection HatFrontCanvas;
	DrawSection HatTopCanvas;
	DrawSection HatLeftCanvas;
	DrawSection HatRightCanvas;
	DrawSection HatBackCanvas;
	DrawSection HatBottomCanvas;

	//FrameLayouts to hold Hat Images and information
	FrameLayout HatFrontHolder;
	FrameLayout HatTopHolder;
	FrameLayout HatLeftHolder;
	FrameLayout HatRightHolder;
	FrameLayout HatBackHolder;
	FrameLayout HatBottomHolder;

	//DrawViews to underly the Hat of the player
	DrawSection HeadFrontCanvas;
	DrawSection HeadLeftCanvas;
	DrawSection HeadRightCanvas;
	DrawSection HeadBackCanvas;
	DrawSection HeadTopCanvas;
	DrawSection HeadBottomCanvas;
	
	/**
	 * Kept so that onResume can read the same "Victimage" extra again.
	 */
	Intent  extraVariables;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_choose_hat);

		//Retrieve launching Intent
		extraVariables = getIntent();

		//Load Victim Image as bitmap
		Victimage = BitmapFactory.decodeFile(extraVariables.getStringExtra("Victimage"));
		VictimageLocation = extraVariables.getStringExtra("Victimage");

		//FrameLayout Constants
		LayoutParams ImageParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		//Frame
		HeadFrontCanvas = new DrawSection(this);
		// Head front is cropped at (8,8), 8 by 8 pixels; it is added to the frame before the hat
		// view, so it is painted beneath it.
		HeadFrontCanvas.ImageSizeHeight = 8;
		HeadFrontCanvas.ImageSizeWidth = 8;
		HeadFrontCanvas.Xpadding = 8;
		HeadFrontCanvas.Ypadding = 8;
		// Head views only give context; with this set to false their onClick starts nothing.
		HeadFrontCanvas.canBeClicked = false;

		//Hat
		HatFrontCanvas = new DrawSection(this);
		HatFrontHolder = (FrameLayout) findViewById(R.id.HatFront);
		HatFrontCanvas.ImageSizeHeight = 8;
		HatFrontCanvas.ImageSizeWidth = 8;
		// Each hat face sits 32 pixels to the right of its head face: front 8 to 40, right 0 to
		// 32, left 16 to 48, back 24 to 56, top 8 to 40, bottom 16 to 48.
		HatFrontCanvas.Xpadding = 40;
		HatFrontCanvas.Ypadding = 8;
		// The background rectangle repeats the head crop underneath, so an edit of this face
		// carries both the hat region and the head region it covers.
		HatFrontCanvas.Xbackground = 8;
		HatFrontCanvas.Ybackground = 8;
		HatFrontCanvas.backgroundHeight = 8;
		HatFrontCanvas.backgroundWidth = 8;

		//Label For Canvas
		TextView FrontLabel = new TextView(this);
		FrontLabel.setText("Front");
		FrontLabel.setShadowLayer(2, 2, 2, Color.WHITE);

		//Add Views to FrameLayout
		HatFrontHolder.addView(HeadFrontCanvas, ImageParams);
		// FrameLayout paints children in the order they were added, so the stack from bottom to
		// top is head, then hat, then label.
		HatFrontHolder.addView(HatFrontCanvas, ImageParams);
		HatFrontHolder.addView(FrontLabel);



		//Frame
		HeadRightCanvas = new DrawSection(this);
		HeadRightCanvas.ImageSizeHeight = 8;
		HeadRightCanvas.ImageSizeWidth = 8;
		HeadRightCanvas.Xpadding = 0;
		HeadRightCanvas.Ypadding = 8;
		HeadRightCanvas.canBeClicked = false;

		//Hat
		HatRightCanvas = new DrawSection(this);
		HatRightHolder = (FrameLayout) findViewById(R.id.HatRight);
		HatRightCanvas.ImageSizeHeight = 8;
		HatRightCanvas.ImageSizeWidth = 8;
		HatRightCanvas.Xpadding = 32;
		HatRightCanvas.Ypadding = 8;
		HatRightCanvas.Xbackground = 0;
		HatRightCanvas.Ybackground = 8;
		HatRightCanvas.backgroundHeight = 8;
		HatRightCanvas.backgroundWidth = 8;

		//Label For Canvas
		TextView RightLabel = new TextView(this);
		RightLabel.setText("Right");
		RightLabel.setShadowLayer(2, 2, 2, Color.WHITE);

		//Add Views to FrameLayout
		HatRightHolder.addView(HeadRightCanvas, ImageParams);
		HatRightHolder.addView(HatRightCanvas, ImageParams);
		HatRightHolder.addView(RightLabel);






		//Frame
		HeadLeftCanvas = new DrawSection(this);
		HeadLeftCanvas.ImageSizeHeight = 8;
		HeadLeftCanvas.ImageSizeWidth = 8;
		HeadLeftCanvas.Xpadding = 16;
		HeadLeftCanvas.Ypadding = 8;
		HeadLeftCanvas.canBeClicked = false;

		//Hat
		HatLeftCanvas = new DrawSection(this);
		HatLeftHolder = (FrameLayout) findViewById(R.id.HatLeft);
		HatLeftCanvas.ImageSizeHeight = 8;
		HatLeftCanvas.ImageSizeWidth = 8;
		HatLeftCanvas.Xpadding = 48;
		HatLeftCanvas.Ypadding = 8;
		HatLeftCanvas.Xbackground = 16;
		HatLeftCanvas.Ybackground = 8;
		HatLeftCanvas.backgroundHeight = 8;
		HatLeftCanvas.backgroundWidth = 8;

		//Label For Canvas
		TextView LeftLabel = new TextView(this);
		LeftLabel.setText("Left");
		LeftLabel.setShadowLayer(2, 2, 2, Color.WHITE);

		//Add Views to FrameLayout
		HatLeftHolder.addView(HeadLeftCanvas, ImageParams);
		HatLeftHolder.addView(HatLeftCanvas, ImageParams);
		HatLeftHolder.addView(LeftLabel);






		//Frame
		HeadBackCanvas = new DrawSection(this);
		HeadBackCanvas.ImageSizeHeight = 8;
		HeadBackCanvas.ImageSizeWidth = 8;
		HeadBackCanvas.Xpadding = 24;
		HeadBackCanvas.Ypadding = 8;
		HeadBackCanvas.canBeClicked = false;

		//Hat
		HatBackCanvas = new DrawSection(this);
		HatBackHolder = (FrameLayout) findViewById(R.id.HatBack);
		HatBackCanvas.ImageSizeHeight = 8;
		HatBackCanvas.ImageSizeWidth = 8;
		// At x 56 with width 8 the hat back reaches x 64, so the image must be at least 64 pixels
		// wide and 16 high for every crop here to fit.
		HatBackCanvas.Xpadding = 56;
		HatBackCanvas.Ypadding = 8;
		HatBackCanvas.Xbackground = 24;
		HatBackCanvas.Ybackground = 8;
		HatBackCanvas.backgroundHeight = 8;
		HatBackCanvas.backgroundWidth = 8;
		
		//Label For Canvas
		TextView BackLabel = new TextView(this);
		BackLabel.setText("Back");
		BackLabel.setShadowLayer(2, 2, 2, Color.WHITE);

		//Add Views to FrameLayout
		HatBackHolder.addView(HeadBackCanvas, ImageParams);
		HatBackHolder.addView(HatBackCanvas, ImageParams);
		HatBackHolder.addView(BackLabel);






		//Frame
		HeadTopCanvas = new DrawSection(this);
		HeadTopCanvas.ImageSizeHeight = 8;
		HeadTopCanvas.ImageSizeWidth = 8;
		HeadTopCanvas.Xpadding = 8;
		HeadTopCanvas.Ypadding = 0;
		HeadTopCanvas.canBeClicked = false;


		//Hat
		HatTopCanvas = new DrawSection(this);
		HatTopHolder = (FrameLayout) findViewById(R.id.HatTop);
		HatTopCanvas.ImageSizeHeight = 8;
		HatTopCanvas.ImageSizeWidth = 8;
		HatTopCanvas.Xpadding = 40;
		// Top and bottom faces come from the row at y 0, and the side faces come from y 8.
		HatTopCanvas.Ypadding = 0;
		HatTopCanvas.Xbackground = 8;
		HatTopCanvas.Ybackground = 0;
		HatTopCanvas.backgroundHeight = 8;
		HatTopCanvas.backgroundWidth = 8;
		

		//Label For Canvas
		TextView TopLabel = new TextView(this);
		TopLabel.setText("Top");
		TopLabel.setShadowLayer(2, 2, 2, Color.WHITE);

		//Add Views to FrameLayout
		HatTopHolder.addView(HeadTopCanvas, ImageParams);
		HatTopHolder.addView(HatTopCanvas, ImageParams);
		HatTopHolder.addView(TopLabel);





		//Frame
		HeadBottomCanvas = new DrawSection(this);
		HeadBottomCanvas.ImageSizeHeight = 8;
		HeadBottomCanvas.ImageSizeWidth = 8;
		HeadBottomCanvas.Xpadding = 16;
		HeadBottomCanvas.Ypadding = 0;
		HeadBottomCanvas.canBeClicked = false;

		//Hat
		HatBottomCanvas = new DrawSection(this);
		HatBottomHolder = (FrameLayout) findViewById(R.id.HatBottom);
		HatBottomCanvas.ImageSizeHeight = 8;
		HatBottomCanvas.ImageSizeWidth = 8;
		HatBottomCanvas.Xpadding = 48;
		HatBottomCanvas.Ypadding = 0;
		HatBottomCanvas.Xbackground = 16;
		HatBottomCanvas.Ybackground = 0;
		HatBottomCanvas.backgroundHeight = 8;
		HatBottomCanvas.backgroundWidth = 8;
		

		//Label For Canvas
		TextView BottomLabel = new TextView(this);
		BottomLabel.setText("Bottom");
		BottomLabel.setShadowLayer(2, 2, 2, Color.WHITE);

		//Add Views to FrameLayout
		HatBottomHolder.addView(HeadBottomCanvas, ImageParams);
		HatBottomHolder.addView(HatBottomCanvas, ImageParams);
		HatBottomHolder.addView(BottomLabel);

	}

	/**
	 * Decodes the file again so the views match its current contents whenever this activity
	 * returns to the front, then invalidates the hat views so their onDraw crops the new bitmap.
	 * onCreate always runs first, so extraVariables and the canvases exist.
	 */
	@Override
	protected void onResume(){
		//Load Victim Image as bitmap
		Victimage = BitmapFactory.decodeFile(extraVariables.getStringExtra("Victimage"));
		HatFrontCanvas.invalidate();
		HatTopCanvas.invalidate();
		HatLeftCanvas.invalidate();
		HatRightCanvas.invalidate();
		HatBackCanvas.invalidate();
		HatBottomCanvas.invalidate();
		super.onResume();
	}


	/**
	 * Packs the face's crop rectangle, its background rectangle, the image path and two flags into
	 * an Intent. This activity stays below DrawingSurface, so coming back from it runs onResume
	 * here.
	 */
	public void BeginEditing(int Xpadding, int Ypadding, int ImageSizeWidth, int ImageSizeHeight, int Xbackground, int Ybackground, int backgroundWidth, int backgroundHeight){
		Intent Begin = new Intent(this, DrawingSurface.class);

		//Setup extra Bundle information
		Begin.putExtra("Xpadding", Xpadding);
		Begin.putExtra("Ypadding", Ypadding);
		Begin.putExtra("ImageSizeWidth", ImageSizeWidth);
		Begin.putExtra("ImageSizeHeight", ImageSizeHeight);
		Begin.putExtra("Victimage", VictimageLocation);
		// Both flags are always true from this screen; ChooseHead sends neither.
		Begin.putExtra("Transparent", true);
		Begin.putExtra("backgroundEnabled",true);
		Begin.putExtra("Xbackground", Xbackground);
		Begin.putExtra("Ybackground", Ybackground);
		Begin.putExtra("backgroundWidth", backgroundWidth);
		Begin.putExtra("backgroundHeight", backgroundHeight);

		//Start the New Activity
		startActivity(Begin);
	}

	/**
	 * An inner view that crops one rectangle from the outer Victimage and is its own click
	 * listener. The geometry fields start at 0 and are set in onCreate before the first draw. The
	 * background fields are used only by onClick; onDraw ignores them.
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
		boolean canBeClicked = true;
		
		//Background Layer
		int Xbackground;
		int Ybackground;
		int backgroundWidth;
		int backgroundHeight;

		@Override
		protected void onDraw(Canvas canvas) {

			Paint configuration = new Paint();
			configuration.setAntiAlias(false);
			configuration.setDither(false);

			// Example: the hat front takes x 40 to 47 and y 8 to 15.
			Bitmap VictimageSection = Bitmap.createBitmap(Victimage, 
					Xpadding, Ypadding, ImageSizeWidth, ImageSizeHeight);

			// Filtering is off, so pixel edges stay hard: an 8 by 8 crop in a 240 by 240 view
			// becomes 30 by 30 blocks. The view's own size is used, so a frame that is not square
			// stretches the face.
			Bitmap VictimageScaled = Bitmap.createScaledBitmap(VictimageSection, getWidth(), getHeight(), false);

			canvas.drawBitmap(VictimageScaled, 
					0, 0, configuration);
			super.onDraw(canvas);
		}

		@Override
		public void onClick(View v) {
			// Passes this view's own geometry, so the edit opens on the face that was tapped.
			if(canBeClicked){
				BeginEditing(Xpadding, Ypadding, ImageSizeWidth, ImageSizeHeight, Xbackground, Ybackground, backgroundWidth, backgroundHeight);
			}
		}

	}
}
