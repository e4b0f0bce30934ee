/*
 * Shows six regions of a skin image, each cut out of the file named by the "Victimage" intent
 * extra and enlarged into its own frame, and opens DrawingSurface for whichever region is tapped.
 * onCreate decodes the file into the shared Victimage bitmap and builds one DrawSection per region
 * with its rectangle. Every DrawSection paints from that one bitmap, so onResume re-decodes the
 * file and invalidates all six. A tap hands the region's rectangle and the file path to
 * DrawingSurface through BeginEditing.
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

public class ChooseArm extends Activity {
	Intent extraVariables;
	FrameLayout ArmFrontHolder, ArmInsideHolder, ArmOutsideHolder, ArmBackHolder,
		ArmTopHolder, ArmBottomHolder;
	DrawSection ArmFrontCanvas, ArmInsideCanvas, ArmOutsideCanvas, ArmBackCanvas,
		ArmTopCanvas, ArmBottomCanvas;
	/**
	 * Shared by all six DrawSection views; each onDraw cuts its region from whatever bitmap is
	 * held here at that moment.
	 */
	Bitmap Victimage;
	String VictimageLocation;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, as Android rejects window feature requests once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_choose_arm);

		//Initialization
		extraVariables = getIntent();
		Victimage = BitmapFactory.decodeFile(extraVariables.getStringExtra("Victimage"));
		VictimageLocation = extraVariables.getStringExtra("Victimage");
		// One params object serves all six canvases, each filling its whole holder frame.
		LayoutParams ImageParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		//Front
		ArmFrontCanvas = new DrawSection(this);
		ArmFrontHolder = (FrameLayout) findViewById(R.id.ArmFront);
		// Rectangles are in image pixels: the front starts at x 44, y 20 and is 4 wide by 12 tall,
		// so it covers columns 44 to 47 and rows 20 to 31.
		ArmFrontCanvas.ImageSizeHeight = 12;
		ArmFrontCanvas.ImageSizeWidth = 4;
		ArmFrontCanvas.Xpadding = 44;
		ArmFrontCanvas.Ypadding = 20;
		TextView FrontLabel = new TextView(this);
		FrontLabel.setText("Front");
		FrontLabel.setShadowLayer(2, 2, 2, Color.WHITE);
		// The label is added after the canvas so the FrameLayout stacks it on top.
		ArmFrontHolder.addView(ArmFrontCanvas, ImageParams);
		ArmFrontHolder.addView(FrontLabel);

		//Inside
		ArmInsideCanvas = new DrawSection(this);
		ArmInsideHolder = (FrameLayout) findViewById(R.id.ArmInside);
		ArmInsideCanvas.ImageSizeHeight = 12;
		ArmInsideCanvas.ImageSizeWidth = 4;
		ArmInsideCanvas.Xpadding = 48;
		ArmInsideCanvas.Ypadding = 20;
		TextView InsideLabel = new TextView(this);
		InsideLabel.setText("Inside");
		InsideLabel.setShadowLayer(2, 2, 2, Color.WHITE);
		ArmInsideHolder.addView(ArmInsideCanvas, ImageParams);
		ArmInsideHolder.addView(InsideLabel);
		
		//Outside
		ArmOutsideCanvas = new DrawSection(this);
		ArmOutsideHolder = (FrameLayout) findViewById(R.id.ArmOutside);
		ArmOutsideCanvas.ImageSizeHeight = 12;
		ArmOutsideCanvas.ImageSizeWidth = 4;
		ArmOutsideCanvas.Xpadding = 40;
		ArmOutsideCanvas.Ypadding = 20;
		TextView OutsideLabel = new TextView(this);
		OutsideLabel.setText("Outside");
		OutsideLabel.setShadowLayer(2, 2, 2, Color.WHITE);
		ArmOutsideHolder.addView(ArmOutsideCanvas, ImageParams);
		ArmOutsideHolder.addView(OutsideLabel);
		
		//Back
		ArmBackCanvas = new DrawSection(this);
		ArmBackHolder = (FrameLayout) findViewById(R.id.ArmBack);
		ArmBackCanvas.ImageSizeHeight = 12;
		ArmBackCanvas.ImageSizeWidth = 4;
		ArmBackCanvas.Xpadding = 52;
		ArmBackCanvas.Ypadding = 20;
		TextView BackLabel = new TextView(this);
		BackLabel.setText("Back");
		BackLabel.setShadowLayer(2, 2, 2, Color.WHITE);
		ArmBackHolder.addView(ArmBackCanvas, ImageParams);
		ArmBackHolder.addView(BackLabel);

		//Top
		ArmTopCanvas = new DrawSection(this);
		ArmTopHolder = (FrameLayout) findViewById(R.id.ArmTop);
		// Top and bottom are 4 by 4 squares on row 16, just above the 12-tall sides that start at
		// row 20.
		ArmTopCanvas.ImageSizeHeight = 4;
		ArmTopCanvas.ImageSizeWidth = 4;
		ArmTopCanvas.Xpadding = 44;
		ArmTopCanvas.Ypadding = 16;
		TextView TopLabel = new TextView(this);
		TopLabel.setText("Top");
		TopLabel.setShadowLayer(2, 2, 2, Color.WHITE);
		ArmTopHolder.addView(ArmTopCanvas, ImageParams);
		ArmTopHolder.addView(TopLabel);

		//Bottom
		ArmBottomCanvas = new DrawSection(this);
		ArmBottomHolder = (FrameLayout) findViewById(R.id.ArmBottom);
		ArmBottomCanvas.ImageSizeHeight = 4;
		ArmBottomCanvas.ImageSizeWidth = 4;
		ArmBottomCanvas.Xpadding = 48;
		ArmBottomCanvas.Ypadding = 16;
		TextView BottomLabel = new TextView(this);
		BottomLabel.setText("Bottom");
		BottomLabel.setShadowLayer(2, 2, 2, Color.WHITE);
		ArmBottomHolder.addView(ArmBottomCanvas, ImageParams);
		ArmBottomHolder.addView(BottomLabel);
	}

	@Override
	protected void onResume() {
		// Also runs right after onCreate, so the file is decoded twice at first start; on later
		// resumes this picks up changes written to the file while another activity was in front.
		Victimage = BitmapFactory.decodeFile(extraVariables.getStringExtra("Victimage"));
		ArmFrontCanvas.invalidate();
		ArmTopCanvas.invalidate();
		ArmOutsideCanvas.invalidate();
		ArmInsideCanvas.invalidate();
		ArmBackCanvas.invalidate();
		ArmBottomCanvas.invalidate();
		super.onResume();
	}

	public class DrawSection extends View implements OnClickListener {
    	/**
    	 * Source rectangle in image pixels, set by the activity after construction and read by
    	 * onDraw and onClick.
    	 */
    	int Xpadding, Ypadding, ImageSizeWidth, ImageSizeHeight;

		public DrawSection(Context context) {
			super(context);
			// Each view is its own click listener, so a tap goes straight to onClick.
			this.setOnClickListener(this);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			Paint configuration = new Paint();
			// Anti-aliasing and dithering off keep the enlarged pixels hard-edged.
			configuration.setAntiAlias(false);
			configuration.setDither(false);

			//Cut the section out of the skin and scale it to the view
			Bitmap VictimageSection = Bitmap.createBitmap(Victimage, Xpadding, Ypadding, ImageSizeWidth, ImageSizeHeight);
			// With filter false each source pixel becomes a solid block: a 4 by 12 region in a 200
			// by 600 view gives 50 by 50 blocks. The rectangle cut above must lie inside the
			// decoded image, or createBitmap throws.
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
	 * Packs the rectangle into four int extras and the path into "Victimage", the key this
	 * activity itself was started with, then starts DrawingSurface.
	 */
	public void BeginEditing(int Xpadding, int Ypadding, int ImageSizeWidth, int ImageSizeHeight) {
		Intent Begin = new Intent(ChooseArm.this,DrawingSurface.class);
		Begin.putExtra("Xpadding", Xpadding);
		Begin.putExtra("Ypadding", Ypadding);
		Begin.putExtra("ImageSizeWidth", ImageSizeWidth);
		Begin.putExtra("ImageSizeHeight", ImageSizeHeight);
		Begin.putExtra("Victimage", VictimageLocation);
		startActivity(Begin);
	}
}
