/*
 * Binds font labels to list rows, showing each label in the typeface for its position and
 * enlarging the one that matches DI_Utills.CurrentFontStyle. Row 0 uses the system default
 * typeface, and every other row loads the asset path at its index in DI_Utills.fontFromAsset.
 * Tapping a row records its position in DI_FontActivity.fs_pos, DI_Utills.CurrentFontStyle and the
 * "MyPref" preferences, then rebinds all rows so the highlight moves.
 */
package com.wellafen.myphotokeyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class DI_FontStyleAdapter extends BaseAdapter {
    Context rpsCtx = null;
    ArrayList<String> fNameArray;
    private LayoutInflater layInflate;
    Typeface tf;


    SharedPreferences pref;
    SharedPreferences.Editor editor;
    SharedPreferences shpref;
    SharedPreferences.Editor edt;

    static class ViewHolder {
        RelativeLayout rl;
        protected TextView txt_Mediumtext;
        TextView txt_font;
    }

    public DI_FontStyleAdapter(Context rc, ArrayList<String> fNames) {
        rpsCtx = rc;
        fNameArray = fNames;

        pref = rpsCtx.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();

        layInflate = (LayoutInflater) rc.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {

        return fNameArray.size();
    }

    public String getItem(int position) {
        return fNameArray.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * A new row is inflated only when there is no recycled view; the holder stored as its tag
     * avoids repeated lookups.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layInflate.inflate(R.layout.di_font_item, null);
            ViewHolder holder = new ViewHolder();

            holder.txt_Mediumtext = (TextView) convertView.findViewById(R.id.textlang);

            holder.rl = (RelativeLayout) convertView.findViewById(R.id.rlLang);
            convertView.setTag(holder);

        }
        ViewHolder holder = (ViewHolder) convertView.getTag();

        if (position == 0) {
            holder.txt_Mediumtext.setTypeface(Typeface.DEFAULT);
        } else {
            // A new Typeface is created from the asset on every bind of a row other than row 0.
            tf = Typeface.createFromAsset(rpsCtx.getAssets(), DI_Utills.fontFromAsset[position]);
            holder.txt_Mediumtext.setTypeface(tf);
        }
        holder.txt_Mediumtext.setText(fNameArray.get(position));

        // The selected row is 20 sp and the others 16 sp; all rows are white text.
        if (DI_Utills.CurrentFontStyle == position) {
            holder.txt_Mediumtext.setTextSize(20f);
            holder.txt_Mediumtext.setTextColor(Color.parseColor("#ffffff"));
        } else {
            holder.txt_Mediumtext.setTextSize(16f);
            holder.txt_Mediumtext.setTextColor(Color.parseColor("#ffffff"));
        }

        // The listener is set again on every bind because rows are recycled, so each captures its
        // current position.
        holder.rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                DI_Utills.flg_lang_change = 0;
                DI_FontActivity.fs_pos = position;
                DI_Utills.CurrentFontStyle = position;
                editor.putInt("fs_pos", position);
                editor.putInt("CurrentFontStyle", position);
                // commit() writes synchronously before the list is rebound.
                editor.commit();
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
