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
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Shows the six faces of the leg cut from one skin image, each scaled up in its own holder;
 * tapping a face opens DrawingSurface on that rectangle.
 */
public class ChooseLeg extends Activity {
	
	Intent extraVariables;
	Bitmap Victimage;
	String VictimageLocation;
	DrawSection LegFrontCanvas;
	FrameLayout LegFrontHolder;
	DrawSection LegInsideCanvas;
	FrameLayout LegInsideHolder;
	DrawSection LegOutsideCanvas;
	FrameLayout LegOutsideHolder;
	DrawSection LegBackCanvas;
	FrameLayout LegBackHolder;
	DrawSection LegTopCanvas;
	FrameLayout LegTopHolder;
	DrawSection LegBottomCanvas;
	FrameLayout LegBottomHolder;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//Removes title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
				
		//Sets the leg section chooser XML as content view
		setContentView(R.layout.activity_choose_leg);
		extraVariables = getIntent();
		// The "Victimage" extra is a file path, which is kept as well so it can be passed on and
		// reread later.
		Victimage = BitmapFactory.decodeFile(extraVariables.getStringExtra("Victimage"));
		VictimageLocation = extraVariables.getStringExtra("Victimage");
			
		//Defines the layout parameters for each section view (fills its holder).
		FrameLayout.LayoutParams ImageParams = new FrameLayout.LayoutParams (FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		
		//---Front---
			LegFrontCanvas = new DrawSection(this);
			LegFrontHolder = (FrameLayout) findViewById(R.id.LegFront);
			//Sets the size of the selection bubble
			LegFrontCanvas.ImageSizeHeight = 12;
			// Front covers skin pixels x 4 to 7 and y 20 to 31: a 4 by 12 strip starting at
			// (Xpadding, Ypadding).
			LegFrontCanvas.ImageSizeWidth = 4;
			//Sets the location on the whole skin
			LegFrontCanvas.Xpadding = 4;
			LegFrontCanvas.Ypadding = 20;
			TextView FrontLabel = new TextView(this);
			FrontLabel.setText("Front");
			FrontLabel.setShadowLayer(2, 2, 2, Color.WHITE);
			// The FrameLayout draws children in the order added, so the label sits over the image.
			LegFrontHolder.addView(LegFrontCanvas, ImageParams);
			LegFrontHolder.addView(FrontLabel);
		//---Inside---
			LegInsideCanvas = new DrawSection(this);
			LegInsideHolder = (FrameLayout) findViewById(R.id.LegInside);
			//Sets the size of the selection bubble
			LegInsideCanvas.ImageSizeHeight = 12;
			LegInsideCanvas.ImageSizeWidth = 4;
			//Sets the location on the whole skin
			LegInsideCanvas.Xpadding = 8;
			LegInsideCanvas.Ypadding = 20;
			TextView InsideLabel = new TextView(this);
			InsideLabel.setText("Inside");
			InsideLabel.setShadowLayer(2, 2, 2, Color.WHITE);
			LegInsideHolder.addView(LegInsideCanvas, ImageParams);
			LegInsideHolder.addView(InsideLabel);
		//---Outside---
			LegOutsideCanvas = new DrawSection(this);
			LegOutsideHolder = (FrameLayout) findViewById(R.id.LegOutside);
			//Sets the size of the selection bubble
			LegOutsideCanvas.ImageSizeHeight = 12;
			LegOutsideCanvas.ImageSizeWidth = 4;
			//Sets the location on the whole skin
			LegOutsideCanvas.Xpadding = 0;
			LegOutsideCanvas.Ypadding = 20;
			TextView OutsideLabel = new TextView(this);
			OutsideLabel.setText("Outside");
			OutsideLabel.setShadowLayer(2, 2, 2, Color.WHITE);
			LegOutsideHolder.addView(LegOutsideCanvas, ImageParams);
			LegOutsideHolder.addView(OutsideLabel);
		//---Back---
			LegBackCanvas = new DrawSection(this);
			LegBackHolder = (FrameLayout) findViewById(R.id.LegBack);
			//Sets the size of the selection bubble
			LegBackCanvas.ImageSizeHeight = 12;
			LegBackCanvas.ImageSizeWidth = 4;
			//Sets the location on the whole skin
			LegBackCanvas.Xpadding = 12;
			LegBackCanvas.Ypadding = 20;
			TextView BackLabel = new TextView(this);
			BackLabel.setText("Back");
			BackLabel.setShadowLayer(2, 2, 2, Color.WHITE);
			LegBackHolder.addView(LegBackCanvas, ImageParams);
			LegBackHolder.addView(BackLabel);
		//---Top---
			LegTopCanvas = new DrawSection(this);
			LegTopHolder = (FrameLayout) findViewById(R.id.LegTop);
			//Sets the size of the selection bubble
			LegTopCanvas.ImageSizeHeight = 4;
			LegTopCanvas.ImageSizeWidth = 4;
			//Sets the location on the whole skin
			LegTopCanvas.Xpadding = 4;
			LegTopCanvas.Ypadding = 16;
			TextView TopLabel = new TextView(this);
			TopLabel.setText("Top");
			TopLabel.setShadowLayer(2, 2, 2, Color.WHITE);
			LegTopHolder.addView(LegTopCanvas, ImageParams);
			LegTopHolder.addView(TopLabel);
		//---Bottom---
			LegBottomCanvas = new DrawSection(this);
			LegBottomHolder = (FrameLayout) findViewById(R.id.LegBottom);
			//Sets the size of the selection bubble
			LegBottomCanvas.ImageSizeHeight = 4;
			LegBottomCanvas.ImageSizeWidth = 4;
			//Sets the location on the whole skin
			LegBottomCanvas.Xpadding = 8;
			LegBottomCanvas.Ypadding = 16;
			TextView BottomLabel = new TextView(this);
			BottomLabel.setText("Bottom");
			BottomLabel.setShadowLayer(2, 2, 2, Color.WHITE);
			LegBottomHolder.addView(LegBottomCanvas, ImageParams);
			LegBottomHolder.addView(BottomLabel);
	}
	/**
	 * The four ints describe the skin rectangle this view shows and edits; set them before the
	 * view is drawn or clicked.
	 */
	public class DrawSection extends View implements View.OnClickListener {
		
