/*
 * Runs a pixel editor over a rectangular region of an image file whose path, region offsets, size
 * and optional background rectangle arrive in the launching Intent. Taps on the scaled Easel view
 * append color and cell entries to three parallel history lists, and erase mode appends marker
 * entries instead. Undo and redo move entries between the history and redo lists. Every Easel draw
 * rebuilds the cleared-cell set from the history, then paints source cells and history on top.
 * ImageEditor draws the whole image at 1:1 with the same edits; its drawing cache is what the
 * dropper samples and what gets saved over the source file. Ten palette colors, the selected slot
 * and the toggles persist in the "colorData" preferences.
 */
package com.zennera.minecrafthub4sxa;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import yuku.ambilwarna.AmbilWarnaDialog;

public class DrawingSurface extends Activity implements View.OnClickListener {

	/**
	 * Source bitmap decoded from the Intent path; both views read cell colors from it at
	 * getPixel(Xpadding + x, Ypadding + y).
	 */
	public Bitmap Victimage;
	File VictimageLocation;
	/**
	 * Number of editable cells across and down; onCreate replaces these from the Intent, falling
	 * back to the full bitmap size.
	 */
	public int ImageSizeWidth = 8, ImageSizeHeight = 8;
	public float CanvasHeight, CanvasWidth;
	/**
	 * Pixel size of one cell in the Easel, recomputed on every draw by integer division; e.g. a
	 * 400 px wide view with 8 cells gives 50.
	 */
	public int CanvasFractionWidth, CanvasFractionHeight;
	public float X, Y;
	/**
	 * Top-left offset of the edited region inside the source image, used by the dropper and by
	 * ImageEditor to place edits.
	 */
	public int Xpadding = 8, Ypadding = 8;
	/**
	 * One-based index of the active palette slot, 1 to 10, kept in preferences.
	 */
	public int paletteSelected = 1;
	/**
	 * Source rectangle that drawBackground crops and stretches behind the cells.
	 */
	public int backgroundHeight, backgroundWidth, Xbackground, Ybackground;
	int ended, started;
	Easel VisibleDrawSurface;
	ImageEditor InvisibleDrawingSurface;
	boolean backgroundEnabled;
	/**
	 * Cell indices of the latest touch, kept as doubles from Math.floor.
	 */
	public double exactX, exactY;
	/**
	 * Set only by the dropper branch of onTouch.
	 */
	int lastX = -1, lastY = -1;
	Button Color1, Color2, Color3, Color4, Color5, Color6, Color7, Color8,
			Color9, Color10, ColorPickerButton, UndoButton, ColorDropperButton, RedoButton, MenuButton, TransparencyButton;

	LinearLayout myLayout;
	LinearLayout.LayoutParams layoutParams;

	LinearLayout imageEditor, Menu;

	int ColorChosen = Color.BLACK;
	/**
	 * History entries with this color mark a cell as erased rather than painted;
	 * initializeTransparency turns them into the cleared-cell set.
	 */
	int TransparencyColor = -4707400;
	/**
	 * Entries of this color are not painted on the Easel, and the dropper and color chooser refuse
	 * to store it in the palette.
	 */
	int GroupColor =-13951956;
	/**
	 * HasInitialized gates the one-time sizing in the first Easel draw; hasSaved turns false after
	 * any paint, erase, undo or redo.
	 */
	boolean HasInitialized = false, hasSaved = true;

	/**
	 * UserColor, UserX and UserY always grow and shrink together, so entry i paints cell
	 * (UserX[i], UserY[i]) with UserColor[i], and later entries draw over earlier ones.
	 * TransparentX/Y hold the derived cleared set, and the Redo lists mirror the history layout.
	 */
	ArrayList<Integer> UserColor = new ArrayList<Integer>(), UserX = new ArrayList<Integer>(),
			UserY = new ArrayList<Integer>(), TransparentX = new ArrayList<Integer>(),
			TransparentY = new ArrayList<Integer>(), recentColors= new ArrayList<Integer>(),
			RedoX = new ArrayList<Integer>(), RedoY = new ArrayList<Integer>(), RedoColor = new ArrayList<Integer>();
	
