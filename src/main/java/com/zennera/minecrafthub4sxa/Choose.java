/*
 * Shows one decoded image file, passed in by path from the launching Intent, as a set of crop
 * views laid out in four panels. Each DrawSection crops a rectangle of that image, given by
 * Xpadding, Ypadding, width and height in image pixels, and scales it to fill its holder,
 * mirroring it when isFlipped is set. The left and right arrow buttons step the shared `showing`
 * counter through 1 to 4, and changeSide makes only the matching panel visible. Tapping a
 * clickable section calls LaunchSubSection, which opens a follow-up activity chosen by the
 * section's label and forwards the same path. The Victimage bitmap is shared state read by every
 * section's onDraw, so it is decoded in onCreate before any section is attached, and decoded again
 * in onResume before every section is redrawn.
 */
package com.zennera.minecrafthub4sxa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Choose extends Activity implements View.OnClickListener {
	
	/**
	 * The four panels switched by changeSide, which shows one and hides the others; their first
	 * visibility comes from the layout file.
	 */
	RelativeLayout FrontHolder, BackHolder, Side1Holder, Side2Holder;
	
	/**
	 * Every section reads the shared Victimage at draw time. None of them holds its own copy of
	 * the image.
	 */
	DrawSection BodyFrontCanvas, BodyBackCanvas, HeadFrontCanvas, HeadBackCanvas,
	ArmFrontCanvas, ArmBackCanvas, ArmFrontCanvas2, ArmBackCanvas2,
	LegFrontCanvas, LegBackCanvas, LegFrontCanvas2, LegBackCanvas2, HatFrontCanvas, HatBackCanvas,
	HeadSideCanvas1,HeadSideCanvas2,LegSideCanvas1,LegSideCanvas2,ArmSideCanvas1,
	ArmSideCanvas2, HatFrontCanvas2, HatBackCanvas2, HatOverlayLeftCanvas,HatOverlayRightCanvas,
	HatOverlayBackCanvas,HatOverlayFrontCanvas;
	
	FrameLayout BodyFrontHolder, BodyBackHolder, HeadFrontHolder, HeadBackHolder,
	ArmFrontHolder, ArmBackHolder, ArmFrontHolder2, ArmBackHolder2,
	LegFrontHolder, LegBackHolder, LegFrontHolder2, LegBackHolder2, HatFrontHolder, HatBackHolder,
	HeadSideHolder1, HeadSideHolder2, LegSideHolder1, LegSideHolder2, ArmSideHolder1, ArmSideHolder2;
	
	Intent extraVariables;
	
	CheckBox HatToggle;
	
	/**
	 * The raw path, kept so it can be forwarded to sub-activities instead of the decoded bitmap.
	 */
	String VictimageLocation;
	
	/**
	 * Panel index: 1 front, 2 Side1, 3 back, 4 Side2. Only onClick changes it, and it wraps at
	 * both ends, so it stays within 1 to 4.
	 */
	int showing = 1;
	
	Button goLeft, goRight;
	
	/**
	 * Shared source bitmap. BitmapFactory.decodeFile returns null when the file cannot be decoded.
	 */
	Bitmap Victimage;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, or it throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);		
		setContentView(R.layout.activity_choose);
		
		// Find and store the layouts of the sides we are showing at any given time
		FrontHolder = (RelativeLayout)findViewById(R.id.ChooseFront);
		BackHolder = (RelativeLayout)findViewById(R.id.ChooseBack);
		Side1Holder = (RelativeLayout)findViewById(R.id.ChooseSide1);
		Side2Holder = (RelativeLayout)findViewById(R.id.ChooseSide2);
		
		//Decode the sent file
		extraVariables = getIntent();		
		// Decoded before any section is added, so the first onDraw of every section already has an
		// image to crop.
		Victimage = BitmapFactory.decodeFile(extraVariables.getStringExtra("Victimage"));
		
		//Creation and preliminary styles to our body parts
		VictimageLocation = extraVariables.getStringExtra("Victimage");		
		// One params object with MATCH_PARENT both ways, so each section fills its holder.
		// getWidth and getHeight in onDraw are then the holder's size.
		FrameLayout.LayoutParams ImageParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, 
				FrameLayout.LayoutParams.MATCH_PARENT);
		
		// Create the Hat Overlays
		
			HatOverlayFrontCanvas = new DrawSection(this);
			// The four overlays are 8x8 crops from the row at y=8, at x 32, 40, 48 and 56. They
			// are not placed yet and are stacked over the head views further down. Because they
			// are labelled "Head", tapping one opens the head chooser.
			HatOverlayFrontCanvas.ImageSizeHeight = 8;
			HatOverlayFrontCanvas.ImageSizeWidth = 8;
			HatOverlayFrontCanvas.Xpadding = 40;
			HatOverlayFrontCanvas.Ypadding = 8;
			HatOverlayFrontCanvas.isSubSection = "Head";
			
			HatOverlayBackCanvas = new DrawSection(this);
			HatOverlayBackCanvas.ImageSizeHeight = 8;
			HatOverlayBackCanvas.ImageSizeWidth = 8;
			HatOverlayBackCanvas.Xpadding = 56;
			HatOverlayBackCanvas.Ypadding = 8;
			HatOverlayBackCanvas.isSubSection = "Head";
			
			HatOverlayRightCanvas = new DrawSection(this);
			HatOverlayRightCanvas.ImageSizeHeight = 8;
			HatOverlayRightCanvas.ImageSizeWidth = 8;
			HatOverlayRightCanvas.Xpadding = 32;
			HatOverlayRightCanvas.Ypadding = 8;
			HatOverlayRightCanvas.isSubSection = "Head";
			
			HatOverlayLeftCanvas = new DrawSection(this);
			HatOverlayLeftCanvas.ImageSizeHeight = 8;
			HatOverlayLeftCanvas.ImageSizeWidth = 8;
			HatOverlayLeftCanvas.Xpadding = 48;
			HatOverlayLeftCanvas.Ypadding = 8;
			HatOverlayLeftCanvas.isSubSection = "Head";
			
		//Side 1
			LegSideCanvas1 = new DrawSection(this);
			// Side 1 leg: a 4x12 crop at (0,20), drawn mirrored. Side 2 below uses the same
			// rectangle unmirrored.
			LegSideHolder1 = (FrameLayout) findViewById(R.id.ChooseLegSide1);
			LegSideCanvas1.ImageSizeHeight = 12;
			LegSideCanvas1.ImageSizeWidth = 4;
			LegSideCanvas1.Xpadding = 0;
			LegSideCanvas1.Ypadding = 20;
			LegSideCanvas1.isSubSection = "Leg";
			// Makes onDraw flip the scaled crop horizontally before drawing it.
			LegSideCanvas1.isFlipped = true;
			LegSideHolder1.addView(LegSideCanvas1, ImageParams);
		
			LegSideCanvas2 = new DrawSection(this);
			LegSideHolder2 = (FrameLayout) findViewById(R.id.ChooseLegSide2);
			LegSideCanvas2.ImageSizeHeight = 12;
			LegSideCanvas2.ImageSizeWidth = 4;
			LegSideCanvas2.Xpadding = 0;
			LegSideCanvas2.Ypadding = 20;
			LegSideCanvas2.isSubSection = "Leg";
			LegSideHolder2.addView(LegSideCanvas2, ImageParams);
		
			// Side arms use the 4x12 rectangle at (40,20). Only the first is mirrored.
			ArmSideCanvas1 = new DrawSection(this);
			ArmSideHolder1 = (FrameLayout) findViewById(R.id.ChooseArmSide1);
			ArmSideCanvas1.ImageSizeHeight = 12;
			ArmSideCanvas1.ImageSizeWidth = 4;
			ArmSideCanvas1.Xpadding = 40;
			ArmSideCanvas1.Ypadding = 20;	
			ArmSideCanvas1.isSubSection = "Arm";
			ArmSideCanvas1.isFlipped = true;
			ArmSideHolder1.addView(ArmSideCanvas1, ImageParams);
			
			ArmSideCanvas2 = new DrawSection(this);
			ArmSideHolder2 = (FrameLayout) findViewById(R.id.ChooseArmSide2);
			ArmSideCanvas2.ImageSizeHeight = 12;
			ArmSideCanvas2.ImageSizeWidth = 4;
			ArmSideCanvas2.Xpadding = 40;
			ArmSideCanvas2.Ypadding = 20;
			ArmSideCanvas2.isSubSection = "Arm";
			ArmSideHolder2.addView(ArmSideCanvas2, ImageParams);
			
			/* NOTE: Here we must draw in this order so the heads are drawn in the correct order
			 * (#2 on top of #1 etc... -  ie.
			 * HeadCanvas (Base Head)
			 * then Ontop of it >
			 * HeadOverlayCanvas (The hat)
			 */
			
			//Base Head
			HeadSideCanvas1 = new DrawSection(this);
			HeadSideHolder1 = (FrameLayout) findViewById(R.id.ChooseHeadSide1);
			HeadSideCanvas1.ImageSizeHeight = 8;
			HeadSideCanvas1.ImageSizeWidth = 8;
			HeadSideCanvas1.Xpadding = 16;
			HeadSideCanvas1.Ypadding = 8;
			HeadSideCanvas1.isSubSection = "Head";
			// The base head is added before its overlay. FrameLayout draws later children above
			// earlier ones, so the overlay crop covers the head.
			HeadSideHolder1.addView(HeadSideCanvas1, ImageParams);
			//Hat Overlay
			HeadSideHolder1.addView(HatOverlayLeftCanvas, ImageParams);
			
			//Head
			HeadSideCanvas2 = new DrawSection(this);
			HeadSideHolder2 = (FrameLayout) findViewById(R.id.ChooseHeadSide2);
			HeadSideCanvas2.ImageSizeHeight = 8;
			HeadSideCanvas2.ImageSizeWidth = 8;
			HeadSideCanvas2.Xpadding = 0;
			HeadSideCanvas2.Ypadding = 8;
			HeadSideCanvas2.isSubSection = "Head";
			// The same stacking rule applies here: this base head at (0,8) sits under the overlay
			// crop added next.
			HeadSideHolder2.addView(HeadSideCanvas2, ImageParams);
			//Hat Overlay
			HeadSideHolder2.addView(HatOverlayRightCanvas, ImageParams);
		
		//Front
			BodyFrontCanvas = new DrawSection(this);
			BodyFrontHolder = (FrameLayout) findViewById(R.id.ChooseBodyFront);
			BodyFrontCanvas.ImageSizeHeight = 12;
			BodyFrontCanvas.ImageSizeWidth = 8;
			BodyFrontCanvas.Xpadding = 20;
			BodyFrontCanvas.Ypadding = 20;
			BodyFrontCanvas.isSubSection = "Body";
			BodyFrontHolder.addView(BodyFrontCanvas, ImageParams);
			
			// Both front arms crop the same 4x12 rectangle at (44,20). The second is mirrored, so
			// one source region serves as both arms.
			ArmFrontCanvas = new DrawSection(this);
			ArmFrontCanvas2 = new DrawSection(this);
			ArmFrontHolder = (FrameLayout) findViewById(R.id.ChooseArmFront);
			ArmFrontHolder2 = (FrameLayout) findViewById(R.id.ChooseArmFront2);
			ArmFrontCanvas.ImageSizeHeight = 12;
			ArmFrontCanvas.ImageSizeWidth = 4;
			ArmFrontCanvas.Xpadding = 44;
			ArmFrontCanvas.Ypadding = 20;		
			ArmFrontCanvas.isSubSection = "Arm";
			ArmFrontCanvas2.ImageSizeHeight = 12;
			ArmFrontCanvas2.ImageSizeWidth = 4;
			ArmFrontCanvas2.Xpadding = 44;
			ArmFrontCanvas2.Ypadding = 20;
			ArmFrontCanvas2.isSubSection = "Arm";
			ArmFrontCanvas2.isFlipped = true;
			ArmFrontHolder.addView(ArmFrontCanvas, ImageParams);
			ArmFrontHolder2.addView(ArmFrontCanvas2, ImageParams);		
		
			/* NOTE: Here we must draw in this order so the heads are drawn in the correct order
			 * (#2 on top of #1 etc... -  ie.
			 * HeadCanvas (Base Head)
			 * then Ontop of it >
			 * HeadOverlayCanvas (The hat)
			 */
			//Base Head
			HeadFrontCanvas = new DrawSection(this);
			HeadFrontHolder = (FrameLayout) findViewById(R.id.ChooseHeadFront);
			HeadFrontCanvas.ImageSizeHeight = 8;
			HeadFrontCanvas.ImageSizeWidth = 8;
			HeadFrontCanvas.Xpadding = 8;
			HeadFrontCanvas.Ypadding = 8;
			HeadFrontCanvas.isSubSection = "Head";
			// Stacking order again: the base crop at (8,8) first, then the front overlay at (40,8)
			// on top.
			HeadFrontHolder.addView(HeadFrontCanvas, ImageParams);	
			//Hat Overlay
			HeadFrontHolder.addView(HatOverlayFrontCanvas, ImageParams);
			
			// Front legs follow the arm pattern: the same rectangle at (4,20), with the second
			// copy mirrored.
			LegFrontCanvas = new DrawSection(this);
			LegFrontCanvas2 = new DrawSection(this);
			LegFrontHolder = (FrameLayout) findViewById(R.id.ChooseLegFront);
			LegFrontHolder2 = (FrameLayout) findViewById(R.id.ChooseLegFront2);
			LegFrontCanvas.ImageSizeHeight = 12;
			LegFrontCanvas.ImageSizeWidth = 4;
			LegFrontCanvas.Xpadding = 4;
			LegFrontCanvas.Ypadding = 20;		
			LegFrontCanvas.isSubSection = "Leg";
			LegFrontCanvas2.ImageSizeHeight = 12;
			LegFrontCanvas2.ImageSizeWidth = 4;
			LegFrontCanvas2.Xpadding = 4;
			LegFrontCanvas2.Ypadding = 20;
			LegFrontCanvas2.isSubSection = "Leg";
			LegFrontCanvas2.isFlipped = true;
			LegFrontHolder.addView(LegFrontCanvas, ImageParams);
			LegFrontHolder2.addView(LegFrontCanvas2, ImageParams);
			
			/* This canvas is not clickable!
			 */
			//Color(Hat) Canvas
			HatFrontCanvas2 = new DrawSection(this);
			// This holder stacks three children: an unclickable crop at (8,8), a clickable crop at
			// (40,8) above it, and a text label added later.
			HatFrontHolder = (FrameLayout) findViewById(R.id.ChooseHatFront);
			HatFrontCanvas2.ImageSizeHeight = 8;
			HatFrontCanvas2.ImageSizeWidth = 8;
			HatFrontCanvas2.Xpadding = 8;
			HatFrontCanvas2.Ypadding = 8;
			HatFrontCanvas2.isSubSection = "Hat";
			// With this flag false, DrawSection.onClick does nothing, so a tap on this crop opens
			// no chooser.
			HatFrontCanvas2.canBeClicked = false;
			HatFrontHolder.addView(HatFrontCanvas2, ImageParams);
			//Overlay Hat Canvas
			HatFrontCanvas = new DrawSection(this);
			// The same view is looked up again. The field ends up holding the same holder.
			HatFrontHolder = (FrameLayout) findViewById(R.id.ChooseHatFront);
			HatFrontCanvas.ImageSizeHeight = 8;
			HatFrontCanvas.ImageSizeWidth = 8;
			HatFrontCanvas.Xpadding = 40;
			HatFrontCanvas.Ypadding = 8;
			HatFrontCanvas.isSubSection = "Hat";
			HatFrontHolder.addView(HatFrontCanvas, ImageParams);
		
		//Back 		
			BodyBackCanvas = new DrawSection(this);
			// Back body: an 8x12 crop at (32,20), next to the front body's (20,20).
			BodyBackHolder = (FrameLayout) findViewById(R.id.ChooseBodyBack);
			BodyBackCanvas.ImageSizeHeight = 12;
			BodyBackCanvas.ImageSizeWidth = 8;
			BodyBackCanvas.Xpadding = 32;
			BodyBackCanvas.Ypadding = 20;
			BodyBackCanvas.isSubSection = "Body";
			BodyBackHolder.addView(BodyBackCanvas, ImageParams);
			
			// Back arms at (52,20), with the second mirrored, matching the front-arm pattern.
			ArmBackCanvas = new DrawSection(this);
			ArmBackCanvas2 = new DrawSection(this);
			ArmBackHolder = (FrameLayout) findViewById(R.id.ChooseArmBack);
			ArmBackHolder2 = (FrameLayout) findViewById(R.id.ChooseArmBack2);
			ArmBackCanvas.ImageSizeHeight = 12;
			ArmBackCanvas.ImageSizeWidth = 4;
			ArmBackCanvas.Xpadding = 52;
			ArmBackCanvas.Ypadding = 20;	
			ArmBackCanvas.isSubSection = "Arm";
			ArmBackCanvas2.ImageSizeHeight = 12;
			ArmBackCanvas2.ImageSizeWidth = 4;
			ArmBackCanvas2.Xpadding = 52;
			ArmBackCanvas2.Ypadding = 20;
			ArmBackCanvas2.isSubSection = "Arm";
			ArmBackCanvas2.isFlipped = true;
			ArmBackHolder.addView(ArmBackCanvas, ImageParams);
			ArmBackHolder2.addView(ArmBackCanvas2, ImageParams);	
			
			/* NOTE: Here we must draw in this order so the heads are drawn in the correct order
			 * (#2 on top of #1 etc... -  ie.
			 * HeadCanvas (Base Head)
			 * then Ontop of it >
			 * HeadOverlayCanvas (The hat)
			 */	
			//Base Head
			HeadBackCanvas = new DrawSection(this);
			// Back head at (24,8), with the back overlay at (56,8) stacked on it next.
			HeadBackHolder = (FrameLayout) findViewById(R.id.ChooseHeadBack);
			HeadBackCanvas.ImageSizeHeight = 8;
			HeadBackCanvas.ImageSizeWidth = 8;
			HeadBackCanvas.Xpadding = 24;
			HeadBackCanvas.Ypadding = 8;
			HeadBackCanvas.isSubSection = "Head";
			HeadBackHolder.addView(HeadBackCanvas, ImageParams);
			//Hat Overlay
			HeadBackHolder.addView(HatOverlayBackCanvas, ImageParams);
			
			// Back legs at (12,20), with the second mirrored.
			LegBackCanvas = new DrawSection(this);
			LegBackCanvas2 = new DrawSection(this);
			LegBackHolder = (FrameLayout) findViewById(R.id.ChooseLegBack);
			LegBackHolder2 = (FrameLayout) findViewById(R.id.ChooseLegBack2);
			LegBackCanvas.ImageSizeHeight = 12;
			LegBackCanvas.ImageSizeWidth = 4;
			LegBackCanvas.Xpadding = 12;
			LegBackCanvas.Ypadding = 20;
			LegBackCanvas.isSubSection = "Leg";
			LegBackCanvas2.ImageSizeHeight = 12;
			LegBackCanvas2.ImageSizeWidth = 4;
			LegBackCanvas2.Xpadding = 12;
			LegBackCanvas2.Ypadding = 20;		
			LegBackCanvas2.isSubSection = "Leg";
			LegBackCanvas2.isFlipped = true;
			LegBackHolder.addView(LegBackCanvas, ImageParams);
			LegBackHolder2.addView(LegBackCanvas2, ImageParams);
		
		//Hat overlay toggle
		HatToggle = (CheckBox) findViewById(R.id.HatToggle);
		// Ticking the box hides all four overlays at once, and unticking shows them again. The
		// overlays are shared across panels, so the change holds whichever side is visible.
		HatToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// If it is checked, we hide the overlays for the different sides
				if (isChecked == true) {
					// GONE skips drawing the overlay, so the base head beneath shows through.
					HatOverlayLeftCanvas.setVisibility(View.GONE);
					HatOverlayRightCanvas.setVisibility(View.GONE);
					HatOverlayBackCanvas.setVisibility(View.GONE);
					HatOverlayFrontCanvas.setVisibility(View.GONE);
				} else {
					HatOverlayLeftCanvas.setVisibility(View.VISIBLE);
					HatOverlayRightCanvas.setVisibility(View.VISIBLE);
					HatOverlayBackCanvas.setVisibility(View.VISIBLE);
					HatOverlayFrontCanvas.setVisibility(View.VISIBLE);
				}
			}
		});
		
		// Added last to the hat holder, so it draws above both hat crops. The white shadow is
		// offset 2 pixels right and 2 down, with a radius of 2.
		TextView HatLabel = new TextView(this);
		HatLabel.setText("Hat");
		HatLabel.setShadowLayer(2, 2, 2, Color.WHITE);
		HatFrontHolder.addView(HatLabel, ImageParams);
		
		//Arrow Buttons
		goRight = (Button)findViewById(R.id.goRight);
		goLeft  = (Button)findViewById(R.id.goLeft);
		// Both arrows share the activity's onClick, which tells them apart by object identity.
		goRight.setOnClickListener(this);
		goLeft.setOnClickListener(this);
		
	}
	@Override
	protected void onResume() {
		// Reload the image in case it was changed, and redraw every part with it
		Victimage = BitmapFactory.decodeFile(extraVariables.getStringExtra("Victimage"));
		// onResume also runs right after onCreate, so the file is decoded a second time at launch.
		// invalidate only schedules onDraw, and each listed section then crops from the newly
		// decoded bitmap.
		for (DrawSection section : new DrawSection[] {BodyFrontCanvas, BodyBackCanvas, HeadFrontCanvas, HeadBackCanvas,
				ArmFrontCanvas, ArmBackCanvas, ArmFrontCanvas2, ArmBackCanvas2,
				LegFrontCanvas, LegBackCanvas, LegFrontCanvas2, LegBackCanvas2, HatFrontCanvas, HatFrontCanvas2,
				HeadSideCanvas1, HeadSideCanvas2, LegSideCanvas1, LegSideCanvas2, ArmSideCanvas1, ArmSideCanvas2,
				HatOverlayLeftCanvas, HatOverlayRightCanvas, HatOverlayBackCanvas, HatOverlayFrontCanvas}) {
			section.invalidate();
		}
		// Placing this after the invalidate calls is harmless, because invalidate just queues a
		// redraw.
		super.onResume();
	}
	
	// changes which side is showing
	public void changeSide() {
		//Hides all the sides
		FrontHolder.setVisibility(View.GONE);
		// Hiding all four first guarantees that exactly one panel is visible afterwards, as long
		// as `showing` is within 1 to 4.
		BackHolder.setVisibility(View.GONE);
		Side1Holder.setVisibility(View.GONE);
		Side2Holder.setVisibility(View.GONE);
		
		//Shows the correct side based on "showing"
		if (showing == 1) {
			FrontHolder.setVisibility(View.VISIBLE);
		} else if (showing == 2) {
			Side1Holder.setVisibility(View.VISIBLE);
		} else if (showing == 3) {
			BackHolder.setVisibility(View.VISIBLE);
		} else if (showing == 4) {
			Side2Holder.setVisibility(View.VISIBLE);
		}
	}
	
	//Launches the sub-section activity for the tapped part
	public void LaunchSubSection(int Xpadding, int Ypadding, int ImageSizeWidth, int ImageSizeHeight, String isSubSection) {
		// Each branch starts a different activity with the same path under the key "Victimage". A
		// label that matches no branch starts nothing.
		if (isSubSection == "Body") {
			Intent launchSubSection = new Intent(this, ChooseBody.class);
			launchSubSection.putExtra("Victimage", VictimageLocation);			
			startActivity(launchSubSection);
		} else if (isSubSection == "Head") {
			Intent launchSubSection = new Intent(this, ChooseHead.class);
			launchSubSection.putExtra("Victimage", VictimageLocation);			
			startActivity(launchSubSection);
		} else if (isSubSection == "Arm") {
			Intent launchSubSection = new Intent(this, ChooseArm.class);
			launchSubSection.putExtra("Victimage", VictimageLocation);			
			startActivity(launchSubSection);
		} else if (isSubSection == "Leg") {
			Intent launchSubSection = new Intent(this, ChooseLeg.class);
			launchSubSection.putExtra("Victimage", VictimageLocation);			
			startActivity(launchSubSection);
		} else if (isSubSection == "Hat") {
			Intent launchSubSection = new Intent(this, ChooseHat.class);
			launchSubSection.putExtra("Victimage", VictimageLocation);			
			startActivity(launchSubSection);
		}
	}
	
	@Override
	public void onClick(View v) {
		//How we scroll between sections by Left and Right arrow buttons
		if (v == goRight) {			
			// Worked wrap: with showing=4, goRight sets it to 1, and with showing=1, goLeft sets
			// it to 4. Every tap ends in changeSide.
			if (showing < 4) {
				showing = showing + 1;
				changeSide();
			} else {
				showing = 1;
				changeSide();
			}
		} else if (v == goLeft) {
			if (showing > 1) {
				showing = showing - 1;
				changeSide();
			} else {
				showing = 4;
				changeSide();
			}
		}
	}
	
	/**
	 * Declared as an inner, non-static class so onDraw can read the activity's Victimage and
	 * onClick can call its LaunchSubSection.
	 */
	public class DrawSection extends View implements View.OnClickListener {
		public DrawSection(Context context) {
			super(context);
			// Each section listens to its own clicks and decides in onClick whether to react.
			this.setOnClickListener(this);
		}
		
		/**
		 * These are set by onCreate after construction and before the view is drawn. Default zero
		 * sizes would make the crop in onDraw fail.
		 */
		String isSubSection;
		int ImageSizeHeight, ImageSizeWidth, Xpadding, Ypadding;
		boolean canBeClicked = true, isFlipped = false;
		
		@Override
		protected void onDraw(Canvas canvas) {
			Paint configuration = new Paint();
			// Anti-aliasing and dithering are off, and the scaling below passes filter=false.
			// Together these keep each source pixel a sharp, solid block.
			configuration.setAntiAlias(false);
			configuration.setDither(false);
			
			//Crop and scale the given section
			Bitmap VictimageSection = Bitmap.createBitmap(Victimage, Xpadding, Ypadding, ImageSizeWidth, ImageSizeHeight);			
			// Stretches the crop to the view's current size. For example, a 4x12 crop in a 200x600
			// view makes each image pixel a 50x50 block. The crop and scale are redone on every
			// draw.
			Bitmap VictimageScaled = Bitmap.createScaledBitmap(VictimageSection, this.getWidth(), this.getHeight(), false);
			
			if (isFlipped == false) {				
				canvas.drawBitmap(VictimageScaled, 0, 0, configuration);
			} else {
				//Mirror Module
				Matrix m = new Matrix();
				// A horizontal scale of -1 mirrors left to right. createBitmap with this matrix
				// moves the result back to positive coordinates, so drawing it at (0,0) still
				// fills the view.
				m.preScale(-1, 1);
				Bitmap FlippedVictimage = Bitmap.createBitmap(VictimageScaled, 0, 0, VictimageScaled.getWidth(), VictimageScaled.getHeight(), m, false);
				//Draw New(Flipped) Bitmap
				canvas.drawBitmap(FlippedVictimage, 0, 0, configuration);
			}
			
			// View's own onDraw draws no content, so the order here does not change what appears.
			super.onDraw(canvas);
		}

		@Override
		public void onClick(View v) {
			// Passes this section's rectangle and label up to the activity. The launched activity
			// is chosen from the label only.
			if (canBeClicked == true) {
				LaunchSubSection(Xpadding, Ypadding, ImageSizeWidth, ImageSizeHeight, isSubSection);
			}
		}
	}
}
