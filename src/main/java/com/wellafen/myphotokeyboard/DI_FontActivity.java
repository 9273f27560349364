/*
 * Screen listing the keyboard font choices; row display and selection are handled by
 * DI_FontStyleAdapter. The list holds one label per font, and each row renders its label in the
 * font at its position, so the rows differ only in typeface. The back button simply closes the
 * screen.
 */
package com.wellafen.myphotokeyboard;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class DI_FontActivity extends Activity {
    ArrayList<String> items = null;
    ListView lvFontStyle;
    ImageView btnBack;
    public static int fs_pos;
    public static Typeface typeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.di_activity_font);

        // The list must be filled before the adapter is built, because the adapter keeps this
        // list.
        addItems();

        lvFontStyle = (ListView) findViewById(R.id.lvFontStyle);
        btnBack = (ImageView) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        DI_FontStyleAdapter adp = new DI_FontStyleAdapter(getApplicationContext(), items);
        lvFontStyle.setAdapter(adp);

        setLayout();
    }

    /**
     * The eleven entries fix the row count; the adapter reads DI_Utills.fontFromAsset at positions
     * 1 to 10, so that array needs at least eleven entries.
     */
    private void addItems() {
        items = new ArrayList<String>();
        items.add("English");
        items.add("English");
        items.add("English");
        items.add("English");
        items.add("English");
        items.add("English");
        items.add("English");
        items.add("English");
        items.add("English");
        items.add("English");
        items.add("English");

    }

    /**
     * Back button is 100x100 px on a 1080x1920 reference screen, scaled per axis.
     */
    void setLayout() {
        LinearLayout.LayoutParams param =
                new LinearLayout.LayoutParams(
                        (getResources().getDisplayMetrics().widthPixels * 100 / 1080),
                        ((getResources().getDisplayMetrics().heightPixels * 100) / 1920));
        param.gravity = Gravity.CENTER;
        btnBack.setLayoutParams(param);
    }
}
