/*
 * Draws a centred row of circles, one for each page of the attached ViewPager's adapter, and fills
 * the circle of the last selected page while outlining the rest. setViewPager registers the
 * indicator as one of the pager's page-change listeners. Each callback is passed on to a second
 * listener if one is set, and onPageSelected also records the page and redraws.
 */
package com.wellafen.myphotokeyboard.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One circle a page of its ViewPager, the current one filled. Page changes are passed on to the
 * listener given to setOnPageChangeListener.
 */
public class DI_CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    /**
     * Radius in pixels; circle centres are 4 radii apart, which leaves a gap of 2 radii between
     * circles.
     */
    private float mRadius = 10;
    /**
     * Starts at 0 and changes only in onPageSelected, so it is not read from the pager when the
     * pager is attached.
     */
    private int mCurrentPage;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DI_CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(3);
    }

    public void setViewPager(ViewPager view) {
        mViewPager = view;
        mViewPager.addOnPageChangeListener(this);
        invalidate();
    }

    public void setRadius(float radius) {
        mRadius = radius;
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no pager or no adapter the count is 0, and nothing is drawn.
        int count = mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
        float step = mRadius * 4;
        // Start x that centres the row: for width 200, radius 10 and 3 pages, step is 40 and the
        // first centre is (200 − 80) / 2 = 60, followed by 100 and 140.
        float x = (getWidth() - step * (count - 1)) / 2;
        for (int i = 0; i < count; i++) {
            // The one paint is shared by all circles, so its style is set again for each circle
            // rather than kept from the previous one.
            mPaint.setStyle(i == mCurrentPage ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(x + i * step, getHeight() / 2f, mRadius, mPaint);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        invalidate();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
