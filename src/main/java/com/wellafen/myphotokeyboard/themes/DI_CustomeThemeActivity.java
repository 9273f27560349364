/*
 * Lays out, in code, an optional ImageView of DI_Utills.bmp, a ViewPager over 26 drawable ids
 * looked up by name, and a Select button. The photo appears only when DI_Utills.isCrop is set and
 * a bitmap exists. Select stores the pager's current page in "MyPref", updates the matching static
 * flags and closes the screen.
 */
package com.wellafen.myphotokeyboard.themes;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.wellafen.myphotokeyboard.DI_Utills;

import java.util.ArrayList;

/**
 * Shows the cropped photo, if one was just cropped, and pages through the keyboard backgrounds
 * bg1..bg26. Select stores the visible one as the keyboard's background.
 */
public class DI_CustomeThemeActivity extends Activity {
    ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        if (DI_Utills.isCrop && DI_Utills.bmp != null) {
            ImageView photo = new ImageView(this);
            photo.setImageBitmap(DI_Utills.bmp);
            // With equal weights, the photo and the pager split the free height evenly.
            layout.addView(photo, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        ArrayList<Integer> backgrounds = new ArrayList<Integer>();
        for (int i = 1; i <= 26; i++) {
            // The names run from "bg1" to "bg26". getIdentifier returns 0 for a name that has no
            // drawable, so a missing one adds 0 to the list.
            backgrounds.add(getResources().getIdentifier("bg" + i, "drawable", getPackageName()));
        }
        pager = new ViewPager(this);
        pager.setAdapter(new DI_SlidingImage_Adapter(this, backgrounds));
        layout.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        Button select = new Button(this);
        select.setText("Select");
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor editor = getSharedPreferences("MyPref", MODE_PRIVATE).edit();
                editor.putBoolean("isBg", true);
                // The page index is zero-based, so bg1 is stored as 0 and bg26 as 25.
                editor.putInt("CustomeBgPos", pager.getCurrentItem());
                editor.putBoolean("isCustomPic", false);
                // commit writes synchronously, so the values are saved before finish closes the
                // screen.
                editor.commit();
                // Mirrors the stored values in DI_Utills for code in this process that reads the
                // static fields instead of the preferences.
                DI_Utills.isBg = true;
                DI_Utills.isCustomPic = false;
                Toast.makeText(getApplicationContext(), "Background Set Successfully", Toast.LENGTH_LONG).show();
                finish();
            }
        });
        layout.addView(select);
        setContentView(layout);
    }
}
