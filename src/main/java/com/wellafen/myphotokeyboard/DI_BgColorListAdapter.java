/*
 * Adapts an int array of colours for a Gallery, drawing each colour as a 120-pixel square TextView
 * with that colour as its background. The tick is chosen by comparing the row position, not the
 * colour value, with DI_Utills.fontColor, so that field is read as an index into this array.
 */
package com.wellafen.myphotokeyboard;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.TextView;

/**
 * One swatch per colour. The saved font colour (DI_Utills.fontColor) carries a tick.
 */
@SuppressWarnings("deprecation")
public class DI_BgColorListAdapter extends BaseAdapter {
    Context ctx;
    int[] colors;

    public DI_BgColorListAdapter(Context context, int[] colors, int type) {
        this.ctx = context;
        this.colors = colors;
    }

    public int getCount() {
        return colors.length;
    }

    public Object getItem(int position) {
        return colors[position];
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view has every attribute set again below, so no colour or tick is left over
        // from the row it showed before.
        TextView swatch = convertView != null ? (TextView) convertView : new TextView(ctx);
        swatch.setLayoutParams(new Gallery.LayoutParams(120, 120));
        swatch.setGravity(Gravity.CENTER);
        swatch.setTextSize(24);
        swatch.setBackgroundColor(colors[position]);
        // Black on the light swatches, white on the rest.
        swatch.setTextColor(Color.luminance(colors[position]) > 0.5f ? Color.BLACK : Color.WHITE);
        // Every other row gets empty text, which clears a tick left on a recycled view.
        swatch.setText(position == DI_Utills.fontColor ? "\u2713" : "");
        return swatch;
    }
}
