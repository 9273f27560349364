/*
 * Supplies one ImageView cell for each asset path in the list to a list or grid view. getCount and
 * getItem read the path list directly, and item ids are the positions. getView reuses a recycled
 * cell or builds a new one, then decodes that position's asset into it. No bitmap is cached, so
 * each time a cell is shown its asset is read and decoded again.
 */
package com.wellafen.myphotokeyboard.themes;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * One key background preview a cell, read from assets.
 */
public class DI_KeyBackground_Adapter extends BaseAdapter {
    private final Context context;
    private final List<String> paths;

    public DI_KeyBackground_Adapter(Context context, List<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    public int getCount() {
        return paths.size();
    }

    public Object getItem(int position) {
        return paths.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // The recycled view is cast straight to ImageView, so the adapter view must only hand back
        // cells this adapter made.
        ImageView image = convertView != null ? (ImageView) convertView : new ImageView(context);
        // Every cell is full width and 200 pixels high, and reused cells are set to this again.
        image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
        image.setPadding(12, 12, 12, 12);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        try {
            // On an IOException the image is left as it was, which for a reused cell is the
            // picture of the position it last showed.
            InputStream in = context.getAssets().open(paths.get(position));
            image.setImageBitmap(BitmapFactory.decodeStream(in));
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }
}
