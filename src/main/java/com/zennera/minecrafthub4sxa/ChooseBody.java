/*
 * Shows six regions of a skin image, each cut from the file named by the "Victimage" intent extra
 * and enlarged to fill its frame, and opens DrawingSurface for the region tapped. onCreate decodes
 * the file into the shared Victimage bitmap and gives each DrawSection a rectangle and a label.
 * All six views draw from that bitmap, so onResume decodes the file again and invalidates each
 * view. A tap sends the region's rectangle and the file path to DrawingSurface via BeginEditing.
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

public class ChooseBody extends Activity {
	Intent extraVariables;
	FrameLayout BodyFrontHolder, BodyLeftHolder, BodyRightHolder, BodyBackHolder,
		BodyTopHolder, BodyBottomHolder;
	DrawSection BodyFrontCanvas, BodyLeftCanvas, BodyRightCanvas, BodyBackCanvas,
		BodyTopCanvas, BodyBottomCanvas;
	/**
	 * Read by every DrawSection.onDraw; swapped for a fresh decode on each onResume.
	 */
	Bitmap Victimage;
	/**
	 * Kept as a path so the next activity can open the same file.
	 */
	String VictimageLocation;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to precede setContentView, after which window features can no longer be requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_choose_body);

		//Initialization
		extraVariables = getIntent();
		Victimage = BitmapFactory.decodeFile(extraVariables.getStringExtra("Victimage"));
		VictimageLocation = extraVariables.getStringExtra("Victimage");
		// Shared by all six addView calls so each canvas fills its holder.
		LayoutParams ImageParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		//Front
		BodyFrontCanvas = new DrawSection(this);
		BodyFrontHolder = (FrameLayout) findViewById(R.id.BodyFront);
		// Front and back are 8 wide by 12 tall; the front starts at x 20, y 20, covering columns
		// 20 to 27 and rows 20 to 31.
		BodyFrontCanvas.ImageSizeHeight = 12;
		BodyFrontCanvas.ImageSizeWidth = 8;
		BodyFrontCanvas.Xpadding = 20;
		BodyFrontCanvas.Ypadding = 20;
		TextView FrontLabel = new TextView(this);
		FrontLabel.setText("Front");
		FrontLabel.setShadowLayer(2, 2, 2, Color.WHITE);
		// Canvas goes in first so the later label is stacked above it in the FrameLayout.
		BodyFrontHolder.addView(BodyFrontCanvas, ImageParams);
		BodyFrontHolder.addView(FrontLabel);

		BodyLeftCanvas = new DrawSection(this);
		BodyLeftHolder = (FrameLayout) findViewById(R.id.BodyLeft);
		BodyLeftCanvas.ImageSizeHeight = 12;
		BodyLeftCanvas.ImageSizeWidth = 4;
		// Left begins at x 28, right after the front's last column 27, and is 4 wide.
		BodyLeftCanvas.Xpadding = 28;
		BodyLeftCanvas.Ypadding = 20;
		TextView LeftLabel = new TextView(this);
		LeftLabel.setText("Left");
		LeftLabel.setShadowLayer(2, 2, 2, Color.WHITE);
		BodyLeftHolder.addView(BodyLeftCanvas, ImageParams);
		BodyLeftHolder.addView(LeftLabel);

		//Right
		BodyRightCanvas = new DrawSection(this);
		BodyRightHolder = (FrameLayout) findViewById(R.id.BodyRight);
		BodyRightCanvas.ImageSizeHeight = 12;
		BodyRightCanvas.ImageSizeWidth = 4;
		// Right begins at x 16, so its columns 16 to 19 end just before the front's first column
		// 20.
		BodyRightCanvas.Xpadding = 16;
		BodyRightCanvas.Ypadding = 20;
		TextView RightLabel = new TextView(this);
		RightLabel.setText("Right");
		RightLabel.setShadowLayer(2, 2, 2, Color.WHITE);
		BodyRightHolder.addView(BodyRightCanvas, ImageParams);
		BodyRightHolder.addView(RightLabel);

		//Back
		BodyBackCanvas = new DrawSection(this);
		BodyBackHolder = (FrameLayout) findViewById(R.id.BodyBack);
		BodyBackCanvas.ImageSizeHeight = 12;
		BodyBackCanvas.ImageSizeWidth = 8;
		// Back runs from x 32 to 39, just after the left region's columns 28 to 31.
		BodyBackCanvas.Xpadding = 32;
		BodyBackCanvas.Ypadding = 20;
		TextView BackLabel = new TextView(this);
		BackLabel.setText("Back");
		BackLabel.setShadowLayer(2, 2, 2, Color.WHITE);
		BodyBackHolder.addView(BodyBackCanvas, ImageParams);
		BodyBackHolder.addView(BackLabel);

		//Top
		BodyTopCanvas = new DrawSection(this);
		BodyTopHolder = (FrameLayout) findViewById(R.id.BodyTopSection);
		// Top and bottom are 8 by 4 strips on row 16, sitting above the 12-tall regions that start
		// at row 20.
		BodyTopCanvas.ImageSizeHeight = 4;
		BodyTopCanvas.ImageSizeWidth = 8;
		BodyTopCanvas.Xpadding = 20;
		BodyTopCanvas.Ypadding = 16;
		TextView TopLabel = new TextView(this);
		TopLabel.setText("Top");
		TopLabel.setShadowLayer(2, 2, 2, Color.WHITE);
		BodyTopHolder.addView(BodyTopCanvas, ImageParams);
		BodyTopHolder.addView(TopLabel);

		//Bottom
		BodyBottomCanvas = new DrawSection(this);
		BodyBottomHolder = (FrameLayout) findViewById(R.id.BodyBottom);
		BodyBottomCanvas.ImageSizeHeight = 4;
		BodyBottomCanvas.ImageSizeWidth = 8;
		BodyBottomCanvas.Xpadding = 28;
		BodyBottomCanvas.Ypadding = 16;
		TextView BottomLabel = new TextView(this);
		BottomLabel.setText("Bottom");
		BottomLabel.setShadowLayer(2, 2, 2, Color.WHITE);
		BodyBottomHolder.addView(BodyBottomCanvas, ImageParams);
		BodyBottomHolder.addView(BottomLabel);
	}

	public class DrawSection extends View implements OnClickListener {
    	/**
    	 * Rectangle within the image, filled in by onCreate before the view is first drawn.
    	 */
    	int Xpadding, Ypadding, ImageSizeWidth, ImageSizeHeight;
		public DrawSection(Context context) {
			super(context);
			// Registering the view as its own listener routes taps to onClick.
			this.setOnClickListener(this);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			Paint configuration = new Paint();
			// Both off so scaled pixels keep sharp edges.
			configuration.setAntiAlias(false);
			configuration.setDither(false);

			//Cut the section out of the skin and scale it to the view
			Bitmap VictimageSection = Bitmap.createBitmap(Victimage, Xpadding, Ypadding, ImageSizeWidth, ImageSizeHeight);
			// No filtering means nearest-neighbour scaling: an 8 by 12 region in a 240 by 360 view
			// turns each pixel into a 30 by 30 block. createBitmap above throws if the rectangle
			// leaves the image.
			Bitmap VictimageScaled = Bitmap.createScaledBitmap(VictimageSection, getWidth(), getHeight(), false);

			//Draw
			canvas.drawBitmap(VictimageScaled, 0, 0, configuration);
			super.onDraw(canvas);
		}

		@Override
		public void onClick(View v) {
			BeginEditing(Xpadding, Ypadding, ImageSizeWidth, ImageSizeHeight);
		}
	}
	/**
	 * Puts the four rectangle values and the file path into extras, reusing the "Victimage" key,
	 * and starts DrawingSurface.
	 */
	public void BeginEditing(int Xpadding, int Ypadding, int ImageSizeWidth, int ImageSizeHeight) {
		Intent Begin = new Intent(ChooseBody.this,DrawingSurface.class);
		Begin.putExtra("Xpadding", Xpadding);
		Begin.putExtra("Ypadding", Ypadding);
		Begin.putExtra("ImageSizeWidth", ImageSizeWidth);
		Begin.putExtra("ImageSizeHeight", ImageSizeHeight);
		Begin.putExtra("Victimage", VictimageLocation);
		startActivity(Begin);
	}

	@Override
	protected void onResume() {
		// Runs after onCreate too, so the file is read twice at startup; later resumes show edits
		// saved to the file meanwhile.
		Victimage = BitmapFactory.decodeFile(extraVariables.getStringExtra("Victimage"));
		BodyFrontCanvas.invalidate();
		BodyTopCanvas.invalidate();
		BodyLeftCanvas.invalidate();
		BodyRightCanvas.invalidate();
		BodyBackCanvas.invalidate();
		BodyBottomCanvas.invalidate();
		super.onResume();
	}
}
