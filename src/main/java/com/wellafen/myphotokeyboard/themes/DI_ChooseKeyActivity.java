/*
 * Lets the user pick a key background image from the btn_background asset folder and a font color
 * from a fixed palette. onCreate lists the assets into a grid and the palette into a horizontal
 * list. Each tap writes the choice to the MyPref preferences and to the matching DI_Utills
 * statics, then asks DI_KeyboardIME.mInputView to redraw all keys. The window requests the soft
 * keyboard on focus, and Back hides it again.
 */
package com.wellafen.myphotokeyboard.themes;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.wellafen.myphotokeyboard.DI_BgColorListAdapter;
import com.wellafen.myphotokeyboard.DI_HorizontalListView1;
import com.wellafen.myphotokeyboard.DI_KeyboardIME;
import com.wellafen.myphotokeyboard.DI_Utills;
import com.wellafen.myphotokeyboard.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DI_ChooseKeyActivity extends Activity{

	public static GridView gvkeyBg;
	DI_KeyBackground_Adapter adapter_bbg;
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	List<String> imagelist2;
	DI_BgColorListAdapter coloradapter_bg;
	DI_HorizontalListView1 colorhorilist;
	RelativeLayout rootLay;

	/**
	 * Last tapped grid position, kept static alongside the saved OnlyKeyPos.
	 */
	public static int back_pos1=0;

	LinearLayout layTop;
	ImageView btnBack;

	/**
	 * Palette shown by the color list. A saved fontColor is an index into this array, so
	 * reordering it changes which color a saved setting refers to. Some colors appear twice, for
	 * example #795548 at positions 9 and 20, so two positions can give the same color.
	 */
	public static int[] dialogColors = {
			Color.WHITE,
			Color.parseColor("#226CE0"),
			Color.parseColor("#EF5350"),
			Color.parseColor("#EC407A"),
			Color.parseColor("#AB47BC"),
			Color.parseColor("#3F51B5"),
			Color.parseColor("#2196F3"),
			Color.parseColor("#673AB7"),
			Color.parseColor("#263238"),
			Color.parseColor("#795548"),
			Color.parseColor("#0288D1"),
			Color.parseColor("#00897B"),
			Color.parseColor("#004D40"),
			Color.parseColor("#37474F"),
			Color.parseColor("#607D8B"),
			Color.parseColor("#00BCD4"),
			Color.parseColor("#424242"),
			Color.parseColor("#6200EA"),
			Color.parseColor("#4A148C"),
			Color.parseColor("#9E9E9E"),
			Color.parseColor("#795548"),
			Color.parseColor("#D32F2F"),
			Color.parseColor("#3D5AFE"),
			Color.parseColor("#455A64"),
			Color.parseColor("#1B5E20"),
			Color.parseColor("#FF6F00"),
			Color.parseColor("#673AB7"),
			Color.parseColor("#7B1FA2"),
			Color.parseColor("#00C853"),
			Color.parseColor("#039BE5"),
			Color.parseColor("#F50057"),
			Color.parseColor("#F44336"),
			Color.parseColor("#00897B"),
			Color.parseColor("#D50000"),
			Color.parseColor("#006064"),
			Color.parseColor("#212121"),
			Color.parseColor("#00BFA5")
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.di_activity_choose_key);

		pref=getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
		editor=pref.edit();

		gvkeyBg = (GridView) findViewById(R.id.coverflow_bbg);
		rootLay = (RelativeLayout) findViewById(R.id.rootLay);

		layTop = (LinearLayout) findViewById(R.id.layTop);
		btnBack = (ImageView) findViewById(R.id.btnBack);

		colorhorilist=(DI_HorizontalListView1) findViewById(R.id.colorhorilist);

		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});



		// Requests that the soft keyboard be shown whenever this window gets focus, so the
		// keyboard is on screen while choosing.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

		AssetManager mngr = getAssets();
		String []list;
		try {
			// Each asset name gets the folder prefix, so k1.png becomes btn_background/k1.png, a
			// path relative to the assets root. On IOException the trace is printed and imagelist2
			// is still unassigned when the adapter is built.
			list = mngr.list("btn_background"); // Pass folder name in the same assets folder.
			imagelist2 = new ArrayList<String>();
			for (String f : list) {
				String n = "btn_background" + File.separator + f;
				imagelist2.add(n);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		adapter_bbg = new DI_KeyBackground_Adapter(this, imagelist2);
		gvkeyBg.setAdapter(adapter_bbg);
		gvkeyBg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Choosing a key background sets check_key and clears every other theme flag, both
				// in memory and in preferences, so check_key is the only one of these flags left
				// true. commit finishes before the redraw below.
				DI_Utills.OnlyKeyPos = position;
				back_pos1 = position;
				DI_Utills.check_key = true;
				DI_Utills.isCustomPic=false;
				DI_Utills.isPure=false;
				DI_Utills.isBw=false;
				DI_Utills.isFantasy=false;
				DI_Utills.isGM=false;
				DI_Utills.isBg=false;
				DI_Utills.isPhoto=false;

				editor.putInt("OnlyKeyPos", position);
				editor.putBoolean("check_key",true);
				editor.putBoolean("isCustomPic",false);
				editor.putBoolean("isPure",false);
				editor.putBoolean("isBw",false);
				editor.putBoolean("isFantasy",false);
				editor.putBoolean("isGM",false);
				editor.putBoolean("isBg",false);
				editor.putBoolean("isPhoto",false);
				editor.commit();

				// Redraws the input view and all its keys so they repaint with the new setting.
				DI_KeyboardIME.mInputView.invalidate();
				DI_KeyboardIME.mInputView.invalidateAllKeys();
			}
		});
		coloradapter_bg=new DI_BgColorListAdapter(getApplicationContext(), dialogColors, 1);
		colorhorilist.setAdapter(coloradapter_bg);
		colorhorilist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The saved fontColor is the tapped position, not the color value; for example,
				// tapping position 2 stores 2, which maps to #EF5350 in dialogColors.
				editor.putBoolean("isFontColor", true);
				editor.putInt("fontColor", position);
				editor.commit();

				DI_Utills.isFontColor = true;
				DI_Utills.fontColor = position;

				DI_KeyboardIME.mInputView.invalidate();
				DI_KeyboardIME.mInputView.invalidateAllKeys();

				// Refreshes the color list so it redraws after the new choice.
				coloradapter_bg.notifyDataSetChanged();
			}
		});

		setLayout();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super.onBackPressed finishes the activity first; the keyboard is then hidden only if a
		// view still has focus.
		hideSoftKeyboard(this);
	}

	public static void hideSoftKeyboard(Activity activity) {

		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

		// Hides only when the manager is active and a view has focus, because the focused view
		// supplies the window token; flags 0 sets no special hide conditions.
		if (imm.isActive() && activity.getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
		}
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.choose_key, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// The settings item is consumed without any further action.
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}


	void setLayout(){
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels*1080/1080, getResources().getDisplayMetrics().heightPixels*150/1920);
		layTop.setLayoutParams(params);

		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels*100/1080, getResources().getDisplayMetrics().heightPixels*100/1920);
		// The 20 px left margin is raw pixels, not scaled like the sizes above, which make the
		// button 100x100 on a 1080x1920 screen.
		params1.leftMargin=20;
		params1.gravity=Gravity.CENTER_VERTICAL;
		btnBack.setLayoutParams(params1);

	}
}