		int Xpadding;
		int Ypadding;
		int ImageSizeWidth;
		int ImageSizeHeight;
		
		public DrawSection(Context context) {
			super(context);
			setOnClickListener(this);
		}
		protected void onDraw(Canvas canvas) {
			Paint configuration = new Paint();
			configuration.setAntiAlias(false);
			configuration.setDither(false);
			// The crop must lie inside Victimage. Back reaches x 16 and y 32, so the skin must be
			// at least 16 by 32 pixels.
			Bitmap VictimageSection = Bitmap.createBitmap(Victimage,Xpadding,Ypadding,ImageSizeWidth,ImageSizeHeight);
			// With filtering off, each skin pixel scales to a hard-edged block instead of being
			// blurred.
			Bitmap VictimageScaled = Bitmap.createScaledBitmap(VictimageSection, getWidth(), getHeight(), false);
			canvas.drawBitmap(VictimageScaled, 0, 0, configuration);
			super.onDraw(canvas);
		}
		@Override
		public void onClick(View v) {
			// Passes this view's own rectangle, so the editor opens on the face that was tapped.
			BeginEditing(Xpadding,Ypadding,ImageSizeWidth,ImageSizeHeight);
		}
	}
	public void BeginEditing(int Xpadding, int Ypadding, int ImageSizeWidth, int ImageSizeHeight) {
		Intent Begin = new Intent(this,DrawingSurface.class);
		Begin.putExtra("Xpadding",Xpadding);
		Begin.putExtra("Ypadding",Ypadding);
		Begin.putExtra("ImageSizeWidth",ImageSizeWidth);
		Begin.putExtra("ImageSizeHeight",ImageSizeHeight);
		// Sends the path rather than the bitmap; the editor loads the file itself.
		Begin.putExtra("Victimage", VictimageLocation);
		startActivity(Begin);
	}
	/**
	 * Rereads the skin file every time the activity comes back. Invalidating each view makes
	 * onDraw crop the file's current contents.
	 */
	protected void onResume() {
		//Updates the custom skin
		
		//--Definines Victimage again
		Victimage = BitmapFactory.decodeFile(extraVariables.getStringExtra("Victimage"));
		
		//--Invalidates the child views to refresh them
		//Front
		LegFrontCanvas.invalidate();
		//Top
		LegTopCanvas.invalidate();
		//Outside
		LegOutsideCanvas.invalidate();
		//Inside
		LegInsideCanvas.invalidate();
		//Bottom
		LegBottomCanvas.invalidate();
		//Back
		LegBackCanvas.invalidate();
		super.onResume();
	}
}