	/**
	 * True only between onResume and onPause; onTouch ignores input while it is false.
	 */
	boolean canDraw;
	/**
	 * The dropper and erase buttons each clear the other flag, so at most one of these is true
	 * after a click.
	 */
	boolean isPicking = false, isErasing = false;
	public int Palette1, Palette2, Palette3, Palette4, Palette5, Palette6, Palette7, Palette8, Palette9, Palette10;
	boolean grid = true;
	boolean head = true;
	/**
	 * When false, the head-layer checkbox is hidden in onCreate.
	 */
	boolean canDrawTransparency = false;
	CheckBox gridToggle, headToggle, DragToggle;
	boolean Drag = false;
	FrameLayout menuPanel;
	Canvas maincanvas;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.canvas);

		ColorPickerButton = (Button) findViewById(R.id.MagicButton);
		MenuButton = (Button) findViewById(R.id.CanvasMenuButton);
		Menu = (LinearLayout) findViewById(R.id.CanvasMenu);
		MenuButton.setOnClickListener(this);
		menuPanel = (FrameLayout) findViewById(R.id.MenuPanel);
		Color1 = (Button) findViewById(R.id.Color1);
		Color2 = (Button) findViewById(R.id.Color2);
		Color3 = (Button) findViewById(R.id.Color3);
		Color4 = (Button) findViewById(R.id.Color4);
		Color5 = (Button) findViewById(R.id.Color5);
		Color6 = (Button) findViewById(R.id.Color6);
		Color7 = (Button) findViewById(R.id.Color7);
		Color8 = (Button) findViewById(R.id.Color8);
		Color9 = (Button) findViewById(R.id.Color9);
		Color10 = (Button) findViewById(R.id.Color10);
		Color1.setOnClickListener(this);
		Color2.setOnClickListener(this);
		Color3.setOnClickListener(this);
		Color4.setOnClickListener(this);
		Color5.setOnClickListener(this);
		Color6.setOnClickListener(this);
		Color7.setOnClickListener(this);
		Color8.setOnClickListener(this);
		Color9.setOnClickListener(this);
		Color10.setOnClickListener(this);
		ColorPickerButton.setOnClickListener(this);
		ColorPickerButton.setShadowLayer(2, 2, 2, Color.WHITE);
		ColorDropperButton = (Button) findViewById(R.id.ColorDropperButton);
		ColorDropperButton.setOnClickListener(this);
		TransparencyButton = (Button) findViewById(R.id.TransparencyButton);
		TransparencyButton.setOnClickListener(this);
		RedoButton = (Button) findViewById(R.id.Forward);
		RedoButton.setOnClickListener(this);
		gridToggle = (CheckBox) findViewById(R.id.gridToggle);
		DragToggle = (CheckBox) findViewById(R.id.DragToggle);
		DragToggle.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					Drag = true;
				} else {
					Drag = false;
				}
			}
		});
		gridToggle.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					grid = true;
				} else {
					grid = false;
				}
			}
		});
		
		headToggle = (CheckBox) findViewById(R.id.ShowHeadLayerButton);
		headToggle.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					head = true;
				} else {
					head = false;
				}
			}
		});
		UndoButton = (Button) findViewById(R.id.Back);
		UndoButton.setOnClickListener(this);
		imageEditor = (LinearLayout) findViewById(R.id.ImageEditor);
		myLayout = (LinearLayout) findViewById(R.id.mylayout);
		layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		SharedPreferences prefs = getSharedPreferences("colorData", MODE_PRIVATE);
		prefs.edit();
		VisibleDrawSurface = new Easel(this);
		InvisibleDrawingSurface = new ImageEditor(this);
		Intent ExtraVariables = getIntent();
		
		// Slot 1 is stored under "ColorPref", matching the key written in SavePreferences.
		Palette1 = prefs.getInt("ColorPref", Color.BLUE);
		Palette2 = prefs.getInt("Palette2", -16070656);
		Palette3 = prefs.getInt("Palette3", -24064);
		Palette4 = prefs.getInt("Palette4", Color.BLUE);
		Palette5 = prefs.getInt("Palette5", -4608);
		Palette6 = prefs.getInt("Palette6", Color.BLUE);
		Palette7 = prefs.getInt("Palette7", -16070656);
		Palette8 = prefs.getInt("Palette8", -24064);
		Palette9 = prefs.getInt("Palette9", Color.BLUE);
		Palette10 = prefs.getInt("Palette10", -4608);
		
		// If the stored index falls outside 1 to 10, no branch matches and ColorChosen stays
		// black.
		paletteSelected = prefs.getInt("paletteSelected", paletteSelected);
		if (paletteSelected == 1) {
			ColorChosen = Palette1;
		} else if (paletteSelected == 2) {
			ColorChosen = Palette2;
		} else if (paletteSelected == 3) {
			ColorChosen = Palette3;
		} else if (paletteSelected == 4) {
			ColorChosen = Palette4;
		} else if (paletteSelected == 5) {
			ColorChosen = Palette5;
		} else if (paletteSelected == 6) {
			ColorChosen = Palette6;
		} else if (paletteSelected == 7) {
			ColorChosen = Palette7;
		} else if (paletteSelected == 8) {
			ColorChosen = Palette8;
		} else if (paletteSelected == 9) {
			ColorChosen = Palette9;
		} else if (paletteSelected == 10) {
			ColorChosen = Palette10;
		}
		clickPalette();
		grid=prefs.getBoolean("Grid",true);
		gridToggle.setChecked(grid);
		head = prefs.getBoolean("Head",false);
		headToggle.setChecked(head);
		Drag = prefs.getBoolean("Drag", false);
		DragToggle.setChecked(Drag);
		changeColor();

		

		// The size fallbacks below read this bitmap's dimensions, so it has to be decoded first.
		Victimage = BitmapFactory.decodeFile(ExtraVariables
				.getStringExtra("Victimage"));
		Xpadding = ExtraVariables.getIntExtra("Xpadding", 0);
		Ypadding = ExtraVariables.getIntExtra("Ypadding", 0);
		ImageSizeWidth = ExtraVariables.getIntExtra("ImageSizeWidth",
				Victimage.getWidth());
		ImageSizeHeight = ExtraVariables.getIntExtra("ImageSizeHeight",
				Victimage.getHeight());
		// Same path as the decoded bitmap; ImageEditor.SurfaceToFile writes the edited image back
		// over this file.
		VictimageLocation = new File(ExtraVariables
				.getStringExtra("Victimage"));
		canDrawTransparency = ExtraVariables.getBooleanExtra("Transparent", false);
		Xbackground = ExtraVariables.getIntExtra("Xbackground", 0);
		Ybackground = ExtraVariables.getIntExtra("Ybackground", 0);
		backgroundWidth = ExtraVariables.getIntExtra("backgroundWidth", 0);
		backgroundHeight = ExtraVariables.getIntExtra("backgroundHeight", 0);
		backgroundEnabled = ExtraVariables.getBooleanExtra("backgroundEnabled",
				false);
		if (canDrawTransparency == false) {
			headToggle.setVisibility(View.INVISIBLE);
			
		}
		// ImageEditor must be attached so its drawing cache exists for the dropper and for saving.
		imageEditor.addView(InvisibleDrawingSurface, layoutParams);
		myLayout.addView(VisibleDrawSurface, layoutParams);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.drawingsurfacemenu, menu);
		return true;
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Only the history, the unsaved flag and the tool modes are restored. The cleared-cell set is
		// rebuilt from the history on the next draw. The button icons are reset here to match the
		// restored state.
		UserColor = savedInstanceState.getIntegerArrayList("UserColor");
		UserX = savedInstanceState.getIntegerArrayList("UserX");
		UserY = savedInstanceState.getIntegerArrayList("UserY");
		hasSaved = savedInstanceState.getBoolean("hasSaved");
		isPicking = savedInstanceState.getBoolean("isPicking");
		isErasing = savedInstanceState.getBoolean("isErasing");
		if (UserColor.size() > 0) {
			UndoButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.backbutton));
		}
		if (isPicking) {
			ColorDropperButton.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.colorpicker));
		}
		if (isErasing) {
			TransparencyButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparencyicon));
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putIntegerArrayList("UserColor", UserColor);
		outState.putIntegerArrayList("UserX", UserX);
		outState.putIntegerArrayList("UserY", UserY);
		outState.putBoolean("hasSaved", hasSaved);
		outState.putBoolean("isErasing",isErasing);
		outState.putBoolean("isPicking",isPicking);
		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// A successful save from the menu clears the unsaved flag, so a later back press exits
		// without prompting.
		if (id == R.id.menu_save) {
			if (InvisibleDrawingSurface.SurfaceToFile(true)) {
				hasSaved = true;
			}
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Loops over the ten ColorHolder frames, which it finds by resource name. The frame of the
	 * selected slot gets the highlight drawable and the other frames get background 0. Each pass
	 * also repaints the ten swatch buttons with their palette colors.
	 */
	public void clickPalette() {
		changeColor();
		int i = 1;
		while ( i < 11){
			int resID = getResources().getIdentifier("ColorHolder" + i, "id", this.getPackageName());
			FrameLayout buttonBeingTested = (FrameLayout) findViewById(resID);
			
			this.Color1.setBackgroundColor(this.Palette1);
			this.Color2.setBackgroundColor(this.Palette2);
			this.Color3.setBackgroundColor(this.Palette3);
			this.Color4.setBackgroundColor(this.Palette4);
			this.Color5.setBackgroundColor(this.Palette5);
			this.Color6.setBackgroundColor(this.Palette6);
			this.Color7.setBackgroundColor(this.Palette7);
			this.Color8.setBackgroundColor(this.Palette8);
			this.Color9.setBackgroundColor(this.Palette9);
			this.Color10.setBackgroundColor(this.Palette10);
			if (i != this.paletteSelected){
				buttonBeingTested.setBackgroundColor(0);
				
			} else {
				buttonBeingTested.setBackgroundDrawable(getResources().getDrawable(R.drawable.color));

			}
			i = i + 1;
		}
	}

	/**
	 * The picker button shows the current drawing color as its background.
	 */
	public void changeColor() {
		ColorPickerButton.setBackgroundColor(ColorChosen);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Replays the whole history in order. An erase marker adds its cell if it is not already
	 * present, and any other color on that cell removes it, so the result is exactly the cells
	 * whose latest entry is a marker. Example: (2,3 red), (2,3 marker), (2,3 blue) adds then
	 * removes (2,3), leaving it uncleared. No duplicates enter the set, so the removal loop
	 * matches at most once.
	 */
	public void initializeTransparency() {
		TransparentX.clear();
		TransparentY.clear();

		for (int i = 0; i < UserColor.size(); i++) {

			if (UserColor.get(i) == TransparencyColor) {
				boolean canInitialize = true;
				for (int x = 0; x < TransparentX.size(); x++) {
					if (TransparentY.get(x) == UserY.get(i)
							&& TransparentX.get(x) == UserX.get(i)) {
						canInitialize = false;
					}
				}
				if (canInitialize) {
					TransparentX.add(UserX.get(i));
					TransparentY.add(UserY.get(i));
				}
			} else {
				for (int x = 0; x < TransparentX.size(); x++) {
					if (TransparentX.get(x) == UserX.get(i)
							&& TransparentY.get(x) == UserY.get(i)) {
						TransparentX.remove(x);
						TransparentY.remove(x);
					}
				}
			}
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Log.d("Yay! ", "Back key pressed");
			AlertDialog.Builder saveDialog = new AlertDialog.Builder(this);
			saveDialog.setMessage("Save & Exit?");
			saveDialog.setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (InvisibleDrawingSurface.SurfaceToFile(false)) {
								finish();
							}
						}
					});

			saveDialog.setNeutralButton("No",
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
			saveDialog.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {

						}
					});
			// The save prompt appears only when painting, erasing, undo or redo has happened since
			// the last save. With no changes, back exits at once. Yes saves without the success
			// toast, and exits only when the file was written.
			if (hasSaved == false) {
				saveDialog.create().show();
			} else {
				finish();
			}
			consumed = true;
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}

	/**
	 * Writes raw touch coordinates and the layout width into the picker button's text.
	 */
	public void changeText(double X, double Y) {
		ColorPickerButton.setText("X: " + X + " Y: " + Y + " Width: "
				+ myLayout.getWidth());
	}

	/**
	 * Stores the toggles, the ten palette colors and the selected slot; commit writes
	 * synchronously before returning.
	 */
	public void SavePreferences() {
		SharedPreferences prefs = getSharedPreferences("colorData", MODE_PRIVATE);
		SharedPreferences.Editor ed = prefs.edit();
		ed.putBoolean("Grid", grid);
		ed.putBoolean("Head",head);
		ed.putBoolean("Drag", Drag);
		ed.putInt("ColorPref", Palette1);
		ed.putInt("Palette2", Palette2);
		ed.putInt("Palette3", Palette3);
		ed.putInt("Palette4", Palette4);
		ed.putInt("Palette5", Palette5);
		ed.putInt("Palette6", Palette6);
		ed.putInt("Palette7", Palette7);
		ed.putInt("Palette8", Palette8);
		ed.putInt("Palette9", Palette9);
		ed.putInt("Palette10", Palette10);
		ed.putInt("paletteSelected", paletteSelected);
		ed.commit();
	}
	/**
	 * Stops drawing while paused and persists the palette so an interrupted session keeps its
	 * colors.
	 */
	protected void onPause()
	{
		super.onPause();
		canDraw = false;
		SavePreferences();
	}
	
	@Override
	protected void onStop() {
		SavePreferences();
		super.onStop();
	}

	@Override
	protected void onResume(){
		super.onResume();
		canDraw = true;
	}
	/**
	 * Scaled editing view in which each image cell fills a CanvasFractionWidth by
	 * CanvasFractionHeight block; it serves as its own touch listener.
	 */
	public class Easel extends View implements View.OnTouchListener {
		Bitmap grass;

		public Easel(Context context) {
			super(context);
			setOnTouchListener(this);

		}

		/**
		 * Writes this view's drawing cache as a PNG to a fixed file under external storage. Errors
		 * are only logged.
		 */
		public void SurfaceToFile() { // Save the surface as a png
			try {
				setDrawingCacheEnabled(true);
				FileOutputStream fos = new FileOutputStream(new File(
						Environment.getExternalStorageDirectory()
								+ "/Minecraft Skins/CheeseBurger.png"));
				Bitmap bitmap = getDrawingCache();
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
			} catch (Exception e) {
				Log.e("Error--------->", e.toString());
			}
			invalidate();
		}

		/**
		 * Called before the cells are painted. The background therefore shows only where cells are
		 * skipped, meaning cleared cells, or where source pixels are transparent.
		 */
		private void drawBackground(Canvas canvas) {
			// Gets the background from the current selected X/Y position and
			// size
			Paint configuration = new Paint();
			configuration.setAntiAlias(false); // Draws pixel perfect (no smoothing)
			configuration.setDither(false);

			// Cuts the background section out of the image
			Bitmap VictimageSection = Bitmap.createBitmap(Victimage, Xbackground,
					Ybackground, backgroundWidth, backgroundHeight);

			Bitmap VictimageScaled = Bitmap.createScaledBitmap(
					VictimageSection, getWidth(), getHeight(), false); // makes the background section fill the view

			canvas.drawBitmap(VictimageScaled, 0, 0, configuration);
		}

		/**
		 * Each line is a one-pixel band just above or left of a cell boundary. With 50 px cells, y
		 * = 2 fills row 99. The band for index 0 sits at -1, so the top and left edges get no
		 * line.
		 */
		private void drawGrid(Canvas canvas) { // Draws the grid lines across the view.
			for (int y = 0; y < ImageSizeHeight; y++) { // Draws horizontal lines in the rect format
				Rect square = new Rect();
				Paint drawColor = new Paint();
				drawColor.setColor(Color.BLACK);
				square.set(0, CanvasFractionHeight * y - 1, getWidth(),
						CanvasFractionHeight * y); // Sets up the rectangles horizontally
				canvas.drawRect(square, drawColor);
			}
			for (int x = 0; x < ImageSizeWidth; x++) { // Draws vertical lines in the rect format
				Rect square = new Rect();
				Paint drawColor = new Paint();
				drawColor.setColor(Color.BLACK);
				square.set(CanvasFractionWidth * x - 1, 0,
						CanvasFractionWidth * x, getHeight()); // Sets up the rectangles vertically
				canvas.drawRect(square, drawColor);
			}
		}

		/**
		 * Paints history entries in order as cell-sized blocks. Entries on cleared cells are
		 * skipped entirely, and marker or GroupColor entries are never painted. The catch silently
		 * drops any exception for the rest of the draw.
		 */
		public void drawLocations(Canvas canvas) {
			try {
				for (int i = 0; i < UserColor.size(); i++) {
					boolean drawNow = true;
					for (int x = 0; x < TransparentX.size(); x++) {
						if (TransparentX.get(x) == UserX.get(i)
								&& TransparentY.get(x) == UserY.get(i)) {
							drawNow = false;
						}
					}
					Rect square = new Rect();
					Paint drawColor = new Paint();

					drawColor.setColor(UserColor.get(i));
					drawColor.setStyle(Paint.Style.FILL);

					square.set(
							CanvasFractionWidth * UserX.get(i),
							CanvasFractionHeight * UserY.get(i),
							UserX.get(i)
									* CanvasFractionWidth
									+ CanvasFractionWidth,
							UserY.get(i) * CanvasFractionHeight
									+ CanvasFractionHeight);
					if (drawNow == true) {
						if ( UserColor.get(i) != TransparencyColor && UserColor.get(i) != GroupColor ) {

						canvas.drawRect(square, drawColor);
						}
					}
				}
			} catch (Exception e) {

			}
		}

		/**
		 * Copies each cell's source pixel into a cell-sized block, skipping cells in the cleared
		 * set so the background or empty canvas shows through.
		 */
		public void drawSquare(Canvas canvas) {
			Rect square = new Rect();
			Paint getPixelColor = new Paint();
			for (int x = 0; x < ImageSizeWidth; x++) {
				for (int y = 0; y < ImageSizeHeight; y++) {

					boolean drawNow = true;
					square.set(CanvasFractionWidth * x, CanvasFractionHeight
							* y, CanvasFractionWidth * x + CanvasFractionWidth,
							CanvasFractionHeight * y + CanvasFractionHeight);

					getPixelColor.setColor(Victimage.getPixel(Xpadding + x,
							Ypadding + y));
					for (int i = 0; i < TransparentX.size(); i++) {
						if (TransparentX.get(i) == x && TransparentY.get(i) == y) {
							drawNow = false;
						}
					}
					if (drawNow) {

						canvas.drawRect(square, getPixelColor);
					}
				}
			}
		}

		/**
		 * The first draw collapses the menu and shrinks the view to a whole number of cells that
		 * fits. Example: a 480x700 view with 8x8 cells gives 480/8 = 60 px cells, and 60*8 = 480 <
		 * 700, so the view becomes 480x480. Every draw then recomputes the cell size, rebuilds the
		 * cleared set and paints background, cells, history and grid in that order. invalidate()
		 * schedules the next draw, so edits appear without explicit redraw calls.
		 */
		@Override
		protected void onDraw(Canvas canvas) {
			if (HasInitialized == false) {
				LinearLayout.LayoutParams MenuSize = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT);
				MenuSize.width = headToggle.getWidth();
				Menu.setVisibility(View.GONE);
				MenuButton.setLayoutParams(MenuSize);
				// The integer division already floors; Math.floor only converts the quotient to
				// double.
				if (Math.floor(getWidth() / ImageSizeWidth) * ImageSizeHeight < getHeight()) {
					layoutParams.height = (int) Math.floor(getWidth()
							/ ImageSizeWidth)
							* ImageSizeHeight;
					layoutParams.width = (int) Math.floor(getWidth()
							/ ImageSizeWidth)
							* (ImageSizeWidth);
				} else {
					layoutParams.height = (int) Math.floor(getHeight()
							/ ImageSizeHeight)
							* ImageSizeHeight;
					layoutParams.width = (int) Math.floor(getHeight()
							/ ImageSizeHeight)
							* (ImageSizeWidth);
				}
				VisibleDrawSurface.setLayoutParams(layoutParams);
				HasInitialized = true;
			}
			CanvasHeight = VisibleDrawSurface
					.getHeight();
			CanvasWidth = VisibleDrawSurface
					.getWidth();
			CanvasFractionWidth = (int) (CanvasWidth / ImageSizeWidth);
			CanvasFractionHeight = (int) (CanvasHeight / ImageSizeHeight);
			initializeTransparency();
			if (head == true && backgroundEnabled == true) {
				drawBackground(canvas);
			}

			drawSquare(canvas);
			drawLocations(canvas);
			if (grid == true) {
				drawGrid(canvas);
			}
			invalidate();

			super.onDraw(canvas);
		}

		/**
		 * Maps the touch to a cell; e.g. x = 130 with 50 px cells gives cell 2. Touches outside
		 * the grid are ignored. The return value is Drag: when false, the view does not take the
		 * rest of the gesture, so only the first touch point acts. When true, move events keep
		 * arriving and dragging paints along the path.
		 */
		public boolean onTouch(View v, MotionEvent event) {
			if (canDraw == true) {
			DrawingSurface.this.X = event.getX();
			DrawingSurface.this.Y = event.getY();
			exactX = (Math.floor(DrawingSurface.this.X / CanvasFractionWidth)); // Converts the touch position to a cell index
			exactY = (Math.floor(DrawingSurface.this.Y / CanvasFractionHeight));
			boolean inbounds = true;
			if (exactX< 0 || exactY < 0 || exactY > ImageSizeHeight-1 || exactX > ImageSizeWidth-1) {
				inbounds = false;
			}
			Log.d("", exactX + " " + exactY);
			if (inbounds == true ) {
					if (Menu.getVisibility() == View.VISIBLE) {
								Menu.setVisibility(View.GONE);
								MenuButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.menubuttongrayedout));
								
					}
					// In paint mode an entry is appended unless the newest entry has the same cell
					// and color. This stops repeated move events inside one cell from flooding the
					// history.
					if (isPicking != true) {
						if (isErasing != true) {
							if (UserColor.size() > 0) {
								if (UserX.get(UserX.size() - 1) == exactX) {
									if (UserY.get(UserY.size() - 1) == exactY) {
										if (UserColor.get(UserColor.size() - 1) != ColorChosen) {
											UserColor.add(ColorChosen);
											UserX.add((int) exactX);
											UserY.add((int) exactY);
										}
									} else {
										UserColor.add(ColorChosen);
										UserX.add((int) exactX);
										UserY.add((int) exactY);
									}
								} else {
									UserColor.add(ColorChosen);

									UserX.add((int) exactX);
									UserY.add((int) exactY);
								}

							} else {
								UserColor.add(ColorChosen);

								UserX.add((int) exactX);
								UserY.add((int) exactY);
							}

							UndoButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.backbutton));
							hasSaved = false;
						} else {
							
							if (lastX == exactX && lastY == exactY ){
							
							}
							
								// Erase mode mirrors paint mode but appends the marker color,
								// skipping a marker that would repeat the newest entry on the same
								// cell.
								UndoButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.backbutton));
								if (UserColor.size() > 0) {
									if (UserX.get(UserX.size() - 1) == exactX) {
										if (UserY.get(UserY.size() - 1) == exactY) {
											if (UserColor.get(UserColor.size() - 1) != TransparencyColor) {
												UserX.add((int) exactX);
												UserY.add((int) exactY);
												UserColor.add(TransparencyColor);
											}

										} else {
											UserX.add((int) exactX);
											UserY.add((int) exactY);
											UserColor.add(TransparencyColor);
										}
									}

									else {
										UserX.add((int) exactX);
										UserY.add((int) exactY);
										UserColor.add(TransparencyColor);
									}
								} else {
									UserX.add((int) exactX);
									UserY.add((int) exactY);
									UserColor.add(TransparencyColor);
								}
								hasSaved = false;
								
							
						}
					} else { // Color picker functionality
						if (isErasing != true) {

							if (inbounds == true) {
								// Samples the composed 1:1 image, so the dropper returns edited
								// colors, not just source pixels. It ignores a value of 0 and
								// GroupColor, and stores any other pick in the selected palette
								// slot.
								InvisibleDrawingSurface
										.setDrawingCacheEnabled(true);
								final Bitmap bitmap = InvisibleDrawingSurface
										.getDrawingCache();
								int getPick = bitmap.getPixel((int)exactX + Xpadding,
										(int)exactY + Ypadding);
								if (getPick != 0 && getPick != GroupColor) {

									ColorChosen = getPick;
									if (paletteSelected == 1) {
										Palette1 = getPick;
									} else if (paletteSelected == 2) {
										Palette2 = getPick;
									} else if (paletteSelected == 3) {
										Palette3 = getPick;
									} else if (paletteSelected == 4) {
										Palette4 = getPick;
									} else if (paletteSelected == 5) {
										Palette5 = getPick;
									} else if (paletteSelected == 6) {
										Palette6 = getPick;
									} else if (paletteSelected == 7) {
										Palette7 = getPick;
									} else if (paletteSelected == 8) {
										Palette8 = getPick;
									} else if (paletteSelected == 9) {
										Palette9 = getPick;
									} else if (paletteSelected == 10) {
										Palette10 = getPick;
									}
									clickPalette();
								}
								Log.d("Minecraft Hub",
										ColorChosen + "");
								// The cache is dropped after each pick so the next sample reflects
								// the latest edits.
								InvisibleDrawingSurface.destroyDrawingCache();
								lastX = (int) exactX;
								lastY = (int) exactY;
							}
						}
					}
					changeColor();
				}
			}
			return Drag;
		}
	}

	/**
	 * Unscaled copy of the whole image with edits placed at their padded positions; its drawing
	 * cache is the saved and sampled result.
	 */
	public class ImageEditor extends View {

		public ImageEditor(Context context) {
			super(context);

		}

		/**
		 * Overwrites the source image file with this view's drawing cache. Cells skipped in
		 * drawSquare are left unpainted in that bitmap. announce only controls the success toast;
		 * a failure is always told. Returns whether the file was written.
		 */
		public boolean SurfaceToFile(boolean announce) {
			boolean written = false;
			try {
				setDrawingCacheEnabled(true);
				FileOutputStream fos = new FileOutputStream(
						VictimageLocation);
				Bitmap bitmap = getDrawingCache();
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
				destroyDrawingCache();
				written = true;
				if (announce) {
					Toast.makeText(getContext(), "Save complete.", 1000)
							.show();
				}
			} catch (Exception e) {
				Log.e("Error--------->", e.toString());
				Toast.makeText(getContext(), "Save failed.", 1000).show();
			}
			invalidate();
			return written;
		}

		/**
		 * Copies the first 64 by 32 pixels of Victimage one to one. Pixels whose padded position
		 * matches a cleared cell are left unpainted.
		 */
		public void drawSquare(Canvas canvas) {

			for (int x = 0; x < 64; x++) {
				for (int y = 0; y < 32; y++) {
					boolean drawNow = true;
					for (int i = 0; i < TransparentX.size(); i++) {
						if (TransparentX.get(i) + Xpadding == x
								&& TransparentY.get(i) + Ypadding == y) {
							drawNow = false;
						}
					}
					Rect square = new Rect();

					Paint getPixelColor = new Paint();

					getPixelColor.setColor(Victimage.getPixel(
							x, y));
					square.set(x, y, x + 1, y + 1);
					if (drawNow == true) {

						canvas.drawRect(square, getPixelColor);
					}
				}
			}
		}

		/**
		 * Unlike the Easel, this does not filter by color. A marker entry stays hidden only
		 * because its cell is in the cleared set, and an earlier marker on a repainted cell is
		 * covered by the later entry.
		 */
		public void drawLocations(Canvas canvas) {
			try {
				for (int i = 0; i < UserColor.size(); i++) {
					boolean drawNow = true;
					for (int x = 0; x < TransparentX.size(); x++) {
						if (TransparentX.get(x) == UserX.get(i)
								&& TransparentY.get(x) == UserY.get(i)) {
							drawNow = false;
						}
					}
					Rect square = new Rect();

					Paint drawColor = new Paint();
					drawColor.setColor(UserColor.get(i));
					square.set(Xpadding + UserX.get(i), Ypadding
							+ UserY.get(i), UserX.get(i) + Xpadding + 1,
							UserY.get(i) + Ypadding + 1);
					if (drawNow == true) {
						canvas.drawRect(square, drawColor);
					}
				}
			} catch (Exception e) {

			}
		}

		@Override
		protected void onDraw(Canvas canvas) {
			drawSquare(canvas);
			drawLocations(canvas);
			// Redraws continuously so the drawing cache used by SurfaceToFile and the dropper
			// matches the current history.
			invalidate();

			super.onDraw(canvas);
		}

	}

	public void onClick(View v) {
		// Any click other than menu, undo or redo closes an open menu and greys its button.
		if (v != MenuButton && v != RedoButton && v != UndoButton && Menu.getVisibility() == View.VISIBLE) {
		Menu.setVisibility(View.GONE);
		MenuButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.menubuttongrayedout));
		}
		if (v == ColorPickerButton) {
			// Opens the color chooser dialog

			final AmbilWarnaDialog dialog = new AmbilWarnaDialog(this,
					ColorChosen, new AmbilWarnaDialog.OnAmbilWarnaListener() {
						// ColorChosen takes the chosen color in every case, while the palette slot
						// and swatches update only for colors other than the two reserved ones.
						public void onOk(AmbilWarnaDialog dialog, int color) {
							ColorChosen = color;
							if (color != TransparencyColor && color != GroupColor) {
								if (paletteSelected == 1) {
									Palette1 = color;
								} else if (paletteSelected == 2) {
									Palette2 = color;
								} else if (paletteSelected == 3) {
									Palette3 = color;
								} else if (paletteSelected == 4) {
									Palette4 = color;
								} else if (paletteSelected == 5) {
									Palette5 = color;
								} else if (paletteSelected == 6) {
									Palette6 = color;
								} else if (paletteSelected == 7) {
									Palette7 = color;
								} else if (paletteSelected == 8) {
									Palette8 = color;
								} else if (paletteSelected == 9) {
									Palette9 = color;
								} else if (paletteSelected == 10) {
									Palette10 = color;
								}
								clickPalette();
								changeColor();
							}

						}

						public void onCancel(AmbilWarnaDialog dialog) {

						}
					});

			dialog.show();

		} else if (v == UndoButton) {
			try {
				// Undo moves the newest entry from all three lists together onto the redo lists. On
				// an empty history, remove(-1) throws and the catch only logs it.
				RedoColor.add(UserColor.remove(UserColor.size() - 1));
				
				RedoX.add(UserX.remove(UserX.size() - 1));
				RedoY.add(UserY.remove(UserY.size() - 1));
				hasSaved = false;
				RedoButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.redobutton));
				if (UserColor.size() < 1) {
					UndoButton.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.backbuttongrayedout));
				}
			} catch (Exception e) {
				Log.d("", e + "");
			}
		} else if (v == RedoButton) {
			try {
				// Redo moves the newest undone entry back onto the history.
				UserColor.add(RedoColor.remove(RedoColor.size() - 1));
				UserX.add(RedoX.remove(RedoX.size() - 1));
				UserY.add(RedoY.remove(RedoY.size() - 1));
				hasSaved = false;
				UndoButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.backbutton));
				if (RedoColor.size() < 1) {
					RedoButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.redobuttongrayedout));
				}
			} catch (Exception e) {
				Log.d("", e + "");
			}
		} else if (v == ColorDropperButton) {

			if (isPicking == true) {
				ColorDropperButton
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.colorpickergrayedout));
				isPicking = false;
				isErasing = false;
				TransparencyButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparencyicongrayedout));
			} else {
				ColorDropperButton.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.colorpicker));
				isPicking = true;
				isErasing = false;
				TransparencyButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparencyicongrayedout));
			}
		} else if (v == TransparencyButton) {
			if (isErasing == true) {
				TransparencyButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparencyicongrayedout));
				isErasing = false;
				isPicking = false;
				ColorDropperButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.colorpickergrayedout));
			} else {
				TransparencyButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparencyicon));
				isPicking = false;
				ColorDropperButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.colorpickergrayedout));
				isErasing = true;
			}
		} else if (v == Color1) {
			// Each swatch selects its slot, makes that slot's color current and refreshes the
			// highlight.
			paletteSelected = 1;
			ColorChosen = Palette1;
			clickPalette();
		} else if (v == Color2) {
			paletteSelected = 2;
			ColorChosen = Palette2;
			clickPalette();
		} else if (v == Color3) {
			paletteSelected = 3;
			ColorChosen = Palette3;
			clickPalette();
		} else if (v == Color4) {
			paletteSelected = 4;
			ColorChosen = Palette4;
			clickPalette();
		} else if (v == Color5) {
			paletteSelected = 5;
			ColorChosen = Palette5;
			clickPalette();
		} else if (v == Color6) {
			paletteSelected = 6;
			ColorChosen = Palette6;
			clickPalette();
		} else if (v == Color7) {
			paletteSelected = 7;
			ColorChosen = Palette7;
			clickPalette();
		} else if (v == Color8) {
			paletteSelected = 8;
			ColorChosen = Palette8;
			clickPalette();
		} else if (v == Color9) {
			paletteSelected = 9;
			ColorChosen = Palette9;
			clickPalette();
		} else if (v == Color10) {
			paletteSelected = 10;
			ColorChosen = Palette10;
			clickPalette();
		} else if (v == MenuButton) {
			// Toggles the menu panel and swaps the button icon to match.
			if ( Menu.getVisibility() == View.VISIBLE ) {

				Menu.setVisibility(View.GONE);
				MenuButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.menubuttongrayedout));
			} else {
				Menu.setVisibility(View.VISIBLE);
				MenuButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.menubutton));
			}
		}
	}
}
