/*
 * Feeds a ViewPager one ImageView per drawable resource id in the list, scaled to fit inside the
 * page. instantiateItem adds the view to the container and returns that view itself as the page
 * key. That is why destroyItem can remove the key by casting it, and why isViewFromObject compares
 * by identity.
 */
package com.wellafen.myphotokeyboard.themes;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * One drawable a page.
 */
public class DI_SlidingImage_Adapter extends PagerAdapter {
    private final Context context;
    private final ArrayList<Integer> images;

    public DI_SlidingImage_Adapter(Context context, ArrayList<Integer> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each call makes a new view, and views the pager drops are removed in destroyItem rather
        // than kept for reuse.
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setImageResource(images.get(position));
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
